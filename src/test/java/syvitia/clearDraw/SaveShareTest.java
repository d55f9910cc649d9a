/*
 * Checks Share and Save against a media provider registered for the authority "media". Before each
 * test, Scanner replaces that provider and records the path that the media scanner's call passes
 * in. Main then gets a diagonal stroke from (20, 20) to (200, 200). Share must send a chooser
 * wrapping an image/jpg SEND whose stream decodes to the drawing. Save must write a JPEG under
 * DCIM/Camera and report it to the scanner. A provider that refuses to open files must lead to an
 * error toast and no started activity.
 */
package syvitia.clearDraw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import media.MediaStoreProvider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

	/** The path the media scanner was asked to scan, on the scanner's own thread. */
	static volatile String scanned;

	/**
	 * Passes every call through to MediaStoreProvider after keeping its argument, so the scanned
	 * file is still added as an item.
	 */
	public static class Scanner extends MediaStoreProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			return super.call(method, arg, extras);
		}
	}

	/** A media store that cannot store the picture, as when storage is full. */
	public static class FullStore extends MediaStoreProvider {
		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Each open fails, so writing the picture through the store fails before any chooser
			// can start.
			throw new FileNotFoundException("No space left on device");
		}
	}

	Main main;

	@Before
	public void start() {
		// scanned is static, so it is reset here; otherwise a path left over from an earlier test
		// could pass the scanner check.
		scanned = null;
		Robolectric.setupContentProvider(Scanner.class, "media");
		main = Driver.start();
		Driver.stroke(main, 20, 20, 200, 200);
	}

	/**
	 * The size must equal the canvas bitmap, and (110, 110) lies on the diagonal stroke. The
	 * channel bounds are loose because JPEG changes pixel values slightly.
	 */
	void assertDrawing(Bitmap jpeg) {
		assertEquals(main.panel.bitmap.getWidth(), jpeg.getWidth());
		assertEquals(main.panel.bitmap.getHeight(), jpeg.getHeight());
		int onStroke = jpeg.getPixel(110, 110); // JPEG shifts the pen colour a little
		assertTrue(Color.red(onStroke) > 128 && Color.green(onStroke) < 64);
	}

	@Test
	public void shareSendsTheDrawingAsJpegThroughAChooser() throws Exception {
		Driver.options(main, R.id.shareButton);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real SEND intent as its EXTRA_INTENT, and the picture travels as
		// that intent's EXTRA_STREAM URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream is read back through the content resolver, so the bytes come from the file
		// the provider keeps for that URI.
		InputStream in = main.getContentResolver().openInputStream(stream);
		assertDrawing(BitmapFactory.decodeStream(in));
		in.close();
	}

	@Test
	public void shareTellsTheUserWhenTheMediaStoreCannotTakeThePicture() {
		// Registering again for "media" puts FullStore in place of the Scanner set up in start().
		Robolectric.setupContentProvider(FullStore.class, "media");
		Driver.options(main, R.id.shareButton);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Error in file saving!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesTheJpegToTheCameraFolderAndTellsTheScanner() throws Exception {
		// The saved name carries seconds / 5, a five-second bucket. Reading the bucket before and
		// after the save covers a save that crosses a bucket boundary, for example 1004 before and
		// 1005 after.
		long before = System.currentTimeMillis() / 1000 / 5;
		Driver.options(main, R.id.saveButton);
		long after = System.currentTimeMillis() / 1000 / 5;
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/ClearDraw" + after + ".jpg");
		if (!file.exists())
			file = new File(file.getParentFile(), "ClearDraw" + before + ".jpg");
		assertDrawing(BitmapFactory.decodeFile(file.getPath()));
		assertEquals("File saved to Photo Gallery!", ShadowToast.getTextOfLatestToast());
		// The scanner writes on its own thread, so the test polls up to 100 × 50 ms, five seconds
		// in all; the volatile field makes that write visible here.
		for (int wait = 0; scanned == null && wait < 100; wait++)
			Thread.sleep(50);
		// The canonical path is compared, because the scanner receives the resolved path, not the
		// one built from the storage directory.
		assertEquals(file.getCanonicalPath(), scanned);
	}

	@Test
	public void saveAsJpegTempWritesTheTempPicture() {
		// saveAsJpegTemp is called directly and must return the fixed temp path, with the drawing
		// decodable from that file.
		String path = main.saveAsJpegTemp(main.panel.bitmap);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/TempPicture/tempSendImage.jpg").getPath(), path);
		assertDrawing(BitmapFactory.decodeFile(path));
	}
}
