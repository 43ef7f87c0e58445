/*
 * Writes every data file the game loads. main runs the pictures, preload, ui and sprites writers
 * once for each Resources variant, setting the statics P, size and folder first, then clears
 * folder for the shared texts, zones, rooms and sounds. The writers draw with Java 2D into PNG
 * bytes and pack them with the Out stream as blobs: a big-endian int length, then the bytes. The
 * order of blobs and records in each file is the order the loader reads them in. Every writer
 * reads P, size or folder, so calling it outside main's loop uses whatever variant was set last.
 */
package com.talritia.ben10omniverse.free;

import java.awt.*;
import java.awt.geom.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.ToIntFunction;
import javax.imageio.ImageIO;

/**
 * Writes every data file the game opens into src/main/resources (run by tools/make-data). The
 * pictures and sheets of each Resources variant go to its folder (240, 320, 480), drawn at its
 * frame sizes, with the other pictures scaled to its width; the rest is shared at the top.
 */
public class MakeData {
    /**
     * RES and SIZE are parallel arrays: RES[i] is written at width SIZE[i].
     */
    static final Resources[] RES = { new Resources240(), new Resources320(), new Resources480() };
    static final int[] SIZE = { 240, 320, 480 };
    /**
     * Its initial value, the 320 variant, is what static initializers such as TRAIL see.
     */
    static Resources P = RES[1];                            // the variant being written
    /**
     * The current variant's width, used by s() to scale lengths.
     */
    static int size;
    /**
     * The prefix that put adds to each name. It is empty for the files shared by all variants.
     */
    static String folder = "";
    /**
     * Read once at class load from the 320 variant, so it is the same for every variant.
     */
    static final int TRAIL = P.GFX_PSYPHON_FIRE_SEGMENTS;   // frames the boss shot draws
    static final Path OUT = Paths.get("src/main/resources");
    /**
     * createFont in main fails with an exception if this file is not there.
     */
    static final Path TTF = Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
    /**
     * The base font; each use derives the size it needs.
     */
    static Font font;

    /** One colour per sprite type 0..20 (0-3 are the hero's four forms). */
    static final int[] TYPE = { 0x3070e0, 0xe08020, 0x20b0b0, 0xc040c0, 0x602080, 0x40a040, 0x906030,
        0xf070a0, 0x901818, 0xf0e040, 0x80f0ff, 0xe02020, 0x60a0ff, 0x808890, 0x808020, 0x303030,
        0xffd700, 0xe0d0a0, 0x00e060, 0xff8080, 0xffc020 };
    /**
     * Plain 24-bit colours with no alpha byte, so fill draws them opaque.
     */
    static final int WHITE = 0xffffff, BLACK = 0x000000, NAVY = 0x1c2c4c;

