package syvitia.clearDraw;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** Drives Main as a user does: touches, the menu key and the dialogs it opens. */
class Driver {

	static Main start() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** A touch through Main, then the frame that the screen draws after it, which is returned. */
	static Bitmap touch(Main main, int action, float x, float y) {
		main.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		Bitmap frame = Bitmap.createBitmap(main.panel.bitmap.getWidth(),
				main.panel.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		main.panel.draw(new Canvas(frame));
		return frame;
	}

	static void stroke(Main main, float x0, float y0, float x1, float y1) {
		touch(main, MotionEvent.ACTION_DOWN, x0, y0);
		touch(main, MotionEvent.ACTION_MOVE, x1, y1);
		touch(main, MotionEvent.ACTION_UP, x1, y1);
	}

	/** Menu key, then the Options button given: returns the dialog that button opened. */
	static Dialog options(Main main, int button) {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static void tool(Main main, int button) {
		options(main, R.id.toolsButton).findViewById(button).performClick();
	}

	/** RGB_565 keeps 5 or 6 bits a channel, so colours are compared within 8. */
	static void assertColor(int expected, int actual) {
		assertTrue(String.format("expected %08x, was %08x", expected, actual),
				Math.abs(Color.red(expected) - Color.red(actual)) < 8
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	static void assertColor(int expected, Main main, int x, int y) {
		assertColor(expected, main.panel.bitmap.getPixel(x, y));
	}
}
