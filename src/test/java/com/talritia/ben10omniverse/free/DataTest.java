/*
 * Reads the shipped data files straight from the class path with DataInputStream and checks the
 * limits their readers depend on: string counts, sprite sheet sizes, room and device ids, room
 * grids, section record sizes, and dialogue references. Two tests first start the game to its menu
 * to check that loading works. One of them does so once per screen size, stopping the game before
 * it changes the qualifiers. The other tests parse map.bin, zone<n>.bin, rooms.bin and ui.bin by
 * hand, using the open and strings helpers at the end.
 */
package com.talritia.ben10omniverse.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data files hold what their readers rely on (../shared/notes/data-formats.md). */
public class DataTest extends GameTest {

    @Test
    public void loadingStepsReadEveryFileInBothLanguages() throws IOException {
        startToMenu();
        assertTrue(engine.loaded);
        for (String locale : engine.textLocales) {
            // The same lower bounds apply to every locale, so no language can ship with fewer
            // entries than the menus index.
            assertTrue(strings(locale, "menu").length >= 33);
            assertTrue(strings(locale, "misc").length >= 29);
            assertEquals(3, strings(locale, "help").length);
            assertTrue(strings(locale, "misc")[5].endsWith("..."));
        }
        // Each language name pairs with one locale.
        assertEquals(engine.textLanguages.length, engine.textLocales.length);
    }

    /** Each screen size reads its own set, and every sheet is cut into its own whole frames there. */
    @Test
    public void eachScreenSizeLoadsItsSheetsAtItsFrameSizes() throws Exception {
        // Sprite keeps its image private, so the image is read through reflection.
        Field image = Sprite.class.getDeclaredField("image");
        image.setAccessible(true);
        for (String screen : new String[] {"w240dp-h400dp", "w320dp-h470dp", "w480dp-h800dp"}) {
            // The game is stopped before the qualifiers change, so the next start loads the sheets
            // for the new screen size.
            stopGame();
            RuntimeEnvironment.setQualifiers(screen);
            startToMenu();
            assertTrue(engine.loaded);
            List<Sprite> sheets = new ArrayList<>();
            for (Class<?> c : new Class<?>[] {UI.class, Actor.class}) {
                for (Field f : c.getDeclaredFields()) {
                    // A type name containing "Sprite" matches both Sprite and Sprite arrays. Only
                    // Actor's static fields are read, and get ignores its object argument for
                    // those. UI's instance fields are read from engine itself.
                    if (f.getType().getName().contains("Sprite") && (c == UI.class || Modifier.isStatic(f.getModifiers()))) {
                        f.setAccessible(true);
                        collect(f.get(engine), sheets);
                    }
                }
            }
            assertTrue(sheets.size() > 50);
            for (Sprite s : sheets) {
                Bitmap b = ((Image) image.get(s)).getBitmap();
                // A sheet is one vertical strip of frames. A 3-frame sheet of 16 x 20 frames must
                // be 16 pixels wide and 60 high.
                assertEquals(screen, s.width, b.getWidth());
                assertEquals(screen, s.numFrames * s.height, b.getHeight());
                for (int f = 0; f < s.numFrames; f++) {
                    // a frame is one shape: once its rows narrow, they don't widen again
                    int last = 0;
                    boolean narrowing = false;
                    for (int y = 0; y < s.height; y++) {
                        int n = 0;
                        for (int x = 0; x < s.width; x++) {
                            // n counts the pixels in this row with any opacity.
                            n += Color.alpha(b.getPixel(x, f * s.height + y)) > 0 ? 1 : 0;
                        }
                        // Row counts of 2, 4, 4, 3, 1 pass. Counts of 2, 4, 3, 4 fail at the last
                        // row, as does a frame split by an empty row, such as 3, 0, 3.
                        assertFalse(screen + " " + s.width + "x" + s.height + " frame " + f, narrowing && n > last);
                        narrowing |= n < last;
                        last = n;
                    }
                }
            }
        }
    }

