/*
 * Composes the original picture, placed in defaultImageRect and rotated by rotateAngle, under a
 * cover bitmap into the offscreen resBitmap, and onDraw stretches that bitmap into coverRect on
 * screen. Touch points are mapped from coverRect space into resRect space with
 * FTMathUtil.coverPointInRectToRect, so every image edit happens in offscreen coordinates. A touch
 * that begins inside rotateRect rotates and scales the picture around its centre, and any other
 * touch drags it. Each change repaints resCanvas through drawEditingImage. setSceneCoverView must
 * supply coverBitmap before the first layout, because that layout builds resBitmap from the
 * cover's size.
 */
package com.solvalix.view.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalixPro.R;

public class SceneView extends TapDetectingView {
	/**
	 * Bounds of resBitmap with origin (0,0); defaultImageRect and rotateRect use this coordinate
	 * space.
	 */
	RectF resRect = null;
	Bitmap resBitmap = null;
	Canvas resCanvas = null;
	
	/**
	 * Where the picture is drawn inside resBitmap; scaling and dragging change it in place.
	 */
	RectF defaultImageRect = null;
	
	/**
	 * Screen area that resBitmap is stretched into; calcuateRectOfPicture derives it from
	 * coverBitmap, screenRect and two margins of 20.
	 */
	RectF coverRect = null;
	RectF screenRect = null;
	
	Bitmap coverBitmap = null;

	//----image econtroller begin
	//----rotate
	float rotateAngle = 0.0f;
	/**
	 * Square hit area of the rotate handle in resRect coordinates, 80 units wide.
	 */
	RectF rotateRect = new RectF();
	Bitmap rotateBitmap;
	/**
	 * Rotate handle in view coordinates, sized to rotateBitmap; while it is null onDraw draws no
	 * handle.
	 */
	RectF rotateRectOnScreen;
	//----image econtroller end
	boolean isRotating;
	/**
	 * Finger angle around the picture centre, in degrees, from the previous rotate event.
	 */
	double prevAng ;
	
