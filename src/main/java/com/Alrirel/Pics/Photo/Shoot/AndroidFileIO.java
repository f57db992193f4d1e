/*
 * Maps file names to files inside the album folder named by the album_name string. The constructor
 * creates that folder, so later writes have a parent.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The app's files, in its album folder. */
public class AndroidFileIO implements FileIO {
	File albumDir;

	public AndroidFileIO(Context context) {
		albumDir = Global.mAlbumStorageDirFactory.getAlbumStorageDir(context.getString(R.string.album_name));
		albumDir.mkdirs();
	}

	public OutputStream writeFile(String fileName) throws IOException {
		// FileOutputStream creates the file or truncates an existing one, so a fixed name is
		// overwritten on every write.
		return new FileOutputStream(returnFile(fileName));
	}

	public File returnFile(String fileName) {
		return new File(albumDir, fileName);
	}
}
