package com.talritia.ben10omniverse.free;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part. It starts Main on a screen of -Dplay.qualifiers (Robolectric's
 * qualifiers, such as w480dp-h800dp; 320 x 470 without), then plays the script named by
 * -Dplay.script, one command a line: tap X Y, drag X1 Y1 X2 Y2, key NAME (a KeyEvent name without KEYCODE_),
 * wait MS, shot NAME (writes target/play/NAME.png).
 */
public class Play extends GameTest {

    @Test
    public void play() throws Exception {
        if (System.getProperty("play.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("play.qualifiers"));
        }
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
            String[] w = line.trim().split("\\s+");
            int[] n = new int[w.length];
            for (int i = 1; i < w.length; i++) {
                n[i] = w[i].matches("-?\\d+") ? Integer.parseInt(w[i]) : 0;
            }
            switch (w[0]) {
            case "tap":
                tap(n[1], n[2]);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
                for (int i = 1; i <= 4; i++) {
                    touch(MotionEvent.ACTION_MOVE, n[1] + (n[3] - n[1]) * i / 4, n[2] + (n[4] - n[2]) * i / 4);
                }
                touch(MotionEvent.ACTION_UP, n[3], n[4]);
                break;
            case "key":
                key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                break;
            case "wait":
                pass(n[1]);
                break;
            case "shot":
                new File("target/play").mkdirs();
                try (FileOutputStream out = new FileOutputStream("target/play/" + w[1] + ".png")) {
                    screen().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            }
        }
    }
}
