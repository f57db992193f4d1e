/*
 * Starting screen whose Gallery button sends ACTION_PICK for images. Its Camera button, when the
 * device has a camera, creates an empty IMG_ temp JPEG in the album folder and sends
 * ACTION_IMAGE_CAPTURE aimed at it. onActivityResult turns either result into an Editor1 intent
 * carrying the request code and the photo's file path, plus the URI for a pick. The path comes
 * from the media store for a pick and from Global.mCurrentPhotoPath for a shot, so that field must
 * be set before the capture starts.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * The start: picks a photo from the gallery or takes one with the camera, and opens Editor1 with
 * it, with the same request codes as Editor1's own buttons (1 gallery, 0 camera).
 */
public class Home extends Activity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every activity in the process; the editor tests compare it before
	 * and after an action to see that one more ad was shown.
	 */
	static int _Counter = 0;// broj prikazanih reklama

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		findViewById(R.id.Gallery).setOnClickListener(this);
		findViewById(R.id.Camera).setOnClickListener(this);
	}

	static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.Gallery) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 1);
		} else if (!hasCamera(this)) {
			Toast.makeText(this, getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
		} else {
			try {
				File albumF = Global.mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
				albumF.mkdirs();
				// createTempFile picks a unique IMG_…jpg name; if the folder could not be made it
				// throws, and the toast below is shown instead of starting the camera.
				File f = File.createTempFile("IMG_", ".jpg", albumF);
				Global.mCurrentPhotoPath = f.getAbsolutePath();

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(cameraIntent, 0);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.photo_file_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick or shot opens no editor.
		if (resultCode != RESULT_OK)
			return;

		Intent editor = new Intent(this, Editor1.class);
		editor.putExtra("requestCode", requestCode);
		if (requestCode == 1) {
			// The projection has only DATA, so column 0 of the first row is the picked file's
			// path.
			Cursor cursor = getContentResolver().query(intent.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			editor.putExtra("selectedImagePath", cursor.getString(0));
			cursor.close();
			editor.putExtra("imageUri", intent.getData());
		} else
			editor.putExtra("selectedImagePath", Global.mCurrentPhotoPath);

		startActivity(editor);
	}
}
