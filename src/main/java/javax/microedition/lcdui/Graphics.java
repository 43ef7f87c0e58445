package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The port's MIDP Graphics over an android.graphics.Canvas. The translation is kept here and added
 * to every coordinate, so that setClip can replace the clip by restoring the canvas.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private int translateX, translateY;
    private int clipLevel;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        clipLevel = canvas.save();
    }

    /** MIDP colours have no alpha: the colour is always opaque. */
    public void setColor(int rgb) {
        paint.setColor(rgb | 0xFF000000);
    }

    public void fillRect(int x, int y, int w, int h) {
        x += translateX;
        y += translateY;
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /** The outline covers w + 1 by h + 1 pixels, as in MIDP. */
    public void drawRect(int x, int y, int w, int h) {
        fillRect(x, y, w + 1, 1);
        fillRect(x, y + h, w + 1, 1);
        fillRect(x, y, 1, h + 1);
        fillRect(x + w, y, 1, h + 1);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
    }

    /**
     * Transforms: 0 none, 1 mirror vertical, 2 mirror horizontal, 3 rotate 180, 5 rotate 90,
     * 6 rotate 270. The anchor applies to the transformed region.
     */
    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        boolean turned = transform == 5 || transform == 6;
        int dw = turned ? h : w;
        int dh = turned ? w : h;
        if ((anchor & RIGHT) != 0) {
            x -= dw;
        } else if ((anchor & HCENTER) != 0) {
            x -= dw >> 1;
        }
        if ((anchor & BOTTOM) != 0) {
            y -= dh;
        } else if ((anchor & VCENTER) != 0) {
            y -= dh >> 1;
        }
        matrix.reset();
        switch (transform) {
        case 1:
            matrix.setScale(1, -1);
            matrix.postTranslate(0, h);
            break;
        case 2:
            matrix.setScale(-1, 1);
            matrix.postTranslate(w, 0);
            break;
        case 3:
            matrix.setRotate(180);
            matrix.postTranslate(w, h);
            break;
        case 5:
            matrix.setRotate(90);
            matrix.postTranslate(h, 0);
            break;
        case 6:
            matrix.setRotate(270);
            matrix.postTranslate(0, w);
            break;
        }
        matrix.postTranslate(x + translateX, y + translateY);
        canvas.save();
        canvas.concat(matrix);
        // An alpha-only bitmap draws in the current colour, as a silhouette.
        canvas.drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + w, sy + h), new RectF(0, 0, w, h), paint);
        canvas.restore();
    }

    /** Replaces the clip, as MIDP does, rather than narrowing it. */
    public void setClip(int x, int y, int w, int h) {
        canvas.restoreToCount(clipLevel);
        clipLevel = canvas.save();
        x += translateX;
        y += translateY;
        canvas.clipRect(x, y, x + w, y + h);
    }

    public void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    /** Draws text with its baseline at y, for CustomFont. */
    public void drawText(String text, int x, int y, Paint textPaint) {
        canvas.drawText(text, x + translateX, y + translateY, textPaint);
    }
}
