/*
 * Home screen that routes each button to another screen or a store page and runs the edit flow.
 * The edit button lists the stored temporary photos and opens an entrance dialog activity; on its
 * OK result the code either reuses the first temporary photo or imports the returned file in the
 * background. Both paths end in gotoFactoryWithPhotoBean, which hands the photo to the factory
 * screen through the application object cast to GlobalShareDO. The tempPhotoList field carries the
 * temporary photos from the click to the result, so the click must happen before that result
 * arrives. Pressing back asks for confirmation before finishing.
 */
package com.solvalix.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solvalix.activity.factory.FactoryEntryActivity;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.raldefen.android.common.UpdateApplicationActivity;
import com.raldefen.android.photoalbum.activity.album.SysPhotoFolderActivity;
import com.solvalix.service.AppVersionService;
import com.tapjoy.TapjoyConnect;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SolvalixMoreAppActivity;
import com.raldefen.android.common.PubEntranceDailogActivity;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.app.IntentSupport;
import com.raldefen.android.photoalbum.AlbumHomeActivity;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoshare.profile.activity.SHShareConfigActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HomeActivity extends FActivity {

	/**
	 * Created in onCreate and used both on the UI thread and inside the import task's background
	 * thread.
	 */
	AlbumLogicService albumLogicService = null;

	/**
	 * Temporary photos found at the last edit-button click; read when the entrance result comes
	 * back, and emptied by the import task after it deletes them.
	 */
	List<AlbumPhotoBean> tempPhotoList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.home_activity);

		System.gc();

		// check for update
		UpdateApplicationActivity.checkForUpdate(this);

		// Must exist before any button is clicked, since the edit button's handler and the import
		// task both call it.
		albumLogicService = new AlbumLogicService(this);

		// buttons listener
		initButtonsListener();

		// init the tapjoy
		TapjoyConnect.requestTapjoyConnect(this,
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");
	}

	/**
	 * Wraps the photo in an ImageDO and publishes it on the application context, which must be a
	 * GlobalShareDO or the cast throws. The factory screen is opened only when the ImageDO yields
	 * a modified bitmap; otherwise nothing is started.
	 */
	public void gotoFactoryWithPhotoBean(AlbumPhotoBean photoBean) {
		ImageDO imageDO = new ImageDO();
		imageDO.setPhoto(photoBean);

		System.gc();

		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		globalDO.setImageDO(imageDO);

		if (imageDO.getModifyBitmap() != null) {
			Intent facIntent = new Intent(this, FactoryEntryActivity.class);
			startActivityForResult(facIntent, 97543);

			System.gc();
		}
	}

	/**
	 * Request code that ties the entrance dialog's result back to onActivityResult.
	 */
	private static final int REQUEST_BITMAP_FROM_ENTRANCE = 6001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are dropped for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_BITMAP_FROM_ENTRANCE:
			// No data means the user chose the last-used image, so the first entry of
			// tempPhotoList from the most recent click is reopened; with no such entries nothing
			// happens.
			if (data == null) {
				// last time used image
				if (tempPhotoList != null && tempPhotoList.size() > 0) {
					gotoFactoryWithPhotoBean(tempPhotoList.get(0));
				}
			} else {
				Bundle extras = data.getExtras();
				// The entrance returns the picked image as a File extra under the key "file"; a
				// new task is created each time because an AsyncTask can run only once.
				File imageFile = (File) extras.get("file");

				new ImportTempImageAndGotoFactory()
						.importImageFromFile(imageFile);
			}
			break;
		}
	}

	private void initButtonsListener() {
		Button facBtn = (Button) findViewById(R.id.home_btn_fac);

		facBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent entranceIntent = new Intent(HomeActivity.this,
						PubEntranceDailogActivity.class);
				// If listing the temporary photos throws IOException, no extra is put,
				// tempPhotoList keeps its previous value and the entrance still opens.
				try {
					// get the last used photo and set it to be true if have
					// such kind photo
					tempPhotoList = albumLogicService.getAllTempPhotos();
					if (tempPhotoList != null && tempPhotoList.size() > 0) {
						System.out.println("tempList = true");
						entranceIntent.putExtra("show_last_image_button", true);
					} else {
						System.out.println("tempList = false");
						entranceIntent.putExtra("show_last_image_button", false);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				startActivityForResult(entranceIntent,
						REQUEST_BITMAP_FROM_ENTRANCE);
			}
		});

		Button collageBtn = (Button) findViewById(R.id.home_btn_collage);
		collageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						SysPhotoFolderActivity.class);
				startActivity(intent);
			}
		});

		Button albumBtn = (Button) findViewById(R.id.home_btn_album);
		albumBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						AlbumHomeActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing album screen in
				// the task instead of stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
			}
		});

		Button slotsBtn = (Button) findViewById(R.id.home_btn_slots);
		slotsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store page through the market: scheme; startActivity throws
				// ActivityNotFoundException if no app handles it.
				Intent it = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.raldefen.android.fl"));
				startActivity(it);
			}
		});

		Button bikeBtn = (Button) findViewById(R.id.home_btn_bike);
		bikeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.bgames.android.bikerace"));
				startActivity(it);
			}
		});

		Button loveBtn = (Button) findViewById(R.id.home_btn_love);
		loveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String appVersion = AppVersionService
						.getAppVersionValue(HomeActivity.this);
				// Only the exact value "pspro" selects the pro subject and pro app name; null or
				// any other value uses the standard strings. Both branches build the same HTML
				// body: a store link labelled with the app name, a non-breaking space, then the
				// shared mail content.
				if (appVersion != null && appVersion.contentEquals("pspro")) {
					// pspro content
					String subject = HomeActivity.this.getText(
							R.string.export_mail_subject_pro).toString();
					String mailContext = String
							.format("<html><div><div><div><a href=\"https://market.android.com/details?id=com.raldefen.android.PSSolvalix\"> %s</a>&nbsp;%s</div></div></div><div></div></html>",
									HomeActivity.this
											.getString(R.string.app_name_pro),
									HomeActivity.this
											.getString(com.solvalix.lib.sharekit.R.string.export_mail_content));
					Utility.sendMail(HomeActivity.this, subject, mailContext);
				} else {
					String subject = HomeActivity.this.getText(
							com.solvalix.lib.sharekit.R.string.export_mail_subject).toString();
					String mailContext = String
							.format("<html><div><div><div><a href=\"https://market.android.com/details?id=com.raldefen.android.PSSolvalix\"> %s</a>&nbsp;%s</div></div></div><div></div></html>",
									HomeActivity.this
											.getString(com.meltanix.test.R.string.app_name),
									HomeActivity.this
											.getString(com.solvalix.lib.sharekit.R.string.export_mail_content));
					Utility.sendMail(HomeActivity.this, subject, mailContext);
				}
			}
		});

		Button updateBtn = (Button) findViewById(R.id.home_btn_upgrade);
		updateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.raldefen.android.PSSolvalixPro"));
				startActivity(it);
			}
		});

		// social kit - share configuration
		Button settingBtn = (Button) findViewById(R.id.home_btn_setting);
		settingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						SHShareConfigActivity.class);
				startActivity(intent);
			}
		});

		// more apps
		Button moreBtn = (Button) findViewById(R.id.home_btn_more);
		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentSupport.startActivityNormally(HomeActivity.this,
						SolvalixMoreAppActivity.class,
						0);
			}
		});
	}

	/**
	 * Shared progress dialog for imports; onPostExecute dismisses it and resets it to null, so
	 * each later import creates a new one.
	 */
	private ProgressDialog importPhotoDialog = null;

	/**
	 * Background import of a picked file: it shows the progress dialog, deletes the old temporary
	 * photos and imports the file off the UI thread, then on the UI thread opens the factory with
	 * the new photo.
	 */
	class ImportTempImageAndGotoFactory extends
			AsyncTask<Object, Object, Object> {

		private File imageFile = null;

		AlbumPhotoBean photo = null;

		/**
		 * Used instead of calling execute directly so the dialog is visible before the background
		 * work starts; it must be called on the UI thread and only once per instance.
		 */
		public void importImageFromFile(File file) {
			imageFile = file;

			if (importPhotoDialog == null) {
				importPhotoDialog = SHInterfaceUtility.showProgressDialog(
						HomeActivity.this, null,
						getString(R.string.importing_photo_from_sdcard));
			} else {
				importPhotoDialog.show();
			}

			execute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// delete the temp images
				if (tempPhotoList != null) {
					for (int i = 0; i < tempPhotoList.size(); i++) {
						albumLogicService.deletePhoto(tempPhotoList.get(i));
					}

					tempPhotoList.clear();
				}

				// import photo
				photo = albumLogicService.importPhoto(imageFile, true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			importPhotoDialog.dismiss();
			// A null photo, from a failed import, only closes the dialog.
			if (photo != null) {
				gotoFactoryWithPhotoBean(photo);
			}
			importPhotoDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// The back key is consumed and replaced by a confirmation dialog; only the positive button
		// finishes the activity, while the negative one just closes the dialog. Other keys keep
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.warning_icon)
					.setTitle(R.string.str_exit_solvalix_save_ask_title)
					.setMessage(R.string.str_exit_solvalix_save_ask_content)
					.setPositiveButton(
							R.string.str_exit_solvalix_save_ask_yes_btn,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setNegativeButton(
							R.string.str_exit_solvalix_save_ask_cancel_btn, null)
					.create().show();

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
