/*
 * Puts frames around a photo held in the inherited resultPicture and its resultCanvas. Normal and
 * texture frames stretch one frame bitmap over the whole picture after redrawing the original
 * underneath. Album frames tile eight edge and corner pieces around a shrunken copy of
 * resultPicture into albumImg. Once hasAlbum is set, onDraw and saveCurrentImage use albumImg
 * instead. The touch callbacks are empty, so the view ignores gestures. Album pieces come from
 * assets or a folder, and are recycled before each reload and in releaseObjects.
 */
package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;

public class FrameView extends TapDetectingView {

	/**
	 * Set only by drawAlbumFrame; nothing in this class clears it.
	 */
	boolean hasAlbum = false;
	Bitmap albumImg;
	Bitmap leftTopImg;
	Bitmap topImg;
	Bitmap rigtTopImg;
	Bitmap leftImg;
	Bitmap rightImg;
	Bitmap leftBottomImg;
	Bitmap bottomImg;
	Bitmap rightBottomImg;
	/**
	 * Draws into albumImg; created in the constructor only when orginPicture is non-null.
	 */
	Canvas albumCanvas ;
	
	@Override
	public void oneFingerTouchBegan(MotionEvent event) {}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {}
	
	@Override
	public void oneFingerTouchEnd(MotionEvent event) {}

	@Override
	public void twoFingerTouchMove( MotionEvent event) {}

	@Override
	public void twoFingerTouchEnd(MotionEvent event) {}
	
	/**
	 * Redraws the original first so any earlier frame is erased, then stretches framePic over the
	 * full picture. framePic is recycled afterwards, so the caller must not use it again. If an
	 * album frame is active, it is rebuilt around the new result.
	 */
	public void makeNormalFrame( Bitmap framePic , Context context ) {
		 
		RectF rect = new RectF();
		rect.set(0, 0, resultPicture.getWidth(), resultPicture.getHeight());
		resultCanvas.drawBitmap( getOrginPicture() , null , rect , null );
		resultCanvas.drawBitmap( framePic , null , rect , null );
		
		if( framePic != null && !framePic.isRecycled()) 
			framePic.recycle();
		
		if( hasAlbum ) 
			drawAlbumFrame();
			
		invalidate();
	}
	 
	/**
	 * Same steps as makeNormalFrame.
	 */
	public void makeTextureFrame( Bitmap framePic , Context context ) {
		
		RectF rect = new RectF();
		rect.set(0, 0, resultPicture.getWidth(), resultPicture.getHeight());
		resultCanvas.drawBitmap( getOrginPicture() , null , rect , null );
		resultCanvas.drawBitmap( framePic , null , rect , null );
		
		if( framePic != null && !framePic.isRecycled()) 
			framePic.recycle();
		
		if( hasAlbum ) 
			drawAlbumFrame();
			
		invalidate();
	}
	
