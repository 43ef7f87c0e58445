/*
 * These tests check the input handling the screens are built on, driven through GameTest's helpers
 * under Robolectric. They cover menu cursor limits and row taps, and text drags kept between 0 and
 * textHeight - textAreaHeight. They also cover the left-half joystick, which turns finger offsets
 * into Touch key bits in engine.keyPressed, a held fire versus a single tap (counted by shot
 * sounds), and pausing during the logos.
 */
package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The input rules the screens rest on: menu keys, drag regions, the joystick, the fire hold, hiding. */
public class TouchTest extends GameTest {

    @Test
    public void cursorKeysStopAtTheEndsAndARowTapSelects() {
        startToMenu();
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, engine.menuCursor);
        // Eight presses are more than the menu has rows, and the cursor stops on the last one.
        for (int i = 0; i < 8; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(engine.menuSize - 1, engine.menuCursor);
        // a touch puts the cursor on the row and its release selects it
        tap(230, 232);
        waitFor(() -> engine.menuId == UI.MENU_ID_OPTIONS, 5000);
        assertEquals(0, engine.menuCursor);
    }

    @Test
    public void dragScrollsTheTextWithinItsEnds() {
        startToMenu();
        // y = 199 is in row 2, Help, whose text is taller than its box.
        tap(230, 199);
        waitFor(() -> UI.state == UI.STATE_TEXT && engine.isEnabled, 5000);
        int max = engine.textHeight - engine.textAreaHeight;
        assertTrue(max > 0);
        // Dragging 360 pixels down scrolls past the end and is clamped to max.
        drag(160, 100, 160, 460);
        waitFor(() -> engine.textGetScrollY() == max, 5000);
        // the next drag goes on from where the last one left off
        drag(160, 400, 160, 300);
        waitFor(() -> engine.textGetScrollY() < max, 5000);
        drag(160, 460, 160, 0);
        waitFor(() -> engine.textGetScrollY() == 0, 5000);
    }

    @Test
    public void joystickSetsDirectionsUntilReleased() {
        toGame();
        // A touch on the left half is the joystick's centre.
        touch(MotionEvent.ACTION_DOWN, 80, 300);
        waitFor(() -> Engine.TouchisDown, 5000);
        // An offset of (+40, -40) sets right and up together. (+5, +30) below sets only down, so
        // the small x offset is ignored.
        touch(MotionEvent.ACTION_MOVE, 120, 260);
        assertEquals(Touch.KEY_RIGHT | Touch.KEY_UP, engine.keyPressed);
        touch(MotionEvent.ACTION_MOVE, 85, 330);
        assertEquals(Touch.KEY_DOWN, engine.keyPressed);
        touch(MotionEvent.ACTION_UP, 85, 330);
        waitFor(() -> !Engine.TouchisDown, 5000);
        assertEquals(0, engine.keyPressed);
    }

    @Test
    public void holdingFireRepeatsTheAttackAndATapAttacksOnce() {
        toGame();
        ShadowSoundPool pool = shadowOf(engine.soundPool);
        // The path of the shot sound file, built from its index after NUM_SOUNDS.
        String shot = new File(main.getCacheDir(), "s" + (Main.midlet.res.NUM_SOUNDS + 6) + ".wav").getPath();
        pool.clearPlayed();
        tap(250, 150);
        pass(2500);
        // The attacks from one tap in 2.5 s; holding for the same time has to give more.
        int single = pool.getPathPlaybacks(shot).size();
        assertTrue(single > 0);
        pool.clearPlayed();
        touch(MotionEvent.ACTION_DOWN, 250, 150);
        pass(2500);
        touch(MotionEvent.ACTION_UP, 250, 150);
        assertTrue(pool.getPathPlaybacks(shot).size() > single);
    }

    @Test
    public void hiddenDuringTheLogosShowsThePausedBoxThenGoesOn() {
        start();
        waitFor(() -> UI.state == UI.STATE_MENU && engine.isEnabled, 20000);
        // This is the first-run language menu. Fire picks English, and the logos follow.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> UI.state == UI.STATE_LOGO, 20000);
        controller.pause();
        pass(500);
        // While hidden, the paused box covers the logos, but the state stays LOGO.
        assertEquals(0xFF050708, screen().getPixel(5, 5));
        assertEquals(UI.STATE_LOGO, UI.state);
        controller.resume();
        pass(300);
        // After resume the box is gone and the logos go on to the title.
        assertFalse(screen().getPixel(5, 5) == 0xFF050708);
        waitFor(() -> UI.state == UI.STATE_TITLE, 20000);
    }

    private void toGame() {
        startToMenu();
        // y = 133 is in row 0, Play. The right softkey then skips the intro.
        tap(230, 133);
        waitFor(() -> UI.state == UI.STATE_INTRO && engine.isEnabled, 10000);
        tap(295, 444);
        waitFor(() -> UI.state == UI.STATE_GAME && engine.isEnabled, 10000);
        // the hero walks in from the edge before it takes orders
        pass(2000);
    }

    private void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        // The midpoint move gives the engine two move events to follow.
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
    }
}
