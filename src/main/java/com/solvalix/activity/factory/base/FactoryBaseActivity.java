/*
 * Base activity for the photo-editing screens: it builds a fullscreen screen from the factory_base
 * layout, wires five top-bar buttons, puts a subclass-supplied TapDetectingView in as the working
 * surface, and shows an ad unless the app version is "pspro". Subclasses supply the title, the
 * working view, the hint text id and the reset logic through four abstract methods. Image state is
 * shared through the application object, cast to GlobalShareDO, whose ImageDO is cached in
 * currentImageDO. Save runs SaveCurrentImageAndExit, which copies the working view's bitmap into
 * that ImageDO, persists it, records an undo step and closes the screen. Compare overlays a
 * FacCompareView until okButtonAction removes it.
 */
package com.solvalix.activity.factory.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.service.AppVersionService;
import com.solvalix.service.FacUndoService;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.FacCompareDelegate;
import com.solvalix.view.FacCompareView;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.SHInterfaceUtility;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.common.ad.AdMobMediationSupport;

import java.util.List;

/**
 * 功能：Factory主窗体基类，提供保存、取消、重置和比较等共同功能。
 */
public abstract class FactoryBaseActivity extends FActivity implements View.OnClickListener, AdWhirlLayout.AdWhirlInterface, FacCompareDelegate {
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; the switch there only
	 * compiles while both differ from FTViewsID.factoryBaseIDGroup.LoadingDialogID.
	 */
	private static final int refresh_confirm_ask = 8;
	private static final int show_hint_dialog = 9;

	private RelativeLayout bottomButtonLayout;
	protected ImageDO currentImageDO;
	private TapDetectingView tapView;
	
	/**
	 * Save, refresh and compare are always enabled or disabled together by disableSaveButton and
	 * enableSaveButton.
	 */
	protected Button cancelButton, hintButton, refreshButton, compareButton, saveButton;
	private FrameLayout rootLayout;

    protected TextView titleView;
	/**
	 * Set only by makeBottomLinearLayoutWithButtons, so setSelectedButton needs one of those
	 * overloads to have run first.
	 */
	protected List<ImagesTextButton> bottomButtonList;
	@Override
	public void onStart(){
		super.onStart();
		// Logs an analytics event named with the subclass title each time the screen becomes
		// visible.
		Utility.flurryLogEvent("fac_base", getFactoryTitle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.factory_base);
		System.gc();
		
		titleView  = (TextView) findViewById(R.id.factory_title_textview);
		titleView.setText(getFactoryTitle());
		
		rootLayout = (FrameLayout) findViewById(R.id.rootLayout);

		// create bottom widgets
		bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonLayout);
		
		// create top bar button
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(this);

		hintButton = (Button) findViewById(R.id.hintButton);
		hintButton.setOnClickListener(this);

