package com.talritia.ben10omniverse.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's view: resource streams, the frame painted into a bitmap, text layout, sound,
 * vibration and the saved record. Streams are big-endian, as DataInputStream reads them.
 */
public abstract class GameCanvas extends View {

    public static GameCanvas main;

    private static final Random random = new Random();

    public int screenWidth, screenHeight, screenHCenter, screenVCenter;
    public long time;
    public boolean pause, resume;

    public int sound = DeviceConfig.SOUND_VOLUME;
    public boolean soundOn = true;
    public boolean vibrate = true;

    public int textAreaId, textHeight, textAreaHeight;

    private DataInputStream stream;

    private Bitmap frame;
    // 0 shown, 1 hide() is due, 2 hidden
    private volatile int visibility;

    private CustomFont textFont;
    private String text;
    private int[] textFormat;
    private int textWidth, textScrollY;

    SoundPool soundPool;
    private int[] soundIds;
    private int music = -1, musicStream;

    public GameCanvas() {
        super(Main.midlet);
        main = this;
    }

    public abstract void paintCanvas(Graphics g);

    public abstract void paintHidden(Graphics g);

    public abstract void paintRotated(Graphics g);

    public abstract boolean hide();

    public abstract void setState(int state);

    //<Streams>
    public void createStream(String path) throws IOException {
        closeStream();
        InputStream in = Main.open(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        stream = new DataInputStream(new BufferedInputStream(in));
    }

    public void closeStream() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        stream = null;
    }

    public int pull() throws IOException {
        return stream.readByte();
    }

    public int pullShort() throws IOException {
        return stream.readShort();
    }

    public int pullInt() throws IOException {
        return stream.readInt();
    }

    public void readFully(byte[] data) throws IOException {
        stream.readFully(data);
    }

    public void skipData(int n) throws IOException {
        stream.readFully(new byte[n]);
    }

    /** Skips n sections, each an int length and that many bytes. */
    public void skipResources(int n) throws IOException {
        while (--n >= 0) {
            skipData(pullInt());
        }
    }

    public byte[] pullByteArray() throws IOException {
        byte[] data = new byte[pullInt()];
        readFully(data);
        return data;
    }

    public byte[][] pullByteArrays(int n) throws IOException {
        byte[][] arrays = new byte[n][];
        for (int i = 0; i < n; i++) {
            arrays[i] = pullByteArray();
        }
        return arrays;
    }

    public Image pullImage() throws IOException {
        byte[] data = pullByteArray();
        return Image.createImage(data, 0, data.length);
    }

    public Sprite pullSprite(int width, int height) throws IOException {
        return new Sprite(pullImage(), width, height);
    }

