package com.Alrirel.Pics.Photo.Shoot;

import android.os.Environment;

import java.io.File;

/** Where the app's photos go: an album folder under the public Pictures directory. */
public class AlbumStorageDirFactory {
	/**
	 * Only builds the path; callers must create the folder with mkdirs before writing into it.
	 */
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}
}
