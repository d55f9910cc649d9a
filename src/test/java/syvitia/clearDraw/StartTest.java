/*
 * Checks first launch. The canvas bitmap must match the display size and be white at every sampled
 * point. Both shortcuts start invisible, the ad view is in place, and a dialog titled "Message" is
 * showing. OK must close the message and store firstRun = false in the "settins" preferences. A
 * later pause and resume must open no new dialog.
 */
package syvitia.clearDraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnWhiteCanvasAndShowsTheMessageUntilOk() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, main.panel.bitmap.getWidth());
		assertEquals(main.getResources().getDisplayMetrics().heightPixels, main.panel.bitmap.getHeight());
		// Samples every seventh pixel in each direction rather than every pixel.
		for (int x = 0; x < main.panel.bitmap.getWidth(); x += 7)
			for (int y = 0; y < main.panel.bitmap.getHeight(); y += 7)
				assertEquals(Color.WHITE, main.panel.bitmap.getPixel(x, y));
		assertEquals(View.INVISIBLE, main.toolsShort.getVisibility());
		assertEquals(View.INVISIBLE, main.colorsShort.getVisibility());
		assertNotNull(main.findViewById(R.id.ad));

		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message.isShowing());
		assertEquals("Message", shadowOf(message).getTitle().toString());
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dismissal posted by the OK click complete before the
		// isShowing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(message.isShowing());
		// The default passed here is true, so the check passes only if the OK click wrote false.
		assertFalse(main.getSharedPreferences("settins", Context.MODE_PRIVATE).getBoolean("firstRun", true));

		controller.pause().resume();
		// The latest alert dialog must still be the same object, meaning resume did not show the
		// message again.
		assertSame(message, ShadowAlertDialog.getLatestAlertDialog());
	}
}
