package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts Main as the host does and plays input into it as a player would: touches and keys. The
 * game runs on its own thread, so each check waits until the screen gets there.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

    static {
        // Engine.run ends the process once it has written the record; the tests go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() instanceof GameThread) {
                    throw new SecurityException("exit " + status);
                }
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    protected ActivityController<Main> controller;
    protected Main main;
    protected Engine engine;

    /** Starts the app as a new process would, on the record saved before (if any). */
    protected void start() {
        if (Main.midlet != null) {
            // statics outlive a test: a new process would start without a language
            Engine.Lang = -1;
        }
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        engine = (Engine) GameCanvas.main;
    }

    /** Starts the app and goes through the logos and the title to the main menu. */
    protected void startToMenu() {
        start();
        waitFor(() -> (UI.state == UI.STATE_TITLE || UI.state == UI.STATE_MENU) && engine.isEnabled, 20000);
        if (UI.state == UI.STATE_MENU) {
            // the first run asks for a language first
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(() -> UI.state == UI.STATE_TITLE && engine.isEnabled, 20000);
        }
        tap(160, 200);
        waitFor(() -> UI.state == UI.STATE_MENU && engine.menuId == UI.MENU_ID_MAIN && engine.isEnabled, 20000);
    }

    /** Saves a record as Engine.rmsWrite does, before the app starts. */
    protected static void saveRecord(GameRecord record, int sound, boolean vibrate, int lang) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        record.write(out);
        out.writeInt(sound);
        out.writeBoolean(vibrate);
        out.writeInt(lang);
        out.writeBoolean(sound > 0);
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms0").toPath(), bytes.toByteArray());
    }

    @After
    public void stopGame() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof GameThread) {
                Engine.running = false;
                t.join(5000);
            }
        }
    }

    protected void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out in state " + UI.state, System.currentTimeMillis() < end);
            pass(20);
        }
    }

    /** Lets the game thread run while the main looper keeps up. */
    protected void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The screen as the player sees it. */
    protected Bitmap screen() {
        pass(200);
        View view = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    protected void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        pass(150);
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void key(int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        pass(150);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        pass(150);
    }
}