    public byte[] pullResource(String path) throws IOException {
        InputStream in = Main.open(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** A file of its own: an int count, then that many UTF strings; null when it can't be read. */
    public String[] pullStrings(String path) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Main.open(path)))) {
            String[] strings = new String[in.readInt()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = in.readUTF();
            }
            return strings;
        } catch (Exception e) {
            return null;
        }
    }
    //</Streams>

    //<Screen>
    public void setScreenSize() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        screenHCenter = screenWidth >> 1;
        screenVCenter = screenHeight >> 1;
    }

    /** Main calls these from onPause and onResume; the game thread acts on them in paint(). */
    public void hideNotify() {
        visibility = 1;
    }

    public void showNotify() {
        visibility = 0;
    }

    /**
     * Paints one frame into the bitmap that onDraw shows. Here the game thread also enters the
     * paused screen (state 93) when hide() asks for it, and leaves it once resume is set.
     */
    public void paint() {
        Engine engine = (Engine) this;
        if (visibility == 1) {
            visibility = 2;
            if (hide()) {
                engine.pausedState_old = UI.state;
                engine.pausedInput_old = engine.inputState;
                setState(93);
                visibility = 0;
            }
        }
        if (UI.state == 93 && resume) {
            setState(engine.pausedState_old);
            engine.inputState = engine.pausedInput_old;
        }
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        synchronized (this) {
            if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Graphics g = new Graphics(new Canvas(frame));
            if (width > height) {
                paintRotated(g);
            } else if (visibility == 2) {
                paintHidden(g);
            } else {
                paintCanvas(g);
            }
        }
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
    }

    public void clearClip(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static int getRandom(int range) {
        return random.nextInt(range);
    }

    public static void garbageCollect() {
        System.gc();
    }
    //</Screen>

    //<Text>
    public static String replace(String s, String from, String to) {
        return s.replace(from, to);
    }

    public static String replace(String s, String from, int value) {
        return replace(s, from, String.valueOf(value));
    }

    public static String replace(String s, String[] from, int[] values) {
        for (int i = 0; i < from.length; i++) {
            s = replace(s, from[i], values[i]);
        }
        return s;
    }

    /**
     * Wraps s at spaces and newlines to lines no wider than width. fmt[0] is the number of lines,
     * fmt[1] their height in pixels, then each line's start and end index.
     */
    public void formatText(CustomFont font, String s, int width, int[] fmt) {
        int lines = 0;
        int start = 0;
        int length = s.length();
        while (start < length && 2 + 2 * lines + 1 < fmt.length) {
            int end = start;
            int next = start;
            while (next < length && s.charAt(next) != '\n') {
                int word = next;
                while (word < length && s.charAt(word) == ' ') {
                    word++;
                }
                while (word < length && s.charAt(word) != ' ' && s.charAt(word) != '\n') {
                    word++;
                }
                if (end > start && font.stringWidth(s.substring(start, word)) > width) {
                    break;
                }
                end = next = word;
            }
            fmt[2 + 2 * lines] = start;
            fmt[3 + 2 * lines] = end;
            lines++;
            start = end;
            while (start < length && s.charAt(start) == ' ') {
                start++;
            }
            if (start < length && s.charAt(start) == '\n') {
                start++;
            }
        }
        fmt[0] = lines;
        fmt[1] = font.getLinesHeight(lines);
    }

    /**
     * Draws text laid out by formatText, showing cursor characters (-1 shows all). anchor is LEFT
     * or HCENTER for each line at x. The last argument has no effect; callers pass false.
     */
    public void renderText(Graphics g, CustomFont font, String s, int[] fmt, int cursor, int x, int y, int anchor, boolean unused) {
        if (cursor < 0) {
            cursor = s.length();
        }
        for (int i = 0; i < fmt[0]; i++) {
            int start = fmt[2 + 2 * i];
            int end = Math.min(fmt[3 + 2 * i], cursor);
            if (end > start) {
                font.drawString(g, s.substring(start, end), x, y, anchor | Graphics.TOP);
            }
            y += font.lineSpacing;
        }
    }

    /** A scrolling text box numLines high; textHeight is the whole text's height. */
    public void textAreaCall(int id, CustomFont font, String s, int[] fmt, int width, int numLines) {
        textAreaId = id;
        textFont = font;
        text = s;
        textFormat = fmt;
        textWidth = width;
        formatText(font, s, width, fmt);
        textHeight = fmt[1];
        textAreaHeight = font.getLinesHeight(numLines);
        textScrollY = 0;
    }

    /** x and y are the box's top left; HCENTER centres the lines in its width. */
    public void textAreaPaint(Graphics g, int x, int y, int anchor) {
        g.setClip(x, y, textWidth, textAreaHeight);
        if ((anchor & Graphics.HCENTER) != 0) {
            x += textWidth >> 1;
        }
        renderText(g, textFont, text, textFormat, -1, x, y - textScrollY, anchor, false);
    }

    public int textGetScrollY() {
        return textScrollY;
    }

    /** value 0 to range scrolls from the top to the end of the text. */
    public void textSetScroll(int value, int range) {
        int max = textHeight - textAreaHeight;
        textScrollY = range <= 0 || max <= 0 ? 0 : Math.max(0, Math.min(max, value * max / range));
    }
    //</Text>

    //<Sound>
    /** /s.bin: an int count, then that many clips, each an int length and a WAV file. */
    public void loadSound() throws IOException {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        createStream(Main.midlet.res.FILENAME_SOUND);
        soundIds = new int[pullInt()];
        for (int i = 0; i < soundIds.length; i++) {
            File file = new File(Main.midlet.getCacheDir(), "s" + i + ".wav");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(pullByteArray());
            }
            soundIds[i] = soundPool.load(file.getPath(), 1);
        }
        closeStream();
    }

    /** Music: loops 0 repeats for ever. One plays at a time, and the one playing is not restarted. */
    public void playSound(int id, int loops) {
        if (sound == 0 || soundPool == null || id == music) {
            return;
        }
        stopSound();
        music = id;
        musicStream = soundPool.play(soundIds[id], 1f, 1f, 1, loops - 1, 1f);
    }

    /** Starts the last music again, after pauseSound. */
    public void playSound() {
        int id = music;
        if (id >= 0) {
            music = -1;
            playSound(id, 0);
        }
    }

    public void pauseSound() {
        if (soundPool != null) {
            soundPool.pause(musicStream);
        }
    }

    public void stopSound() {
        if (soundPool != null) {
            soundPool.stop(musicStream);
        }
        music = -1;
    }

    public void playSfx(int id) {
        if (sound > 0 && soundPool != null) {
            soundPool.play(soundIds[id], 1f, 1f, 2, 0, 1f);
        }
    }

    /** Effects 0 to 6 follow the NUM_SOUNDS music clips in /s.bin. */
    public void playSoundSfx(int id) {
        playSfx(Main.midlet.res.NUM_SOUNDS + id);
    }
    //</Sound>

    public void vibrate(int ms) {
        if (vibrate) {
            ((Vibrator) Main.midlet.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
        }
    }

    //<Record>
    /** Record n is the file "rms" + n in the app's files directory; null when none is saved. */
    public byte[] rmsRead(int n) {
        try {
            return Files.readAllBytes(new File(Main.midlet.getFilesDir(), "rms" + n).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public boolean rmsWrite(int n, byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            Files.write(new File(Main.midlet.getFilesDir(), "rms" + n).toPath(), data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    //</Record>
}
