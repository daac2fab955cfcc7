/*
 * Presents an album's photos as rows of three for a list-style view and handles the per-photo
 * actions each row offers: editing info, previewing, locking and unlocking, deleting, cloning,
 * moving, exporting and opening the editor. All state lives in lists owned by the shared
 * AlbumView. photoInfosForList, mListExpandedList and mCheckList hold one entry per photo, while
 * mGridExpandedList holds one expanded flag per row. Every method that adds or removes a photo
 * updates these lists together, so indexes stay aligned. Confirmation dialogs defer the real work
 * to their click handlers, so the positions they need are stored in fields first.
 */
package com.raldefen.android.photoalbum.adapter.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solvalix.lib.sharekitui.SKNewMainActivity;
import com.solvalix.resmanager.constant.AppFilePath;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.activity.album.PhotoInfoEditActivity;
import com.raldefen.android.photoalbum.activity.album.PhotoPreviewActivity;
import com.raldefen.android.photoalbum.bean.album.PhotoGridInfo;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.property.PropertySession;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.photoalbum.views.album.AlbumSelectDelegate;
import com.raldefen.android.photoalbum.views.album.AlbumSelectView;
import com.raldefen.android.photoalbum.views.album.AlbumView;
import com.raldefen.android.photoalbum.views.album.EncryptPhotoDialog;
import com.raldefen.android.photoalbum.views.album.tablecell.PhotoStyleGridView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoGridAdapter extends BaseAdapter implements AlbumSelectDelegate {
	
	/**
	 * Shared view whose lists are read and changed in place by every method here; this adapter
	 * keeps no copy of the data.
	 */
	public AlbumView albumView;

	public int lastRow = -1;
	public int lastCol = -1;
	/**
	 * Assigned in getView only when a recycled row view is rebound for row lastPosition.
	 */
	public View lastView;
	public int lastPosition;
	/**
	 * Passed unchanged to each row view, both on creation and on rebinding; starts at 0.
	 */
	public int directLoc;
	
	private Context mContext;
	private AlbumLogicService albumLogicService;
	private AlbumEventBean albumEvent;

	/**
	 * Read by clonePhotoToEnd when its confirm button is pressed, so the setters must be called
	 * before that dialog is answered.
	 */
	private int pressedRow;
	private int pressedCol;

	/**
	 * Photo indexes saved when a dialog or overlay opens, because the click handler or delegate
	 * callback runs later and needs the index.
	 */
	private int delPosition;
	private int movePosition;

	private EncryptPhotoDialog eDialog;
	private int errPosition;

	private int decodePosition;
	private int encodePosition;

	public PhotoGridAdapter(Context context, AlbumLogicService service,
			AlbumEventBean event, AlbumView view) {
		this.mContext = context;
		this.albumLogicService = service;
		this.albumEvent = event;
		this.albumView = view;
		this.directLoc = 0;
	}

	@Override
	public int getCount() {

		if (albumView.photoInfosForList == null
				|| albumView.photoInfosForList.size() == 0) {
			return 0;
		}
		return (albumView.photoInfosForList.size() - 1) / 3 + 1;

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads the row's expanded flag from mGridExpandedList, which must have an entry for this
		// row.
		Boolean mExpanded = new Boolean(
				albumView.mGridExpandedList.get(position).booleanValue());
		PhotoGridInfo pgInfo = new PhotoGridInfo();

		int dataSize = albumView.photoInfosForList.size();

		if (position * 3 < dataSize) {
			AlbumPhotoBean info = albumView.photoInfosForList.get(position * 3);
			pgInfo.setPhoto1Name(info.getIconImagePath());
			pgInfo.setLock1(info.ispIsLock());
			int stars = info.getpStar();
			if (stars == 0) {
				pgInfo.setStar1(R.drawable.al_xx0);
			} else if (stars == 1) {
				pgInfo.setStar1(R.drawable.al_xpsz_xx1);
			} else if (stars == 2) {
				pgInfo.setStar1(R.drawable.al_xpsz_xx2);
			} else if (stars == 3) {
				pgInfo.setStar1(R.drawable.al_xpsz_xx3);
			}
		} else {
			pgInfo.setPhoto1Name("");
			pgInfo.setStar1(-1);

		}

		if (position * 3 + 1 < dataSize) {
			AlbumPhotoBean info = albumView.photoInfosForList
					.get(position * 3 + 1);
			pgInfo.setPhoto2Name(info.getIconImagePath());
			pgInfo.setLock2(info.ispIsLock());
			int stars = info.getpStar();
			if (stars == 0) {
				pgInfo.setStar2(R.drawable.al_xx0);
			} else if (stars == 1) {
				pgInfo.setStar2(R.drawable.al_xpsz_xx1);
			} else if (stars == 2) {
				pgInfo.setStar2(R.drawable.al_xpsz_xx2);
			} else if (stars == 3) {
				pgInfo.setStar2(R.drawable.al_xpsz_xx3);
			}
		} else {
			pgInfo.setPhoto2Name("");
			pgInfo.setStar2(-1);

		}

		if (position * 3 + 2 < dataSize) {
			AlbumPhotoBean info = albumView.photoInfosForList
					.get(position * 3 + 2);
			pgInfo.setPhoto3Name(info.getIconImagePath());
			pgInfo.setLock3(info.ispIsLock());
			int stars = info.getpStar();
			if (stars == 0) {
				pgInfo.setStar3(R.drawable.al_xx0);
			} else if (stars == 1) {
				pgInfo.setStar3(R.drawable.al_xpsz_xx1);
			} else if (stars == 2) {
				pgInfo.setStar3(R.drawable.al_xpsz_xx2);
			} else if (stars == 3) {
				pgInfo.setStar3(R.drawable.al_xpsz_xx3);
			}
		} else {
			pgInfo.setPhoto3Name("");
			pgInfo.setStar3(-1);

		}
		PhotoStyleGridView sv;

		// A recycled view is rebound through its setters instead of being rebuilt, so every
		// per-slot value must be pushed again here or it would keep the previous row's content.
		if(convertView == null){
			sv= new PhotoStyleGridView(mContext,albumView.mGridExpandedList.get(position), pgInfo.getPhoto1Name(), pgInfo.getPhoto2Name(), pgInfo.getPhoto3Name(), position, this,pgInfo.getStar1(), pgInfo.getStar2(), pgInfo.getStar3(), directLoc,  pgInfo.isLock1(),  pgInfo.isLock2(),  pgInfo.isLock3());
			sv.setRow(position);	
		}
		else{
			sv = (PhotoStyleGridView)convertView;
			sv.setRow(position);
			sv.setLock(pgInfo.isLock1(), pgInfo.isLock2(), pgInfo.isLock3());
			sv.setmImg1(pgInfo.getPhoto1Name(), position);
			sv.setmImg2(pgInfo.getPhoto2Name(), position);
			sv.setmImg3(pgInfo.getPhoto3Name(), position);
			sv.setmStarImg1(pgInfo.getStar1(), position);
			sv.setmStarImg2(pgInfo.getStar2(), position);
			sv.setmStarImg3(pgInfo.getStar3(), position);
			sv.setExpanded(mExpanded);
			sv.setDirect(directLoc);
			if(position== lastPosition){
				lastView = sv;
			}
		}
		
		return sv;
	}

	/**
	 * Flips one row's expanded flag and redraws, which shows or hides that row's action controls.
	 */
	public void toggle(int position) {
		albumView.mGridExpandedList.set(position, new Boolean(
				!albumView.mGridExpandedList.get(position)));
		notifyDataSetChanged();
	}

	/**
	 * Takes a photo index, not a row. The row is position / 3, so photo 7 collapses row 2. The
	 * result comes back under INFO_EDIT. The color style must parse as an integer, or
	 * Integer.parseInt throws. mContext must be an Activity for the cast.
	 */
	public void editPhtoInfo(int position) {

		Intent intent = new Intent();
		int row = position / 3;
		albumView.mGridExpandedList.set(row, false);
		notifyDataSetChanged();
		intent.setClass(mContext, PhotoInfoEditActivity.class);

		Bundle bd = new Bundle();
		bd.putSerializable("PHOTO_INFO", albumView.photoInfosForList.get(position));
		bd.putInt("POSITION", position);
		bd.putInt("PHOTO_INFO_THEMEINDEX",
				Integer.parseInt(albumEvent.getAcColorStyle()));
		intent.putExtras(bd);

		((Activity) mContext).startActivityForResult(intent, INFO_EDIT);
	}

	/**
	 * Sends the entire photo list along with the tapped index, so the preview can page through all
	 * photos. The list is cast to Serializable, which holds for the ArrayList that addPhoto
	 * creates.
	 */
	public void previewPhotoList(int position) {

		Intent intent = new Intent();
		int row = position / 3;
		albumView.mGridExpandedList.set(row, false);
		notifyDataSetChanged();
		intent.setClass(mContext, PhotoPreviewActivity.class);

		Bundle bd = new Bundle();
		bd.putSerializable("PHOTO_LIST",
				(Serializable) albumView.photoInfosForList);
		bd.putInt("POSITION", position);
		intent.putExtras(bd);

		((Activity) mContext).startActivityForResult(intent, PHOTO_PREVIEW);

	}

	/**
	 * Row and column give the photo index: row 2, column 1 is 2 * 3 + 1 = 7. With the password
	 * lock on, the stored secret goes to EncryptPhotoDialog. With it off, a warning about the
	 * password lock is shown and confirming only redraws.
	 */
	public void encodePhoto(int row, int col) {

		encodePosition = row * 3 + col;
		albumView.mGridExpandedList.set(row, false);

		AlbumPhotoBean srcInfo = albumView.photoInfosForList
				.get(encodePosition);

		boolean secretStatus = PropertySession.getSecretStatus(mContext);

		if (secretStatus) {
			String password = PropertySession.getSecret(mContext);
			eDialog = new EncryptPhotoDialog(mContext,
					srcInfo, password, albumLogicService);
			eDialog.show();

			// Runs right after show, so the redraw reflects the collapsed row and not the dialog's
			// outcome.
			notifyDataSetChanged();
		} else {

			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.warning_icon);
			ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							notifyDataSetChanged();

						}
					});
			ad.show();
		}

	}

	/**
	 * Follows the same path as encodePhoto, but stores the index in decodePosition instead.
	 */
	public void decodePhoto(int row, int col) {

		decodePosition = row * 3 + col;
		albumView.mGridExpandedList.set(row, false);

		AlbumPhotoBean srcInfo = albumView.photoInfosForList.get(decodePosition);

		boolean secretStatus = PropertySession.getSecretStatus(mContext);

		if (secretStatus) {
			String password = PropertySession.getSecret(mContext);
			eDialog = new EncryptPhotoDialog(mContext,
					srcInfo, password, albumLogicService);
			eDialog.show();
			notifyDataSetChanged();

		} else {

			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			ad.setIcon(R.drawable.warning_icon);
			ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
			ad.setMessage(R.string.confirm_open_password_lock);
			ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							notifyDataSetChanged();

						}
					});
			ad.show();
		}

	}

	/**
	 * Collapses the row, then asks for confirmation. All deletion work happens only in the confirm
	 * handler, using the index saved in delPosition.
	 */
	public void removePhotoFromList(int row, int col) {

		delPosition = row * 3 + col;
		albumView.mGridExpandedList.set(row, false);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_delete_photo);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The row count is taken before removal so the handler can tell whether
						// the last row emptied: 7 photos give 3 rows, 6 give 2, so one grid flag
						// is dropped.
						int startSize = PhotoGridAdapter.this.getCount();
						try {
							// The service deletes first, so the lists change only after it returns
							// without IOException.
							albumLogicService
									.deletePhoto(albumView.photoInfosForList
											.get(delPosition));
						} catch (IOException e) {

							e.printStackTrace();
							return;
						}
						// If deleting the file threw, the entry stays in the lists.
						albumView.photoInfosForList.remove(delPosition);
						albumView.mListExpandedList.remove(delPosition);
						int endSize = PhotoGridAdapter.this.getCount();
						if (startSize > endSize) {
							albumView.mGridExpandedList
									.remove(albumView.mGridExpandedList.size() - 1);
						}
						albumView.mCheckList.remove(delPosition);
						notifyDataSetChanged();

					}
				});

		
		ad.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// On cancel, collapses the row that holds the last photo, (size - 1) / 3.
						// With 7 photos that is row 2.
						int location = (PhotoGridAdapter.this.albumView.photoInfosForList.size()-1)/3;
						
						PhotoGridAdapter.this.albumView.mGridExpandedList.set(location, false);
						PhotoGridAdapter.this.notifyDataSetChanged();

					}
				});
		

		ad.show();

	}

	/**
	 * Duplicates the photo at pressedRow and pressedCol as a new entry at the end of the album,
	 * after confirmation.
	 */
	public void clonePhotoToEnd() {

		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_clone_photo);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						int startSize = PhotoGridAdapter.this.getCount();
						int pInfoPosition = pressedRow * 3 + pressedCol;
						AlbumPhotoBean pInfo = albumView.photoInfosForList
								.get(pInfoPosition);

						// Imports from the modified image path into the same event, and the bean
						// that comes back is appended.
						File imgFile = new File(pInfo.getModifyImagePath());
						AlbumPhotoBean destInfo = new AlbumPhotoBean();
						// If the import throws, nothing is appended.
						try {
							destInfo = albumLogicService.importPhotoIntoEvent(
									imgFile, false, albumEvent);
						} catch (IOException e) {

							e.printStackTrace();
							return;
						}

						albumView.photoInfosForList.add(destInfo);
						albumView.mListExpandedList.add(Boolean.valueOf(false));
						albumView.mGridExpandedList.set(pressedRow, false);
						// Same row bookkeeping as addPhoto: going from 6 to 7 photos adds a third
						// row, so one grid flag is appended.
						int endSize = PhotoGridAdapter.this.getCount();
						if (startSize < endSize) {
							albumView.mGridExpandedList
									.add(Boolean.valueOf(false));
						}
						albumView.mCheckList.add(Boolean.valueOf(false));
						notifyDataSetChanged();

					}
				});

		ad.setNegativeButton(com.solvalix.lib.sharekit.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						PhotoGridAdapter.this.albumView.mGridExpandedList.set(pressedRow,
								false);
						PhotoGridAdapter.this.notifyDataSetChanged();

					}
				});
		ad.show();

	}

	/**
	 * Appends one photo and keeps the per-photo lists aligned. It adds a grid flag only when the
	 * row count grows. startSize is read before the null check, which is fine because getCount
	 * returns 0 for a null list.
	 */
	public void addPhoto(AlbumPhotoBean info) {

		int startSize = getCount();

		if (albumView.photoInfosForList == null) {
			albumView.photoInfosForList = new ArrayList<AlbumPhotoBean>();
		}
		albumView.photoInfosForList.add(info);
		albumView.mListExpandedList.add(Boolean.valueOf(false));
		int endSize = getCount();
		if (startSize < endSize) {
			albumView.mGridExpandedList.add(Boolean.valueOf(false));
		}

		albumView.mCheckList.add(Boolean.valueOf(false));
		notifyDataSetChanged();

	}
	
	
	/**
	 * Covers the album view with an album picker that slides up from the bottom. The picker calls
	 * albumSelected on this adapter, which uses the index saved in movePosition.
	 */
	public void movePhoto(int position){
		
		
		this.movePosition = position;
		AlbumSelectView albumSelectView = new AlbumSelectView(mContext, this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		albumSelectView.setLayoutParams(params);
		this.albumView.addView(albumSelectView, params);
		
		// Slide Animation
		Animation nextSlideIn = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_bottom_to_top);
		albumSelectView.startAnimation(nextSlideIn);
		
		
	}
	
	
	/**
	 * Hands the photo bean to the main activity's editing screen. Nothing in the lists changes
	 * here.
	 */
	public void editPhoto(int position){
		
		albumView.mainActivity.gotoFactoryWithPhotoBean(albumView.photoInfosForList.get(position));
	}

	public int getPressedCol() {
		return pressedCol;
	}

	public void setPressedCol(int pressedCol) {
		this.pressedCol = pressedCol;
	}

	public int getPressedRow() {
		return pressedRow;
	}

	public void setPressedRow(int pressedRow) {
		this.pressedRow = pressedRow;
	}

	/**
	 * Request codes that identify results from the activities started here. INFO_EDIT and
	 * PHOTO_PREVIEW are the ones passed by this adapter.
	 */
	static final int INFO_EDIT = 8001;
	static final int PHOTO_PREVIEW = 8002;	
	static final int PHOTO_SHARE = 8003;
	public static final int FACTORY_EDIT = 8004;

	/**
	 * Opens the share screen for the photo's modified image. It passes the file as EXTRA_STREAM
	 * plus paths for saving and a temporary export.
	 */
	public void exportPhotoByMail(int position) {

		Intent intent = new Intent(mContext, SKNewMainActivity.class);

		String originImagePath = albumView.photoInfosForList.get(position)
				.getModifyImagePath();

		Uri uri = Uri.fromFile(new File(originImagePath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		intent.putExtra("origin_path", originImagePath);

		// The save name is the current time down to milliseconds followed by .png, placed in the
		// app directory.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date date = new Date();
		String currentDateStr = dateFormat.format(date);
		intent.putExtra("gallary_save_path",
				AppFilePath.APP_PATH(mContext) + "/"
						+ currentDateStr + ".png");
		intent.putExtra("pic_type", "image/png");
		intent.putExtra("insta_pic_tmp_path",
				AppFilePath.EXPORT_IMAGE_TMP_PATH_FORINSTAGRAM(mContext));

		intent.putExtra("app_name", mContext.getString(com.meltanix.test.R.string.app_name));

		mContext.startActivity(intent);

	}
	
	/**
	 * Takes a row, not a photo index. It collapses that row and shows a dialog asking to decrypt
	 * first; confirming only redraws.
	 */
	public void errShow(int row){
		
		errPosition = row;
		albumView.mGridExpandedList.set(errPosition, false);
		
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setIcon(R.drawable.warning_icon);
		ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
		ad.setMessage(R.string.confirm_decrypt_first);
		ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						PhotoGridAdapter.this.notifyDataSetChanged();

					}
				});
		ad.show();

		
	}

	@Override
	public void albumSelected(AlbumEventBean selectEvent) {
		
		AlbumPhotoBean srcInfo = albumView.photoInfosForList
				.get(movePosition);

		File imgFile = new File(srcInfo.getModifyImagePath());
		try {
			albumLogicService.importPhotoIntoEvent(imgFile, false, selectEvent);
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
}
