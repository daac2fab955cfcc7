/*
 * Shows the five album themes as a single-choice list, with a radio image on each row and a large
 * preview of the chosen theme above. The starting choice comes from the THEME_SELECTED extra of
 * the launch intent. Clicking a row moves the radio mark, swaps the preview and updates
 * selectedIndex. Both the back key and the cancel button put the current selectedIndex into the
 * launch intent as THEME_SELECTED_INDEX and finish with RESULT_OK.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.common.activity.FActivity;
import com.raldefen.android.photoalbum.constant.AlbumConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumThemeSelectActivity extends FActivity 
{
	/**
	 * Row thumbnails; a row's position doubles as its theme index, so this array and
	 * topShowThemeArr must stay in the same order.
	 */
	private static final Integer[] themeArr = {R.drawable.al_sl_ys1_bg_m,R.drawable.al_sl_ys2_bg_m,R.drawable.al_sl_ys3_bg_m,R.drawable.al_sl_ys4_bg_m,R.drawable.al_sl_ys6_bg_m};
	private static final Integer[] topShowThemeArr = {R.drawable.al_sl_ys1_bg,R.drawable.al_sl_ys2_bg,R.drawable.al_sl_ys3_bg,R.drawable.al_sl_ys4_bg,R.drawable.al_sl_ys6_bg};
	/**
	 * Index of the theme whose radio is on; it starts from the launch extra and is the value the
	 * screen returns.
	 */
	private int selectedIndex;
	/**
	 * One map per theme, keyed as the adapter's from-array expects; the maps are edited in place
	 * when the choice changes.
	 */
	List<HashMap<String,Object>> themeShowList;
	SimpleAdapter adapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utility.setLanguage(this);
        setContentView(R.layout.theme_select);
    	
    	//设定cancel按钮的点击处理
    	MyToolButtonOnClickListener listener = new MyToolButtonOnClickListener();
    	Button themeSelectRetBtn = (Button)this.findViewById(R.id.Button_themeSelectCancel);
    	themeSelectRetBtn.setOnClickListener(listener);
    	
    	ListView themeSelectListView = (ListView)this.findViewById(R.id.ListView_themeSelect);
    	// A zero (transparent) cache colour hint lets the background show through while the list
    	// scrolls.
    	themeSelectListView.setCacheColorHint(0);
    	themeSelectListView.setChoiceMode (ListView.CHOICE_MODE_SINGLE);
    	
    	themeShowList = new ArrayList<HashMap<String,Object>>();
    	// getExtras() must be non-null and the value must lie within the length of themeArr, since
    	// it indexes the arrays and the list.
    	selectedIndex = this.getIntent().getExtras().getInt("THEME_SELECTED");
    	HashMap<String,Object> temp;
    	for(int i=0;i<themeArr.length;i++)
    	{
    		temp = new HashMap<String,Object>();
    		temp.put("themeImage", themeArr[i]);
    		if(selectedIndex==i)
    		{
    			temp.put("themeSelected", R.drawable.btn_radio_on);
    		}
    		else
    		{
    			temp.put("themeSelected", R.drawable.btn_radio_off);
    		}
    		themeShowList.add(temp);
    	}
    	
		adapter = new SimpleAdapter(this,
				themeShowList,
				R.layout.theme_item,
				new String[]{"themeImage","themeSelected"},
				new int[]{R.id.ImageView_theme,R.id.ImageView_themeSelected});
		
		themeSelectListView.setAdapter(adapter);
		
		//设定选择监听处理
		MyOnItemClickListener itemListener = new MyOnItemClickListener();
		themeSelectListView.setOnItemClickListener(itemListener);
		
		//设定上面预览窗口的起始背景图片
		RelativeLayout upLayout = (RelativeLayout)this.findViewById(R.id.upLayout_themeSelect);
		upLayout.setBackgroundResource(AlbumConstant.topShowThemeArr[selectedIndex]);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		Bundle bundle = new Bundle();
			// The result is added to the launch intent, which is then returned, so the caller also
			// gets its own THEME_SELECTED extra back.
			bundle.putInt("THEME_SELECTED_INDEX", selectedIndex);
			this.getIntent().putExtras(bundle);
			this.setResult(RESULT_OK, this.getIntent());
			this.finish();
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    /**
     * 列表Item点击时的处理
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
		{
			// Clicking the row already chosen changes nothing. For example, with 1 chosen,
			// clicking 3 turns row 1's radio off and row 3's on, shows preview 3 and sets
			// selectedIndex to 3.
			if(position != selectedIndex)
			{
				HashMap<String,Object> frontMap = themeShowList.get(selectedIndex);
				HashMap<String,Object> currentMap = themeShowList.get(position);
				frontMap.put("themeSelected", R.drawable.btn_radio_off);
				currentMap.put("themeSelected", R.drawable.btn_radio_on);
				themeShowList.set(selectedIndex, frontMap);
				themeShowList.set(position, currentMap);
				RelativeLayout upLayout = (RelativeLayout)findViewById(R.id.upLayout_themeSelect);
				upLayout.setBackgroundResource(topShowThemeArr[position]);
				selectedIndex=position;
				//重新显示列表内容
				adapter.notifyDataSetChanged();
			}
		}
    }
    
    /**
     * "cancel"按钮的点击处理
     */
    private class MyToolButtonOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Bundle bundle = new Bundle();
			// Reports the current choice just as the back key does, so a theme clicked before
			// cancel is still returned.
			bundle.putInt("THEME_SELECTED_INDEX", selectedIndex);
			AlbumThemeSelectActivity.this.getIntent().putExtras(bundle);
			AlbumThemeSelectActivity.this.setResult(RESULT_OK, AlbumThemeSelectActivity.this.getIntent());
			AlbumThemeSelectActivity.this.finish();
		}
		
	}
}
