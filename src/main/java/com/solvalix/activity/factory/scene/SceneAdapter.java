/*
 * Serves one scene style's covers as ImageViews, ordered like the scene screen: downloaded
 * resources first, then three bundled assets. setSceneStyle picks the style, and getCount and
 * getSceneImage each re-read the download list, so new downloads appear on the next query.
 */
package com.solvalix.activity.factory.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.http.ResDownloadManager;
import com.solvalix.util.ProjectUtil;

import java.io.IOException;
import java.util.List;

public class SceneAdapter extends BaseAdapter{
	Context mContext = null;
	/**
	 * 0 card, 1 holiday, 2 classic; it also indexes sceneStyles, so it must stay within 0..2.
	 */
	private int scene_style = 0;
	
	public SceneAdapter(Context context)
	{
		mContext = context;
	}
	
	public void setSceneStyle(int style)
	{
		scene_style = style;
	}
	
	private final String[] sceneStyles = 
	{
		"scene/card/598/card_scene",
		"scene/holiday/598/holiday_scene",
		"scene/classic/598/classic_scene"
	};
	/**
	 * Positions below the downloaded count decode scene.png from that download's folder; later
	 * ones load bundled asset number position - downloads + 1, e.g. one download and position 1
	 * gives asset 1.
	 */
	public Bitmap getSceneImage(int position)
	{
		Define.ResType sceneRes = Define.ResType.CardScene;
		if(scene_style == 1)
			sceneRes = Define.ResType.HolidayScene;
		else if(scene_style == 2)
			sceneRes = Define.ResType.ClassicScene;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(sceneRes, mContext);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		int downL = 0;
		if(downloadedResList != null)
			downL = downloadedResList .size();
		System.gc();
		Bitmap bitmap;
		if(position < downL ){
			String elementName = downloadedResList.get(position).resPath();
			bitmap = BitmapFactory.decodeFile(elementName + "/scene.png");
		}
		else{
			String picName = sceneStyles[scene_style]+ (position - downL+1) + ".png";
			bitmap = ProjectUtil.getBitmapFromAssetsByName(picName,mContext);
		}
		return bitmap;
	}
	@Override
	public int getCount() {
		
		Define.ResType sceneRes = Define.ResType.CardScene;
		if(scene_style == 1)
			sceneRes = Define.ResType.HolidayScene;
		else if(scene_style == 2)
			sceneRes = Define.ResType.ClassicScene;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(sceneRes, mContext);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if(downloadedResList != null)
			downL = downloadedResList .size();
		// Downloads plus the three bundled scenes; a failed list read counts as none.
		return downL+3;
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by their position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, but the bitmap is decoded again on each call.
		if(convertView == null){
			convertView = new ImageView(mContext);
		}
			Bitmap sceneImage = getSceneImage(position);
			((ImageView)convertView).setImageBitmap(sceneImage);
			((ImageView)convertView).setPadding(10, 10, 10, 10);
			((ImageView)convertView).setScaleType(ImageView.ScaleType.FIT_CENTER);
		return convertView;
	}

}
