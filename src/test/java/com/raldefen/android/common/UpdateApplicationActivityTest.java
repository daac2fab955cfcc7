/*
 * Drives the update and push screens against the local update server that StartTest starts before
 * each test and stops after it. The first test edits the server's first app entry, starts the app
 * through StartTest, and follows the update screen's three buttons through the intents they start;
 * the second opens the push screen through checkForPush and clicks its list row and its later
 * button.
 */
package com.raldefen.android.common;

import static com.solvalix.activity.factory.StartTest.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import appupdate.AppUpdateServer;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.activity.factory.StartTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateApplicationActivityTest {
	AppUpdateServer server;

	@Before
	public void up() throws Exception {
		server = StartTest.server();
	}

	@After
	public void down() {
		StartTest.stop(server);
	}

	@Test
	public void updateOfferedAtStartOpensUpdateScreen() throws Exception {
		// The description holds quotes and a backslash, and must reach the text view unchanged.
		server.apps.get(0)[2] = "1.0.1";
		server.apps.get(0)[3] = "Photo \"editor\" \\ album.";
		// The third activity StartTest.start returns is taken to be the update screen.
		UpdateApplicationActivity u = (UpdateApplicationActivity) StartTest.start().get(2);
		assertEquals("Photo \"editor\" \\ album.", ((TextView) u.findViewById(R.id.app_update_description)).getText().toString());

		u.findViewById(R.id.button_update_app_gotoStore).performClick();
		assertEquals("market://details?id=com.raldefen.android.PSSolvalixPro", nextStarted(1).getDataString());

		u.findViewById(R.id.button_update_app_updateNow).performClick();
		// The update button is disabled once pressed, and the install intent must point to a
		// non-empty downloaded package file.
		assertFalse(u.findViewById(R.id.button_update_app_updateNow).isEnabled());
		Intent install = nextStarted(200);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		u.findViewById(R.id.button_update_app_cancel).performClick();
		// Cancel finishes the update screen and then starts the push screen.
		assertTrue(u.isFinishing());
		assertEquals(PushApplicationActivity.class.getName(), nextStarted(200).getComponent().getClassName());
	}

	@Test
	public void pushScreenLinksToStoreAndDownloads() throws Exception {
		Activity home = Robolectric.setupActivity(Activity.class);
		PushApplicationActivity.checkForPush(home);
		PushApplicationActivity p = Robolectric.buildActivity(PushApplicationActivity.class, nextStarted(200)).setup().get();
		ListView list = (ListView) p.findViewById(R.id.list);
		// Measuring and laying out the list makes it create its rows; without this getChildAt(0)
		// returns null.
		list.measure(0, 0);
		list.layout(0, 0, 320, 400);
		list.getChildAt(0).findViewById(R.id.button_goto_store).performClick();
		// Either of the two store ids is accepted as the first row's link.
		assertTrue(nextStarted(1).getDataString().matches("market://details\\?id=com\\.(raldefen\\.android\\.fl|bgames\\.android\\.bikerace)"));
		list.getChildAt(0).findViewById(R.id.button_update_now).performClick();
		assertEquals("application/vnd.android.package-archive", nextStarted(200).getType());
		p.findViewById(R.id.button_download_later).performClick();
		assertTrue(p.isFinishing());
	}
}
