package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The port's MIDP Image over an android.graphics.Bitmap. Paths name class path resources.
 */
public class Image {

    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Image createImage(String path) {
        InputStream in = Image.class.getResourceAsStream(path);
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
