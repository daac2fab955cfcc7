package com.solvalix.activity.factory.color;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.raldefen.android.PSSolvalixPro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorFXActivityTest {

	/** Taps a strip's category button, then the cell of its index-th effect (-1: Normal). */
	private static Bitmap tap(ColorFXActivity tool, View category, int index) {
		category.performClick();
		View strip = tool.findViewById(R.id.elementScrollView);
		(index < 0 ? strip.findViewWithTag("normal_button") : strip.findViewById(index)).performClick();
		return tool.colorFXTapView.saveCurrentImage();
	}

	@Test
	public void eachStripsEffectsNormalAndSave() throws Exception {
		ColorFXActivity tool = startTool(ColorFXActivity.class, quarters(80, 60));
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());

		Bitmap b = tap(tool, tool.commonButton, 0);	// Magic Hour: white turns golden
		assertTrue(Color.red(at(b, 0.8f, 0.8f)) > 240 && Color.blue(at(b, 0.8f, 0.8f)) < 215);
		assertTrue(tool.findViewById(R.id.saveButton).isEnabled());
		b = tap(tool, tool.vintageButton, 0);	// Vintage TV: scan lines
		assertTrue(Color.green(b.getPixel(60, 40)) - Color.green(b.getPixel(60, 41)) > 25);
		b = tap(tool, tool.colorsButton, 0);	// Scribbles: red gives way to the overlay's light tint
		assertTrue(Color.green(at(b, 0.2f, 0.2f)) > 90);
		b = tap(tool, tool.artButton, 2);	// Blur, the Art strip's last cell: red and green run together
		int edge = at(b, 0.5f, 0.25f);
		assertTrue(Color.red(edge) > 50 && Color.green(edge) > 50);

		b = tap(tool, tool.commonButton, -1);	// Normal
		assertColor(GREEN, at(b, 0.8f, 0.2f));
		assertFalse(tool.findViewById(R.id.saveButton).isEnabled());

		tap(tool, tool.specialButton, 0);	// Left Mirror: the left half shows on the right too
		Bitmap result = save(tool);
		assertColor(RED, at(result, 0.8f, 0.2f));
		assertColor(BLUE, at(result, 0.8f, 0.8f));
	}
}
