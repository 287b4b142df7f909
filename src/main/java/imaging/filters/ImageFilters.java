/*
 * Applies colour, kernel and geometric effects by reading every pixel into an ARGB int array,
 * changing it, and writing it into a fresh ARGB_8888 bitmap of the same size. Per-pixel effects
 * pass a PixelOp to map, which splits out the channels, and neighbourhood effects pass a 3x3
 * kernel to convolve; clamp and rgb keep each channel within 0 to 255. sketch chains grayscale,
 * invert and gaussianBlur, and rotate uses a Matrix instead of pixel loops.
 */
package imaging.filters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.Random;

/**
 * Image effects computed on the pixels. Each returns a new bitmap and leaves the source as it is;
 * alpha is kept.
 */
public final class ImageFilters {

    /**
     * Shared by every noise call, so each call gives a different result.
     */
    private static final Random RANDOM = new Random();

    private ImageFilters() {
    }

    /** A change of one pixel's red, green and blue. */
    private interface PixelOp {
        /**
         * Only the low 24 bits of the returned colour are kept; map drops any alpha in it.
         */
        int apply(int r, int g, int b);
    }

    private static int clamp(double value) {
        // Rounds to the nearest whole value and pins anything out of range: -12.3 gives 0, 300
        // gives 255, 127.5 gives 128.
        return value < 0 ? 0 : value > 255 ? 255 : (int) Math.round(value);
    }

    private static int rgb(int alpha, double r, double g, double b) {
        return Color.argb(alpha, clamp(r), clamp(g), clamp(b));
    }

    private static int[] pixels(Bitmap src) {
        // Row-major with the width as stride: pixel (x, y) sits at y * width + x, and the array
        // holds width * height ints.
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap bitmap(Bitmap src, int[] pixels) {
        // Always ARGB_8888 whatever the source config, so every effect returns 32-bit colour.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }

    private static Bitmap map(Bitmap src, PixelOp op) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The source alpha goes back into the top byte and the op's own alpha is masked off,
            // which is why every op can pass 0 as alpha.
            pixels[i] = (Color.alpha(p) << 24) | (op.apply(Color.red(p), Color.green(p), Color.blue(p)) & 0xFFFFFF);
        }
        return bitmap(src, pixels);
    }

