/*
 * Draws single frames from one image whose frames are stacked top to bottom, each width by height,
 * using Graphics.drawRegion relative to a reference pixel, optionally mirrored or rotated. All
 * drawing goes through paintRegion. While checkVisible has set a Room, paintRegion skips frames
 * outside that room's view and counts how many were checked and how many drawn.
 */
package com.talritia.ben10omniverse.free;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite implements DeviceConfig {

    public int refPixelX;
    public int refPixelY;

    private Image image;

    public int width;
    public int height;
    public int numFrames;

    public static final int[] TRANSFORM;

    public static Room check;
    public static int paintedChecked;
    public static int paintedActors;

    static {
        // drawRegion transforms per direction
        TRANSFORM = new int[4];
        // In MIDP drawRegion terms: 0 is no transform, 3 rotates 180, 5 rotates 90 and 6 rotates
        // 270 degrees.
        TRANSFORM[1] = 3;
        TRANSFORM[2] = 5;
        TRANSFORM[3] = 6;
    }

    public Sprite(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;

        // Any remainder of the image height is ignored; for example a 100-pixel image with
        // 32-pixel frames has 3 frames.
        numFrames = image.getHeight() / height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRawFrameCount() {
        return numFrames;
    }

    public void setRefPixelPosition(int x, int y) {
        refPixelX = x;
        refPixelY = y;
    }

    public boolean paint(Graphics g, int x, int y, int frame) {
        return paintRegion(g, x - refPixelX, y - refPixelY, frame, 0);
    }

    /**
     * Places the frame by Graphics anchor bits instead of the reference pixel; RIGHT takes
     * precedence over HCENTER and BOTTOM over VCENTER.
     */
    public void paint(Graphics g, int x, int y, int frame, int align) {
        if ((align & Graphics.RIGHT) > 0) {
            x -= width;
        } else if ((align & Graphics.HCENTER) > 0) {
            x -= width >> 1;
        }

        if ((align & Graphics.BOTTOM) > 0) {
            y -= height;
        } else if ((align & Graphics.VCENTER) > 0) {
            y -= height >> 1;
        }

        paintRegion(g, x, y, frame, 0);
    }

    public boolean paint(Graphics g, int x, int y, int frame, boolean hFlip) {
        boolean painted;

        // Frames out of range draw nothing and return false.
        if (frame >= 0 && frame < numFrames) {
            int transformation = 0;
            if (hFlip) {
                // horizontal mirror
                transformation = 2;
                // Mirrors the reference pixel too; for example width 40, refPixelX 10 and x=100
                // draw from 70, putting the mirrored reference point back at 100.
                x += refPixelX - width;
            } else {
                x -= refPixelX;
            }

            painted = paintRegion(g, x, y - refPixelY, frame, transformation);
        } else {
            painted = false;
        }

        return painted;
    }

    public boolean paintTransformed(Graphics g, int x, int y, int frame, int dir) {
        x -= refPixelX;
        y -= refPixelY;
        // Directions 4 to 7 use the next frame with the transform of dir-4.
        if (dir >= 4) {
            frame++;
            dir -= 4;
        }
        return paintRegion(g, x, y, frame, TRANSFORM[dir]);
    }

    /**
     * Returns false only when a frame is culled.
     */
    public boolean paintRegion(Graphics g, int x, int y, int frame, int transform) {
        if (check != null) {
            paintedChecked++;
            if (!check.isVisible(x, y, width, height)) {
                return false;
            }
            paintedActors++;
        }

        g.drawRegion(image, 0, frame * height, width, height, transform, x, y,
                Graphics.TOP | Graphics.LEFT);

        return true;
    }

    /**
     * Passing null turns culling off; passing a room resets both counters.
     */
    public static void checkVisible(Room room) {
        check = room;
        if (room != null) {
            paintedChecked = 0;
            paintedActors = 0;
        }
    }
}
