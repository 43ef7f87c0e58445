package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/** The debug menu's skip cheat takes the hero to the room of the chosen value. */
public class DebugSkipTest extends GameTest {

    @Test
    public void eachSkipValueLandsInItsOwnRoom() {
        startToMenu();
        // what event 20 does; UI.CHEATS is false in this build, so no key sequence sends it
        engine.hasCheats = true;
        for (int value = 0; value < UI.NUM_SKIPS; value++) {
            // Options and back rebuild the main menu, now with Debug above Exit
            select(3, UI.MENU_ID_OPTIONS);
            tap(295, 444);
            waitFor(() -> engine.menuId == UI.MENU_ID_MAIN && engine.isEnabled, 5000);
            select(5, UI.MENU_ID_DEBUG);
            for (int i = 0; i < 6; i++) {
                key(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            if (value > 0) {
                key(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            // a select waits until the cursor bar has slid onto its row, about half a second a row
            pass(3500);
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(() -> UI.state == UI.STATE_GAME && engine.isEnabled, 10000);
            assertEquals(UI.SKIP_TO_X[value], engine.map[engine.roomId][UI.MAP_DATA_X]);
            assertEquals(UI.SKIP_TO_Y[value], engine.map[engine.roomId][UI.MAP_DATA_Y]);
            // pause, then the pause menu's last row goes back to the main menu
            tap(295, 444);
            waitFor(() -> engine.menuId == UI.MENU_ID_PAUSED && engine.isEnabled, 5000);
            select(3, UI.MENU_ID_MAIN);
        }
    }

    private void select(int row, int menu) {
        while (engine.menuCursor < row) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        pass(600 * row);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> engine.menuId == menu && UI.state == UI.STATE_MENU && engine.isEnabled, 5000);
    }
}
