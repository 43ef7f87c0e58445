/*
 * Drives the engine's helpers directly once the game is up: the byte-stream and zone readers, the
 * strings loader, text wrapping and scrolling, font drawing, sound, vibration and the record
 * store. Each test starts from the state set up by toLanguageMenu. Data files are created by
 * write() next to robolectric.properties, so the engine finds them through the same class-path
 * lookup it uses for its own data. Static game state these tests change, such as Zone.zone, is put
 * back before the test ends.
 */
package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The base's rules under the loading steps and the screens: streams, text layout, sound,
 * vibration and the saved record. They run while the first-run language menu holds loading still.
 */
public class CanvasTest extends GameTest {

    @Before
    public void toLanguageMenu() {
        start();
        // The 20000 is the waitFor limit. The test needs both the menu state and the
        // first-language menu id before it can start.
        waitFor(() -> UI.state == UI.STATE_MENU && engine.menuId == UI.MENU_ID_FIRST_LANGUAGE, 20000);
    }

    @Test
    public void streamWrittenInTheFormatReadsBackThroughZone() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The zone's image section is a blank 48 x 96 PNG, written as its byte length followed by
        // its bytes.
        Bitmap.createBitmap(48, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        out.writeInt(png.size());
        png.writeTo(out);
        // two tiles: tile 1 takes collision cell 1 mirrored, which turns its east wall west
        out.writeInt(4 + 6 * 2);
        out.writeInt(2);
        out.writeInt(0);
        out.writeInt(0x82828282);
        out.writeShort(0xA000);
        out.writeShort(0xA000);
        // The collision section holds a 4-byte count and 2 one-byte cells: cell 0 is 0 and cell 1
        // is 0x24.
        out.writeInt(4 + 2);
        out.writeInt(2);
        out.write(new byte[] {0, 0x24});
        // then the primitives rooms.bin uses: a signed byte, two sections to skip, a byte array
        out.writeByte(-3);
        // Each section to skip is a length followed by that many bytes, so skipResources(2) passes
        // over 4 + 2 and then 4 + 1 bytes.
        out.writeInt(2);
        out.write(new byte[] {9, 9});
        out.writeInt(1);
        out.write(new byte[] {9});
        // pullByteArrays(1) reads one length-prefixed array: the length 3, then the bytes {1, 2,
        // 3}.
        out.writeInt(3);
        out.write(new byte[] {1, 2, 3});
        write("canvas-test.bin", bytes.toByteArray());

        // The leading slash makes this a class-path name, matching where write() put the file.
        engine.createStream("/canvas-test.bin");
        Zone.loadZone(engine, 0);
        // Tile 1 uses cell 1 mirrored, so the stored 0x24 is expected back as 0x28.
        assertEquals(0x28, Zone.getCollide(1, 0));
        assertEquals(0, Zone.getCollide(0, 3));
        assertEquals(-3, engine.pull());
        engine.skipResources(2);
        assertArrayEquals(new byte[] {1, 2, 3}, engine.pullByteArrays(1)[0]);
        // Two closes are issued, and the test expects neither to throw.
        engine.closeStream();
        engine.closeStream();
        // Zone.zone is static and outlives this test, so it is set back to -1 after
        // loadZone(engine, 0).
        Zone.zone = -1;
    }

