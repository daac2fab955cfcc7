/*
 * Collects stand-alone static helpers that keep no state. They cover storage and memory sizes in
 * whole megabytes, listing and loading assets, drawing a round color swatch, reading a text file,
 * and fitting a picture's aspect ratio to a view or target size. The I/O helpers report failure by
 * returning null, 0 or false instead of throwing.
 */
package com.solvalix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工程里的通用接口操作实体类
 * 
 */
public class ProjectUtil {

	/**
	 * 获取手机内部存储的可用空间，单位MB
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product does not overflow an int. For example, 1,000,000
		// free blocks of 4096 bytes is 4,096,000,000 bytes, reported as 3906 MB after integer
		// division.
		return (availableBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * 读取/proc/meminfo获取系统总内存，单位MB
	 */
	public static long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] lineFields;
		long initial_memory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
			// Splitting on runs of whitespace makes the number the second field. For example,
			// "MemTotal: 2048000 kB" gives 2048000, which is returned as 2000 MB.
			lineFields = firstLine.split("\\s+");
			initial_memory = Integer.valueOf(lineFields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte

			reader.close();
		} catch (IOException e) {
		}
		// If reading fails the value stays 0, so a result of 0 MB means the size is unknown.
		return (initial_memory / 1024) / 1024;
	}

	public static long getAvailMemory(Context mContext) {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return (mi.availMem / 1024 / 1024);// 字节转换为MB
	}

	/**
	 * 获取手机内部存储的总大小，单位MB
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 获得该文件夹下所有文件名
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getAssetFileNamesInFolder(Context context,
			String folderName) {

		AssetManager am = context.getAssets();
		String[] fileNames = null;
		try {
			fileNames = am.list(folderName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileNames;
	}

	/**
	 * 通过assets文件名获得该位图信息
	 * 
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static Bitmap getBitmapFromAssetsByName(String fileName,
			Context context) {
		Bitmap image = null;
		try {
			// 打开assets下的文件，路径相对于assets目录
			InputStream is = context.getAssets().open(fileName);
			// Null comes back both when the asset cannot be opened and when its bytes do not
			// decode as an image.
			image = BitmapFactory.decodeStream(is);
			// 关闭流
			is.close();
		} catch (Exception e) {
		}
		return image;
	}

	/***
	 * 判断该文件是否存在
	 * 
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static boolean isBitmapFromAssetsExits(String fileName,
			Context context) {
		boolean exit = false;
		try {
			// 打开assets下的文件，路径相对于assets目录
			InputStream is = context.getAssets().open(fileName);
			// The test is whether open succeeds, so this is true for any existing asset file,
			// image or not.
			if (is != null) {
				// 关闭流
				is.close();
				exit = true;
			}
		} catch (Exception e) {
		}
		return exit;
	}

	/**
	 * 生成50*50大小的颜色按钮图片（圆形，带阴影），且抗锯齿，位图过滤
     *
	 * @return
	 */
	public static Drawable getColorBtnImage(int red, int green, int blue) {
		Bitmap colorBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(colorBitmap);
		PaintFlagsDrawFilter flagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(flagsDrawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(200, 0, 0, 0);
		// A black circle at alpha 200 sits one pixel right and down from the colored circle drawn
		// next, so it shows as a thin shadow along the lower right edge. Both radius-23 circles
		// fit inside the 50x50 bitmap, spanning 2 to 48 and 3 to 49.
		canvas.drawCircle(26, 26, 23, paint);

		paint.setARGB(255, red, green, blue);
		canvas.drawCircle(25, 25, 23, paint);

		Drawable drawable = new BitmapDrawable(colorBitmap);
		return (drawable);
	}

	/**
	 * 根据可读的txt文件生成其包含的字符串信息
	 * 
	 * @param fileName 完整路径名
	 * @return
	 */
	public static String readStringFromFile(String fileName) {
		String fileContent = null;
		try {
			BufferedReader br = new BufferedReader(new FileReader(fileName));

			StringBuffer buffer = new StringBuffer();
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				// readLine drops line breaks and none are added back, so lines are joined with
				// nothing between them; for example, "a" and "b" on two lines give "ab".
				buffer.append(line);
			}
			br.close();

			fileContent = buffer.toString();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileContent;
	}

	/**
	 * 等比例缩放：计算图片在视图中居中显示的区域，保持长宽比例
	 * @param pic
	 * @param viewRect
	 * @param dx
	 * @param dy
	 * @return
	 */
	public static RectF calcuateRectOfPicture(Bitmap pic, RectF viewRect,
			float dx, float dy) {
		RectF rect = new RectF();

		float maxWidth = viewRect.width() - dx;
		float maxHeight = viewRect.height() - dy;

		float picWidth = pic.getWidth();
		float picHeight = pic.getHeight();
		// The picture is only ever shrunk, first to fit the height and then the width, keeping its
		// ratio. For example, an 800x400 picture in a 400x300 view with no margins becomes
		// 600x300, then 400x200.
		if (maxHeight < picHeight) {
			picWidth = picWidth * maxHeight / picHeight;
			picHeight = maxHeight;
		}
		if (maxWidth < picWidth) {
			picHeight = picHeight * maxWidth / picWidth;
			picWidth = maxWidth;
		}

		// Centering uses the full view size, not the size minus margins, and the rect is relative
		// to the view's own origin; the example above gives (0, 50, 400, 250).
		float left = (viewRect.width() - picWidth) / 2;
		float top = (viewRect.height() - picHeight) / 2;
		float right = left + picWidth;
		float bottom = top + picHeight;

		rect.set(left, top, right, bottom);

		return rect;
	}
	
	/**
	 * Fits and centers the same way as calcuateRectOfPicture, but takes the size as two floats
	 * instead of a bitmap.
	 */
	public static RectF calcuateRectOfRect(float picWidth,float picHeight,RectF viewRect,
			float dx, float dy) {
		RectF rect = new RectF();
		
		float maxWidth = viewRect.width() - dx;
		float maxHeight = viewRect.height() - dy;
			
		if(maxHeight < picHeight)
		{
			picWidth = picWidth * maxHeight/picHeight;
			picHeight = maxHeight;
		}
		if(maxWidth < picWidth)
		{
			picHeight = picHeight * maxWidth/picWidth;
			picWidth = maxWidth;
		}
		
		float left = (viewRect.width() - picWidth)/2;
		float top = (viewRect.height() - picHeight)/2;
		float right = left + picWidth;
		float bottom = top+ picHeight;
		
		rect.set(left, top, right, bottom);
		
		return rect;
	}

	public static float[] AspectFitSizeToSize(float[] fs, float[] dstSize) {
		float width = fs[0];
		float height = fs[1];

		// A size is scaled only when it is larger than the target in some dimension; otherwise the
		// same array is returned, not a copy.
		if (width > dstSize[0] || height > dstSize[1]) {
			float zoomw = dstSize[0] / fs[0];
			float zoomh = dstSize[1] / fs[1];

			// The smaller ratio makes the whole size fit inside the target. For example, 800x400
			// into 400x300 gives ratios 0.5 and 0.75, so the result is 400x200.
			float zoom = Math.min(zoomw, zoomh);

			float fitedWidth = width * zoom;
			float fitedHeight = height * zoom;

			fs = new float[] { fitedWidth, fitedHeight };
		}

		return fs;

	}

	public static float[] AspectFullSizeToSize(float[] fs, float[] dstSize) {
		float width = fs[0];
		float height = fs[1];

		if (width > dstSize[0] || height > dstSize[1]) {
			float zoomw = dstSize[0] / fs[0];
			float zoomh = dstSize[1] / fs[1];

			// The larger ratio makes the size cover the target, so one side may still exceed it;
			// the same input gives 0.75 and a result of 600x300.
			float zoom = Math.max(zoomw, zoomh);

			float fulledWidth = width * zoom;
			float fulledHeight = height * zoom;

			fs = new float[] { fulledWidth, fulledHeight };
		}

		return fs;

	}

}
