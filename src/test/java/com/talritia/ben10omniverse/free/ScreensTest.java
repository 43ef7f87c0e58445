/*
 * These tests play the app through Main under Robolectric the way a player would, through the
 * menus and screens, the pause and background handling, the settings and saving. Each test either
 * saves a game record or starts from nothing, then calls start or startToMenu. It then sends keys,
 * taps and drags, and checks UI.state, engine menu fields or pixels read back from the screen
 * bitmap. The private helpers at the end turn a menu text id into a tap on its row, wait for a
 * state or menu with engine.isEnabled set, and read the screen, the saved language and the game
 * thread. UI.state and Engine.running are static, so every check goes through those classes rather
 * than through an instance.
 */
package com.talritia.ben10omniverse.free;

import static android.view.KeyEvent.*;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.talritia.ben10omniverse.free.UI.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** The screens and menus, played through Main as the player does. */
public class ScreensTest extends GameTest {

    /**
     * Opaque ARGB values as read back from the screen. BOX is the dark fill seen in the rotate box
     * and in the blinking touch prompt, and BACKGROUND is what the prompt's spot shows when the
     * prompt is off.
     */
    private static final int BLACK = 0xFF000000, BOX = 0xFF050708, BACKGROUND = 0xFF7EC734;

    @Test
    public void startShowsLogosTitleThenMainMenu() throws Exception {
        // A saved record means this is not a first run, so start goes straight to the logos.
        // Without one, the first-run language menu comes first, as the next test shows.
        saveRecord(new GameRecord(), 100, true, 0);
        start();
        // the two logos (the placeholders' colours), each about 3 s
        waitFor(() -> pixel(90, 205) == 0xFF2060C0, 20000);
        // The moment the first logo showed. The second logo must not replace it for at least 2.5
        // s, which leaves slack under a logo time of about 3 s.
        long shown = System.currentTimeMillis();
        waitFor(() -> pixel(90, 205) == 0xFFC04020, 20000);
        assertTrue(System.currentTimeMillis() - shown > 2500);
        waitFor(() -> UI.state == STATE_TITLE, 20000);
        // The title picture's fill, NAVY in MakeData.
        assertEquals(0xFF1C2C4C, pixel(50, 235));
        // the touch prompt blinks and the title waits
        Set<Integer> prompt = new HashSet<>();
        // Samples one pixel every 30 ms for 3 s. The prompt counts as blinking only if both its
        // box colour and the background were seen in that time.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; pass(30)) {
            prompt.add(pixel(5, 450));
        }
        assertTrue(prompt.contains(BOX) && prompt.contains(BACKGROUND));
        // The title does not move on by itself; only the press below leaves it.
        assertEquals(STATE_TITLE, UI.state);
        // The key stays down until the menu shows, and until records every state polled on the
        // way, so the loading screen has to be seen in between. The key is released afterwards so
        // that it does not stay held into later input.
        hold(KEYCODE_DPAD_CENTER, true);
        Set<Integer> states = until(() -> UI.state == STATE_MENU);
        hold(KEYCODE_DPAD_CENTER, false);
        assertTrue(states.contains(STATE_LOADING));
        assertEquals(MENU_ID_MAIN, engine.menuId);
        assertArrayEquals(new String[] {"Play", "Awards", "Help", "Options", "About", "Exit"}, labels());
    }

    @Test
    public void firstRunAsksForTheLanguageAndKeepsTheChoice() throws Exception {
        start();
        // No saved record, so the game opens the first-language menu instead of the logos.
        menu(MENU_ID_FIRST_LANGUAGE);
        assertArrayEquals(new String[] {"English", "Deutsch"}, labels());
        // Row 1 is Deutsch, and choosing it goes on to the title.
        row(1);
        waitFor(() -> UI.state == STATE_TITLE, 20000);
        // The misc texts are already reloaded in German by the time the title shows.
        assertEquals("Bildschirm berühren", engine.textMisc[TEXT_MISC_TOUCH]);
        // The choice is written to the record file at once, not only on exit.
        assertEquals(1, savedLang());
    }

    @Test
    public void mainMenuCursorFollowsKeysAndTouchAndSelects() {
        startToMenu();
        // Down, down, up from row 0 leaves the cursor on row 1, Awards.
        key(KEYCODE_DPAD_DOWN);
        key(KEYCODE_DPAD_DOWN);
        key(KEYCODE_DPAD_UP);
        assertEquals(1, engine.menuCursor);
        // fire is ignored while the cursor bar still slides: the player presses again
        waitFor(() -> {
            key(KEYCODE_DPAD_CENTER);
            return UI.state == STATE_AWARDS;
        }, 10000);
        // The right softkey returns from awards to the main menu.
        back(MENU_ID_MAIN);
        // a finger that slides from Options to About selects About
        touch(ACTION_DOWN, 226, rowY(3));
        assertEquals(3, engine.menuCursor);
        touch(ACTION_MOVE, 226, rowY(4));
        assertEquals(4, engine.menuCursor);
        touch(ACTION_UP, 226, rowY(4));
        // About opens the shared text screen with its text area id.
        screen(STATE_TEXT);
        assertEquals(TEXT_HELP_ABOUT, engine.textAreaId);
    }

    @Test
    public void newGameTellsTheStoryThenPlaysInTheStartRoom() {
        startToMenu();
        // There is no saved record, so Play starts a new game with the intro story.
        select(TEXT_MENU_PLAY);
        screen(STATE_INTRO);
        assertEquals(TALK_ID_INTRO, engine.talkScene);
        // Fire shows the next line, so the top 40-pixel band must change between presses.
        key(KEYCODE_DPAD_CENTER);
        int[] line = storyBand();
        key(KEYCODE_DPAD_CENTER);
        assertFalse(java.util.Arrays.equals(line, storyBand()));
        // The left softkey position also advances the story, and the screen stays on the intro.
        tap(25, 444);
        line = storyBand();
        tap(25, 444);
        assertFalse(java.util.Arrays.equals(line, storyBand()));
        assertEquals(STATE_INTRO, UI.state);
        // The right softkey skips the rest of the story.
        tap(295, 444);
        screen(STATE_GAME);
        // A new game starts in map cell (1,0), which is room id 0, the first entry in
        // MakeData.CELL.
        assertEquals(1, engine.gameRecord.roomX);
        assertEquals(0, engine.gameRecord.roomY);
        assertEquals(0, engine.roomId);
    }

    @Test
    public void continueGoesStraightToPlayAndResumeReturnsToIt() throws Exception {
        // A record saved at a checkpoint with 2500 points. Play then continues from it instead of
        // starting a new game.
        saveRecord(atCheckpoint(2500), 100, true, 0);
        startToMenu();
        assertEquals("Play", engine.getMenuItem(0));
        select(TEXT_MENU_PLAY);
        // None of the states polled on the way to the game may be the intro.
        assertFalse(until(() -> UI.state == STATE_GAME && engine.isEnabled).contains(STATE_INTRO));
        assertEquals(2500, engine.gameRecord.score);
        // The right softkey in play opens the pause menu.
        back(MENU_ID_PAUSED);
        // Going back to the main menu from a running game turns its first item into Resume.
        select(TEXT_MENU_MAIN, MENU_ID_MAIN);
        assertEquals("Resume", engine.getMenuItem(0));
        select(TEXT_MENU_RESUME);
        screen(STATE_GAME);
        // Resume keeps the same game: it is still in play, with the same score and room.
        assertTrue(engine.inPlay);
        assertEquals(2500, engine.gameRecord.score);
        assertEquals(0, engine.roomId);
    }

    @Test
    public void pauseSoftkeyOpensThePauseMenu() throws Exception {
        play(atCheckpoint(0));
        // These are the four pause items in English; the test later selects them by text id.
        back(MENU_ID_PAUSED);
        assertArrayEquals(new String[] {"Resume", "Map", "Settings", "Main menu"}, labels());
        select(TEXT_MENU_SETTINGS, MENU_ID_SETTINGS);
        back(MENU_ID_PAUSED);
        // Returning from Settings puts the cursor back on Settings, row 2, not on row 0.
        assertEquals(2, engine.menuCursor);
        select(TEXT_MENU_RESUME);
        screen(STATE_GAME);
    }

    @Test
    public void settingsSwitchVibrationAndMusic() {
        startToMenu();
        // The shadows of the system vibrator and of the engine's SoundPool show vibrations and
        // played files without a device.
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        ShadowSoundPool pool = shadowOf(engine.soundPool);
        // Clip 0, the theme that MakeData.sounds writes first, is expected to be played from the
        // cache folder as s0.wav.
        String theme = new File(main.getCacheDir(), "s0.wav").getPath();
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_SETTINGS, MENU_ID_SETTINGS);
        // Each label shows the current setting, and selecting it toggles the setting and flips the
        // label.
        assertArrayEquals(new String[] {"Sound on", "Vibration on"}, labels());
        select(TEXT_MENU_VIBRATION_ON);
        waitFor(() -> "Vibration off".equals(engine.getMenuItem(1)), 5000);
        // Switching vibration off must not vibrate.
        assertFalse(shadowOf(vibrator).isVibrating());
        select(TEXT_MENU_VIBRATION_OFF);
        waitFor(() -> shadowOf(vibrator).isVibrating(), 5000);
        // Switching it back on gives a single 100 ms vibration as feedback.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        // sound off, then on: the music starts again
        select(TEXT_MENU_SOUND_ON);
        waitFor(() -> "Sound off".equals(engine.getMenuItem(0)), 5000);
        // Earlier playbacks are cleared so that only what switching sound back on plays is
        // counted.
        pool.clearPlayed();
        select(TEXT_MENU_SOUND_OFF);
        waitFor(() -> pool.wasPathPlayed(theme), 5000);
        // off again: the main menu, which starts its music anew, stays silent
        select(TEXT_MENU_SOUND_ON);
        waitFor(() -> "Sound off".equals(engine.getMenuItem(0)), 5000);
        back(MENU_ID_OPTIONS);
        back(MENU_ID_MAIN);
        // Exit, then No, reopens the main menu, which starts its music again. With sound off,
        // nothing may play in the next 300 ms.
        select(TEXT_MENU_EXIT, MENU_ID_EXIT);
        pool.clearPlayed();
        select(TEXT_MENU_NO, MENU_ID_MAIN);
        pass(300);
        assertFalse(pool.wasPathPlayed(theme));
    }

    @Test
    public void languageMenuSwitchesTheTextsAtOnce() throws Exception {
        startToMenu();
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_LANGUAGE, MENU_ID_LANGUAGE);
        assertArrayEquals(new String[] {"English", "Deutsch"}, labels());
        // Row 1, Deutsch, returns to Options at once, and its labels are already German.
        row(1);
        menu(MENU_ID_OPTIONS);
        assertArrayEquals(new String[] {"Einstellungen", "Sprache", "Zurücksetzen", "Mitwirkende"}, labels());
        assertEquals(1, savedLang());
        // The main menu rebuilt after going back is German too.
        back(MENU_ID_MAIN);
        assertEquals("Spielen", engine.getMenuItem(0));
    }

    @Test
    public void resetAsksThenClearsTheProgress() throws Exception {
        saveRecord(atCheckpoint(5000), 100, true, 0);
        startToMenu();
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_RESET, MENU_ID_RESET);
        // No returns to Options with the cursor on Reset, row 2, and leaves the score alone.
        select(TEXT_MENU_NO, MENU_ID_OPTIONS);
        assertEquals(2, engine.menuCursor);
        assertEquals(5000, engine.gameRecord.score);
        select(TEXT_MENU_RESET, MENU_ID_RESET);
        // Yes goes to the main menu and clears both the live record and the saved copy, so both
        // are back to first play with no score.
        select(TEXT_MENU_YES, MENU_ID_MAIN);
        assertEquals(0, engine.gameRecord.score);
        assertTrue(engine.gameRecord.firstPlay);
        assertEquals(0, engine.gameSaved.score);
        assertTrue(engine.gameSaved.firstPlay);
    }

    @Test
    public void exitAsksThenWritesTheRecordAndQuits() {
        startToMenu();
        select(TEXT_MENU_EXIT, MENU_ID_EXIT);
        select(TEXT_MENU_NO, MENU_ID_MAIN);
        // Answering No keeps the engine running.
        assertTrue(Engine.running);
        // The record file is deleted first, so only the write made on exit can bring it back.
        File record = new File(main.getFilesDir(), "rms0");
        assertTrue(record.delete());
        select(TEXT_MENU_EXIT, MENU_ID_EXIT);
        select(TEXT_MENU_YES);
        waitFor(() -> !gameThreadAlive(), 10000);
        assertFalse(Engine.running);
        // The file must come back at exactly this length.
        assertEquals(163, record.length());
    }

    @Test
    public void textScreensShowVersionScrollAndGoBack() {
        startToMenu();
        select(TEXT_MENU_ABOUT);
        screen(STATE_TEXT);
        // The About text has %version% from MakeData's help strings replaced.
        assertTrue(engine.textHelp[TEXT_HELP_ABOUT].contains("Version 1.0.0"));
        drag();
        // A 100-pixel drag leaves the scroll at 0, since About fits in its box.
        assertEquals(0, engine.textGetScrollY());      // it fits its box
        back(MENU_ID_MAIN);
        // Back returns with the cursor on About, row 4. The same rule puts it on Help (2) and on
        // Credits (3) in Options below.
        assertEquals(4, engine.menuCursor);
        select(TEXT_MENU_HELP);
        screen(STATE_TEXT);
        assertEquals(TEXT_HELP_INSTRUCTIONS, engine.textAreaId);
        drag();
        // The help text is taller than its box, so the same drag scrolls it.
        waitFor(() -> engine.textGetScrollY() > 0, 5000);
        back(MENU_ID_MAIN);
        assertEquals(2, engine.menuCursor);
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_CREDITS);
        screen(STATE_TEXT);
        assertEquals(TEXT_HELP_CREDITS, engine.textAreaId);
        back(MENU_ID_OPTIONS);
        assertEquals(3, engine.menuCursor);
    }

    @Test
    public void awardsArrowsBrowseAndLockedOnesShowTheirTask() throws Exception {
        // 12500 points is the first award's threshold in the misc texts, so award 0 is unlocked
        // and the next one is not.
        saveRecord(atCheckpoint(12500), 100, true, 0);
        startToMenu();
        select(TEXT_MENU_AWARDS);
        screen(STATE_AWARDS);
        assertEquals(0, engine.award);
        assertFalse(engine.isAwardLocked);
        // The colour at the award picture's centre while award 0 is shown.
        int unlocked = pixel(160, 211);
        // Left on the first award stays at 0.
        key(KEYCODE_DPAD_LEFT);
        assertEquals(0, engine.award);
        // The right arrow sits at (295, 211) and the left one at (25, 211).
        tap(295, 211);
        assertEquals(1, engine.award);
        // a locked award: its silhouette, "???" and the task
        assertTrue(engine.isAwardLocked);
        waitFor(() -> pixel(160, 211) != unlocked, 5000);
        // Masking with 0xE0E0E0 leaves 0 only if each colour channel is below 0x20, so the picture
        // is near black.
        assertEquals(0, pixel(160, 211) & 0xE0E0E0);   // a dark silhouette
        assertEquals("???", engine.textMisc[TEXT_MISC_UNKNOWN]);
        key(KEYCODE_DPAD_RIGHT);
        key(KEYCODE_DPAD_RIGHT);
        assertEquals(3, engine.award);
        // There are four awards, 0 to 3, and right on the last one stays at 3.
        key(KEYCODE_DPAD_RIGHT);
        assertEquals(3, engine.award);
        tap(25, 211);
        assertEquals(2, engine.award);
        back(MENU_ID_MAIN);
        // Back returns with the cursor on Awards, row 1.
        assertEquals(1, engine.menuCursor);
    }

    @Test
    public void mapShowsWhatWasFoundAndScrolls() throws Exception {
        GameRecord record = atCheckpoint(0);
        // With one map piece collected, the zone-0 rooms show on the map. Device 0 is marked
        // destroyed before play.
        record.mapsCollected = 1;      // the map piece of zone 0
        record.deviceDestroyed(0);
        play(record);
        back(MENU_ID_PAUSED);
        select(TEXT_MENU_MAP);
        screen(STATE_MAP);
        // the start room (1,0) is the map's bottom row; rooms are 72 x 108 with a 1 pixel gap
        int x = 12 + 73 - engine.mapX;
        int y = 12 + 8 * 109 + engine.font.cellHeight + 8 - engine.mapY;
        Bitmap map = screen();
        Set<Integer> ground = Set.of(-13219261, -12231082);      // zone 0's room and terrain colours
        assertTrue(ground.contains(map.getPixel(x + 2 * 6 + 3, y + 14 * 6 + 3)));     // device 0: destroyed
        // Device 1, at tile (9, 4), still shows its icon instead of the ground.
        assertFalse(ground.contains(map.getPixel(x + 9 * 6 + 3, y + 4 * 6 + 3)));     // device 1
        // Room (1,2) is two map rows up, 2 x 109 = 218 pixels, and its checkpoint is at tile (5,
        // 15).
        assertFalse(ground.contains(map.getPixel(x + 5 * 6 + 3, y - 218 + 15 * 6 + 3)));  // checkpoint of (1,2)
        // Room (1,3) is three rows up, 327 pixels. Its zone has no map piece yet, so it shows the
        // unfound colour.
        assertEquals(0xFF222222, map.getPixel(x + 36, y - 327 + 100));         // (1,3): not found
        // The map opens scrolled to its bottom, where the start room is, and scrolling down stays
        // clamped there.
        assertEquals(engine.mapMaxY, engine.mapY);
        key(KEYCODE_DPAD_DOWN);
        assertEquals(engine.mapMaxY, engine.mapY);
        key(KEYCODE_DPAD_UP);
        int up = engine.mapY;
        assertTrue(up < engine.mapMaxY);
        drag();
        // A 100-pixel drag downwards moves mapY up by exactly 100.
        assertEquals(up - 100, engine.mapY);
        back(MENU_ID_PAUSED);
        assertEquals(1, engine.menuCursor);
    }

    @Test
    public void backgroundShowsPausedUntilATouchReturns() throws Exception {
        saveRecord(atCheckpoint(0), 100, true, 0);
        startToMenu();
        // Pausing the activity puts the UI into state 93.
        controller.pause();
        waitFor(() -> UI.state == 93, 5000);
        controller.resume();
        // Resuming alone does not leave state 93; the screen stays black with light text in a band
        // 16 pixels either side of y = 235.
        pass(300);
        assertEquals(93, UI.state);
        assertEquals(BLACK, pixel(5, 5));
        assertTrue(lightPixels(screen(), 235 - 16, 235 + 16) > 0);
        // A key from the menu returns to the main menu.
        key(KEYCODE_0);
        menu(MENU_ID_MAIN);
        // in game it comes back to the pause menu
        select(TEXT_MENU_PLAY);
        screen(STATE_GAME);
        controller.pause();
        waitFor(() -> UI.state == 93, 5000);
        controller.resume();
        // In a game the touch leads to the pause menu instead of back into play.
        tap(160, 200);
        menu(MENU_ID_PAUSED);
    }

    @Test
    public void landscapeShowsTheRotatePromptUntilTurnedBack() {
        startToMenu();
        int corner = pixel(5, 5);
        // Switching the configuration to landscape makes the screen 470 pixels wide, with the
        // rotate box in the corner and its light prompt text in rows 150 to 169.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        waitFor(() -> pixel(5, 5) == BOX, 5000);
        pass(500);
        Bitmap rotated = screen();
        assertEquals(470, rotated.getWidth());
        assertEquals(BOX, rotated.getPixel(5, 5));
        assertTrue(lightPixels(rotated, 150, 170) > 0);
        // The menu state itself does not change; only the box is drawn over it.
        assertEquals(STATE_MENU, UI.state);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        // Back in portrait, the corner goes back to its earlier colour.
        waitFor(() -> pixel(5, 5) == corner, 5000);
        assertEquals(STATE_MENU, UI.state);
    }

    @Test
    public void shareButtonOpensTheShareSheet() {
        startToMenu();
        // The share button is on the main menu at (96, 94).
        tap(96, 94);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The started activity is a chooser that wraps a plain-text ACTION_SEND with non-empty
        // text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
    }

    @Test
    public void debugMenuOnlyAfterUnlockWithClampedCheats() {
        startToMenu();
        // the cheat code does nothing while UI.CHEATS is false
        key(KEYCODE_3);
        key(KEYCODE_3);
        key(KEYCODE_1);
        pass(300);
        // The menu still has six items, so no Debug entry was added.
        assertEquals(6, engine.menuSize);
        // what event 20 does, then the main menu is opened again
        engine.hasCheats = true;
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        back(MENU_ID_MAIN);
        assertEquals("Debug", engine.getMenuItem(5));
        select(TEXT_MENU_DEBUG, MENU_ID_DEBUG);
        assertArrayEquals(new String[] {"Sound test: 0", "Invulnerable: No", "Autosave: No", "All forms: No",
            "All awards: No", "Whole map: No", "Skip to: 0"}, labels());
        // Pressing right one time more than CHEATS_MAX_SELECT shows that the sound value stops at
        // CHEATS_MAX_SELECT - 1.
        for (int i = 0; i <= CHEATS_MAX_SELECT[CHEAT_ID_SOUND]; i++) {
            key(KEYCODE_DPAD_RIGHT);
        }
        assertEquals("Sound test: " + (CHEATS_MAX_SELECT[CHEAT_ID_SOUND] - 1), engine.getMenuItem(0));
        key(KEYCODE_DPAD_DOWN);
        // Two presses of right still give Yes, and two of left give No, so yes/no entries clamp at
        // both ends.
        key(KEYCODE_DPAD_RIGHT);
        key(KEYCODE_DPAD_RIGHT);
        assertEquals("Invulnerable: Yes", engine.getMenuItem(1));
        key(KEYCODE_DPAD_LEFT);
        key(KEYCODE_DPAD_LEFT);
        assertEquals("Invulnerable: No", engine.getMenuItem(1));
        // the sound test plays the chosen clip
        select(TEXT_CHEAT_SOUND);
        // The sound test plays the clip with the index it shows, from the cache folder.
        String clip = new File(main.getCacheDir(), "s" + (CHEATS_MAX_SELECT[CHEAT_ID_SOUND] - 1) + ".wav").getPath();
        waitFor(() -> shadowOf(engine.soundPool).wasPathPlayed(clip), 5000);
        back(MENU_ID_MAIN);
    }

    @Test
    public void settingsAndCheckpointSurviveARestart() throws Exception {
        startToMenu();
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_SETTINGS, MENU_ID_SETTINGS);
        select(TEXT_MENU_SOUND_ON);
        waitFor(() -> "Sound off".equals(engine.getMenuItem(0)), 5000);
        select(TEXT_MENU_VIBRATION_ON);
        waitFor(() -> "Vibration off".equals(engine.getMenuItem(1)), 5000);
        back(MENU_ID_OPTIONS);
        back(MENU_ID_MAIN);
        select(TEXT_MENU_PLAY);
        screen(STATE_INTRO);
        tap(295, 444);
        screen(STATE_GAME);
        // walk up and left to the start room's checkpoint
        hold(KEYCODE_DPAD_LEFT, true);
        hold(KEYCODE_DPAD_UP, true);
        // gameSaved.firstPlay turns false once the checkpoint has saved, so the walk has reached
        // it.
        waitFor(() -> !engine.gameSaved.firstPlay, 10000);
        hold(KEYCODE_DPAD_LEFT, false);
        hold(KEYCODE_DPAD_UP, false);
        // Closing the activity and waiting for the game thread to end makes the next startToMenu a
        // fresh start that reads the saved file.
        controller.pause().stop().destroy();
        waitFor(() -> !gameThreadAlive(), 10000);

        startToMenu();
        // Sound off was kept, so the main menu's theme does not play.
        assertFalse(shadowOf(engine.soundPool).wasPathPlayed(new File(main.getCacheDir(), "s0.wav").getPath()));
        select(TEXT_MENU_OPTIONS, MENU_ID_OPTIONS);
        select(TEXT_MENU_SETTINGS, MENU_ID_SETTINGS);
        assertArrayEquals(new String[] {"Sound off", "Vibration off"}, labels());
        back(MENU_ID_OPTIONS);
        back(MENU_ID_MAIN);
        select(TEXT_MENU_PLAY);
        // The checkpoint was kept, so Play continues in room 0 without the intro.
        assertFalse(until(() -> UI.state == STATE_GAME && engine.isEnabled).contains(STATE_INTRO));
        assertEquals(-1, engine.gameRecord.roomDir);
        assertEquals(0, engine.roomId);
    }

    /** A record saved at the start room's checkpoint. */
    private static GameRecord atCheckpoint(int score) {
        // record.checkpoint() marks the start room's checkpoint as saved; the score is then set by
        // hand.
        GameRecord record = new GameRecord();
        record.checkpoint();
        record.score = score;
        return record;
    }

    /**
     * Saves the record, reaches the main menu and presses Play. A saved checkpoint makes that go
     * straight to the game.
     */
    private void play(GameRecord record) throws Exception {
        saveRecord(record, 100, true, 0);
        startToMenu();
        select(TEXT_MENU_PLAY);
        screen(STATE_GAME);
    }

    private void menu(int id) {
        // Along with the menu id, it waits for engine.isEnabled, so the next input reaches a menu
        // that has finished opening.
        waitFor(() -> UI.state == STATE_MENU && engine.menuId == id && engine.isEnabled, 20000);
    }

    private void screen(int state) {
        waitFor(() -> UI.state == state && engine.isEnabled, 20000);
    }

    /** Waits for the condition and gives the states seen on the way. */
    private Set<Integer> until(java.util.function.BooleanSupplier condition) {
        // The set fills on each poll, so it holds only states that lasted until a poll.
        Set<Integer> seen = new HashSet<>();
        waitFor(() -> {
            seen.add(UI.state);
            return condition.getAsBoolean();
        }, 20000);
        return seen;
    }

    private String[] labels() {
        // Reads the current menu's labels in row order, in the current language.
        String[] labels = new String[engine.menuSize];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = engine.getMenuItem(i);
        }
        return labels;
    }

    /** The middle of a menu row: rows are 34 pixels apart around the menu's centre. */
    private int rowY(int row) {
        // With 6 items, row 0 is at 137 and row 5 at 307. With 4 items, row 0 is at 171 and row 3
        // at 273.
        return 239 - 17 * engine.menuSize + 34 * row;
    }

    private void row(int row) {
        tap(226, rowY(row));
    }

    private void select(int textId, int menuId) {
        select(textId);
        menu(menuId);
    }

    private void select(int textId) {
        // Waits for any menu first, since the caller may have just left a screen.
        waitFor(() -> UI.state == STATE_MENU && engine.isEnabled, 20000);
        for (int i = 0; i < engine.menuSize; i++) {
            // menuItems holds text ids, so the same call works in any language.
            if (engine.menuItems[i] == textId) {
                row(i);
                return;
            }
        }
        // The error names both ids so that a missing item can be traced.
        throw new AssertionError("no item " + textId + " in menu " + engine.menuId);
    }

    /** The right softkey: back, pause or skip. */
    private void back() {
        // (295, 444) is the right softkey's position on the portrait screen.
        tap(295, 444);
    }

    private void back(int menuId) {
        back();
        menu(menuId);
    }

    /** A finger drawn 100 pixels down the screen. */
    private void drag() {
        touch(ACTION_DOWN, 160, 150);
        touch(ACTION_MOVE, 160, 250);
        touch(ACTION_UP, 160, 250);
    }

    private void hold(int code, boolean down) {
        // Sends only the down or only the up event, so a key can be held across waits.
        main.dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
    }

    private int pixel(int x, int y) {
        // Takes a fresh screen bitmap on each call.
        return screen().getPixel(x, y);
    }

    /** The story's text band at the top of the intro. */
    private int[] storyBand() {
        int[] band = new int[320 * 40];
        // Copies the top 320 x 40 pixels row by row, with a stride of 320.
        screen().getPixels(band, 0, 320, 0, 0, 320, 40);
        return band;
    }

    private static int lightPixels(Bitmap b, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // In an ARGB pixel the low byte is blue, so a pixel counts as light when its blue
                // channel is above 0xC0.
                n += (b.getPixel(x, y) & 0xFF) > 0xC0 ? 1 : 0;
            }
        }
        return n;
    }

    private int savedLang() throws Exception {
        byte[] data = Files.readAllBytes(new File(main.getFilesDir(), "rms0").toPath());
        // Reads the big-endian int that ends one byte before the end of the file. For a 163-byte
        // file that is bytes 158 to 161.
        return java.nio.ByteBuffer.wrap(data).getInt(data.length - 5);
    }

    private static boolean gameThreadAlive() {
        // Looks for any GameThread still alive among all the live threads.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof GameThread && t.isAlive());
    }
}
