package com.Alrirel.Pics.Photo.Shoot;

import android.graphics.Bitmap;

import java.io.File;

/** State shared by the app's screens. */
public class Global {
	public static AlbumStorageDirFactory mAlbumStorageDirFactory = new AlbumStorageDirFactory();
	/**
	 * Set by Home before the camera starts and read back when its result arrives.
	 */
	public static String mCurrentPhotoPath;// the camera shot being taken
	public static File AlbumPath;
	public static Bitmap bmp;
	public static String _FbText;// the text typed for a share
}
