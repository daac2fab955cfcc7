package com.g6677.spread.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.g6677.game.spread.R;

/**
 * Stand-in for the promotion kit's "more apps" list (an outside service): shows its screen with
 * the skin a subclass gives and closes on its button; it loads no list from a server.
 */
public class SpreadMoreListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spread_more_list_acitivity);
		findViewById(R.id.main_bg).setBackgroundDrawable(getMainBG());
		findViewById(R.id.topbar).setBackgroundDrawable(getTopbarBG());
		Button closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setBackgroundDrawable(getCloseButtonImage());
		setCloseButtonStyle(closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public Drawable getMainBG() {
		return null;
	}

	public Drawable getTopbarBG() {
		return null;
	}

	public Drawable getCloseButtonImage() {
		return null;
	}

	public Drawable getCellBGImage1() {
		return null;
	}

	public Drawable getCellBGImage2() {
		return null;
	}

	public Drawable getCellFreeButtonImage() {
		return null;
	}

	public void setCloseButtonStyle(Button closeButton) {
	}

	public void setAppNameStyle(TextView tv) {
	}

	public void setFreeButtonStyle(Button button) {
	}
}
