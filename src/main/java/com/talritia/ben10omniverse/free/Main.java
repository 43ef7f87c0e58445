package com.talritia.ben10omniverse.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.InputStream;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

/**
 * The activity the host starts: it picks the Resources for the screen width, makes the Engine its
 * view, runs it on a GameThread and hands it the touches and keys.
 */
public class Main extends Activity {

    public static Main midlet;
    public static final boolean PREMIUM = false;
    public static final boolean HIGH = true;
    // the more-games catalogue is a promotion service that is not rebuilt, so there is no icon
    public static Image gmgIcon = null;

    public Resources res;
    /** The data folder of the variant res is, such as "/320"; files every variant shares sit at the top. */
    public String folder;

    private Engine engine;
    private int joystickPointer = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        midlet = this;
        int width = getResources().getDisplayMetrics().widthPixels;
        int size = width < 320 ? 240 : width < 480 ? 320 : 480;
        res = size == 240 ? new Resources240() : size == 320 ? new Resources320() : new Resources480();
        folder = "/" + size;
        engine = new Engine(this);
        setContentView(engine);
        new GameThread(engine).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        engine.hideNotify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        engine.showNotify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        engine.exit();
    }

    /** A data file from the variant's folder, else the shared one; null when neither holds it. */
    public static InputStream open(String path) {
        InputStream in = Main.class.getResourceAsStream(midlet.folder + path);
        return in != null ? in : Main.class.getResourceAsStream(path);
    }

    /** The application's meta-data value, or null. */
    public String getAppProperty(String key) {
        try {
            Bundle data = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * With data null, returns a copy of the data of the PNG's first chunk of that type. Otherwise
     * writes data (of the same length) over it, with a new CRC, and returns the PNG.
     */
    public static byte[] setChunk(String type, byte[] png, byte[] data) {
        int pos = 8;
        while (pos + 8 <= png.length) {
            int length = readInt(png, pos);
            if (new String(png, pos + 4, 4).equals(type)) {
                if (data == null) {
                    byte[] chunk = new byte[length];
                    System.arraycopy(png, pos + 8, chunk, 0, length);
                    return chunk;
                }
                System.arraycopy(data, 0, png, pos + 8, length);
                CRC32 crc = new CRC32();
                crc.update(png, pos + 4, length + 4);
                int value = (int) crc.getValue();
                for (int i = 0; i < 4; i++) {
                    png[pos + 8 + length + i] = (byte) (value >> (24 - 8 * i));
                }
                return png;
            }
            pos += length + 12;
        }
        return null;
    }

    private static int readInt(byte[] b, int pos) {
        return (b[pos] & 255) << 24 | (b[pos + 1] & 255) << 16 | (b[pos + 2] & 255) << 8 | (b[pos + 3] & 255);
    }

    /** The system share sheet with a line naming the app. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "Come and play " + getApplicationInfo().loadLabel(getPackageManager()) + " with me!");
        runOnUiThread(() -> startActivity(Intent.createChooser(send, null)));
    }

    /**
     * In play (states 0 and 1) a pointer that goes down on the left half is the joystick; every
     * other pointer goes to Engine's press, drag and release queues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        boolean inPlay = UI.state == UI.STATE_GAME || UI.state == UI.STATE_TRANSFORM;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (inPlay && joystickPointer < 0 && x < engine.getWidth() / 2) {
                joystickPointer = id;
                set(engine.pointerPressedLeft, x, y);
            } else {
                set(engine.pointerPressed, x, y);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (event.getPointerId(i) == joystickPointer) {
                    engine.joystickDragged((int) event.getX(i), (int) event.getY(i));
                } else {
                    set(engine.pointerDragged, (int) event.getX(i), (int) event.getY(i));
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
            if (id == joystickPointer) {
                joystickPointer = -1;
                set(engine.pointerReleasedLeft, x, y);
            } else {
                set(inPlay ? engine.pointerReleasedRight : engine.pointerReleased, x, y);
            }
            break;
        }
        return true;
    }

    private static void set(int[] point, int x, int y) {
        point[1] = y;
        point[0] = x;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int bit = Touch.keyBit(keyCode);
        if (bit == 0) {
            return super.onKeyDown(keyCode, event);
        }
        engine.keyDown(bit);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int bit = Touch.keyBit(keyCode);
        if (bit == 0) {
            return super.onKeyUp(keyCode, event);
        }
        engine.keyUp(bit);
        return true;
    }
}
