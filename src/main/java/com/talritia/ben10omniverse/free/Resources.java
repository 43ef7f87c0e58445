/*
 * Holds the game's default data as public instance fields: feature flags, resource file names,
 * logo timings, sound ids, and the sizes and offsets of sprites, effects, menus, the status bar
 * and touch controls. No methods run here. Field initializers set every value when an instance is
 * built, in declaration order, so derived fields such as GFX_CHUNK_SIZE read the fields declared
 * above them. Many fields form parallel tables indexed by the same type, sprite or frame number,
 * so their lengths must stay matched by hand.
 */
package com.talritia.ben10omniverse.free;

/**
 * Being abstract, the class can only be instantiated through a subclass. The fields are neither
 * static nor final, so each instance has its own copies and code holding an instance can reassign
 * them. A derived field keeps the value worked out at construction, so reassigning GFX_TILE_SIZE
 * afterwards leaves GFX_CHUNK_SIZE at 24.
 */
public abstract class Resources
{
    /**
     * Feature switches, all true except HAS_MINI_PORTRAITS. Both font file names carry 13x13, the
     * same as GFX_FONT_HEIGHT of 13 further down. FILENAMES_RES keeps its three bundles in a fixed
     * order, so any lookup by position gets aliens at 0, enemies at 1 and actors at 2.
     */
    public boolean HAS_STORY = true,
            HAS_AWARDS = true,
            HAS_SURROUND = true,
            HAS_MENU_LOGO = true,
            HAS_MENU_BEN = true,
            HAS_MENU_DETAIL = true,
            HAS_BG_BOX = true,
            HAS_MINI_PORTRAITS = false;

    // FILENAMES
    public String FILENAME_FONT = "/font-omni-w_13x13.cf",
           FILENAME_FONT_B = "/font-omni-b_13x13.cf",
           FILENAME_SOUND = "/s.bin",
           FILENAMES_RES[] =
    { "/aliens.bin", "/enemies.bin", "/actors.bin" };

    // LOGO ANIMATIONS
    public int
        NUM_LOGOS = 3;
    /**
     * FILENAME_LOGOS and DELAY_LOGOS each hold NUM_LOGOS (3) entries, matched by index. The first
     * two images pair with 3000 ms and the title image with 0. LOGO_ID_TITLE is 2, which indexes
     * "/title.png" and its zero delay. Adding a logo means growing both arrays and NUM_LOGOS
     * together, otherwise an index up to NUM_LOGOS - 1 runs past the shorter array.
     */
    public String
        FILENAME_LOGOS[] = { "/cn.png", "/rsg.png", "/title.png" };
    /**
     * Sound ids run from 0 to 4 with no gaps, matching NUM_SOUNDS of 5: theme 0, zone music 1 to 3
     * taken from SOUND_BGM_ZONE, and the killed effect 4. GFX_CHUNK_SIZE is 48 >> 1 = 24 and
     * GFX_ALIEN_COIN_OX is 20 >> 1 = 10. The sprite tables are indexed first by type
     * (GFX_NUM_TYPES = 21 rows) and then by sprite. Each row of the WIDTH, HEIGHT, OX, OY and
     * NUM_DIRS tables has GFX_NUM_SPRITES[type] entries, for example six for type 1, so adding a
     * sprite touches all six arrays. The four GFX_FX arrays each hold seven matched entries.
     */
    public int
        DELAY_LOGOS[] =  { 3000, 3000, 0 }/* DELAY(ms) */,
    LOGO_ID_TITLE = 2,

    // SOUNDS
            NUM_SOUNDS = 5,
            SOUND_TYPE = 0,
            SOUND_BGM_THEME = 0,
            SOUND_BGM_ZONE[] = { 1, 2, 3 },
            SOUND_SFX_KILLED = 4,

