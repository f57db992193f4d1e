/*
 * Loads a photo into a landscape-only editing screen, lets the user move, pinch-zoom and rotate it
 * with touch, lays a chosen frame drawable over it, applies one of 21 bitmap filters in the
 * background, and saves or shares the composited Picture layout as a JPEG. A photo arrives from
 * the launching intent (requestCode 1 for a gallery path and URI, 0 for a camera file) or later
 * from onActivityResult. Each load runs the same pipeline: a sampled decode, then EXIF rotation,
 * then a scale-to-fit chosen by calculateFactor, then centring offsets. The activity state shared
 * across these steps is the matrix and savedMatrix pair that drives the image view, the scaled
 * bitmap _Photo that every filter starts from, and the centring offsets. A photo must be loaded
 * before a filter is picked, because setFilter reads _Photo. Interstitial ads are shown on back,
 * on save, after returning from a share, from the static helper, and from every seventh counted
 * click on.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.effect.EffectContext;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One object handles every button click, the touch gestures on the image view, and item clicks
 * from both horizontal strips.
 */
public class Editor1 extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * Increments Home._Counter and shows the interstitial only when one has already loaded;
	 * otherwise it just finishes.
	 */
	public void onBackPressed() {
		super.onBackPressed();

		Home._Counter++;
		if (interstitial.isLoaded())
			interstitial.show();
		
		finish();
		
	}

	/**
	 * The static requestCode is set to 3 by share() just before the chooser starts, so only the
	 * resume that follows a share shows an ad.
	 */
	protected void onResume() {
		super.onResume();

		if(requestCode == 3){

			Home._Counter++;
			if (interstitial.isLoaded()) {
				Log.v("googleAds", " Reklama loaded");
				interstitial.show();
			}
			else 
				Log.v("googleAds", " Reklama failed to load ");
			
			// Resetting the code keeps later resumes, such as returning from the gallery or
			// camera, from showing another ad.
			requestCode = 0;
		}
		
	}
	
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Banner ad view; a request is loaded into it at the end of onCreate only when Play services
	 * report SUCCESS.
	 */
	AdView adView;

	private static final String TAG = "Touch";

	/**
	 * SavePic and ShareFB capture this layout through getViewBitmap, so what is saved is whatever
	 * it draws, including the image and the frame view.
	 */
	RelativeLayout Picture;// pokazuje se cela scena
	/**
	 * The scaled bitmap from the last readImage(Uri) or readImage() call. setFilter always filters
	 * this bitmap, so a new filter replaces the previous one instead of stacking on it.
	 */
	private Bitmap _Photo;
	
	RelativeLayout rootView;
	private RelativeLayout BannerLayout;
	Boolean firstStart = true;
	String selectedImagePathTw = null;

	//KONTEJNERI ZA SLIKE
	ImageView view;// prikazuje se slika
	ImageView viewFrame;
	
	/**
	 * matrix is the live transform set on the image view; savedMatrix is its snapshot taken at the
	 * start of a gesture. resetMatrix is only read here, so matrix.set(resetMatrix) returns matrix
	 * to identity.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	Matrix resetMatrix = new Matrix();// osnovna matrica

	/**
	 * Offsets that centre a gallery or frame bitmap inside the W x H area; readImage(Uri) and
	 * readImage(int) both overwrite them. The camera path uses the separate centarWcamera and
	 * centarHcamera.
	 */
	private float centarW;// centar slike
	private float centarH;
	private float centarHcamera;
	private float centarWcamera;
	/**
	 * After the swap in onCreate, Scrwidth always holds the longer side of the display, which
	 * matches the forced landscape layout.
	 */
	int Scrheight;// visina ekrana
	int Scrwidth;// sirina ekrana

	/**
	 * At most one strip is open: the Filters and Okvir toggles each set their own flag true and
	 * the other one false.
	 */
	boolean frame_on = false;
	boolean filter_on = false;
	/**
	 * The 1-based index of the frame last chosen from the strip, which is also the suffix of its
	 * big_frame_ drawable.
	 */
	int IdSelectedMinFrame = 0;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	Animation ulaz;// animacija za ukljuc. i iskljuc. trake sa ramovima
	Animation izlaz;

	private EffectContext mEffectContext;

	public static Uri chosenImageUri;
	private String mCurrentPhotoPath;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int FRAME = 3;
	static final int SCROLL = 4;

	/**
	 * Set to 0 when a strip item picks a frame and to 1 when it picks a filter.
	 */
	private int selectionMode = DRAG;

	/**
	 * Angle in degrees between the two fingers when a pinch starts; the gesture rotation is the
	 * current angle minus this value. Gallery resets it to 0.
	 */
	float d = 0f;
	/**
	 * Becomes non-null on the first accepted two-finger touch, which turns on rotation in
	 * ACTION_MOVE.
	 */
	float[] lastEvent = null;
	float newRot = 0f;
	Point start = new Point();
	PointF mid = new PointF();
	/**
	 * Finger distance at the start of a pinch; the zoom factor is newDist / oldDist.
	 */
	float oldDist = 1f;
	int mode = NONE;
	int modeScroll = NONE;

	Button frames, filters;
	File AlbumPath;

	public static String albumName;

	/**
	 * Click counter for opali; it is reset only after an interstitial actually shows.
	 */
	int brojacZaReklame = 0;

	/**
	 * Static so that share() and onResume see the same value. The local variable of the same name
	 * in onCreate does not touch it.
	 */
	static int requestCode;

	static Drawable drawbl;
	/**
	 * Static so that the static opaliReklamuNakonFbShare can reach it. It is reloaded each time an
	 * ad closes, so the next show can find a loaded ad.
	 */
	public static InterstitialAd interstitial;// googles ads
	public ProgressDialog pDialog;// used in bg tasks, holds icon spinning
	FacebookHelper fb;

	ImageView im;
	int id_product;

	// kontejner za okvire
	LinearLayout traka;
	HorizontalListView traka_scroll;
	HorizontalListView filtersScroll;

	SharedPreferences sharedPreferences;
	Context context;

	String selectedImagePath;
	String _SelectedImagePath;
	Uri uriPhoto;

	/**
	 * Wires the views and listeners, measures the screen, then loads the photo named in the
	 * launching intent. Both strips and the ads are set up before any image is decoded.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		albumName =  getString(R.string.album_name);

		rootView = (RelativeLayout) findViewById(R.id.rootView);

		// load ads
		  interstitial = new InterstitialAd(this);
		  // The listener reloads the same request once an ad is closed, so a shown interstitial is
		  // replaced by a fresh one.
		  interstitial.setAdUnitId(getString(R.string.interestitialAddMob));
		  AdRequest adRequest = new AdRequest.Builder().build();
		  interstitial.loadAd(adRequest);

		  interstitial.setAdListener(new AdListener() {
		  @Override public void onAdClosed() {
		  interstitial.loadAd(adRequest); }
		  });

		context = getBaseContext();
		sharedPreferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);

		// Landscape is forced here, but the metrics below may still come from the current
		// orientation, hence the swap that follows.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// FORCE LANDSCAPE

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		Scrheight = displaymetrics.heightPixels;
		Scrwidth = displaymetrics.widthPixels;

		int temp;
		// Example: metrics of 1080 x 1920 become Scrwidth 1920 and Scrheight 1080, whichever
		// orientation the display reported.
		if (Scrheight > Scrwidth) {
			temp = Scrwidth;
			Scrwidth = Scrheight;
			Scrheight = temp;
		}

		ulaz = AnimationUtils.loadAnimation(this, R.anim.ulaz);
		izlaz = AnimationUtils.loadAnimation(this, R.anim.izlaz);

		ulaz.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		Intent intent = getIntent();

		selectedImagePath = intent.getStringExtra("selectedImagePath");
		// This local shadows the static field and defaults to 1, so an intent without the extra
		// takes the gallery branch.
		int requestCode = intent.getIntExtra("requestCode", 1);

		// Locate the views in the editor layout
		Picture = (RelativeLayout) findViewById(R.id.Picture);
		viewFrame = (ImageView) findViewById(R.id.Frame);

		view = (ImageView) findViewById(R.id.image);
		view.setOnTouchListener(this);

		Button Save = (Button) findViewById(R.id.Save);
		Save.setOnClickListener(this);
		Save.setClickable(true);

		Button gallery = (Button) findViewById(R.id.Gallery);
		gallery.setOnClickListener(this);

		Button camera = (Button) findViewById(R.id.Camera);
		camera.setOnClickListener(this);

		Button share = (Button) findViewById(R.id.Share);
		share.setOnClickListener(this);

		filters = ((Button) findViewById(R.id.Filters));
		filters.setOnClickListener(this);

		frames = (Button) findViewById(R.id.Okvir);
		frames.setOnClickListener(this);

		traka_scroll = (HorizontalListView) findViewById(R.id.scrollTraka);
		// Both strips send their clicks to onItemClick, which tells them apart by the frame
		// strip's visibility, not by the parent view.
		traka_scroll.setAdapter(new ListAdapter(this, 30, 0));
		traka_scroll.setOnItemClickListener(this);

		filtersScroll = (HorizontalListView) findViewById(R.id.scrollTrakaFilters);
		filtersScroll.setAdapter(new ListAdapter(this, 21, 1));
		filtersScroll.setOnItemClickListener(this);

		// 1 means the intent carries a gallery path plus an imageUri extra; 0 means a camera file
		// path in selectedImagePath.
		if (requestCode == 1) {
			
				// selectedImagePath must be non-null here, because contains is called on it. Any
				// path containing "http" is rejected with the failure toast.
				if(checkIfImageIsURL(selectedImagePath) == false)
				{
					uriPhoto = intent.getParcelableExtra("imageUri");
	
					/**** Image from gallery ****/
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// FORCE LANDSCAPE
					DisplayMetrics displaymetrics1 = new DisplayMetrics();
					this.getWindowManager().getDefaultDisplay()
							.getMetrics(displaymetrics1);
	
					// The min/max form gives the same landscape pair as the swap above, without
					// depending on how the display reported its sides.
					Scrheight = Math.min(displaymetrics1.heightPixels, displaymetrics1.widthPixels);
					Scrwidth = Math.max(displaymetrics1.heightPixels, displaymetrics1.widthPixels);
	
					// readImage(Uri) leaves matrix reset and sets centarW/centarH from the scaled
					// bitmap, so translating by them centres the image in the editing area.
					readImage(uriPhoto);
					matrix.set(resetMatrix);
					matrix.postTranslate(centarW, centarH);
					view.setImageMatrix(matrix);
					
				}else
				{
					Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
				}
		} else if (requestCode == 0) {
			// Camera
			_SelectedImagePath = intent.getStringExtra("selectedImagePath");

			// The camera variant fills centarWcamera/centarHcamera instead of centarW/centarH, so
			// the matching pair is used for the translation.
			readImage();
			matrix.set(resetMatrix);
			matrix.postTranslate(centarWcamera, centarHcamera);
			view.setImageMatrix(matrix);
		}
		
		BannerLayout = (RelativeLayout) findViewById(R.id.adsdkContent);
		
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		
		//Check if google play services installed and displays add
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
				
		// The banner request is sent only when Play services report SUCCESS; on any other status
		// the banner stays empty.
		if(status == ConnectionResult.SUCCESS)
			adView.loadAd(new AdRequest.Builder().build());		

	}

	/**
	 * True when "http" appears anywhere in the path, not only as a prefix. A null path throws
	 * NullPointerException.
	 */
	private boolean checkIfImageIsURL(String path) {
		return path.contains("http");
		
	}

	/**
	 * Decodes a drawable resource in two passes. The first pass reads only the bounds; the second
	 * decodes with a sample size that is rounded up to a power of two when the source exceeds the
	 * requested size.
	 */
	public Bitmap decodeSampledBitmapFromRes(int res, int reqWidth,
			int reqHeight, float angle) {

		Log.v("RES to decode", String.valueOf(res));
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), res, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, angle);

		
		int _inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight,
				angle);

		// Example: a 5000x3000 resource with a 1920x1080 request gives ceil(3000/1080)=3 and
		// ceil(5000/1920)=3, so 3. Because 3 is not a power of two, 2^ceil(log2 3) = 4 is used.
		if ((options.outHeight > reqHeight || options.outWidth > reqWidth)
				&& !isPowerOfTwo(_inSampleSize))
			options.inSampleSize = (int) Math.pow(2d,
					Math.ceil(Math.log(_inSampleSize) / Math.log(2.)));
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeResource(getResources(), res, options);

		RectF targetRect = new RectF(viewFrame.getLeft(), viewFrame.getTop(),
				viewFrame.getRight(), viewFrame.getBottom());
		Bitmap mutableBitmap = b.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(mutableBitmap);
		canvas.drawBitmap(b, null, targetRect, null);

		return b;
	}

	/**
	 * Returns a sampled decode of the image at the URI, or null on any exception. A failed decode
	 * returns null from decodeStream, which makes the size log throw; that exception is caught as
	 * well.
	 */
	private Bitmap returnScaledResource(Uri image, float rotationAngle) {

		Bitmap bmp = null;
		try {
			// Get image size

			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
			// The stream is opened twice because the bounds-only pass consumes the first stream.
			InputStream in = getContentResolver().openInputStream(image);
			BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
			in.close();

			bmpFactoryOptions.inSampleSize = calculateInSampleSize(
					bmpFactoryOptions, Scrwidth, Scrheight, rotationAngle);

			Log.v("Original", "Visina "
					+ String.valueOf(bmpFactoryOptions.outHeight) + "Sirina "
					+ String.valueOf(bmpFactoryOptions.outWidth));

			// Uses >= where the other decoders use >, so a source exactly the screen's size is
			// still rounded. For example, a sample size of 3 becomes 4 and one of 2 stays 2.
			if ((bmpFactoryOptions.outHeight >= Scrheight || bmpFactoryOptions.outWidth >= Scrwidth) && !isPowerOfTwo(bmpFactoryOptions.inSampleSize))
				bmpFactoryOptions.inSampleSize = (int) Math.pow(2d,	Math.ceil(Math.log(bmpFactoryOptions.inSampleSize) / Math.log(2.)));
			
			bmpFactoryOptions.inJustDecodeBounds = false;

			in = getContentResolver().openInputStream(image);
			bmp = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
			in.close();
			Log.v("Prvo ucitavanje bitmape", "Visina "
					+ String.valueOf(bmp.getHeight()) + "Sirina "
					+ String.valueOf(bmp.getWidth()));
			
			return bmp;

		} catch (Exception e) {
			Log.v("ERROR", e.toString());
			bmp = null;
		}

		return bmp;
	}

	/**
	 * Loads a gallery image: sampled decode, then EXIF rotation read from selectedImagePath (not
	 * from the URI), then the case choice, then one scale pass. It ends by storing the result in
	 * the view and in _Photo and by leaving centring offsets in centarW/centarH. On a failed
	 * decode it shows a toast and leaves the previous image and offsets unchanged.
	 */
	void readImage(Uri image) {
		// Get image size
		Bitmap bmp = returnScaledResource(image, 0);
		if (bmp == null) {
			Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
			return;
		}

		int _rotationAngle = checkRotationAngle(selectedImagePath);

		matrix.set(resetMatrix);

		float h = bmp.getHeight();
		float w = bmp.getWidth();
		// The editing area is 82% of the screen width by the full screen height. Every fit test
		// and centring offset below is measured against this W x H.
		float W = (float) (Scrwidth * 0.82);
		float H = Scrheight;
		// When the bitmap fits (w <= W), this reduces to w/2, so the rotation pivot is the
		// bitmap's centre. For example, W=1574.4 and w=1000 give 500.
		centarW = (W / 2) - Math.abs((W - w) / 2);
		centarH = (H / 2) - Math.abs((H - h) / 2);

		Log.v("Ekran: ", "Visina "
				+ String.valueOf(Scrheight) + "Sirina "
				+ String.valueOf(Scrwidth));
		

		if (_rotationAngle != 0)
			matrix.postRotate(_rotationAngle, centarW, centarH);

		// Bakes the EXIF rotation into a new bitmap. With no rotation, matrix is identity and only
		// a copy is made.
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);

		// Resize for screen
		int _Case = 0;
		// The five tests are independent ifs, so a later match overrides an earlier one. If none
		// match, _Case stays 0 and calculateFactor's general fit branch decides.
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;// kvadrat

		if (newbmp.getWidth() > Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;// pejzaz veca duzina

		if (newbmp.getWidth() <= Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 3; // pejzaz kraca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;// portret veca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;// portret kraca duzina

		// Example on a 1920x1080 screen: a 1500x1000 bitmap matches no case, so the factor is
		// min(1574.4/1500, 1080/1000) ≈ 1.0496, giving about 1574x1050.
		float scaleFactor = calculateFactor(_Case, newbmp);

		Log.v("Pre skaliranja bitmape", "Visina "
				+ String.valueOf(newbmp.getHeight()) + "Sirina "
				+ String.valueOf(newbmp.getWidth()));

		// matrix is reused for the scale, so it is reset first to drop the rotation used above.
		matrix.reset();
		matrix.postScale(scaleFactor, scaleFactor);

		Bitmap scaledBmp = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(),
				newbmp.getHeight(), matrix, true);

		Log.v("Posle skaliranja bitmape", "Visina "
				+ String.valueOf(scaledBmp.getHeight()) + "Sirina "
				+ String.valueOf(scaledBmp.getWidth()));

		view.setImageBitmap(scaledBmp);

		// Filters start from this bitmap, so it must be set before any filter is chosen.
		_Photo = scaledBmp;

		h = scaledBmp.getHeight();
		w = scaledBmp.getWidth();
		// Offsets that centre the scaled bitmap in W x H; they are negative when the bitmap is
		// larger than the area. In the example above, centarW ≈ 0.4 and centarH = 15.
		centarW = W / 2 - w / 2;
		centarH = H / 2 - h / 2;

		// The method ends with matrix at identity; callers then add the centring translation
		// themselves.
		matrix.reset();

	}

	/**
	 * The camera counterpart of readImage(Uri). It reads the EXIF rotation from _SelectedImagePath
	 * and passes it into the sample-size calculation, so a rotated landscape shot is sampled
	 * against the swapped screen sides. Its local centarW/centarH shadow the fields, so only
	 * centarWcamera/centarHcamera are updated.
	 */
	public void readImage() {
		// Get image size for camera image

		int rotationAngle = 0;

		try {
			// An IOException leaves rotationAngle at 0. A missing orientation tag is treated as
			// ORIENTATION_NORMAL, which maps to no rotation.
			ExifInterface ei = new ExifInterface(_SelectedImagePath);
			String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation =  orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotationAngle = 90;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotationAngle = 180;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotationAngle = 270;

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Bitmap bmp;
		
		Log.v("Ekran: ", "Visina "
				+ String.valueOf(Scrheight) + "Sirina "
				+ String.valueOf(Scrwidth));
		
		// The file path is wrapped in a file URI so the same content-resolver decoder serves both
		// the camera and the gallery paths.
		bmp = returnScaledResource(Uri.fromFile(new File(_SelectedImagePath)), rotationAngle);
		if (bmp == null) {
			Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
			return;
		}

		matrix.set(resetMatrix);

		int _Case = 0;
		float h;
		float w;
		float W = (float) (Scrwidth * 0.82);
		float H = Scrheight;

		h = bmp.getHeight();
		w = bmp.getWidth();
		float centarW = (W / 2) - Math.abs((W - w) / 2);
		float centarH = (H / 2) - Math.abs((H - h) / 2);

		Log.v("Rotation angle", String.valueOf(rotationAngle));
		Log.v("Vracen iz returnScaledResource ", "Visina "
				+ String.valueOf(bmp.getHeight()) + "Sirina "
				+ String.valueOf(bmp.getWidth()));
		if (rotationAngle != 0)
			matrix.postRotate(rotationAngle, centarW, centarH);

		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);

		// Resize for screen
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;// kvadrat

		if (newbmp.getWidth() > Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;// pejzaz veca duzina

		if (newbmp.getWidth() <= Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 3; // pejzaz kraca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;// portret veca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;// portret kraca duzina

		Log.v("Case je ", String.valueOf(_Case));

		float scaleFactor = calculateFactor(_Case, newbmp);

		Log.v("Pre skaliranja bitmape", "Visina "
				+ String.valueOf(newbmp.getHeight()) + "Sirina "
				+ String.valueOf(newbmp.getWidth()));

		matrix.reset();
		matrix.postScale(scaleFactor, scaleFactor);

		Log.v("Skalira se za", String.valueOf(scaleFactor));
		Bitmap scaledBmp = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(),
				newbmp.getHeight(), matrix, true);

		Log.v("Posle skaliranja bitmape", "Visina "
				+ String.valueOf(scaledBmp.getHeight()) + "Sirina "
				+ String.valueOf(scaledBmp.getWidth()));

		view.setImageBitmap(scaledBmp);

		_Photo = scaledBmp;

		// Transformacija matrice za pomeranje slike u centar
		w = scaledBmp.getWidth();
		h = scaledBmp.getHeight();

		// These offsets are read by onCreate and onActivityResult right after this call to place
		// the camera image in the centre.
		centarWcamera = W / 2 - w / 2;// sirina ekrana/2 - sirina skalirane
										// slike/2
		centarHcamera = H / 2 - h / 2;// visina ekrana/2 - visina skalirane
										// slike/2

		matrix.reset();
	}

	/**
	 * Loads a frame drawable by resource id, scales it with the same case rules as the photo, and
	 * sets it as the background of viewFrame; the photo view is left untouched. It overwrites the
	 * shared centarW/centarH.
	 */
	void readImage(int f) {
		// Get image size
		Bitmap bmp = decodeSampledBitmapFromRes(f, Scrwidth, Scrheight, 0);
		// A local matrix is used, so the photo's matrix and the current gesture transform are not
		// disturbed.
		Matrix m = new Matrix();

		float h = bmp.getHeight();
		float w = bmp.getWidth();
		float W = (float) (Scrwidth * 0.82);
		float H = Scrheight;
		centarW = (W / 2) - Math.abs((W - w) / 2);
		centarH = (H / 2) - Math.abs((H - h) / 2  );

		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), m, true);

		// Resize for screen
		int _Case = 0;
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;// kvadrat

		if (newbmp.getWidth() > Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;// pejzaz veca duzina

		if (newbmp.getWidth() <= Scrwidth * 0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 3; // pejzaz kraca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;// portret veca duzina

		if (newbmp.getWidth() == Scrwidth * 0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;// portret kraca duzina

		float scaleFactor = calculateFactor(_Case, newbmp);

		m.reset();
		m.postScale(scaleFactor, scaleFactor);

		Bitmap scaledBmp = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth(),
				newbmp.getHeight(), m, true);

		Drawable drawable = new BitmapDrawable(scaledBmp);
		// The frame is applied as a background drawable, so the frame view stretches it to its own
		// bounds.
		viewFrame.setBackgroundDrawable(drawable);

		// Transformacija matrice za pomeranje slike u centar
		h = scaledBmp.getHeight();
		w = scaledBmp.getWidth();
		centarW = W / 2 - w / 2;
		centarH = H / 2 - h / 2;

		m.reset();

	}

	/**
	 * Picks a uniform scale factor for the classified case: 1 keeps the current size, and the
	 * other cases divide a screen measure by a bitmap side.
	 */
	private float calculateFactor(int _case, Bitmap newbmp) {
		float factor = 1;
		switch (_case) {
		// Square: scales to the full screen height. For example, 800x800 on a 1080-high screen
		// gives a factor of 1.35, so 1080x1080.
		case 1:
			// kvadrat
			factor = (float) Scrheight / newbmp.getHeight();
			break;
		// The screen height is divided by the bitmap's width here, not by its height.
		case 2:
			// pejzaz duza sirina od visine bmp i sirine ekrana i sirina
			// bitmape*factor = traziena visina

			factor = (float) Scrheight / newbmp.getWidth();
			break;
		// Cases 3 and 5 keep the bitmap at its current size; the caller's offsets then centre it.
		case 3:
			factor = 1; // pejzaz smanjiti i centrirati po Y osi
			break;
		case 4:
			// portret
			factor = (float) Scrheight / newbmp.getHeight();
			break;
		case 5:
			// portret
			factor = 1;
			break;
		// Checks width first: an over-wide bitmap is shrunk to W. Otherwise an over-tall one is
		// fitted to the height. Otherwise the smaller of the two ratios is used, so both sides
		// fit, which may enlarge a small bitmap.
		default:
			Log.v("Visina ekrana je", String.valueOf(Scrheight));
			if (newbmp.getWidth() > Scrwidth * 0.82) {
				Log.v("GetScaleFactor",
						"sirina veca od visine bmp i sirine ekrana");
				factor = (float) (Scrwidth * 0.82 / newbmp.getWidth());
			} else if (newbmp.getHeight() > Scrheight) {
				Log.v("GetScaleFactor drugi uslov",
						"visina"
								+ String.valueOf(newbmp.getHeight())
								+ "veca od sirine bmp i visine ekrana");
				Log.v("GetScaleFactor",
						String.valueOf(Scrheight / newbmp.getHeight()));
				factor = (float) Scrheight / newbmp.getHeight();
			} else {
				Log.v("GetScaleFactor", "ostalo");
				factor =   Math.min((float) (Scrwidth * 0.82) / newbmp.getWidth(),
						(float) Scrheight / newbmp.getHeight());
				
			}

			break;

		}

		return factor;
	}

	/**
	 * Maps the EXIF orientation of the file to 90, 180 or 270 degrees. Every other value,
	 * including flips, a missing tag or an IOException, yields 0.
	 */
	protected int checkRotationAngle(String pathPic) {

		int rotationAngle = 0;
		try {

			ExifInterface ei = new ExifInterface(pathPic);
			String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation =  orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotationAngle = 90;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotationAngle = 180;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotationAngle = 270;

			Log.v("WIDHH", "ImageWidth");
			Log.v("Lenght", "ImageLength");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return rotationAngle;
	}

	/**
	 * The file-based twin of decodeSampledBitmapFromRes with no rotation. It returns null when the
	 * file cannot be decoded, which onActivityResult uses as its check that the camera file is
	 * readable.
	 */
	public Bitmap decodeSampledBitmapFromFile(File img, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img.getAbsolutePath(), options);

		// How much to scale down the source image
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, 0);

		int _inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight,
				0);

		if ((options.outHeight > reqHeight || options.outWidth > reqWidth)
				&& !isPowerOfTwo(_inSampleSize))
			options.inSampleSize = (int) Math.pow(2d,
					Math.ceil(Math.log(_inSampleSize) / Math.log(2.)));

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// Returns b; the canvas drawing below only happens when the decode succeeded.
		Bitmap b = BitmapFactory.decodeFile(img.getAbsolutePath(), options);

		if (b != null) {
			RectF targetRect = new RectF(viewFrame.getLeft(),
					viewFrame.getTop(), viewFrame.getRight(),
					viewFrame.getBottom());
			Bitmap mutableBitmap = b.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(mutableBitmap);
			canvas.drawBitmap(b, null, targetRect, null);
		}

		return b;
	}

	/**
	 * Halves x while it is even and above 1, then tests for 1. For example, 8 goes 4, 2, 1 and
	 * gives true; 12 goes 6, 3 and gives false; 1 gives true; 0 and negative numbers give false.
	 */
	public boolean isPowerOfTwo(int x) {

		while (((x % 2) == 0) && x > 1) /* While x is even and > 1 */
			x /= 2;
		return (x == 1);

	}

	/**
	 * Returns 1 when the image already fits. Otherwise it returns the larger of the two rounded-up
	 * side ratios, so both sides end up within the request. For a landscape image rotated by 90 or
	 * 270 degrees, its width is compared with reqHeight and its height with reqWidth.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, float angle) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// if landscape and rotated
			if (height < width && (angle == 90 || angle == 270)) {

				// Example: 4000x3000 at 90 degrees against 1920x1080 gives ceil(4000/1080)=4 and
				// ceil(3000/1920)=2, so 4. Unrotated, the else branch gives ceil(3000/1080)=3 and
				// ceil(4000/1920)=3, so 3.
				final int heightRatio = (int) Math.ceil((float) width
						/ (float) reqHeight);
				final int widthRatio = (int) Math.ceil((float) height
						/ (float) reqWidth);

				// Choose the larger ratio as inSampleSize value, so that
				// both dimensions of the final image fit within the
				// requested height and width.
				inSampleSize = heightRatio > widthRatio ? heightRatio
						: widthRatio;

			} else if (height > width) {

				final int heightRatio = (int) Math.ceil((float) height
						/ (float) reqHeight);
				final int widthRatio = (int) Math.ceil((float) width
						/ (float) reqWidth);

				// Choose the larger ratio as inSampleSize value, so that
				// both dimensions of the final image fit within the
				// requested height and width.
				inSampleSize = heightRatio > widthRatio ? heightRatio
						: widthRatio;

			} else {

				final int heightRatio = (int) Math.ceil((float) height
						/ (float) reqHeight);
				final int widthRatio = (int) Math.ceil((float) width
						/ (float) reqWidth);

				// Choose the larger ratio as inSampleSize value, so that
				// both dimensions of the final image fit within the
				// requested height and width.
				inSampleSize = heightRatio > widthRatio ? heightRatio
						: widthRatio;
			}
		}

		return inSampleSize;
	}

	private void setPic(int pos) {

		// Set the Bitmap data to the ImageView
		if (pos == 0)
			view.setImageBitmap(Global.bmp);
		else
			view.setImageBitmap(Global.bmp);
	}

	/**
	 * Runs at the start of every onClick and onItemClick. While no ad is loaded the counter keeps
	 * growing past 7, so the ad appears on the first click after one becomes ready.
	 */
	public void opali() {
		// Show interstitial once in a while
		brojacZaReklame++;

		// Shows the interstitial from the 7th counted click on, as soon as one is loaded.
		if (brojacZaReklame >= 7) {
			if (interstitial != null) {
				if (interstitial.isLoaded()) {
					interstitial.show();
					// Only a shown ad resets the count, so the next ad needs seven more clicks.
					brojacZaReklame = 0;
				}

			}
		}
	}

	/**
	 * opali runs before the switch, so every click is counted, including a Camera click that
	 * returns early without a camera.
	 */
	public void onClick(View v) {

		opali();

		switch (v.getId()) {

		case R.id.Filters:
			// Opening the filter strip closes the frame strip if it is visible, so the two never
			// show at once.
			if (!filter_on) {
				// dugme pritisnuto
				filters.setBackgroundResource(R.drawable.button_filters_click);
				filter_on = true;
				frame_on = false;

				filtersScroll.startAnimation(ulaz);
				filtersScroll.setVisibility(View.VISIBLE);

				if (traka_scroll.getVisibility() == View.VISIBLE) {
					traka_scroll.startAnimation(izlaz);
					traka_scroll.setVisibility(View.INVISIBLE);
					frames.setBackgroundResource(R.drawable.button_frame_select);
				}
			} else {
				filters.setBackgroundResource(R.drawable.button_filters);
				filter_on = false;// stavi rectangle dugme
				filtersScroll.startAnimation(izlaz);
				filtersScroll.setVisibility(View.INVISIBLE);
			}

			break;

		case R.id.Camera:
			
			// Home.hasCamera gates the capture; without a camera only a toast is shown.
			if (!Home.hasCamera(this)) {
				Toast.makeText(this, getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
				return;
			}

			// Create intent to capture an image with the camera
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Start the Intent
			try {
				// setUpPhotoFile also stores the path in Global.mCurrentPhotoPath, and
				// _SelectedImagePath keeps it for onActivityResult, which reads the captured file
				// from there under request code 0.
				File f = setUpPhotoFile();
				_SelectedImagePath = f.getAbsolutePath();
				
				cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(f) );
				startActivityForResult(cameraIntent, 0);
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, getString(R.string.photo_file_failed), Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.Gallery:

			//GALERIJA

			
			d = 0;

			// The exit animation plays only if the frame strip was open, but the strip is hidden
			// either way.
			if (frame_on)
				traka_scroll.startAnimation(izlaz);

			traka_scroll.setVisibility(View.INVISIBLE);
			frames.setBackgroundResource(R.drawable.button_frame_select);

			frame_on = false;
			filter_on = false;

			// Create intent to Open Image applications like Gallery, Google
			// Photos
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			// Request code 1 routes the picked image to the gallery branch of onActivityResult.
			System.gc();

			// Start the Intent
			startActivityForResult(photoPickerIntent, 1);
			break;


		// Both strips are hidden and both flags cleared, then the ad check runs, then SavePic
		// captures Picture on this thread.
		case R.id.Save:

				traka_scroll.setVisibility(View.INVISIBLE);
				frames.setBackgroundResource(R.drawable.button_frame_select);
				
				filtersScroll.setVisibility(View.INVISIBLE);
				filters.setBackgroundResource(R.drawable.button_filters);
	
				
	
				frame_on = false;
				filter_on = false;
	
				// reklama se prikazuje pri sejvovanju slike
				Home._Counter++;
				if (interstitial.isLoaded()) {
					Log.v("googleAds", " Reklama loaded");
					interstitial.show();
				}
				else 
					Log.v("googleAds", " Reklama failed to load ");
	
				SavePic();
			break;
			
		// Asks for the post text in a dialog; the positive and negative buttons take different
		// share paths.
		case R.id.Share:

				traka_scroll.setVisibility(View.INVISIBLE);
				filtersScroll.setVisibility(View.INVISIBLE);
	
				frames.setBackgroundResource(R.drawable.button_frame_select);
				filters.setBackgroundResource(R.drawable.button_filters);
				frame_on = false;
				filter_on = false;
	
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.header));
	
				final EditText input = new EditText(this);
				builder.setView(input);
	
				builder.setMessage("Enter your post text:")
						.setCancelable(true)
						.setPositiveButton("Twitter",
								new DialogInterface.OnClickListener() {
									// The text goes to Global._FbText, which share() puts in
									// EXTRA_TEXT. SavePic runs first so that selectedImagePathTw
									// names the file just written.
									public void onClick(DialogInterface dialog,
											int id) {
										// Crate intent to Share
	
										if (IsTwitterInstalled()) {
											Global._FbText = input.getText()
													.toString();
											// If SavePic fails, selectedImagePathTw keeps its
											// previous value and that file is shared.
											SavePic();
											share("twi", selectedImagePathTw);
										} else
											Info();
	
									}
								})
						.setNegativeButton("Facebook",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
	
										Global._FbText = input.getText()
												.toString();
										// ShareFB captures Picture directly instead of reading a
										// saved file.
										ShareFB();// SHAREFB
									}
								});
	
				AlertDialog alert = builder.create();
				alert.show();
			

			break;

		// Mirrors the Filters toggle: opening the frame strip closes the filter strip.
		case R.id.Okvir:
			if (!frame_on) {
				// dugme pritisnuto
				frames.setBackgroundResource(R.drawable.button_frame_select_click);
				frame_on = true;
				filter_on = false;

				traka_scroll.startAnimation(ulaz);
				traka_scroll.setVisibility(View.VISIBLE);

				if (filtersScroll.getVisibility() == View.VISIBLE) {
					filtersScroll.startAnimation(izlaz);
					filtersScroll.setVisibility(View.INVISIBLE);
					filters.setBackgroundResource(R.drawable.button_filters);
				}
			} else {
				frames.setBackgroundResource(R.drawable.button_frame_select);
				frame_on = false;
				traka_scroll.startAnimation(izlaz);
				traka_scroll.setVisibility(View.INVISIBLE);// stavi rectangle
															// dugme
			}

			break;

		}
	}

	/**
	 * Builds one ACTION_SEND image/jpeg intent per installed activity whose package or class name
	 * contains name, case-insensitively. The first becomes the chooser's target and the rest
	 * become its initial intents. At least one match must exist, because remove(0) throws on an
	 * empty list; the Share dialog checks IsTwitterInstalled, which uses the same "twi" test,
	 * before calling this.
	 */
	private void share(String name, String imgPath) {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/jpeg"); // put here your mime type

				if (info.activityInfo.packageName.toLowerCase().contains(name)
						|| info.activityInfo.name.toLowerCase()
								.contains(name)) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, Global._FbText);
					targetedShare.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(imgPath)));
					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}
			}

			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			
			// Marks the pending chooser so that the next onResume shows an interstitial once.
			requestCode = 3;
			startActivity(chooserIntent);
		}
	}

	/**
	 * Returns true if any activity that accepts image/jpeg sends has "twi" in its lowercased
	 * package or class name.
	 */
	boolean IsTwitterInstalled() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");

		boolean twitterInstalled = false;

		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);

		for (ResolveInfo info : resInfo) {
			Intent targetedShare = new Intent(
					android.content.Intent.ACTION_SEND);
			targetedShare.setType("image/jpeg"); // put here your mime type

			if (info.activityInfo.packageName.toLowerCase().contains("twi")
					|| info.activityInfo.name.toLowerCase().contains("twi")) {
				targetedShare.putExtra(Intent.EXTRA_TEXT,
						"Checkout my new photo! :) ");
				targetedShare.setPackage(info.activityInfo.packageName);
				targetedShareIntents.add(targetedShare);
				twitterInstalled = true;
			}
		}

		return twitterInstalled;
	}

	/**
	 * Hands a snapshot of the Picture layout to a new FacebookHelper. The helper is kept in fb so
	 * that onActivityResult can forward results to it.
	 */
	private void ShareFB() {

		traka_scroll.setVisibility(View.INVISIBLE);

		if (traka_scroll.getVisibility() == View.INVISIBLE) {
			traka_scroll.setVisibility(View.INVISIBLE);
			fb = new FacebookHelper(this, getViewBitmap(Picture));
			fb.share();
		} else {
			fb = new FacebookHelper(this, getViewBitmap(Picture));
			fb.share();
		}
	}

	/**
	 * A dismiss-only dialog shown when no activity matches the "twi" test.
	 */
	void Info() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need to install Tweeter app")
				.setCancelable(true)
				.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Gesture state machine for the image view. The first finger starts a drag and a second finger
	 * more than 10 px away starts a zoom with rotation. Moves are applied to the snapshot taken
	 * when the gesture began, and lifting any finger ends the gesture. The matrix is set on the
	 * view after every event, and returning true keeps the view receiving the rest of the gesture.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			// Touching the photo closes an open frame strip.
			if (frame_on) {
				traka_scroll.startAnimation(izlaz);
				traka_scroll.setVisibility(View.INVISIBLE);
				frames.setBackgroundResource(R.drawable.button_frame_select);
				frame_on = false;
			}

			// The snapshot lets each move compute the total change since touch-down instead of
			// adding up per-event changes.
			savedMatrix.set(matrix);
			Log.d("Touch", "mode=DRAG");
			mode = DRAG;

			start.set((int) event.getX(), (int) event.getY());

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d("Touch", "oldDist=" + oldDist);
			// Pointers closer than 10 px are ignored, which keeps the zoom ratio from dividing by
			// a tiny distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d("Touch", "mode=ZOOM");
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				// Records the starting finger angle; the rotation in ACTION_MOVE is measured
				// against this baseline.
				d = rotation(event);
			}
			break;
		// Lifting any finger ends the gesture. With two fingers down, lifting one stops the zoom,
		// and the remaining finger does not resume a drag until a new touch-down.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:

			if (mode == FRAME) {
				IdSelectedMinFrame = view.getId();// id okvira

				int drawableResourceId = this.getResources().getIdentifier(
						"big_frame_" + view.getId(), "drawable",
						this.getPackageName());

				readImage(drawableResourceId);// prikazati veliki okvir
			}

			mode = NONE;
			Log.d("Touch", "mode=NONE");

			break;

		case MotionEvent.ACTION_MOVE:

			if (mode == DRAG) {

				// Example: touch-down at (100,100) and a move to (130,90) translate the snapshot
				// by (30,-10).
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y); // create klizni efekat

			} else if (mode == ZOOM && event.getPointerCount() == 2) {

				float newDist = spacing(event);
				Log.d("Touch", "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 200 px apart at the start and 300 px now give a 1.5x scale
					// about the starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				if (lastEvent != null) {
					newRot = rotation(event);
					// The rotation is applied after the scale, about the view's centre rather than
					// the finger midpoint.
					float r = newRot - d;
					matrix.postRotate(r, view.getMeasuredWidth() / 2,
							view.getMeasuredHeight() / 2);
				}

			} else if (mode == FRAME) {

				if (event.getX() - start.x > 10f && event.getY() - start.y > 5f)
					mode = SCROLL;

			}

			break;

		}

		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * The angle, in degrees within (-180, 180], of the vector from finger 1 to finger 0. For
	 * example, finger 0 directly right of finger 1 gives 0.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * The straight-line distance between the first two pointers; for example, (0,0) and (30,40)
	 * give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into the given PointF, so no object is
	 * allocated per event.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Ensures the album directory exists, captures Picture, writes it as a quality-100 JPEG
	 * through FileIO, asks the media scanner to index it, and remembers its path for sharing. An
	 * IOException is only printed, so no toast appears and selectedImagePathTw keeps its old
	 * value.
	 */
	private void SavePic()

	{

		File f = Global.mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));

		if (!f.exists())
			f.mkdirs();

		Bitmap bitmap = getViewBitmap(Picture);

		FileIO files = new AndroidFileIO(this);

		try {
			// The millisecond timestamp gives each save a new name, so earlier saves are not
			// overwritten.
			String name = "PhotoFrame_" + String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			OutputStream outStream = files.writeFile(name);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			outStream.flush();
			outStream.close();

			 new SingleMediaScanner(Editor1.this, files.returnFile(name),
			 Global.mCurrentPhotoPath);

			Toast.makeText(this, "Image saved!", Toast.LENGTH_SHORT).show();
			// share() reads this path when the positive share button is used.
			selectedImagePathTw = files.returnFile(name).getAbsolutePath();

			// The captured bitmap is needed only for the JPEG, so it is recycled once the file is
			// written.
			bitmap.recycle();

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Temporarily turns on the view's drawing cache with a transparent background, copies the
	 * cached bitmap, then restores both settings. It returns null when getDrawingCache yields
	 * nothing.
	 */
	private Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A cache built with a non-zero background color is destroyed so that the rebuild uses the
		// transparent background.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();

		if (cacheBitmap == null) {
			return null;
		}
		// The copy is taken before destroyDrawingCache, which releases the cache bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

	/**
	 * Creates the capture target and records its path in Global.mCurrentPhotoPath, which
	 * galleryAddPic later broadcasts to the media scanner.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		Global.mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();
		Global.AlbumPath = getAlbumDir();
		// createTempFile adds a unique suffix between prefix and ".jpg", so two captures in the
		// same second do not collide. A null albumF makes it use the default temporary directory.
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);

		return imageF;
	}

	/**
	 * Returns the album directory, or null when external storage is not mounted or the directory
	 * cannot be created. mkdirs returns false for a directory that already exists, hence the
	 * exists check.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = Global.mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {

		// Return the name of the album specified in the strings.xml resource.
		return getString(R.string.album_name);
	}

	/**
	 * Only RESULT_OK is acted on: request 0 loads the captured file and request 1 loads the picked
	 * gallery image. Every result, whatever its code, is then forwarded to fb if a FacebookHelper
	 * was created.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (resultCode) {

		case RESULT_OK:

			switch (requestCode) {
			// Capture Image
			case 0:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.messageSaved),
						Toast.LENGTH_LONG).show();

				// Broadcasts a media scan of the captured file before it is decoded.
				handleBigCameraPhoto();

				File imgFile = new File(_SelectedImagePath);

				int orientation;
				try {
					ExifInterface ei = new ExifInterface(selectedImagePath);
					String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
					orientation =  orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// This decode only checks that the file is readable; readImage() decodes the file
				// again to produce the displayed image.
				Bitmap bmp = decodeSampledBitmapFromFile(imgFile, Scrwidth, Scrheight);

				if (bmp != null) {
					
					readImage();
					matrix.set(resetMatrix);
					matrix.postTranslate(centarWcamera, centarHcamera);
					view.setImageMatrix(matrix);

				}
				else
				{
					Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
				}
				
				break;

			case 1:
				// Bring picture from library

				// Let's read picked image data - its URI
				chosenImageUri = intent.getData();

				// Any exception, including a null path from getPath, ends in the failure toast and
				// leaves the current image unchanged.
				try {
					// Let's read picked image path using content resolver
					selectedImagePath = getPath(chosenImageUri);
					
					if(checkIfImageIsURL(selectedImagePath) == false)
					{
					
						File f = new File(selectedImagePath);
		
						orientation = 0;
						try {
							ExifInterface ei = new ExifInterface(selectedImagePath);
							String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
							orientation =  orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
	
						} catch (IOException e1) {
							e1.printStackTrace();
						}
	
						// Same load-then-centre sequence as the gallery branch of onCreate.
						readImage(chosenImageUri);
						matrix.set(resetMatrix);
						matrix.postTranslate(centarW, centarH);
						view.setImageMatrix(matrix);
					}else
					{
						Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
				}

			}
		}

		// The helper receives all results, so its own request codes reach it even when this
		// activity did not handle them.
		if (fb != null) {
			fb.onActivityRes(requestCode, resultCode, intent);
		}
	}

	/**
	 * Looks up the file path behind a content URI through MediaStore's DATA column.
	 */
	public String getPath(Uri uri) {
		// retrieve the image file path from the media store
		String[] projection = { MediaStore.Images.Media.DATA };
		// Returns the DATA column of the first row. This can be null, in which case
		// checkIfImageIsURL throws and the caller's catch shows the failure toast.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	private void handleBigCameraPhoto() {

		if (Global.mCurrentPhotoPath != null) {
			galleryAddPic();
		}

	}

	/**
	 * Asks the media scanner to index the captured file so that it appears in gallery apps.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(Global.mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Depth-first: detaches the callback of each background, recurses into every child, then
	 * removes all of a group's children.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}

	}

	/**
	 * Both strips share this listener. When the frame strip is visible, the position picks
	 * drawable big_frame_(pos+1), so position 0 maps to big_frame_1; otherwise the position is a
	 * filter id run off the UI thread.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		opali();

		if (traka_scroll.getVisibility() == View.VISIBLE) {

			selectionMode = 0;

			int drawableResourceId = this.getResources().getIdentifier(
					"big_frame_" + (pos + 1), "drawable", this.getPackageName());

			readImage(drawableResourceId);
			IdSelectedMinFrame = pos + 1;

		} else {

			// get filter id and set it to bitmap
			selectionMode = 1;
			// A new task is created per click, because an AsyncTask instance can execute only
			// once.
			new FilteringImage(this).execute(pos);

		}
	}

	/**
	 * Draws the bitmap through a zero-saturation color matrix onto a new ARGB_8888 bitmap of the
	 * same size, leaving the source unchanged.
	 */
	public static Bitmap changeToGray(Bitmap bitmap) {
	 int w = bitmap.getWidth();  
     int h = bitmap.getHeight();  
     
     Bitmap gray = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);  
     Canvas c = new Canvas(gray);  
     
     Paint paint = new Paint();
     paint.setAntiAlias(true);
     
     ColorMatrix cm = new ColorMatrix();  
     cm.setSaturation(0);  
     
     ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);  
     
     paint.setColorFilter(f);  
     
     c.drawBitmap(bitmap, 0, 0, paint);  
     
     return gray;
	}

	/**
	 * Runs on the FilteringImage worker thread and maps ids 0 through 20 to filters applied to
	 * _Photo. Id 0 and any unknown id return _Photo itself rather than a copy.
	 */
	public Bitmap setFilter(int filterId) {

		Bitmap _PhotoFilter;

		switch (filterId) {
		case 0:

			_PhotoFilter = _Photo; // original
			break;

		case 1:
			_PhotoFilter = changeToGray(_Photo);
			break;

		case 2:

			_PhotoFilter = ImageFilters.createContrast(_Photo,
					80.0);
			break;

		case 3:
			_PhotoFilter = BitmapFilter.changeStyle(_Photo, 17);
			break;

		case 4:
			_PhotoFilter = ImageFilters.blurWithFilter(_Photo);

			break;

		case 5:

			_PhotoFilter = ImageFilters.changeToOld(_Photo);
			break;

		case 6:

			_PhotoFilter = ImageFilters.doColorFilter(_Photo, 0.5, 0.5,
					0.5);
			break;

		case 7:

			_PhotoFilter = ImageFilters.doGamma(_Photo, 0.6, 0.6,
					0.6);
			break;

		case 8:

			_PhotoFilter = ImageFilters.fastblur(_Photo, 5);
			break;

		case 9:
			_PhotoFilter = ImageFilters.applyShadingFilter(_Photo,
					getResources().getColor(R.color.Beige));
			break;

		case 10:
			_PhotoFilter = ImageFilters.applyShadingFilter(_Photo,
					getResources().getColor(R.color.Bisque));
			break;

		case 11:
			_PhotoFilter = ImageFilters.applyShadingFilter(_Photo,
					getResources().getColor(
							R.color.DarkSeaGreen));
			break;

		case 12:
			_PhotoFilter = ImageFilters.applyShadingFilter(_Photo,
					getResources().getColor(R.color.BurlyWood));
			break;

		case 13:
			_PhotoFilter = ImageFilters.applyShadingFilter(_Photo,
					getResources().getColor(R.color.DarkKhaki));
			break;

		case 14:
			_PhotoFilter = ImageFilters.boost(_Photo,
					2, 0.5f);
			break;

		case 15:
			_PhotoFilter = ImageFilters.tintImage(_Photo, 50);
			break;

		case 16:
			_PhotoFilter = ImageFilters.boost(_Photo, 3, 6.7f);
			break;

		case 17:
			_PhotoFilter = ImageFilters.createSepiaToningEffect(
					 _Photo, 1, 100.0, 80.0, 200.0);
			break;

		case 18:
			_PhotoFilter = ImageFilters.applySnowEffect(_Photo);
			break;

		case 19:
			_PhotoFilter = ImageFilters.applyBlackFilter(_Photo);
			break;

		case 20:
			_PhotoFilter = BitmapFilter.changeStyle(_Photo,
					7);
			break;

		default:

			_PhotoFilter = _Photo;
			break;
		}

		return _PhotoFilter;
	}

	/**
	 * Shows a non-cancelable spinner, filters on a worker thread into b, then shows b on the UI
	 * thread and dismisses the spinner. Clearing b afterwards drops the task's reference to the
	 * filtered bitmap.
	 */
	private class FilteringImage extends AsyncTask<Integer, Void, String> {

		Context context;
		Bitmap b;

		public FilteringImage(Context con) {
			context = con;
		}

		/**
		 * Uses the outer pDialog field, so the dialog can be dismissed from onPostExecute.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progressbar

			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.show();

		}

		protected void onPostExecute(String empty) {
			super.onPostExecute(empty);

			view.setImageBitmap(b);

			if (pDialog != null) {
				if (pDialog.isShowing())
					pDialog.dismiss();
				pDialog = null;
			}

			b = null;

		}

		@Override
		protected String doInBackground(Integer... params) {

			// The strip position passed to execute is the filter id.
			int pos = params[0];

			b = setFilter(pos);

			return null;
		}
	}

	/**
	 * A static entry point that counts and shows an interstitial without needing an Editor1
	 * reference. It requires onCreate to have run, because it dereferences the static
	 * interstitial.
	 */
	public static void opaliReklamuNakonFbShare() {
		Home._Counter++;

		if (interstitial.isLoaded()) {
			Log.v("googleAds", " Reklama loaded");
			interstitial.show();
		}
		else 
			Log.v("googleAds", " Reklama failed to load ");
	}
}
