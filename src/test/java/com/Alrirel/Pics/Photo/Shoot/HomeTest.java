/*
 * Drives Home's two buttons under Robolectric and checks the Editor1 intent each one leads to. A
 * gallery pick must pass request code 1, the path read from the media store and the picked URI. A
 * camera shot must pass request code 0 and the temp file's path. A second test covers a device
 * without a camera.
 */
package com.Alrirel.Pics.Photo.Shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start opens Editor1 with a picked or a shot photo. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void galleryPickAndCameraShotOpenEditor() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();

		home.findViewById(R.id.Gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		File photo = Photos.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg"), 40, 30, 0xff00ff00, 0);
		Intent picked = Photos.mediaStore(photo);
		// Fed back the same pick intent, so Home handles it with request code 1.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(Editor1.class.getName(), editor.getComponent().getClassName());
		assertEquals(1, editor.getIntExtra("requestCode", -1));
		assertEquals(photo.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
		assertEquals(picked.getData(), editor.getParcelableExtra("imageUri"));

		// The camera feature must be switched on here; the second test relies on it being off when
		// not set.
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		home.findViewById(R.id.Camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Only the folder is fixed; the file name is the random temp name, so it is taken from the
		// intent.
		assertEquals(new File(Global.mAlbumStorageDirFactory.getAlbumStorageDir(home.getString(R.string.album_name)),
				shot.getName()), shot);
		// Null data is enough for a shot, since Home takes the path from Global.mCurrentPhotoPath.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		editor = shadowOf(home).getNextStartedActivity();
		assertEquals(0, editor.getIntExtra("requestCode", -1));
		assertEquals(shot.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
	}

	@Test
	public void cameraWithoutCameraToasts() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.Camera).performClick();
		assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}
}
