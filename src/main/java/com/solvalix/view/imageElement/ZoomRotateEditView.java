/*
 * Models one overlay element that can be moved, resized by edge and corner handles, rotated about
 * its center, and deleted. elementFrame is the content rect, and viewFrame wraps it with 54 pixels
 * (36*1.5) on each side. frameView hit-tests the handles on viewFrame and supplies elementFrame as
 * its clip bounds after every resetFrame. Touches are un-rotated by zoomFrameAngle before
 * hit-testing, so handles are found in the element's upright frame. touchBegan picks curEditType
 * and snapshots the start state, touchMoved applies the edit, and touchEnded handles the Delete
 * and Edit areas and resets the type to Non. Subclasses draw and resize the actual content.
 */
package com.solvalix.view.imageElement;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

import com.solvalix.util.FTMathUtil;

/**
 * 移动缩放旋转视图类
 */
public abstract class ZoomRotateEditView {

	ZoomRotateEditFrameView frameView = null;
	
	RectF viewFrame;
	RectF elementFrame;
	float zoomTimes;
	/**
	 * Radians, since it feeds FloatMath.cos and sin; onDraw converts it with PolarToAngle before
	 * passing it to Canvas.rotate, which takes degrees.
	 */
	float zoomFrameAngle;
	/**
	 * The finger angle minus the frame angle when a rotation starts, so the element turns by the
	 * finger's change and does not jump to the finger's angle.
	 */
	float zoomStartAngleOffset;
	PointF center;
	
	PointF startFingerPoint = new PointF();//初始手指位置
	RectF imageViewStartRect= new RectF(); //起始图片位置
	/**
	 * 0 means unset; setZoomTimes then adopts its first times value as the baseline.
	 */
	float startTimes; //起始缩放倍数
	PointF startCenterPoint = new PointF(); //起始中心位置
	
	float clipStartOffsetX;
	float clipStartOffsetY;
	ZoomRotateEditType curEditType;
	boolean selected;
	boolean showAlphaSlider;
	RectF drawElementFrame = new RectF();
	/**
	 * Set by a lift on the Delete area; from then on the element neither draws nor reacts to
	 * touches.
	 */
	boolean needRemove = false;
	public float startFrameWidth;
	/**
	 * Canvas translation applied in onDraw and passed to frameView hit tests.
	 */
	float mOriginX = 0;
	float mOriginY = 0;
	
	public ZoomRotateEditView(RectF frame, float originx, float originy)
	{
		initFrames(frame, originx,originy);
	}
	
	private static final int clipInitCornerWidth = 36;
	private static final int half_clipInitCornerWidth = clipInitCornerWidth/2;
	
	private void initFrames(RectF frame, float originx, float originy)
	{
		mOriginX = originx;
		mOriginY = originy;

		// The frame is padded by 54 on every side, so 325,150,475,450 becomes 271,96,529,504.
		viewFrame = new RectF(frame.left-clipInitCornerWidth*1.5f, frame.top-clipInitCornerWidth*1.5f, frame.right+clipInitCornerWidth*1.5f, frame.bottom+clipInitCornerWidth*1.5f);
		center = new PointF(viewFrame.centerX(), viewFrame.centerY());
		
		startCenterPoint.x = center.x;
		startCenterPoint.y = center.y;
		
		startTimes = 0;
		zoomTimes = 1.0f;
		
		if(frameView==null)
			frameView = new ZoomRotateEditFrameView(viewFrame);
		// elementFrame comes from frameView's clip bounds, not from the frame argument.
		elementFrame = frameView.getClipBounds();

		imageViewStartRect.left = elementFrame.left;
		imageViewStartRect.right = elementFrame.right;
		imageViewStartRect.top = elementFrame.top;
		imageViewStartRect.bottom = elementFrame.bottom;
	}
	
	public abstract void drawElementInRect(Canvas canvas, RectF frame);
	public abstract void resizeElement(RectF frame);
	