		compareButton = (Button) findViewById(R.id.compareButton);
		compareButton.setOnClickListener(this);

		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);
		// Save, refresh and compare start greyed out and stay so until enableSaveButton is called.
		disableSaveButton();
		
		RelativeLayout viewRootLayout = (RelativeLayout) findViewById(R.id.layout01);
		viewRootLayout.setBackgroundColor(Color.TRANSPARENT);

		// create working view
		tapView = createTapView();
		if (null != tapView) {
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			tapView.setLayoutParams(layoutParam);
			tapView.setBackgroundColor(Color.TRANSPARENT);
			tapView.setParentView(viewRootLayout);
			viewRootLayout.addView(tapView);
		}

		// The application object doubles as the shared store for the image being edited.
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		currentImageDO = globalDO.getImageDO();

		// 添加广告
		boolean showAD = true;
		String version = AppVersionService.getAppVersionValue(this);
		// Only an exact "pspro" hides ads; a null or any other version shows them.
		if (null != version && version.contentEquals("pspro")) {
			showAD = false;
		}

		if (showAD) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Ads are added only on screens wider than 240 px; a 240-px-wide screen gets none, but
			// its ad layout is left visible, unlike the pspro branch.
			if (metrics.widthPixels > 240) {
				RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.fac_base_adwhirl_layout);
				if (null != adsLayout) {
					AdMobMediationSupport.addAdMobOnView(this, adsLayout);
				}
			}
		} else {
			RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.fac_base_adwhirl_layout);
			if (null != adsLayout) {
				adsLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Alpha 100 of 255 draws the three buttons at about 39% opacity as a disabled look;
	 * enableSaveButton restores 255.
	 */
	public void disableSaveButton() {
		saveButton.setEnabled(false);
		saveButton.getBackground().setAlpha(100);
		
		refreshButton.setEnabled(false);
		refreshButton.getBackground().setAlpha(100);
		
		compareButton.setEnabled(false);
		compareButton.getBackground().setAlpha(100);
	}
	
	public void enableSaveButton() {
		saveButton.setEnabled(true);
		saveButton.getBackground().setAlpha(255);
		
		refreshButton.setEnabled(true);
		refreshButton.getBackground().setAlpha(255);
		
		compareButton.setEnabled(true);
		compareButton.getBackground().setAlpha(255);
	}
	
	/**
	 * Matches by reference, so passing a button not in bottomButtonList deselects every button.
	 */
	public void setSelectedButton(Button bt) {
		for (Button button : bottomButtonList) {
			if(button == bt){
				button.setSelected(true);
			}else{
				button.setSelected(false);
			}
		}
	}
	
	public void setBottomButtonStyle(ImagesTextButton bt) {
		RelativeLayout.LayoutParams btParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		btParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		bt.setLayoutParams(btParam);
		bt.setBackgroundResource(R.drawable.fac_base_bottom_img_button_selector);
		bt.setCoverTextcolor(Color.WHITE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Text size scales with screen density, e.g. density 1.5 gives 15.
		bt.setCoverTextSize(metrics.density*10);
	}
	/**
	 * Each button is wrapped in its own RelativeLayout with weight 1, so N buttons share the row
	 * width equally, each centred in its cell.
	 */
	public LinearLayout makeBottomLinearLayoutWithButtons(List<ImagesTextButton> buttonArray) {
		bottomButtonList = buttonArray;

		LinearLayout lLayout = new LinearLayout(this);
		for (ImagesTextButton bt : buttonArray) {
			RelativeLayout rLayout = new RelativeLayout(this);
			
			setBottomButtonStyle(bt);
			rLayout.addView(bt);
			
			LinearLayout.LayoutParams reParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			reParam.weight = 1;
			rLayout.setLayoutParams(reParam);
			lLayout.addView(rLayout);
		}
		RelativeLayout.LayoutParams liParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		lLayout.setLayoutParams(liParam);
		return lLayout;
	}
	/**
	 * Same layout as the other overload, plus a 40x27 dp "new" badge, 30 dp from the cell's left
	 * edge, for each index whose flag is true; indexes beyond showNewArray get no badge, and a
	 * null element would throw when unboxed.
	 */
	public LinearLayout makeBottomLinearLayoutWithButtons(List<ImagesTextButton> buttonArray,List<Boolean> showNewArray) {
		bottomButtonList = buttonArray;

		LinearLayout lLayout = new LinearLayout(this);
		for (int i = 0;i<buttonArray.size();i++) {
			RelativeLayout rLayout = new RelativeLayout(this);
			
			ImagesTextButton bt = buttonArray.get(i);
			setBottomButtonStyle(bt);
			rLayout.addView(bt);
			
			if (i<showNewArray.size()) {
				Boolean showNew = showNewArray.get(i);
				if (showNew) {
					ImageView newIcon = new ImageView(this);
					newIcon.setImageResource(R.drawable.fac_new_icon);

					RelativeLayout.LayoutParams newIconParam = new RelativeLayout.LayoutParams(DisplaySupport.dipToPx(this,40),DisplaySupport.dipToPx(this,27));
					newIconParam.setMargins(DisplaySupport.dipToPx(this,30), 0, 0, 0);
					newIcon.setLayoutParams(newIconParam);
					rLayout.addView(newIcon);
				}
			}
			
			LinearLayout.LayoutParams reParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			reParam.weight = 1;
			rLayout.setLayoutParams(reParam);
			lLayout.addView(rLayout);
		}
		RelativeLayout.LayoutParams liParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		lLayout.setLayoutParams(liParam);
		return lLayout;
	}
	
	/**
	 * Re-reads the ImageDO from the application before writing, and leaves its bitmap unchanged
	 * when there is no working view. Called from the save task's background thread.
	 */
	public void saveCurrentImage() {
		GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
		currentImageDO = globalDO.getImageDO();
		if (null != tapView)
			currentImageDO.setModifyBitmap(tapView.saveCurrentImage());
	}

	/**
	 * Changes only the enabled flag, not the alpha that disableSaveButton and enableSaveButton
	 * set.
	 */
	public void setTopBarEnabled(boolean enabled) {
		cancelButton.setEnabled(enabled);
		hintButton.setEnabled(enabled);
		compareButton.setEnabled(enabled);
		refreshButton.setEnabled(enabled);
		saveButton.setEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after release makes later saveCurrentImage calls skip the view.
		if (null != tapView) {
			tapView.releaseObjects();
			tapView = null;
		}
		AdMobMediationSupport.destroyAdMob();
		System.gc();
	}

	@Override
	public void adWhirlGeneric() {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls onCreateDialog once per id and then reuses the dialog, so the hint text
		// from getCurrentHintMsgId is read only on the first hint shown.
		Dialog dialog = null;
		ProgressDialog progressDialog = null;
		
		switch (id) {
		case FTViewsID.factoryBaseIDGroup.LoadingDialogID:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait while loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;
			break;

		case refresh_confirm_ask:
			// The positive button, with the cancel label, only closes the dialog; the negative
			// button, with the reset label, performs the reset.
			dialog = new AlertDialog.Builder(FactoryBaseActivity.this)
					.setIcon(R.drawable.warning_icon)
					.setTitle(R.string.reset_ask_title)
					.setMessage(R.string.reset_ask_question)
					.setPositiveButton(R.string.reset_ask_btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setNegativeButton(R.string.reset_ask_btn_reset,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Greys out save, refresh and compare again, lets the subclass
									// restore the image, then redraws the working view.
									disableSaveButton();
									resetCurrentImage();
									
									if (null != tapView) {
										tapView.invalidate();	
									}
								}
							}).create();
			break;

		case show_hint_dialog:
			dialog = new AlertDialog.Builder(FactoryBaseActivity.this)
					.setIcon(R.drawable.hint_icon)
					.setTitle(R.string.hintTitle)
					.setMessage(getCurrentHintMsgId())
					.setPositiveButton(R.string.reset_ask_btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks on other views are ignored.
		if(v.getId() == R.id.cancelButton) {
			finish();
		} else if (v.getId() == R.id.hintButton) {
			hintButtonAction();
		} else if (v.getId() == R.id.compareButton) {
			compareButtonAction();
		} else if (v.getId() == R.id.refreshButton) {
			refreshButtonAction();
		} else if (v.getId() == R.id.saveButton) {
			saveButtonAction();
		}
	}
		
	protected void saveButtonAction() {
		(new SaveCurrentImageAndExit()).save();
	}

	private FacCompareView compareView = null;
	/**
	 * Does nothing while a compare view is already shown. The new view hides the options layout
	 * and calls back into this activity as its FacCompareDelegate to fetch both bitmaps.
	 */
	private void compareButtonAction() {
		if (null == compareView) {
			compareView = new FacCompareView(this, this);
			((LinearLayout)findViewById(R.id.facBaseOptionsLayout)).setVisibility(View.INVISIBLE);
			RelativeLayout winRootLayout = (RelativeLayout)findViewById(R.id.winRootLayout);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			compareView.setLayoutParams(params);
			winRootLayout.addView(compareView);
		}
	}

	@Override
	public Bitmap getCurrentBitmapToCompare() {
		// Needs a non-null working view; returns its current rendering.
		return getTapView().saveCurrentImage();
	}

	@Override
	public Bitmap getOriginBitmapToCompare() {
		// The "origin" side is the bitmap last stored in ImageDO, i.e. the state before this
		// screen's unsaved edits.
		return currentImageDO.getModifyBitmap();
	}

	@Override
	public void okButtonAction(Bitmap current, Bitmap origin) {
		RelativeLayout winRootLayout = (RelativeLayout)findViewById(R.id.winRootLayout);
		// Removing the view and clearing the field lets the next compare click build a new one;
		// the options layout is then shown again.
		winRootLayout.removeView(compareView);
		compareView = null;
		
		((LinearLayout)findViewById(R.id.facBaseOptionsLayout)).setVisibility(View.VISIBLE);
		System.gc();
	}
	
	private void hintButtonAction() {
		showDialog(show_hint_dialog);
	}
	
	private void refreshButtonAction() {	
		showDialog(refresh_confirm_ask);
	}

    public abstract String getFactoryTitle();
    public abstract TapDetectingView createTapView() ;
    public abstract int getCurrentHintMsgId();
    public abstract void resetCurrentImage();
    
	public RelativeLayout getBottomButtonLayout() {
		return bottomButtonLayout;
	}

	public void setBottomButtonLayout(RelativeLayout bottomButtonLayout) {
		this.bottomButtonLayout = bottomButtonLayout;
	}

	public ImageDO getCurrentImageDO() {
		return currentImageDO;
	}

	public void setCurrentImageDO(ImageDO currentImageDO) {
		this.currentImageDO = currentImageDO;
	}

	public TapDetectingView getTapView() {
		return tapView;
	}

	public void setTapView(TapDetectingView tapView) {
		this.tapView = tapView;
	}

	public FrameLayout getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(FrameLayout rootLayout) {
		this.rootLayout = rootLayout;
	}
	
	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Shared across save tasks: created on the first save, shown again on later ones, and cleared
	 * when a task finishes.
	 */
	private ProgressDialog importPhotoDialog = null;
	class SaveCurrentImageAndExit extends AsyncTask<Object, Object, Object> {
		public void save() {
			if (null == importPhotoDialog) {
				importPhotoDialog = SHInterfaceUtility.showProgressDialog(
						FactoryBaseActivity.this, null,
						getString(R.string.PubExport_SavePhotoToSysAlbum));
			} else {
				importPhotoDialog.show();
			}

			// Runs doInBackground off the UI thread; save itself must be called on the UI thread.
			this.execute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Order matters: the bitmap is copied into ImageDO and marked changed before it is
			// persisted, and the undo step is recorded only after the save.
			saveCurrentImage();
			GlobalShareDO globalDO = (GlobalShareDO) getApplicationContext();
			globalDO.getImageDO().setImageHaveChanged(true);
			globalDO.getImageDO().saveImageToDoc(false);
			FacUndoService.getInstance().addStep();

			return null;
		}
		
		@Override
	    protected void onPostExecute(Object result) {
			if (null != importPhotoDialog) {
				importPhotoDialog.dismiss();
			}
			importPhotoDialog = null;
			// Closing the dialog first keeps it from outliving the activity that finish then ends.
			finish();
		}
	}
}
