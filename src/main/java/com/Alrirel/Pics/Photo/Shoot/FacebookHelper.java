/*
 * Writes the bitmap as a JPEG into the album folder and sends it, with Global._FbText as text, to
 * the Facebook app's ACTION_SEND activity for a result. The owning activity must pass its results
 * on to onActivityRes, which answers SHARE_REQUEST by calling Editor1.opaliReklamuNakonFbShare.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/** Shares the picture and Global._FbText through the installed Facebook app. */
public class FacebookHelper {
	static final String FACEBOOK_APP = "com.facebook.katana";
	static final int SHARE_REQUEST = 2;

	Activity activity;
	Bitmap bitmap;

	public FacebookHelper(Activity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	public void share() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.setPackage(FACEBOOK_APP);
		// Checked before any file is written, so with no matching activity the user only gets this
		// dialog.
		if (share.resolveActivity(activity.getPackageManager()) == null) {
			new AlertDialog.Builder(activity).setMessage("You need to install Facebook app")
					.setCancelable(true).setNegativeButton("OK", null).create().show();
			return;
		}

		FileIO files = new AndroidFileIO(activity);
		String name = "PhotoFrame_facebook.jpg";
		try {
			OutputStream outStream = files.writeFile(name);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write ends here, before any intent is started.
			return;
		}

		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files.returnFile(name)));
		share.putExtra(Intent.EXTRA_TEXT, Global._FbText);
		activity.startActivityForResult(share, SHARE_REQUEST);
	}

	public void onActivityRes(int requestCode, int resultCode, Intent data) {
		// Runs whatever resultCode is, so a cancelled share triggers it as well.
		if (requestCode == SHARE_REQUEST)
			Editor1.opaliReklamuNakonFbShare();
	}
}
