package com.Alrirel.Pics.Photo.Shoot;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Scans one saved file into the media store, so that the gallery shows it. */
public class SingleMediaScanner {
	// photoPath is the camera shot that Editor1 hands along; the scan needs only the file.
	public SingleMediaScanner(Context context, File file, String photoPath) {
		// No callback is given, so the caller is never told when the scan ends.
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
	}
}
