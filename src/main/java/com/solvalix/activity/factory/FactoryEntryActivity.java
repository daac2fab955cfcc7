/*
 * Runs the main editing entry screen for one photo: it loads the image to edit into the
 * application-wide GlobalShareDO, shows it, and sends taps on category buttons to
 * FacSubFuncListActivity with a module extra. Undo and redo go through the FacUndoService
 * singleton, and its current step drives both the displayed bitmap and the enabled state of the
 * undo, redo and save buttons. Compare mode lays FacCompareView over the screen and ignores every
 * other button click until okButtonAction removes it. Leaving with unsaved work opens a
 * three-choice dialog. Its first choice either exports back to the calling album through
 * ExportAndBackToSolvalixAlbum, or lets the user pick an album event and saves there with
 * SaveImageToAlbumInBack.
 */
package com.solvalix.activity.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvalix.adapter.FacEntryButtonsPageAdapter;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.lib.sharekitui.SKNewMainActivity;
import com.solvalix.resmanager.constant.AppFilePath;
import com.solvalix.service.FacUndoService;
import com.solvalix.view.FacCompareDelegate;
import com.solvalix.view.FacCompareView;
import com.solvalix.view.custom.HighlightTouchButton;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.service.pub.PubImageService;
import com.raldefen.android.photoalbum.views.album.AlbumSelectDelegate;
import com.raldefen.android.photoalbum.views.album.AlbumSelectView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * Serves as its own listener for view clicks, dialog items, album selection, dialog dismissal and
 * the compare overlay, so every callback lands in this one class.
 */