    @Test
    public void stringsFileReadsBackAndAMissingOneIsNull() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The format is an int count followed by one writeUTF entry per string. The non-ASCII word
        // and the empty string check that both survive the round trip.
        out.writeInt(2);
        out.writeUTF("Größe");
        out.writeUTF("");
        // the texts are read under the chosen locale's prefix
        write("en_strings-test.bin", bytes.toByteArray());
        // The name passed in has no locale prefix, yet the file found is en_strings-test.bin.
        assertArrayEquals(new String[] {"Größe", ""}, engine.pullStrings("/strings-test.bin"));
        // A missing strings file gives null, not an exception.
        assertNull(engine.pullStrings("/missing.bin"));
    }

    @Test
    public void textWrapsAtSpacesAndScrollStaysInTheText() {
        CustomFont font = engine.font;
        int[] fmt = new int[256];
        // The width is just wide enough for "aaa bbb", so "ccc" has to wrap onto a new line.
        int width = font.stringWidth("aaa bbb");
        engine.formatText(font, "aaa bbb ccc\nd " + "x".repeat(60), width, fmt);
        assertEquals(4, fmt[0]);
        assertEquals(font.getLinesHeight(4), fmt[1]);
        // The offsets are start/end pairs for each line. "aaa bbb" is 0 to 7, the space at 7 is
        // dropped, "ccc" is 8 to 11, the newline ends that line, "d" is 12 to 13, and the 60 x's
        // are 14 to 74. The x's stay on one line even though they are wider than the width.
        assertArrayEquals(new int[] {0, 7, 8, 11, 12, 13, 14, 74}, java.util.Arrays.copyOfRange(fmt, 2, 10));

        engine.textAreaCall(2, font, "aaa bbb ccc\nd " + "x".repeat(60), fmt, width, 1);
        int max = engine.textHeight - engine.textAreaHeight;
        // With four lines laid out, the scroll range is exactly three lines' height.
        assertEquals(font.getLinesHeight(3), max);
        engine.textSetScroll(50, 100);
        // textSetScroll(50, 100) places the scroll at 50/100 of the range. 500 is clamped to the
        // maximum and -20 to 0.
        assertEquals(max / 2, engine.textGetScrollY());
        engine.textSetScroll(500, 100);
        assertEquals(max, engine.textGetScrollY());
        engine.textSetScroll(-20, 100);
        assertEquals(0, engine.textGetScrollY());
        // Each key is replaced by the number at the same index.
        assertEquals("Award 1 of 4", GameCanvas.replace("Award %n% of %max%", new String[] {"%n%", "%max%"}, new int[] {1, 4}));
    }

    @Test
    public void fontTakesColourAndCellFromItsName() {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        javax.microedition.lcdui.Graphics g = new javax.microedition.lcdui.Graphics(new android.graphics.Canvas(b));
        engine.font.drawString(g, "W", 0, 0, 0);
        // One glyph is drawn top-left with anchor 0. The other is anchored by its bottom-right
        // corner at (59, 39), the last pixel of the 60 x 40 bitmap.
        engine.fontBlack.drawString(g, "W", 59, 39, javax.microedition.lcdui.Graphics.BOTTOM | javax.microedition.lcdui.Graphics.RIGHT);
        assertEquals(13, engine.font.cellHeight);
        assertEquals(3 * engine.font.lineSpacing, engine.font.getLinesHeight(3));
        assertTrue(engine.font.stringWidth("WW") > engine.font.stringWidth("ii"));
        int white = 0, black = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                int p = b.getPixel(x, y);
                if (p != 0) {
                    // each glyph lands inside its cell (give or take a pixel of smoothing), in its colour
                    boolean top = y <= 13 && x <= engine.font.stringWidth("W");
                    boolean bottom = y >= 26 && x >= 59 - engine.font.stringWidth("W");
                    white += (p & 0xFFFFFF) == 0xFFFFFF && top ? 1 : 0;
                    black += (p & 0xFFFFFF) == 0 && bottom ? 1 : 0;
                    // Any drawn pixel outside both glyph cells fails the test.
                    assertTrue(top || bottom);
                }
            }
        }
        // Each font must have put at least one pixel of its own colour inside its own cell.
        assertTrue(white > 0 && black > 0);
    }

    @Test
    public void musicIsNotRestartedAndStaysSilentWithSoundOff() {
        ShadowSoundPool pool = shadowOf(engine.soundPool);
        String theme = new File(main.getCacheDir(), "s0.wav").getPath();
        String zone = new File(main.getCacheDir(), "s1.wav").getPath();
        // Clearing the record means only the calls below are counted.
        pool.clearPlayed();
        engine.playSound(0, 0);
        engine.playSound(0, 0);
        // The second playSound for the same music is ignored, so there is one playback. The loop
        // value -1 makes SoundPool repeat it without end.
        assertEquals(1, pool.getPathPlaybacks(theme).size());
        assertEquals(-1, pool.getPathPlaybacks(theme).get(0).loop);
        // With sound at 0, neither the music nor the effect is played. Sound effect 0 is the file
        // s5.wav.
        engine.sound = 0;
        engine.playSound(1, 0);
        engine.playSoundSfx(0);
        assertFalse(pool.wasPathPlayed(zone));
        assertFalse(pool.wasPathPlayed(new File(main.getCacheDir(), "s5.wav").getPath()));
        engine.sound = 100;
        engine.playSoundSfx(0);
        assertTrue(pool.wasPathPlayed(new File(main.getCacheDir(), "s5.wav").getPath()));
    }

    @Test
    public void vibrationOnlyWhileTheSettingIsOn() {
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        engine.vibrate = false;
        // With the setting off, the call leaves the vibrator still.
        engine.vibrate(100);
        assertFalse(shadowOf(vibrator).isVibrating());
        engine.vibrate = true;
        engine.vibrate(300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void recordWrittenReadsBackAndAMissingOneIsNull() {
        // rmsWrite reports success as true, and rmsRead returns the same bytes.
        assertTrue(engine.rmsWrite(3, new byte[] {4, 5}));
        assertArrayEquals(new byte[] {4, 5}, engine.rmsRead(3));
        // Record 4 was never written, so it reads as null. Writing null is refused with false.
        assertNull(engine.rmsRead(4));
        assertFalse(engine.rmsWrite(4, null));
    }

    /** Puts a file on the class path, where the game reads its data. */
    private static void write(String name, byte[] data) throws IOException {
        // The directory holding robolectric.properties is on the test class path, so files placed
        // there load like the game's own data.
        File dir = new File(CanvasTest.class.getResource("/robolectric.properties").getPath()).getParentFile();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
    }
}
