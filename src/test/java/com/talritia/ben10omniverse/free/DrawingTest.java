/*
 * Draws into a 40 x 40 bitmap through Graphics and reads the pixels back. The test image is 4 x 2
 * with a blue top-left pixel, so the blue pixel shows where that corner ended up after each
 * anchor, transform, clip and translate. Robolectric's native graphics mode makes the drawing
 * produce real pixels. The last test works the Animator directly, with no drawing.
 */
package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The drawing rules every screen rests on: MIDP anchors and transforms, clip, translate, animations. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    /**
     * These are full ARGB values, because getPixel returns alpha as well as colour.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00, WHITE = 0xFFFFFFFF;

    private Bitmap screen;
    private Graphics g;
    private Image image;

    @Before
    public void setUp() {
        screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        g = new Graphics(new Canvas(screen));
        // a 4 x 2 image: red with a blue top-left pixel
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(RED);
        b.setPixel(0, 0, BLUE);
        image = new Image(b);
    }

    @Test
    public void anchorsPlaceTheImageAroundThePoint() {
        g.drawImage(image, 20, 20, Graphics.BOTTOM | Graphics.RIGHT);
        // BOTTOM | RIGHT moves the image up by 2 and left by 4 from (20, 20), so it covers (16,
        // 18) to (19, 19). The point itself stays blank.
        assertEquals(BLUE, screen.getPixel(16, 18));
        assertEquals(RED, screen.getPixel(19, 19));
        assertEquals(0, screen.getPixel(20, 20));
        screen.eraseColor(0);
        g.drawImage(image, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
        // Centring subtracts half of each size, so the top-left corner lands at (20 - 2, 20 - 1).
        assertEquals(BLUE, screen.getPixel(18, 19));
        screen.eraseColor(0);
        g.drawImage(image, 20, 20, 0);
        assertEquals(BLUE, screen.getPixel(20, 20));
    }

    @Test
    public void eachTransformMovesTheCornerWhereMidpPutsIt() {
        // transform -> where the blue corner lands from (10, 10), top-left anchored
        int[][] expect = {{0, 10, 10}, {1, 10, 11}, {2, 13, 10}, {3, 13, 11}, {5, 11, 10}, {6, 10, 13}};
        for (int[] e : expect) {
            screen.eraseColor(0);
            g.drawRegion(image, 0, 0, 4, 2, e[0], 10, 10, Graphics.TOP | Graphics.LEFT);
            assertEquals("transform " + e[0], BLUE, screen.getPixel(e[1], e[2]));
        }
        // rotated regions swap width and height, and the anchor uses the new size
        screen.eraseColor(0);
        g.drawRegion(image, 0, 0, 4, 2, 5, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
        // After rotation the region is 2 x 4, so BOTTOM | RIGHT puts its top-left at (8, 6). Row 5
        // lies above it.
        assertEquals(RED, screen.getPixel(8, 6));
        assertEquals(0, screen.getPixel(8, 5));
    }

    @Test
    public void clipReplacesAndTranslateAddsUp() {
        g.setClip(0, 0, 5, 5);
        g.setClip(10, 10, 5, 5);
        g.setColor(GREEN);
        g.fillRect(0, 0, 40, 40);
        // The second setClip replaces the first, so (2, 2), inside the old clip, stays blank. The
        // right and bottom edges at 15 are outside the clip.
        assertEquals(0, screen.getPixel(2, 2));
        assertEquals(GREEN, screen.getPixel(12, 12));
        assertEquals(0, screen.getPixel(15, 15));
        g.setClip(0, 0, 40, 40);
        g.translate(5, 5);
        g.translate(5, 0);
        g.setColor(0x00FFFFFF);
        g.drawRect(20, 20, 2, 2);
        // The translations add up to (10, 5), so the outline lies at (30, 25) to (32, 27) and its
        // centre (31, 26) stays empty. The colour's 0x00 alpha is forced to opaque white.
        assertEquals(WHITE, screen.getPixel(32, 27));
        assertEquals(WHITE, screen.getPixel(30, 25));
        assertEquals(0, screen.getPixel(31, 26));
    }

    @Test
    public void alphaOnlyImageDrawsAsSilhouette() {
        g.setColor(GREEN);
        // extractAlpha keeps only coverage, so both the blue and the red pixels come out in the
        // current green.
        g.drawImage(new Image(image.getBitmap().extractAlpha()), 0, 0, 0);
        assertEquals(GREEN, screen.getPixel(0, 0));
        assertEquals(GREEN, screen.getPixel(3, 1));
    }

    @Test
    public void animationLoopsCompletesAndShowsBlankFrames() {
        Animator anim = new Animator();
        anim.reset(new byte[] {3, -1}, 2, 2);
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            seen[i] = anim.frame;
            anim.animate();
        }
        // Each frame lasts two animate calls and the cycle repeats. The -1 entry shows as a blank
        // frame.
        assertEquals("[3, 3, -1, -1, 3]", java.util.Arrays.toString(seen));
        for (int i = 0; i < 3; i++) {
            assertFalse(anim.complete);
            anim.animate();
        }
        // The animation completes on the eighth call, two full passes of the four-call cycle, and
        // it ends on the blank frame.
        assertTrue(anim.complete);
        assertEquals(-1, anim.frame);
        anim.reset(3);
        for (int i = 0; i < 10; i++) {
            anim.animate();
        }
        // After reset(3), the animation is still not complete after ten calls, and the frame reads
        // 1.
        assertFalse(anim.complete);
        assertEquals(1, anim.frame);
        anim.reset(null, 1, 1);
        anim.animate();
        // With null frames, a single animate leaves the frame at -1.
        assertEquals(-1, anim.frame);
    }
}
