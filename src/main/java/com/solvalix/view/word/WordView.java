/*
 * Keeps text elements on top of ImageElementView, each WordElement holding its own text and Paint,
 * and draws every word scaled uniformly into its frame. addNewElement measures the text at
 * textMeasureSize to get its proportions, builds a centred frame from them, selects the new
 * element and redraws; the setCurrentSelected methods then change whichever element is selected.
 * Typefaces loaded from the app's assets are cached by name until releaseObjects clears them.
 * onTouchEvent reports every finger down to the tap actions and, only while operation type 1 is
 * set, treats two downs on the same selected element within the double-tap timeout as a double
 * tap.
 */
package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.solvalix.view.imageElement.ImageElementView;
import com.solvalix.view.imageElement.ZoomRotateEditView;

import java.util.HashMap;
import java.util.Map;

/**
 * Word layer: each word is an element of ImageElementView that draws its text, in its own colour
 * and font, fitted into the element's frame. A double tap on the selected word asks the screen to
 * edit it.
 */
public class WordView extends ImageElementView {

	/**
	 * Every word's paint measures text at this size; only the measured proportions matter, because
	 * drawElementInRect rescales the text to its frame when drawing.
	 */
	private static final float textMeasureSize = 100f;

	/**
	 * Receives both the touch-down and double-tap reports; null means nothing is told.
	 */
	WordViewTapActions tapAction = null;
	int currentColor = Color.BLACK;
	String currentFont = null;
	Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * True only while operation type 1 is set in changeOperationType; double taps are detected
	 * only then.
	 */
	boolean editing = false;
	/**
	 * Time and element index of the previous down; -1 means no earlier down counts towards a
	 * double tap.
	 */
	long lastDownTime = 0;
	int lastDownElement = -1;

	/**
	 * A word: its text is scaled to fit the frame, keeping its proportions, and centred in it.
	 */
	class WordElement extends ZoomRotateEditView {
		String text;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		WordElement(String text, int color, Typeface font, RectF frame, float originx, float originy) {
			super(frame, originx, originy);
			this.text = text;
			paint.setTextSize(textMeasureSize);
			paint.setColor(color);
			paint.setTypeface(font);
		}

		@Override
		public void drawElementInRect(Canvas canvas, RectF frame) {
			// Measured at textMeasureSize; the smaller of the two ratios below makes the text fit
			// both ways. For example, text measuring 400 by 120 in a 200 by 100 frame gives
			// min(0.5, 0.83) = 0.5, so it is drawn 200 by 60 and centred.
			float w = paint.measureText(text);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float h = fm.descent - fm.ascent;
			// Empty text measures zero wide; returning here avoids dividing by zero.
			if (w <= 0 || h <= 0)
				return;
			float times = Math.min(frame.width() / w, frame.height() / h);
			canvas.save();
			canvas.translate(frame.centerX(), frame.centerY());
			canvas.scale(times, times);
			// Ascent is negative, so this baseline puts the middle of the ascent-to-descent box on
			// the frame's centre.
			canvas.drawText(text, -w / 2, -(fm.ascent + fm.descent) / 2, paint);
			canvas.restore();
		}

		/**
		 * Nothing is cached per size, since drawing rescales the text on every call.
		 */
		@Override
		public void resizeElement(RectF frame) {
		}
	}

	public WordView(Context context) {
		super(context);
	}

	public void setDoubleTapAction(WordViewTapActions action) {
		tapAction = action;
	}

	public void setCurrentColor(int r, int g, int b) {
		currentColor = Color.rgb(r, g, b);
	}

	public void setCurrentFont(String fontName) {
		currentFont = fontName;
	}

	/**
	 * A null name gives the default typeface; any other name is read as an asset path once and
	 * then served from the cache.
	 */
	private Typeface getTypeface(String fontName) {
		if (fontName == null)
			return Typeface.DEFAULT;
		Typeface font = typefaces.get(fontName);
		if (font == null) {
			font = Typeface.createFromAsset(getContext().getAssets(), fontName);
			typefaces.put(fontName, font);
		}
		return font;
	}

	@Override
	public void changeOperationType(int type) {
		editing = (type == 1);
		super.changeOperationType(type);
	}

