/*
 * Wraps an Android Bitmap as a MIDP image. The two createImage methods decode either a data file
 * from Main.open or a slice of a byte array. Width and height are read from the wrapped Bitmap,
 * and getBitmap hands that Bitmap to Graphics.drawRegion for drawing.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talritia.ben10omniverse.free.Main;

import java.io.InputStream;

/**
 * The port's MIDP Image over an android.graphics.Bitmap. Paths name data files, opened by Main.open.
 */
public class Image {

    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image createImage(String path) {
        InputStream in = Main.open(path);
        // A null from Main.open becomes an exception that names the path, so the failure happens
        // here and not at a later draw.
        if (in == null) {
            throw new IllegalArgumentException("no image " + path);
        }
        return new Image(BitmapFactory.decodeStream(in));
    }

    public static Image createImage(byte[] data, int offset, int length) {
        return new Image(BitmapFactory.decodeByteArray(data, offset, length));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
