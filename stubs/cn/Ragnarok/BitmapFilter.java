// A small replacement for the cn.Ragnarok BitmapFilter library, written from the app's calls.
// It covers only changeStyle: 7 is an old-TV look, 17 a pencil sketch, any other style a copy.
package cn.Ragnarok;

import android.graphics.Bitmap;

import java.util.Random;

public class BitmapFilter {

	private static final int SKETCH_RADIUS = 2;

	public static Bitmap changeStyle(Bitmap bitmap, int styleNo) {
		if (styleNo != 7 && styleNo != 17)
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] p = new int[w * h];
		bitmap.getPixels(p, 0, w, 0, 0, w, h);
		if (styleNo == 7)
			oldTv(p, w);
		else
			sketch(p, w, h);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(int v, int max) {
		return v < 0 ? 0 : v > max ? max : v;
	}

	// Every other row darkened, plus random noise on each pixel.
	private static void oldTv(int[] p, int w) {
		Random rnd = new Random();
		for (int i = 0; i < p.length; i++) {
			int c = p[i], n = rnd.nextInt(41) - 20;
			int dark = (i / w) % 2 == 1 ? 60 : 100;
			int r = clamp(((c >> 16) & 0xff) * dark / 100 + n, 255);
			int g = clamp(((c >> 8) & 0xff) * dark / 100 + n, 255);
			int b = clamp((c & 0xff) * dark / 100 + n, 255);
			p[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
		}
	}

	// Grey, inverted, box-blurred, then colour-dodged back onto the grey.
	private static void sketch(int[] p, int w, int h) {
		int[] grey = new int[p.length], inv = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			grey[i] = (30 * ((c >> 16) & 0xff) + 59 * ((c >> 8) & 0xff) + 11 * (c & 0xff)) / 100;
			inv[i] = 255 - grey[i];
		}
		int[] blur = box(box(inv, w, h, true), w, h, false);
		for (int i = 0; i < p.length; i++) {
			int d = 255 - blur[i];
			int v = d == 0 ? 255 : Math.min(255, grey[i] * 255 / d);
			p[i] = (p[i] & 0xff000000) | (v << 16) | (v << 8) | v;
		}
	}

	private static int[] box(int[] in, int w, int h, boolean horiz) {
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int s = 0;
				for (int k = -SKETCH_RADIUS; k <= SKETCH_RADIUS; k++)
					s += horiz ? in[y * w + clamp(x + k, w - 1)] : in[clamp(y + k, h - 1) * w + x];
				out[y * w + x] = s / (2 * SKETCH_RADIUS + 1);
			}
		return out;
	}
}
