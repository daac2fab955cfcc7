/*
 * Lets the user warp a picture by dragging on it. The picture is drawn through a 31 by 31 grid of
 * mesh vertices, and each drag in lift mode pushes those vertices along the drag line and redraws
 * the result bitmap. Touch events either go to the base class for zoom and pan or, in lift mode,
 * record a start and end point that onDraw shows as two circles joined by a line. Releasing the
 * finger saves a copy of the vertices for undo, sets the lifting state and starts a background
 * thread that warps in steps. That thread posts to two handlers, one to repaint after each step
 * and one to clear the lifting state. While lifting, the overridden touch handlers, mode changes
 * and undo do nothing, so the UI thread leaves the mesh alone while the thread works on it.
 */
package com.solvalix.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.FTColorFXJNI;
import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalixPro.R;

import java.util.Stack;

public class FaceLiftWithThreadView extends TapDetectingView {
	private static final int paintstate_none = 0,
			paintstate_moving = 1, 
			paintstate_lifting = 2;
	private static final int state_zoom = 0, state_facelift = 1;

	private static final int WIDTH = 30;
	private static final int HEIGHT = 30;
	/**
	 * A 30 by 30 cell grid has 31 by 31 = 961 vertices, so each vertex array below holds 1922
	 * floats as x,y pairs.
	 */
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);
	private static FTColorFXJNI fxJNI = new FTColorFXJNI();
	/**
	 * mVerts holds the current warped vertex positions drawn by drawBitmapMesh, and mOrig holds
	 * the positions passed to the native warp as its reference grid.
	 */
	private float[] mVerts = new float[COUNT * 2];
	private float[] mOrig = new float[COUNT * 2];
	private final Matrix mMatrix = new Matrix();
	private final Matrix mInverse = new Matrix();

	private PointF startPoint = new PointF();
	private PointF endPoint = new PointF();
	/**
	 * Last point the warp reached, in mesh coordinates; each step warps from here to the next
	 * point along the drag.
	 */
	private float[] previousLacation = new float[2];

	private int operationType = state_zoom;

	protected Canvas resCanvas = null;
	protected Bitmap resBitmap = null;
	protected RectF resRectF = null;

	private Paint linePaint = new Paint();
	private int paintState = paintstate_none;
	private float brushSize = 50f;

	Path mPath = new Path();
	private RectF processingRect = new RectF();

	/**
	 * Undo history of vertex snapshots, pushed when a lift starts and popped by undoAction.
	 */
	private Stack<float[]> optionsList = new Stack<float[]>();

	boolean showSizeCircle = false;

	public FaceLiftWithThreadView(Context context) {
		super(context);

		// 初始化操作图层
		resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		resCanvas = new Canvas(resBitmap);
		resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
		initMarix(resRectF);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The label box spans the middle half of the view and is 20 pixels tall, its bottom one
		// sixth of the height above the bottom; a 480 wide view gives left 120 and right 360.
		processingRect.left = (right - left) / 4;
		processingRect.right = processingRect.left + (right - left) / 2;
		processingRect.bottom = bottom - (bottom - top) / 6;
		processingRect.top = processingRect.bottom - 20;
		drawResultImage();
		invalidate();
	}

	public void setBrushSize(float value) {
		this.brushSize = value;
		invalidate();
	}

	public void setShowSizeCircle(boolean show) {
		this.showSizeCircle = show;
		invalidate();
	}

	// 设置网格移动后的位置
	private void setXY(float[] array, int index, float x, float y) {
		// Vertex i uses slots 2i and 2i+1, matching the layout drawBitmapMesh expects.
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	// 初始化网格
	private void initMarix(RectF frameRect) {
		final float w = frameRect.width();
		final float h = frameRect.height();
		int index = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			// Rows are spread evenly; for a frame 600 high starting at 0, row 15 sits at y 300 and
			// row 30 at the bottom edge.
			float fy = frameRect.top + h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = frameRect.left + w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				index += 1;
			}
		}

		// Both matrices are identity, so the inverse mapping in the thread leaves points
		// unchanged; screen to image conversion is done by FTMathUtil instead.
		mMatrix.setTranslate(0, 0);
		mMatrix.invert(mInverse);
	}

	public void drawResultImage() {
		// Paints the mesh-warped picture onto resBitmap; it is called on the UI thread and from
		// the worker thread after every warp step.
		resCanvas.concat(mMatrix);
		resCanvas.clipRect(resRectF);
		resCanvas.drawBitmapMesh(orginPicture, WIDTH, HEIGHT, mVerts, 0, null,
				0, null);
	}

	private void paintMovingCircle(Canvas canvas) {
		// 阴影逆时针圆
		linePaint.setStyle(Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		// Each shape is drawn twice, first in translucent black offset by one pixel as a shadow,
		// then in colour on top.
		mPath.addCircle(startPoint.x + 1, startPoint.y + 1, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		// 绿色逆时针圆
		linePaint.setColor(0xFF00FF00);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(startPoint.x, startPoint.y, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		// 阴影线
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.moveTo(startPoint.x + 1, startPoint.y + 1);
		mPath.lineTo(endPoint.x + 1, endPoint.y + 1);
		canvas.drawPath(mPath, linePaint);
		// 黄线
		linePaint.setColor(0xFFFFFF00);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.moveTo(startPoint.x, startPoint.y);
		mPath.lineTo(endPoint.x, endPoint.y);
		canvas.drawPath(mPath, linePaint);
		// 移动果点
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(endPoint.x + 1, endPoint.y + 1, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		// 加一个黄色果点
		linePaint.setColor(Color.YELLOW);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(endPoint.x, endPoint.y, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}

	void paintLiftingText(android.graphics.Canvas canvas) {
		// 阴影
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x88000000);
		canvas.drawRoundRect(processingRect, 10, 10, linePaint);
		// 文字底色
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0x88000000);
		canvas.drawRoundRect(processingRect, 10, 10, linePaint);
		// 文字
		linePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setTextSize(14);
		linePaint.setColor(Color.WHITE);
		canvas.drawText(getContext().getString(R.string.processing_no),
				processingRect.centerX(),
				processingRect.bottom - 5, linePaint);
	}

	void paintSizeCircle(android.graphics.Canvas canvas) {
		// 阴影逆时针圆
		linePaint.setStyle(Style.STROKE);
		linePaint.setColor(0x88000000);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f + 1, getHeight() / 2f + 1, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
		// 绿色逆时针圆
		linePaint.setColor(0xFF00FF00);
		linePaint.setStrokeWidth(2);
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, brushSize,
				Direction.CCW);
		canvas.drawPath(mPath, linePaint);
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	// Draw the result image
    	canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);

		if (paintState == paintstate_moving)
			paintMovingCircle(canvas);
		else if (paintState == paintstate_lifting)
			paintLiftingText(canvas);

		if (showSizeCircle) {
			paintSizeCircle(canvas);
		}
	}

	@Override
	public Bitmap saveCurrentImage() {
		return resBitmap;
	}

	public void changeOperationType(int type) {
		if (paintState != paintstate_lifting)
			operationType = type;
	}

	private void warp(float src[], float dst[]) {
		// Converts the brush radius from screen pixels to image pixels; a brush of 50 on an image
		// 1000 wide shown 500 wide gives 100.
		float radiance = brushSize * resRectF.width() / currentRect.width();
		fxJNI.FaceLiftwarp(mOrig, mVerts, src, dst, radiance, COUNT);
	}

	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		if (paintState != paintstate_lifting) {
			if (operationType == state_zoom)
				super.oneFingerTouchBegan(event);
			else if (operationType == state_facelift) {
				paintState = paintstate_moving;
				startPoint.x = event.getX();
				startPoint.y = event.getY();
				endPoint.x = event.getX();
				endPoint.y = event.getY();
			}
			invalidate();
		}
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		if (paintState != paintstate_lifting) {
			if (operationType == state_zoom)
				super.oneFingerTouchMove(event);
			else if (operationType == state_facelift) {
				endPoint.x = event.getX();
				endPoint.y = event.getY();
			}
			invalidate();
		}
	}

	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		if (paintState != paintstate_lifting) {
			if (operationType == state_zoom)
				super.oneFingerTouchEnd(event);
			else if (operationType == state_facelift && (endPoint.x != startPoint.x || endPoint.y != startPoint.y)) {
				paintState = paintstate_lifting;

				// save mVerts for undo action
				float[] newVerts = mVerts.clone();
				optionsList.push(newVerts);
				// Index 0 is never removed, so the oldest snapshot survives; a seventh push drops
				// the second oldest and leaves six.
				if (optionsList.size() > 6)
					optionsList.removeElementAt(1);

				DealWithFaceLiftThread dealThread = new DealWithFaceLiftThread();
				dealThread.start();
			}

			invalidate();
		}
	}

	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		if (paintState != paintstate_lifting && operationType == state_zoom)
				super.twoFingerTouchMove(event);
	}

	@Override
	public void twoFingerTouchEnd(MotionEvent event) {
		if (paintState != paintstate_lifting && operationType == state_zoom)
				super.twoFingerTouchEnd(event);
	}

	public void undoAction() {
		if (!optionsList.isEmpty() && paintState != paintstate_lifting) {
			mVerts = optionsList.pop();
			// The restored mesh also becomes the reference grid, so later warps start from it.
			System.arraycopy(mVerts, 0, mOrig, 0, mVerts.length);
			drawResultImage();
			invalidate();
		}
	}

	@Override
	public void reset() {
		super.reset();
		optionsList.clear();
		// Refills both vertex arrays with the regular grid, undoing every warp.
		initMarix(resRectF);
		drawResultImage();
		invalidate();
	}

    /**
     * Both handlers are built with the no-argument constructor, so their messages run on the
     * thread that created this view, where invalidate may be called.
     */
    private Handler redrawResImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	invalidate();
			if (viewDelegate != null)
				viewDelegate.setHasEdited();
        }
    };

    private Handler dealDownImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			paintState = paintstate_none;
			invalidate();
        }
    };

    private class DealWithFaceLiftThread extends Thread {

		@Override
		public void run() {
			// apply processing to selected part.
			float[] startpt = FTMathUtil.coverPointInRectToRect(startPoint.x, startPoint.y, currentRect, resRectF);
			float[] endpt = FTMathUtil.coverPointInRectToRect(endPoint.x, endPoint.y, currentRect, resRectF);
			float dis = FTMathUtil.distanceBetweenPoint(startpt, endpt);
			float angle = FTMathUtil.PolarPosition(new PointF(startpt[0], startpt[1]), new PointF(endpt[0], endpt[1]));
			previousLacation[0] = startpt[0];
			previousLacation[1] = startpt[1];
			mInverse.mapPoints(previousLacation);

			float[] pt = new float[2];
			try {
				// The drag is walked in 10 pixel steps and d must stay below dis; for dis 35 the
				// steps land at 10, 20 and 30, and a drag of 10 or less warps nothing.
				for (float d = 10f; d < dis; d += 10) {
					
					pt[0] = startpt[0] + FloatMath.cos(angle) * d;
					pt[1] = startpt[1] + FloatMath.sin(angle) * d;
					mInverse.mapPoints(pt);
					// Each step pushes vertices near previousLacation toward pt within the scaled
					// brush radius.
					warp(previousLacation, pt); // processing ： face lift to the origin image by use of endPoint.
					
					drawResultImage();
					
					// The point just reached becomes the start of the next step, so the steps form
					// one chain along the drag.
					previousLacation[0] = pt[0];
					previousLacation[1] = pt[1];
					
	                Message msg=new Message();
	                redrawResImageHandler.sendMessage(msg);
					
				}
				// This pause runs once after all steps, not between them.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	                    
            Message msg2=new Message();
            // Sent even after an interruption, so the lifting state is always cleared and touch
            // input works again.
            dealDownImageHandler.sendMessage(msg2);
		}
    	
    }
}
