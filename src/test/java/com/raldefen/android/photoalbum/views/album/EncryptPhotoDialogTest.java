package com.raldefen.android.photoalbum.views.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.AlbumFixture;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncryptPhotoDialogTest {

	@Before
	public void fresh() {
		AlbumFixture.fresh();
	}

	private void enter(Activity a, AlbumPhotoBean photo, AlbumLogicService service, String password) {
		EncryptPhotoDialog d = new EncryptPhotoDialog(a, photo, "1234", service);
		d.show();
		((EditText) d.findViewById(R.id.EditText_encrypt_password)).setText(password);
		d.findViewById(R.id.Button_encryptConfirm).performClick();
	}

	@Test
	public void aPhotoIsLockedAndUnlockedWithThePasswordAndStaysInItsAlbum() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AlbumLogicService service = new AlbumLogicService(a);
		AlbumEventBean album = AlbumFixture.album(a, "Locked");
		AlbumPhotoBean photo = service.importPhotoIntoEvent(AlbumFixture.picture("in.png", 0xff336699), false, album);
		File plain = new File(photo.getModifyImagePath());
		byte[] original = Files.readAllBytes(plain.toPath());

		enter(a, photo, service, "0000");
		assertEquals(a.getString(R.string.password_err), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(plain.exists());

		enter(a, photo, service, "1234");
		assertFalse(plain.exists());
		assertTrue(new File(plain.getPath() + ".encoded").exists());
		List<AlbumPhotoBean> listed = AlbumFixture.photos(a, album);
		assertEquals(1, listed.size());
		assertTrue(listed.get(0).ispIsLock());

		enter(a, listed.get(0), service, "1234");
		assertArrayEquals(original, Files.readAllBytes(plain.toPath()));
		assertFalse(new File(plain.getPath() + ".encoded").exists());
		assertFalse(AlbumFixture.photos(a, album).get(0).ispIsLock());
	}
}