	/**
	 * Needs all eight pieces loaded and albumCanvas created. The top-left corner's width and
	 * height set the border thickness for every side.
	 */
	public void drawAlbumFrame() {
		
		float lt_w = leftTopImg.getWidth();
		float lt_h = leftTopImg.getHeight();
		float l_w = leftImg.getWidth();
		float t_h = topImg.getHeight();
		float s_w = resultPicture.getWidth();
		float s_h = resultPicture.getHeight();
	
		Paint tp = new Paint();
		BitmapShader topS = new BitmapShader(topImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader lS = new BitmapShader(leftImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader bS = new BitmapShader(bottomImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader rS = new BitmapShader(rightImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		
	   // main pic
		albumCanvas.drawBitmap(resultPicture, null, new RectF(lt_w, lt_h, s_w - lt_w, s_h - lt_h), null);

		// top
		albumCanvas.save();
		// Top strip between the two top corners, lt_h tall; drawPaint fills only the clipped area
		// with the repeating top tile.
		albumCanvas.clipRect(new RectF(lt_w, 0, s_w - lt_w, lt_h));
		tp.setShader(topS);
		albumCanvas.drawPaint(tp);
		albumCanvas.restore();

		//left
		albumCanvas.save();
		// Left strip below the top-left corner; the repeating left tile fills the clip.
		albumCanvas.clipRect(new RectF(0, lt_h, l_w, getOrginPicture().getHeight() + lt_h));
		tp.setShader(lS);
		albumCanvas.drawPaint(tp);
		albumCanvas.restore();

		//bottom
		albumCanvas.save();
		// Shifts the origin to the bottom strip's top edge so the bottom tile repeats from there;
		// the clip is in the shifted coordinates.
		albumCanvas.translate(0, s_h - t_h);
		albumCanvas.clipRect(new RectF(lt_w, 0, s_w - lt_w, s_h));
		tp.setShader(bS);
		albumCanvas.drawPaint(tp);
		albumCanvas.restore();

		//right
		albumCanvas.save();
		// Shifts the origin to the right strip's left edge so the right tile repeats from the
		// border start.
		albumCanvas.translate(s_w - lt_w, 0);
		albumCanvas.clipRect(new RectF(0, lt_h, s_w, getOrginPicture().getHeight() + lt_h));
		tp.setShader(rS);
		albumCanvas.drawPaint(tp);
		albumCanvas.restore();

		//corner
		albumCanvas.drawBitmap(leftTopImg, 0, 0, null);
		// Corners are drawn last so they cover the ends of the tiled strips.
		albumCanvas.drawBitmap(rigtTopImg, s_w - lt_w, 0, null);
		albumCanvas.drawBitmap(leftBottomImg, 0, s_h - lt_h, null);
		albumCanvas.drawBitmap(rightBottomImg, s_w - lt_w, s_h - lt_h, null);
		
		// Makes the display rect follow resultPicture's aspect ratio, e.g. cw 300, s_w 600 and s_h
		// 800 give ch 400; a current height of 350 makes dh 50, so the bottom grows by 50.
		float cw = currentRect.width();
		float ch = s_h * cw / s_w;
		float dh = ch - currentRect.height();
		
		currentRect.set(currentRect.left, currentRect.top, currentRect.right, currentRect.bottom + dh );
		hasAlbum = true;
		invalidate();
	}
	
	/**
	 * Each piece is null-checked and then set to null, so repeat calls only reach System.gc().
	 */
	private void recycleAlbumRes() {
		
		if (leftTopImg != null && !leftTopImg.isRecycled()) { leftTopImg.recycle(); } leftTopImg = null;
		if (topImg != null && !topImg.isRecycled()) { topImg.recycle(); } topImg = null;
		if (rigtTopImg != null && !rigtTopImg.isRecycled()) { rigtTopImg.recycle(); } rigtTopImg = null;
		if (leftImg != null && !leftImg.isRecycled()) { leftImg.recycle(); } leftImg = null;
		if (leftBottomImg != null && !leftBottomImg.isRecycled()) { leftBottomImg.recycle(); } leftBottomImg = null;
		if (bottomImg != null && !bottomImg.isRecycled()) { bottomImg.recycle(); } bottomImg = null;
		if (rightBottomImg != null && !rightBottomImg.isRecycled()) { rightBottomImg.recycle(); } rightBottomImg = null;
		if (rightImg != null && !rightImg.isRecycled()) { rightImg.recycle(); } rightImg = null;
		 
		System.gc();
	}
	
	/**
	 * Files a to h in the folder are top-left, top, top-right, left, bottom-left, bottom,
	 * bottom-right and right.
	 */
	public void makeDownLoadedAlubmFrame( String albumPath , Context context ) {
		
		recycleAlbumRes();
		
		leftTopImg = BitmapFactory.decodeFile(albumPath+"/a.png");
		topImg = BitmapFactory.decodeFile(albumPath+"/b.png");
		rigtTopImg = BitmapFactory.decodeFile(albumPath+"/c.png");
		leftImg = BitmapFactory.decodeFile(albumPath+"/d.png");
		leftBottomImg = BitmapFactory.decodeFile(albumPath+"/e.png");
		bottomImg = BitmapFactory.decodeFile(albumPath+"/f.png");
		rightBottomImg = BitmapFactory.decodeFile(albumPath+"/g.png");
		rightImg = BitmapFactory.decodeFile(albumPath+"/h.png");
		
		drawAlbumFrame();
	}
	
	/**
	 * Asset names add the index, e.g. index 3 gives "frame/320/album/album_frame3_a.png".
	 */
	public void makeAlubmFrame(int index, Context context) {
		
		recycleAlbumRes();
			
		leftTopImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_a.png", context);
		topImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_b.png", context);
		rigtTopImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_c.png", context);
		leftImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_d.png", context);
		leftBottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_e.png", context);
		bottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_f.png", context);
		rightBottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_g.png", context);
		rightImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame" + index+"_h.png", context);
		
		drawAlbumFrame();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Shows the album composite once an album frame has been drawn, otherwise the plain
		// result.
		if( hasAlbum )
			canvas.drawBitmap(albumImg, null, currentRect, null);
		else
			canvas.drawBitmap(resultPicture, null, currentRect, null);
	}
	
	public FrameView(Context context) {
		
		super(context);
		
		// Both bitmaps are mutable ARGB_8888 copies, so drawing on them leaves the original
		// unchanged. With a null orginPicture, none of the four fields are set.
		if( orginPicture != null ) {
			
			resultPicture = orginPicture.copy( Bitmap.Config.ARGB_8888 , true );
			resultCanvas = new Canvas( resultPicture );
			
			albumImg = orginPicture.copy( Bitmap.Config.ARGB_8888 , true );
			albumCanvas = new Canvas(albumImg);
		}
	}
	
	@Override
	public Bitmap saveCurrentImage() {
		
		// Returns the bitmap that onDraw shows.
		return hasAlbum ? albumImg : resultPicture;
	}
	
	@Override
	public void reset() {
		
		super.reset();
		// Paints the original over the result and removes any overlay frame. With an album frame,
		// the plain result then covers the whole album canvas, borders included, and hasAlbum
		// stays true.
		resultCanvas.drawBitmap(getOrginPicture(), null , new RectF(0, 0, resultCanvas.getWidth(), resultCanvas.getHeight()), null);
		if( hasAlbum )
			albumCanvas.drawBitmap(resultPicture, null, new RectF(0,0, albumCanvas.getWidth() , albumCanvas.getHeight()), null);
		
		invalidate();
	}
	
	@Override
	public void releaseObjects() {
		
		super.releaseObjects();
		recycleAlbumRes();
		
		// albumImg is not recycled if it is the same object as imageDO.getModifyBitmap().
		if( albumImg != null && albumImg != imageDO.getModifyBitmap() && !albumImg.isRecycled() )
			albumImg.recycle();
		albumImg = null;
		
		albumCanvas = null;
		
		System.gc();
	}
}
