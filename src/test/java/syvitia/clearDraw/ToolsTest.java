/*
 * Drives each drawing tool at density 2 and checks pixels in Main's bitmap. The frames returned by
 * touch() are checked for what shows only on screen, such as previews and the crosshair. The
 * brush-size buttons, their end-of-range toasts and the preview are also covered. So are the tool
 * and colour shortcuts, which show the current tool and pen and open the Tools and Colors dialogs.
 * penPixels counts by the green channel alone, so it needs a pen whose green is far from the 255
 * of the white canvas.
 */
package syvitia.clearDraw;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static syvitia.clearDraw.Driver.*;

/** At density 2, so that every stroke width, brushSize x density, is a whole even number of pixels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ToolsTest {

	Main main;
	int pen;

	@Before
	public void start() {
		main = Driver.start();
		pen = main.panel.paintColor.getColor();
	}

	/** Pixels of the pen colour in column x, from y0 to y1. */
	int penPixels(int x, int y0, int y1) {
		int count = 0;
		for (int y = y0; y < y1; y++)
			if (Math.abs(Color.green(main.panel.bitmap.getPixel(x, y)) - Color.green(pen)) < 8)
				count++;
		return count;
	}

	@Test
	public void penDrawsARoundCappedStrokeBrushSizeTimesDensityWide() {
		tool(main, R.id.lineButton);
		// The pen is picked after the line tool, so the strokes that follow come from the pen
		// button and not from whatever tool is current at start.
		tool(main, R.id.penButton);
		touch(main, MotionEvent.ACTION_DOWN, 50, 100);
		touch(main, MotionEvent.ACTION_MOVE, 150, 100);
		// The starting brush size 4 × density 2 gives a stroke 8 pixels thick, counted in column
		// 100 between y = 80 and 120.
		assertEquals(4 * 2, penPixels(100, 80, 120)); // drawn as the finger moves
		touch(main, MotionEvent.ACTION_UP, 150, 100);
		// x = 47 is 3 pixels before the start at 50, inside the round cap of radius 4.
		assertColor(pen, main, 47, 100); // the round cap reaches past the end
		assertColor(Color.WHITE, main, 100, 120);
	}

	@Test
	public void lineRectangleAndCircleDrawTheirOutlineOnRelease() {
		tool(main, R.id.lineButton);
		touch(main, MotionEvent.ACTION_DOWN, 40, 300);
		touch(main, MotionEvent.ACTION_MOVE, 100, 300);
		assertColor(Color.WHITE, main, 70, 300); // only a preview while the finger is down
		// The release point 200 differs from the move point 100. The line must end where the
		// finger lifts, and only that final line covers (150, 300).
		touch(main, MotionEvent.ACTION_UP, 200, 300);
		assertColor(pen, main, 150, 300);
		assertColor(Color.WHITE, main, 150, 310);

		tool(main, R.id.rectButton);
		// Rectangle from (40, 40) to (140, 120). The midpoint of each side must be pen, and the
		// centre (90, 80) must stay white, so only the outline is drawn.
		stroke(main, 40, 40, 140, 120);
		assertColor(pen, main, 90, 40);
		assertColor(pen, main, 40, 80);
		assertColor(pen, main, 140, 80);
		assertColor(pen, main, 90, 120);
		assertColor(Color.WHITE, main, 90, 80);

		tool(main, R.id.circleButton);
		// Bounding box 200–300 × 40–140 gives centre (250, 90) and radius 50. (250, 65) lies
		// inside the circle, and the box corner region at (205, 45) lies about 64 from the centre,
		// beyond the radius.
		stroke(main, 200, 40, 300, 140);
		assertColor(pen, main, 250, 40);
		assertColor(pen, main, 250, 140);
		assertColor(pen, main, 200, 90);
		assertColor(Color.WHITE, main, 250, 65);
		assertColor(Color.WHITE, main, 205, 45);
	}

	@Test
	public void linestringChainsEachReleaseFromTheLastUntilAToolsButton() {
		tool(main, R.id.lineStringButton);
		stroke(main, 20, 400, 100, 400);
		assertColor(pen, main, 60, 400);
		// This stroke starts at (300, 600) but is drawn from the last release (100, 400) to its
		// own release (100, 500). So (100, 450) is pen, while (200, 550), midway along the
		// finger's path, stays white.
		stroke(main, 300, 600, 100, 500);
		assertColor(pen, main, 100, 450);
		assertColor(Color.WHITE, main, 200, 550);

		// Pressing the button again starts a fresh chain, so the next stroke is drawn on its own.
		// (150, 575), midway between the old end (100, 500) and the new start (200, 650), stays
		// white.
		tool(main, R.id.lineStringButton);
		stroke(main, 200, 650, 260, 650);
		assertColor(pen, main, 230, 650);
		assertColor(Color.WHITE, main, 150, 575);
	}

	@Test
	public void sprayDotsInsideTheBrushWhileTheFingerIsDown() {
		tool(main, R.id.sprayButton);
		touch(main, MotionEvent.ACTION_DOWN, 100, 100);
		// Twenty moves at the same point give the spray many frames to add dots.
		for (int frame = 0; frame < 20; frame++)
			touch(main, MotionEvent.ACTION_MOVE, 100, 100);
		touch(main, MotionEvent.ACTION_UP, 100, 100);
		int inside = 0;
		for (int x = 90; x <= 110; x++)
			for (int y = 90; y <= 110; y++)
				if (main.panel.bitmap.getPixel(x, y) != Color.WHITE) {
					// dots lie within brushSize x density / 2 = 4 of the finger; a dot's edge may spill over
					assertTrue((x - 100) * (x - 100) + (y - 100) * (y - 100) <= 6 * 6);
					inside++;
				}
		assertTrue(inside > 0);
	}

	@Test
	public void brushSizeStepsByTwoBetweenTwoAndFortyWithOneToastAtEachEnd() {
		Dialog tools = options(main, R.id.toolsButton);
		View plus = tools.findViewById(R.id.plus);
		View minus = tools.findViewById(R.id.minus);
		// From 4, the first minus reaches 2. The second and third presses are both at the minimum,
		// yet only one toast appears.
		minus.performClick();
		minus.performClick();
		minus.performClick();
		assertEquals("Min brush size reached", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// From 2, nineteen presses reach 40, and the last two presses at the maximum give a single
		// second toast.
		for (int press = 0; press < 21; press++)
			plus.performClick();
		assertEquals("Max brush size reached", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// Leaving the maximum and coming back gives a third toast, so each return to an end shows
		// it again.
		minus.performClick();
		plus.performClick();
		plus.performClick();
		assertEquals(3, ShadowToast.shownToastCount());

		Bitmap preview = ((BitmapDrawable) ((android.widget.ImageView) tools.findViewById(R.id.brushSize))
				.getDrawable()).getBitmap();
		// The brush preview image must show pen colour 38 pixels right of (50, 50) at size 40.
		assertColor(pen, preview.getPixel(50 + 38, 50));
		stroke(main, 50, 100, 250, 100);
		// Size 40 × density 2 gives an 80-pixel-thick stroke, counted in column 150 across y = 40
		// to 160.
		assertEquals(40 * 2, penPixels(150, 40, 160));
	}

	@Test
	public void crosshairShowsOnScreenOnlyWhileTheFingerIsDown() {
		tool(main, R.id.checkBoxCross);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The crosshair through (100, 200) appears in the returned screen frame along row 200 and
		// column 100. The canvas bitmap stays white, and the frame after release no longer has it.
		Bitmap frame = touch(main, MotionEvent.ACTION_DOWN, 100, 200);
		assertColor(Color.rgb(170, 170, 255), frame.getPixel(400, 200));
		assertColor(Color.rgb(170, 170, 255), frame.getPixel(100, 600));
		assertColor(Color.WHITE, main, 400, 200);
		assertColor(Color.WHITE, touch(main, MotionEvent.ACTION_UP, 100, 200).getPixel(400, 200));
	}

	@Test
	public void shortcutsFollowToolAndPenAndOpenToolsAndColors() {
		tool(main, R.id.checkBoxShowToolsShortcut);
		assertEquals(View.VISIBLE, main.toolsShort.getVisibility());
		assertEquals(View.VISIBLE, main.colorsShort.getVisibility());

		tool(main, R.id.rectButton);
		assertEquals(R.drawable.recticon, shadowOf(main.toolsShort.getDrawable()).getCreatedFromResId());
		options(main, R.id.colorsButton).findViewById(R.id.color22).performClick();
		Bitmap swatch = ((BitmapDrawable) main.colorsShort.getDrawable()).getBitmap();
		// An exact match is expected here: the colour shortcut's image is filled with the chosen
		// swatch colour itself.
		assertEquals(main.colorPicker.color22, swatch.getPixel(5, 5));

		// A touch at (20, 20), over the shortcuts, hides them. Moving to (400, 400) brings them
		// back while the finger is still down.
		touch(main, MotionEvent.ACTION_DOWN, 20, 20); // over the shortcuts: they make way
		assertEquals(View.INVISIBLE, main.toolsShort.getVisibility());
		touch(main, MotionEvent.ACTION_MOVE, 400, 400);
		assertEquals(View.VISIBLE, main.toolsShort.getVisibility());
		touch(main, MotionEvent.ACTION_UP, 400, 400);

		// Each shortcut opens its dialog, recognised by the penButton of Tools and the color11
		// swatch of Colors.
		main.toolsShort.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.penButton));
		main.colorsShort.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.color11));
	}
}
