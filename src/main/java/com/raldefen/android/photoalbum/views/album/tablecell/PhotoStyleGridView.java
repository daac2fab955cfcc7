/*
 * Builds one row of the photo grid: three photo slots, each with a star badge, a direction marker
 * under one slot, and an expandable bar of action buttons for the selected photo. The constructor
 * inflates the cell, fills the slots and wires the listeners; the set methods let an existing row
 * be filled again with new paths, stars and lock flags. Tapping a photo updates selection state
 * shared through the adapter (last row and column, pressed row and column, directLoc) and expands
 * or collapses rows through the adapter. It then posts a message so the grid scrolls the last
 * selected view into sight. Action buttons combine this row with the adapter's pressed column and
 * pass the action to the adapter, or show an error for a locked photo.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.photoalbum.adapter.album.PhotoGridAdapter;

public class PhotoStyleGridView extends LinearLayout {

	/**
	 * Tags mark which action button was clicked; the one shared button listener compares the
	 * clicked view's tag against them.
	 */
	private static final String TAG_CLONE = "clone";
	private static final String TAG_DELETE = "delete";
	private static final String TAG_MOVE = "move";
	private static final String TAG_PREVIEW = "preview";
	private static final String TAG_EXPORT = "export";
	private static final String TAG_INFO = "info";
	private static final String TAG_EDIT = "edit";

	private ImageView mImg1;
	private ImageView mImg2;
	private ImageView mImg3;
	public ImageView mStarImg1;
	private ImageView mStarImg2;
	private ImageView mStarImg3;
	private ImageView directImg1;
	private ImageView directImg2;
	private ImageView directImg3;
	/**
	 * Lock flags for each slot. A locked slot shows a placeholder bitmap instead of its file, and
	 * its actions, except edit, end in errShow.
	 */
	private boolean isLock1;
	private boolean isLock2;
	private boolean isLock3;
	private RelativeLayout mExpandLayout;
	private PhotoGridAdapter mAdapter;
	/**
	 * Row index of this cell in the grid; with the adapter's pressed column it gives the flat
	 * photo index row * 3 + col.
	 */
	private int row;

	public int getRow() {
		return row;
	}

	public void setRow(int p) {
		this.row = p;
	}

	private Context mContext;

	public PhotoStyleGridView(Context context, Boolean expanded, String img1,
			String img2, String img3, int position, PhotoGridAdapter adapter,
			int stars1, int stars2, int stars3, int direct, boolean l1,
			boolean l2, boolean l3) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.mAdapter = adapter;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with a null parent means the XML root's layout attributes are not applied; the
		// view is added with this LinearLayout's default parameters.
		RelativeLayout mView = (RelativeLayout) inflater.inflate(
				R.layout.photo_gridcell, null);
		this.addView(mView);

		// The lock fields must be set before the showPhoto calls below, which are passed these
		// fields.
		this.isLock1 = l1;
		this.isLock2 = l2;
		this.isLock3 = l3;

		// set Expand layout
		mExpandLayout = (RelativeLayout) findViewById(R.id.DirectAndExpand_layout);
		mExpandLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);

		// set image
		mImg1 = (ImageView) findViewById(R.id.ImageButton_gridCell_Image1);
		mImg2 = (ImageView) findViewById(R.id.ImageButton_gridCell_Image2);
		mImg3 = (ImageView) findViewById(R.id.ImageButton_gridCell_Image3);
		mImg1.setFocusable(false);
		mImg2.setFocusable(false);
		mImg3.setFocusable(false);
		// The first slot is always drawn; the second and third are hidden when their path is the
		// empty string.
		showPhoto(mImg1, img1, isLock1);
		if (!"".equals(img2)) {
			showPhoto(mImg2, img2, isLock2);
		} else {
			mImg2.setVisibility(View.GONE);
		}
		if (!"".equals(img3)) {
			showPhoto(mImg3, img3, isLock3);
		} else {
			mImg3.setVisibility(View.GONE);
		}
		mImg1.setOnClickListener(new MyImg1OnClickListener());
		mImg2.setOnClickListener(new MyImg2OnClickListener());
		mImg3.setOnClickListener(new MyImg3OnClickListener());

		// set stars
		mStarImg1 = (ImageView) findViewById(R.id.ImageView_gridCell_star1);
		mStarImg2 = (ImageView) findViewById(R.id.ImageView_gridCell_star2);
		mStarImg3 = (ImageView) findViewById(R.id.ImageView_gridCell_star3);
		// A star value of -1 hides the badge; any other value is used directly as a drawable
		// resource id.
		if (stars1 != -1) {
			mStarImg1.setImageResource(stars1);
		} else {
			mStarImg1.setVisibility(View.GONE);
		}
		if (stars2 != -1) {
			mStarImg2.setImageResource(stars2);

		} else {
			mStarImg2.setVisibility(View.GONE);
		}
		if (stars3 != -1) {
			mStarImg3.setImageResource(stars3);
		} else {
			mStarImg3.setVisibility(View.GONE);
		}
		// set direction
		directImg1 = (ImageView) findViewById(R.id.ImageView_direct1);
		directImg2 = (ImageView) findViewById(R.id.ImageView_direct2);
		directImg3 = (ImageView) findViewById(R.id.ImageView_direct3);
		setDirect(direct);

		// set Button
		Button editBtn = (Button) findViewById(R.id.Button_grid_photo_edit);
		Button expostBtn = (Button) findViewById(R.id.Button_grid_photo_export);
		Button pinfoBtn = (Button) findViewById(R.id.Button_grid_photo_info);
		Button cloneBtn = (Button) findViewById(R.id.Button_grid_photo_clone);
		Button deleteBtn = (Button) findViewById(R.id.Button_grid_photo_delete);
		Button moveBtn = (Button) findViewById(R.id.Button_grid_photo_move);
		Button previewBtn = (Button) findViewById(R.id.Button_grid_photo_preview);
		editBtn.setTag(TAG_EDIT);
		expostBtn.setTag(TAG_EXPORT);
		pinfoBtn.setTag(TAG_INFO);
		cloneBtn.setTag(TAG_CLONE);
		deleteBtn.setTag(TAG_DELETE);
		moveBtn.setTag(TAG_MOVE);
		previewBtn.setTag(TAG_PREVIEW);
		// One listener serves all seven buttons and tells them apart by tag.
		MyExpandButtonOnClickListener ebtnlistener = new MyExpandButtonOnClickListener();
		editBtn.setOnClickListener(ebtnlistener);
		pinfoBtn.setOnClickListener(ebtnlistener);
		expostBtn.setOnClickListener(ebtnlistener);
		cloneBtn.setOnClickListener(ebtnlistener);
		deleteBtn.setOnClickListener(ebtnlistener);
		moveBtn.setOnClickListener(ebtnlistener);
		previewBtn.setOnClickListener(ebtnlistener);

	}

	public void setExpanded(boolean isExpanded) {
		mExpandLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set before the cells' images, which read these flags.
	 */
	public void setLock(boolean l1, boolean l2, boolean l3) {
		this.isLock1 = l1;
		this.isLock2 = l2;
		this.isLock3 = l3;
	}

	/**
	 * Shows exactly one of the three markers: 1 picks the first, 2 the second, and any other
	 * value, such as 0 or 3, the third. The photo listeners store 1, 2 or 3 in adapter.directLoc
	 * to match.
	 */
	public void setDirect(int directLoc) {

		if (directLoc == 1) {
			directImg1.setVisibility(View.VISIBLE);
			directImg2.setVisibility(View.GONE);
			directImg3.setVisibility(View.GONE);
		} else if (directLoc == 2) {
			directImg1.setVisibility(View.GONE);
			directImg2.setVisibility(View.VISIBLE);
			directImg3.setVisibility(View.GONE);
		} else {
			directImg1.setVisibility(View.GONE);
			directImg2.setVisibility(View.GONE);
			directImg3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Redraws the first slot using isLock1 as it stands now; unlike the other two slots it is
	 * never hidden.
	 */
	public void setmImg1(String path, int index) {
		showPhoto(mImg1, path, isLock1);

	}

	/**
	 * Visibility is restored after drawing because an earlier empty path may have left this slot
	 * GONE.
	 */
	public void setmImg2(String path, int index) {
		if (!"".equals(path)) {
			showPhoto(mImg2, path, isLock2);
			mImg2.setVisibility(View.VISIBLE);
		} else {
			mImg2.setVisibility(View.GONE);
		}
	}

	public void setmImg3(String path, int index) {
		if (!"".equals(path)) {
			showPhoto(mImg3, path, isLock3);
			mImg3.setVisibility(View.VISIBLE);
		} else {
			mImg3.setVisibility(View.GONE);
		}
	}

	/**
	 * Same rule as the constructor: -1 hides the badge, otherwise the value is a drawable id and
	 * the badge is made visible again.
	 */
	public void setmStarImg1(int stars1, int index) {
		if (stars1 != -1) {
			mStarImg1.setImageResource(stars1);
			mStarImg1.setVisibility(View.VISIBLE);
		} else {
			mStarImg1.setVisibility(View.GONE);
		}
	}

	public void setmStarImg2(int stars2, int index) {
		if (stars2 != -1) {
			mStarImg2.setImageResource(stars2);
			mStarImg2.setVisibility(View.VISIBLE);
		} else {
			mStarImg2.setVisibility(View.GONE);
		}
	}

	public void setmStarImg3(int stars3, int index) {
		if (stars3 != -1) {
			mStarImg3.setImageResource(stars3);
			mStarImg3.setVisibility(View.VISIBLE);
		} else {
			mStarImg3.setVisibility(View.GONE);
		}
	}

	public ImageView getmImg1() {
		return mImg1;
	}

	public ImageView getmImg2() {
		return mImg2;
	}

	public ImageView getmImg3() {
		return mImg3;
	}

	private void showPhoto(ImageView iv, String path, boolean isLock) {
		Bitmap rp = createPhoto(path, isLock);
		iv.setImageBitmap(rp);
	}

	public PhotoGridAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(PhotoGridAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	/**
	 * Decodes the file at full resolution as ARGB_8888. A locked slot decodes the ma_st_bg
	 * drawable instead, so its file is never read. If the file cannot be decoded, decodeFile
	 * returns null and the slot shows no image.
	 */
	private Bitmap createPhoto(String path, boolean isLock) {
		Resources res = mContext.getResources();
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap srcBm;
		if (!isLock) {
			srcBm = BitmapFactory.decodeFile(path, mOptions);
		} else {
			srcBm = BitmapFactory.decodeResource(res, R.drawable.ma_st_bg,
					mOptions);
		}

		return srcBm;
	}

	/**
	 * Created on the thread that builds the view. Its message scrolls the grid so that the
	 * adapter's lastView is on screen, using a rectangle one pixel wide and as tall as that view.
	 */
	private Handler mh = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mAdapter.albumView.lGridView.requestChildRectangleOnScreen(
					mAdapter.lastView, new Rect(0, 0, 1,
							mAdapter.lastView.getHeight()), false);
		}

	};

	private class MyExpandButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The column is the one stored by the last photo tap. For example, row 2 with column 1
			// gives photo index 2 * 3 + 1 = 7.
			int row = getRow();
			int col = mAdapter.getPressedCol();
			boolean isLock = false;
			// A pressed column outside 0..2 leaves isLock false.
			if (col == 0)
				isLock = isLock1;
			else if (col == 1)
				isLock = isLock2;
			else if (col == 2)
				isLock = isLock3;

			// For a locked photo each action passes the row number, not the flat index, to
			// errShow.
			if (v.getTag().equals(TAG_EXPORT)) {
				if (!isLock)
					mAdapter.exportPhotoByMail(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_INFO)) {
				if (!isLock)
					mAdapter.editPhtoInfo(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_CLONE)) {
				// Clone takes no argument, and delete takes the row and column separately rather
				// than the flat index.
				if (!isLock)
					mAdapter.clonePhotoToEnd();
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_DELETE)) {
				if (!isLock)
					mAdapter.removePhotoFromList(row, col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_MOVE)) {
				Utility.flurryLogEvent("share", "PhotoStyleGridView");
				if (!isLock)
					mAdapter.movePhoto(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_PREVIEW)) {
				Utility.flurryLogEvent("preview", "PhotoStyleGridView");
				if (!isLock)
					mAdapter.previewPhotoList(row * 3 + col);
				else
					mAdapter.errShow(row);
			} else if (v.getTag().equals(TAG_EDIT)) {
				// Edit runs whether or not the photo is locked.
				Utility.flurryLogEvent("eidt", "PhotoStyleGridView");
				mAdapter.editPhoto(row * 3 + col);
			}
		}
	}

	/**
	 * Handles a tap on the first slot; the other two listeners differ only in column and
	 * directLoc.
	 */
	private class MyImg1OnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The previous selection is read first because the same adapter fields are overwritten
			// at the end of this method.
			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int row = getRow();
			int col = 0;

			// directLoc 1 selects the first marker position, as read by setDirect.
			mAdapter.directLoc = 1;

			// Same row, other column: the adapter is told its data changed so the rows are redrawn
			// for the new column.
			if (lastRow == row && lastCol != col) {
				mAdapter.notifyDataSetChanged();
			}
			// 切换当前行，除非当前行已展开且只是切换了列
			if (!(lastRow == row && lastCol != col && mAdapter.albumView
					.mGridExpandedList.get(row))) {

				// Example: tapping the same cell of row 2 twice toggles row 2 each time. Tapping
				// column 1 after column 0 of row 2 while row 2 is expanded leaves it open.
				mAdapter.toggle(row);
			}
			// 如果之前的行有展开，收缩之前的行
			if (lastRow >= 0 && lastRow != row
					&& mAdapter.albumView.mGridExpandedList.get(lastRow)) {
				// A negative lastRow skips this step. Example: moving from expanded row 2 to row 4
				// toggles row 4 and then toggles row 2 shut.
				mAdapter.toggle(lastRow);
			}
			// Records this tap as the new selection; the next tap and the action buttons read it
			// through lastRow, lastCol and getPressedCol.
			mAdapter.lastRow = row;
			mAdapter.lastCol = 0;
			mAdapter.setPressedRow(row);
			mAdapter.setPressedCol(0);
			mAdapter.lastPosition = getRow();

			// Even with a zero delay the scroll is queued and runs only after this click handler
			// has returned.
			mh.sendMessageDelayed(new Message(), 0);
		}
	}

	private class MyImg2OnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int row = getRow();
			int col = 1;

			mAdapter.directLoc = 2;

			if (lastRow == row && lastCol != col) {
				mAdapter.notifyDataSetChanged();
			}
			// 切换当前行，除非当前行已展开且只是切换了列
			if (!(lastRow == row && lastCol != col && mAdapter.albumView
					.mGridExpandedList.get(row))) {

				mAdapter.toggle(row);
			}
			// 如果之前的行有展开，收缩之前的行
			if (lastRow >= 0 && lastRow != row
					&& mAdapter.albumView.mGridExpandedList.get(lastRow)) {
				mAdapter.toggle(lastRow);
			}

			mAdapter.lastRow = row;
			mAdapter.lastCol = 1;
			mAdapter.setPressedRow(row);
			mAdapter.setPressedCol(1);
			mAdapter.lastPosition = getRow();

			mh.sendMessageDelayed(new Message(), 0);
		}
	}

	private class MyImg3OnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int lastRow = mAdapter.lastRow;
			int lastCol = mAdapter.lastCol;
			int row = getRow();
			int col = 2;
			mAdapter.directLoc = 3;

			if (lastRow == row && lastCol != col) {
				mAdapter.notifyDataSetChanged();
			}

			// 切换当前行，除非当前行已展开且只是切换了列
			if (!(lastRow == row && lastCol != col && mAdapter.albumView
					.mGridExpandedList.get(row)))
				mAdapter.toggle(row);

			// 如果之前的行有展开，收缩之前的行
			if (lastRow >= 0 && lastRow != row
					&& mAdapter.albumView.mGridExpandedList.get(lastRow))
				mAdapter.toggle(lastRow);

			mAdapter.lastRow = row;
			mAdapter.lastCol = 2;
			mAdapter.setPressedRow(row);
			mAdapter.setPressedCol(2);
			mAdapter.lastPosition = getRow();
			mh.sendMessageDelayed(new Message(), 0);
		}
	}

}
