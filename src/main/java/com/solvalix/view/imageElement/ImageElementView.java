/*
 * Composites up to ten overlay elements onto resBitmap, an ARGB copy of the base picture, and
 * shows that bitmap in onDraw. In zoom mode touches go to the superclass; in editing mode each
 * touch is mapped from currentRect into resRectF's space and routed through touchBegan, touchMoved
 * and touchEnded to the active element. After each editing event the bitmap is rebuilt by
 * drawResultImage and the view is invalidated. curActiveElement indexes elementsList, and
 * elementStartIndex-1 means nothing is selected. Any change to the elements shows on screen only
 * after drawResultImage runs, because onDraw just blits the bitmap.
 */
package com.solvalix.view.imageElement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

import java.util.ArrayList;
import java.util.List;

public class ImageElementView extends TapDetectingView{

	/**
	 * Cap on the element count; addNewElement returns without adding anything once the list holds
	 * this many.
	 */
	protected static final int Max_Elements_Num = 10;
	/**
	 * Values below elementStartIndex mean no element is active, so every use is range-checked
	 * against the list size first.
	 */
	protected int curActiveElement = -1;
	protected int elementStartIndex = 0;
	protected List<ZoomRotateEditView> elementsList = new ArrayList<ZoomRotateEditView>();
	
	protected Bitmap resBitmap;
	protected RectF resRectF;
	
	private static final int state_zoom = 0;
	private static final int state_editing = 1;
	private int operationType = state_zoom;
	
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Canvas resCanvas = null;

