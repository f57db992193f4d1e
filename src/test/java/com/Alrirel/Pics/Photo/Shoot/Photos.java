package com.Alrirel.Pics.Photo.Shoot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Test photos, and a media store that serves them to a gallery pick. */
class Photos {

	/** A JPEG of one colour, with an EXIF orientation unless it is 0. */
	static File jpeg(File file, int w, int h, int color, int orientation) throws IOException {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// EXIF goes in after compress because saveAttributes rewrites a JPEG that already exists;
		// orientation 0 leaves the tag out entirely.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return file;
	}

	/**
	 * Sets up the media store, which the camera intent needs too, and returns the result of a
	 * gallery pick of file: a media store row whose DATA column names it.
	 */
	static Intent mediaStore(File file) {
		// query and openFile read this static field, so it must be set before they run; with null
		// they throw.
		MediaStoreProvider.file = file;
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		// query ignores the URI, so id 1 only needs to be well formed.
		return new Intent().setData(Uri.parse("content://media/external/images/media/1"));
	}

	/** Editor1 as Home opens it after a camera shot of a w x h photo, or of nothing if w is 0. */
	static Editor1 openEditor(int w, int h, int orientation) throws IOException {
		mediaStore(null);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		home.findViewById(R.id.Camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		// The photo is written where the capture intent asks, in place of a camera app; w of 0
		// leaves nothing there.
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (w > 0)
			jpeg(shot, w, h, 0xff3366cc, orientation);
		// A camera result that uses EXTRA_OUTPUT carries no data intent.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		return Robolectric.buildActivity(Editor1.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	public static class MediaStoreProvider extends ContentProvider {
		static File file;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// One row for any URI, projection or selection.
			cursor.addRow(new Object[] { file.getAbsolutePath() });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opened read-only whatever mode is asked.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		// the media scan that a file:// camera output goes through: it keeps the file URI
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
