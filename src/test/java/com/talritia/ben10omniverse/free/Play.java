package com.talritia.ben10omniverse.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. It starts Main, then plays the script named by -Dplay.script,
 * one command a line: tap X Y, drag X1 Y1 X2 Y2, key NAME (a KeyEvent name without KEYCODE_),
 * wait MS, shot NAME (writes target/play/NAME.png).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    private Main main;

    @Test
    public void play() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                touch(MotionEvent.ACTION_UP, w[1], w[2]);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, w[1], w[2]);
                for (int i = 1; i <= 4; i++) {
                    int x = Integer.parseInt(w[1]) + (Integer.parseInt(w[3]) - Integer.parseInt(w[1])) * i / 4;
                    int y = Integer.parseInt(w[2]) + (Integer.parseInt(w[4]) - Integer.parseInt(w[2])) * i / 4;
                    touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
                }
                touch(MotionEvent.ACTION_UP, w[3], w[4]);
                break;
            case "key":
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + w[1]);
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                pass(150);
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                pass(150);
                break;
            case "wait":
                pass(Integer.parseInt(w[1]));
                break;
            case "shot":
                View view = main.getWindow().getDecorView();
                Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(shot));
                new File("target/play").mkdirs();
                try (FileOutputStream out = new FileOutputStream("target/play/" + w[1] + ".png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            }
        }
    }

    private void touch(int action, String x, String y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
        pass(150);
    }

    /** Lets the game thread run for ms milliseconds while the main looper keeps up. */
    private void pass(int ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