	public SceneView(Context context) {
		super(context);
		this.rotateBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fac_handle_rotate);
		// flagsDrawFilter turns on anti-aliasing and bitmap filtering for any canvas it is set on.
		this.flagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout sets screenRect; later layouts with new bounds leave it unchanged.
		if (screenRect == null) {
			this.setViewRect(new RectF(left, top, right, bottom));
			this.invalidate();
		}
	}
	
	private void setViewRect(RectF viewRect)
	{
		if (this.screenRect == null) {
			this.screenRect = new RectF(viewRect);
		}
		this.screenRect.set(viewRect);
		this.refreshCoverRect();
	}
	
	private void refreshCoverRect()
	{
		// The offscreen size is the cover's pixel size treated as dip and converted, so resRect
		// and coverRect differ in scale.
		int w = this.coverBitmap.getWidth();
		int h = this.coverBitmap.getHeight();
		w = DisplaySupport.dipToPx(getContext(), w);
		h = DisplaySupport.dipToPx(getContext(), h);
		
		this.coverRect = ProjectUtil.calcuateRectOfPicture(this.coverBitmap, this.screenRect, 20, 20);
		// Seeded from coverRect only when setSceneCoverView has not already placed the picture.
		if (this.defaultImageRect == null) {
			this.defaultImageRect = new RectF(this.coverRect);
		}
		
		// resrect
		if (this.resBitmap != null && this.resBitmap.isRecycled() == false) {
			this.resBitmap.recycle();
			this.resBitmap = null;
			this.resCanvas = null;
			this.resRect = null;
		}
		System.gc();
		this.resBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		this.resCanvas = new Canvas(this.resBitmap);
		this.resRect = new RectF(0, 0, w, h);
		this.resCanvas.drawColor(0xFFFFFFFF);
		this.resCanvas.setDrawFilter(this.flagsDrawFilter);
		this.drawEditingImage(this.resCanvas);
		
		this.invalidate();
	}
	
	public void releaseObjects() {
		super.releaseObjects();
		// resBitmap is left alone when it is the same object as the image's modify bitmap.
		if (this.resBitmap != null && this.resBitmap != this.imageDO.getModifyBitmap() && this.resBitmap.isRecycled() == false) {
			this.resBitmap.recycle();
			this.resBitmap = null;
			this.resCanvas = null;
			this.resRect = null;
		}
		if (this.coverBitmap != null && this.coverBitmap.isRecycled() == false) {
			this.coverBitmap.recycle();
			this.coverBitmap = null;
		}
		if (this.rotateBitmap != null && this.rotateBitmap.isRecycled() == false) {
			this.rotateBitmap.recycle();
			this.rotateBitmap = null;
		}
		
		System.gc();
	}



	/**
	 * Recycles the previous cover, then fits the picture so it fills defaultRect, which defaults
	 * to 320x480 dip. The larger of the two scale factors is taken. With defaultRect 320x480 and a
	 * 640x480 picture, tx=0.5 and ty=1.0, giving h=480 and w=640, so x=160-320=-160 and the rect
	 * is (-160,0,480,480), centred on defaultRect.
	 */
	public void setSceneCoverView(Bitmap pic, RectF defaultRect)
	{
		if (this.coverBitmap != null && this.coverBitmap.isRecycled() == false) {
			this.coverBitmap.recycle();
			this.coverBitmap = null;
			System.gc();
		}
		this.coverBitmap = pic;
		if (defaultRect == null)
		{
			defaultRect = new RectF(0, 0, DisplaySupport.dipToPx(getContext(), 320), DisplaySupport.dipToPx(getContext(), 480));
		}
		
		//calculate defaultImageRect
		float tx, ty;

		tx = defaultRect.width() / this.getOrginPicture().getWidth();
		ty = defaultRect.height() / this.getOrginPicture().getHeight();

		float w, h;
		if (tx > ty) {
			w = defaultRect.width();
			h = tx * this.getOrginPicture().getHeight();
		}
		else {
			h = defaultRect.height();
			w = ty * this.getOrginPicture().getWidth();
		}
		float x = defaultRect.centerX() - (w / 2);
		float y = defaultRect.centerY() - (h / 2);
		
		this.defaultImageRect = new RectF(x, y, x + w, y + h);
		this.rotateAngle = 0.0f;
		
		// refresh resRect
		if (this.screenRect != null) {
			this.refreshCoverRect();
		}
	}
	
	/**
	 * Only the picture is rotated; the cover is drawn unrotated over the whole of resRect
	 * afterwards, so the picture shows only through the cover's transparent areas.
	 */
	private void drawEditingImage(Canvas canvas)
	{
		canvas.drawColor(0xFFFFFFFF);
		canvas.save();
		canvas.rotate(this.rotateAngle, defaultImageRect.centerX(), defaultImageRect.centerY());
		canvas.drawBitmap(this.getOrginPicture(), null, defaultImageRect, null);
		canvas.rotate(-this.rotateAngle, defaultImageRect.centerX(), defaultImageRect.centerY());
		canvas.restore();
		
		canvas.drawBitmap(this.coverBitmap, null, this.resRect, null);
		
	}
	
	//----对cover粒度的操作----
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the first layout has created resBitmap.
		if (this.screenRect != null){
			canvas.setDrawFilter(this.flagsDrawFilter);
			canvas.drawBitmap(this.resBitmap, null, this.coverRect, null);
			
			// The handle is hidden while a drag or rotation is in progress.
			if (this.oneFingerMoveStart == false && this.isRotating == false && this.rotateRectOnScreen != null) {
				canvas.drawBitmap(this.rotateBitmap, null, this.rotateRectOnScreen, null);
			}
		}
	}

	public void showRotateButton()
	{
		this.refreshRotate();
		this.refreshRotateRectOnScreen();
	}

	/**
	 * 使defaultimagerect放大.都是按照resrect的粒度
	 *
	 */
	public void scaleCurrentRect(float times)
	{
		// Scales about the centre. For example, (0,0,100,50) times 2 gives nw=200 and nh=100, with
		// left 0-50=-50 and top 0-25=-25, so the result is (-50,-25,150,75) and the centre (50,25)
		// is unchanged. The handle is not repositioned here.
		float nw = this.defaultImageRect.width() * times;
		float nh = this.defaultImageRect.height() * times;
		float cx = this.defaultImageRect.left - (nw - this.defaultImageRect.width()) / 2.0f;
		float cy = this.defaultImageRect.top- (nh - this.defaultImageRect.height()) / 2.0f;
		float nl = cx;
		float nt = cy;
		float nr = nl + nw;
		float nb = nt + nh;
		this.defaultImageRect.set(nl, nt, nr, nb);
	}

	public void translateCurrentRect(float dx, float dy)
	{
		float l = this.defaultImageRect.left + dx;
		float t = this.defaultImageRect.top + dy;
		float r = this.defaultImageRect.right + dx;
		float b = this.defaultImageRect.bottom + dy;
		this.defaultImageRect.set(l, t, r, b);
		// The handle follows the picture after each drag step.
		this.refreshRotate();
		this.refreshRotateRectOnScreen();
	}
	
	/**
	 * 根据resRect和coverRect的映射关系，把rotate的资源转换成屏幕能够绘制的粒度
	 * 
	 */
	private void refreshRotateRectOnScreen()
	{
		// Only the handle's centre is mapped to the screen; the icon keeps rotateBitmap's pixel
		// size at any cover scale.
		float pt[] = FTMathUtil.coverPointInRectToRect(rotateRect.centerX(), rotateRect.centerY(), this.resRect, this.coverRect);
		
		pt[0] -= ( this.rotateBitmap.getWidth() / 2.0f );
		pt[1] -= ( this.rotateBitmap.getHeight() / 2.0f );
		
		this.rotateRectOnScreen = new RectF(pt[0], pt[1], pt[0]+this.rotateBitmap.getWidth(), pt[1]+this.rotateBitmap.getHeight());
	}
	
	/**
	 * 
	 * refresh rotate rect.rotate rect、点、的center是跟defaultImageRect和resrect中的center是需要保持一致
	 * 
	 */
	private void refreshRotate()
	{
		// Places the handle half a diagonal from the picture centre, in the direction of the
		// screen centre mapped into resRect. When the two centres are within 5 units, the fixed
		// angle π/4 is used instead; otherwise PolarPosition supplies the angle, which is used as
		// radians.
		float scenter[] = FTMathUtil.coverPointInRectToRect(
				this.screenRect.centerX(), this.screenRect.centerY(), 
				this.coverRect, 
				this.resRect
				);
		
		float rcenter[] = new float[]{defaultImageRect.centerX(), defaultImageRect.centerY()};
		
		// angle使用默认的。
		float angle = (float) (Math.PI / 4 );
		
		// angle计算真实二位平面上的angle
		if (FTMathUtil.distanceBetweenPoint(scenter, rcenter) > 5) {
			angle = FTMathUtil.PolarPosition(rcenter, scenter);
		}
		
		float imagew = defaultImageRect.width();
		float imageh = defaultImageRect.height();
		float dis = FloatMath.sqrt(imagew * imagew + imageh * imageh) / 2.0f;
		// The distance is clamped so that, in screen scale, it stays within half the screen width
		// minus 10. For example, a 300x400 picture gives dis=250; at times=0.5 that is 125 on
		// screen, and with a screen width of 200 the limit of 90 gives dis=180.
		float times = this.coverRect.width() / this.resRect.width();
		float sdis = dis * times;
		if (sdis > (this.screenRect.width() / 2) - 10) {
			dis = (this.screenRect.width() / 2 - 10) / times;
		}
		
		float cx = rcenter[0] + FloatMath.cos(angle) * dis;
		float cy = rcenter[1] + FloatMath.sin(angle) * dis;
		// The hit area is a fixed ±40 in resRect units, independent of the icon's drawn size.
		float rl = cx - (40);
		float rt = cy - (40);
		float rr = cx + (40);
		float rb = cy + (40);
		this.rotateRect.set(rl, rt, rr, rb);
	}
	
	private void resetRotateRect()
	{
		this.refreshRotate();
		
		this.refreshRotateRectOnScreen();
	}
	
	public void oneFingerTouchBegan(MotionEvent event)
	{
		float pt[] = FTMathUtil.coverPointInRectToRect(
				event.getX(), 
				event.getY(), 
				this.coverRect, 
				this.resRect
				);

		//记录，用这个点来处理所有的移动
		this.prevFinger1X = pt[0];
		this.prevFinger1Y = pt[1];
		
		// A touch starting on the handle enters rotate mode and records the starting angle and
		// distance, which oneFingerTouchMove measures changes against.
		if (isInRect(this.prevFinger1X, this.prevFinger1Y, this.rotateRect)) {
			this.isRotating = true;
			float midx = this.defaultImageRect.centerX();
			float midy = this.defaultImageRect.centerY();
		    prevAng = (Math.atan2(midy - prevFinger1Y, midx - prevFinger1X)*180/Math.PI);
		    prevPointsDistance = this.calculateDistance(this.prevFinger1X, this.prevFinger1Y, midx, midy);
		}
		else {
			this.isRotating = false;
		}
		
		this.drawEditingImage(this.resCanvas);
		
		invalidate();
	}
	
	public void oneFingerTouchMove(MotionEvent event)
	{
		float pt[] = FTMathUtil.coverPointInRectToRect(
				event.getX(), 
				event.getY(), 
				this.coverRect, 
				this.resRect
				);
		// While the inherited isMoving flag is set, single-finger moves do nothing.
		if (this.isMoving == false)
		{
			if (this.isRotating)
			{
				float fingerx = pt[0];
				float fingery = pt[1];
				float midx = this.defaultImageRect.centerX();
				float midy = this.defaultImageRect.centerY();
				float distance = this.calculateDistance(fingerx, fingery, midx, midy);
				float ztimes = 1.0f;
				
				// Scale follows the change in finger distance, for example 100 to 120 gives 1.2; a
				// previous distance of zero leaves the scale at 1.
				if (this.prevPointsDistance != 0)
				{
					ztimes = distance / this.prevPointsDistance;
				}
				
				this.scaleCurrentRect(ztimes);
				
				this.prevPointsDistance = distance;
				

				double ang = Math.atan2(midy - fingery, midx - fingerx)*180/Math.PI;
				// The angle change in degrees since the last event accumulates into rotateAngle.
				this.rotateAngle += (ang - prevAng);
				prevAng = ang;
				this.invalidate();
			}
			else 
			{
				// The first move only arms the drag; later moves translate by the offset from the
				// previous point.
				if (this.oneFingerMoveStart) {
					float dx = pt[0] - this.prevFinger1X;
					float dy = pt[1] - this.prevFinger1Y;
					this.translateCurrentRect(dx, dy);
					this.invalidate();
				}
				else {
					this.oneFingerMoveStart = true;
				}
				this.prevFinger1X = pt[0];
				this.prevFinger1Y = pt[1];
			}
			
			this.drawEditingImage(this.resCanvas);

		}
	}
	
	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		// Clearing both flags lets onDraw show the handle again, and the handle is repositioned
		// around the picture.
		this.isRotating = false;
		this.oneFingerMoveStart = false;

		this.resetRotateRect();
		
		this.invalidate();
	}
	
	public boolean isInRect(float x, float y, RectF rect)
	{
		// Strict comparisons, so points on an edge count as outside.
		return (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom);
	}
	
	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		
	}

	public void cancelEditScene() {}
	
	public void saveScene() {}
	
	public void backToEditScene() {}
	
	public void backToShowScrlView() {}
	
	@Override
	public Bitmap saveCurrentImage()
	{
		// Returns the buffer this view keeps drawing into.
		return this.resBitmap;
	}
}
