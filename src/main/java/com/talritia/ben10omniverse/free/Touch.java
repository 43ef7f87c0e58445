package com.talritia.ben10omniverse.free;

import android.view.KeyEvent;

/**
 * Input: the keyPressed bits, the menus, the softkeys and the touch regions. Main queues keys from
 * the UI thread; the game thread turns them into handleKey and menu events in handleEvents.
 * Pointer calls come from Engine's queues on the game thread.
 */
public abstract class Touch extends GameCanvas {

    public static final int KEY_UP = 0x400;
    public static final int KEY_DOWN = 0x800;
    public static final int KEY_LEFT = 0x1000;
    public static final int KEY_RIGHT = 0x2000;
    public static final int KEY_FIRE = 0x4000;

    // how far the joystick knob moves from the base before it counts as a direction
    private static final int JOYSTICK_DEAD_ZONE = 12;
    private static final int[] CHEAT_KEYS = {8, 8, 2};

    public int keyPressed;
    public boolean isEnabled;
    public int inputState;

    public int menuId, menuSize, menuCursor;
    public int[] menuItems;
    public String[] languageLabels;

    private final int[] keyQueue = new int[16];
    private int keysQueued;
    private int cheatIndex;

    private int softkeyLeft = -1, softkeyRight = -1;

    // one row a region: x, y, width, height, type, value, min, max, flags, press x and y, drag x and y, kept drag x and y
    private static final int X = 0, Y = 1, W = 2, H = 3, TYPE = 4, VALUE = 5, MIN = 6, MAX = 7, FLAGS = 8,
            PRESS_X = 9, PRESS_Y = 10, DRAG_X = 11, DRAG_Y = 12, KEPT_X = 13, KEPT_Y = 14, FIELDS = 15;
    private static final int HELD = 1, PRESSED = 2, PRESS_SEEN = 4, DRAGS = 8, VOLATILE = 16;
    private final int[][] regions = new int[32][FIELDS];
    private int numRegions;
    private boolean pointerDown;
    private int pointerX, pointerY;

    public abstract void inputEvent(int event, int selection);

    public void handleKey(int key) {
    }

