package com.solvalix.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that draws a front image and a caption (the cover text) over its background.
 * setTextPosition places the caption: 2 at the bottom (the default), 3 in the
 * centre over the image, 4 right under the image.
 */
public class ImagesTextButton extends Button {

	private Drawable frontImage = null;
	private Rect frontImageRect = null;
	private String coverText = null;
	private int textPosition = 2;
	private int imageTopOffset = 0;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImagesTextButton(Context context) {
		super(context);
		init();
	}

	public ImagesTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setCoverText(String text) {
		coverText = text;
		invalidate();
	}

	public void setCoverTextcolor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * Draws the caption with a small shadow of this colour under it.
	 */
	public void setShadowColor(int color) {
		textPaint.setShadowLayer(2 * getResources().getDisplayMetrics().density, 1, 1, color);
		invalidate();
	}

	public void setCoverTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	public void setFrontImage(Drawable image) {
		frontImage = image;
		invalidate();
	}

	/**
	 * Fixes where the front image is drawn, in the button's own pixels.
	 */
	public void setFrontImageRect(Rect rect) {
		frontImageRect = rect;
		invalidate();
	}

	public void setTextPosition(int position) {
		textPosition = position;
		invalidate();
	}

	public void setImageTopOffset(int offset) {
		imageTopOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float lineHeight = (coverText == null || textPosition == 3) ? 0 : fm.descent - fm.ascent;

		Rect imageRect = frontImageRect;
		if (frontImage != null && imageRect == null) {
			// The image keeps its ratio inside the space the caption leaves.
			int top = imageTopOffset;
			int bottom = h - (int) lineHeight;
			int iw = frontImage.getIntrinsicWidth();
			int ih = frontImage.getIntrinsicHeight();
			int aw = w;
			int ah = Math.max(0, bottom - top);
			if (iw <= 0 || ih <= 0) {
				iw = aw;
				ih = ah;
			}
			float scale = Math.min(1f * aw / iw, 1f * ah / ih);
			int dw = (int) (iw * scale);
			int dh = (int) (ih * scale);
			int left = (w - dw) / 2;
			int dtop = top + (ah - dh) / 2;
			imageRect = new Rect(left, dtop, left + dw, dtop + dh);
		}
		if (frontImage != null) {
			frontImage.setBounds(imageRect);
			frontImage.setState(getDrawableState());
			frontImage.draw(canvas);
		}

		if (coverText != null) {
			float y;
			if (textPosition == 3) {
				y = h / 2f - (fm.ascent + fm.descent) / 2;
			} else if (textPosition == 4 && imageRect != null) {
				y = Math.min(imageRect.bottom - fm.ascent, h - fm.descent);
			} else {
				y = h - fm.descent;
			}
			canvas.drawText(coverText, w / 2f, y, textPaint);
		}
	}
}
