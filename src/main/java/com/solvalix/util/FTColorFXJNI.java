package com.solvalix.util;

/**
 * The colour effects behind FTColorFXService. The tree has no native library for them, so they
 * run here in plain Java, on ARGB pixels in place. Alpha is kept.
 */
public class FTColorFXJNI {

	/**
	 * Applies effect effectId to pixels (rows of width pixels). value is only read by 1002, the
	 * blur of radius value used by tilt-shift. An unknown id leaves the pixels as they are.
	 */
	public void getEffectedImage(int[] pixels, int width, int effectId, int value) {
		if (effectId == 1002) {
			boxBlur(pixels, width, value);
			return;
		}
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			int y = (r * 299 + g * 587 + b * 114) / 1000;
			int nr = r, ng = g, nb = b;
			switch (effectId) {
			case 1:	// Comic: four tones a channel, colours pushed apart
				nr = poster(sat(r, y, 1.4f));
				ng = poster(sat(g, y, 1.4f));
				nb = poster(sat(b, y, 1.4f));
				break;
			case 2:	// Vintage Comic: four grey tones
				nr = ng = nb = poster(y);
				break;
			case 3:	// Magic Hour: golden light
				nr = r * 11 / 10 + 20;
				ng = g + 8;
				nb = b * 4 / 5;
				break;
			case 13:	// Vintage TV: green-grey picture with dark scan lines
				int line = (i / width) % 2 == 0 ? 0 : 40;
				nr = y * 9 / 10 - line;
				ng = y - line;
				nb = y * 9 / 10 - line;
				break;
			case 14:	// Ancient: sepia
				nr = (r * 393 + g * 769 + b * 189) / 1000;
				ng = (r * 349 + g * 686 + b * 168) / 1000;
				nb = (r * 272 + g * 534 + b * 131) / 1000;
				break;
			case 15:	// Mellow Red
				nr = r * 6 / 5 + 15;
				nb = b * 4 / 5;
				break;
			case 16:	// Faded: lifted blacks, low contrast
				nr = r * 3 / 4 + 40;
				ng = g * 3 / 4 + 40;
				nb = b * 3 / 4 + 40;
				break;
			case 17:	// Cross Process: hard red and green, flat yellowish blue
				nr = curve(r);
				ng = curve(g);
				nb = b * 7 / 10 + 50;
				break;
			case 18:	// Yellowed: old paper, half the colour
				nr = sat(r, y, 0.5f) + 20;
				ng = sat(g, y, 0.5f) + 10;
				nb = sat(b, y, 0.5f) - 20;
				break;
			case 19:	// Cyan Film
				nr = r * 4 / 5;
				ng = g + 10;
				nb = b + 25;
				break;
			case 20:	// Darkcorner: harder contrast under the dark corners
				nr = (r - 128) * 6 / 5 + 128;
				ng = (g - 128) * 6 / 5 + 128;
				nb = (b - 128) * 6 / 5 + 128;
				break;
			case 36:	// Scribbles: a light grey that the colour overlay tints
				nr = ng = nb = y * 3 / 5 + 100;
				break;
			case 37:	// Twinkle: high key
				nr = gamma(r, 0.6);
				ng = gamma(g, 0.6);
				nb = gamma(b, 0.6);
				break;
			case 38:	// Fireworks: dark ground so the bursts stand out
				nr = r * r / 255;
				ng = g * g / 255;
				nb = b * b / 255;
				break;
			case 39:	// Spectrum: strong colour
				nr = sat(r, y, 1.8f);
				ng = sat(g, y, 1.8f);
				nb = sat(b, y, 1.8f);
				break;
			default:
				continue;
			}
			pixels[i] = (c & 0xff000000) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb);
		}
	}

	static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static int poster(int v) {
		return clamp(v) / 64 * 85;
	}

	private static int sat(int v, int y, float s) {
		return clamp(Math.round(y + (v - y) * s));
	}

	static int curve(int v) {
		float t = v / 255f;
		return Math.round(255 * t * t * (3 - 2 * t));
	}

	static int gamma(int v, double gm) {
		return (int) Math.round(255 * Math.pow(v / 255.0, gm));
	}

	/**
	 * Box blur of the given radius, rows then columns, in place. Edges repeat the border pixel.
	 */
	static void boxBlur(int[] pixels, int width, int radius) {
		if (radius < 1 || width < 1) {
			return;
		}
		int height = pixels.length / width;
		int[] tmp = new int[pixels.length];
		blurPass(pixels, tmp, width, height, radius, 1, width);
		blurPass(tmp, pixels, height, width, radius, width, 1);
	}

	// Blurs lines of len pixels, step apart, the lines lineStep apart.
	private static void blurPass(int[] src, int[] dst, int len, int lines,
			int radius, int step, int lineStep) {
		int n = radius * 2 + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int k = -radius; k <= radius; k++) {
				int c = src[base + Math.min(Math.max(k, 0), len - 1) * step];
				sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
			}
			for (int x = 0; x < len; x++) {
				dst[base + x * step] = (sa / n << 24) | (sr / n << 16) | (sg / n << 8) | sb / n;
				int out = src[base + Math.max(x - radius, 0) * step];
				int in = src[base + Math.min(x + radius + 1, len - 1) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	/**
	 * Face lift: each vertex of the mesh within radius of src moves by the step src-dst, fading
	 * to nothing at the radius. orig holds the mesh before the step and takes the result too, so
	 * the small steps of a drag add up. Vertices on the mesh's border stay.
	 */
	public void FaceLiftwarp(float[] orig, float[] verts, float[] src, float[] dst, float radius, int count) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			minX = Math.min(minX, orig[i * 2]);
			maxX = Math.max(maxX, orig[i * 2]);
			minY = Math.min(minY, orig[i * 2 + 1]);
			maxY = Math.max(maxY, orig[i * 2 + 1]);
		}
		float mx = dst[0] - src[0], my = dst[1] - src[1];
		float r2 = radius * radius, m2 = mx * mx + my * my;
		for (int i = 0; i < count; i++) {
			float x = orig[i * 2], y = orig[i * 2 + 1];
			float dx = x - src[0], dy = y - src[1];
			float d2 = dx * dx + dy * dy;
			if (d2 < r2 && x != minX && x != maxX && y != minY && y != maxY) {
				float k = (r2 - d2) / (r2 - d2 + m2);
				x += k * k * mx;
				y += k * k * my;
			}
			verts[i * 2] = orig[i * 2] = x;
			verts[i * 2 + 1] = orig[i * 2 + 1] = y;
		}
	}

	/**
	 * Zoom eye: the pixels of pixels inside the circle of radius around center are magnified,
	 * most at the centre (by 1 / (1 - power)) and not at all at the rim. temp takes a copy of the
	 * circle's square first, so each tap builds on the ones before.
	 */
	public void ZoomEyeWarp(int[] pixels, int[] temp, float[] center, int width, int height, float power, float radius) {
		int x0 = Math.max(0, (int) (center[0] - radius)), x1 = Math.min(width - 1, (int) (center[0] + radius) + 1);
		int y0 = Math.max(0, (int) (center[1] - radius)), y1 = Math.min(height - 1, (int) (center[1] + radius) + 1);
		if (x1 < x0 || y1 < y0)
			return;
		for (int y = y0; y <= y1; y++)
			System.arraycopy(pixels, y * width + x0, temp, y * width + x0, x1 - x0 + 1);
		float r2 = radius * radius;
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				float dx = x - center[0], dy = y - center[1];
				float d2 = dx * dx + dy * dy;
				if (d2 >= r2)
					continue;
				float k = 1 - power * (1 - d2 / r2);
				float sx = Math.min(Math.max(center[0] + dx * k, 0), width - 1);
				float sy = Math.min(Math.max(center[1] + dy * k, 0), height - 1);
				int ix = (int) sx, iy = (int) sy, ix1 = Math.min(ix + 1, width - 1), iy1 = Math.min(iy + 1, height - 1);
				float fx = sx - ix, fy = sy - iy;
				int p00 = temp[iy * width + ix], p10 = temp[iy * width + ix1];
				int p01 = temp[iy1 * width + ix], p11 = temp[iy1 * width + ix1];
				int c = 0;
				for (int s = 0; s < 32; s += 8) {
					float top = ((p00 >>> s) & 0xff) * (1 - fx) + ((p10 >>> s) & 0xff) * fx;
					float bottom = ((p01 >>> s) & 0xff) * (1 - fx) + ((p11 >>> s) & 0xff) * fx;
					c |= ((int) (top * (1 - fy) + bottom * fy + 0.5f)) << s;
				}
				pixels[y * width + x] = c;
			}
		}
	}
}
