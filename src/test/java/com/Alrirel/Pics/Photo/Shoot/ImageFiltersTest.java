/*
 * Checks the filters on one-pixel and five-by-five bitmaps built from known ARGB values, asserting
 * exact colours where rounding is fixed and only a direction where it is not.
 */
package com.Alrirel.Pics.Photo.Shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the filters, on bitmaps of known pixels. */
@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {

	private static Bitmap bitmap(int w, int... colors) {
		// Height is colors.length / w, so the number of colours must be a multiple of w.
		Bitmap b = Bitmap.createBitmap(w, colors.length / w, Bitmap.Config.ARGB_8888);
		b.setPixels(colors, 0, w, 0, 0, w, colors.length / w);
		return b;
	}

	private static int first(Bitmap b) {
		return b.getPixel(0, 0);
	}

	@Test
	public void channelRules() {
		int grey = Color.argb(200, 128, 128, 128);
		Bitmap src = bitmap(1, Color.argb(200, 200, 100, 40));

		// Every expected colour keeps alpha 200, since each filter carries the source alpha
		// through.
		assertEquals(Color.argb(200, 100, 50, 20), first(ImageFilters.doColorFilter(src, 0.5, 0.5, 0.5)));
		assertEquals(Color.argb(200, 200, 255, 40), first(ImageFilters.boost(src, 2, 6.7f)));
		assertEquals(Color.argb(200, 200, 150, 40), first(ImageFilters.boost(src, 2, 0.5f)));
		// Gamma 0.6 darkens mid grey 128 to about 81.
		assertTrue(Color.red(first(ImageFilters.doGamma(bitmap(1, grey), 0.6, 0.6, 0.6))) < 100);
		assertEquals(Color.argb(200, 255, 37, 0), first(ImageFilters.createContrast(src, 80)));
		// 200 × 250 / 255 = 196.1 and 40 × 239 / 255 = 37.5, both rounded down.
		assertEquals(Color.argb(200, 196, 100, 37), first(ImageFilters.applyShadingFilter(src, 0xfffaffef)));
		// grey 0.3 r + 0.59 g + 0.11 b = 123.4, toned by depth times each factor
		assertEquals(Color.argb(200, 223, 203, 255),
				first(ImageFilters.createSepiaToningEffect(src, 1, 100.0, 80.0, 200.0)));
		// The source still holds its colour, since each filter returns a new bitmap.
		assertEquals(Color.argb(200, 200, 100, 40), first(src));
	}

	@Test
	public void blursSpreadALoneBrightPixel() {
		int[] dark = new int[25];
		java.util.Arrays.fill(dark, Color.BLACK);
		dark[12] = Color.WHITE;
		Bitmap src = bitmap(5, dark);
		for (Bitmap blurred : new Bitmap[] { ImageFilters.blurWithFilter(src), ImageFilters.fastblur(src, 1) }) {
			// The white pixel at (2, 2) loses brightness to its neighbours, (2, 1) gains some, and
			// the corner two pixels away stays black under both blurs.
			assertTrue(Color.red(blurred.getPixel(2, 2)) < 255);
			assertTrue(Color.red(blurred.getPixel(2, 1)) > 0);
			assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		}
	}
}
