/*
 * Starts the app's launcher activity under Robolectric, prints its visible view tree, and saves a
 * PNG of the window's decor view. The launcher intent is resolved through the package manager, its
 * class is loaded by name, and the activity is built and set up before the view tree is read or
 * drawn.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, as a launcher does: not a test (mvn -B test -Dtest=Start).
 * Prints the views of the screen and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// If no activity in this package handles MAIN with LAUNCHER, resolveActivity returns null
		// and this line throws.
		ActivityInfo launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
		launch.setClassName(launcher.packageName, launcher.name);
		// setup() carries the activity through to resumed and visible, so the decor view is laid
		// out and has a size to give createBitmap.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch)
				.setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.name + ":");
		print(screen, "  ");
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}

	private static void print(View v, String indent) {
		// A hidden view, whether INVISIBLE or GONE, is skipped with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Subclasses of TextView, such as Button, also get their text printed.
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
