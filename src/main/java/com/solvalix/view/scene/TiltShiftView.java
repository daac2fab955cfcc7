/*
 * Produces a tilt-shift look. A processed copy of the picture is painted into mBitmap, and then a
 * gradient circle or band is drawn over it with XOR paint, which clears that layer where the shape
 * is opaque. The original is then drawn into resBitmap with mBitmap laid over it, so the original
 * shows through the cleared focus area. In zoom mode touches go to TapDetectingView. In linear and
 * circular modes a ZoomAreaController decides from touchBegan whether a gesture moves or reshapes
 * the focus area or falls back to the base class.
 */
package com.solvalix.view.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.service.FTColorFXService;
import com.solvalix.util.CircularZoomAreaController;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.LinearZoomAreaController;
import com.solvalix.util.ZoomAreaController;
import com.solvalix.util.ZoomAreaControllerState;
import com.solvalix.view.base.TapDetectingView;

public class TiltShiftView extends TapDetectingView {
	
	public enum TiltShiftOperationType
	{
		zoom,
		linear,
		circular;
	}
	
	/**
	 * Effect layer that the focus shape is cut out of; it has the same pixel size as the original.
	 */
	protected Bitmap mBitmap;
    protected Canvas mCanvas;
    protected Path mPath;
    protected Paint mPaint;
    
    /**
     * Processed copy painted as the effect layer; when it is null the original is used.
     */
    Bitmap blurBitmap = null;
	
    Canvas resCanvas = null;
    Bitmap resBitmap = null;
    protected RectF resRectF = null;
    
    ZoomAreaController zoomController = null;
    
    private TiltShiftOperationType operationType = TiltShiftOperationType.zoom;
    
    FTColorFXService fxService;
	