	public void onDraw(Canvas canvas)
	{
		if (!needRemove) {
			float angle = FTMathUtil.PolarToAngle(zoomFrameAngle);
			// The translate and rotate are undone in reverse order afterwards, so the shared
			// canvas is left as it was for the next element.
			canvas.translate(mOriginX, mOriginY);
			canvas.rotate(angle, center.x, center.y);
			drawElementInRect(canvas, elementFrame);
			if (selected) {
				frameView.onDraw(canvas);
			}
			canvas.rotate(-angle, center.x, center.y);
			canvas.translate(-mOriginX, -mOriginY);
		}
	}
	
	public void setBeenSelected(boolean isSelected)
	{
		selected = isSelected;
	}
	
	public boolean isSelected(float[] touch)
	{
		boolean result = false;
		if(!needRemove)
		{
			// As in isTouchIn, the touch is rotated into the element frame, and only the Move
			// area counts.
			float[] curLocationPoint = getRotatedPositon(new PointF(touch[0],touch[1]));
			ZoomRotateEditType curType= frameView.getZoomRotateEditTypeWithCurPoint(curLocationPoint, mOriginX, mOriginY);
			if(curType==ZoomRotateEditType.Move)
				result = true;
		}
		return result;
	}
	
	public boolean isTouchIn(float[] touch)
	{
		boolean result = false;
		if(!needRemove)
		{
			float[] curLocationPoint = getRotatedPositon(new PointF(touch[0],touch[1]));
			ZoomRotateEditType curType= frameView.getZoomRotateEditTypeWithCurPoint(curLocationPoint, mOriginX, mOriginY);
			// Any area other than Non counts, including handles outside the content.
			if(curType!=ZoomRotateEditType.Non)
				result = true;
		}
		return result;
	}
	
	public void setZoomTimes(float originx, float originy, float times)
	{
		if(startTimes==0)
			startTimes = times;
		zoomTimes = times;
		// Scaling is relative to the last snapshot. With startTimes 1 and times 2, center
		// (400,300) becomes (800,600), and a 150x300 content rect becomes 300x600.
		float curTimes = zoomTimes/startTimes;
		center.x = startCenterPoint.x*curTimes;
		center.y = startCenterPoint.y*curTimes;
		
		//调整Image大小
		float newImageWidth = imageViewStartRect.width()*curTimes;
		float newImageHeight = imageViewStartRect.height()*curTimes;
		
		
		elementFrame.left = center.x-newImageWidth/2;
		elementFrame.right = center.x+newImageWidth/2;
		elementFrame.top = center.y-newImageHeight/2;
		elementFrame.bottom = center.y+newImageHeight/2;
		
		viewFrame.left = elementFrame.left-clipInitCornerWidth*1.5f;
		viewFrame.top = elementFrame.top-clipInitCornerWidth*1.5f;
		viewFrame.right = elementFrame.right+clipInitCornerWidth*1.5f;
		viewFrame.bottom = elementFrame.bottom+clipInitCornerWidth*1.5f;
		
		frameView.resetFrame(viewFrame);
		elementFrame = frameView.getClipBounds();

		resizeElement(elementFrame);
		// The origin is stored only after the frame is rebuilt.
		mOriginX = originx;
		mOriginY = originy;
	}
	
	private float[] getRotatedPositon(PointF touch)
	{
		float[] curPoint = new float[2];
		// Keeps the distance from center but subtracts zoomFrameAngle from the polar angle, which
		// rotates the touch back into the unrotated frame.
		float dis = FTMathUtil.distanceBetweenPoint(touch, center);
		float angle = FTMathUtil.PolarPosition(center, touch);
		angle-=zoomFrameAngle;
		curPoint[0] = center.x+FloatMath.cos(angle)*dis;
		curPoint[1] = center.y+FloatMath.sin(angle)*dis;
		return curPoint;
	}
	
