/*
 * Opens the sticker tool on the quarters picture, picks the second sticker from its list and
 * saves. The sticker's pixel at (48, 48) must appear at the picture's centre, while the corner
 * keeps its red.
 */
package com.solvalix.activity.factory.word;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;

import android.graphics.Bitmap;

import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickWordActivityTest {

	@Test
	public void addAStickerAndSave() throws Exception {
		StickWordActivity tool = startTool(StickWordActivity.class, quarters(300, 200));
		// the list opens after the start zoom; its second sticker
		tool.findViewById(FTViewsID.ImageElementsIDGroup.elements_start_id + 1).performClick();
		// Lets the posted work from the click run, so the sticker is placed before the save.
		idle();
		Bitmap result = save(tool);
		assertColor(ProjectUtil.getBitmapFromAssetsByName("StickWord/stickword2.png", tool).getPixel(48, 48), at(result, 0.5f, 0.5f));
		assertColor(RED, at(result, 0.1f, 0.1f));
	}
}
