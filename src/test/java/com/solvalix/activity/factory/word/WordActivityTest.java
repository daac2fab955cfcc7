package com.solvalix.activity.factory.word;

import static com.solvalix.activity.factory.base.Finger.drag;
import static com.solvalix.activity.factory.base.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldefen.android.PSSolvalixPro.R;
import com.solvalix.util.FTViewsID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

	/** Pixels of a colour in the rows from y0 to y1 (fractions of the height). */
	static int count(Bitmap b, int color, float y0, float y1) {
		int n = 0;
		for (int y = (int) (y0 * b.getHeight()); y < (int) (y1 * b.getHeight()); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (near(b.getPixel(x, y), color)) n++;
		return n;
	}

	static boolean near(int a, int b) {
		return Color.alpha(a) == 255 && Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 60;
	}

	/** Double taps the word, checks the editor holds it, types text (null: none) and saves. */
	static void edit(WordActivity tool, float x, float y, String text) {
		String word = tool.wordView.getCurrentSelectedWord();
		drag(tool.wordView, x, y);
		drag(tool.wordView, x, y);
		assertEquals(View.VISIBLE, tool.editView.getVisibility());
		EditText field = (EditText) tool.editView.getChildAt(1);
		assertEquals(word, field.getText().toString());
		if (text != null) field.setText(text);
		((ViewGroup) tool.editView.getChildAt(0)).getChildAt(0).performClick();
		idle();
		assertEquals(View.INVISIBLE, tool.editView.getVisibility());
	}

	@Test
	public void addEditColourFontMoveAndSave() throws Exception {
		WordActivity tool = startTool(WordActivity.class, quarters(600, 400));
		tool.addButton.performClick();
		assertEquals(tool.getString(R.string.factory_word_double_tap), tool.wordView.getCurrentSelectedWord());

		// a point inside the word, clear of its handles
		RectF r = tool.wordView.getCurrentRect();
		float s = r.width() / 600, x = r.centerX() - 60 * s, y = r.centerY();
		edit(tool, x, y, "Hi");
		assertEquals("Hi", tool.wordView.getCurrentSelectedWord());
		// the editor opens on the word, and saving untouched keeps it
		edit(tool, x, y, null);
		assertEquals("Hi", tool.wordView.getCurrentSelectedWord());

		tool.colorButton.performClick();
		idle();
		tool.findViewById(FTViewsID.wordActivityIDGroup.color_list_buttons_start_id + 23).performClick(); // black
		idle();
		Bitmap before = shown(tool.wordView);
		tool.fontButton.performClick();
		idle();
		tool.findViewById(FTViewsID.wordActivityIDGroup.font_list_buttons_start_id + 2).performClick();
		idle();
		assertFalse(before.sameAs(shown(tool.wordView)));

		// drag the word 100 picture pixels down
		drag(tool.wordView, x, y, x, y + 50 * s, x, y + 100 * s);

		Bitmap result = save(tool);
		assertEquals(0, count(result, Color.BLACK, 0, 0.5f));
		assertTrue(count(result, Color.BLACK, 0.5f, 1) > 0);
		// no selection frame: its red delete handle would sit on the blue and white half
		assertEquals(0, count(result, Color.RED, 0.5f, 1));
	}
}
