package com.solvalix.activity.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import appupdate.AppUpdateServer;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.activity.factory.base.ToolTestSupport;

import host.media.MediaStoreProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: mvn -B -ntp test -Dtest=StartTest). This host plays Android: it runs the update
 * server from stubs/ and points the update address at it, launches the manifest's launcher activity,
 * starts each screen the program asks for as the system would, and writes each one to target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Runs the main looper (its clock included) until the program asks for a screen, or gives up. */
	public static Intent nextStarted(int tries) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < tries; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}

	/** The update server, with the proxy setting that sends the update address to it. */
	public static AppUpdateServer server() throws IOException {
		AppUpdateServer server = new AppUpdateServer(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getPort());
		return server;
	}

	/** Stops the update server and drops the proxy setting that sent the update address to it. */
	public static void stop(AppUpdateServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Launches the manifest's launcher activity and each screen it asks for, as the system would. */
	public static List<Activity> start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		List<Activity> screens = new ArrayList<Activity>();
		for (Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); next != null; next = nextStarted(100))
			screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
		return screens;
	}

	@Test
	public void start_splashHandsOverToHomeAndPushListsAnotherApp() throws Exception {
		AppUpdateServer server = server();
		List<Activity> screens = start();
		stop(server);
		for (Activity a : screens) {
			Bitmap shot = ToolTestSupport.shown(a.getWindow().getDecorView());
			String file = "target/start-" + a.getClass().getSimpleName() + ".png";
			FileOutputStream out = new FileOutputStream(file);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("on screen: " + a.getClass().getName() + " (" + file + ")");
		}
		assertEquals("Splash", screens.get(0).getClass().getSimpleName());
		assertEquals("HomeActivity", screens.get(1).getClass().getSimpleName());
		ListView push = (ListView) screens.get(2).findViewById(R.id.list);
		assertNotEquals(RuntimeEnvironment.getApplication().getPackageName(), ((Dictionary) push.getAdapter().getItem(0)).get("app_launch_type"));
	}
}
