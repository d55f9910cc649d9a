/*
 * Checks the Colors and Canvas dialogs. A swatch in Colors must close the dialog and become the
 * pen colour. Each canvas preset, and a custom colour picked from the swatch dialog, must refill
 * the whole canvas, leave Back with nothing to undo, and keep the pen colour.
 */
package syvitia.clearDraw;

import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static syvitia.clearDraw.Driver.*;

@RunWith(RobolectricTestRunner.class)
public class ColorsCanvasTest {

	Main main;

	@Before
	public void start() {
		main = Driver.start();
	}

	@Test
	public void aSwatchSetsThePenColour() {
		options(main, R.id.colorsButton).findViewById(R.id.color32).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		stroke(main, 20, 100, 200, 100);
		// The stroke runs along y = 100 from x = 20 to 200, so (100, 100) lies on it; the colour
		// check allows a difference of up to 8 in each channel.
		assertColor(Color.parseColor("#ff197e19"), main, 100, 100);
	}

	/** The canvas is that colour everywhere, and back has nothing left to undo. */
	void assertNewCanvas(int colour) {
		// Back comes before the scan: if the new canvas kept an undo snapshot, Back would bring
		// back the stroke drawn just before, and the grid point (100, 100) would show it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (int x = 0; x < main.panel.bitmap.getWidth(); x += 10)
			for (int y = 0; y < main.panel.bitmap.getHeight(); y += 10)
				assertColor(colour, main, x, y);
	}

	@Test
	public void eachPresetAndCustomStartANewCanvasOfThatColour() {
		int[] presets = { R.id.canvas1, R.id.canvas2, R.id.canvas3 };
		int[] colours = { 0xfff5f0b6, Color.WHITE, 0xfffbf79a };
		for (int i = 0; i < 3; i++) {
			// Each round draws a stroke first, so the reset has something to wipe and to leave out
			// of the undo history.
			stroke(main, 20, 100, 200, 100);
			options(main, R.id.canvasButton).findViewById(presets[i]).performClick();
			assertNewCanvas(colours[i]);
		}
		// The pen is read before the custom canvas, because picking the canvas colour goes through
		// the same swatch dialog that sets the pen.
		int pen = main.panel.paintColor.getColor();
		stroke(main, 20, 100, 200, 100);
		options(main, R.id.canvasButton).findViewById(R.id.customCanvas).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.color14).performClick();
		assertNewCanvas(0xfff9e20c);
		assertEquals(pen, main.panel.paintColor.getColor());
	}
}
