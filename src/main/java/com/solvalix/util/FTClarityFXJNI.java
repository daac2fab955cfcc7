package com.solvalix.util;

/**
 * The clarity effects behind FTClarityFXService. The tree has no native library for them, so they
 * run here in plain Java, on ARGB pixels in place. Ids 3 and 6 are colour matrices in the service
 * and do not come here. Alpha is kept.
 */
public class FTClarityFXJNI {

	/**
	 * Applies clarity effect effectId to pixels (rows of width pixels). An unknown id leaves the
	 * pixels as they are.
	 */
	public void getEffectedImage(int[] pixels, int width, int effectId) {
		int height = pixels.length / width;
		int[] blur = null;
		int min = 255, max = 0;
		if (effectId == 1 || effectId == 2 || effectId == 4 || effectId == 14) {
			blur = pixels.clone();
			FTColorFXJNI.boxBlur(blur, width, effectId == 14 ? 4 : (effectId == 4 ? 2 : 1));
		} else if (effectId == 0) {
			for (int c : pixels) {
				for (int s = 0; s <= 16; s += 8) {
					int v = (c >> s) & 0xff;
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
		}
		float cx = width / 2f, cy = height / 2f, rr = cx * cx + cy * cy;
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			int y = (r * 299 + g * 587 + b * 114) / 1000;
			int br = 0, bg = 0, bb = 0;
			if (blur != null) {
				br = (blur[i] >> 16) & 0xff; bg = (blur[i] >> 8) & 0xff; bb = blur[i] & 0xff;
			}
			int nr = r, ng = g, nb = b;
			switch (effectId) {
			case 0:	// Auto: stretch the levels to the full range
				if (max > min) {
					nr = (r - min) * 255 / (max - min);
					ng = (g - min) * 255 / (max - min);
					nb = (b - min) * 255 / (max - min);
				}
				break;
			case 1:	// Sharpen: unsharp mask
			case 14:	// Detail: unsharp mask over a wide radius
				nr = 2 * r - br;
				ng = 2 * g - bg;
				nb = 2 * b - bb;
				break;
			case 2:	// Smooth: noise averaged away
				nr = br;
				ng = bg;
				nb = bb;
				break;
			case 4:	// Soft Glow: blurred copy screened over the picture
				nr = (r + 255 - (255 - r) * (255 - br) / 255) / 2;
				ng = (g + 255 - (255 - g) * (255 - bg) / 255) / 2;
				nb = (b + 255 - (255 - b) * (255 - bb) / 255) / 2;
				break;
			case 5:	// Contrast: S curve
				nr = FTColorFXJNI.curve(r);
				ng = FTColorFXJNI.curve(g);
				nb = FTColorFXJNI.curve(b);
				break;
			case 7:	// Sunset: warm light
				nr = r + 25;
				ng = g + 5;
				nb = b - 25;
				break;
			case 8:	// Greenery: greens made richer
				if (g > r && g > b) {
					ng = g + (g - Math.max(r, b)) / 2;
					nr = r - 10;
				}
				break;
			case 9:	// Cloudy: flat and cool
				nr = (r + y) / 2 - 5;
				ng = (g + y) / 2;
				nb = (b + y) / 2 + 10;
				break;
			case 10:	// Fill Light: shadows lifted
				nr = FTColorFXJNI.gamma(r, 0.7);
				ng = FTColorFXJNI.gamma(g, 0.7);
				nb = FTColorFXJNI.gamma(b, 0.7);
				break;
			case 11:	// Rosy: warm pink skin
				nr = r + 20;
				ng = g - 5;
				nb = b + 5;
				break;
			case 12:	// Blue Sky: bright blue made deeper
				if (b > r && y > 100) {
					nb = b + 30;
					nr = r - 20;
					ng = g - 5;
				}
				break;
			case 13:	// Fog: a light mist over everything
				nr = r * 3 / 5 + 88;
				ng = g * 3 / 5 + 88;
				nb = b * 3 / 5 + 92;
				break;
			case 15:	// Cool: bluer white balance
				nr = r - 20;
				nb = b + 20;
				break;
			case 16:	// Vignette: corners darkened
				float dx = i % width - cx, dy = i / width - cy;
				float f = 1 - 0.6f * (dx * dx + dy * dy) / rr;
				nr = (int) (r * f);
				ng = (int) (g * f);
				nb = (int) (b * f);
				break;
			default:
				continue;
			}
			pixels[i] = (c & 0xff000000) | (FTColorFXJNI.clamp(nr) << 16)
					| (FTColorFXJNI.clamp(ng) << 8) | FTColorFXJNI.clamp(nb);
		}
	}
}