	public void touchBegan(float[] touch)
	{
		if(!needRemove)
		{
			PointF superLocationPoint = new PointF(touch[0],touch[1]);
			
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);
			curEditType = frameView.getZoomRotateEditTypeWithCurPoint(curLocationPoint, mOriginX, mOriginY);
			if(curEditType==ZoomRotateEditType.Move)
			{
				// viewFrame is always rebuilt around center, so this is the finger's offset from
				// the element center.
				clipStartOffsetX = superLocationPoint.x-viewFrame.centerX();
				clipStartOffsetY = superLocationPoint.y-viewFrame.centerY();
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			else if(curEditType==ZoomRotateEditType.Rotate)
			{
				zoomStartAngleOffset = FTMathUtil.PolarPosition(center, superLocationPoint)-zoomFrameAngle;
			}
			else if(curEditType!=ZoomRotateEditType.Non)
			{
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			// Each gesture snapshots scale, center and content rect, so later moves and scaling
			// measure from here.
			startTimes = zoomTimes;
			
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
			showAlphaSlider = false;
		}
	}
	
	public void touchEnded(float[] touch)
	{

		if(!needRemove)
		{
			PointF superLocationPoint = new PointF(touch[0],touch[1]);
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);
			curEditType = frameView.getZoomRotateEditTypeWithCurPoint(curLocationPoint, mOriginX, mOriginY);
			// The lift point is hit-tested again, so Delete and Edit take effect only if the
			// finger is released over that area.
			frameView.touchEnd();
			if(curEditType==ZoomRotateEditType.Move)
			{
				clipStartOffsetX = superLocationPoint.x-center.x;
				clipStartOffsetY = superLocationPoint.y-center.y;
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			else if(curEditType==ZoomRotateEditType.Rotate)
			{
				zoomStartAngleOffset = FTMathUtil.PolarPosition(center, superLocationPoint)-zoomFrameAngle;
			}
			else if(curEditType==ZoomRotateEditType.Delete)
			{
				needRemove = true;
			}
			else if(curEditType==ZoomRotateEditType.Edit)
			{
				showAlphaSlider = true;
			}
			else if(curEditType!=ZoomRotateEditType.Non)
			{
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			
			zoomStartAngleOffset = FTMathUtil.PolarPosition(center, superLocationPoint)-zoomFrameAngle;
			// Resetting to Non makes later moves do nothing until the next touchBegan.
			curEditType= ZoomRotateEditType.Non;
			startTimes = zoomTimes;
			
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
		}
	}
	
	public void touchMoved(float[] touch)
	{
		if(!needRemove)
		{
			PointF superLocationPoint = new PointF(touch[0],touch[1]);
			float[] curLocationPoint = getRotatedPositon(superLocationPoint);

			if(curEditType==ZoomRotateEditType.Move)
			{
				// The stored offset is preserved. For example, offset (10,-5) with the finger at
				// (300,200) gives center (290,205), and the size is kept.
				center.x = superLocationPoint.x-clipStartOffsetX;
				center.y = superLocationPoint.y-clipStartOffsetY;
				
				float newImageWidth = imageViewStartRect.width();
				float newImageHeight = imageViewStartRect.height();
				
				
				elementFrame.left = center.x-newImageWidth/2;
				elementFrame.right = center.x+newImageWidth/2;
				elementFrame.top = center.y-newImageHeight/2;
				elementFrame.bottom = center.y+newImageHeight/2;
				
				viewFrame.left = elementFrame.left-clipInitCornerWidth*1.5f;
				viewFrame.top = elementFrame.top-clipInitCornerWidth*1.5f;
				viewFrame.right = elementFrame.right+clipInitCornerWidth*1.5f;
				viewFrame.bottom = elementFrame.bottom+clipInitCornerWidth*1.5f;
				
				frameView.resetFrame(viewFrame);
				elementFrame = frameView.getClipBounds();
			}
			else if(curEditType==ZoomRotateEditType.Rotate)
			{
				zoomFrameAngle = FTMathUtil.PolarPosition(center, superLocationPoint)-zoomStartAngleOffset;
			}
			else if(curEditType==ZoomRotateEditType.Delete)
			{
				// A drag that starts on Delete only reports the point to frameView; removal waits
				// for the lift.
				frameView.getDeletingZoomRotateEditTypeWithCurPoint(curLocationPoint, mOriginX, mOriginY);
			}
			else if(curEditType!=ZoomRotateEditType.Non)
			{
				float curOffsetX = 0;
				float curOffsetY = 0;
				float dcur;
				float dstart;
				float angCur;
				float angStart;
				float daltCurX;
				float daltCurY;
				float daltStartX;
				float daltStartY;
				
				dstart = FTMathUtil.distanceBetweenPoint(startFingerPoint, center);
				angStart = FTMathUtil.PolarPosition(center, startFingerPoint);
				
				dcur = FTMathUtil.distanceBetweenPoint(superLocationPoint, center);
				angCur = FTMathUtil.PolarPosition(center, superLocationPoint);
				
				// The start and current finger vectors are projected onto the element's own
				// rotated axes, so handles resize along the element's sides at any angle.
				daltStartX = dstart*FloatMath.cos(angStart-zoomFrameAngle);
				daltCurX = dcur*FloatMath.cos(angCur-zoomFrameAngle);
				daltStartY = dstart*FloatMath.sin(angStart-zoomFrameAngle);
				daltCurY = dcur*FloatMath.sin(angCur-zoomFrameAngle);
				
				
				if(curEditType==ZoomRotateEditType.Up||curEditType==ZoomRotateEditType.UpLeft||curEditType==ZoomRotateEditType.UpRight)
					curOffsetY = daltStartY-daltCurY;
				else if(curEditType==ZoomRotateEditType.Down||curEditType==ZoomRotateEditType.DownLeft||curEditType==ZoomRotateEditType.DownRight)
				{
					curOffsetY = daltCurY-daltStartY;
				}
				
				if(curEditType==ZoomRotateEditType.Left||curEditType==ZoomRotateEditType.UpLeft||curEditType==ZoomRotateEditType.DownLeft)
					curOffsetX = daltStartX-daltCurX;
				else if(curEditType==ZoomRotateEditType.Right||curEditType==ZoomRotateEditType.UpRight||curEditType==ZoomRotateEditType.DownRight)
				{
					curOffsetX = daltCurX-daltStartX;
				}
				//获取到X 偏移和Y偏移，都加到elementFrame上
				float newCornerWidth = clipInitCornerWidth*1.5f;
				float elementGap = newCornerWidth;
				// The content stays centred, so the offset is applied on both sides. A 150-wide
				// content dragged 10 to the right gives 150+108+20, which is 278.
				float newWidth = elementFrame.width()+2*elementGap+2*curOffsetX;
				float newHeight = elementFrame.height()+2*elementGap+2*curOffsetY;
				float widthDiff,heightDiff;
				if(newWidth<72)
				{
					newWidth = 72;
					widthDiff = (newWidth-elementFrame.width())/2;
				}
				
				if(newHeight<72)
				{
					newHeight = 72;
					heightDiff = (newHeight-elementFrame.height())/2;
				}
				// Together with the 72 floor, this keeps viewFrame at least 108 (2*54) wide and
				// high.
				newWidth = Math.max(newWidth, newCornerWidth*2);
				newHeight = Math.max(newHeight, newCornerWidth*2);

				viewFrame.left = center.x-newWidth/2;
				viewFrame.top = center.y-newHeight/2;
				viewFrame.right = center.x+newWidth/2;
				viewFrame.bottom = center.y+newHeight/2;

				frameView.resetFrame(viewFrame);
				elementFrame = frameView.getClipBounds();
				resizeElement(elementFrame);
				// The start point advances on every move, so each offset is incremental rather
				// than cumulative.
				startFingerPoint.x = superLocationPoint.x;
				startFingerPoint.y = superLocationPoint.y;
			}
			
			// The snapshot is refreshed after every move, whatever the edit type.
			startTimes = zoomTimes;
			
			startCenterPoint.x = center.x;
			startCenterPoint.y = center.y;
			
			imageViewStartRect.left = elementFrame.left;
			imageViewStartRect.right = elementFrame.right;
			imageViewStartRect.top = elementFrame.top;
			imageViewStartRect.bottom = elementFrame.bottom;
		}
	}
	
	public void releaseObject()
	{
		// After this the element is unusable, since its geometry and frame view are null.
		frameView.releaseObject();
		frameView = null;
		startFingerPoint = null;
		imageViewStartRect= null;
		startCenterPoint = null;
		viewFrame = null;
		elementFrame = null;
		drawElementFrame = null;
		center = null;
		System.gc();
	}
}
