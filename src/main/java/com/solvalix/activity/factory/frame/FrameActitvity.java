/*
 * Runs the frame-picking screen. A bottom bar offers three modes: plain, textured and album
 * frames. Each mode rebuilds its list of entries, with downloaded resources first and then bundled
 * assets, binds that list to a horizontal strip through its own adapter, and slides the strip in.
 * Tapping a strip item either opens ResBatchActivity to download more frames of that type or loads
 * the matching frame into the FrameView and enables saving. The three ResImageBean lists are
 * shared by the show methods, the adapters and the item listeners, so a list must be rebuilt
 * before its strip is bound or redrawn.
 */
package com.solvalix.activity.factory.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalix.activity.factory.base.FactoryBaseActivity;
import com.solvalix.resmanager.activity.ResBatchActivity;
import com.solvalix.resmanager.bean.ResImageBean;
import com.solvalix.resmanager.constant.Define;
import com.solvalix.resmanager.http.ResDownloadManager;
import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.RecyclableHorizontalScrollView;
import com.solvalix.view.base.RecyclableHorizontalScrollViewAdapter;
import com.solvalix.view.base.TapDetectingView;
import com.solvalix.view.custom.ImagesTextButton;
import com.solvalix.view.draw.FrameView;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.service.BaseFileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works on top of FactoryBaseActivity, which provides the tap view, the bottom button bar, button
 * selection and the save button; this class supplies the frame catalogue and routes taps by view
 * id.
 */
public class FrameActitvity extends FactoryBaseActivity {
	/**
	 * Holds whichever single strip is showing; each show method empties it before adding its own
	 * strip.
	 */
	private RelativeLayout subviewLayout;
	/**
	 * Drawing surface that receives the chosen frame; it is fetched in onCreate from getTapView,
	 * which is expected to return the view built by createTapView.
	 */
	private FrameView frameView;

	/**
	 * Each strip is kept after its first inflation so later mode switches re-add it; onResume
	 * nulls all three, which forces a fresh inflation and rebinding.
	 */
	private RecyclableHorizontalScrollView normalScrollView;
	private RecyclableHorizontalScrollView textureScrollView;
	private RecyclableHorizontalScrollView albumScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		frameView = (FrameView) getTapView();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (textureScrollView != null) {
			textureScrollView.removeAllViews();
			textureScrollView = null;
		}
		if (normalScrollView != null) {
			normalScrollView.removeAllViews();
			normalScrollView = null;
		}
		if (albumScrollView != null) {
			albumScrollView.removeAllViews();
			albumScrollView = null;
		}

