package com.solvalix.activity.factory.clarity;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.activity.factory.color.DrawFXActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClarityActivityTest {

	/** Taps the strip's index-th button and returns what the screen shows. */
	private static Bitmap tap(ClarityBaseActivity tool, int index) {
		View strip = tool.findViewById(R.id.elementScrollView);
		strip.scrollTo(index * strip.getWidth() / 3, 0);
		strip.findViewById(index).performClick();
		return tool.getTapView().saveCurrentImage();
	}

	/** Each screen shows the photo, and its seven buttons give seven different pictures, none the photo itself. */
	@Test
	public void eachScreensEffects() throws Exception {
		DrawFXActivityTest.paidChannel();
		Bitmap photo = quarters(320, 240);
		new Canvas(photo).drawColor(0x80a0b0c0);	// mid tones, a sky blue quarter and a green one
		Class<?>[] screens = { ClarityWeatherActivity.class, ClarityLandscapeActivity.class,
				ClarityMoreActivity.class, ClarityPortraitActivity.class };
		ClarityBaseActivity tool = null;
		for (Class<?> screen : screens) {
			tool = (ClarityBaseActivity) startTool(screen.asSubclass(ClarityBaseActivity.class), photo);
			Bitmap original = tool.getTapView().saveCurrentImage().copy(Bitmap.Config.ARGB_8888, false);
			// the picture shows above the strip
			assertColor(at(original, 0.25f, 0.25f), onScreen(tool, 0.25f, 0.25f));
			Bitmap[] seen = new Bitmap[7];
			for (int i = 0; i < 7; i++) {
				seen[i] = tap(tool, i).copy(Bitmap.Config.ARGB_8888, false);
				assertFalse(screen.getSimpleName() + " " + i, seen[i].sameAs(original));
				for (int j = 0; j < i; j++)
					assertFalse(screen.getSimpleName() + " " + i + " like " + j, seen[i].sameAs(seen[j]));
			}
		}
		Bitmap shown = tap(tool, 6).copy(Bitmap.Config.ARGB_8888, false);
		assertTrue(save(tool).sameAs(shown));
	}
}
