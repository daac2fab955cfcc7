/*
 * Checks the frame tool's normal, texture and album strips. The colour at a frame's edge on screen
 * or in the saved picture must equal pixel (0, 0) of the asset expected there. A texture frame
 * replaces the normal one on the original picture. An album frame is then built around the
 * textured picture from lettered pieces, so both show in the saved result along with the photo's
 * green quarter.
 */
package com.solvalix.activity.factory.frame;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;
import com.solvalix.util.ProjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameActitvityTest {

	/** Clicks the strip's item at a position (0 is the download cell). */
	static void pick(FrameActitvity tool, int position) {
		// The scroll view's first child holds one cell per strip item, and each cell's first child
		// is the view that takes the click.
		ViewGroup items = (ViewGroup) ((ViewGroup) tool.findViewById(R.id.elementScrollView)).getChildAt(0);
		((ViewGroup) items.getChildAt(position)).getChildAt(0).performClick();
	}

	static int colour(FrameActitvity tool, String asset) {
		// Only the asset's top-left pixel is compared, so the check relies on the frame having
		// that colour where it is sampled.
		return ProjectUtil.getBitmapFromAssetsByName(asset, tool).getPixel(0, 0);
	}

	@Test
	public void eachStripAppliesAFrame() throws Exception {
		FrameActitvity tool = startTool(FrameActitvity.class, quarters(200, 300));
		// the normal strip opens first
		pick(tool, 2);
		Bitmap shown = tool.getTapView().saveCurrentImage();
		assertColor(colour(tool, "frame/320/normal/normal_frame2.png"), at(shown, 0, 0.5f));
		assertColor(RED, at(shown, 0.25f, 0.25f));

		// texture replaces it on the original picture
		tool.findViewById(FTViewsID.frameIDGroup.TEXTURE_BUTTON).performClick();
		pick(tool, 1);
		shown = tool.getTapView().saveCurrentImage();
		assertColor(colour(tool, "frame/320/texture/texture_frame1.png"), at(shown, 0, 0.5f));
		assertColor(WHITE, at(shown, 0.75f, 0.75f));

		// an album frame is built around it from its eight pieces
		tool.findViewById(FTViewsID.frameIDGroup.ALBUM_BUTTON).performClick();
		pick(tool, 2);
		Bitmap result = save(tool);
		// Piece a is read at the saved picture's top-left corner, f at the bottom middle and h at
		// the right middle.
		assertColor(colour(tool, "frame/320/album/album_frame2_a.png"), at(result, 0, 0));
		assertColor(colour(tool, "frame/320/album/album_frame2_f.png"), at(result, 0.5f, 1));
		assertColor(colour(tool, "frame/320/album/album_frame2_h.png"), at(result, 1, 0.5f));
		// Texture frame 1 still shows a tenth in from the left, inside the album pieces, so the
		// album wraps the textured picture.
		assertColor(colour(tool, "frame/320/texture/texture_frame1.png"), at(result, 0.1f, 0.5f));
		assertColor(GREEN, at(result, 0.75f, 0.25f));
	}
}