    public TiltShiftView(Context context) {
		super(context);
		fxService = new FTColorFXService(context);
		
		// Both buffers take the original's pixel size, so resRectF is the coordinate space for
		// controllers and touches.
		this.resBitmap = Bitmap.createBitmap(this.orginPicture.getWidth(), this.orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		this.resCanvas = new Canvas(this.resBitmap);
		this.resRectF = new RectF(0, 0, this.resBitmap.getWidth(), this.resBitmap.getHeight());
		this.resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);
		
		mBitmap = Bitmap.createBitmap(this.orginPicture.getWidth(), this.orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(this.orginPicture, 0, 0, null);
        
        // The result comes from fxService for effect id 1002 with value 4.
        blurBitmap = fxService.getEffectedImageByImageWithValue(1002, this.orginPicture, 4);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        // With XOR, a fully opaque source clears opaque destination pixels and a partly
        // transparent source clears them partly, which gives the focus area its soft edge.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	// getCurrentRect from the base class decides where and how large the result appears.
    	canvas.drawBitmap(this.resBitmap, null, this.getCurrentRect(), null);
    }
    
    public Bitmap saveCurrentImage()
	{
    	// Redrawing without the controller overlay keeps handles out of the saved image.
    	this.drawResultImage(false);
    	
		return this.resBitmap;
	}
    
    public void changeOperationType(TiltShiftOperationType operationType) 
    {
    	// Every controller starts at the image centre with radius 100. Switching to zoom leaves
    	// resBitmap as last drawn and keeps the controller, so a save there keeps the focus.
    	this.operationType = operationType;
    	if (this.operationType == TiltShiftOperationType.zoom) {
		}
    	if (this.operationType == TiltShiftOperationType.circular) {
			// A new controller starts at the centre, discarding any earlier focus position.
			this.zoomController = null;
			this.zoomController = new CircularZoomAreaController(new float[]{this.resRectF.centerX(), this.resRectF.centerY()}, 100.0f);
		}
    	else if (this.operationType == TiltShiftOperationType.linear) {
			this.zoomController = null;
			this.zoomController = new LinearZoomAreaController(new float[]{this.resRectF.centerX(), this.resRectF.centerY()}, 100.0f);
		}
    	
    	if (this.zoomController != null) {
    		this.drawResultImage(true);
    		this.invalidate();
		}
	}
    
    public void oneFingerTouchBegan(MotionEvent event) 
    {
    	if (this.operationType == TiltShiftOperationType.zoom) {
			super.oneFingerTouchBegan(event);
		}
    	else {
    		// The touch is mapped from the on-screen rect into bitmap coordinates, where the
    		// controller lives.
    		float pt[] = FTMathUtil.coverPointInRectToRect(
					event.getX(), 
					event.getY(), 
					this.currentRect, 
					this.resRectF
					);
    		
    		// touchBegan sets the state that oneFingerTouchMove reads; a touch outside the
    		// controller goes to the base class.
    		ZoomAreaControllerState touchState = this.zoomController.touchBegan(pt);
    		if (touchState == ZoomAreaControllerState.TOUCH_OUTSIDE) {
				super.oneFingerTouchBegan(event);
			}
    		else if (touchState == ZoomAreaControllerState.MOVING) {
    			pt[0] = this.zoomController.centerPoint[0];
    			pt[1] = this.zoomController.centerPoint[1];
    			
    			// Only the MOVING state redraws on touch down; other states redraw on the first
    			// move.
    			this.drawResultImage(true);
			}
    		
    		this.invalidate();
		}

    }
    
    private void drawResultImage(boolean drawController)
    {
    	// Each render starts from a fresh effect layer, so earlier cut-outs do not accumulate.
    	if (this.blurBitmap != null) {
    		this.mCanvas.drawBitmap(this.blurBitmap, 0, 0, null);
		}
    	else {
    		this.mCanvas.drawBitmap(this.orginPicture, 0, 0, null);
		}
    	
    	if (this.zoomController instanceof CircularZoomAreaController) {
    		// White at the centre fading to transparent at currentRadius; the circle is drawn only
    		// to that radius, so the MIRROR tiling beyond it is never painted.
    		RadialGradient shader = new RadialGradient(
    				this.zoomController.centerPoint[0], 
    				this.zoomController.centerPoint[1], 
    				this.zoomController.currentRadius, 
    				0xFFFFFFFF, 
    				0x00FFFFFF, 
    				Shader.TileMode.MIRROR);
    		mPaint.setShader(shader);
    		mCanvas.drawCircle(this.zoomController.centerPoint[0], 
    				this.zoomController.centerPoint[1], 
    				this.zoomController.currentRadius, 
    				mPaint);
		}
        else if (this.zoomController instanceof LinearZoomAreaController) {
        	// Transparent, opaque, transparent across the vertex points, drawn as a line of width
        	// 2×currentRadius, so the sharpest strip runs along the middle of the band.
        	int[] colors1 = new int[] { 0x00FFFFFF, 0xFFFFFFFF, 0x00FFFFFF};
        	LinearGradient shader = new LinearGradient(
        			this.zoomController.vertexPoints[0], 
        			this.zoomController.vertexPoints[1], 
        			this.zoomController.vertexPoints[2], 
        			this.zoomController.vertexPoints[3], 
    				colors1,
    				null,
    				Shader.TileMode.MIRROR);
    		mPaint.setShader(shader);
    		mPaint.setStrokeWidth(this.zoomController.currentRadius * 2);
    		float line[] = ((LinearZoomAreaController)this.zoomController).getCurrentLine(this.resRectF);
    		mCanvas.drawLine(line[0], line[1], line[2], line[3], mPaint);
		}
    	// The original goes down first and the masked effect layer goes on top, so the cleared
    	// areas show the original.
    	this.resCanvas.drawBitmap(this.orginPicture, 0, 0, null);
    	this.resCanvas.drawBitmap(this.mBitmap, 0, 0, null);
    	if (drawController) {
    		this.zoomController.onDraw(this.resCanvas, this.resRectF);
		}
    }
    
    public void oneFingerTouchMove(MotionEvent event) 
    {
    	if (this.operationType == TiltShiftOperationType.zoom) {
    		super.oneFingerTouchMove(event);
		}
    	else {
    		float pt[] = FTMathUtil.coverPointInRectToRect(
					event.getX(), 
					event.getY(), 
					this.currentRect, 
					this.resRectF
					);
    		// Reads the state stored by touchBegan rather than testing the new point.
    		ZoomAreaControllerState touchState = this.zoomController.currentControllerState;
    		if (touchState == ZoomAreaControllerState.TOUCH_OUTSIDE) {
				super.oneFingerTouchMove(event);
			}
    		else {
    			if (touchState == ZoomAreaControllerState.MOVING) {
    				this.zoomController.touchMoved(pt);
    				pt[0] = this.zoomController.centerPoint[0];
    				pt[1] = this.zoomController.centerPoint[1];
    				this.drawResultImage(true);
				}
    			else if (touchState == ZoomAreaControllerState.ZOOMING_ROTATING) {
    				this.zoomController.touchMoved(pt);
    				pt[0] = this.zoomController.centerPoint[0];
    				pt[1] = this.zoomController.centerPoint[1];
    				this.drawResultImage(true);
				}
    			
			}
    		this.invalidate();
		}
    }
    
    @Override
    public void oneFingerTouchEnd(MotionEvent event) 
    {
    	// Outside zoom mode the controller is not told that the gesture ended; the view only
    	// repaints.
    	if (this.operationType == TiltShiftOperationType.zoom) {
    		super.oneFingerTouchEnd(event);
    	}
    	else {
    		
    		this.invalidate();
    	}
    }
    
    public void reset()
    {
    	// changeOperationType may first redraw with the old controller. The controller is then
    	// dropped and both buffers are repainted with the original, which leaves no focus area.
    	super.reset();
    	
    	this.changeOperationType(TiltShiftOperationType.zoom);
    	this.zoomController = null;
    	
    	mCanvas.drawBitmap(this.orginPicture, 0, 0, null);
    	resCanvas.drawBitmap(this.orginPicture, 0, 0, null);
        
        invalidate();
    }
}