    // GRAPHICS
            GFX_VIEW_HEIGHT = 320,
            GFX_TILE_SIZE = 48,
            GFX_TILE_SPLIT[] = {},
            GFX_ROOM_HBORDER = 6,
            GFX_ROOM_VBORDER = 12,
            GFX_CAMERA_BOSS_OY = -64,
            GFX_CHUNK_SIZE = GFX_TILE_SIZE >> 1,
    // GAMEPLAY GFX
            GFX_NUM_TYPES = 21,
            GFX_NUM_SPRITES[] = {
                                    1,
                                    6,
                                    2,
                                    2,
                                    2,
                                    2,
                                    2,
                                    2,
                                    2,
                                    1,
                                    1,
                                    1,
                                    1,
                                    1,
                                    3,
                                    1,
                                    1,
                                    1,
                                    1,
                                    1,
                                    1,
                                },
            GFX_SPRITE_WIDTH[][] = {
                                    {
                                        35
                                    },
                                    {
                                        48, 49, 65, 65, 41, 81
                                    },
                                    {
                                        38, 43
                                    },
                                    {
                                        43, 36
                                    },
                                    {
                                        40, 63
                                    },
                                    {
                                        29, 30
                                    },
                                    {
                                        29, 31
                                    },
                                    {
                                        25, 25
                                    },
                                    {
                                        34, 29
                                    },
                                    {
                                        20
                                    },
                                    {
                                        48
                                    },
                                    {
                                        32
                                    },
                                    {
                                        32
                                    },
                                    {
                                        42
                                    },
                                    {
                                        43, 17, 19
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        11
                                    },
                                },
            GFX_SPRITE_HEIGHT[][] = {
                                    {
                                        32
                                    },
                                    {
                                        33, 50, 53, 53, 33, 60
                                    },
                                    {
                                        36, 58
                                    },
                                    {
                                        32, 29
                                    },
                                    {
                                        58, 55
                                    },
                                    {
                                        32, 22
                                    },
                                    {
                                        32, 26
                                    },
                                    {
                                        33, 27
                                    },
                                    {
                                        32, 28
                                    },
                                    {
                                        20
                                    },
                                    {
                                        12
                                    },
                                    {
                                        48
                                    },
                                    {
                                        48
                                    },
                                    {
                                        51
                                    },
                                    {
                                        38, 17, 22
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        11
                                    },
                                },
            GFX_SPRITE_OX[][] = {
                                    {
                                        17
                                    },
                                    {
                                        24, 24, 32, 32, 20, 38
                                    },
                                    {
                                        21, 22
                                    },
                                    {
                                        21, 18
                                    },
                                    {
                                        21, 45
                                    },
                                    {
                                        14, 16
                                    },
                                    {
                                        14, 16
                                    },
                                    {
                                        11, 12
                                    },
                                    {
                                        14, 14
                                    },
                                    {
                                        10
                                    },
                                    {
                                        0
                                    },
                                    {
                                        16
                                    },
                                    {
                                        16
                                    },
                                    {
                                        21
                                    },
                                    {
                                        21, 8, 0
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        5
                                    },
                                },
            GFX_SPRITE_OY[][] = {
                                    {
                                        24
                                    },
                                    {
                                        24, 34, 35, 35, 24, 36
                                    },
                                    {
                                        28, 51
                                    },
                                    {
                                        22, 17
                                    },
                                    {
                                        51, 45
                                    },
                                    {
                                        24, 18
                                    },
                                    {
                                        24, 22
                                    },
                                    {
                                        25, 24
                                    },
                                    {
                                        24, 22
                                    },
                                    {
                                        15
                                    },
                                    {
                                        0
                                    },
                                    {
                                        40
                                    },
                                    {
                                        40
                                    },
                                    {
                                        40
                                    },
                                    {
                                        24, 8, 0
                                    },
                                    {
                                        10
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        8
                                    },
                                    {
                                        5
                                    },
                                },
            GFX_SPRITE_NUM_DIRS[][] = {
                                    {
                                        3
                                    },
                                    {
                                        3, 3, 3, 3, 1, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        1, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        3, 1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1,
                                        8,
                                        5
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                    {
                                        1
                                    },
                                },
            GFX_PROJECTILE_WIDTH = 12,
            GFX_PROJECTILE_HEIGHT = 12,
            GFX_ALIEN_COIN_WIDTH = 20,
            GFX_ALIEN_COIN_HEIGHT = 20,
            GFX_ALIEN_COIN_OX = GFX_ALIEN_COIN_WIDTH >> 1,
            GFX_ALIEN_COIN_OY = 16,
            GFX_FX_WIDTH[] = {
                                68, 31, 35, 35, 28, 14, 20,
                            },
            GFX_FX_HEIGHT[] = {
                                54, 54, 23, 23, 40, 20, 20,
                            },
            GFX_FX_OX[] = {
                                34, 15, 17, 17, 14, 7, 10,
                            },
            GFX_FX_OY[] = {
                                44, 44, 11, 11, 32, 16, 10,
                            };
    /**
     * These arrays are byte, so each literal must fit in -128 to 127 or the initializer fails to
     * compile. FRAMES_SWIRL_FRONT and FRAMES_SWIRL_BACK both have eight entries and line up by
     * index. The front list counts frames 0 to 7. The back list carries on from 8 to 13 and holds
     * -1 at indices 4 and 7 in place of a frame number. The two CANNONBOLT_SLAM arrays pair up the
     * same way, with four x and y offsets; for example index 0 is (0, -12) and index 3 is (-20,
     * 10).
     */
    public byte
            FRAMES_SWIRL_FRONT[] = {
                                0, 1, 2, 3, 4, 5, 6, 7,
                            },
            FRAMES_SWIRL_BACK[] = {
                                8, 9, 10, 11, -1, 12, 13, -1
                            },
            GFX_CANNONBOLT_SLAM_OX[] = {
                                        0, 0, 20, -20
                                    },
            GFX_CANNONBOLT_SLAM_OY[] = {
                                        -12,  20, 10, 10
                                    };
    /**
     * GFX_TRANSFORM_TO is derived as GFX_TRANSFORM_FROM - 3 = 2 at construction, so it tracks FROM
     * only when FROM's initializer changes. The Ben arrays each hold NUM_BEN_SPRITES (2) entries
     * matched by index. Sprite 0 is 31 x 39 with offset (20, 27), and sprite 1 is 47 x 35 with
     * offset (23, 26).
     */
    public int
            GFX_TRANSFORM_TICKS = 8,
            GFX_TRANSFORM_FROM = 5,
            GFX_TRANSFORM_TO = GFX_TRANSFORM_FROM - 3,
            NUM_BEN_SPRITES = 2,
            GFX_BEN_WIDTH[] = { 31, 47 },
            GFX_BEN_HEIGHT[] = { 39, 35 },
            GFX_BEN_OX[] = { 20, 23 },
            GFX_BEN_OY[] = { 27, 26 };
    /**
     * Four rows of one frame each, with row i holding frame i, so FRAMES_TRANSFORM[i][0] gives
     * back i for i from 0 to 3.
     */
    public byte
            FRAMES_TRANSFORM[][] = {
                                        { 0 }, { 1 }, { 2 }, { 3 },
                                    };
    /**
     * GFX_FENCE_FRAMES (4) equals the length of each GFX_FENCE_FRAMES_n array below.
     * GFX_FENCE_ROWS (3) equals the number of those arrays, _0 to _2. Nothing derives one value
     * from the other, so changing a count or adding a row means editing both places by hand.
     */
    public int
            GFX_FENCE_FRAMES = 4,
            GFX_FENCE_ROWS = 3,
            GFX_FENCE_SECTION = 16;
    /**
     * Each fence frame list orders the four frames 0 to 3 with no repeats; for example row 0 steps
     * through 1, 3, 2, 0 and row 1 through 0, 2, 3, 1. GFX_TURRET_PULSE_OX and GFX_TURRET_PULSE_OY
     * hold eight matched offsets, with entry i giving the point (OX[i], OY[i]). For example entry
     * 0 is (-9, -36) and entry 4 is (2, -28). Every OY value is negative.
     */
    public byte
            GFX_FENCE_FRAMES_0[] = { 1, 3, 2, 0 },
            GFX_FENCE_FRAMES_1[] = { 0, 2, 3, 1 },
            GFX_FENCE_FRAMES_2[] = { 2, 1, 3, 0 },
            GFX_TURRET_PULSE_OX[] = { -9, -9, 9, -8, 2, -1, 2, -1 },
            GFX_TURRET_PULSE_OY[] = { -36, -5, -20, -20, -28, -8, -8, -28 };
    /**
     * Derived values use fields declared above them. GFX_MENU_VCENTER = 86 + ((361 - 86) >> 1) =
     * 86 + 137 = 223, halfway between header and menu Ben, with the shift rounding down.
     * GFX_MENU_LENGTH = 5 + 10 + 18 + 8 = 41. GFX_HANDLE_VINSET = 14 + 1 = 15. Status positions
     * add each OX or OY to the zero borders, placing health at (167, 23), score at (220, 48), and
     * portrait and omnitrix at (0, 0). GFX_STATUS_VCENTER = (0 + 100) >> 1 = 50 and
     * GFX_STATUS_HEALTH_DX = 22 - 7 = 15. The boss bar health X further down is likewise 0 + 28 =
     * 28.
     */
    public int
            GFX_BUBBLE_OY = -30,
            GFX_PSYPHON_FIRE_SEGMENTS = 4,
            GFX_PSYPHON_FIRE_SPACING = 4,
        // MENUS
            GFX_FONT_HEIGHT = 13,
            GFX_SOFTKEY_WIDTH = 44,
            GFX_SOFTKEY_HEIGHT = 46,
            GFX_LOGO_WIDTH = 96,
            GFX_LOGO_HEIGHT = 98,
            GFX_LOGO_X = 32,
            GFX_LOGO_Y = 140,
            GFX_HEADER_HEIGHT = 86,
            GFX_TITLE_X = 250,
            GFX_TITLE_Y = 70,
            GFX_MENU_BEN_X = 167,
            GFX_MENU_BEN_Y = 361,
            GFX_MENU_VCENTER = GFX_HEADER_HEIGHT + ( ( GFX_MENU_BEN_Y - GFX_HEADER_HEIGHT ) >> 1 ),
            GFX_MENU_TOKEN_WIDTH = 18,
            GFX_MENU_TOKEN_HEIGHT = 19,
            GFX_MENU_TOKEN_OY = 2,
            GFX_MENU_TOKEN_SPACE = 8,
            GFX_MENU_CURSOR_HEIGHT = 24,
            GFX_MENU_CURSOR_END = 5,
            GFX_MENU_CURSOR_OY = -5,
            GFX_MENU_CURSOR_L = 5,
            GFX_MENU_CURSOR_R = 10,
            GFX_MENU_LENGTH =
        GFX_MENU_CURSOR_L + GFX_MENU_CURSOR_R + GFX_MENU_TOKEN_WIDTH + GFX_MENU_TOKEN_SPACE,
            GFX_SLIDER_WIDTH = 22,
            GFX_SLIDER_INSET = 3,
            GFX_SLIDE_ARROW_HEIGHT = 14,
            GFX_SLIDE_HANDLE_OX = 2,
            GFX_SLIDE_HANDLE_OY = 1,
            GFX_HANDLE_VINSET = GFX_SLIDE_ARROW_HEIGHT + GFX_SLIDE_HANDLE_OY,
            GFX_PORTRAIT_WIDTH = 0,
            GFX_PORTRAIT_HEIGHT = 0,
        // STATUS
            GFX_STATUS_HBORDER = 0,
            GFX_STATUS_VBORDER = 0,
            GFX_STATUS_WIDTH = 360,
            GFX_STATUS_HEIGHT = 100,
            GFX_STATUS_VCENTER = ( GFX_STATUS_VBORDER + GFX_STATUS_HEIGHT ) >> 1,
            GFX_STATUS_PORTRAIT_WIDTH = 156,
            GFX_STATUS_PORTRAIT_HEIGHT = 64,
            GFX_STATUS_PORTRAIT_OX = 0,
            GFX_STATUS_PORTRAIT_OY = 0,
            GFX_STATUS_PORTRAIT_X = GFX_STATUS_HBORDER + GFX_STATUS_PORTRAIT_OX,
            GFX_STATUS_PORTRAIT_Y = GFX_STATUS_VBORDER + GFX_STATUS_PORTRAIT_OY,
            GFX_STATUS_HEALTH_WIDTH = 22,
            GFX_STATUS_HEALTH_HEIGHT = 37,
            GFX_STATUS_HEALTH_OX = 167,
            GFX_STATUS_HEALTH_OY = 23,
            GFX_STATUS_HEALTH_X = GFX_STATUS_HBORDER + GFX_STATUS_HEALTH_OX,
            GFX_STATUS_HEALTH_Y = GFX_STATUS_VBORDER + GFX_STATUS_HEALTH_OY,
            GFX_STATUS_HEALTH_DX = GFX_STATUS_HEALTH_WIDTH - 7,
            GFX_STATUS_DIGITS_WIDTH = 10,
            GFX_STATUS_DIGITS_HEIGHT = 9,
            GFX_STATUS_SCORE_OX = 220,
            GFX_STATUS_SCORE_OY = 48,
            GFX_STATUS_SCORE_X = GFX_STATUS_HBORDER + GFX_STATUS_SCORE_OX,
            GFX_STATUS_SCORE_Y = GFX_STATUS_VBORDER + GFX_STATUS_SCORE_OY,
            GFX_STATUS_OMNITRIX_WIDTH = 160,
            GFX_STATUS_OMNITRIX_HEIGHT = 64,
            GFX_STATUS_OMNITRIX_OX = 0,
            GFX_STATUS_OMNITRIX_OY = 0,
            GFX_STATUS_OMNITRIX_X = GFX_STATUS_HBORDER + GFX_STATUS_OMNITRIX_OX,
            GFX_STATUS_OMNITRIX_Y = GFX_STATUS_VBORDER + GFX_STATUS_OMNITRIX_OY;

            // FRAME LISTS
    public byte
            GFX_FRAMES_OMNITRIX_NULL[] = { -1 },
            GFX_FRAMES_OMNITRIX_CHANGE[] = { -1 },
            GFX_FRAMES_OMNITRIX_TRANSFORM[] = { 0, 1, 2, 3, -1 };
        // BOSS BAR
    public int
            GFX_BOSS_BAR_HEIGHT = 39,
            GFX_BOSS_BAR_HEALTH_OX = 28,
            GFX_BOSS_BAR_HEALTH_OY = 22,
            GFX_BOSS_BAR_HEALTH_X = GFX_STATUS_HBORDER + GFX_BOSS_BAR_HEALTH_OX;
    /**
     * Each omnitrix frame list above ends in -1, and the NULL and CHANGE lists hold nothing else.
     * GFX_TALK_POPUP holds six offsets, all zero or below. They rise from -6 to 0 at index 2, fall
     * back to -6 at index 4, and end at -32.
     */
    public byte
            GFX_TALK_POPUP[] = { -6, -2, 0, -2, -6, -32 };
    /**
     * Map icons are 18 x 18 and the bubble is 20 x 22, with its vertical offset GFX_BUBBLE_OY
     * (-30) declared further up. The touch areas are all square: direction 65, action 92 and
     * omnitrix 60. No field in this file derives from any of these, so editing one changes nothing
     * else here.
     */
    public int
            GFX_MAP_ICON_WIDTH = 18,
            GFX_MAP_ICON_HEIGHT = 18,
            GFX_BUBBLE_WIDTH = 20,
            GFX_BUBBLE_HEIGHT = 22,
        // TOUCH
        GFX_TOUCH_DIR_WIDTH = 65,
        GFX_TOUCH_DIR_HEIGHT = 65,
        GFX_TOUCH_ACTION_WIDTH = 92,
        GFX_TOUCH_ACTION_HEIGHT = 92,
        GFX_TOUCH_OMNI_WIDTH = 60,
        GFX_TOUCH_OMNI_HEIGHT = 60
                                    ;

}