    /**
     * Recurses into object arrays, including nested ones. Nulls and values of other types are
     * ignored.
     */
    private static void collect(Object value, List<Sprite> sheets) {
        if (value instanceof Sprite) {
            sheets.add((Sprite) value);
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                collect(o, sheets);
            }
        }
    }

    @Test
    public void mapRoomsAndZonesKeepTheirLimits() throws IOException {
        // map.bin: size, id, then zone, portion, x, y, terrain, devices and checkpoints
        Map<Integer, byte[]> map = new HashMap<>();
        Map<Integer, Integer> cells = new HashMap<>();
        Set<Integer> devices = new HashSet<>();
        DataInputStream in = open("/map.bin");
        // A zero size byte ends the room list.
        for (int size; (size = in.readByte()) != 0; ) {
            int id = in.readByte();
            byte[] room = new byte[size];
            in.readFully(room);
            // Ids run from 0 to 25, and a second room with the same id fails the put check.
            assertTrue(id >= 0 && id < 26 && map.put(id, room) == null);
            // room[0] is used below as an index into tiles, so it must be 0, 1 or 2.
            assertTrue(room[0] >= 0 && room[0] <= 2);
            // room[2] * 16 + room[3] is the room's grid key, and no two rooms may share a key.
            assertEquals(null, cells.put(room[2] * 16 + room[3], id));
            int d = room[31];
            for (int i = 0; i < d; i++) {
                assertTrue(devices.add((int) room[32 + 3 * i]));
            }
            // The size is 33 bytes, plus 3 for each device, plus 2 for each entry counted at
            // room[32 + 3 * d]. For example, 2 devices and 1 entry give 33 + 6 + 2 = 41.
            assertEquals(size, 33 + 3 * d + 2 * room[32 + 3 * d]);
        }
        // Device ids are unique across all rooms, and together they cover 25 ids below 25.
        assertEquals(25, devices.size());
        assertTrue(devices.stream().allMatch(id -> id >= 0 && id < 25));
        // every room can be walked to from the start cell
        Set<Integer> seen = new HashSet<>();
        ArrayDeque<Integer> next = new ArrayDeque<>();
        next.add(1 * 16 + 0);
        while (!next.isEmpty()) {
            int cell = next.poll();
            if (cells.containsKey(cell) && seen.add(cell)) {
                next.add(cell + 1);
                next.add(cell - 1);
                next.add(cell + 16);
                next.add(cell - 16);
            }
        }
        assertEquals(map.size(), seen.size());

        int[] tiles = new int[3];
        for (int z = 0; z < 3; z++) {
            in = open("/zone" + z + ".bin");
            // Skips the image section plus the 4-byte tile-section length, which leaves the tile
            // count to read next.
            in.skipBytes(in.readInt() + 4);
            tiles[z] = in.readInt();
        }
        // rooms.bin: a record for every room, sections whole, flags below 32, tiles in the zone
        in = open("/rooms.bin");
        Set<Integer> rooms = new HashSet<>();
        while (in.available() > 0) {
            in.readInt();
            int id = in.readByte();
            int cols = in.readByte();
            int rows = in.readByte();
            int border = in.readByte();
            // Bits 2 and 3 of border each add a column to 12, and bits 0 and 1 each add a row to
            // 18. A border of 5 gives 13 columns and 19 rows.
            assertEquals(12 + (border >> 2 & 1) + (border >> 3 & 1), cols);
            assertEquals(18 + (border & 1) + (border >> 1 & 1), rows);
            byte[] room = map.get(id);
            // Each record must name a room from map.bin and appear only once.
            assertTrue(rooms.add(id) && room != null);
            for (int i = cols * rows; --i >= 0; ) {
                // Every tile index in the grid must be below the tile count of the room's zone.
                assertTrue(in.readByte() < tiles[room[0]]);
            }
            // The three sections have records of 4, 5 and 7 bytes, with the flag byte at index 3,
            // 4 and 4. The first section also allows at most 36 records.
            int[] length = {4, 5, 7};
            int[] flag = {3, 4, 4};
            for (int s = 0; s < 3; s++) {
                int bytes = in.readInt();
                assertEquals(0, bytes % length[s]);
                assertTrue(s > 0 || bytes <= 36 * 4);
                for (int r = 0; r < bytes / length[s]; r++) {
                    byte[] record = new byte[length[s]];
                    in.readFully(record);
                    assertTrue(record[flag[s]] >= 0 && record[flag[s]] < 32);
                }
            }
        }
        // Together with the check above, this gives rooms.bin and map.bin the same set of rooms.
        assertEquals(map.keySet(), rooms);
    }

    @Test
    public void everyDialogueSceneTheGameOpensHasLines() throws IOException {
        DataInputStream in = open("/320/ui.bin");
        // The first ten sections of ui.bin are skipped by their lengths, and the eleventh holds
        // the dialogue entries.
        for (int i = 0; i < 10; i++) {
            in.skipBytes(in.readInt());
        }
        byte[] dialogue = new byte[in.readInt()];
        in.readFully(dialogue);
        assertEquals(0, dialogue.length % 4);
        Set<Integer> scenes = new HashSet<>();
        for (int i = 0; i < dialogue.length; i += 4) {
            // Each 4-byte entry is read unsigned: a scene, a portrait number, another byte, and a
            // line index. The line index must be below the number of English dialogue lines.
            scenes.add(dialogue[i] & 255);
            assertTrue((dialogue[i + 3] & 255) < strings("en", "dialogue").length);
            assertTrue(GameCanvas.class.getResource("/320/portrait" + dialogue[i + 1] + ".png") != null);
        }
        // Scenes 0, 14, 16 and 17 are counted as opened without any room record.
        Set<Integer> opened = new HashSet<>(List.of(0, 14, 16, 17));
        in = open("/rooms.bin");
        while (in.available() > 0) {
            in.readInt();
            in.readByte();
            // This reads the column and row bytes, then skips the border byte and the cols x rows
            // tile grid.
            in.skipBytes(in.readByte() * in.readByte() + 1);
            in.skipBytes(in.readInt());
            in.skipBytes(in.readInt());
            // The first two sections are skipped, and the third is read as 7-byte object records.
            for (int r = in.readInt() / 7; --r >= 0; ) {
                byte[] o = new byte[7];
                in.readFully(o);
                // talk switches and pickups other than map pieces open their id
                if ((o[0] == 17 || o[0] == 18 || o[0] == 6 || o[0] >= 8 && o[0] <= 13) && o[3] > 0) {
                    opened.add((int) o[3]);
                }
            }
        }
        // Every scene an object can open must have at least one dialogue entry.
        assertTrue(scenes.containsAll(opened));
    }

    private static DataInputStream open(String path) {
        return new DataInputStream(GameCanvas.class.getResourceAsStream(path));
    }

    /**
     * Expects the layout pullStrings reads: an int count followed by that many writeUTF strings.
     */
    private static String[] strings(String locale, String name) throws IOException {
        DataInputStream in = open("/" + locale + "_" + name + ".bin");
        String[] s = new String[in.readInt()];
        for (int i = 0; i < s.length; i++) {
            s[i] = in.readUTF();
        }
        return s;
    }
}