    //<Keys>
    /** The keyPressed bit of an Android key code, or of the region key codes -5 (FIRE). */
    public static int keyBit(int code) {
        switch (code) {
        case -5:
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_5:
            return KEY_FIRE;
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_2:
            return KEY_UP;
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_8:
            return KEY_DOWN;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_4:
            return KEY_LEFT;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_6:
            return KEY_RIGHT;
        }
        if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
            return 1 << (code - KeyEvent.KEYCODE_0);
        }
        return 0;
    }

    public synchronized void keyDown(int bit) {
        if ((keyPressed & bit) == 0 && keysQueued < keyQueue.length) {
            keyQueue[keysQueued++] = bit;
        }
        keyPressed |= bit;
    }

    public synchronized void keyUp(int bit) {
        keyPressed &= ~bit;
    }

    public boolean isKeyPressed(int mask) {
        return (keyPressed & mask) != 0;
    }

    public synchronized void clearKeyState() {
        keyPressed = 0;
        keysQueued = 0;
    }

    public synchronized void releaseKeys() {
        keyPressed = 0;
    }

    public void exitInput() {
        inputState = 0;
    }

    /**
     * Once a tick: each new key press goes to handleKey and, in a menu, moves the cursor (events 0
     * and 1), changes a value (2 and 3) or selects (5). Nothing passes while input is disabled.
     */
    public void handleEvents() {
        for (int i = 0; i < numRegions; i++) {
            int[] r = regions[i];
            r[FLAGS] &= (r[FLAGS] & PRESS_SEEN) != 0 ? ~(PRESSED | PRESS_SEEN) : ~0;
            if ((r[FLAGS] & PRESSED) != 0) {
                r[FLAGS] |= PRESS_SEEN;
            }
        }
        int[] keys;
        synchronized (this) {
            keys = new int[keysQueued];
            System.arraycopy(keyQueue, 0, keys, 0, keysQueued);
            keysQueued = 0;
        }
        for (int i = 0; i < keys.length && isEnabled; i++) {
            int key = keys[i];
            handleKey(key);
            if (inputState != 1 || UI.state != UI.STATE_MENU) {
                continue;
            }
            if (key == KEY_UP && menuCursor > 0) {
                inputEvent(0, --menuCursor);
            } else if (key == KEY_DOWN && menuCursor < menuSize - 1) {
                inputEvent(1, ++menuCursor);
            } else if (key == KEY_LEFT) {
                inputEvent(2, menuCursor);
            } else if (key == KEY_RIGHT) {
                inputEvent(3, menuCursor);
            } else if (key == KEY_FIRE) {
                inputEvent(5, menuCursor);
            }
            if (UI.CHEATS && menuId == UI.MENU_ID_MAIN) {
                cheatIndex = key == CHEAT_KEYS[cheatIndex] ? cheatIndex + 1 : 0;
                if (cheatIndex == CHEAT_KEYS.length) {
                    cheatIndex = 0;
                    inputEvent(20, 0);
                }
            }
        }
    }
    //</Keys>

    //<Menus>
    public void menuCall(int id, int[] items, int size) {
        menuId = id;
        menuItems = items;
        menuSize = size;
        menuCursor = 0;
        inputState = 1;
    }

    /** Puts the cursor on the row that shows textId. */
    public void menuSetCursor(int textId) {
        for (int i = 0; i < menuSize; i++) {
            if (menuItems[i] == textId) {
                menuCursor = i;
            }
        }
    }

    /** Relabels a row of the open menu, which then takes input again. */
    public void menuSwap(int row, int textId) {
        menuItems[row] = textId;
        inputState = 1;
    }
    //</Menus>

    //<Softkeys>
    /** Ids 0 to 2 and 7 (ok, next) sit on the left, 3 to 6 (cancel, back, pause, skip) on the right. */
    public void addSoftkey(int id) {
        if (id <= 2 || id == 7) {
            softkeyLeft = id;
        } else {
            softkeyRight = id;
        }
    }

    public void clearSoftkeys() {
        softkeyLeft = softkeyRight = -1;
    }

    public int getCurrentSoftKey(int side) {
        return side == 0 ? softkeyLeft : softkeyRight;
    }

    /** Back is event 7 in a menu and 12 in a text screen; other softkeys send event 30. */
    private void softkeyEvent(int id) {
        if (id == 4 && UI.state == UI.STATE_MENU) {
            inputEvent(7, menuCursor);
        } else if (id == 4 && UI.state == UI.STATE_TEXT) {
            inputEvent(12, 0);
        } else {
            inputEvent(30, id);
        }
    }
    //</Softkeys>

    //<Regions>
    public int touchInitialise(int x, int y, int width, int height) {
        int[] r = regions[numRegions];
        java.util.Arrays.fill(r, 0);
        r[X] = x;
        r[Y] = y;
        r[W] = width;
        r[H] = height;
        r[TYPE] = -1;
        return numRegions++;
    }

    /** type 0 softkey (value its id), 1 menu row (value the row), 2 key (value a key code). */
    public void touchSetSystem(int id, int type, int value) {
        regions[id][TYPE] = type;
        regions[id][VALUE] = value;
    }

    /** The region's drag value is kept between touches and held between min and max. */
    public void touchSetDrag(int id, int min, int max) {
        regions[id][FLAGS] |= DRAGS;
        regions[id][MIN] = min;
        regions[id][MAX] = max;
    }

    /** The press follows the finger from region to region, as menu rows do. */
    public void touchSetVolatile(int id) {
        regions[id][FLAGS] |= VOLATILE;
    }

    /** Presses the new regions under a pointer that is already down. */
    public void touchPressPointer() {
        if (pointerDown) {
            for (int i = 0; i < numRegions; i++) {
                if (inside(regions[i], pointerX, pointerY)) {
                    press(regions[i], pointerX, pointerY);
                }
            }
        }
    }

    public void clearTouch() {
        numRegions = 0;
    }

    public boolean isTouchHeld(int id) {
        return id >= 0 && id < numRegions && (regions[id][FLAGS] & HELD) != 0;
    }

    /** True on the first tick of a press only. */
    public boolean isTouchPressed(int id) {
        return id >= 0 && id < numRegions && (regions[id][FLAGS] & PRESSED) != 0;
    }

    public int touchHDragged(int id) {
        return dragged(regions[id], DRAG_X, PRESS_X, KEPT_X);
    }

    public int touchVDragged(int id) {
        return dragged(regions[id], DRAG_Y, PRESS_Y, KEPT_Y);
    }

    private int dragged(int[] r, int at, int from, int kept) {
        int value = (r[FLAGS] & HELD) != 0 ? r[at] - r[from] : 0;
        if ((r[FLAGS] & DRAGS) == 0) {
            return value;
        }
        return Math.max(r[MIN], Math.min(r[MAX], r[kept] + value));
    }

    private static boolean inside(int[] r, int x, int y) {
        return x >= r[X] && y >= r[Y] && x < r[X] + r[W] && y < r[Y] + r[H];
    }

    private void press(int[] r, int x, int y) {
        r[FLAGS] |= HELD | PRESSED;
        r[FLAGS] &= ~PRESS_SEEN;
        r[PRESS_X] = r[DRAG_X] = x;
        r[PRESS_Y] = r[DRAG_Y] = y;
        if (r[TYPE] == 1 && inputState == 1) {
            menuCursor = r[VALUE];
        } else if (r[TYPE] == 2) {
            keyDown(keyBit(r[VALUE]));
            // Holding the fire area in play repeats the attack through Engine.run's tap cycle.
            if (r[VALUE] == -5 && UI.state == UI.STATE_GAME) {
                ((Engine) this).fireTapTime = -2;
            }
        }
    }

    private void release(int id) {
        int[] r = regions[id];
        if ((r[FLAGS] & DRAGS) != 0) {
            r[KEPT_X] = touchHDragged(id);
            r[KEPT_Y] = touchVDragged(id);
        }
        r[FLAGS] &= ~HELD;
        if (r[TYPE] == 2) {
            keyUp(keyBit(r[VALUE]));
        }
    }

    public void pointerPressed(int x, int y) {
        if (UI.state == 93) {
            resume = true;
            return;
        }
        pointerDown = true;
        pointerX = x;
        pointerY = y;
        for (int i = 0; i < numRegions; i++) {
            if (inside(regions[i], x, y)) {
                press(regions[i], x, y);
            }
        }
    }

    public void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        for (int i = 0; i < numRegions; i++) {
            int[] r = regions[i];
            boolean held = (r[FLAGS] & HELD) != 0;
            if ((r[FLAGS] & VOLATILE) != 0 && held != inside(r, x, y)) {
                if (held) {
                    release(i);
                } else {
                    press(r, x, y);
                }
            }
            r[DRAG_X] = x;
            r[DRAG_Y] = y;
        }
    }

    /**
     * A release inside a held region acts: a softkey sends its event, a menu row is selected and
     * the share region opens the share sheet.
     */
    public void pointerReleased(int x, int y) {
        pointerDown = false;
        for (int i = 0; i < numRegions; i++) {
            int[] r = regions[i];
            if ((r[FLAGS] & HELD) == 0) {
                continue;
            }
            release(i);
            if (!inside(r, x, y)) {
                continue;
            }
            int regionsBefore = numRegions;
            if (r[TYPE] == 0) {
                softkeyEvent(r[VALUE]);
            } else if (r[TYPE] == 1 && inputState == 1) {
                inputEvent(5, r[VALUE]);
            } else if (r[TYPE] == 2 && r[VALUE] == -999) {
                Main.midlet.share();
            }
            if (numRegions != regionsBefore || !isEnabled) {
                break;
            }
        }
    }

    public void pointerReleasedRight(int x, int y) {
        pointerReleased(x, y);
    }

    /** The joystick's base and knob start where the left pointer went down. */
    public void leftPointerPressed(int x, int y) {
        Engine.StartingPointX = Engine.CurrentPointX = x;
        Engine.StartingPointY = Engine.CurrentPointY = y;
        Engine.TouchisDown = true;
    }

    /** Moves the joystick knob and sets the direction bits from its offset to the base. */
    public void joystickDragged(int x, int y) {
        Engine.CurrentPointX = x;
        Engine.CurrentPointY = y;
        int dx = x - Engine.StartingPointX;
        int dy = y - Engine.StartingPointY;
        int bits = (dx < -JOYSTICK_DEAD_ZONE ? KEY_LEFT : dx > JOYSTICK_DEAD_ZONE ? KEY_RIGHT : 0)
                | (dy < -JOYSTICK_DEAD_ZONE ? KEY_UP : dy > JOYSTICK_DEAD_ZONE ? KEY_DOWN : 0);
        synchronized (this) {
            keyPressed = keyPressed & ~(KEY_UP | KEY_DOWN | KEY_LEFT | KEY_RIGHT) | bits;
        }
    }
    //</Regions>
}
