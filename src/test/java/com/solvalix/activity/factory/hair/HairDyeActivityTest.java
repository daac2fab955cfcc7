package com.solvalix.activity.factory.hair;

import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static com.solvalix.activity.factory.face.FaceToolsTest.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HairDyeActivityTest {

	@Test
	public void dyeTakesTheColourAndKeepsLightAndShade() throws Exception {
		// dark red hair on the left, light grey on the right, dyed orange (246, 97, 7): the hair's
		// own hue goes, its lightness stays
		Bitmap picture = greys();
		Canvas c = new Canvas(picture);
		c.clipRect(0, 0, 100, 100);
		c.drawColor(Color.rgb(150, 30, 30));
		Bitmap result = brush(HairDyeActivity.class, picture, 2);
		assertColor(Color.rgb(107, 42, 3), result.getPixel(80, 50));
		assertColor(Color.rgb(251, 177, 132), result.getPixel(150, 50));
		assertColor(Color.rgb(150, 30, 30), result.getPixel(50, 50));
		assertColor(Color.rgb(192, 192, 192), result.getPixel(150, 10));
	}
}
