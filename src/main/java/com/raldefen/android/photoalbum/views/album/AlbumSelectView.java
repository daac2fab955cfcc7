/*
 * Shows a full-screen white list of all albums loaded through AlbumLogicService, with a back
 * button and item taps that both slide the view out. On creation it inflates album_select into
 * itself, fetches every event and binds them to the list through AlbumSelectAdapter. When the
 * slide-out animation ends, the view removes itself from its parent, which must be a
 * RelativeLayout for the cast to succeed. Tapping a row also passes the matching AlbumEventBean to
 * the delegate at once, while the slide is still running.
 */
package com.raldefen.android.photoalbum.views.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.adapter.album.AlbumSelectAdapter;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.IOException;
import java.util.List;

/**
 * 首页时Album选择页面
 */
public class AlbumSelectView extends RelativeLayout {
	/**
	 * Refers to this view itself so the inner listeners can animate it and detach it from its
	 * parent.
	 */
	public RelativeLayout frameLayout;
	/**
	 * Shared by both listeners; the back button reloads it on every click, while the item listener
	 * loads it only if it is still null.
	 */
	private Animation nextSlideIn;// 动画
	private AlbumSelectDelegate selectDelegate;
	private List<AlbumEventBean> albumEventList;// events

	public AlbumSelectView(Context context, AlbumSelectDelegate _albumSelectDelegate) {

		super(context);
		frameLayout = this;
		setBackgroundResource(android.R.color.white);
		// 初始化delegate
		selectDelegate = _albumSelectDelegate;
		addView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.album_select, null));
		
		// 将xml转化为java中的对象
		Button buttonPrevious = (Button) findViewById(R.id.Button_albumSelect_previous);
		buttonPrevious.setOnClickListener(new MyEditPreviousOnClickListener());
		MyOnItemClickListener listener = new MyOnItemClickListener();

		ListView selectListView = (ListView) findViewById(R.id.ListView_albumSelect);
		// 所有相册的信息
		AlbumLogicService albumService = new AlbumLogicService(context);
		// getAllEvents is called with both flags true; on IOException the trace is printed and
		// construction goes on with albumEventList as it was, null at this point.
		try {
			albumEventList = albumService.getAllEvents(true, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The same list backs the adapter and the item lookup, so a row position indexes
		// albumEventList directly.
		selectListView.setAdapter(new AlbumSelectAdapter(getContext(), albumEventList));
		selectListView.setOnItemClickListener(listener);
		selectListView.setCacheColorHint(0);
	}
	

	/**
	 * 返回菜单是进行菜单切换的监听类
	 */
	private class MyEditPreviousOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			nextSlideIn = AnimationUtils.loadAnimation(v.getContext(), R.anim.slide_top_to_bottom);
			frameLayout.startAnimation(nextSlideIn);

			// Removal waits for onAnimationEnd so the slide plays out fully before the view leaves
			// its parent.
			nextSlideIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					((RelativeLayout) frameLayout.getParent()).removeView(frameLayout);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}
	
	/**
	 * 选择相册后关闭页面并通知delegate的监听类
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			if (nextSlideIn == null) {
				nextSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_to_bottom);
			}
			frameLayout.startAnimation(nextSlideIn);

			nextSlideIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					((RelativeLayout) frameLayout.getParent()).removeView(frameLayout);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			// Looks up the bean by the tapped row's position and hands it to the delegate right
			// away, not after the animation ends.
			selectDelegate.albumSelected(albumEventList.get(position));
		}
	}
}
