/*
 * Turns and flips a 60x40 four-quarter picture with the rotate tool and reads the saved result.
 * Width tells whether a quarter turn is still in effect: 60 unturned, 40 after one. Colour at 0.2
 * and 0.8 shows which flips ran. Flips follow what the screen shows, so a flip after a turn works
 * on the turned picture. After a reset, a flip works on the opening picture.
 */
package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RotateActivityTest {

	@Test
	public void flipsUpsideDownAndLeftRight() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID).performClick();
		tool.findViewById(FTViewsID.rotateIDGroup.LEFTRIGHT_BUTTON_ID).performClick();
		Bitmap result = save(tool);
		assertEquals(60, result.getWidth());
		// Both flips together amount to a half turn, so white moves to the top-left and red to the
		// bottom-right.
		assertColor(WHITE, at(result, 0.2f, 0.2f));
		assertColor(RED, at(result, 0.8f, 0.8f));
	}

	@Test
	public void flipAfterATurnFlipsWhatTheScreenShows() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID).performClick(); // right: blue red / white green
		tool.findViewById(FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID).performClick(); // upside down: white green / blue red
		Bitmap result = save(tool);
		// The right turn swaps the sides, making the 60x40 picture 40 wide.
		assertEquals(40, result.getWidth());
		assertColor(WHITE, at(result, 0.2f, 0.2f));
		assertColor(RED, at(result, 0.8f, 0.8f));
	}

	@Test
	public void resetThenFlipTheOpeningPicture() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(FTViewsID.rotateIDGroup.RIGHT_BUTTON_ID).performClick();
		tool.findViewById(R.id.refreshButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		tool.findViewById(FTViewsID.rotateIDGroup.UPDOWN_BUTTON_ID).performClick(); // upside down: blue white / red green
		Bitmap result = save(tool);
		// Reset undid the turn, so width is 60 again and only the upside-down flip shows.
		assertEquals(60, result.getWidth());
		assertColor(BLUE, at(result, 0.2f, 0.2f));
		assertColor(GREEN, at(result, 0.8f, 0.8f));
	}
}
