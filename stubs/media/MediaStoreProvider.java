package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Stand-in for Android's media store, the provider a device has for the authority "media". It is
 * not in the app's manifest; the host (Robolectric here) registers it. Each item is a real file:
 * an inserted item gets a new one in the cache folder, a scanned file is kept where it is.
 */
public class MediaStoreProvider extends ContentProvider {

	private final HashMap<Uri, File> files = new HashMap<Uri, File>();
	private long lastId;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return add(uri, new File(getContext().getCacheDir(), "media" + (lastId + 1)));
	}

	private Uri add(Uri uri, File file) {
		Uri item = ContentUris.withAppendedId(uri, ++lastId);
		files.put(item, file);
		return item;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = files.get(uri);
		if (file == null)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	/** The media scanner's "scan_file" call: the file becomes an item, whose URI is answered. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(MediaStore.Files.getContentUri("external"), new File(arg)));
		return out;
	}

	/** Columns such as IS_PENDING are not kept: every item is published as soon as it exists. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return files.containsKey(uri) ? 1 : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return files.remove(uri) != null ? 1 : 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
