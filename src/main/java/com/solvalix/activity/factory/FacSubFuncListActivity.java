/*
 * Shows the tools of one module chosen by the launching Intent and starts the activity of the
 * tapped tool. onCreate reads the module ID from the extras and loads that module's descriptor
 * through FacFuctionModuleList. It fills the header images and title from the descriptor and binds
 * its functionList to a FuncListArrayAdapter.
 */
package com.solvalix.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalix.adapter.FuncListArrayAdapter;
import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.common.activity.FActivity;

public class FacSubFuncListActivity extends FActivity{
	
	FacFunctionModuleDO mModuleDO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fac_sub_func_list);

		Intent data=getIntent();
		// getExtras() is null when the Intent carries no extras, and this line then throws. A
		// missing key inside existing extras reads as 0, as Bundle.getInt does by default.
		int moduleID=data.getExtras().getInt(FacFuctionModuleList.fucModuleListExtraName);

		FacFuctionModuleList funcModuleList=new FacFuctionModuleList(this);
		mModuleDO=funcModuleList.loadFuncModuleDO(moduleID);
		
		//set title 
		ImageView titleBGImageView = (ImageView) findViewById(R.id.fac_subfunc_list_titlebgView);
	
		titleBGImageView.setImageResource(mModuleDO.bgBitmapID);
		
		ImageView iconBGImageView = (ImageView) findViewById(R.id.fac_subfunc_list_IconView);
		iconBGImageView.setImageResource(mModuleDO.iconBitmapID);
		
		TextView titleTextView = (TextView) findViewById(R.id.fac_subfunc_list_titleTextView);
		titleTextView.setText(mModuleDO.title);
		
		Button titleBackButton=(Button)findViewById(R.id.fac_subfunc_list_back_btn);
		titleBackButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		//set List View.
		ListView funcListView=(ListView)findViewById(R.id.fac_subfunc_fucListView);
		
		funcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same functionList that was given to the adapter, so that
				// list must not be replaced after binding. The list screen then finishes itself,
				// so pressing back from the tool skips past it.
				Intent intent=new Intent(FacSubFuncListActivity.this,mModuleDO.functionList.get(position).callClass);
				startActivity(intent);
				finish();
			}
		});
		
		funcListView.setAdapter(new FuncListArrayAdapter(this,mModuleDO.buttonBitmapID,mModuleDO.functionList));
		
		
	}
}
