/*
 * Pins each ImageFilters effect to exact pixel values on tiny bitmaps of known pixels, so a change
 * in rounding, clamping or edge handling fails a named case. bitmap builds the inputs and px reads
 * the top-left pixel. Robolectric's native graphics mode makes Bitmap pixel reads and writes real,
 * which these exact comparisons need.
 */
package imaging.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The effects' rules on small bitmaps of known pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    /** A width x height bitmap of one colour, with the centre pixel in another when centre isn't 0. */
    private static Bitmap bitmap(int width, int height, int color, int centre) {
        // ARGB_8888 keeps alpha, so the half-alpha invert case compares exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // A centre of 0 means no centre; on 3x3 the centre is (1,1).
        if (centre != 0) {
            bitmap.setPixel(width / 2, height / 2, centre);
        }
        return bitmap;
    }

    private static int px(Bitmap bitmap) {
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void colourMapsChangeEachPixelByTheirRules() {
        Bitmap orange = bitmap(1, 1, Color.rgb(200, 100, 50), 0);
        // Rows are {actual, expected}. Worked values: invert gives 255−200=55, and the half alpha
        // survives it. Grey is 0.299·200+0.587·100+0.114·50=124.2→124. Brightness clamps 200+60 at
        // 255 and 50−60 at 0. colorDepth 64 gives 191, 127, 63.
        int[][] cases = {
                {px(ImageFilters.invert(orange)), Color.rgb(55, 155, 205)},
                {px(ImageFilters.invert(bitmap(1, 1, 0x80FF00FF, 0))), 0x8000FF00},
                {px(ImageFilters.grayscale(orange)), Color.rgb(124, 124, 124)},
                {px(ImageFilters.sepia(orange)), Color.rgb(165, 147, 114)},
                {px(ImageFilters.brightness(orange, 60)), Color.rgb(255, 160, 110)},
                {px(ImageFilters.brightness(orange, -60)), Color.rgb(140, 40, 0)},
                {px(ImageFilters.contrast(orange, 50)), Color.rgb(255, 66, 0)},
                {px(ImageFilters.contrast(orange, -50)), Color.rgb(146, 121, 108)},
                {px(ImageFilters.gamma(orange, 48, 24, 12)), Color.rgb(226, 100, 10)},
                {px(ImageFilters.boost(orange, 2, 150)), Color.rgb(200, 150, 50)},
                {px(ImageFilters.boost(orange, 0, 150)), Color.rgb(200, 100, 50)},
                {px(ImageFilters.colorDepth(orange, 64)), Color.rgb(191, 127, 63)},
                {px(ImageFilters.saturation(orange, 0)), Color.rgb(124, 124, 124)},
                {px(ImageFilters.saturation(orange, 200)), Color.rgb(255, 76, 0)},
                {px(ImageFilters.hue(bitmap(1, 1, Color.RED, 0), 120)), Color.GREEN},
        };
        for (int i = 0; i < cases.length; i++) {
            assertEquals("case " + i, cases[i][1], cases[i][0]);
        }
        // Noise is random, so only its bounds are checked: every pixel stays grey and within 64 of
        // 100.
        Bitmap grey = bitmap(8, 8, Color.rgb(100, 100, 100), 0);
        int[] noisy = new int[64];
        ImageFilters.noise(grey).getPixels(noisy, 0, 8, 0, 0, 8, 8);
        for (int p : noisy) {
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p) && Math.abs(Color.red(p) - 100) <= 64);
        }
        // The input must come back unchanged, so noise has to write to a new bitmap.
        assertEquals(Color.rgb(100, 100, 100), grey.getPixel(0, 0));
    }

    @Test
    public void kernelsWeighEachPixelWithItsNeighbours() {
        // 100 grey around a 200 grey centre; edge pixels repeat past the border.
        Bitmap spot = bitmap(3, 3, Color.rgb(100, 100, 100), Color.rgb(200, 200, 200));
        // Blur fits 1-2-1 weights over 16: centre (4·200+12·100)/16=125, corner
        // (15·100+200)/16=106.25→106, top edge (14·100+2·200)/16=112.5→113. Sharpen fits 5 at the
        // centre and −1 on each side: 5·200−400 clamps to 255, and at the top edge 500−500=0.
        Bitmap blur = ImageFilters.gaussianBlur(spot), sharp = ImageFilters.sharpen(spot);
        // Each row is {pixel, grey level}; flat grey has no edges, so sketch must make it white.
        int[][] cases = {{blur.getPixel(1, 1), 125}, {blur.getPixel(0, 0), 106}, {blur.getPixel(1, 0), 113},
                {sharp.getPixel(1, 1), 255}, {sharp.getPixel(1, 0), 0}, {sharp.getPixel(0, 0), 100},
                {px(ImageFilters.sketch(bitmap(3, 3, Color.rgb(90, 90, 90), 0))), 255}};
        for (int i = 0; i < cases.length; i++) {
            assertEquals("case " + i, Color.rgb(cases[i][1], cases[i][1], cases[i][1]), cases[i][0]);
        }

        // A 200 grey block on 100 grey: its left edge is one light line, its right edge one dark line.
        Bitmap block = bitmap(8, 1, Color.rgb(100, 100, 100), 0);
        for (int x = 2; x < 6; x++) {
            block.setPixel(x, 0, Color.rgb(200, 200, 200));
        }
        Bitmap emboss = ImageFilters.emboss(block);
        // Flat runs give 127; each edge marks the two pixels that meet at it, light at x 1–2 and
        // dark at x 5–6.
        int[] embossed = {127, 255, 255, 127, 127, 0, 0, 127};
        for (int x = 0; x < 8; x++) {
            assertEquals("emboss x " + x, Color.rgb(embossed[x], embossed[x], embossed[x]), emboss.getPixel(x, 0));
        }
    }

    @Test
    public void geometryTurnsClockwiseAndVignetteDarkensByDistance() {
        Bitmap pair = bitmap(2, 1, Color.RED, 0);
        pair.setPixel(1, 0, Color.BLUE);
        // Clockwise: the left pixel of a 2x1 row ends on top of a 1x2 column.
        Bitmap turned = ImageFilters.rotate(pair, 90);
        assertEquals(1, turned.getWidth());
        assertEquals(2, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(0, 0));
        assertEquals(Color.BLUE, turned.getPixel(0, 1));
        // At 45° the bounds grow to 10·(cos45°+sin45°)≈14.1, kept as 14.
        assertEquals(14, ImageFilters.rotate(bitmap(10, 10, Color.RED, 0), 45).getWidth());

        // On 3x3 white, side 128 and corner 0 fit 255·(1 − d²/2): d=1 gives 127.5, d=√2 gives 0.
        Bitmap vignette = ImageFilters.vignette(bitmap(3, 3, Color.WHITE, 0));
        assertEquals(Color.WHITE, vignette.getPixel(1, 1));
        assertEquals(Color.rgb(128, 128, 128), vignette.getPixel(1, 0));
        assertEquals(Color.BLACK, vignette.getPixel(2, 2));
    }
}
