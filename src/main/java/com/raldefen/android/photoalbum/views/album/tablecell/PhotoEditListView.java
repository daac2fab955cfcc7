/*
 * A checkable row for the photo edit list that shows a thumbnail, title, date and star rating, and
 * mirrors its checkbox into shared selection state held by PhotoEditAdapter and its albumView.
 * Each row records its index in the photo list; when the box changes, the listener writes that
 * index into albumView.mCheckList, informs the adapter, adds or removes it in mCheckedList, and
 * updates the delete and move buttons and their count labels. setmCheck detaches the listener
 * while setting the box so programmatic updates leave that shared state alone. The constructor
 * does not store its position or adapter arguments, so setPosition and setAdapter must be called
 * before the first user check.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.adapter.album.PhotoEditAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PhotoEditListView extends RelativeLayout{
	private ImageView mImg;
	private boolean isLock; //是否加密
	private TextView mTitle;
	private CheckBox mCheck;
	/**
	 * One listener per row, reattached by setmCheck after each programmatic change.
	 */
	private MyOnCheckedChangeListener listener;
	/**
	 * Index into albumView.photoInfosForList; it is 0 until setPosition is called.
	 */
	private int position;//设置photo在photos中的位置信息
	private PhotoEditAdapter adapter;
	
	private TextView mDate;
	private ImageView mStarImg;
	private Context mContext;
	
	public PhotoEditListView(Context context, String title, boolean check, String img, int position, PhotoEditAdapter adapter,String date,int stars, boolean isLock){
		super(context);
		this.isLock = isLock;
		
		this.mContext=context;
		setBackgroundResource(R.drawable.al_tmlb_bg);
		RelativeLayout mView=(RelativeLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.photo_editlistcell, null);
		
		addView(mView);
		// item block布局
		mCheck = (CheckBox) findViewById(R.id.CheckBox_editlistCell);
		mCheck.setChecked(check);
		if(listener == null){
			listener = new MyOnCheckedChangeListener();
		}
		mCheck.setOnCheckedChangeListener(listener);
		
		mImg = (ImageView) findViewById(R.id.ImageView_editlistCell_Image);//photo图片
		// isLock is assigned before this call, so showPhoto sees this row's lock state.
		showPhoto(mImg, img);
		
		mTitle = (TextView) findViewById(R.id.TextView_editlistCell_Title);//photo名
		mTitle.setText(title);
		
		mDate = (TextView) findViewById(R.id.TextView_editlistCell_Date);//photo日期
		mDate.setText(date);
		
		mStarImg = (ImageView) findViewById(R.id.ImageView_editlistCell_Star);//photo星级评定
		// Only ratings 0 to 3 set a star image; any other value leaves the drawable from the
		// layout.
		if (stars == 0) {
			mStarImg.setImageResource(R.drawable.al_xx0);
		} else if (stars == 1) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx1);
		} else if (stars == 2) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx2);
		} else if (stars == 3) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx3);
		}
	}
	
	//显示照片
	private void showPhoto(ImageView iv, String path){
		Bitmap srcBm;
		if(!isLock){
			File pic = new File(path);
			FileInputStream is = null;
			try {
				is = new FileInputStream(pic);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			srcBm = BitmapFactory.decodeStream(is, null, null);
		}else{
			srcBm = BitmapFactory.decodeResource(getResources(), R.drawable.ma_st_bg);
		}
		iv.setImageBitmap(srcBm);
	}
	
	//设置Title
	public void setTitle(String title){
		mTitle.setText(title);
	}
	//设置ImgPath
	public void setmImg(String img){
		showPhoto(mImg, img);
	}
	//设置photo在photos中的位置
	public void setPosition(int position){
		this.position = position;
	}
	//设置adapter
	public void setAdapter(PhotoEditAdapter adapter){
		this.adapter = adapter;
	}
	//设置photo是否加密
	public void setLock(boolean isLock){
		this.isLock = isLock;
	}
	//设置check状态
	public void setmCheck(boolean check){
		// Detaching first keeps this programmatic change from running onCheckedChanged and
		// altering the shared selection state.
		mCheck.setOnCheckedChangeListener(null);
		mCheck.setChecked(check);
		mCheck.setOnCheckedChangeListener(listener);
	}
	
	//获得imageview
	public ImageView getmImg(){
		return mImg;
	}
	
	//获得position
	public int getPosition(){
		return this.position;
	}
	//获得adapter
	public PhotoEditAdapter getAdapter(){
		return this.adapter;
	}
	//获得checkbox
	public CheckBox getmCheck(){
		return this.mCheck;
	}
		
	//CheckBox选择改变事件
	private class MyOnCheckedChangeListener implements CheckBox.OnCheckedChangeListener{
		
		/**
		 * Reads the position from the view two parents above the checkbox, which assumes the
		 * checkbox is a direct child of the inflated root whose parent is this row.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			//要消除掉阵亡的box，为了去除掉阵亡的复选框情况
			int checkPosition=((PhotoEditListView)buttonView.getParent().getParent())
			.getPosition();		
			// Positions at or past the end of the list are ignored, e.g. a row still holding index
			// 5 after the list shrank to 5 items.
			if(checkPosition<adapter.albumView.photoInfosForList.size()){
				adapter.albumView.mCheckList.set(checkPosition, isChecked);
				adapter.checkPosition(checkPosition, isChecked);
				if(isChecked){
					adapter.mCheckedList.add(checkPosition);
				}else{
					// indexOf with an Integer matches by value and remove(int) then removes by
					// index; passing the raw position to remove would drop the element at that
					// index instead.
					int index = adapter.mCheckedList.indexOf(new Integer(checkPosition));
					if(index!=-1)adapter.mCheckedList.remove(index);
				}
				if(adapter.mCheckedList.size()>0){
					adapter.albumView.photoEditDeleteBtn.setEnabled(true);
					// Labels show the count in parentheses, e.g. Delete(3), and switch to 99+ from
					// 100 selections on.
					if(adapter.mCheckedList.size()<100){
						adapter.albumView.photoEditDeleteText.setText(mContext.getString(R.string.__delete) + '(' + adapter.mCheckedList.size() +')');
						adapter.albumView.photoEditMoveText.setText(mContext.getString(R.string.__move) +  '(' + adapter.mCheckedList.size() +')');
					}else{
						adapter.albumView.photoEditDeleteText.setText(mContext.getString(R.string.__delete) +  '(' + "99+" +')');
						adapter.albumView.photoEditMoveText.setText(mContext.getString(R.string.__move) + '(' + "99+" +')');
					}//end if-else
					adapter.albumView.photoEditMoveButton.setEnabled(true);
					
				}else{
					// With nothing selected both buttons are disabled and the labels lose their
					// counts.
					adapter.albumView.photoEditDeleteBtn.setEnabled(false);
					adapter.albumView.photoEditDeleteText.setText(R.string.__delete);
					adapter.albumView.photoEditMoveButton.setEnabled(false);
					adapter.albumView.photoEditMoveText.setText(R.string.__move);
				}
				// Redraws the list so the other rows reflect the changed selection.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	//设置日期
	public void setDate(String date){
		mDate.setText(date);
	}
	
	//设置星级
	public void setmStarImg(int star){
		// Values other than 0 to 3 leave the previous star image in place.
		if (star == 0) {
			mStarImg.setImageResource(R.drawable.al_xx0);
		} else if (star == 1) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx1);
		} else if (star == 2) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx2);
		} else if (star == 3) {
			mStarImg.setImageResource(R.drawable.al_xpsz_xx3);
		}
	}
}
