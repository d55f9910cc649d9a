/*
 * Checks the Back key. A plain press undoes the latest stroke from a history that keeps at most
 * five snapshots. A press that arrives as a repeat, because the key is held, clears the whole
 * canvas.
 */
package syvitia.clearDraw;

import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static syvitia.clearDraw.Driver.*;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	Main main;
	int pen;

	@Before
	public void start() {
		main = Driver.start();
		pen = main.panel.paintColor.getColor();
	}

	void back(int repeat) {
		// The last KeyEvent argument is the repeat count: 0 is a fresh press, and 1 is what a held
		// key sends.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeat));
	}

	@Test
	public void backUndoesTheLastStrokesAndKeepsFiveAtMost() {
		// Seven horizontal strokes at y = 50, 90, 130, …, 290 (50 + 40 × i).
		for (int i = 0; i < 7; i++)
			stroke(main, 20, 50 + 40 * i, 200, 50 + 40 * i);
		for (int i = 0; i < 6; i++)
			back(0);
		// five strokes are undone, the sixth back finds no snapshot left
		assertColor(pen, main, 100, 50);
		// Strokes 0 and 1 must remain, and strokes 2 to 6 (y = 130 to 290), five in all, must be
		// gone.
		assertColor(pen, main, 100, 90);
		for (int i = 2; i < 7; i++)
			assertColor(Color.WHITE, main, 100, 50 + 40 * i);
	}

	@Test
	public void heldBackClearsTheCanvas() {
		stroke(main, 20, 100, 200, 100);
		stroke(main, 20, 200, 200, 200);
		back(1); // an undo would leave the first stroke
		assertColor(Color.WHITE, main, 100, 100);
		assertColor(Color.WHITE, main, 100, 200);
	}
}