		// NORMAL_BUTTON is the id that initViews gave the plain-mode button, so this lookup finds
		// that button.
		ImagesTextButton normalButton = (ImagesTextButton) this.findViewById(FTViewsID.frameIDGroup.NORMAL_BUTTON);
		setSelectedButton(normalButton);
		showNormalFrames();
	}

	/**
	 * Creates three mode buttons with ids from FTViewsID.frameIDGroup, each with this activity as
	 * click listener so that onClick can route on the id, and hands them to the base class bottom
	 * bar.
	 */
	public void initViews() {
		subviewLayout = (RelativeLayout) this.findViewById(R.id.subviewLayout);

		// 普通模式
		ImagesTextButton normalButton = new ImagesTextButton(this);
		normalButton.setId(FTViewsID.frameIDGroup.NORMAL_BUTTON);
		normalButton.setOnClickListener(this);
		normalButton.setCoverText(getResources().getString(R.string.FacFrameBtn_Normal));
		normalButton.setFrontImage(getResources().getDrawable(R.drawable.fa_frame_bkjm_pt_btn));

		// 纹理模式
		ImagesTextButton textureButton = new ImagesTextButton(this);
		textureButton.setId(FTViewsID.frameIDGroup.TEXTURE_BUTTON);
		textureButton.setOnClickListener(this);
		textureButton.setCoverText(getResources().getString(R.string.FacFrameBtn_Texture));
		textureButton.setFrontImage(getResources().getDrawable(R.drawable.fa_frame_bkjm_wl_btn));

		// 相册模式
		ImagesTextButton albumButton = new ImagesTextButton(this);
		albumButton.setId(FTViewsID.frameIDGroup.ALBUM_BUTTON);
		albumButton.setOnClickListener(this);
		albumButton.setCoverText(getResources().getString(R.string.FacFrameBtn_PhotoAlbum));
		albumButton.setFrontImage(getResources().getDrawable(R.drawable.fa_frame_bkjm_xc_btn));

		List<ImagesTextButton> buttonList = new ArrayList<ImagesTextButton>();
		buttonList.add(normalButton);
		buttonList.add(textureButton);
		buttonList.add(albumButton);

		getBottomButtonLayout().addView(makeBottomLinearLayoutWithButtons(buttonList));
	}

	/**
	 * Entries behind the plain strip: strip position p > 0 shows entry p - 1, because position 0
	 * is the download button.
	 */
	private List<ResImageBean> normalResList;

	/**
	 * Lists downloaded plain frames whose folder holds frame.png, then bundled icons from
	 * frame/icon/normal whose same-named image exists under frame/320/normal. With 2 downloads and
	 * 3 asset icons, totalline is 5: i = 0 and 1 read downloads, and i = 2..4 read asset files
	 * 0..2.
	 */
	public void showNormalFrames() {
		subviewLayout.removeAllViews();
		if (normalResList == null) {
			normalResList = new ArrayList<ResImageBean>();
		}
		// The list object is reused and cleared rather than replaced, and the adapter reads the
		// field each time it draws.
		normalResList.clear();

		List<ResImageBean> downloadedResList = null;
		// A failed listing is printed and treated as no downloads, so downL stays 0 and only
		// bundled frames are listed.
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.NormalFrame,
					FrameActitvity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if (downloadedResList != null) {
			downL = downloadedResList.size();
		}

		String[] normalFrameFiles = ProjectUtil.getAssetFileNamesInFolder(this, "frame/icon/normal");
		int totalline = downL + normalFrameFiles.length;

		for (int i = 0; i < totalline; i++) {
			if (i < downL) {
				String elementName = downloadedResList.get(i).resPath();
				// A downloaded frame without frame.png is deleted through ResDownloadManager
				// instead of being shown.
				if (BaseFileService.isItemExisted(elementName + "/frame.png")) {
					normalResList.add(downloadedResList.get(i));
				} else {
					ResDownloadManager.getInstance().deleteRes(downloadedResList.get(i), FrameActitvity.this);
				}
			} else {
				// Asset entries are marked "assets" so that getResBitmap loads their icon from the
				// assets path instead of from a resource folder.
				ResImageBean res = new ResImageBean();
				res.set_path("frame/icon/normal/" + normalFrameFiles[i - downL]);
				res.setFiletype("assets");
				// A bundled icon is listed only if a full-size image with the same file name
				// exists.
				String elementName = "frame/320/normal/" + normalFrameFiles[i - downL];
				if (ProjectUtil.isBitmapFromAssetsExits(elementName, FrameActitvity.this)) {
					normalResList.add(res);
				}
			}
		}

		// The first call inflates the shared scroll view layout directly into subviewLayout.
		// Because the layout was just emptied, findViewById can only match the newly inflated
		// elementScrollView. Later calls re-add the kept instance.
		if (normalScrollView == null) {
			LayoutInflater inflater = this.getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout, true);

			normalScrollView = (RecyclableHorizontalScrollView) this.findViewById(R.id.elementScrollView);
			normalScrollView.setAdapter(normalScrollViewAdapter);
		} else {
			subviewLayout.addView(normalScrollView);
		}

		// animation
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		// The strip slides in from one parent width to the right, once, over 300 ms.
		animation.setDuration(300);
		animation.setRepeatCount(0);
		normalScrollView.startAnimation(animation);

		// Raises the strip container above its siblings so it is not drawn beneath the image area.
		subviewLayout.bringToFront();
	}

	private List<ResImageBean> textureResList;

	/**
	 * Same flow as showNormalFrames, but for the texture resource type, the frame/icon/texture
	 * icons and the frame/320/texture full images.
	 */
	public void showTextureFrames() {
		subviewLayout.removeAllViews();
		if (textureResList == null) {
			textureResList = new ArrayList<ResImageBean>();
		}
		textureResList.clear();

		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.TextureFrame,
					FrameActitvity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if (downloadedResList != null) {
			downL = downloadedResList.size();
		}

		String[] textureFrameFiles = ProjectUtil.getAssetFileNamesInFolder(this, "frame/icon/texture");
		int totalline = downL + textureFrameFiles.length;

		for (int i = 0; i < totalline; i++) {
			if (i < downL) {
				String elementName = downloadedResList.get(i).resPath();
				// As in the plain list, a downloaded texture frame without frame.png is deleted,
				// not shown.
				if (BaseFileService.isItemExisted(elementName + "/frame.png")) {
					textureResList.add(downloadedResList.get(i));
				} else {
					ResDownloadManager.getInstance().deleteRes(downloadedResList.get(i), FrameActitvity.this);

				}
			} else {
				ResImageBean res = new ResImageBean();
				res.set_path("frame/icon/texture/" + textureFrameFiles[i - downL]);
				res.setFiletype("assets");
				String elementName = "frame/320/texture/" + textureFrameFiles[i - downL];
				if (ProjectUtil.isBitmapFromAssetsExits(elementName, FrameActitvity.this)) {
					textureResList.add(res);
				}
			}
		}

		if (textureScrollView == null) {
			LayoutInflater inflater = this.getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout, true);

			textureScrollView = (RecyclableHorizontalScrollView) this.findViewById(R.id.elementScrollView);
			textureScrollView.setAdapter(textureScrollViewAdapter);
		} else {
			subviewLayout.addView(textureScrollView);
		}

		// animation
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		animation.setRepeatCount(0);
		textureScrollView.startAnimation(animation);

		subviewLayout.bringToFront();
	}

	/**
	 * A downloaded album frame counts as complete only when all eight pieces, a.png to h.png,
	 * exist in its folder; the && chain stops at the first missing piece.
	 */
	boolean checkAlbumFiles(String elementPath) {
		String elementName = elementPath + "/a.png";
		return (BaseFileService.isItemExisted(elementName)
				&& BaseFileService.isItemExisted(elementPath + "/b.png")
				&& BaseFileService.isItemExisted(elementPath + "/c.png")
				&& BaseFileService.isItemExisted(elementPath + "/d.png")
				&& BaseFileService.isItemExisted(elementPath + "/e.png")
				&& BaseFileService.isItemExisted(elementPath + "/f.png")
				&& BaseFileService.isItemExisted(elementPath + "/g.png") && BaseFileService
					.isItemExisted(elementPath + "/h.png"));
	}

	/**
	 * A bundled album frame numbered n counts as complete when
	 * frame/320/album/album_frame{n}_a.png to _h.png all exist; n starts at 1, so index 2 checks
	 * album_frame2_a.png and the rest.
	 */
	boolean checkAssetsAlbum(int index) {
		return (ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_a.png",
				FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_b.png",
						FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_c.png",
						FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_d.png",
						FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_e.png",
						FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_f.png",
						FrameActitvity.this)
				&& ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame" + (index) + "_g.png",
						FrameActitvity.this) && ProjectUtil.isBitmapFromAssetsExits("frame/320/album/album_frame"
				+ (index) + "_h.png", FrameActitvity.this));
	}

	/**
	 * Entries behind the album strip, laid out the same way: downloads first, then the complete
	 * bundled frames.
	 */
	private List<ResImageBean> albumResList;

	/**
	 * Builds the album entries. Downloaded folders must pass checkAlbumFiles or they are deleted,
	 * and each bundled icon is checked by its 1-based place in the frame/icon/album listing. With
	 * downL = 1 and two icons, i = 1 checks album 1 and i = 2 checks album 2.
	 */
	public void showAlbumFrames() {
		subviewLayout.removeAllViews();
		if (albumResList == null) {
			albumResList = new ArrayList<ResImageBean>();
		}
		albumResList.clear();

		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.AlbumFrame,
					FrameActitvity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if (downloadedResList != null) {
			downL = downloadedResList.size();
		}

		String[] albumFrameFiles = ProjectUtil.getAssetFileNamesInFolder(FrameActitvity.this, "frame/icon/album");
		int totalline = downL + albumFrameFiles.length;

		for (int i = 0; i < totalline; i++) {
			if (i < downL) {
				String elementName = downloadedResList.get(i).resPath();
				if (checkAlbumFiles(elementName)) {
					albumResList.add(downloadedResList.get(i));
				} else {
					ResDownloadManager.getInstance().deleteRes(downloadedResList.get(i), FrameActitvity.this);
				}
			} else {
				// The entry keeps the icon path for the strip, while completeness is judged on the
				// full-size pieces that checkAssetsAlbum looks up by number.
				ResImageBean res = new ResImageBean();
				res.set_path("frame/icon/album/" + albumFrameFiles[i - downL]);
				res.setFiletype("assets");
				// 将从资源文件夹读到的数据存入List中作为Adapter的数据
				if (checkAssetsAlbum(i - downL + 1)) {
					albumResList.add(res);
				}
			}
		}

		if (albumScrollView == null) {

			LayoutInflater inflater = this.getLayoutInflater();
			inflater.inflate(R.layout.factory_element_scrollview, subviewLayout, true);

			albumScrollView = (RecyclableHorizontalScrollView) this.findViewById(R.id.elementScrollView);
			albumScrollView.setAdapter(albumScrollViewAdapter);

		} else {
			subviewLayout.addView(albumScrollView);
		}

		// animation
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(300);
		animation.setRepeatCount(0);
		albumScrollView.startAnimation(animation);

		subviewLayout.bringToFront();
	}

	@Override
	public TapDetectingView createTapView() {
		return new FrameView(this);
	}

	/**
	 * An index below the current download count loads that download's frame.png from disk. Any
	 * other index is reduced by downL and picks a file from the frame/320/normal listing; with
	 * downL = 2, index 3 picks the second asset file. A file that BitmapFactory cannot decode
	 * yields null.
	 */
	Bitmap getNormalFramePic(int index) {
		Bitmap bitmap;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.NormalFrame,
					FrameActitvity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if (downloadedResList != null) {
			downL = downloadedResList.size();
		}
		if (index < downL) {
			String elementName = downloadedResList.get(index).resPath();
			bitmap = BitmapFactory.decodeFile(elementName + "/frame.png");
		} else {
			String[] normalFrameFiles = ProjectUtil.getAssetFileNamesInFolder(FrameActitvity.this,
					"frame/320/normal");
			bitmap = ProjectUtil.getBitmapFromAssetsByName("frame/320/normal/" + normalFrameFiles[index - downL],
					FrameActitvity.this);
		}
		return bitmap;
	}

	/**
	 * Same index split as getNormalFramePic, but over downloaded texture frames and the
	 * frame/320/texture listing.
	 */
	Bitmap getTextureFramePic(int index) {
		Bitmap bitmap;
		List<ResImageBean> downloadedResList = null;
		try {
			downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.TextureFrame,
					FrameActitvity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int downL = 0;
		if (downloadedResList != null) {
			downL = downloadedResList.size();
		}
		if (index < downL) {
			String elementName = downloadedResList.get(index).resPath();
			bitmap = BitmapFactory.decodeFile(elementName + "/frame.png");
		} else {
			String[] tFrameFiles = ProjectUtil.getAssetFileNamesInFolder(FrameActitvity.this, "frame/320/texture");
			bitmap = ProjectUtil.getBitmapFromAssetsByName("frame/320/texture/" + tFrameFiles[index - downL],
					FrameActitvity.this);
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == FTViewsID.frameIDGroup.NORMAL_BUTTON) {
			// The strip is shown first and the button is then marked as selected.
			showNormalFrames();
			setSelectedButton((Button) v);

		} else if (v.getId() == FTViewsID.frameIDGroup.TEXTURE_BUTTON) {
			showTextureFrames();
			setSelectedButton((Button) v);

		} else if (v.getId() == FTViewsID.frameIDGroup.ALBUM_BUTTON) {
			showAlbumFrames();
			setSelectedButton((Button) v);

		} else if (v.getId() == FTViewsID.frameIDGroup.Normal_frame_donwload_id) {
			// Opens the batch download screen for the type, passing its enum name under
			// RES_TYPE_KEY.
			Define.ResType resType = Define.ResType.NormalFrame;
			Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
			intent.putExtra("RES_TYPE_KEY", resType.toString());
			startActivity(intent);
		} else if (v.getId() == FTViewsID.frameIDGroup.Texture_frame_download_id) {
			Define.ResType resType = Define.ResType.TextureFrame;
			Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
			intent.putExtra("RES_TYPE_KEY", resType.toString());
			startActivity(intent);
		} else if (v.getId() == FTViewsID.frameIDGroup.Album_frame_download_id) {
			Define.ResType resType = Define.ResType.AlbumFrame;
			Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
			intent.putExtra("RES_TYPE_KEY", resType.toString());
			startActivity(intent);
		} else if (v.getId() >= FTViewsID.frameIDGroup.Normal_frame_start_id && v.getId() < FTViewsID.frameIDGroup.Texture_frame_start_id) {
			// 普通边框的id区间
			int number = v.getId() - FTViewsID.frameIDGroup.Normal_frame_start_id;
			// The offset into the id range is used as the catalogue index, so
			// Normal_frame_start_id + 3 asks for index 3.
			frameView.makeNormalFrame(getNormalFramePic(number), this);
			enableSaveButton();

		} else if (v.getId() >= FTViewsID.frameIDGroup.Texture_frame_start_id && v.getId() < FTViewsID.frameIDGroup.Album_frame_start_id) {
			// 纹理边框的id区间
			int number = v.getId() - FTViewsID.frameIDGroup.Texture_frame_start_id;
			frameView.makeTextureFrame(getTextureFramePic(number), this);
			enableSaveButton();
		} else if (v.getId() >= FTViewsID.frameIDGroup.Album_frame_start_id && v.getId() < FTViewsID.frameIDGroup.Album_frame_end_id) {
			// 相册边框的id区间
			int number = v.getId() - FTViewsID.frameIDGroup.Album_frame_start_id;
			// The download list is read again here, so the split between downloaded and bundled
			// frames uses the current downloads.
			List<ResImageBean> downloadedResList = null;
			try {
				downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.AlbumFrame,
						FrameActitvity.this);
			} catch (IOException e) {
				e.printStackTrace();
			}
			int downL = 0;
			if (downloadedResList != null) {
				downL = downloadedResList.size();
			}
			if (number < downL) {
				String elementName = downloadedResList.get(number).resPath();
				frameView.makeDownLoadedAlubmFrame(elementName, FrameActitvity.this);
			} else {
				// Bundled album frames are numbered from 1 after the downloads: with 2 downloads,
				// number 2 becomes album frame 1.
				frameView.makeAlubmFrame(number - downL + 1, FrameActitvity.this);
			}
			enableSaveButton();
		}
	}

	@Override
	public void resetCurrentImage() {
		// Clearing the image is left entirely to FrameView.
		frameView.reset();
	}

	@Override
	public int getCurrentHintMsgId() {
		// String resource shown as this screen's hint.
		return R.string.FacFrameViewController;
	}

	@Override
	public String getFactoryTitle() {
		return getResources().getString(R.string.FrameControllerTitle);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	RecyclableHorizontalScrollViewAdapter normalScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {

		@Override
		public int getCount() {
			// One extra slot holds the download button at position 0; before the list is first
			// built, the count is zero. Three entries give a count of 4.
			return normalResList == null ? 0 : normalResList.size() + 1;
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
		public int getItemWidth(int position) {
			// Each item is 100 dp wide, matching the square button built in getView.
			return DisplaySupport.dipToPx(FrameActitvity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A button is built only when no recycled view is passed in; a recycled view keeps its
			// size, padding, listener and background from when it was built.
			if (convertView == null) {
				// 每个item的预览图大小全部统一为100*100
				int size = DisplaySupport.dipToPx(FrameActitvity.this, 100);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
				convertView = new ImageButton(FrameActitvity.this);
				// Padding of 7 dp on the sides and 10 dp above and below insets the image inside
				// the square.
				int offsetx = DisplaySupport.dipToPx(FrameActitvity.this, 7);
				int offsety = DisplaySupport.dipToPx(FrameActitvity.this, 10);
				convertView.setPadding(offsetx, offsety, offsetx, offsety);
				convertView.setLayoutParams(layoutParams);
				convertView.setOnClickListener(normalScrollViewItemClick);
				((ImageButton) convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			}
			// Every item is tagged with its position; the download item's tag is then replaced by
			// "download_button", the value the item listener checks.
			convertView.setTag(position);
			if (position == 0) {
				((ImageButton) convertView).setImageResource(R.drawable.fa_element_down_btn);
				convertView.setTag("download_button");
				// 设置一个exception id 注意后续改变：如果原有id大于此id则冲突
				convertView.setId(FTViewsID.frameIDGroup.Normal_frame_donwload_id);
			} else {
				// The id is the index into normalResList, and normalScrollViewItemClick passes it
				// on to getNormalFramePic.
				convertView.setId(position - 1);
				((ImageButton) convertView).setAdjustViewBounds(true);
				ResImageBean res = normalResList.get(position - 1);
				// getResBitmap chooses between an asset icon and a downloaded icon.png.
				Bitmap element = getResBitmap(res);
				((ImageButton) convertView).setImageBitmap(element);
			}

			return convertView;
		}

	};

	/**
	 * Works like the plain strip adapter, but reads textureResList and sends taps to
	 * textureScrollViewItemClick.
	 */
	RecyclableHorizontalScrollViewAdapter textureScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {

		@Override
		public int getCount() {
			// Position 0 is again the download button, so the count is the entry count plus one.
			return textureResList == null ? 0 : textureResList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemWidth(int position) {
			return DisplaySupport.dipToPx(FrameActitvity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// 每个item的预览图大小全部统一为100*100
				int size = DisplaySupport.dipToPx(FrameActitvity.this, 100);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
				convertView = new ImageButton(FrameActitvity.this);
				int offsetx = DisplaySupport.dipToPx(FrameActitvity.this, 7);
				int offsety = DisplaySupport.dipToPx(FrameActitvity.this, 10);
				convertView.setPadding(offsetx, offsety, offsetx, offsety);
				convertView.setLayoutParams(layoutParams);
				convertView.setOnClickListener(textureScrollViewItemClick);
				((ImageButton) convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			}
			// The tag marks the download item; other items keep an Integer tag, which never equals
			// that string.
			convertView.setTag(position);
			if (position == 0) {
				((ImageButton) convertView).setImageResource(R.drawable.fa_element_down_btn);
				convertView.setTag("download_button");
			} else {
				// The id is the index into textureResList, which textureScrollViewItemClick passes
				// to getTextureFramePic.
				convertView.setId(position - 1);
				((ImageButton) convertView).setAdjustViewBounds(true);
				ResImageBean res = textureResList.get(position - 1);
				Bitmap element = getResBitmap(res);
				((ImageButton) convertView).setImageBitmap(element);
			}

			return convertView;
		}

	};

	/**
	 * Works like the plain strip adapter, but reads albumResList and sends taps to
	 * albumScrollViewItemClick.
	 */
	RecyclableHorizontalScrollViewAdapter albumScrollViewAdapter = new RecyclableHorizontalScrollViewAdapter() {

		@Override
		public int getCount() {
			// The entry count plus one, for the download button at position 0.
			return albumResList == null ? 0 : albumResList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemWidth(int position) {
			return DisplaySupport.dipToPx(FrameActitvity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// 每个item的预览图大小全部统一为100*100
				int size = DisplaySupport.dipToPx(FrameActitvity.this, 100);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
				convertView = new ImageButton(FrameActitvity.this);
				int offsetx = DisplaySupport.dipToPx(FrameActitvity.this, 7);
				int offsety = DisplaySupport.dipToPx(FrameActitvity.this, 10);
				convertView.setPadding(offsetx, offsety, offsetx, offsety);
				convertView.setLayoutParams(layoutParams);
				convertView.setOnClickListener(albumScrollViewItemClick);
				((ImageButton) convertView).setBackgroundResource(R.drawable.fa_element_bg_selector);
			}
			convertView.setTag(position);
			if (position == 0) {
				((ImageButton) convertView).setImageResource(R.drawable.fa_element_down_btn);
				convertView.setTag("download_button");
			} else {
				// The id is the index into albumResList that albumScrollViewItemClick reads back.
				convertView.setId(position - 1);
				((ImageButton) convertView).setAdjustViewBounds(true);
				ResImageBean res = albumResList.get(position - 1);
				Bitmap element = getResBitmap(res);
				((ImageButton) convertView).setImageBitmap(element);
			}

			return convertView;
		}

	};

	/**
	 * The download item opens ResBatchActivity for plain frames. Any other item uses its id as the
	 * index into getNormalFramePic; the frame is applied and saving enabled only when a bitmap
	 * comes back, so a failed decode leaves the image unchanged.
	 */
	View.OnClickListener normalScrollViewItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if ("download_button".equals(v.getTag())) {
				Define.ResType resType = Define.ResType.NormalFrame;
				Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
				intent.putExtra("RES_TYPE_KEY", resType.toString());
				startActivity(intent);
			} else {
				Bitmap element = getNormalFramePic(v.getId());
				if (element != null) {
					frameView.makeNormalFrame(element, FrameActitvity.this);
					/* 设置保存按钮 */
					enableSaveButton();
				}
			}

		}
	};
	/**
	 * Same handling as the plain listener, but for texture frames and getTextureFramePic.
	 */
	View.OnClickListener textureScrollViewItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if ("download_button".equals(v.getTag())) {
				Define.ResType resType = Define.ResType.TextureFrame;
				Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
				intent.putExtra("RES_TYPE_KEY", resType.toString());
				startActivity(intent);
			} else {
				Bitmap element = getTextureFramePic(v.getId());
				if (element != null) {
					frameView.makeTextureFrame(element, FrameActitvity.this);
					/* 设置保存按钮 */
					enableSaveButton();
				}
			}

		}
	};
	/**
	 * The download item opens the album download screen. Other items are split on the download
	 * count read at tap time and lead to either a downloaded folder or a numbered bundled album
	 * frame.
	 */
	View.OnClickListener albumScrollViewItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if ("download_button".equals(v.getTag())) {
				Define.ResType resType = Define.ResType.AlbumFrame;
				Intent intent = new Intent(FrameActitvity.this, ResBatchActivity.class);
				intent.putExtra("RES_TYPE_KEY", resType.toString());
				startActivity(intent);
			} else {
				List<ResImageBean> downloadedResList = null;
				try {
					downloadedResList = ResDownloadManager.getInstance().getDownloadedResList(Define.ResType.AlbumFrame,
							FrameActitvity.this);
				} catch (IOException e) {
					e.printStackTrace();
				}
				int downL = 0;
				if (downloadedResList != null) {
					downL = downloadedResList.size();
				}
				// Downloaded entries sit at the front of albumResList, so an index below the
				// download count is treated as a downloaded folder.
				int number = v.getId();
				if (number < downL) {
					String elementName = downloadedResList.get(number).resPath();
					frameView.makeDownLoadedAlubmFrame(elementName, FrameActitvity.this);
				} else {
					// An asset album frame's number is its icon's place in frame/icon/album, counted
					// from 1; the strip leaves out incomplete ones, so its place there can be lower.
					frameView.makeAlubmFrame(Arrays.asList(ProjectUtil.getAssetFileNamesInFolder(FrameActitvity.this,
							"frame/icon/album")).indexOf(albumResList.get(number).get_path().replace("frame/icon/album/", "")) + 1, FrameActitvity.this);
				}
				/* 设置保存按钮 */
				enableSaveButton();
			}
		}
	};

	/**
	 * The file type is compared case-insensitively with "assets". Asset entries load the image at
	 * get_path from assets, while other entries decode icon.png in their resource folder, which
	 * gives null if that file is missing or unreadable.
	 */
	private Bitmap getResBitmap(ResImageBean res) {
		Bitmap element;
		if (res.getFiletype().toLowerCase().equals("assets")) {
			element = ProjectUtil.getBitmapFromAssetsByName(res.get_path(), FrameActitvity.this);
		} else {
			String elementName = res.resPath();
			element = BitmapFactory.decodeFile(elementName + "/icon.png");
		}
		return element;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.subviewLayout = null;
		this.frameView = null;
		this.normalScrollView = null;
		this.textureScrollView = null;
		this.albumScrollView = null;
		if (this.normalResList != null) {
			this.normalResList.clear();
		}
		this.normalResList = null;
		if (this.textureResList != null) {
			this.textureResList.clear();
		}
		this.textureResList = null;
		if (this.albumResList != null) {
			this.albumResList.clear();
		}
		this.albumResList = null;

		System.gc();
	}
}
