package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Play in the rooms. A saved record puts the hero in the room where a test plays, keys and
 * touches play it, and each test reads what the player sees and hears.
 */
public class GameplayTest extends GameTest {

    private static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
            LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT,
            FIRE = KeyEvent.KEYCODE_DPAD_CENTER, OMNITRIX = KeyEvent.KEYCODE_0;
    // the placeholder art's colours: forms 0-3, monsters, a machine's map icon, a boss bar pip
    private static final int BLUE = 0xff3070e0, ORANGE = 0xffe08020, TEAL = 0xff20b0b0, MAGENTA = 0xffc040c0,
            BUG = 0xff40a040, HOG = 0xff906030, SQUID = 0xfff070a0, BEHEMOTH = 0xff901818, ICON = 0xffe02020,
            PIP = 0xffa040e0;

    @Test
    public void heroWalksByKeysAndJoystickAndStopsAtWallsAndEdges() throws Exception {
        play(record(1, 0, -1, 0));
        hold(KeyEvent.KEYCODE_6, () -> Actor.hero.x >= 450);
        holdUntilStill(DOWN);
        // the bottom edge, with no room beyond it
        assertEquals(853, Actor.hero.y);
        assertEquals(0, engine.roomId);
        holdUntilStill(LEFT);
        // the wall beside the opening
        assertEquals(396, Actor.hero.x);

        int y = Actor.hero.y;
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 240);
        waitFor(() -> Actor.hero.y < y - 40, 10000);
        assertTrue("knob under the finger", white(screen().getPixel(100, 240)));
        touch(MotionEvent.ACTION_UP, 100, 240);
        int stopped = Actor.hero.y;
        pass(500);
        assertEquals(stopped, Actor.hero.y);
        assertTrue("no knob once let go", !white(screen().getPixel(100, 240)));
    }

    @Test
    public void fireShootsThreeShotsHoldingRepeatsAndCannonboltSlams() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        r.aliensUnlocked = 3;
        play(r);
        walkTo(300, 694);
        hold(LEFT, () -> Actor.hero.dir == Actor.DIR_WEST);
        key(FIRE);
        // the middle shot hits the machine to the west
        waitFor(() -> sfx(4) == 1, 5000);
        assertEquals(3, sfx(6));

        hold(DOWN, () -> Actor.hero.dir == Actor.DIR_SOUTH);
        touch(MotionEvent.ACTION_DOWN, 250, 200);
        waitFor(() -> sfx(6) >= 12, 10000);
        touch(MotionEvent.ACTION_UP, 250, 200);
        pass(1500);
        int shots = sfx(6);

        key(OMNITRIX);
        waitFor(() -> Actor.hero.type == Actor.TYPE_CANNONBOLT && UI.state == UI.STATE_GAME, 10000);
        walkTo(200, 694);
        holdUntilStill(LEFT);
        key(FIRE);
        waitFor(() -> engine.room.viewShakes > 0, 3000);
        // the slam finishes the machine the shot had hit, and fires nothing
        waitFor(() -> engine.gameRecord.isDeviceDestroyed(0), 5000);
        assertEquals(shots, sfx(6));
    }

    @Test
    public void omnitrixCyclesTheUnlockedFormsAndSkipsALockedOne() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        r.aliensUnlocked = 0b1011;
        r.alien = 1;
        play(r);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, OMNITRIX));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, OMNITRIX));
        waitFor(() -> UI.state == UI.STATE_TRANSFORM, 3000);
        // form 2 is locked: the choice goes from 1 to 3, and on to 0
        assertEquals(3, engine.gameRecord.alien);
        key(OMNITRIX);
        assertEquals(0, engine.gameRecord.alien);
        waitFor(() -> UI.state == UI.STATE_GAME && Actor.hero.type == 0 && sfx(3) == 1, 5000);

        // the omnitrix button
        tap(224, 444);
        waitFor(() -> UI.state == UI.STATE_GAME && Actor.hero.type == 1 && sfx(3) == 2, 5000);
        pass(1500);
        assertEquals(ORANGE, screen().getPixel(27, 32));
    }

    @Test
    public void eachFormUsesItsSpecialWhereTheBubbleShows() throws Exception {
        // the cracked wall: Shocksquatch only attacks it, Cannonbolt rolls through
        GameRecord r = record(1, 4, 0, 360);
        r.aliensUnlocked = 3;
        r.life = 3;
        r.lifeMax = 4;
        play(r);
        walkTo(360, 400);
        walkTo(456, 400);
        bubbleAfter(ORANGE, () -> holdUntilStill(UP));
        assertEquals(346, Actor.hero.y);
        int shots = sfx(6);
        key(FIRE);
        waitFor(() -> sfx(6) == shots + 3, 3000);
        pass(1000);
        assertEquals(346, Actor.hero.y);
        key(OMNITRIX);
        waitFor(() -> Actor.hero.type == 1 && UI.state == UI.STATE_GAME, 10000);
        hold(UP, () -> Actor.hero.dir == Actor.DIR_NORTH);
        key(FIRE);
        waitFor(() -> Actor.hero.y < 288, 5000);
        pass(1500);
        // behind it, the health up
        walkTo(456, 166);
        waitFor(() -> engine.gameRecord.lifeMax == 5 && engine.gameRecord.life == 5, 5000);
        message(engine.textMisc[25]);
        // the wall is floor now
        holdUntilStill(DOWN);
        assertTrue(Actor.hero.y > 400);

        // Feedback hacks the console, whose flag opens the gate to the north-east
        r = record(1, 2, 1, 160);
        r.aliensUnlocked = 0b101;
        r.alien = 2;
        play(r);
        walkTo(160, 100);
        walkTo(60, 100);
        walkTo(60, 270);
        walkTo(118, 270);
        bubbleAfter(TEAL, () -> holdUntilStill(UP));
        key(FIRE);
        waitFor(() -> engine.gameRecord.checkFlag(1, 2), 5000);
        pass(1000);
        walkTo(118, 300);
        walkTo(504, 300);
        holdUntilStill(UP);
        assertTrue(Actor.hero.y < 240);

        // Bloxx bridges the hole to the west chamber
        r = record(2, 6, 1, 250);
        r.aliensUnlocked = 0b1001;
        r.alien = 3;
        play(r);
        walkTo(250, 264);
        bubbleAfter(MAGENTA, () -> holdUntilStill(LEFT));
        assertEquals(204, Actor.hero.x);
        key(FIRE);
        pass(1500);
        holdUntilStill(LEFT);
        assertTrue(Actor.hero.x < 144);
    }

    @Test
    public void eachPickupTypeGivesItsReward() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        r.life = 2;
        play(r);
        walkTo(300, 550);
        assertEquals(3, talk());
        assertEquals(0b11, engine.gameRecord.aliensUnlocked);
        walkTo(502, 550);
        waitFor(() -> engine.gameRecord.score == 100, 3000);
        walkTo(502, 490);
        int life = engine.gameRecord.life;
        walkTo(502, 454);
        waitFor(() -> engine.gameRecord.life == life + 3, 3000);
        walkTo(502, 310);
        walkTo(118, 310);
        waitFor(() -> engine.gameRecord.isMapCollected(0), 3000);
        message(engine.textMisc[26]);
        walkTo(300, 310);
        hold(UP, () -> engine.roomId == 1);
        entered();
        walkTo(166, 598);
        assertEquals(5, talk());
        walkTo(166, 118);
        walkTo(118, 118);
        assertEquals(4, talk());
        assertEquals(0b1111, engine.gameRecord.aliensUnlocked);
        // the key
        walkTo(502, 118);
        walkTo(502, 454);
        assertEquals(6, talk());
        assertEquals(7, sfx(0));
    }

    @Test
    public void destroyingTheLastMachineScoresClearsItsMapIconAndTalks() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        r.devicesDestroyed = (1 << 25) - 2;
        play(r);
        assertTrue(mapIcons() > 50);
        walkTo(300, 694);
        hold(LEFT, () -> Actor.hero.dir == Actor.DIR_WEST);
        key(FIRE);
        pass(1000);
        key(FIRE);
        waitFor(() -> engine.gameRecord.isDeviceDestroyed(0), 5000);
        assertEquals(1000, engine.gameRecord.score);
        // six bursts
        waitFor(() -> sfx(2) == 6, 3000);
        assertEquals(14, talk());
        assertEquals(0, mapIcons());
    }

    @Test
    public void checkpointSavesTheGameWithFullHealth() throws Exception {
        GameRecord r = record(1, 0, 0, 476);
        r.life = 2;
        r.lifeMax = 4;
        play(r);
        assertEquals(0, engine.gameSaved.roomDir);
        walkTo(476, 766);
        walkTo(360, 766);
        message(engine.textMisc[22]);
        assertEquals(-1, engine.gameSaved.roomDir);
        assertEquals(4, engine.gameSaved.life);
        assertEquals(2, engine.gameRecord.life);
    }

    @Test
    public void deathRestartsAtTheLastCheckpoint() throws Exception {
        GameRecord r = record(1, 3, 0, 320);
        r.life = 2;
        r.lifeMax = 4;
        play(r);
        walkTo(320, 790);
        waitFor(() -> engine.gameSaved.roomDir == -1, 3000);
        walkTo(454, 790);
        // with the pause menu open, the room's actors fill every free slot: the bursts find none
        tap(295, 444);
        waitFor(() -> UI.state == UI.STATE_MENU && engine.isEnabled, 5000);
        for (Actor a; (a = Actor.addActor(Actor.TYPE_MARKER)) != null; ) {
            a.setLocation(0, 0);
        }
        pass(700);
        key(FIRE);
        entered();
        walkTo(454, 694);
        // the mine goes off under the hero
        waitFor(() -> engine.gameRecord.life == 0, 5000);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        waitFor(() -> sound(4) == 1, 5000);
        waitFor(() -> engine.gameRecord.life == 4 && UI.state == UI.STATE_GAME && engine.isEnabled, 10000);
        assertTrue(ShadowLog.getLogsForTag("UtilsAndroid").stream().anyMatch(l -> l.msg.equals("interstitial")));
        assertEquals(310, Actor.hero.x);
        assertEquals(766, Actor.hero.y);
    }

    @Test
    public void walkingOffAnOpenEdgeEntersTheNextRoomWithItsZoneMusic() throws Exception {
        play(record(1, 3, -1, 0));
        assertEquals(1, sound(2));
        hold(DOWN, () -> engine.roomId == 2);
        entered();
        waitFor(() -> sound(1) == 1, 5000);
        assertEquals(1, engine.gameRecord.roomX);
        assertEquals(2, engine.gameRecord.roomY);
        assertEquals(310, Actor.hero.x);
        assertTrue(Actor.hero.y < 100);
    }

    @Test
    public void enemiesAndHazardsActWithTheirOwnEntries() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        // the alien coins on the way are taken, and the line that calls a Hog in is crossed
        r.roomFlags[0] = 1 << 1;
        r.roomFlags[1] = 1 << 2;
        r.roomFlags[2] = 1 << 2;
        play(r);
        // each monster fires its own volley: Bug 1 shot, Hog 2, Squid 1, Behemoth 3
        walkTo(214, 580);
        assertEquals(1, volley(BUG));
        walkTo(300, 580);
        hold(UP, () -> engine.roomId == 1);
        entered();
        walkTo(166, 850);
        walkTo(166, 390);
        assertEquals(2, volley(HOG));
        // the mine goes off under the hero
        walkTo(166, 742);
        int life = engine.gameRecord.life, bursts = sfx(2);
        walkTo(130, 742);
        waitFor(() -> sfx(2) == bursts + 6, 5000);
        assertTrue(engine.gameRecord.life <= life - 2);
        walkTo(300, 742);
        hold(UP, () -> engine.roomId == 2);
        entered();
        // the turret fires four shots at once
        int shots = sfx(6);
        walkTo(320, 790);
        waitFor(() -> sfx(6) > shots, 10000);
        pass(300);
        int burst = sfx(6) - shots;
        assertEquals(4, burst);
        // the orb runs into the hero standing in its row and pushes it out
        walkTo(350, 790);
        walkTo(350, 598);
        int x = Actor.hero.x, y = Actor.hero.y, hit = engine.gameRecord.life;
        waitFor(() -> engine.gameRecord.life < hit, 25000);
        assertTrue(Actor.hero.x != x || Actor.hero.y != y);
        walkTo(350, 532);
        walkTo(160, 532);
        assertEquals(1, volley(SQUID));
        // the blinking fence shocks the hero standing in it and throws it back
        walkTo(384, Actor.hero.y);
        walkTo(384, 200);
        int shock = engine.gameRecord.life, impacts = sfx(4);
        hold(UP, () -> Actor.hero.y < 186);
        waitFor(() -> engine.gameRecord.life < shock, 5000);
        assertEquals(impacts, sfx(4));
        pass(300);
        // out of the fence's reach again
        assertTrue(Actor.hero.y >= 184);

        play(record(2, 6, 1, 406));
        walkTo(406, 185);
        assertEquals(3, volley(BEHEMOTH));
    }

    @Test
    public void switchesSetFlagsThatWakeDoorsOpenGatesAndTalkOnce() throws Exception {
        play(record(1, 1, 0, 406));
        // the pad wakes the door; once its three Bugs are gone, the gate opens
        walkTo(406, 630);
        waitFor(() -> engine.gameRecord.checkFlag(4, 1), 3000);
        hold(UP, () -> Actor.hero.dir == Actor.DIR_NORTH);
        touch(MotionEvent.ACTION_DOWN, 250, 200);
        waitFor(() -> engine.gameRecord.checkFlag(5, 1), 30000);
        touch(MotionEvent.ACTION_UP, 250, 200);
        walkTo(406, 560);
        walkTo(504, 560);
        holdUntilStill(DOWN);
        assertTrue(Actor.hero.y > 660);
        // the talk line speaks once
        walkTo(504, 560);
        walkTo(250, 560);
        walkTo(250, 358);
        walkTo(370, 358);
        assertEquals(2, talk());
        walkTo(250, 358);
        pass(500);
        assertEquals(UI.STATE_GAME, UI.state);
        // next door, a line across x turns a fence off and a line across y calls a Hog in
        walkTo(300, 358);
        hold(UP, () -> engine.roomId == 2);
        entered();
        walkTo(300, 646);
        walkTo(420, 646);
        waitFor(() -> engine.gameRecord.checkFlag(3, 2), 3000);
        walkTo(300, 646);
        walkTo(300, 500);
        waitFor(() -> engine.gameRecord.checkFlag(2, 2) && sfx(5) == 1, 3000);
    }

    @Test
    public void bossFightEndsWithTheOutroAndTheMainMenu() throws Exception {
        GameRecord r = record(3, 7, 2, 700);
        r.aliensUnlocked = 3;
        play(r);
        walkTo(96, 700);
        walkTo(96, 560);
        assertEquals(16, talk());
        assertTrue(Actor.isBossFight);
        int pips = pixels(PIP, false);
        assertTrue(pips > 0);
        // shots do not hurt the boss
        walkTo(310, 320);
        hold(UP, () -> Actor.hero.dir == Actor.DIR_NORTH);
        key(FIRE);
        pass(1500);
        assertEquals(2, Actor.boss.hp);
        key(OMNITRIX);
        waitFor(() -> Actor.hero.type == 1 && UI.state == UI.STATE_GAME, 10000);
        slamBoss();
        assertTrue(pixels(PIP, false) < pips);
        slamBoss();
        waitFor(() -> UI.state == UI.STATE_OUTRO, 15000);
        assertEquals(17, engine.talkScene);
        for (int i = 0; i < 40 && UI.state == UI.STATE_OUTRO; i++) {
            key(FIRE);
        }
        waitFor(() -> UI.state == UI.STATE_MENU && engine.menuId == UI.MENU_ID_MAIN, 5000);
    }

    @Test
    public void scoreReachingAnAwardShowsItAndItsEffectsApply() throws Exception {
        GameRecord r = record(1, 0, -1, 0);
        r.score = 69900;
        r.life = 2;
        r.aliensUnlocked = 3;
        r.roomFlags[0] = 1 << 1;
        play(r);
        walkTo(300, 550);
        walkTo(502, 550);
        message(engine.textMisc[24].replace("%award%", engine.textMisc[17]));
        // the fourth award doubles a health restore
        walkTo(502, 490);
        int life = engine.gameRecord.life;
        walkTo(502, 454);
        waitFor(() -> engine.gameRecord.life == life + 6, 3000);
        // and an awarded Cannonbolt breaks a machine with one slam
        key(OMNITRIX);
        waitFor(() -> Actor.hero.type == 1 && UI.state == UI.STATE_GAME, 10000);
        walkTo(454, 300);
        holdUntilStill(UP);
        key(FIRE);
        waitFor(() -> engine.gameRecord.isDeviceDestroyed(1), 3000);
        assertEquals(71000, engine.gameRecord.score);
    }

    // ---- helpers

    /** A saved game in map cell (x, y): dir -1 starts at its checkpoint, 0-3 enters by an edge at pos. */
    private static GameRecord record(int x, int y, int dir, int pos) {
        GameRecord r = new GameRecord();
        r.firstPlay = false;
        r.setRoom(x, y, dir, pos);
        r.life = r.lifeMax = 12;
        return r;
    }

    /** Starts the app on the record (stopping one already running) and plays it from the main menu. */
    private void play(GameRecord r) throws Exception {
        if (main != null) {
            stopGame();
        }
        saveRecord(r, 100, true, 0);
        startToMenu();
        tap(230, 133);
        entered();
    }

    /** Waits until the hero has walked into the room and play goes on. */
    private void entered() {
        waitFor(() -> UI.state == UI.STATE_GAME && engine.isEnabled && !engine.inTransition(), 10000);
        pass(800);
    }

    private void hold(int code, BooleanSupplier until) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        waitFor(until, 20000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        pass(150);
    }

    /** Holds the key until the hero has not moved for half a second. */
    private void holdUntilStill(int code) {
        int[] last = {-1, -1};
        long[] since = {0};
        hold(code, () -> {
            if (Actor.hero.x != last[0] || Actor.hero.y != last[1]) {
                last[0] = Actor.hero.x;
                last[1] = Actor.hero.y;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
    }

    /** Walks along x, then along y, to within a step of (x, y); stops early when play stops. */
    private void walkTo(int x, int y) {
        if (Math.abs(Actor.hero.x - x) > 3) {
            int sign = Integer.signum(x - Actor.hero.x);
            hold(sign > 0 ? RIGHT : LEFT, () -> (x - Actor.hero.x) * sign <= 3 || UI.state != UI.STATE_GAME);
        }
        if (Math.abs(Actor.hero.y - y) > 3 && UI.state == UI.STATE_GAME) {
            int sign = Integer.signum(y - Actor.hero.y);
            hold(sign > 0 ? DOWN : UP, () -> (y - Actor.hero.y) * sign <= 3 || UI.state != UI.STATE_GAME);
        }
    }

    /** Waits for a dialogue, reads it to the end with FIRE and returns its scene. */
    private int talk() {
        waitFor(() -> UI.state == UI.STATE_TALKING, 5000);
        int scene = engine.talkScene;
        for (int i = 0; i < 40 && UI.state == UI.STATE_TALKING; i++) {
            key(FIRE);
        }
        waitFor(() -> UI.state == UI.STATE_GAME && engine.isEnabled, 5000);
        return scene;
    }

    /** Waits until the message bar shows this text. */
    private void message(String text) {
        waitFor(() -> engine.msgBar > 0 && engine.msgLength == engine.font.stringWidth(text), 5000);
    }

    /** The hint bubble (a disc in its form's colour) shows once the move has put the hero at its spot. */
    private void bubbleAfter(int argb, Runnable move) {
        int before = pixels(argb, true);
        move.run();
        waitFor(() -> pixels(argb, true) > before + 200, 3000);
    }

    /** Opens the map from the pause menu, counts the machine icons' pixels and goes back to play. */
    private int mapIcons() {
        tap(295, 444);
        waitFor(() -> UI.state == UI.STATE_MENU && engine.menuId == UI.MENU_ID_PAUSED && engine.isEnabled, 5000);
        key(DOWN);
        // a choice waits until the cursor has slid into place
        pass(700);
        key(FIRE);
        waitFor(() -> UI.state == UI.STATE_MAP && engine.isEnabled, 5000);
        int n = pixels(ICON, false);
        tap(295, 444);
        waitFor(() -> UI.state == UI.STATE_MENU && engine.isEnabled, 5000);
        key(UP);
        pass(700);
        key(FIRE);
        entered();
        return n;
    }

    /**
     * Lines the hero up with the monster of this colour as the player sees it, 50 to 100 away on
     * the side it is on, until it fires; then counts that volley's shots while the hero holds fire.
     */
    private int volley(int argb) {
        int before = sfx(6);
        long end = System.currentTimeMillis() + 30000;
        while (sfx(6) == before) {
            assertTrue("no volley", System.currentTimeMillis() < end);
            Bitmap shot = screen();
            int[] m = seen(shot, argb, true), h = seen(shot, BLUE, true);
            int code = 0;
            if (m[0] > 20 && h[0] > 20) {
                int dx = m[1] - h[1], dy = Math.abs(m[2] - h[2]), away = h[2] > m[2] ? DOWN : UP;
                code = Math.abs(dx) > 8 ? (dx > 0 ? RIGHT : LEFT) : dy < 50 ? away : dy > 100 ? UP + DOWN - away : 0;
            }
            if (code != 0) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                pass(70);
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
        }
        pass(1500);
        return sfx(6) - before;
    }

    /**
     * The boss vanishes once the hero comes within 60 below it, and a slam from below reaches 59:
     * Cannonbolt walks up under it and slams as it starts to vanish, until a slam lands.
     */
    private void slamBoss() {
        int hp = Actor.boss.hp;
        for (int i = 0; i < 10 && Actor.boss.hp == hp; i++) {
            walkTo(Actor.hero.x, 300);
            // hovering or aiming, not vanished
            waitFor(() -> Actor.boss.anim == 0 || Actor.boss.anim == 2 || Actor.boss.anim == 3, 10000);
            walkTo(Actor.boss.x, 300);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, UP));
            waitFor(() -> Actor.hero.y - Actor.boss.y < 60, 10000);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, FIRE));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, UP));
            pass(150);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, FIRE));
            pass(1500);
        }
        assertEquals(hp - 1, Actor.boss.hp);
    }

    /** How often effect i (0 pickup, 1 touched, 2 burst, 3 transform, 4 impact, 5 teleport, 6 shot) has played. */
    private int sfx(int i) {
        return sound(Main.midlet.res.NUM_SOUNDS + i);
    }

    private int sound(int i) {
        return shadowOf(engine.soundPool).getPathPlaybacks(new File(main.getCacheDir(), "s" + i + ".wav").getPath()).size();
    }

    /** How many pixels of this colour the screen shows; with play true, only between the status bar and the buttons. */
    private int pixels(int argb, boolean play) {
        return seen(screen(), argb, play)[0];
    }

    /** How many pixels of this colour the screen shows, and their centre. */
    private static int[] seen(Bitmap shot, int argb, boolean play) {
        int w = shot.getWidth(), top = play ? 70 : 0, h = play ? 350 : shot.getHeight(), n = 0, sx = 0, sy = 0;
        int[] px = new int[w * h];
        shot.getPixels(px, 0, w, 0, top, w, h);
        for (int i = 0; i < px.length; i++) {
            if (px[i] == argb) {
                n++;
                sx += i % w;
                sy += i / w;
            }
        }
        return new int[] {n, n == 0 ? 0 : sx / n, n == 0 ? 0 : sy / n};
    }

    private static boolean white(int argb) {
        return (argb >> 16 & 255) > 0xd0 && (argb >> 8 & 255) > 0xd0 && (argb & 255) > 0xd0;
    }
}