public class FactoryEntryActivity extends FActivity implements
		View.OnClickListener, android.content.DialogInterface.OnClickListener,
		AlbumSelectDelegate, DialogInterface.OnDismissListener, FacCompareDelegate {

	/**
	 * Dialog id passed to showDialog and onCreateDialog. It is also stored in selectedCategoryId
	 * so the shared dialog click handler can tell which dialog answered.
	 */
	private static final int Exit_Factory_Save_Ask = 10;
	/**
	 * Id of the managed dialog shown last. It stays 0 until cancelBtnAction sets it, and
	 * onClick(DialogInterface) and onDismiss use it both to dispatch and to call removeDialog.
	 */
	private int selectedCategoryId;
	/**
	 * Set to true only when the user chooses to save from the exit dialog. SaveImageToAlbumInBack
	 * finishes the screen only when this is true and the save succeeded.
	 */
	private boolean willExit = false;

	@Override
	public void onStart() {
		super.onStart();

		// Reports the screen start through Utility.flurryLogEvent each time onStart runs,
		// including each return from a sub-function screen.
		Utility.flurryLogEvent("factory_Entry",
				"FactoryEntryActivity");
	}

	CircleFlowIndicator facEditButtonsIndicator;
	ViewFlow facEditButtonsViewFlow;

	/**
	 * Kept as fields because their enabled state is recomputed after undo, redo, resume and save.
	 */
	HighlightTouchButton saveButton = null;
	HighlightTouchButton undoButton = null;
	HighlightTouchButton redoButton = null;

	View subfunPage1 = null, subfunPage2 = null;
	/**
	 * A null list doubles as the "pages not built yet" flag checked in initButtons.
	 */
	private List<View> subFuncPageList = null;
	/**
	 * Non-null only when the launching intent carried both the preview and icon extras; together
	 * with the other two paths it selects the export-back branch of exportBtnAction.
	 */
	String imgFromAlbumPath = null;
	String imgFromAlbumPreviewPath = null;
	String imgFromAlbumIconPath = null;

	/**
	 * Inflates and configures the two button pages only on the first call, but looks up the
	 * toolbar views and attaches listeners on every call. It relies on findViewById, so it has to
	 * run after setContentView.
	 */
	private void initButtons() {
		if (subFuncPageList == null) {
			subFuncPageList = new ArrayList<View>();
			LayoutInflater in = LayoutInflater.from(this);
			subfunPage1 = in.inflate(R.layout.factory_entry_subfun_page1, null);
			subfunPage2 = in.inflate(R.layout.factory_entry_subfun_page2, null);

			// 常用
			ImagesTextButton favoriteButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.favoriteButton);
			favoriteButton
					.setTextPosition(4);
			setImagesButtonParams(favoriteButton,
					getString(R.string.factory_favorite), R.drawable.an1_ic);

			// 快速编辑
			ImagesTextButton quickButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.quickEditButton);
			quickButton.setTextPosition(4);
			setImagesButtonParams(quickButton,
					getString(R.string.quick_edit), R.drawable.an2_ic);

			// 颜色效果
			ImagesTextButton colorButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.colorButton);
			colorButton.setTextPosition(4);
			setImagesButtonParams(colorButton,
					getString(R.string.FacSplashBtn_Color),
					R.drawable.an3_ic);

			// 挂件
			ImagesTextButton frameButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.frameButton);
			frameButton.setTextPosition(4);
			setImagesButtonParams(frameButton,
					getString(R.string.factory_frame), R.drawable.an5_ic);

			// 脸部美化
			ImagesTextButton faceButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.faceButton);
			faceButton.setTextPosition(4);
			setImagesButtonParams(faceButton,
					getString(R.string.factory_face), R.drawable.an4_ic);

			// 眼睛
			ImagesTextButton eyeButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.eyeButton);
			eyeButton.setTextPosition(4);
			setImagesButtonParams(eyeButton,
					getString(R.string.factory_eye),
					R.drawable.an4_yj);

			// 头发
			ImagesTextButton hairButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.hairButton);
			hairButton.setTextPosition(4);
			setImagesButtonParams(hairButton,
					getString(R.string.factory_hair), R.drawable.an4_tf);

			// 清晰
			ImagesTextButton clarityButton = (ImagesTextButton) subfunPage1
					.findViewById(R.id.clarityButton);
			clarityButton
					.setTextPosition(4);
			setImagesButtonParams(clarityButton,
					getString(R.string.factory_clarity), R.drawable.an7_ic);

			// 文字效果
			ImagesTextButton wordButton = (ImagesTextButton) subfunPage2
					.findViewById(R.id.wordButton);
			wordButton.setTextPosition(4);
			setImagesButtonParams(wordButton,
					getString(R.string.factory_word), R.drawable.an8_ic);

			// 其它
			ImagesTextButton moreButton = (ImagesTextButton) subfunPage2
					.findViewById(R.id.moreButton);
			moreButton.setTextPosition(4);
			setImagesButtonParams(moreButton,
					getString(R.string.factory_other), R.drawable.an9_ic);

			// The order in which pages are added is the order in which the ViewFlow shows them, so
			// page 1 comes first.
			subFuncPageList.add(subfunPage1);
			subFuncPageList.add(subfunPage2);
		}

		// 子功能按钮视图翻页
		facEditButtonsViewFlow = (ViewFlow) findViewById(R.id.facEditButtonsViewflow);
		facEditButtonsViewFlow
				.setAdapter(new FacEntryButtonsPageAdapter(this, subFuncPageList));
		facEditButtonsIndicator = (CircleFlowIndicator) findViewById(R.id.facEditButtonsIndic);
		facEditButtonsViewFlow.setFlowIndicator(facEditButtonsIndicator);

		HighlightTouchButton cancelButton = (HighlightTouchButton) findViewById(R.id.entryCancelButton);
		cancelButton.setShowHighLightWhenTouched(true, this);
		cancelButton.setOnClickListener(this);

		saveButton = (HighlightTouchButton) findViewById(R.id.entrySaveButton);
		saveButton.setShowHighLightWhenTouched(true, this);
		saveButton.setOnClickListener(this);

		HighlightTouchButton compareButton = (HighlightTouchButton) findViewById(R.id.entryCompareButton);
		compareButton.setShowHighLightWhenTouched(true, this);
		compareButton.setOnClickListener(this);

		undoButton = (HighlightTouchButton) findViewById(R.id.entryUndoButton);
		undoButton.setShowHighLightWhenTouched(true, this);
		undoButton.setOnClickListener(this);

		redoButton = (HighlightTouchButton) findViewById(R.id.entryRedoButton);
		redoButton.setShowHighLightWhenTouched(true, this);
		redoButton.setOnClickListener(this);

		// Tapping the photo itself enters compare mode, just like the compare button does.
		ImageView entryPhotoView = (ImageView) findViewById(R.id.entryPhotoView);
		entryPhotoView.setOnClickListener(entryPhotoViewClick);

	}

	/**
	 * Enters compare mode only while no compare view is open, so repeated taps cannot stack
	 * overlays.
	 */
	View.OnClickListener entryPhotoViewClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			if (compareView == null) {
				compareBtnAction();
			}

		}
	};

	/**
	 * Progress dialog shared by both background tasks. The export task reuses an existing
	 * instance, while each album save replaces it with a new one.
	 */
	private ProgressDialog importPhotoDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.factory_entry);

		// Asks the runtime for a garbage collection before large bitmaps are loaded; the runtime
		// is free to ignore it.
		System.gc();

		initButtons();

		// Cleared before the intent is read, so each path is non-null only if this intent supplies
		// it.
		imgFromAlbumPath = null;
		imgFromAlbumPreviewPath = null;
		imgFromAlbumIconPath = null;

		// 读取传入的图片及相册的预览图、图标路径
		Uri imgUri = this.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		if (getIntent().getExtras() != null) {
			imgFromAlbumPreviewPath = getIntent().getExtras().getString(
					"SOLVALIX_PS_EDIT_INTENT_EXTRA_KEY_PREVIEW_IMAGE");
			imgFromAlbumIconPath = getIntent().getExtras().getString(
					"SOLVALIX_PS_EDIT_INTENT_EXTRA_KEY_ICON_IMAGE");
		}

		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		if (imgUri != null) {
			try {
				// First treats the Uri path as a file path. If no file exists there, for example
				// with a content Uri, it resolves the real path from the MediaStore DATA column.
				File imgFile = new File(imgUri.getPath());
				if (!imgFile.exists()) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(imgUri, proj, null,
							null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					imgFile = new File(img_path);
					actualimagecursor.close();
				}

				// Imports the file as an album photo, wraps it in a new ImageDO and makes that the
				// shared current image. The undo history is then cleared, so earlier steps do not
				// belong to the new image.
				AlbumPhotoBean photoBean = new AlbumLogicService(
						FactoryEntryActivity.this).importPhoto(imgFile, true);

				ImageDO imageDO = new ImageDO();
				imageDO.setPhoto(photoBean);

				System.gc();
				globalDO.setImageDO(imageDO);

				FacUndoService.getInstance().clear();

				// 从相册导入的，要限定返回大小图路径
				if (imgFromAlbumPreviewPath != null
						&& imgFromAlbumIconPath != null) {
					// Only album launches that supply both preview and icon paths record the
					// source path; that later makes saving write back over the album's files.
					imgFromAlbumPath = imgUri.getPath();
				}
			} catch (IOException e) {
				// If the import fails, whatever image was already shared stays current and is
				// checked below.
				e.printStackTrace();
			}
		}

		/*
		 * 如果没有图片在编辑，则读取上一次编辑的图片
		 */
		ImageDO curImageDO = globalDO.getImageDO();

		if (curImageDO == null) {
			AlbumLogicService albumLogicService = new AlbumLogicService(
					FactoryEntryActivity.this);
			System.gc();
			try {
				String lastEditing = BaseFileService
						.file2String(AppDefineConst.SDCARD_TEMP_FOLDER_NAME
								+ "/curediting", null);

				File imageFile = new File(lastEditing);
				AlbumPhotoBean photoBean = albumLogicService.importPhoto(
						imageFile, true);
				ImageDO imageDO = new ImageDO();
				imageDO.setPhoto(photoBean);

				System.gc();
				globalDO.setImageDO(imageDO);
				curImageDO = imageDO;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Gives up if there is no image, no photo, or no modified file on disk. finish() does not
		// return early, but the else branch keeps the rest from running.
		if (curImageDO == null
				|| curImageDO.getPhoto() == null
				|| !BaseFileService.isItemExisted(curImageDO.getPhoto()
						.getModifyImagePath())) {
			Toast.makeText(FactoryEntryActivity.this,
					R.string.bad_image_alert, 2000).show();
			finish();
		} else {
			// Records the opening state as the first undo step. Compare mode later loads its
			// original image from getFirstImagePath of this service.
			FacUndoService.getInstance().setImageDO(globalDO.getImageDO());
			FacUndoService.getInstance().addStep();

			// Saves the modified image path into curediting, so a later launch without an image
			// reopens this one.
			BaseFileService.string2File(globalDO.getImageDO().getPhoto()
					.getModifyImagePath(),
					AppDefineConst.SDCARD_TEMP_FOLDER_NAME + "/curediting");

			// 如果图片不是临时的且图片没有改变，则表明图片已保存，不可以再保存
			if (globalDO.getImageDO().getPhoto().ispIsTemp()
					|| globalDO.getImageDO().isImageHaveChanged()) {
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
		}
	}

	/**
	 * Applies the same save rule as onCreate. It is called on resume and after an album save
	 * clears the change flag.
	 */
	private void refreshSaveButton() {
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		
		if (globalDO.getImageDO().getPhoto().ispIsTemp()
				|| globalDO.getImageDO().isImageHaveChanged()) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}
	}

	/**
	 * Mirrors FacUndoService: each button is enabled exactly when the service reports that step is
	 * possible.
	 */
	private void refreshUndoRedoState() {
		if (FacUndoService.getInstance().canUndo()) {
			undoButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
		}
		if (FacUndoService.getInstance().canRedo()) {
			redoButton.setEnabled(true);
		} else {
			redoButton.setEnabled(false);
		}
	}

	/**
	 * Scales all sizes by screen density. For example, with density 2.0 the text size is 26 px and
	 * the front image rect is (20, 4, 100, 92). It also registers this activity as the button's
	 * click listener.
	 */
	private void setImagesButtonParams(ImagesTextButton bt, String text,
			int drawableID) {
		bt.setCoverText(text);
		bt.setCoverTextcolor(Color.WHITE);
		bt.setShadowColor(Color.BLACK);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		bt.setCoverTextSize(13.0f * metrics.density);
		int l = (int) (10.0f * metrics.density);
		int t = (int) (2.0f * metrics.density);
		int r = (int) (50.0f * metrics.density);
		int b = (int) (46.0f * metrics.density);
		bt.setFrontImageRect(new Rect(l, t, r, b));
		bt.setFrontImage(getResources().getDrawable(drawableID));
		bt.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the shared undo history when the screen is destroyed.
		FacUndoService.getInstance().clear();
		System.gc();
	}

	@Override
	protected void onResume() {
		// Sub-function screens started from here change the shared image, so on each return the
		// photo, the undo/redo buttons and the save button are read again.
		super.onResume();

		System.gc();

		ImageView entryPhotoView = (ImageView) findViewById(R.id.entryPhotoView);
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();

		entryPhotoView
				.setImageBitmap(globalDO.getImageDO().getModifyBitmap());

		refreshUndoRedoState();

		refreshSaveButton();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the exit dialog with items indexed 0 for save, 1 for leave without saving and 2
		// for cancel. Any other id returns null.
		AlertDialog dialog = null;
		switch (id) {
		case Exit_Factory_Save_Ask:
			dialog = new AlertDialog.Builder(this).setIcon(
					R.drawable.warning_icon).setTitle(
					R.string.FacExitSaveToDocAsk).setItems(
					new String[] { getString(R.string.FacExitSaveToDoc),
							getString(R.string.FacExitWithoutSave),
							getString(R.string.cancel_button_text) }, this)
					.show();
		}

		return dialog;
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the compare overlay when one is open and otherwise runs the cancel flow.
		// super.onKeyDown is not called for any key, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (compareView != null)
				compareView.onBack();
			else
				cancelBtnAction();
		}
		return false;
	}

	private void cancelBtnAction() {
		// 图片是修改过，如果未保存，弹出对话框
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		// A stored, unchanged photo exits at once with RESULT_OK. Otherwise the save question is
		// shown and its id is remembered for the dialog callbacks.
		if (!globalDO.getImageDO().getPhoto().ispIsTemp()
				&& !globalDO.getImageDO().isImageHaveChanged()) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			showDialog(Exit_Factory_Save_Ask);
			selectedCategoryId = Exit_Factory_Save_Ask;
		}
	}

	private void exportBtnAction() {
		// Exports back to the album when all three album paths are known. Otherwise it opens
		// SKNewMainActivity with the current undo step's image.
		if (imgFromAlbumPath != null && imgFromAlbumIconPath != null
				&& imgFromAlbumPreviewPath != null) {
			ExportAndBackToSolvalixAlbum group = new ExportAndBackToSolvalixAlbum();
			group.exportImageToSolvalixAlbum();
		} else {

			Intent intent = new Intent(this,
					SKNewMainActivity.class);

			// 原图
			String originImagePath = FacUndoService.getInstance()
					.getCurrentImagePath();
			Uri uri = Uri.fromFile(new File(originImagePath));
			intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

			// 原图路径，为滤镜处理
			intent.putExtra("origin_path", originImagePath);

			// app文件夹
			SimpleDateFormat format1 = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			Date curDate = new Date();
			// The target file name is a 17-digit timestamp, from year down to milliseconds, plus
			// ".png" inside the app folder, so successive saves do not collide.
			intent.putExtra("gallary_save_path", AppFilePath.APP_PATH(this)
					+ "/" + format1.format(curDate) + ".png");

			// 图片格式
			intent.putExtra("pic_type", "image/png");

			// instagram临时目录
			intent.putExtra("insta_pic_tmp_path",
					AppFilePath.EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(this));

			// 程序名
			intent.putExtra("app_name", getString(com.meltanix.test.R.string.app_name));

			startActivity(intent);

		}

	}

	private FacCompareView compareView = null;

	/**
	 * 比较按钮响应
	 */
	private void compareBtnAction() {
		// Creates the overlay only once. The two button rows are set INVISIBLE, which keeps their
		// layout space, and the compare view is added at full size on the root layout.
		if (compareView == null) {
			compareView = new FacCompareView(this, this);
			// 隐藏上面两排按钮
			LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.entryRootOptionsLayout);
			optionsLayout.setVisibility(View.INVISIBLE);
			RelativeLayout subFuncScrollLayout = (RelativeLayout) findViewById(R.id.facSubFuncButtonsScrollLayout);
			subFuncScrollLayout.setVisibility(View.INVISIBLE);
			// 添加比较视图
			RelativeLayout winRootLayout = (RelativeLayout) findViewById(R.id.entryRootLayout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			compareView.setLayoutParams(params);
			winRootLayout.addView(compareView);

		}
	}

	/**
	 * Gives the compare view the shared, currently displayed bitmap.
	 */
	public Bitmap getCurrentBitmapToCompare() {
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		return globalDO.getImageDO().getModifyBitmap();
	}

	/**
	 * Loads a fresh bitmap of the first undo step. Any exception is printed and null is returned,
	 * so the caller has to handle a missing original.
	 */
	public Bitmap getOriginBitmapToCompare() {
		String originImagePath = FacUndoService.getInstance()
				.getFirstImagePath();
		Bitmap originImage = null;
		try {
			originImage = BaseImageService.loadBigImage(originImagePath, 640);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return originImage;
	}

	/**
	 * Called when the compare view closes. Only the original is recycled, because it was loaded
	 * just for comparing, while the current bitmap is still shown on screen.
	 */
	public void okButtonAction(Bitmap current, Bitmap origin) {
		if (origin != null && !origin.isRecycled()) {
			origin.recycle();
		}

		RelativeLayout winRootLayout = (RelativeLayout) findViewById(R.id.entryRootLayout);
		winRootLayout.removeView(compareView);
		// Resetting the field to null turns the click handlers and back key back on for normal
		// mode.
		compareView = null;
		LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.entryRootOptionsLayout);
		optionsLayout.setVisibility(View.VISIBLE);
		RelativeLayout subFuncScrollLayout = (RelativeLayout) findViewById(R.id.facSubFuncButtonsScrollLayout);
		subFuncScrollLayout.setVisibility(View.VISIBLE);

		System.gc();
	}

	/**
	 * 重做按钮响应
	 */
	private void redoBtnAction() {
		FacUndoService.getInstance().redo();

		ImageView entryPhotoView = (ImageView) findViewById(R.id.entryPhotoView);
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();

		entryPhotoView
				.setImageBitmap(globalDO.getImageDO().getModifyBitmap());

		refreshUndoRedoState();

		saveButton.setEnabled(true);
	}

	/**
	 * 撤消按钮响应
	 */
	private void undoBtnAction() {
		FacUndoService.getInstance().undo();

		ImageView entryPhotoView = (ImageView) findViewById(R.id.entryPhotoView);
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();

		entryPhotoView
				.setImageBitmap(globalDO.getImageDO().getModifyBitmap());

		refreshUndoRedoState();

		saveButton.setEnabled(true);
	}

	/**
	 * Every click is ignored while the compare overlay is open. Each category button opens
	 * FacSubFuncListActivity with its own FacFuctionModuleList constant under
	 * fucModuleListExtraName.
	 */
	public void onClick(View v) {
		if (compareView == null) {
			if (v.getId() == R.id.favoriteButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.favorate);
				startActivity(intent);
			} else if (v.getId() == R.id.quickEditButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.quickedit);
				startActivity(intent);
			} else if (v.getId() == R.id.colorButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.color);
				startActivity(intent);
			} else if (v.getId() == R.id.frameButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.frame);
				startActivity(intent);
			} else if (v.getId() == R.id.faceButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.face);
				startActivity(intent);
			} else if (v.getId() == R.id.eyeButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.eyes);
				startActivity(intent);
			} else if (v.getId() == R.id.hairButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.hair);
				startActivity(intent);
			} else if (v.getId() == R.id.clarityButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.clarity);
				startActivity(intent);
			} else if (v.getId() == R.id.wordButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.word);
				startActivity(intent);
			} else if (v.getId() == R.id.moreButton) {
				Intent intent = new Intent(this, FacSubFuncListActivity.class);
				intent.putExtra(FacFuctionModuleList.fucModuleListExtraName, FacFuctionModuleList.other);
				startActivity(intent);
			} else if (v.getId() == R.id.entryCancelButton) {
				cancelBtnAction();
			} else if (v.getId() == R.id.entrySaveButton) {
				// A manual save clears willExit, the flag SaveImageToAlbumInBack checks before
				// finishing.
				willExit = false;
				exportBtnAction();
			} else if (v.getId() == R.id.entryCompareButton) {
				compareBtnAction();
			} else if (v.getId() == R.id.entryUndoButton) {
				undoBtnAction();
			} else if (v.getId() == R.id.entryRedoButton) {
				redoBtnAction();
			}
		}

	}

	/**
	 * Choice 0 saves. Without an album source it slides in AlbumSelectView, whose selection
	 * reaches albumSelected; with an album source it exports back. Choice 1 leaves with RESULT_OK,
	 * and choice 2 (cancel) does nothing here.
	 */
	private void exitSaveAskActions(int which) {
		if (which == 0) {
			willExit = true;
			if (imgFromAlbumPath == null) {
				AlbumSelectView albumSelectView = new AlbumSelectView(this, this);
				((RelativeLayout) findViewById(R.id.entryRootLayout)).addView(albumSelectView,
						new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				albumSelectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
			} else {
			exportBtnAction();
			}
		} else if (which == 1) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * An AsyncTask can run only once, so exportBtnAction creates a new instance each time.
	 * exportImageToSolvalixAlbum shows the progress dialog and calls execute, so it must be called
	 * on the UI thread.
	 */
	class ExportAndBackToSolvalixAlbum extends AsyncTask<Object, Object, Object> {
		public void exportImageToSolvalixAlbum() {
			if (importPhotoDialog == null) {
				importPhotoDialog = SHInterfaceUtility.showProgressDialog(
						FactoryEntryActivity.this, null,
						getString(R.string.exporting));
			} else {
				importPhotoDialog.show();
			}

			execute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			PubImageService imageService = new PubImageService(
					FactoryEntryActivity.this);
			// Writes the current undo step's image, resized, to the album's original, preview and
			// icon paths. An IOException is returned as the result to signal failure.
			String originImageFile = FacUndoService.getInstance()
					.getCurrentImagePath();
			try {
				imageService.resizeAndSaveOriginImage(new File(originImageFile),
						imgFromAlbumPath, imgFromAlbumPreviewPath,
						imgFromAlbumIconPath);
			} catch (IOException e) {
				e.printStackTrace();
				return e;
			}

			return null;
		}

		/**
		 * On failure it only closes the progress dialog and the screen stays open. On success it
		 * passes the launching intent back with RESULT_OK and finishes.
		 */
		protected void onPostExecute(Object result) {
			importPhotoDialog.dismiss();
			if (result != null)
				return;

			setResult(Activity.RESULT_OK, FactoryEntryActivity.this.getIntent());

			finish();
		}
	}

	/**
	 * Runs the action for the dialog that answered, then removes it so that the next showDialog
	 * builds it again through onCreateDialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (selectedCategoryId == Exit_Factory_Save_Ask) {
			exitSaveAskActions(which);
		}
		removeDialog(selectedCategoryId);
	}

	/**
	 * Saves the edited image, moves the photo into the chosen album event, clears the change flag,
	 * then deletes all temporary photos.
	 */
	class SaveImageToAlbumInBack extends AsyncTask<Object, Object, Object> {
		AlbumEventBean mSelectEvent = null;

		public void save(AlbumEventBean selectEvent) {
			mSelectEvent = selectEvent;

			// Each save creates a new progress dialog and stores it in the shared field that
			// onPostExecute dismisses.
			importPhotoDialog = SHInterfaceUtility
					.showProgressDialog(
							FactoryEntryActivity.this,
							null,
							getString(R.string.PubExport_SavePhotoToSysAlbum));

			execute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
			// If moving the photo fails, the method returns before the change flag is cleared, so
			// refreshSaveButton keeps save enabled.
			globalDO.getImageDO().saveImageToDoc(true);

			AlbumLogicService service = new AlbumLogicService(
					FactoryEntryActivity.this);
			try {
				service.movePhotoIntoEvent(globalDO.getImageDO().getPhoto(),
						mSelectEvent);
				setResult(Activity.RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
				return e;
			}

			globalDO.getImageDO().setImageHaveChanged(false);

			AlbumLogicService albumLogicService = new AlbumLogicService(
					FactoryEntryActivity.this);
			// Cleanup failures are only printed; the result stays null, so an exit in progress
			// still finishes.
			try {
				List<AlbumPhotoBean> tempList = albumLogicService
						.getAllTempPhotos();
				if (tempList != null) {
					for (int i = 0; i < tempList.size(); i++) {
						albumLogicService.deletePhoto(tempList.get(i));
					}
					tempList.clear();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread. It updates the save button from the cleared change flag and
			// closes the screen only when an exit was requested and the save succeeded.
			importPhotoDialog.dismiss();

			refreshSaveButton();

			if (willExit && result == null)
				finish();
		}
	}

	/**
	 * Called by AlbumSelectView once an event is chosen, and starts a new save task for each
	 * selection.
	 */
	public void albumSelected(AlbumEventBean selectEvent) {
		new SaveImageToAlbumInBack().save(selectEvent);
	}

	/**
	 * Removes the dialog recorded in selectedCategoryId, so it is rebuilt the next time it is
	 * shown.
	 */
	public void onDismiss(DialogInterface dialog) {
		removeDialog(selectedCategoryId);
	}
}
