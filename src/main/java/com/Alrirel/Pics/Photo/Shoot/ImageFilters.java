/*
 * Pixel filters that each return a new ARGB_8888 bitmap of the source's size, leaving the source
 * as it was. Each reads the pixels into an int array; most run a per-pixel Op through map, while
 * the two blurs combine neighbours instead. Every channel result goes through argb, which rounds
 * and clamps it to 0..255 and keeps the source pixel's alpha.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class ImageFilters {

	private interface Op {
		int apply(int c);
	}

	// Rounds and clamps v to 0..max (channels use 255, coordinates use size - 1).
	private static int clamp(double v, int max) {
		// (int)(v + 0.5) rounds in-range values to the nearest whole: 37.28 gives 37, 254.6 gives
		// 255; anything below 0 or above max is pinned to that end.
		return v < 0 ? 0 : v > max ? max : (int) (v + 0.5);
	}

	private static int argb(int c, double r, double g, double b) {
		return (c & 0xff000000) | (clamp(r, 255) << 16) | (clamp(g, 255) << 8) | clamp(b, 255);
	}

	private static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = new int[w * h];
		src.getPixels(p, 0, w, 0, 0, w, h);
		return p;
	}

	// A new bitmap the size of src holding p.
	private static Bitmap result(Bitmap src, int[] p) {
		int w = src.getWidth(), h = src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	private static Bitmap map(Bitmap src, Op op) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
			p[i] = op.apply(p[i]);
		return result(src, p);
	}

	private static double grey(int c) {
		// The weights add up to 1, so a grey pixel keeps its value; (200, 100, 40) gives 60 + 59 +
		// 4.4 = 123.4.
		return 0.3 * Color.red(c) + 0.59 * Color.green(c) + 0.11 * Color.blue(c);
	}

	public static Bitmap createContrast(Bitmap src, double value) {
		// value 80 gives f = 1.8² = 3.24: red 200 becomes 72 × 3.24 + 128 = 361 and clamps to 255,
		// blue 40 becomes −157 and clamps to 0; value 0 changes nothing and −100 sets every
		// channel to 128.
		final double f = Math.pow((100 + value) / 100, 2);
		return map(src, c -> argb(c, (Color.red(c) - 128) * f + 128,
				(Color.green(c) - 128) * f + 128, (Color.blue(c) - 128) * f + 128));
	}

	// 3x3 kernel 1 2 1 / 2 4 2 / 1 2 1 over 16, edges clamped.
	public static Bitmap blurWithFilter(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), out = new int[p.length];
		int[] k = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int j = -1; j <= 1; j++)
					for (int i = -1; i <= 1; i++) {
						// Neighbours outside the bitmap are replaced by the nearest edge row or
						// column, so border pixels count themselves more than once; the weights
						// total 16, hence the division below.
						int c = p[clamp(y + j, h - 1) * w + clamp(x + i, w - 1)];
						int m = k[(j + 1) * 3 + i + 1];
						r += Color.red(c) * m;
						g += Color.green(c) * m;
						b += Color.blue(c) * m;
					}
				out[y * w + x] = argb(p[y * w + x], r / 16, g / 16, b / 16);
			}
		return result(src, out);
	}

	public static Bitmap changeToOld(Bitmap src) {
		return map(src, c -> {
			double g = grey(c);
			// (200, 100, 40), grey 123.4, becomes (163, 143, 103).
			return argb(c, g + 40, g + 20, g - 20);
		});
	}

	public static Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
		return map(src, c -> argb(c, Color.red(c) * red, Color.green(c) * green, Color.blue(c) * blue));
	}

	// out = 255 * (in / 255) ^ (1 / gamma), per channel through lookup tables.
	public static Bitmap doGamma(Bitmap src, double red, double green, double blue) {
		double[] gm = { red, green, blue };
		int[][] t = new int[3][256];
		for (int k = 0; k < 3; k++)
			for (int i = 0; i < 256; i++)
				t[k][i] = clamp(255 * Math.pow(i / 255.0, 1 / gm[k]), 255);
		return map(src, c -> argb(c, t[0][Color.red(c)], t[1][Color.green(c)], t[2][Color.blue(c)]));
	}

	// Horizontal then vertical box blur with running sums.
	public static Bitmap fastblur(Bitmap src, int radius) {
		int[] p = pixels(src);
		// A radius below 1 returns an unblurred copy.
		if (radius < 1)
			return result(src, p);
		int w = src.getWidth(), h = src.getHeight();
		int[] tmp = new int[p.length];
		boxPass(p, tmp, w, h, radius, true);
		// The second pass writes back into p, a fresh array from pixels(), so the source bitmap
		// stays untouched; each pass rounds to whole values before the next one.
		boxPass(tmp, p, w, h, radius, false);
		return result(src, p);
	}

	private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horiz) {
		// Rows are walked with step 1 from base l × w; columns start at base l and step w down the
		// bitmap.
		int lines = horiz ? h : w, len = horiz ? w : h, step = horiz ? 1 : w;
		double d = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = horiz ? l * w : l;
			int sr = 0, sg = 0, sb = 0;
			for (int k = -r; k <= r; k++) {
				// The first window covers −r..r, with negative indices clamped to the line's first
				// pixel.
				int c = in[base + clamp(k, len - 1) * step];
				sr += Color.red(c);
				sg += Color.green(c);
				sb += Color.blue(c);
			}
			for (int k = 0; k < len; k++) {
				// Output k averages the window k−r..k+r; the sum then slides by adding pixel k+r+1
				// and dropping k−r, both clamped to the line, so each output costs the same
				// whatever r is. With r = 1, a lone white pixel becomes 85 in its row and about 28
				// after the vertical pass.
				out[base + k * step] = argb(in[base + k * step], sr / d, sg / d, sb / d);
				int add = in[base + clamp(k + r + 1, len - 1) * step];
				int rem = in[base + clamp(k - r, len - 1) * step];
				sr += Color.red(add) - Color.red(rem);
				sg += Color.green(add) - Color.green(rem);
				sb += Color.blue(add) - Color.blue(rem);
			}
		}
	}

	// Multiply blend with the shading colour.
	public static Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		int sr = Color.red(shadingColor), sg = Color.green(shadingColor), sb = Color.blue(shadingColor);
		// 0xfffaffef gives (250, 255, 239) and turns (200, 100, 40) into (196, 100, 37); a white
		// shading colour changes nothing.
		return map(src, c -> argb(c, Color.red(c) * sr / 255.0, Color.green(c) * sg / 255.0,
				Color.blue(c) * sb / 255.0));
	}

	// type 1 red, 2 green, 3 blue: that channel times (1 + percent).
	public static Bitmap boost(Bitmap src, int type, float percent) {
		double f = 1 + percent;
		// A type outside 1..3 leaves the channels as they were; percent 0.5 turns green 100 into
		// 150, while 6.7 gives 770, clamped to 255.
		return map(src, c -> argb(c, Color.red(c) * (type == 1 ? f : 1),
				Color.green(c) * (type == 2 ? f : 1), Color.blue(c) * (type == 3 ? f : 1)));
	}

	// Hue rotation by degree (the standard luminance-preserving hue matrix).
	public static Bitmap tintImage(Bitmap src, int degree) {
		// degree 0 gives cos 1 and sin 0, which reduces the matrix below to the identity.
		double a = Math.toRadians(degree), cs = Math.cos(a), sn = Math.sin(a);
		double[] m = {
				0.213 + cs * 0.787 - sn * 0.213, 0.715 - cs * 0.715 - sn * 0.715, 0.072 - cs * 0.072 + sn * 0.928,
				0.213 - cs * 0.213 + sn * 0.143, 0.715 + cs * 0.285 + sn * 0.140, 0.072 - cs * 0.072 - sn * 0.283,
				0.213 - cs * 0.213 - sn * 0.787, 0.715 - cs * 0.715 + sn * 0.715, 0.072 + cs * 0.928 + sn * 0.072 };
		return map(src, c -> {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			return argb(c, m[0] * r + m[1] * g + m[2] * b, m[3] * r + m[4] * g + m[5] * b,
					m[6] * r + m[7] * g + m[8] * b);
		});
	}

	public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, c -> {
			double g = grey(c);
			// red, green and blue act as per-channel offsets scaled by depth, not as a colour;
			// depth 0 gives plain grey.
			return argb(c, g + depth * red, g + depth * green, g + depth * blue);
		});
	}

	// Pixels brighter than a random threshold turn white.
	public static Bitmap applySnowEffect(Bitmap src) {
		Random rnd = new Random();
		return map(src, c -> {
			int t = rnd.nextInt(256);
			// Each pixel draws its own threshold in 0..255 from an unseeded Random, so brighter
			// pixels turn white more often and results differ between calls; a pixel with any
			// channel at 0 never turns white, because the test is strict.
			return Color.red(c) > t && Color.green(c) > t && Color.blue(c) > t ? c | 0x00ffffff : c;
		});
	}

	// Pixels darker than a random threshold turn black.
	public static Bitmap applyBlackFilter(Bitmap src) {
		Random rnd = new Random();
		return map(src, c -> {
			int t = rnd.nextInt(256);
			// Likewise, a pixel with any channel at 255 never turns black; alpha is kept.
			return Color.red(c) < t && Color.green(c) < t && Color.blue(c) < t ? c & 0xff000000 : c;
		});
	}
}
