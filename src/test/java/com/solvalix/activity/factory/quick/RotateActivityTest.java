package com.solvalix.activity.factory.quick;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotateActivityTest {

	@Test
	public void flipsUpsideDownAndLeftRight() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(262147).performClick();
		tool.findViewById(262148).performClick();
		Bitmap result = save(tool);
		assertEquals(60, result.getWidth());
		assertColor(WHITE, at(result, 0.2f, 0.2f));
		assertColor(RED, at(result, 0.8f, 0.8f));
	}

	@Test
	public void flipAfterATurnFlipsWhatTheScreenShows() throws Exception {
		RotateActivity tool = startTool(RotateActivity.class, quarters(60, 40));
		tool.findViewById(262146).performClick(); // right: blue red / white green
		tool.findViewById(262147).performClick(); // upside down: white green / blue red
		Bitmap result = save(tool);
		assertEquals(40, result.getWidth());
		assertColor(WHITE, at(result, 0.2f, 0.2f));
		assertColor(RED, at(result, 0.8f, 0.8f));
	}
}