	public ImageElementView(Context context) {
		super(context);
		// The result bitmap matches the base picture's size, and resRectF starts at 0,0, so
		// element coordinates are picture pixels.
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(), orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0,0,resBitmap.getWidth(),resBitmap.getHeight());
		resCanvas.drawBitmap(orginPicture, null, resRectF, null);
		flagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}

	public Bitmap saveCurrentImage()
	{
		// Deselecting first keeps the selection frame out of the rendered pixels, since an element
		// draws its frame only while selected. The returned bitmap is the live resBitmap, which
		// later edits keep changing.
		clearSelected();
		drawResultImage();
		return resBitmap;
	}

	public void changeOperationType(int type)
	{
		operationType = type;
		// Leaving editing mode deselects and re-renders so no handles stay baked into the result.
		if(operationType==state_zoom)
		{
			clearSelected();
			drawResultImage();
		}
	}
	protected void clearSelected()
	{
		for(int i=0;i<elementsList.size();i++)
		{
			elementsList.get(i).setBeenSelected(false);
		}
		curActiveElement = elementStartIndex-1;
	}
	
	public void clearAllElements()
	{
		clearSelected();
		elementsList.clear();
		curActiveElement = elementStartIndex-1;
		drawResultImage();
		invalidate();
	}
	
	
	public void addNewElement(Bitmap elementImg)
	{
		if(elementsList.size()>=Max_Elements_Num)
			return;
		
		clearSelected();
		// The element's longer side gets half of the picture's shorter side. For an 800x600
		// picture and a 200x400 image, maxSize is 300, so the height is 300 and the width is 150.
		float maxSize = Math.min(resRectF.width(), resRectF.height());
		maxSize/= 2;
		float imageHeight,imageWidth;
		if(elementImg.getWidth()<elementImg.getHeight())
		{
			imageHeight = maxSize;
			imageWidth = imageHeight*elementImg.getWidth()/elementImg.getHeight();
		}
		else
		{
			imageWidth = maxSize;
			imageHeight = imageWidth*elementImg.getHeight()/elementImg.getWidth();
		}
		
		// Both sizes become half-extents around the picture centre. The example above yields the
		// rect 325,150,475,450.
		imageWidth/=2;
		imageHeight/=2;
		RectF centerRect = new RectF(resRectF.centerX()-imageWidth, resRectF.centerY()-imageHeight, resRectF.centerX()+imageWidth, resRectF.centerY()+imageHeight);
		ZoomRotateEditView zoomEditElement = new ZoomRotateEditImageView(elementImg, centerRect,resRectF.left, resRectF.top);
		zoomEditElement.startFrameWidth = resRectF.width();
		elementsList.add(zoomEditElement);
		zoomEditElement.setBeenSelected(true);
		curActiveElement = elementsList.indexOf(zoomEditElement);
		// On a new element startTimes is still 0, so this call takes 1.0 as its baseline and lays
		// the frame out at unchanged scale.
		zoomEditElement.setZoomTimes(resRectF.left, resRectF.top, 1.0f);
		
		drawResultImage();
		invalidate();
	}
	
	/**
	 * The active element keeps priority if the touch hits any of its areas, handles included.
	 * Otherwise the first element in list order whose move area holds the touch wins, and
	 * elementStartIndex-1 means a miss.
	 */
	private int getCurrentTouched(float[] touch)
	{
		int tag = -1;
		if(curActiveElement<elementStartIndex||curActiveElement>=elementsList.size()||!(elementsList.get(curActiveElement).isTouchIn(touch)))
		{
			tag = elementStartIndex-1;
			for (int i = elementStartIndex; i < elementsList.size(); i++) {
				if (elementsList.get(i).isSelected(touch)) {
					return i;
				}
			}
			return tag;
		}
		return curActiveElement;
	}
	
	void touchBegan(float[] touch)
	{
		int selected = getCurrentTouched(touch);
		if(selected>=elementStartIndex)
		{
			// Switching to a different element deselects all of them first, so at most one stays
			// selected.
			if(selected!=curActiveElement)
			{
				clearSelected();
				curActiveElement = selected;
			}
			if(curActiveElement>=elementStartIndex&&curActiveElement<elementsList.size())
			{
				ZoomRotateEditView curActView = elementsList.get(curActiveElement);
				curActView.touchBegan(touch);//已选择
				curActView.setBeenSelected(true);
			}
		}
		else
		{
			if(curActiveElement>=elementStartIndex&&curActiveElement<elementsList.size())
			{
				elementsList.get(curActiveElement).setBeenSelected(false);
				curActiveElement = elementStartIndex-1;
			}
		}
		
	}
	
	void touchMoved(float[] touch)
	{
		if(curActiveElement>=elementStartIndex&&curActiveElement<elementsList.size())
		{
			elementsList.get(curActiveElement).touchMoved(touch);
		}
	}
	
	void touchEnded(float[] touch)
	{
		if(curActiveElement>=elementStartIndex&&curActiveElement<elementsList.size())
		{	
			elementsList.get(curActiveElement).touchEnded(touch);
			for (int i = 0; i < elementsList.size(); i++) {
				// Only the active element has just handled the lift, so here the list drops an
				// element whose Delete-area lift flagged it.
				if (elementsList.get(i).needRemove) {
					elementsList.remove(i);
					i = 0;
				}
			}
			// After a removal the index is clamped to the last element, or to -1 once the list is
			// empty.
			if (curActiveElement >= elementsList.size()) {
				curActiveElement = elementsList.size() - 1;
			}
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(resBitmap, null,getCurrentRect(), null);
	}

	public void drawResultImage()
	{
		resCanvas.setDrawFilter(flagsDrawFilter);
		// Repainting the base picture erases the previous element pixels before they are drawn
		// again.
		resCanvas.drawBitmap(orginPicture, 0,0,null);

		int selected = -1;
		for (int i = 0; i < elementsList.size(); i++) {
			if(elementsList.get(i).selected){
				selected = i;
			}else{
				ZoomRotateEditView zErectangle = elementsList.get(i);
				zErectangle.onDraw(resCanvas);
			}
		}
		// The selected element is drawn after the others so it and its frame appear on top.
		if (selected >= 0) {
			elementsList.get(selected).onDraw(resCanvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (operationType == state_zoom) {
			handled = super.onTouchEvent(event);
		} else if (operationType == state_editing) {
			// Elements work in resRectF coordinates, so the screen point is converted from
			// currentRect before dispatch.
			float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect, resRectF);
			switch( event.getAction() ) {
			case MotionEvent.ACTION_DOWN: {
				touchBegan(pt); 
				break; 
			}
			case MotionEvent.ACTION_UP: {
				touchEnded(pt); 
				break; 
			}
			case MotionEvent.ACTION_MOVE: {
				touchMoved(pt); 
				break;
			}
			default:{
				break;
			}
			}
			drawResultImage();
			invalidate();
		}

		// Editing mode always reports the event as handled, so the view keeps receiving the rest
		// of the gesture.
		return handled;
	}
	
	@Override
	public void reset() {
		super.reset();
		clearAllElements();
		drawResultImage();
		invalidate();
	}
	
	public void releaseObjects()
	{
		super.releaseObjects();
		for(int i=0;i<elementsList.size();i++)
		{
			elementsList.get(i).releaseObject();
		}
		elementsList.clear();
		elementsList = null;
		System.gc();
		
		mPaint = null;
		// The bitmap is recycled only when it is not the same object as imageDO's modify bitmap.
		// After this call the view cannot draw or edit, since its fields are null.
		if(resBitmap!=null&&resBitmap!=imageDO.getModifyBitmap()&&!resBitmap.isRecycled())
			resBitmap.recycle();
		resCanvas = null;
		resBitmap = null;
		resRectF = null;
		System.gc();
	}

}
