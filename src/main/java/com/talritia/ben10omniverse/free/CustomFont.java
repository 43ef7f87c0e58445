package com.talritia.ben10omniverse.free;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A font file from the resources, named like /font-omni-w_13x13.cf: the letter after the last dash
 * is the colour (w white, b black) and the number after the x is the cell height in pixels.
 */
public class CustomFont {

    public int cellHeight;
    public int lineSpacing;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int ascent;

    public CustomFont(String path) throws IOException {
        File file = new File(Main.midlet.getCacheDir(), path.substring(1));
        InputStream in = Main.open(path);
        if (in == null) {
            throw new IOException("no font " + path);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        in.close();
        paint.setTypeface(Typeface.createFromFile(file));
        paint.setColor(path.charAt(path.lastIndexOf('-') + 1) == 'b' ? 0xFF000000 : 0xFFFFFFFF);
        cellHeight = Integer.parseInt(path.substring(path.lastIndexOf('x') + 1, path.lastIndexOf('.')));
        // The glyphs, ascent and descent together, fit the cell.
        paint.setTextSize(cellHeight);
        paint.setTextSize(cellHeight * cellHeight / (paint.descent() - paint.ascent()));
        ascent = Math.round(-paint.ascent());
        lineSpacing = cellHeight + (cellHeight >> 2);
    }

    public int getLinesHeight(int lines) {
        return lines * lineSpacing;
    }

    public int stringWidth(String s) {
        return (int) Math.ceil(paint.measureText(s));
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= cellHeight;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= cellHeight >> 1;
        }
        g.drawText(s, x, y + ascent, paint);
    }
}