    public static void main(String[] args) throws Exception {
        // The output folder may not exist on a clean run.
        Files.createDirectories(OUT);
        font = Font.createFont(Font.TRUETYPE_FONT, TTF.toFile());
        for (Resources r : RES) {
            // Both font file names of each variant get a copy of the same font. substring(1) drops
            // the first character, as it does for every Resources file name in this file.
            for (String f : new String[] { r.FILENAME_FONT, r.FILENAME_FONT_B }) {
                Files.copy(TTF, OUT.resolve(f.substring(1)), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Sets the three statics before each set of writers runs.
        for (int i = 0; i < RES.length; i++) {
            P = RES[i];
            size = SIZE[i];
            folder = size + "/";
            Files.createDirectories(OUT.resolve(folder));
            pictures();
            preload();
            ui();
            sprites();
        }
        // The rest goes to the top folder once, for all variants.
        folder = "";
        texts();
        zones();
        rooms();
        sounds();
    }

    // ---- output helpers

    static class Out extends DataOutputStream {
        /**
         * Writes into an in-memory buffer; bytes() gets it back through the inherited out field.
         */
        Out() { super(new ByteArrayOutputStream()); }
        /**
         * The length is a 4-byte big-endian int.
         */
        void blob(byte[] b) throws IOException { writeInt(b.length); write(b); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
    }

    static void put(String name, byte[] data) throws IOException {
        // Overwrites any earlier file of the same name.
        Files.write(OUT.resolve(folder + name), data);
    }

    /** A pullStrings file: an int count, then writeUTF strings. */
    static void strings(String name, String... s) throws IOException {
        Out o = new Out();
        o.writeInt(s.length);
        // writeUTF stores a 2-byte length and modified UTF-8, so each string must encode to at
        // most 65535 bytes.
        for (String x : s) o.writeUTF(x);
        put(name, o.bytes());
    }

    /** A value in each variant: 240, 320, 480. */
    static int[] v(ToIntFunction<Resources> f) { return Arrays.stream(RES).mapToInt(f).toArray(); }

    /** A length at 320 scaled to the variant's width. */
    static int s(int x) { return x * size / 320; }

    /**
     * getAsInt throws on an empty array; the arrays here always come from RES, which has three
     * entries.
     */
    static int max(int[] a) { return Arrays.stream(a).max().getAsInt(); }

    // ---- drawing helpers

    interface Cell { void draw(Graphics2D g, int frame, int w, int h); }

    /**
     * An ARGB image starts fully transparent, so anything outside the drawn shape stays
     * transparent in the PNG.
     */
    static BufferedImage img(int w, int h) { return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB); }

    static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    /** rgb without an alpha byte is opaque. */
    static void fill(Graphics2D g, int rgb, Shape s) {
        // A colour whose top byte is set keeps it as alpha. 0x80000000 is half-transparent black,
        // while 0x000000 is opaque black.
        g.setColor(new Color(rgb, rgb >>> 24 != 0));
        g.fill(s);
    }

    static Shape oval(int x, int y, int w, int h) { return new Ellipse2D.Float(x, y, w, h); }

    static Shape round(int x, int y, int w, int h) {
        // The corner arc is half the shorter side, up to 16. A 160 x 80 shape gets 16 and a 16 x
        // 70 shape gets 8.
        float r = Math.min(Math.min(w, h) / 2f, 16);
        return new RoundRectangle2D.Float(x, y, w, h, r, r);
    }

    /** A word centred in w x h, shrunk to fit. */
    static void word(Graphics2D g, String s, int rgb, int w, int h) {
        // Starts at 45% of the height, at least 6, and shrinks by 1 until the word fits in w - 4
        // or the size drops to 5.
        float size = Math.max(6, h * 0.45f);
        FontMetrics m;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        do {
            g.setFont(font.deriveFont(size));
            m = g.getFontMetrics();
            // The decrement comes after the font is set, so the loop ends using the last size that
            // was tried.
            size--;
        } while (m.stringWidth(s) > w - 4 && size > 5);
        g.setColor(new Color(rgb));
        // The ascent-plus-descent box is centred vertically, with the baseline one ascent below
        // its top.
        g.drawString(s, (w - m.stringWidth(s)) / 2, (h - m.getAscent() - m.getDescent()) / 2 + m.getAscent());
    }

    /** One picture: a shape filling w x h, with an optional word on it. */
    static byte[] pic(int w, int h, int rgb, boolean isOval, String text, int ink) throws IOException {
        BufferedImage im = img(w, h);
        Graphics2D g = im.createGraphics();
        // The shape fills the whole w x h box.
        fill(g, rgb, isOval ? oval(0, 0, w, h) : round(0, 0, w, h));
        if (text != null) word(g, text, ink, w, h);
        return png(im);
    }

    static byte[] pic(int w, int h, int rgb, boolean isOval) throws IOException { return pic(w, h, rgb, isOval, null, 0); }

    /** n frames of w x h, one below the other. */
    static byte[] sheet(int w, int h, int n, Cell c) throws IOException {
        // Frame f takes rows f·h to f·h + h - 1.
        BufferedImage im = img(w, n * h);
        Graphics2D g = im.createGraphics();
        for (int f = 0; f < n; f++) {
            // Each cell gets a graphics object translated and clipped to its frame, so it draws
            // from (0, 0) and cannot spill into the next frame.
            c.draw((Graphics2D) g.create(0, f * h, w, h), f, w, h);
        }
        return png(im);
    }

    /** n frames that all look alike: the whole sheet in one colour. */
    static byte[] solid(int w, int h, int n, int rgb) throws IOException {
        BufferedImage im = img(w, n * h);
        // Frames that all look alike need no per-frame drawing.
        fill(im.createGraphics(), rgb, new Rectangle(0, 0, im.getWidth(), im.getHeight()));
        return png(im);
    }

    // ---- texts

    static void texts() throws IOException {
        // locales and langs are parallel; the language number is the index, so 1 is German.
        strings("locales.bin", "en", "de");
        strings("langs.bin", "English", "Deutsch");
        // Each language file must list the same number of strings in the same order, since the
        // index is the text id. Tokens such as %n% and %b% are stored as they stand.
        strings("en_menu.bin", "Yes", "No", "Play", "Awards", "Help", "Options", "About", "Debug", "Exit",
            "Resume", "Map", "Main menu", "Settings", "Language", "Reset", "Credits", "Sound on", "Sound off",
            "Vibration on", "Vibration off", "Select", "Paused", "Exit?", "Reset?",
            "Do you really want to quit? Your progress is kept at the last checkpoint.",
            "Reset all progress? Your saved game and awards will be lost.",
            "Sound test: %n%", "Invulnerable: %b%", "Autosave: %b%", "All forms: %b%", "All awards: %b%",
            "Whole map: %b%", "Skip to: %n%");
        strings("de_menu.bin", "Ja", "Nein", "Spielen", "Auszeichnungen", "Hilfe", "Optionen", "Info", "Debug",
            "Beenden", "Weiter", "Karte", "Hauptmenü", "Einstellungen", "Sprache", "Zurücksetzen", "Mitwirkende",
            "Ton an", "Ton aus", "Vibration an", "Vibration aus", "Auswahl", "Pause", "Beenden?", "Zurücksetzen?",
            "Willst du wirklich aufhören? Dein Fortschritt bleibt beim letzten Kontrollpunkt erhalten.",
            "Den ganzen Fortschritt löschen? Spielstand und Auszeichnungen gehen verloren.",
            "Tontest: %n%", "Unverwundbar: %b%", "Autospeichern: %b%", "Alle Formen: %b%",
            "Alle Auszeichnungen: %b%", "Ganze Karte: %b%", "Springen zu: %n%");
        strings("en_misc.bin", "Paused", "Press fire", "Press 0", "Touch the screen",
            "Please turn your device upright", "Loading...", "Spark", "Boulder", "Relay", "Mason",
            "Award %n% of %max%", "Locked", "Reach %n% points to earn this award.", "???", "Bronze Star",
            "Silver Star", "Gold Star", "Crystal Star", "You reached 12500 points.", "You reached 37500 points.",
            "You reached 50000 points.", "You reached 70000 points.", "Checkpoint saved", "%alien% unlocked!",
            "Award earned: %award%", "Maximum health up!", "Map piece found!", "Map",
            "Machines destroyed: %n% / %total%");
        strings("de_misc.bin", "Pause", "Feuer drücken", "0 drücken", "Bildschirm berühren",
            "Bitte das Gerät hochkant halten", "Lädt...", "Funke", "Brocken", "Relais", "Maurer",
            "Auszeichnung %n% von %max%", "Gesperrt", "Erreiche %n% Punkte für diese Auszeichnung.", "???",
            "Bronzestern", "Silberstern", "Goldstern", "Kristallstern", "Du hast 12500 Punkte erreicht.",
            "Du hast 37500 Punkte erreicht.", "Du hast 50000 Punkte erreicht.", "Du hast 70000 Punkte erreicht.",
            "Kontrollpunkt gespeichert", "%alien% freigeschaltet!", "Auszeichnung erhalten: %award%",
            "Maximale Gesundheit erhöht!", "Kartenteil gefunden!", "Karte", "Zerstörte Maschinen: %n% / %total%");
        // Three help texts per language. The first contains %version%, which shows as the version
        // number on the About screen.
        strings("en_help.bin",
            "A small action game about a hero with four forms.\n\nVersion %version%\n\nArt, sound and rooms "
                + "are simple placeholders.",
            "Game code: the original authors\nAndroid port: the port team\nArt and sound: generated "
                + "placeholders\nFont: DejaVu Sans",
            "Goal\nStrange machines stand all over the city. Find all twenty-five and destroy them, then beat "
                + "the one who built them.\n\nMoving\nUse the joystick on the left half of the screen, or the "
                + "arrow keys.\nWalk through an opening at the edge to reach the next room.\n\nAttacking\nTap "
                + "the right half of the screen, or press fire. Hold it to keep attacking.\nSpark, Relay and Mason "
                + "fire three shots; Boulder slams the ground.\n\nForms\nYou start as Spark. Coloured coins "
                + "unlock three more forms.\nPress the form button, or key 0, to change form.\nWhen a bubble "
                + "shows over your head, press fire for a special move:\nBoulder rolls through cracked walls.\n"
                + "Relay hacks consoles to open gates.\nMason builds bridges over holes.\n\nPickups\nCoins: 100 "
                + "points.\nRed crystals: restore health.\nGreen crystals: more maximum health.\nMap pieces: "
                + "show more of the map.\nKeys: collect them.\n\nDanger\nCreatures attack when they see you.\n"
                + "Electric fences hurt while they are on.\nOrbs roll back and forth.\nMines blow up when you "
                + "come close.\nTurrets fire in four directions.\n\nCheckpoints\nWalk up to a checkpoint to "
                + "save.\nWhen your health runs out, you go on from the last checkpoint.\n\nMap\nThe pause menu "
                + "opens the map of the rooms you found.\n\nEvery machine gives 1000 points; high scores earn "
                + "awards.");
        strings("de_help.bin",
            "Ein kleines Actionspiel über einen Helden mit vier Formen.\n\nVersion %version%\n\nGrafik, Ton "
                + "und Räume sind einfache Platzhalter.",
            "Spielcode: die ursprünglichen Autoren\nAndroid-Umsetzung: das Portierungsteam\nGrafik und Ton: "
                + "erzeugte Platzhalter\nSchrift: DejaVu Sans",
            "Ziel\nÜberall in der Stadt stehen seltsame Maschinen. Zerstöre alle fünfundzwanzig und besiege "
                + "dann ihren Erbauer.\n\nBewegen\nBenutze den Joystick auf der linken Bildschirmhälfte oder die "
                + "Pfeiltasten.\nGeh durch eine Öffnung am Rand in den nächsten Raum.\n\nAngreifen\nTippe auf "
                + "die rechte Bildschirmhälfte oder drücke Feuer. Halte gedrückt für Dauerangriff.\nFunke, Relais "
                + "und Maurer schießen dreifach; Brocken stampft auf den Boden.\n\nFormen\nDu beginnst als "
                + "Funke. Farbige Münzen schalten drei weitere Formen frei.\nDrücke die Form-Taste oder die Taste "
                + "0, um die Form zu wechseln.\nErscheint eine Blase über deinem Kopf, drücke Feuer für eine "
                + "Spezialfähigkeit:\nBrocken rollt durch rissige Wände.\nRelais hackt Konsolen und öffnet Tore."
                + "\nMaurer baut Brücken über Löcher.\n\nGegenstände\nMünzen: 100 Punkte.\nRote Kristalle: "
                + "stellen Gesundheit wieder her.\nGrüne Kristalle: mehr maximale Gesundheit.\nKartenteile: "
                + "zeigen mehr von der Karte.\nSchlüssel: werden gesammelt.\n\nGefahren\nKreaturen greifen an, "
                + "sobald sie dich sehen.\nElektrozäune verletzen, solange sie an sind.\nKugeln rollen hin und "
                + "her.\nMinen explodieren, wenn du zu nahe kommst.\nGeschütze feuern in vier Richtungen.\n\n"
                + "Kontrollpunkte\nGeh zu einem Kontrollpunkt, um zu speichern.\nIst deine Gesundheit "
                + "aufgebraucht, geht es am letzten Kontrollpunkt weiter.\n\nKarte\nDas Pausenmenü zeigt die "
                + "Karte der gefundenen Räume.\n\nJede Maschine bringt 1000 Punkte; viele Punkte bringen "
                + "Auszeichnungen.");
        // Fifteen lines per language, picked by the text index in TALK's records.
        strings("en_dialogue.bin", "Strange machines are popping up all over the city!",
            "Leave it to me. I will find them all.", "There are twenty-five. Coins unlock new forms.",
            "A machine is just ahead. Shoot it until it breaks.", "Step onto the pad to open the hatch. Watch out!",
            "You can turn into Boulder now! Press 0 to change form.",
            "As Boulder, face a cracked wall and press fire to roll through.",
            "You can turn into Relay now! Face a console and press fire to hack it.",
            "You can turn into Mason now! Face a hole and press fire to bridge it.",
            "A key. I wonder what it opens.", "That was the last machine. The city is safe!",
            "So you are the one breaking my machines!", "Only Boulder can hurt him. Slam him!",
            "The machine maker is beaten.", "Well done! The city can rest now.");
        strings("de_dialogue.bin", "In der ganzen Stadt tauchen seltsame Maschinen auf!",
            "Überlass das mir. Ich finde sie alle.", "Es sind fünfundzwanzig. Münzen schalten neue Formen frei.",
            "Vor dir steht eine Maschine. Schieß, bis sie kaputtgeht.",
            "Tritt auf die Platte, um die Luke zu öffnen. Vorsicht!",
            "Jetzt kannst du Brocken werden! Mit 0 wechselst du die Form.",
            "Als Brocken vor einer rissigen Wand Feuer drücken, um hindurchzurollen.",
            "Jetzt kannst du Relais werden! Vor einer Konsole Feuer drücken, um sie zu hacken.",
            "Jetzt kannst du Maurer werden! Vor einem Loch Feuer drücken, um eine Brücke zu bauen.",
            "Ein Schlüssel. Was er wohl öffnet?", "Das war die letzte Maschine. Die Stadt ist sicher!",
            "Du bist also der, der meine Maschinen kaputt macht!", "Nur Brocken kann ihm schaden. Stampf zu!",
            "Der Maschinenbauer ist besiegt.", "Gut gemacht! Die Stadt kann aufatmen.");
    }

    /** Dialogue records: scene, speaker (0 hero, 1 friend, 2 boss), portrait (unused), text index. */
    static final byte[] TALK = { 0, 1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 2, 1, 1, 0, 3, 2, 1, 0, 4, 3, 1, 0, 5, 3, 1, 0, 6,
        4, 1, 0, 7, 5, 1, 0, 8, 6, 0, 0, 9, 14, 1, 0, 10, 16, 2, 0, 11, 16, 1, 0, 12, 17, 0, 0, 13, 17, 1, 0, 14 };
    /**
     * A colour per speaker index 0 to 2, shared by the portraits. The hero and the boss use their
     * sprite type colours.
     */
    static final int[] SPEAKER = { TYPE[0], 0x40a060, TYPE[4] };

    // ---- single pictures

    static void pictures() throws IOException {
        // s() scales from the 320 width, so a 40 becomes 30 at 240 and 60 at 480.
        put("touchJoy.png", pic(s(40), s(40), 0xc0ffffff, true));
        put("touchImage.png", pic(s(100), s(100), 0x60ffffff, true));
        // Three names in a fixed order: the two logos, then the title.
        String[] logo = P.FILENAME_LOGOS;                                   // two logos, then the title
        put(logo[0].substring(1), pic(s(160), s(80), 0x2060c0, false, "STUDIO", WHITE));
        put(logo[1].substring(1), pic(s(160), s(80), 0xc04020, false, "PUBLISHER", WHITE));
        put(logo[2].substring(1), pic(s(240), s(120), NAVY, false, "TITLE", 0xffd040));
        put("share.png", pic(s(64), s(26), 0x3050a0, false, "Share", WHITE));
        put("bgtop.png", pic(s(220), s(110), NAVY, false));
        put("topleft.png", pic(s(16), s(70), NAVY, false));
        put("topright.png", pic(s(16), s(70), NAVY, false));
        put("bg_ballons.png", pic(s(18), s(18), 0x80c0ff, true));
        put("bggradient.png", pic(s(16), s(32), 0xc0e0a0, false));
        put("bg_panel.png", pic(s(90), s(60), 0xe0ecd0, false));
        put("intro.png", pic(s(240), s(180), 0x305070, false));
        put("outro.png", pic(s(200), s(200), 0xf0c030, true));
        // One portrait per speaker index, in SPEAKER's order.
        for (int k = 0; k < SPEAKER.length; k++) put("portrait" + k + ".png", pic(s(96), s(120), SPEAKER[k], true));
        int[] award = { 0xcd7f32, 0xc0c0c0, 0xffd700, 0x80e0ff };
        for (int i = 0; i < award.length; i++) {
            // The palette has two entries. Index 0 is black with alpha 0 (transparent), and index
            // 1 is the award colour, opaque.
            byte[] t = { 0, (byte) 255 };
            IndexColorModel cm = new IndexColorModel(8, 2, new byte[] { 0, (byte) (award[i] >> 16) },
                new byte[] { 0, (byte) (award[i] >> 8) }, new byte[] { 0, (byte) award[i] }, t);
            // Drawing into the two-colour indexed image maps each pixel to one of those entries,
            // so the PNG is saved with a palette. For 0xcd7f32 the entry is red 0xcd, green 0x7f,
            // blue 0x32.
            BufferedImage im = new BufferedImage(s(64), s(64), BufferedImage.TYPE_BYTE_INDEXED, cm);
            fill(im.createGraphics(), award[i], oval(0, 0, s(64), s(64)));
            put("award" + i + ".png", png(im));
        }
        // touch buttons: two square frames each, idle and pressed
        int sw = P.GFX_SOFTKEY_WIDTH;
        put("action.png", sheet(sw, sw, 2, (g, f, w, h) -> {
            // Frame 0 is the darker idle fill and frame 1 the lighter pressed one.
            fill(g, f == 0 ? 0xc03030 : 0xff9080, oval(0, 0, w, h));
            word(g, "Fire", WHITE, w, h);
        }));
        put("omnitrix.png", sheet(sw, sw, 2, (g, f, w, h) -> {
            fill(g, f == 0 ? 0x20a040 : 0x90f0a0, oval(0, 0, w, h));
            word(g, "Form", WHITE, w, h);
        }));
    }

    // ---- preload.bin and ui.bin

    static void preload() throws IOException {
        // The blobs go in the order the loader takes them.
        Out o = new Out();
        o.blob(pic(8, 8, NAVY, false));                  // header: read, then dropped
        o.blob(pic(s(96), s(20), 0x88b060, false));            // menu bottom strip
        o.blob(pic(s(64), s(96), TYPE[0], true));              // hero figure on menus
        // Four logo frames. Each adds 0x101008 to the colour, so frame 3 is 0x5090d8.
        o.blob(sheet(P.GFX_LOGO_WIDTH, P.GFX_LOGO_HEIGHT, 4,
            (g, f, w, h) -> fill(g, 0x2060c0 + f * 0x101008, oval(0, 0, w, h))));
        o.blob(pic(P.GFX_MENU_TOKEN_WIDTH, P.GFX_MENU_TOKEN_HEIGHT, 0xffd040, true));
        o.blob(solid(P.GFX_MENU_CURSOR_END, P.GFX_MENU_CURSOR_HEIGHT, 2, 0x2e3030));
        // The frame index is the label index, in both sheets.
        String[] keys = { "OK", "Back", "Cancel", "Pause", "Skip", "Next", ">", "<" };
        // Two sheets of the same labels: dark with white text, then lit with black text.
        for (int lit = 0; lit < 2; lit++) {
            int bg = lit == 0 ? 0x203060 : 0xf0a020, ink = lit == 0 ? WHITE : BLACK;
            o.blob(sheet(P.GFX_SOFTKEY_WIDTH, P.GFX_SOFTKEY_HEIGHT, keys.length, (g, f, w, h) -> {
                fill(g, bg, round(1, 1, w - 2, h - 2));
                word(g, keys[f], ink, w, h);
            }));
        }
        put("preload.bin", o.bytes());
    }

    /** 3 x 5 pixel digits, three bits a row, the top row first. */
    static final int[] DIGIT = { 075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717 };

    /**
     * As in preload, the order of the blobs is the read order.
     */
    static void ui() throws IOException {
        Out o = new Out();
        o.blob(pic(P.GFX_STATUS_WIDTH, s(240), 0x1a2a40, false));   // text box texture
        o.blob(solid(P.GFX_SLIDER_WIDTH, P.GFX_SLIDE_ARROW_HEIGHT, 2, 0x90b0d0));   // scroll arrows
        // The panel is tall enough to cover the health bar and 4 more pixels.
        o.blob(pic(P.GFX_STATUS_WIDTH, P.GFX_STATUS_HEALTH_Y + P.GFX_STATUS_HEALTH_HEIGHT + 4, 0x80000000, false));
        o.blob(pic(P.GFX_STATUS_WIDTH, P.GFX_BOSS_BAR_HEIGHT, 0xa0600000, false));
        o.blob(sheet(P.GFX_STATUS_OMNITRIX_WIDTH, P.GFX_STATUS_OMNITRIX_HEIGHT, 4, (g, f, w, h) -> {
            // The four frames are circles of growing size, centred inside a 2-pixel margin. For h
            // = 20 the diameters are 4, 8, 12 and 16, at offsets 8, 6, 4 and 2.
            int d = (h - 4) * (f + 1) / 4;
            fill(g, 0x40e040, oval(2 + (h - 4 - d) / 2, 2 + (h - 4 - d) / 2, d, d));
        }));
        o.blob(sheet(P.GFX_STATUS_PORTRAIT_WIDTH, P.GFX_STATUS_PORTRAIT_HEIGHT, 4,
            (g, f, w, h) -> fill(g, TYPE[f], oval(4, 4, Math.min(w, h) - 8, h - 8))));
        o.blob(sheet(P.GFX_STATUS_HEALTH_WIDTH, P.GFX_STATUS_HEALTH_HEIGHT, 5,
            (g, f, w, h) -> fill(g, f == 4 ? 0xa040e0 : f % 2 == 0 ? 0xe03030 : 0x505050, round(2, 2, w - 4, h - 4))));
        o.blob(sheet(P.GFX_STATUS_DIGITS_WIDTH, P.GFX_STATUS_DIGITS_HEIGHT, 10, (g, f, w, h) -> {
            fill(g, NAVY, new Rectangle(0, 0, w, h));
            g.setColor(Color.WHITE);
            if (h < 9) {                                                   // too small for the font
                // Bit b lights column 2 - b % 3, row 4 - b / 3. Bit 0 is the bottom-right pixel
                // and bits 12 to 14 are the top row. The 1 entry, 026227, is 010 / 110 / 010 / 010
                // / 111.
                for (int b = 0; b < 15; b++) if ((DIGIT[f] >> b & 1) != 0) g.fillRect(2 - b % 3, 4 - b / 3, 1, 1);
                return;
            }
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // The size is the smaller of 1.25 times the height and 1.6 times the width, with the
            // baseline on the bottom edge.
            g.setFont(font.deriveFont(Math.min(h * 1.25f, w * 1.6f)));
            g.drawString("" + f, (w - g.getFontMetrics().stringWidth("" + f)) / 2, h);
        }));
        int[] icon = { WHITE, TYPE[12], TYPE[11] };                        // hero, checkpoint, machine
        o.blob(sheet(P.GFX_MAP_ICON_WIDTH, P.GFX_MAP_ICON_HEIGHT, 3,
            (g, f, w, h) -> fill(g, icon[f], oval(1, 1, w - 2, h - 2))));
        o.blob(sheet(P.GFX_BUBBLE_WIDTH, P.GFX_BUBBLE_HEIGHT, 3,
            (g, f, w, h) -> fill(g, TYPE[f + 1], oval(0, 0, w, w))));      // hint for forms 1..3
        // Fifteen 4-byte records whose text indexes 0 to 14 match the fifteen dialogue strings.
        // The boss's lines use speaker 2.
        o.blob(TALK);
        o.blob(pic(8, 8, 0x40ffffff, false));                      // touch pad (never drawn)
        // Translucent white overlays for the touch controls: one frame for the direction pad, and
        // two each for the action and form buttons.
        o.blob(solid(P.GFX_TOUCH_DIR_WIDTH, P.GFX_TOUCH_DIR_HEIGHT, 1, 0x40ffffff));
        o.blob(solid(P.GFX_TOUCH_ACTION_WIDTH, P.GFX_TOUCH_ACTION_HEIGHT, 2, 0x40ffffff));
        o.blob(solid(P.GFX_TOUCH_OMNI_WIDTH, P.GFX_TOUCH_OMNI_HEIGHT, 2, 0x40ffffff));
        put("ui.bin", o.bytes());
    }

    // ---- actor sprites and scripts

    /** One animation record: sprite index, loops (0 = forever), ticks per frame, frames. */
    static int[] a(int... r) { return r; }

    /** Supertype, width, height, depth, shadow, speed, hp, damage, fire type, fire height, fire offset. */
    static int[] sig(int... s) { return s; }

    /**
     * write(int) keeps only the low byte, so -1 is stored as 0xFF. Each animation is stored as its
     * length plus one, then its values, so a(0, 1, 4, 0) becomes 5, 0, 1, 4, 0.
     */
    static byte[] script(int[] sig, int[]... anims) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int x : sig) b.write(x);
        for (int[] an : anims) {
            b.write(an.length + 1);
            for (int x : an) b.write(x);
        }
        return b.toByteArray();
    }

    static byte[][] scripts() {
        // still loops frame 0 of sprite 0 forever at 4 ticks. once plays it a single time. one
        // loops at 1 tick.
        int[] still = a(0, 0, 4, 0), once = a(0, 1, 4, 0), one = a(0, 0, 1, 0);
        // Thirty-eight scripts, one per index 0 to 37, looked up by position.
        byte[][] s = new byte[38][];
        // hero forms 0..3: idle, walk, attack, then their specials
        s[0] = script(sig(0, 24, 20, 1, 0, 6, 4, 1, 32, 8, 12), still, still, once);
        // Form 1 has more animations for its special moves, on sprites 1 to 5.
        s[1] = script(sig(0, 24, 20, 1, 0, 6, 4, 1, 32, 8, 12), still, still, a(1, 1, 6, 0), a(2, 1, 4, 0),
            a(3, 1, 4, 0), a(4, 1, 3, 0), a(4, 1, 3, 0), a(4, 0, 1, 0), a(4, 0, 1, 0), a(5, 1, 6, 0));
        s[2] = script(sig(0, 24, 20, 1, 0, 6, 4, 1, 33, 8, 12), still, still, once, a(1, 1, 4, 0),
            a(1, 0, 4, 0), a(1, 1, 4, 0));
        s[3] = script(sig(0, 24, 20, 1, 0, 6, 4, 1, 34, 8, 12), once, still, once, a(1, 1, 12, 0));
        // boss: hover, hit, aim, fire, vanish, appear, drop, fly up, cackle, dead; 2 hp
        s[4] = script(sig(2, 40, 30, 1, 1, 4, 2, 1, 37, 16, 20), still, a(1, 0, 2, 0), still, still,
            a(1, 1, 6, 0), a(1, 1, 6, 0), still, still, a(1, 1, 16, 0), a(1, 0, 4, 0));
        // monsters 5..8: idle, hit, walk, ready, attack
        int[][] mon = { { 2, 2, 1 }, { 3, 3, 1 }, { 2, 2, 1 }, { 2, 4, 2 } };   // speed, hp, damage
        // Monster types 5 to 8 share the same animations and differ only in speed, hp and damage
        // from the table.
        for (int i = 0; i < 4; i++) {
            s[5 + i] = script(sig(1, 24, 20, 1, 0, mon[i][0], mon[i][1], mon[i][2], 35, 6, 12), still,
                a(1, 0, 2, 0), still, still, a(0, 1, 3, 0));
        }
        s[9] = script(sig(3, 16, 16, 1, 0, 3, 0, 1, 0, 0, 0), still);             // orb
        s[10] = script(sig(3, 96, 16, 2, -1, 0, 0, 1, 0, 0, 0), still);           // fence
        s[11] = script(sig(5, 28, 24, 1, 0, 0, 2, 1, 0, 0, 0), still, once);      // machine
        s[12] = script(sig(5, 24, 16, 1, 0, 0, 0, 0, 0, 0, 0), still, a(0, 1, 8, 0), still);   // checkpoint
        s[13] = script(sig(5, 32, 24, 1, 0, 0, 0, 0, 0, 0, 0), still, still, still);  // console
        // The turret's middle records carry two frame numbers.
        s[14] = script(sig(5, 32, 24, 1, 0, 0, 0, 1, 36, 10, 16), still, a(0, 0, 4, 1),
            a(0, 1, 4, 0, 1), a(0, 1, 4, 1, 0), a(1, 1, 4, 0));                            // turret
        s[15] = script(sig(6, 16, 16, 2, -1, 0, 0, 2, 0, 0, 0), still, a(0, 0, 2, 0));   // mine
        // Pickups 16 to 20 share supertype 7 and a still and a once animation.
        for (int t = 16; t <= 20; t++) s[t] = script(sig(7, 16, 16, 1, 0, 0, 0, 0, 0, 0, 0), still, once);
        for (int k = 0; k < 3; k++) {
            // Each of 21 to 23 shows its own frame k.
            s[21 + k] = script(sig(7, 16, 16, 1, 0, 0, 0, 0, 0, 0, 0), a(0, 0, 4, k), a(0, 1, 4, k));
        }
        for (int t = 24; t <= 31; t++) {                                                    // switches, door, marker
            // Zero size and a shadow of -1 (0xFF). Types 24 to 29 get supertype 8, 30 gets 11, and
            // 31 gets 9.
            s[t] = script(sig(t < 30 ? 8 : t == 30 ? 11 : 9, 0, 0, 1, -1, 0, 0, 0, 0, 0, 0), one);
        }
        // shots: frame pairs after the boss trail (second frame for diagonals)
        int[] shotSpeed = { 10, 10, 10, 6 };
        for (int k = 0; k < 4; k++) {
            // Each shot takes two frames after the TRAIL boss-trail frames in the projectile
            // sheet. Shot k starts at TRAIL + 2k.
            int f = TRAIL + 2 * k;
            s[32 + k] = script(sig(10, 8, 8, 1, -1, shotSpeed[k], 0, 1, 0, 0, 0), a(0, 0, 1, f), a(0, 1, 3, f));
        }
        s[36] = script(sig(10, 8, 8, 1, -1, 6, 0, 1, 0, 0, 0), a(2, 0, 1, 0), a(2, 1, 3, 0));
        s[37] = script(sig(10, 8, 8, 1, -1, 6, 0, 1, 0, 0, 0), a(0, 0, 1, 0), a(0, 1, 3, 0));
        return s;
    }

    static byte[] sprite(int t, int i) throws IOException {
        // Two frames per direction. The fence, type 10, gets at least 2·FENCE_FRAMES + 1, so 4
        // directions give 8 frames.
        int n = Math.max(2 * P.GFX_SPRITE_NUM_DIRS[t][i], t == 10 ? 2 * P.GFX_FENCE_FRAMES + 1 : 0);
        return solid(P.GFX_SPRITE_WIDTH[t][i], P.GFX_SPRITE_HEIGHT[t][i], n, TYPE[t]);
    }

    static void sprites() throws IOException {
        // types 0-3 (forms) in aliens.bin, 4-9 (boss, monsters, orb) in enemies.bin, the rest in actors.bin
        int[] split = { 0, 4, 10, P.GFX_NUM_TYPES };
        for (int part = 0; part < 3; part++) {
            Out o = new Out();
            // Every sprite of each type, types in order, so a sprite's place in the file follows
            // from type and index.
            for (int t = split[part]; t < split[part + 1]; t++) {
                for (int i = 0; i < P.GFX_NUM_SPRITES[t]; i++) o.blob(sprite(t, i));
            }
            // After the sprites of types 10 and up, actors.bin carries the extra sheets and then
            // the scripts, in this fixed order.
            if (part == 2) {
                o.blob(solid(P.GFX_BEN_WIDTH[0], P.GFX_BEN_HEIGHT[0], 3, 0x909090));   // dying
                int forms = 0;
                // The sheet needs one frame more than the highest frame number in
                // FRAMES_TRANSFORM; if 3 is the largest, that is 4 frames.
                for (byte[] f : P.FRAMES_TRANSFORM) for (byte x : f) forms = Math.max(forms, x + 1);
                o.blob(sheet(P.GFX_BEN_WIDTH[1], P.GFX_BEN_HEIGHT[1], forms,
                    (g, f, w, h) -> fill(g, TYPE[f], new Rectangle(0, 0, w, h))));
                int[] shot = { 0x90e0ff, 0x90ffff, 0xff90ff, 0xff3030 };          // forms 0, 2, 3, monsters
                int pw = P.GFX_PROJECTILE_WIDTH, ph = P.GFX_PROJECTILE_HEIGHT;
                // Frames below TRAIL are the boss trail. The 8 after it are four shot colours, two
                // frames each, with (f - TRAIL) / 2 picking the colour.
                o.blob(sheet(pw, ph, TRAIL + 8, (g, f, w, h) -> fill(g, f < TRAIL ? 0xc070ff : shot[(f - TRAIL) / 2], oval(0, 0, w, h))));
                o.blob(sheet(P.GFX_ALIEN_COIN_WIDTH, P.GFX_ALIEN_COIN_HEIGHT, 3,
                    (g, f, w, h) -> fill(g, TYPE[f + 1], oval(0, 0, w, h))));
                int swirl = 0;
                // The swirl effect needs as many frames as FRAMES_SWIRL_BACK's highest value plus
                // one; each other effect has 3.
                for (byte x : P.FRAMES_SWIRL_BACK) swirl = Math.max(swirl, x + 1);
                int[] fx = { 0x60ff60, 0xc0a0ff, 0xffffa0, 0xff8060, 0xff6000, 0xffc000, 0xffffff };
                for (int i = 0; i < fx.length; i++) {
                    o.blob(solid(P.GFX_FX_WIDTH[i], P.GFX_FX_HEIGHT[i], i == 0 ? swirl : 3, fx[i]));
                }
                // Two half-transparent black ovals of different sizes, scaled from the tile size.
                o.blob(pic(P.GFX_TILE_SIZE / 2, P.GFX_TILE_SIZE / 6, 0x60000000, true));
                o.blob(pic(P.GFX_TILE_SIZE * 5 / 6, P.GFX_TILE_SIZE / 4, 0x60000000, true));
                // The scripts come last, one blob each, indexed as in scripts().
                for (byte[] s : scripts()) o.blob(s);
            }
            // Each of the three parts goes to its own file name from the variant.
            put(P.FILENAMES_RES[part].substring(1), o.bytes());
        }
    }

    // ---- zones: a tile is four copies of one chunk per look; each chunk size has its own column band

    static final int FLOOR = 0, WALL = 1, GATE = 2, CRACK = 35, HOLE = 49, BRIDGE = 58, TILES = 59;
    /**
     * Index j is a look: its tile id, its collide byte and its colour in ZONE_RGB share that
     * index.
     */
    static final int[] LOOK_TILE = { FLOOR, WALL, GATE, CRACK, HOLE, BRIDGE };
    static final int[] LOOK_COLLIDE = { 0x00, 0x2f, 0x2f, 0x2f, 0x0f, 0x00 };
    static final int[][] ZONE_RGB = {
        { 0xc8b888, 0x805040, 0x4070c0, 0xa06030, 0x101010, 0x806040 },
        { 0xa8a8a8, 0x505860, 0x4070c0, 0xc07030, 0x101010, 0x806040 },
        { 0x406868, 0x203030, 0x4070c0, 0xa06030, 0x080808, 0x9a7a50 } };

    /**
     * Any tile id not in LOOK_TILE is drawn as floor, look 0.
     */
    static int look(int tile) {
        for (int j = 0; j < LOOK_TILE.length; j++) if (LOOK_TILE[j] == tile) return j;
        return 0;
    }

    static void zones() throws IOException {
        // The chunk size of each variant, so one zone file serves all three.
        int[] chunk = v(r -> r.GFX_CHUNK_SIZE);
        int n = LOOK_TILE.length;
        for (int z = 0; z < ZONE_RGB.length; z++) {
            // The image is two of the largest chunks wide and one per look tall, so every
            // variant's band fits.
            BufferedImage im = img(2 * max(chunk), n * max(chunk));
            Graphics2D g = im.createGraphics();
            // A chunk size c draws each look j as a c x c square at (c, j·c).
            for (int c : chunk) for (int j = 0; j < n; j++) fill(g, ZONE_RGB[z][j], new Rectangle(c, j * c, c, c));
            Out o = new Out();
            o.blob(png(im));
            // The section length: the count int, plus a 4-byte int and a 2-byte short per tile.
            // With 59 tiles that is 358.
            o.writeInt(4 + 6 * TILES);
            o.writeInt(TILES);
            // Each byte is 0x80 | look << 2, repeated four times; a wall, look 1, gives
            // 0x84848484.
            for (int t = 0; t < TILES; t++) o.writeInt(0x01010101 * (0x80 | look(t) << 2));   // column 1, row = look
            for (int t = 0; t < TILES; t++) o.writeShort(0x5555);                             // four 1 x 1 chunks
            // The collide section: a count int, then two bytes per look, each the same collide
            // value.
            o.writeInt(4 + 2 * n);
            o.writeInt(2 * n);
            for (int j = 0; j < n; j++) o.write(new byte[] { (byte) LOOK_COLLIDE[j], (byte) LOOK_COLLIDE[j] });
            put("zone" + z + ".bin", o.bytes());
        }
    }

    // ---- rooms and map

    static final int COLS = 12, ROWS = 18;
    // object codes (type - 10) and monster codes (4 x (type - 4) + facing: 0 N, 1 S, 2 E, 3 W)
    static final int FENCE = 0, MACHINE = 1, CHECKPOINT = 2, CONSOLE = 3, TURRET = 4, MINE = 5, KEY = 6, MAP = 7,
        HEALTH_UP = 8, RESTORE = 9, COIN = 10, COIN_ROLL = 11, COIN_HACK = 12, COIN_BUILD = 13, PROXIMITY = 14,
        TRIGGER_H = 15, TRIGGER_V = 16, TALK_H = 17, TALK_V = 18, BOSS_TRIGGER = 19, DOOR = 20;
    static final int BOSS = 0, CRAWLER = 4, RAM = 8, FLOATER = 12, BRUTE = 16, ORB = 20;
    static final int N = 0, S = 1, E = 2, W = 3;

    /**
     * The tiles are row-major, COLS wide. The byte streams hold the room file's swap, monster and
     * object records and the map's machine and checkpoint lists.
     */
    static class Room {
        int id, x, y;
        byte[] t = new byte[COLS * ROWS];
        ByteArrayOutputStream swaps = new ByteArrayOutputStream(), mons = new ByteArrayOutputStream(),
            objs = new ByteArrayOutputStream(), machines = new ByteArrayOutputStream(),
            checkpoints = new ByteArrayOutputStream();

        /**
         * The map position comes from CELL by room id.
         */
        Room(int id) { this.id = id; x = CELL[id][0]; y = CELL[id][1]; }

        /**
         * Both corners are inclusive.
         */
        void rect(int c0, int r0, int c1, int r1, int tile) {
            for (int r = r0; r <= r1; r++) for (int c = c0; c <= c1; c++) t[r * COLS + c] = (byte) tile;
        }

        /**
         * Keeps only each value's low byte.
         */
        static void add(ByteArrayOutputStream o, int... b) { for (int x : b) o.write(x); }

        /** Actors sit near the centre of tile (c, r): world (48c + 22, 48r + 22); r >= 1. */
        void mon(int code, int c, int r, int watch, int set) { add(mons, code, 8 * c + 1, 8 * r - 3, watch, set); }

        /**
         * Eight bytes per object. A tile (c, r) is stored as 8c + 1 and 8r - 3, so (7, 15) becomes
         * 57 and 117.
         */
        void obj(int code, int c, int r, int id, int set, int watch) { add(objs, code, 8 * c + 1, 8 * r - 3, id, set, watch, 0); }

        void obj(int code, int c, int r) { obj(code, c, r, 0, 0, 0); }

        /**
         * Also lists the machine as (id, c, r) for the map file.
         */
        void machine(int id, int c, int r) { obj(MACHINE, c, r, id, 0, 0); add(machines, id, c, r); }

        /**
         * Also lists the checkpoint as (c, r) for the map file.
         */
        void checkpoint(int c, int r) { obj(CHECKPOINT, c, r); add(checkpoints, c, r); }

        /** Tile (c, r) turns into tile when flag is set. */
        void swap(int tile, int c, int r, int flag) { add(swaps, tile, c, r, flag); }
    }

    /**
     * Map cells by room id: x is the column and y goes up (north). The cells are not in a grid
     * order, so at() searches them.
     */
    static final int[][] CELL = { { 1, 0 }, { 1, 1 }, { 1, 2 }, { 2, 2 }, { 3, 2 }, { 1, 3 }, { 1, 4 }, { 1, 5 },
        { 2, 5 }, { 2, 6 }, { 2, 7 }, { 3, 7 } };
    static final int[] ZONE = { 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 2 };
    static final int LAST = 11;   // the boss room

    /**
     * Returns null for a cell with no room.
     */
    static Room at(Room[] rs, int x, int y) {
        for (Room r : rs) if (r.x == x && r.y == y) return r;
        return null;
    }

    static void rooms() throws IOException {
        Room[] rs = new Room[CELL.length];
        for (int i = 0; i < rs.length; i++) rs[i] = new Room(i);
        // outer walls, with openings to every neighbour (north is map y + 1)
        for (Room r : rs) {
            // Walls all round, then floor inside, leaving a one-tile border.
            r.rect(0, 0, COLS - 1, ROWS - 1, WALL);
            r.rect(1, 1, COLS - 2, ROWS - 2, FLOOR);
            // A room one map row up has an opening in the top row, columns 3 to 8, and the room
            // below matches it in its bottom row.
            if (at(rs, r.x, r.y + 1) != null) r.rect(3, 0, 8, 0, FLOOR);
            if (at(rs, r.x, r.y - 1) != null) r.rect(3, ROWS - 1, 8, ROWS - 1, FLOOR);
            for (int side = -1; side <= 1; side += 2) {
                Room o = at(rs, r.x + side, r.y);
                // Side openings are rows 6 to 9. The link between rooms 10 and 11 uses rows 13 to
                // 16 on both sides, since either room may be the boss room.
                int c = side < 0 ? 0 : COLS - 1, r0 = r == rs[LAST] || o == rs[LAST] ? 13 : 6;   // the boss link runs lower
                if (o != null) r.rect(c, r0, c, r0 + 3, FLOOR);
            }
        }
        Room r = rs[0];                              // (1,0): the start; a new game walks in at x = 476
        r.rect(8, ROWS - 1, 10, ROWS - 1, FLOOR);
        r.checkpoint(7, 15);
        // The talk object's id picks a dialogue scene in TALK.
        r.obj(TALK_H, 9, 13, 1, 0, 0);
        r.machine(0, 2, 14); r.machine(1, 9, 4);
        r.mon(CRAWLER + S, 4, 9, 0, 0);
        r.obj(COIN, 10, 11); r.obj(RESTORE, 10, 9);
        r.obj(COIN_ROLL, 6, 11, 3, 1, 0); r.obj(MAP, 2, 6, 0, 2, 0);

        r = rs[1];                                   // (1,1): a pad wakes a door wave; its end opens a gate
        r.mon(RAM + S, 3, 5, 0, 0);
        r.obj(COIN_HACK, 2, 2, 4, 1, 0); r.obj(COIN_BUILD, 3, 12, 5, 2, 0); r.obj(KEY, 10, 9, 6, 3, 0);
        r.obj(TALK_V, 6, 7, 2, 0, 0);
        // The pad sets flag 4, the door watches flag 4 and sets flag 5, and the swap below turns
        // the gate at (10, 12) into floor when flag 5 is set.
        r.obj(PROXIMITY, 8, 12, 48, 4, 0); r.obj(DOOR, 8, 8, 0, 5, 4);
        r.rect(9, 12, 10, 12, WALL); r.rect(9, 13, 9, 16, WALL); r.rect(10, 12, 10, 12, GATE);
        r.swap(FLOOR, 10, 12, 5);
        r.machine(3, 10, 15); r.obj(RESTORE, 10, 13);
        r.machine(2, 2, 9); r.obj(MINE, 2, 15);

        r = rs[2];                                   // (1,2): console gate, triggers, fences, orb, turret
        r.checkpoint(5, 15);
        r.mon(FLOATER + S, 3, 8, 0, 0);
        r.obj(CONSOLE, 2, 4, 0, 1, 0);
        // The console sets flag 1, which turns the gate at (10, 5) into floor.
        r.rect(9, 1, 9, 5, WALL); r.rect(10, 5, 10, 5, GATE); r.swap(FLOOR, 10, 5, 1);
        r.machine(5, 10, 2); r.machine(4, 2, 15);
        // Each trigger sets a flag that something else watches. The first wakes the monster on
        // flag 2; the second, on flag 3, is watched by the fence at (4, 3).
        r.obj(TRIGGER_H, 5, 11, 2, 2, 0); r.mon(RAM + S, 7, 9, 2, 0);
        r.obj(TRIGGER_V, 8, 13, 2, 3, 0); r.obj(FENCE, 4, 3, 0, 0, 3);
        r.obj(FENCE, 8, 3, 1, 0, 0);                 // id 1 blinks
        r.mon(ORB + E, 3, 12, 0, 0); r.obj(TURRET, 9, 14, 0, 0, 0);

        r = rs[3];                                   // (2,2)
        r.machine(6, 5, 3); r.machine(7, 5, 14); r.machine(8, 9, 15);
        r.mon(CRAWLER + E, 4, 6, 0, 0); r.mon(RAM + W, 8, 11, 0, 0);
        r.obj(TURRET, 8, 4, 1, 0, 0); r.obj(MINE, 3, 15); r.obj(COIN, 2, 3); r.obj(COIN, 9, 3);

        r = rs[4];                                   // (3,2)
        r.rect(1, 0, 4, 0, FLOOR);                   // entry from the north at x = 144
        r.machine(9, 5, 5); r.machine(10, 8, 13);
        r.mon(FLOATER + S, 6, 9, 0, 0); r.mon(ORB + S, 9, 4, 0, 0);
        r.obj(RESTORE, 2, 14); r.obj(COIN, 3, 3);

        r = rs[5];                                   // (1,3)
        r.rect(COLS - 1, 2, COLS - 1, 5, FLOOR);     // entry from the east at y = 192
        r.checkpoint(6, 15);
        r.machine(11, 2, 4); r.machine(12, 9, 10);
        r.obj(MAP, 2, 12, 1, 1, 0);
        r.mon(RAM + S, 4, 7, 0, 0); r.mon(CRAWLER + S, 8, 5, 0, 0); r.obj(MINE, 9, 14);

        r = rs[6];                                   // (1,4): a cracked wall closes the north-east corner
        r.rect(8, 1, 8, 6, WALL); r.rect(9, 6, 10, 6, WALL); r.rect(9, 6, 9, 6, CRACK);
        r.machine(13, 10, 2); r.obj(HEALTH_UP, 9, 3, 0, 1, 0);
        r.machine(14, 2, 10);
        r.mon(FLOATER + S, 5, 12, 0, 0); r.obj(TURRET, 3, 4, 2, 0, 0);

        r = rs[7];                                   // (1,5)
        r.machine(15, 2, 3); r.machine(16, 9, 15);
        r.obj(MINE, 6, 4); r.mon(ORB + S, 4, 13, 0, 0);
        r.mon(CRAWLER + S, 7, 10, 0, 0); r.mon(RAM + S, 3, 7, 0, 0);

        r = rs[8];                                   // (2,5)
        r.rect(2, ROWS - 1, 5, ROWS - 1, FLOOR);     // entry from the south at x = 192
        r.checkpoint(6, 14);
        r.machine(17, 2, 3); r.machine(18, 10, 14);
        r.obj(MAP, 9, 3, 2, 1, 0);
        r.mon(FLOATER + S, 5, 8, 0, 0); r.mon(CRAWLER + S, 8, 11, 0, 0);

        r = rs[9];                                   // (2,6): a hole closes a chamber in the west
        r.rect(3, 2, 3, 7, WALL); r.rect(1, 2, 2, 2, WALL); r.rect(1, 7, 2, 7, WALL); r.rect(3, 5, 3, 5, HOLE);
        r.machine(19, 1, 4); r.obj(COIN, 2, 6);
        r.mon(BRUTE + S, 8, 6, 0, 0);
        r.machine(20, 9, 14); r.obj(TURRET, 6, 12, 3, 0, 0);

        r = rs[10];                                  // (2,7)
        r.checkpoint(4, 14);
        r.machine(21, 2, 3); r.machine(22, 9, 3); r.machine(23, 6, 7); r.machine(24, 2, 10);
        r.mon(RAM + S, 5, 9, 0, 0); r.mon(ORB + W, 8, 10, 0, 0); r.obj(RESTORE, 9, 15);

        r = rs[LAST];                                // (3,7): the boss; the entry pocket opens north only
        r.rect(3, 13, 3, 16, WALL);
        r.mon(BOSS + S, 6, 3, 0, 0); r.obj(BOSS_TRIGGER, 1, 12);

        Out map = new Out(), out = new Out();
        for (Room m : rs) {
            byte[] terrain = new byte[COLS * ROWS / 8];          // 1 = walkable
            // One bit per tile, set when the tile's collide byte is 0. Bit k % 8 of byte k / 8
            // gives 27 bytes for 216 tiles. Gates, cracks and holes stay unwalkable, while a
            // bridge is walkable.
            for (int k = 0; k < m.t.length; k++) if (LOOK_COLLIDE[look(m.t[k])] == 0) terrain[k / 8] |= 1 << (k % 8);
            Out rec = new Out();
            rec.write(new byte[] { (byte) ZONE[m.id], (byte) ZONE[m.id], (byte) m.x, (byte) m.y });   // zone, map portion, cell
            rec.write(terrain);
            // Machines take three bytes each and checkpoints two, so the counts are the stream
            // sizes divided by those widths.
            rec.write(m.machines.size() / 3);
            rec.write(m.machines.toByteArray());
            rec.write(m.checkpoints.size() / 2);
            rec.write(m.checkpoints.toByteArray());
            // The record length is written as a single byte, so each map record must stay under
            // 256 bytes.
            map.write(rec.size());
            map.write(m.id);
            map.write(rec.bytes());

            Out body = new Out();
            // The body starts with id, columns, rows and a zero byte, then the tiles. After that
            // come the swap, monster and object sections, each with an int length.
            body.write(new byte[] { (byte) m.id, COLS, ROWS, 0 });
            body.write(m.t);
            for (ByteArrayOutputStream part : new ByteArrayOutputStream[] { m.swaps, m.mons, m.objs }) {
                body.writeInt(part.size());
                body.write(part.toByteArray());
            }
            out.blob(body.bytes());
        }
        // A zero length ends the list of map records.
        map.write(0);
        put("map.bin", map.bytes());
        put("rooms.bin", out.bytes());
    }

    // ---- sounds: 8 kHz 8-bit mono WAV tones

    static byte[] wav(double noteSeconds, boolean noise, int... midi) throws IOException {
        // Samples per note at 8000 Hz; a 0.2 s note is 1600 samples.
        int rate = 8000, n = (int) (noteSeconds * rate);
        byte[] d = new byte[n * midi.length];
        // The fixed seed makes the noise, and so the files, the same on every run.
        Random rnd = new Random(7);
        for (int k = 0; k < midi.length; k++) {
            // Turns a MIDI note into Hz with 69 as 440 Hz; 72 gives about 523.25 Hz.
            double hz = 440 * Math.pow(2, (midi[k] - 69) / 12.0);
            for (int i = 0; i < n; i++) {
                double s = noise ? rnd.nextDouble() * 2 - 1 : Math.sin(2 * Math.PI * hz * i / rate);
                // Unsigned 8-bit samples centred on 128, with an amplitude of 60 that fades
                // linearly to 0 over each note.
                d[k * n + i] = (byte) (128 + 60 * (1 - (double) i / n) * s);
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write("RIFF".getBytes());
        // The RIFF size counts the 36 header bytes after it plus the data.
        le(b, 36 + d.length, 4);
        b.write("WAVEfmt ".getBytes());
        // The fmt chunk: size 16, PCM format 1, one channel, the sample rate, a byte rate equal to
        // the rate, block align 1 and 8 bits. Each field is little-endian at its own width.
        for (int[] f : new int[][] { { 16, 4 }, { 1, 2 }, { 1, 2 }, { rate, 4 }, { rate, 4 }, { 1, 2 }, { 8, 2 } }) le(b, f[0], f[1]);
        b.write("data".getBytes());
        le(b, d.length, 4);
        b.write(d);
        return b.toByteArray();
    }

    static void le(ByteArrayOutputStream b, int v, int bytes) {
        // Little-endian: the low byte goes first.
        for (int i = 0; i < bytes; i++) b.write(v >> (8 * i));
    }

    static void sounds() throws IOException {
        // Each clip's position in this array is its sound index. The tests expect index 0, the
        // theme, to play as s0.wav.
        byte[][] clips = {
            wav(0.2, false, 72, 76, 79, 76, 77, 81, 79, 84),        // 0 theme
            wav(0.2, false, 67, 71, 74, 71, 72, 76, 74, 71),        // 1-3 the zones' music
            wav(0.2, false, 69, 72, 76, 72, 74, 77, 76, 72),
            wav(0.2, false, 62, 65, 69, 65, 67, 70, 69, 65),
            wav(0.2, false, 67, 64, 60, 55),                        // 4 hero killed
            wav(0.06, false, 88, 93),                               // effects: pickup
            wav(0.1, false, 50, 46),                                // monster touched the hero
            wav(0.3, true, 60),                                     // explosion
            wav(0.03, false, 60, 63, 66, 69, 72, 75, 78, 81),       // transform
            wav(0.08, true, 60),                                    // shot hits
            wav(0.03, false, 84, 81, 78, 75, 72, 69, 66, 63),       // monster teleports in
            wav(0.06, false, 81) };                                 // shot fired
        Out o = new Out();
        // A count, then one blob per clip, in the array's order.
        o.writeInt(clips.length);
        for (byte[] c : clips) o.blob(c);
        put(P.FILENAME_SOUND.substring(1), o.bytes());
    }
}
