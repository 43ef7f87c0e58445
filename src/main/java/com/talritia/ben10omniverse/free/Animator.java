package com.talritia.ben10omniverse.free;

/**
 * Steps through a list of frame numbers, rate ticks per entry. loops 0 repeats for ever; otherwise
 * the list plays loops times, then complete is set and the last entry stays. A -1 entry, or no
 * list, is a blank frame.
 */
public class Animator {

    public int frame;
    public boolean complete;

    private byte[] frames;
    private int rate;
    private int loops;
    private int played;
    private int index;
    private int ticks;

    public void reset(byte[] frames, int rate, int loops) {
        this.frames = frames;
        this.rate = rate;
        this.loops = loops;
        played = index = ticks = 0;
        complete = false;
        frame = (frames == null || frames.length == 0) ? -1 : frames[0];
    }

    /** Frames 0 to numFrames - 1, one tick each, repeating. */
    public void reset(int numFrames) {
        byte[] list = new byte[numFrames];
        for (int i = 0; i < numFrames; i++) {
            list[i] = (byte) i;
        }
        reset(list, 1, 0);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void animate() {
        if (frames == null || frames.length == 0 || complete || ++ticks < rate) {
            return;
        }
        ticks = 0;
        if (++index >= frames.length) {
            if (loops > 0 && ++played >= loops) {
                complete = true;
                return;
            }
            index = 0;
        }
        frame = frames[index];
    }
}
