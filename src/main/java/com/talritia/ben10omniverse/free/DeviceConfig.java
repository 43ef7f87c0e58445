/*
 * Compile-time constants that fix the target's performance level, handset family, sound volume,
 * frame latency, palette, touch and vibration support, screen size class and orientation.
 * DEVICE_MEMORY, DEVICE_SPEED, DEVICE_CLASS, SCREEN_SIZE and SCREEN_ORIENT are each set to one of
 * the level constants declared beside them.
 */
package com.talritia.ben10omniverse.free;

public interface DeviceConfig
{
    // Device performance levels
    public final static int HIGH                 = 0;
    public final static int MODERATE             = 1;
    public final static int LOW                  = 2;
    
    public final static int SONY_ERICSSON        = 0;
    public final static int NOKIA_S40            = 1;
    public final static int NOKIA_S60            = 2;
    public final static int MOTOROLA             = 3;
    
    public final static int SOUND_VOLUME         = 100;
    public final static int FRAME_LATENCY        = 0;
    public final static int DEVICE_MEMORY        = HIGH;
    public final static int DEVICE_SPEED         = HIGH;
    public final static int DEVICE_CLASS         = SONY_ERICSSON;
    public final static boolean LIMITED_PALETTE  = false;
    public final static boolean HAS_TOUCHSCREEN  = true;
    
    // Screen size classes
    public final static int SMALL       = 3;
    public final static int MEDIUM      = 2;
    public final static int LARGE       = 1;
    /**
     * Size classes also count down as screens grow, so a lower value means a bigger screen, from
     * SMALL at 3 to XLARGE at 0.
     */
    public final static int XLARGE      = 0;
    
    public final static int PORTRAIT    = 0;    // Height > Width
    public final static int LANDSCAPE   = 1;    // Width > Height
    public final static int SQUARE      = 2;    // Height = Width
    
    public final static boolean DRAW_REGION     = true;
    
    /**
     * Picks the largest class, value 0.
     */
    public final static int SCREEN_SIZE = XLARGE;
    public final static int SCREEN_ORIENT = PORTRAIT;
        
    public final static boolean VIBRATION_IS_ACTIVE = true;
}
