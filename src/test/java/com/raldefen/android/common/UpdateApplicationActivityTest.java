package com.raldefen.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import appupdate.AppUpdateServer;

import com.raldefen.android.PSSolvalixPro.R;

import java.io.File;
import java.util.Dictionary;
import java.util.Vector;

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
		server = new AppUpdateServer(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	@After
	public void down() {
		server.stop();
	}

	/** What the activity starts once the server's answer (or a download) has come in. */
	static Intent started(Activity a) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void offeredUpdateOpensUpdateScreen() throws Exception {
		server.apps.get(0)[2] = "1.0.1";
		Activity home = Robolectric.setupActivity(Activity.class);
		UpdateApplicationActivity.checkForUpdate(home);
		UpdateApplicationActivity u = Robolectric.buildActivity(UpdateApplicationActivity.class, started(home)).setup().get();
		assertEquals("Photo editor and album.", ((TextView) u.findViewById(R.id.app_update_description)).getText().toString());

		u.findViewById(R.id.button_update_app_gotoStore).performClick();
		assertEquals("market://details?id=com.raldefen.android.PSSolvalixPro", shadowOf(u).getNextStartedActivity().getDataString());

		u.findViewById(R.id.button_update_app_updateNow).performClick();
		assertFalse(u.findViewById(R.id.button_update_app_updateNow).isEnabled());
		Intent install = started(u);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		u.findViewById(R.id.button_update_app_cancel).performClick();
		assertTrue(u.isFinishing());
		assertEquals(PushApplicationActivity.class.getName(), started(u).getComponent().getClassName());
	}

	@Test
	public void noUpdateOpensPushListOfOtherApps() throws Exception {
		Activity home = Robolectric.setupActivity(Activity.class);
		UpdateApplicationActivity.checkForUpdate(home);
		Intent push = started(home);
		Dictionary answer = UpdateApplicationActivity.parseText(push.getStringExtra("text"));
		assertEquals(2, ((Vector) answer.get("apps")).size());
		PushApplicationActivity p = Robolectric.buildActivity(PushApplicationActivity.class, push).setup().get();
		ListView list = (ListView) p.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		String pkg = (String) ((Dictionary) list.getAdapter().getItem(0)).get("app_launch_type");
		assertNotEquals("com.raldefen.android.PSSolvalixPro", pkg);

		list.measure(0, 0);
		list.layout(0, 0, 320, 400);
		list.getChildAt(0).findViewById(R.id.button_goto_store).performClick();
		assertEquals("market://details?id=" + pkg, shadowOf(p).getNextStartedActivity().getDataString());
		list.getChildAt(0).findViewById(R.id.button_update_now).performClick();
		assertEquals("application/vnd.android.package-archive", started(p).getType());
	}
}