    /**
     * A 3x3 kernel over each channel, divided by divisor, plus offset; edge pixels repeat.
     */
    private static Bitmap convolve(Bitmap src, int[] kernel, int divisor, int offset) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double r = 0, g = 0, b = 0;
                // k walks the 3x3 window row by row: k / 3 - 1 is the row offset and k % 3 - 1 the
                // column offset, so k 0 is up-left and k 4 is the pixel itself.
                for (int k = 0; k < 9; k++) {
                    // Both coordinates are clamped to the image, so at the border the nearest edge
                    // pixel is reused instead of reading outside the array.
                    int p = in[Math.min(h - 1, Math.max(0, y + k / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + k % 3 - 1))];
                    r += Color.red(p) * kernel[k];
                    g += Color.green(p) * kernel[k];
                    b += Color.blue(p) * kernel[k];
                }
                // Reads from in and writes to out, so the neighbours are always original pixels;
                // only the centre pixel's alpha is kept.
                out[y * w + x] = rgb(Color.alpha(in[y * w + x]), r / divisor + offset, g / divisor + offset, b / divisor + offset);
            }
        }
        return bitmap(src, out);
    }

    private static int luminance(int r, int g, int b) {
        // The weights sum to 1, so white stays 255 and pure green 255 gives 150.
        return clamp(0.299 * r + 0.587 * g + 0.114 * b);
    }

    /**
     * Scales one channel, 1 red, 2 green or 3 blue, by percent; any other channel changes nothing.
     */
    public static Bitmap boost(Bitmap src, final int channel, int percent) {
        // With percent 150 and channel 1, red 100 becomes 150; results above 255 are clamped.
        final double f = percent / 100.0;
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                return rgb(0, channel == 1 ? r * f : r, channel == 2 ? g * f : g, channel == 3 ? b * f : b);
            }
        });
    }

    /** Adds value, -100 to 100, to each channel. */
    public static Bitmap brightness(Bitmap src, final int value) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                // With value 30, red 240 clamps to 255, so bright areas lose detail.
                return rgb(0, r + value, g + value, b + value);
            }
        });
    }

    /** Rounds each channel to a step of offset (16, 32, 64 or 128) and takes one off. */
    public static Bitmap colorDepth(Bitmap src, final int offset) {
        return map(src, new PixelOp() {
            int step(int c) {
                // With offset 32, c 100 gives 116 - 20 - 1 = 95, c 255 stays 255, and c 0 gives
                // -1, which is clamped to 0; offset must not be 0.
                return c + offset / 2 - (c + offset / 2) % offset - 1;
            }

            public int apply(int r, int g, int b) {
                return rgb(0, step(r), step(g), step(b));
            }
        });
    }

    /** Spreads the channels from the middle grey by ((100 + value) / 100) squared. */
    public static Bitmap contrast(Bitmap src, double value) {
        // Value 50 gives f 2.25, so 200 becomes 290.6 and clamps to 255; value -100 gives f 0 and
        // a flat grey image, and 127.5 is the fixed middle.
        final double f = Math.pow((100 + value) / 100, 2);
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                return rgb(0, (r - 127.5) * f + 127.5, (g - 127.5) * f + 127.5, (b - 127.5) * f + 127.5);
            }
        });
    }

    public static Bitmap emboss(Bitmap src) {
        // The weights sum to 0, so flat areas become grey 127 and only edges show, brighter where
        // the lower right is lighter than the upper left.
        return convolve(src, new int[]{-1, -1, 0, -1, 0, 1, 0, 1, 1}, 1, 127);
    }

    public static Bitmap gaussianBlur(Bitmap src) {
        // The weights sum to 16, the divisor, so a flat area keeps its colour while edges soften.
        return convolve(src, new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    public static Bitmap sharpen(Bitmap src) {
        // The weights sum to 1, so flat areas stay as they are and the centre is pushed away from
        // its four neighbours.
        return convolve(src, new int[]{0, -1, 0, -1, 5, -1, 0, -1, 0}, 1, 0);
    }

    public static Bitmap grayscale(Bitmap src) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                int y = luminance(r, g, b);
                return rgb(0, y, y, y);
            }
        });
    }

    /** Turns the hue of each pixel by degrees. */
    public static Bitmap hue(Bitmap src, final float degrees) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                float[] hsv = new float[3];
                Color.RGBToHSV(r, g, b, hsv);
                // The double modulo keeps negative turns in range: hue 10 turned by -30 gives -20,
                // then 340.
                hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
                // HSVToColor returns an opaque colour; map replaces that alpha with the source
                // pixel's.
                return Color.HSVToColor(hsv);
            }
        });
    }

    public static Bitmap invert(Bitmap src) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                return rgb(0, 255 - r, 255 - g, 255 - b);
            }
        });
    }

    /** Adds the same random amount, up to 64 either way, to the channels of each pixel. */
    public static Bitmap noise(Bitmap src) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                // nextInt(129) yields 0 to 128, so n runs from -64 to 64 inclusive; using one n
                // for all three channels shifts brightness without tinting.
                int n = RANDOM.nextInt(129) - 64;
                return rgb(0, r + n, g + n, b + n);
            }
        });
    }

    /** percent 0 is grey, 100 unchanged, 200 twice as saturated. */
    public static Bitmap saturation(Bitmap src, int percent) {
        final double f = percent / 100.0;
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                int y = luminance(r, g, b);
                // Each channel moves along the line from the luminance y: at percent 50, red 200
                // with y 100 becomes 150.
                return rgb(0, y + (r - y) * f, y + (g - y) * f, y + (b - y) * f);
            }
        });
    }

    public static Bitmap sepia(Bitmap src) {
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                // The rows sum to 1.351, 1.203 and 0.937, so white becomes 255, 255, 239 after
                // clamping.
                return rgb(0, 0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b,
                        0.272 * r + 0.534 * g + 0.131 * b);
            }
        });
    }

    /** A pencil drawing: the grey image dodged by its blurred negative. */
    public static Bitmap sketch(Bitmap src) {
        Bitmap gray = grayscale(src);
        int[] base = pixels(gray);
        int[] blurred = pixels(gaussianBlur(invert(gray)));
        for (int i = 0; i < base.length; i++) {
            // After grayscale all three channels are equal, so red stands for the grey level.
            int c = Color.red(base[i]);
            int top = Color.red(blurred[i]);
            // Colour dodge: c 100 over top 55 gives 25500 / 200 = 127, and over top 155 gives 255;
            // top 255 would divide by zero, so it is taken as white.
            int v = top == 255 ? 255 : Math.min(255, c * 255 / (255 - top));
            base[i] = Color.argb(Color.alpha(base[i]), v, v, v);
        }
        // Sizes come from src, which matches gray because every filter keeps the size.
        return bitmap(src, base);
    }

    /** Darkens towards the corners: by the square of the distance from the centre. */
    public static Bitmap vignette(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        // For even sizes the centre falls between pixels; max is the centre-to-corner distance, 0
        // only for a 1x1 image, which the next step guards.
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, max = Math.hypot(cx, cy);
        int[] pixels = pixels(src);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = max == 0 ? 0 : Math.hypot(x - cx, y - cy) / max;
                // A corner pixel has d 1 and turns black, the centre has d 0 and keeps its colour,
                // and halfway out f is 0.75.
                double f = 1 - d * d;
                int p = pixels[y * w + x];
                pixels[y * w + x] = rgb(Color.alpha(p), Color.red(p) * f, Color.green(p) * f, Color.blue(p) * f);
            }
        }
        return bitmap(src, pixels);
    }

    /**
     * Gamma per channel; the values run 0 to 48, where 24 is gamma 1, no change, and higher is
     * brighter.
     */
    public static Bitmap gamma(Bitmap src, int red, int green, int blue) {
        // Dividing by 24 maps 48 to gamma 2 and 12 to 0.5; the tables are built once per call, so
        // each pixel costs three lookups.
        final int[][] tables = {gammaTable(red / 24.0), gammaTable(green / 24.0), gammaTable(blue / 24.0)};
        return map(src, new PixelOp() {
            public int apply(int r, int g, int b) {
                // map passes channels 0 to 255, which are valid indexes into the 256-entry tables.
                return Color.rgb(tables[0][r], tables[1][g], tables[2][b]);
            }
        });
    }

    private static int[] gammaTable(double gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // The exponent is 1 / gamma: with gamma 2, i 64 gives 255 * sqrt(0.251), about 127.8,
            // rounded to 128.
            table[i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return table;
    }

    /** Turns the image by degrees, clockwise; the new bitmap holds the whole turned image. */
    public static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Passing the matrix makes createBitmap size the result to the rotated bounds, so a 100x50
        // image turned 90 degrees comes back 50x100; true turns on filtering for smoother edges.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