	/**
	 * Same placement as a new image element: it fits half the picture's shorter side, centred.
	 */
	public void addNewElement(String text) {
		// When the list is full the word is silently not added.
		if (elementsList.size() >= Max_Elements_Num)
			return;

		clearSelected();
		Paint paint = new Paint();
		paint.setTextSize(textMeasureSize);
		paint.setTypeface(getTypeface(currentFont));
		Paint.FontMetrics fm = paint.getFontMetrics();
		// At least 1, because the width divides the height below; empty text would otherwise
		// divide by zero.
		float textWidth = Math.max(1, paint.measureText(text));
		float textHeight = fm.descent - fm.ascent;

		// The longer text side gets half the picture's shorter side. For example, a 800 by 600
		// picture gives maxSize 300; text 400 by 120 becomes 300 by 90.
		float maxSize = Math.min(resRectF.width(), resRectF.height()) / 2;
		float imageWidth, imageHeight;
		if (textWidth < textHeight) {
			imageHeight = maxSize;
			imageWidth = imageHeight * textWidth / textHeight;
		} else {
			imageWidth = maxSize;
			imageHeight = imageWidth * textHeight / textWidth;
		}
		// Halved into half-extents around the centre, so the 300 by 90 example spans centre plus
		// or minus 150 and 45.
		imageWidth /= 2;
		imageHeight /= 2;
		RectF centerRect = new RectF(resRectF.centerX() - imageWidth, resRectF.centerY() - imageHeight,
				resRectF.centerX() + imageWidth, resRectF.centerY() + imageHeight);
		WordElement element = new WordElement(text, currentColor, getTypeface(currentFont), centerRect,
				resRectF.left, resRectF.top);
		element.startFrameWidth = resRectF.width();
		elementsList.add(element);
		element.setBeenSelected(true);
		curActiveElement = elementsList.indexOf(element);
		element.setZoomTimes(resRectF.left, resRectF.top, 1.0f);

		drawResultImage();
		invalidate();
	}

	private WordElement getCurrentSelectedElement() {
		// Indices below elementStartIndex or past the end count as no selection; the cast expects
		// a WordElement at any index in range.
		if (curActiveElement >= elementStartIndex && curActiveElement < elementsList.size())
			return (WordElement) elementsList.get(curActiveElement);
		return null;
	}

	/**
	 * The selected word's text, or null when no word is selected.
	 */
	public String getCurrentSelectedWord() {
		WordElement element = getCurrentSelectedElement();
		return element == null ? null : element.text;
	}

	public void setCurrentSelectedText(String text) {
		WordElement element = getCurrentSelectedElement();
		if (element != null) {
			element.text = text;
			drawResultImage();
			invalidate();
		}
	}

	public void setCurrentSelectedTextColor(int r, int g, int b) {
		WordElement element = getCurrentSelectedElement();
		if (element != null)
			element.paint.setColor(Color.rgb(r, g, b));
	}

	public void setCurrentSelectedTextFont(String fontName) {
		WordElement element = getCurrentSelectedElement();
		if (element != null)
			element.paint.setTypeface(getTypeface(fontName));
	}

	public void refreshCurSelected() {
		drawResultImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled while the text editor is open.
		if (!isEnabled())
			return true;
		// Every down reaches handleTapingIn before the base class handles it, whatever the
		// operation type.
		boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
		if (down && tapAction != null)
			tapAction.handleTapingIn();
		boolean handled = super.onTouchEvent(event);
		// curActiveElement is read after super.onTouchEvent, so it is the selection left by
		// handling this down. For example, downs at 1000 and 1200 ms on element 2 with a 300 ms
		// timeout count as a double tap.
		if (down && editing) {
			// Two downs on the same selected word within the double-tap time.
			boolean doubleTap = curActiveElement >= elementStartIndex && curActiveElement == lastDownElement
					&& event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout();
			lastDownTime = event.getEventTime();
			lastDownElement = curActiveElement;
			if (doubleTap) {
				// Cleared so a third quick down does not count as a second double tap.
				lastDownElement = -1;
				if (tapAction != null)
					tapAction.handleDoubleTap();
			}
		}
		return handled;
	}

	@Override
	public void releaseObjects() {
		super.releaseObjects();
		// The cached typefaces are dropped here; a later getTypeface call loads them from assets
		// again.
		typefaces.clear();
		tapAction = null;
	}
}
