/*
 * Robolectric tests of Editor1 on a landscape screen with native graphics, so JPEGs really decode
 * and pixels can be read. Editors are reached through Home's or the editor's own activity results,
 * as a user reaches them. The tests check the shown bitmap and image matrix, the views, the files
 * in the album folder, toasts and started intents. They also check Home._Counter, whose rise by
 * one stands for an ad shown.
 */
package com.Alrirel.Pics.Photo.Shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Editor1 as Home opens it, on a 470 x 320 landscape screen: the photo, frames, filters, save, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class EditorTest {

	/**
	 * Needs a photo to be shown; the tests where none is shown check getDrawable for null instead.
	 */
	private static Bitmap shown(Editor1 editor) {
		return ((BitmapDrawable) editor.view.getDrawable()).getBitmap();
	}

	private static float[] values(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}

	/**
	 * The same folder that AndroidFileIO and Home write into, so saved and shared files can be
	 * looked for there.
	 */
	private static File album(Activity a) {
		return Global.mAlbumStorageDirFactory.getAlbumStorageDir(a.getString(R.string.album_name));
	}

	@Test
	public void opensPhotoFittedAndTurned() throws Exception {
		// camera, EXIF orientation 6: 800 x 600 turns to portrait, fitted to the height, centred
		Editor1 camera = Photos.openEditor(800, 600, 6);
		// The 800 × 600 shot turns to 600 × 800; fitting its height to 320 px scales by 0.4,
		// giving 240 × 320.
		assertEquals(240, shown(camera).getWidth());
		assertEquals(320, shown(camera).getHeight());
		// The photo area is 82 % of the 470 px width, 385.4 px, so centring leaves (385.4 − 240) /
		// 2 ≈ 72.7 px on the left.
		assertEquals((470 * 0.82f - 240) / 2, values(camera.view.getImageMatrix())[Matrix.MTRANS_X], 0.5f);

		// gallery, opened while the display still reports portrait: 800 x 600 fitted into the
		// 385 x 320 photo area
		RuntimeEnvironment.setQualifiers("port");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.Gallery).performClick();
		File photo = Photos.jpeg(new File(home.getCacheDir(), "g.jpg"), 800, 600, Color.RED, 0);
		// receiveResult runs Home.onActivityResult with the photo's media-store intent; the
		// Editor1 intent it starts is then built and set up as a real activity.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, Photos.mediaStore(photo));
		Editor1 gallery = Robolectric.buildActivity(Editor1.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// 800 × 600 is wider in ratio than 385 × 320 (1.33 against 1.2), so the width decides: 600
		// × 385 / 800 = 288.75, rounded to 289, and centring leaves 15.5 px above.
		assertEquals(385, shown(gallery).getWidth());
		assertEquals(289, shown(gallery).getHeight());
		assertEquals((320 - 289) / 2f, values(gallery.view.getImageMatrix())[Matrix.MTRANS_Y], 0.5f);
	}

	@Test
	public void httpPathOrUnreadablePhotoIsRefused() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// A valid JPEG whose path contains http, next to a file that is not an image; both must
		// end in the same toast with nothing shown.
		File http = Photos.jpeg(new File(home.getCacheDir(), "http_photo.jpg"), 40, 30, Color.RED, 0);
		File notImage = new File(home.getCacheDir(), "note.jpg");
		java.nio.file.Files.write(notImage.toPath(), "not a picture".getBytes());
		for (File photo : new File[] { http, notImage }) {
			home.findViewById(R.id.Gallery).performClick();
			shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
					Activity.RESULT_OK, Photos.mediaStore(photo));
			Editor1 editor = Robolectric.buildActivity(Editor1.class, shadowOf(home).getNextStartedActivity()).setup().get();
			assertEquals(editor.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
			assertNull(editor.view.getDrawable());
		}

		// the camera app came back without writing the shot
		ShadowToast.reset();
		Editor1 editor = Photos.openEditor(0, 0, 0);
		assertEquals(editor.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
		assertNull(editor.view.getDrawable());
	}

	@Test
	public void framesStripLaysFrameOverPhoto() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		View okvir = editor.findViewById(R.id.Okvir);
		okvir.performClick();
		assertEquals(View.VISIBLE, editor.traka_scroll.getVisibility());
		assertEquals(0xffd9822b, ((BitmapDrawable) okvir.getBackground()).getBitmap().getPixel(0, 0));

		// Lets the strip lay out its children, so getChildAt(0) is not null.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 4 is big_frame_5 by ListAdapter's pos + 1 naming; the frame matches that
		// drawable at its corner and is transparent at its centre, where the photo shows through.
		editor.traka_scroll.performItemClick(editor.traka_scroll.getChildAt(0), 4, 4);
		Bitmap frame = ((BitmapDrawable) editor.viewFrame.getBackground()).getBitmap();
		Bitmap big5 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.big_frame_5);
		assertEquals(big5.getPixel(0, 0), frame.getPixel(0, 0));
		assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

		// A second tap hides the strip again (INVISIBLE, not GONE) and switches the background
		// back.
		okvir.performClick();
		assertEquals(View.INVISIBLE, editor.traka_scroll.getVisibility());
		assertEquals(0xfff4c38a, ((BitmapDrawable) okvir.getBackground()).getBitmap().getPixel(0, 0));
	}

	/**
	 * One event with a pointer per x, y pair, ids 0, 1, …; an odd trailing value is ignored.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerDragsTwoFingersZoom() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		float[] before = values(editor.view.getImageMatrix());
		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));
		float[] dragged = values(editor.view.getImageMatrix());
		assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
		assertEquals(before[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.01f);

		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down as pointer index 1, 100 px right of the first.
		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 200, 100));
		editor.view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		// The fingers spread from 100 px apart to 200, doubling the scale; it starts at 1 because
		// the editor shows an already resized bitmap.
		assertEquals(2f, values(editor.view.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
	}

	@Test
	public void filterStripShowsFilteredPhoto() throws Exception {
		// AsyncTask work then runs on the calling thread, and the idle below delivers its result
		// on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Editor1 editor = Photos.openEditor(800, 600, 0);
		editor.findViewById(R.id.Filters).performClick();
		assertEquals(View.VISIBLE, editor.filtersScroll.getVisibility());
		int before = shown(editor).getPixel(10, 10);

		editor.filtersScroll.performItemClick(null, 1, 1);// gray
		shadowOf(Looper.getMainLooper()).idle();
		int gray = shown(editor).getPixel(10, 10);
		// The photo is far from grey at (10, 10), so equal channels afterwards can only come from
		// the filter.
		assertTrue(Color.red(before) < Color.blue(before) - 50);
		assertEquals(Color.red(gray), Color.blue(gray), 2);
		assertEquals(Color.red(gray), Color.green(gray), 2);
	}

	@Test
	public void saveWritesPictureAreaAndShowsAd() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		int ads = Home._Counter;
		editor.findViewById(R.id.Save).performClick();

		// Only PhotoFrame_<digits>.jpg names count, which leaves out the PhotoFrame_facebook.jpg
		// share file.
		File[] saved = album(editor).listFiles((dir, name) -> name.matches("PhotoFrame_\\d+\\.jpg"));
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// The saved image has the size of the Picture view, not of the photo.
		assertEquals(editor.Picture.getWidth(), picture.getWidth());
		assertEquals(editor.Picture.getHeight(), picture.getHeight());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
		assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
		assertEquals(ads + 1, Home._Counter);
	}

	private static void installApp(Activity a, String pkg) {
		// Registers an activity in pkg whose ACTION_SEND image/jpeg filter includes the default
		// category, which resolveActivity needs to match an implicit intent.
		ComponentName app = new ComponentName(pkg, pkg + ".Share");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "image/jpeg");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	/** Share, type text, press the dialog's button. */
	private static void share(Editor1 editor, String text, int button) {
		editor.findViewById(R.id.Share).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		// In these tests the positive button leads to Twitter and the negative one to Facebook.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareToTwitter() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		share(editor, "hello", DialogInterface.BUTTON_POSITIVE);
		assertEquals("You need to install Tweeter app",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		installApp(editor, "com.twitter.android");
		share(editor, "hello", DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		// With the app installed, the send intent is wrapped in a chooser and found under
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertEquals("hello", tweet.getStringExtra(Intent.EXTRA_TEXT));
		File image = new File(((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(image.getParentFile().equals(album(editor)) && image.length() > 0);

		// back from sharing, the interstitial shows
		int ads = Home._Counter;
		editor.onResume();
		assertEquals(ads + 1, Home._Counter);
	}

	@Test
	public void shareToFacebookShowsAdAfter() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		installApp(editor, FacebookHelper.FACEBOOK_APP);
		share(editor, "hi", DialogInterface.BUTTON_NEGATIVE);
		// Facebook's intent is started for a result, so its ad waits for that result.
		Intent post = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(FacebookHelper.FACEBOOK_APP, post.getPackage());
		assertEquals("hi", post.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(new File(((Uri) post.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		int ads = Home._Counter;
		// Delivered with the request code the intent was started with, SHARE_REQUEST.
		shadowOf(editor).receiveResult(post, Activity.RESULT_OK, null);
		assertEquals(ads + 1, Home._Counter);
	}

	@Test
	public void editorsCameraAndGallery() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		shadowOf(editor.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
		editor.findViewById(R.id.Camera).performClick();
		assertEquals(editor.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(editor.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		editor.findViewById(R.id.Camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(album(editor), shot.getParentFile());
		// Writes a 300 × 300 green JPEG where the capture intent asked for the shot.
		Photos.jpeg(shot, 300, 300, Color.GREEN, 0);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		// The square shot fits the 320 px height of the 385 × 320 area, so it is scaled up to 320
		// × 320.
		assertEquals(320, shown(editor).getWidth());
		assertEquals(Uri.fromFile(shot), shadowOf(editor.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData());
		assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.Gallery).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = Photos.jpeg(new File(editor.getCacheDir(), "g.jpg"), 200, 100, Color.RED, 0);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Photos.mediaStore(photo));
		int picked = shown(editor).getPixel(10, 10);
		// Strongly red with little green means the picked photo replaced the green shot.
		assertTrue(Color.red(picked) > 200 && Color.green(picked) < 50);
	}

	@Test
	public void everySeventhTapShowsAd() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		View okvir = editor.findViewById(R.id.Okvir);
		for (int i = 0; i < 6; i++)
			okvir.performClick();
		// Six taps bring brojacZaReklame to 6; the seventh resets it to 0.
		assertEquals(6, editor.brojacZaReklame);
		okvir.performClick();
		assertEquals(0, editor.brojacZaReklame);
	}

	@Test
	public void backShowsAdAndCloses() throws Exception {
		Editor1 editor = Photos.openEditor(800, 600, 0);
		int ads = Home._Counter;
		editor.onBackPressed();
		assertEquals(ads + 1, Home._Counter);
		assertTrue(editor.isFinishing());
	}
}
