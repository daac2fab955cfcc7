package com.raldefen.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PubEntranceDailogActivityTest {

	@Test
	public void theCameraAnswerIsHandedBackAsAFile() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubEntranceDailogActivity.class).putExtra("mutil_select", true);
		PubEntranceDailogActivity entrance = Robolectric.buildActivity(PubEntranceDailogActivity.class, intent).setup().get();
		entrance.findViewById(R.id.pub_entrance_camBtn).performClick();
		Intent camera = shadowOf(entrance).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		AlbumFixture.picture(out.getPath(), 0xffffff00);
		shadowOf(entrance).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(out.getPath(), ((File) shadowOf(entrance).getResultIntent().getSerializableExtra("file")).getPath());
	}
}
