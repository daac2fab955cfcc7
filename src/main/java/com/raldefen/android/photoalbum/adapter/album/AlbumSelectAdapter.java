/*
 * Supplies one row per album for a list of albums to choose from. Each row shows the album name, a
 * photo count and an image, with a lock flag. The image and lock come from the album's first
 * photo. Recycled rows are updated in place instead of being rebuilt.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.views.album.tablecell.AlbumSelectCellView;

import java.util.List;

public class AlbumSelectAdapter extends BaseAdapter{
	
	private List<AlbumEventBean> albumList;
	private Context mContext;
	
	public AlbumSelectAdapter(Context context, List<AlbumEventBean> albumList){
		mContext = context;
		this.albumList = albumList;
	}

	@Override
	public int getCount() {
		return albumList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		AlbumEventBean info = albumList.get(position);
		List<AlbumPhotoBean> list = info.getPhotos();
		String title1 = info.getAcName();
		String title2;
		// number of photos
		if(list!=null){
			// The count is joined directly to the localized suffix, for example 3 photos gives "3"
			// followed by the photos string. A null list counts as 0.
			title2 = list.size()+mContext.getString(R.string.photos);
		}else{
			title2 = 0+mContext.getString(R.string.photos);
		}
		
		String ImageName;
		// An album with no photos gets an empty image path and stays unlocked.
		if(list!=null && list.size()>0){
			ImageName = list.get(0).getIconImagePath();
		}else{
			ImageName = "";
		}
		boolean lock = false;
		if(list!=null && list.size()>0){
			lock = list.get(0).ispIsLock();
		}
		AlbumSelectCellView acv;
		if (convertView==null){
			acv = new AlbumSelectCellView(mContext, title1,title2, ImageName, lock);
		}
		else{
			// A recycled view is assumed to be an AlbumSelectCellView made by this adapter. All
			// four fields are reset so no data from the previous row remains.
			acv = (AlbumSelectCellView) convertView;
			if(list!=null && list.size()>0){
				acv.setLock(list.get(0).ispIsLock());
			}else{
				acv.setLock(false);
			}
			acv.setmTitle(title1);
			acv.setmInfo(title2);
			acv.setmImg(ImageName);
		}
		return acv;
	}

}
