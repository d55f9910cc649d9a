/*
 * Recreates Main in landscape after changing the pen colour, the brush size, the shortcut box and
 * the tool. The new activity must keep all four settings. Its bitmap must take the landscape
 * display size, with the earlier drawing turned a quarter to the left.
 */
package syvitia.clearDraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static syvitia.clearDraw.Driver.*;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

	@Test
	public void theNewActivityKeepsTheDrawingAndSettingsAndTurnsTheBitmap() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		int width = main.panel.bitmap.getWidth();
		options(main, R.id.colorsButton).findViewById(R.id.color33).performClick();
		// One plus step from the starting brush size gives the 6 checked after the turn.
		tool(main, R.id.plus);
		tool(main, R.id.checkBoxShowToolsShortcut);
		// A vertical stroke at x = 100 from y = 30 to 60. After the turn it lies along row width −
		// 1 − 100, with x = 45 at its middle.
		stroke(main, 100, 30, 100, 60);
		tool(main, R.id.lineButton);
		int pen = main.panel.paintColor.getColor();

		// Adds the landscape qualifier, so recreate() builds a new Main under the changed
		// configuration.
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		Main turned = controller.get();
		assertNotSame(main, turned);
		assertEquals(pen, turned.panel.paintColor.getColor());
		assertEquals(6, turned.panel.brushSize, 0);
		assertTrue(turned.panel.line && !turned.panel.pen);
		assertEquals(View.VISIBLE, turned.toolsShort.getVisibility());

		// One draw pass into a throwaway 1 × 1 canvas comes before the size and pixel checks,
		// which are made on the bitmap after that pass.
		turned.panel.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		assertEquals(turned.getResources().getDisplayMetrics().widthPixels, turned.panel.bitmap.getWidth());
		assertEquals(turned.getResources().getDisplayMetrics().heightPixels, turned.panel.bitmap.getHeight());
		// turned a quarter to the left, (x, y) is now at (y, width - 1 - x)
		assertColor(pen, turned, 45, width - 1 - 100);
	}
}
