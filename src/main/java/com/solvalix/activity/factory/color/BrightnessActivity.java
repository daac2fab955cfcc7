/*
 * Recolours the current picture with six sliders spread over two swappable panels, with a live
 * preview. Any slider change rebuilds one ColorMatrix from all six values and hands it to
 * BrightnessView, which draws the picture through it on screen and again at full size when saving.
 * Reset returns every slider to 100 and then clears the view's filter.
 */
package com.solvalix.activity.factory.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.util.FTViewsID;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Brightness screen with two panels: brightness, contrast and saturation; and the colour balance
 * (cyan to red, magenta to green, yellow to blue). Every slider runs 0 to 200 with 100 leaving the
 * picture as it is.
 */
public class BrightnessActivity extends FactoryBaseActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Created in createTapView rather than onCreate; onProgressChanged and resetCurrentImage both
	 * depend on it existing.
	 */
	BrightnessView brightnessView = null;
	ImagesTextButton saturationButton = null;
	ImagesTextButton colorSpaceButton = null;
	RelativeLayout subviewLayout = null;
	LinearLayout saturationLayout = null;
	LinearLayout colorSpaceLayout = null;
	/**
	 * makeColorMatrix reads all six bars together, so every change uses every value, not just the
	 * one that moved.
	 */
	SeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar;
	SeekBar redSeekBar, greenSeekBar, blueSeekBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subviewLayout = (RelativeLayout) findViewById(R.id.subviewLayout);

		saturationButton = new ImagesTextButton(this);
		saturationButton.setOnClickListener(this);
		saturationButton.setCoverText(getString(R.string.FacBrigness_saturationBtnLabel));
		saturationButton.setFrontImage(getResources().getDrawable(R.drawable.fa_brightness_lddbd_bh_btn));

		colorSpaceButton = new ImagesTextButton(this);
		colorSpaceButton.setOnClickListener(this);
		colorSpaceButton.setCoverText(getString(R.string.FacBrigness_colorSpaceBtnLabel));
		colorSpaceButton.setFrontImage(getResources().getDrawable(R.drawable.fa_brightness_lddbd_sc_btn));

		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(saturationButton);
		buttonList.add(colorSpaceButton);
		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));

		saturationLayout = new LinearLayout(this);
		saturationLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero ids tell addRow to leave the view ids alone; these rows have only a left label.
		brightnessSeekBar = addRow(saturationLayout, getString(R.string.factory_brightness), null, 0, 0, 0);
		contrastSeekBar = addRow(saturationLayout, getString(R.string.factory_contrast), null, 0, 0, 0);
		saturationSeekBar = addRow(saturationLayout, getString(R.string.factory_saturation), null, 0, 0, 0);

		colorSpaceLayout = new LinearLayout(this);
		colorSpaceLayout.setOrientation(LinearLayout.VERTICAL);
		redSeekBar = addRow(colorSpaceLayout, getString(R.string.factory_cyan), getString(R.string.factory_red),
				FTViewsID.brightnessIDGroup.indigoTextView, FTViewsID.brightnessIDGroup.redTextView,
				FTViewsID.brightnessIDGroup.greenToRedSeekBar);
		greenSeekBar = addRow(colorSpaceLayout, getString(R.string.factory_magenta), getString(R.string.factory_green),
				FTViewsID.brightnessIDGroup.magentaTextView, FTViewsID.brightnessIDGroup.greenTextView,
				FTViewsID.brightnessIDGroup.magentaToGreenSeekBar);
		blueSeekBar = addRow(colorSpaceLayout, getString(R.string.factory_yellow), getString(R.string.factory_blue),
				FTViewsID.brightnessIDGroup.yellowTextView, FTViewsID.brightnessIDGroup.blueTextView,
				FTViewsID.brightnessIDGroup.yellowToBlueSeekBar);
	}

	/**
	 * One row of a panel: a label, the slider, and for the colour balance the label of the other
	 * end.
	 */
	private SeekBar addRow(LinearLayout panel, String left, String right, int leftId, int rightId, int seekId) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView leftView = new TextView(this);
		leftView.setText(left);
		leftView.setTextColor(Color.WHITE);
		if (leftId != 0) leftView.setId(leftId);
		// Widths are 0 with weights, so space splits by weight: 1:3:1 gives the slider 60% of the
		// row, and 1:3 without a right label gives it 75%.
		row.addView(leftView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		SeekBar seekBar = new SeekBar(this);
		if (seekId != 0) seekBar.setId(seekId);
		seekBar.setMax(200);
		// Progress is set before the listener is attached, so building the rows fires no
		// onProgressChanged while later bars are still null.
		seekBar.setProgress(100);
		seekBar.setOnSeekBarChangeListener(this);
		row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));

		if (right != null) {
			TextView rightView = new TextView(this);
			rightView.setText(right);
			rightView.setTextColor(Color.WHITE);
			rightView.setId(rightId);
			row.addView(rightView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		panel.addView(row);
		return seekBar;
	}

	private void showPanel(LinearLayout panel, ImagesTextButton button) {
		// Clearing first detaches whichever panel was shown, including this same one, so addView
		// never receives a view that still has a parent.
		subviewLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Alpha 160 of 255 keeps the panel translucent over the picture.
		panel.setBackgroundColor(Color.argb(160, 0, 0, 0));
		subviewLayout.addView(panel, params);
		// Raises the panel area above its sibling views so the picture does not cover it.
		subviewLayout.bringToFront();
		setSelectedButton(button);
	}

	@Override
	public void onClick(View v) {
		if (v == saturationButton) {
			showPanel(saturationLayout, saturationButton);
		} else if (v == colorSpaceButton) {
			showPanel(colorSpaceLayout, colorSpaceButton);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * The picture follows every slider move; only a move by the user counts as an edit, so the
	 * sliders put back by a reset leave the save button off.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		brightnessView.setColorMatrix(makeColorMatrix());
		if (fromUser) {
			enableSaveButton();
		}
	}

	ColorMatrix makeColorMatrix() {
		ColorMatrix matrix = new ColorMatrix();
		// Saturation comes first: 100 leaves colour as it is, 0 gives grey and 200 boosts it;
		// postConcat then applies the contrast and offset matrix after it.
		matrix.setSaturation(saturationSeekBar.getProgress() / 100f);

		float contrast = contrastSeekBar.getProgress() / 100f;
		// Contrast pivots on 128, so each channel becomes 128 + contrast × (x − 128), and
		// brightness adds up to ±128 at the bar ends. Example: contrast 150 and brightness 120
		// give a factor of 1.5 and an offset of −64 + 25.6 = −38.4.
		float offset = 128 * (1 - contrast) + (brightnessSeekBar.getProgress() - 100) * 1.28f;
		// Colour balance shifts one channel by up to ±64; the red bar at 150 adds 32 to red only.
		float r = (redSeekBar.getProgress() - 100) * 0.64f;
		float g = (greenSeekBar.getProgress() - 100) * 0.64f;
		float b = (blueSeekBar.getProgress() - 100) * 0.64f;
		// The alpha row is identity, so transparency is untouched; with every bar at 100 the whole
		// matrix is identity.
		matrix.postConcat(new ColorMatrix(new float[] {
				contrast, 0, 0, 0, offset + r,
				0, contrast, 0, 0, offset + g,
				0, 0, contrast, 0, offset + b,
				0, 0, 0, 1, 0 }));
		return matrix;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public TapDetectingView createTapView() {
		brightnessView = new BrightnessView(this);
		return brightnessView;
	}

	@Override
	public void resetCurrentImage() {
		// Each setProgress that changes a bar calls onProgressChanged with fromUser false, which
		// rebuilds the matrix without enabling save.
		brightnessSeekBar.setProgress(100);
		contrastSeekBar.setProgress(100);
		saturationSeekBar.setProgress(100);
		redSeekBar.setProgress(100);
		greenSeekBar.setProgress(100);
		blueSeekBar.setProgress(100);
		// Runs after the bars so that the filter they just set is cleared, leaving the view with
		// no filter at all.
		brightnessView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		return R.string.FacBrightnessViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.BrightnessControllerTitle);
	}

	/**
	 * The picture drawn through the colour matrix; the saved image is the whole picture through
	 * it.
	 */
	static class BrightnessView extends TapDetectingView {
		/**
		 * FILTER_BITMAP_FLAG smooths the bitmap as it is scaled into currentRect.
		 */
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		public BrightnessView(Context context) {
			super(context);
		}

		public void setColorMatrix(ColorMatrix matrix) {
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (currentRect != null) {
				canvas.drawBitmap(orginPicture, null, currentRect, paint);
			}
		}

		@Override
		public Bitmap saveCurrentImage() {
			// Uses the picture's own size rather than the on-screen rect, so the saved image keeps
			// full resolution with the same filter as the preview.
			Bitmap result = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
			new Canvas(result).drawBitmap(orginPicture, 0, 0, paint);
			return result;
		}

		@Override
		public void reset() {
			paint.setColorFilter(null);
			super.reset();
		}
	}
}
