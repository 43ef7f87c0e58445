/*
 * Holds one fixed set of layout, sprite, sound and file-name constants for the game as public
 * fields, then copies them into the uppercase fields inherited from Resources. Field initializers
 * run first and supply most of the literal tables. The constructor body then assigns more
 * literals, derives composite positions from them, and ends by copying every value across. Derived
 * values must be computed before that copy block, because primitive fields are copied by value at
 * that moment. Array and string fields are shared by reference, so both names point at the same
 * contents.
 */
package com.talritia.ben10omniverse.free;

/**
 * The lowercase fields stay public and mutable, but only their values at the end of the
 * constructor reach the Resources fields. Changing a primitive field after construction leaves its
 * uppercase copy unchanged.
 */
public class Resources320 extends Resources {
    /**
     * sound_type and sound_bgm_theme are never assigned here, so both stay 0. Every sound index in
     * this class (0 through 4) is below num_sounds = 5.
     */
    public int sound_type;
    public int sound_bgm_theme;
    public int sound_sfx_killed;
    public int gfx_view_height;
    public int gfx_tile_size;
    public int gfx_chunk_size;
    public int gfx_num_types;
    public int gfx_projectile_width;
    public int gfx_projectile_height;
    public int gfx_alien_coin_width;
    public int gfx_alien_coin_height;
    public int gfx_alien_coin_ox;
    public int gfx_alien_coin_oy;
    public int gfx_transform_ticks;
    public int gfx_transform_from;
    public int gfx_transform_to;
    public int num_ben_sprites;
    public int gfx_fence_frames;
    public int gfx_fence_rows;
    public int gfx_fence_section;
    public int gfx_bubble_oy;
    public int gfx_psyphon_fire_segments;
    public int gfx_psyphon_fire_spacing;
    public int gfx_logo_width;
    public int gfx_logo_height;
    public int gfx_logo_x;
    public int gfx_logo_y;
    public int gfx_header_height;
    public int gfx_menu_token_width;
    public int gfx_menu_token_height;
    public int gfx_slider_width;
    public int gfx_slide_arrow_height;
    public int gfx_slide_handle_ox;
    public int gfx_slide_handle_oy;
    public int gfx_portrait_width;
    public int gfx_portrait_height;
    public int gfx_status_width;
    public int gfx_status_height;
    public int gfx_status_vcenter;
    public int gfx_status_portrait_width;
    public int gfx_status_portrait_height;
    public int gfx_status_portrait_ox;
    public int gfx_status_portrait_oy;
    public int gfx_status_health_width;
    public int gfx_status_health_height;
    public int gfx_status_health_ox;
    public int gfx_status_health_oy;
    public int gfx_status_health_dx;
    public int gfx_status_digits_width;
    public int gfx_status_digits_height;
    public int gfx_status_score_ox;
    public int gfx_status_score_oy;
    public int gfx_status_omnitrix_width;
    public int gfx_status_omnitrix_height;
    public int gfx_status_omnitrix_ox;
    public int gfx_status_omnitrix_oy;
    public byte[] gfx_frames_omnitrix_transform;
    public int gfx_boss_bar_height;
    public int gfx_boss_bar_health_ox;
    public int gfx_boss_bar_health_oy;
    public int gfx_boss_bar_health_x;
    public byte[] gfx_talk_popup;
    /**
     * These flags are copied into the HAS_ fields of the same name. Of the eight flags, only
     * has_mini_portraits further down is false.
     */
    public boolean has_story = true;
    public boolean has_awards = true;
    public boolean has_surround = true;
    public String filename_font = "/font-omni-w_13x13.cf";
    public String filename_font_b = "/font-omni-b_13x13.cf";
    public String filename_sound = "/s.bin";
    public String[] filenames_res = new String[] { "/aliens.bin", "/enemies.bin", "/actors.bin" };
    /**
     * num_logos, filename_logos and delay_logos are parallel and each has three entries.
     * logo_id_title = 2 selects "/title.png", which is also the only logo whose delay is 0.
     */
    public int num_logos = 3;
    public String[] filename_logos = new String[] { "/cn.png", "/rsg.png", "/title.png" };
    public int[] delay_logos = new int[] { 3000, 3000, 0 };
    public int logo_id_title = 2;
    public int num_sounds = 5;
    /**
     * Three zone music indices, each below num_sounds = 5.
     */
    public int[] sound_bgm_zone = new int[] { 1, 2, 3 };
    /**
     * An empty array rather than null, so code reading GFX_TILE_SPLIT can take its length (0)
     * without a null check.
     */
    public int[] gfx_tile_split = new int[0];
    public int gfx_room_hborder = 6;
    public int gfx_room_vborder = 12;
    public int gfx_camera_boss_oy = -64;
    /**
     * Per-type sprite counts, with 21 entries to match gfx_num_types = 21. The five tables below
     * are indexed [type][sprite], and row i has gfx_num_sprites[i] entries. For example, type 1
     * has 6 sprites and six widths, from 48 to 81. When adding a type or a sprite, keep all six
     * tables in step.
     */
    public int[] gfx_num_sprites = new int[] { 1, 6, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1, 1 };
    public int[][] gfx_sprite_width = new int[][] { new int[] { 35 }, new int[] { 48, 49, 65, 65, 41, 81 }, new int[] { 38, 43 }, new int[] { 43, 36 }, new int[] { 40, 63 }, new int[] { 29, 30 }, new int[] { 29, 31 }, new int[] { 25, 25 }, new int[] { 34, 29 }, new int[] { 20 }, new int[] { 48 }, new int[] { 32 }, new int[] { 32 }, new int[] { 42 }, new int[] { 43, 17, 19 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 11 } };
    public int[][] gfx_sprite_height = new int[][] { new int[] { 32 }, new int[] { 33, 50, 53, 53, 33, 60 }, new int[] { 36, 58 }, new int[] { 32, 29 }, new int[] { 58, 55 }, new int[] { 32, 22 }, new int[] { 32, 26 }, new int[] { 33, 27 }, new int[] { 32, 28 }, new int[] { 20 }, new int[] { 12 }, new int[] { 48 }, new int[] { 48 }, new int[] { 51 }, new int[] { 38, 17, 22 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 16 }, new int[] { 11 } };
    /**
     * new int[1] is a one-entry row holding 0, so the single sprite of type 10 has origin (0, 0).
     * The third sprite of type 14 also has origin (0, 0), written out explicitly.
     */
    public int[][] gfx_sprite_ox = new int[][] { new int[] { 17 }, new int[] { 24, 24, 32, 32, 20, 38 }, new int[] { 21, 22 }, new int[] { 21, 18 }, new int[] { 21, 45 }, new int[] { 14, 16 }, new int[] { 14, 16 }, new int[] { 11, 12 }, new int[] { 14, 14 }, new int[] { 10 }, new int[1], new int[] { 16 }, new int[] { 16 }, new int[] { 21 }, new int[] { 21, 8, 0 }, new int[] { 8 }, new int[] { 8 }, new int[] { 8 }, new int[] { 8 }, new int[] { 8 }, new int[] { 5 } };
    public int[][] gfx_sprite_oy = new int[][] { new int[] { 24 }, new int[] { 24, 34, 35, 35, 24, 36 }, new int[] { 28, 51 }, new int[] { 22, 17 }, new int[] { 51, 45 }, new int[] { 24, 18 }, new int[] { 24, 22 }, new int[] { 25, 24 }, new int[] { 24, 22 }, new int[] { 15 }, new int[1], new int[] { 40 }, new int[] { 40 }, new int[] { 40 }, new int[] { 24, 8, 0 }, new int[] { 10 }, new int[] { 8 }, new int[] { 8 }, new int[] { 8 }, new int[] { 8 }, new int[] { 5 } };
    /**
     * Direction counts per sprite. Most rows use 1 or 3, while type 14 uses 1, 8 and 5 for its
     * three sprites.
     */
    public int[][] gfx_sprite_num_dirs = new int[][] { new int[] { 3 }, new int[] { 3, 3, 3, 3, 1, 1 }, new int[] { 3, 1 }, new int[] { 3, 1 }, new int[] { 1, 1 }, new int[] { 3, 1 }, new int[] { 3, 1 }, new int[] { 3, 1 }, new int[] { 3, 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1, 8, 5 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 }, new int[] { 1 } };
    /**
     * Seven effect frames, held as four parallel arrays. Each ox is half its width rounded down:
     * 68 gives 34, 31 gives 15, and 35 gives 17.
     */
    public int[] gfx_fx_width = new int[] { 68, 31, 35, 35, 28, 14, 20 };
    public int[] gfx_fx_height = new int[] { 54, 54, 23, 23, 40, 20, 20 };
    public int[] gfx_fx_ox = new int[] { 34, 15, 17, 17, 14, 7, 10 };
    public int[] gfx_fx_oy = new int[] { 44, 44, 11, 11, 32, 16, 10 };
    /**
     * The front sequence uses frames 0 to 7 and the back sequence uses 8 to 13. The back sequence
     * holds -1 at its fifth and eighth positions, so the two sequences keep the same length of 8.
     */
    public byte[] frames_swirl_front = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
    public byte[] frames_swirl_back = new byte[] { 8, 9, 10, 11, -1, 12, 13, -1 };
    /**
     * Four (ox, oy) pairs read at the same index, so these two arrays must keep equal lengths.
     */
    public byte[] gfx_cannonbolt_slam_ox = new byte[] { 0, 0, 20, -20 };
    public byte[] gfx_cannonbolt_slam_oy = new byte[] { -12, 20, 10, 10 };
    /**
     * Two entries per array, matching num_ben_sprites = 2, which the constructor sets.
     */
    public int[] gfx_ben_width = new int[] { 31, 47 };
    public int[] gfx_ben_height = new int[] { 39, 35 };
    public int[] gfx_ben_ox = new int[] { 20, 23 };
    public int[] gfx_ben_oy = new int[] { 27, 26 };
    /**
     * Four one-frame sequences holding frames 0, 1, 2 and 3. new byte[1] is the sequence {0}.
     */
    public byte[][] frames_transform = new byte[][] { new byte[1], new byte[] { 1 }, new byte[] { 2 }, new byte[] { 3 } };
    /**
     * There are three sequences to match gfx_fence_rows = 3. Each has four entries to match
     * gfx_fence_frames = 4, and each is a permutation of frames 0 to 3.
     */
    public byte[] gfx_fence_frames_0 = new byte[] { 1, 3, 2, 0 };
    public byte[] gfx_fence_frames_1 = new byte[] { 0, 2, 3, 1 };
    public byte[] gfx_fence_frames_2 = new byte[] { 2, 1, 3, 0 };
    /**
     * Eight (ox, oy) offset pairs read at the same index. Both arrays must stay at eight entries.
     */
    public byte[] gfx_turret_pulse_ox = new byte[] { -9, -9, 9, -8, 2, -1, 2, -1 };
    public byte[] gfx_turret_pulse_oy = new byte[] { -36, -5, -20, -20, -28, -8, -8, -28 };
    public int gfx_font_height = 13;
    public int gfx_softkey_width = 44;
    public int gfx_softkey_height = 46;
    public int gfx_title_x = 250;
    public int gfx_title_y = 70;
    public int gfx_menu_ben_x = 167;
    public int gfx_menu_ben_y = 361;
    public int gfx_menu_vcenter;
    public int gfx_menu_token_oy = 2;
    public int gfx_menu_token_space = 8;
    public int gfx_menu_cursor_height = 24;
    public int gfx_menu_cursor_end = 5;
    public int gfx_menu_cursor_oy = -5;
    public int gfx_menu_cursor_l = 5;
    public int gfx_menu_cursor_r = 10;
    public int gfx_menu_length;
    public int gfx_slider_inset = 3;
    public int gfx_handle_vinset;
    /**
     * Neither border is ever assigned in this class, so both stay 0. As a result, every status _x
     * and _y value derived in the constructor equals its _ox and _oy offset.
     */
    public int gfx_status_hborder;
    public int gfx_status_vborder;
    public boolean has_menu_logo = true;
    public boolean has_menu_ben = true;
    public boolean has_menu_detail = true;
    public boolean has_bg_box = true;
    public boolean has_mini_portraits = false;
    public int gfx_status_portrait_x;
    public int gfx_status_portrait_y;
    public int gfx_status_health_x;
    public int gfx_status_health_y;
    public int gfx_status_score_x;
    public int gfx_status_score_y;
    public int gfx_status_omnitrix_x;
    public int gfx_status_omnitrix_y;
    /**
     * Both are one-entry sequences holding -1. The transform sequence set in the constructor also
     * ends with -1.
     */
    public byte[] gfx_frames_omnitrix_null = new byte[] { -1 };
    public byte[] gfx_frames_omnitrix_change = new byte[] { -1 };
    public int gfx_map_icon_width = 18;
    public int gfx_map_icon_height = 18;
    public int gfx_bubble_width = 20;
    public int gfx_bubble_height = 22;
    public int gfx_touch_pad_width;
    public int gfx_touch_pad_height;
    public int gfx_touch_dir_width = 65;
    public int gfx_touch_dir_height = 65;
    /**
     * Eight (ox, oy) pairs that place the 65-pixel direction buttons inside the 171-pixel touch
     * pad. An offset of 53 centres a button, since (171 - 65) / 2 = 53. An offset of 106 puts the
     * button's far edge on the pad's edge, since 106 + 65 = 171. The first four pairs sit at edge
     * centres and the last four at corners.
     */
    public int[] gfx_touch_dir_ox = new int[] { 53, 53, 0, 106, 0, 106, 0, 106 };
    public int[] gfx_touch_dir_oy = new int[] { 0, 106, 53, 53, 0, 0, 106, 106 };
    /**
     * Position offsets with exactly the same values as the direction offsets above.
     */
    public int[] gfx_touch_pos_ox = new int[] { 53, 53, 0, 106, 0, 106, 0, 106 };
    public int[] gfx_touch_pos_oy = new int[] { 0, 106, 53, 53, 0, 0, 106, 106 };
    public int gfx_touch_action_width;
    public int gfx_touch_action_height;
    public int gfx_touch_omni_width = 60;
    public int gfx_touch_omni_height = 60;
    public int gfx_touchpad_hborder = 8;
    public int gfx_touchpad_vborder = 16;
    public int gfx_touch_controls_hspacing = -16;
    public int gfx_touch_controls_vspacing = 0;

    /**
     * Package-private, so only classes in this package can construct it. Field initializers have
     * already run when this body starts, which is why values such as gfx_menu_ben_y = 361 are
     * available to the derivations below.
     */
    Resources320() {
        sound_sfx_killed = 4;
        gfx_tile_size = 48;
        // Half a tile: 48 >> 1 = 24.
        gfx_chunk_size = gfx_tile_size >> 1;
        gfx_status_height = 100;
        gfx_status_width = 360;
        gfx_boss_bar_health_oy = 22;
        gfx_boss_bar_health_ox = 28;
        gfx_psyphon_fire_segments = 4;
        gfx_psyphon_fire_spacing = 4;
        gfx_bubble_oy = -30;
        gfx_fence_section = 16;
        gfx_fence_frames = 4;
        gfx_fence_rows = 3;
        num_ben_sprites = 2;
        gfx_transform_ticks = 8;
        gfx_transform_from = 5;
        gfx_transform_to = 2;
        gfx_alien_coin_width = 20;
        gfx_alien_coin_height = 20;
        // The horizontal origin is the coin's centre: 20 >> 1 = 10.
        gfx_alien_coin_ox = gfx_alien_coin_width >> 1;
        gfx_alien_coin_oy = 16;
        gfx_num_types = 21;
        gfx_view_height = 320;
        gfx_logo_width = 96;
        gfx_logo_height = 98;
        gfx_logo_x = 32;
        gfx_logo_y = 140;
        gfx_header_height = 86;
        gfx_menu_token_width = 18;
        gfx_menu_token_height = 19;
        gfx_slider_width = 22;
        gfx_slide_arrow_height = 14;
        gfx_slide_handle_ox = 2;
        gfx_slide_handle_oy = 1;
        // Portrait size is set to 0 here. The status bar portrait has its own size on the next
        // lines.
        gfx_portrait_width = 0;
        gfx_portrait_height = 0;
        gfx_status_portrait_width = 156;
        gfx_status_portrait_height = 64;
        gfx_status_health_width = 22;
        gfx_status_health_height = 37;
        gfx_status_health_ox = 167;
        gfx_status_health_oy = 23;
        gfx_status_health_dx = 15;
        gfx_status_digits_width = 10;
        gfx_status_digits_height = 9;
        gfx_status_score_ox = 220;
        gfx_status_score_oy = 48;
        gfx_status_omnitrix_width = 160;
        gfx_status_omnitrix_height = 64;
        // Five entries, ending in -1, unlike the one-entry null and change sequences.
        gfx_frames_omnitrix_transform = new byte[] { 0, 1, 2, 3, -1 };
        gfx_boss_bar_height = 39;
        // Six signed offsets in a single sequence.
        gfx_talk_popup = new byte[] { -6, -2, 0, -2, -6, -32 };
        gfx_touch_action_width = 92;
        gfx_touch_action_height = 92;
        gfx_touch_pad_width = 171;
        gfx_touch_pad_height = 171;
        gfx_projectile_width = 9;
        gfx_projectile_height = 9;
        gfx_room_hborder = 6;
        gfx_room_vborder = 12;
        // Shift binds more loosely than minus, so this computes 86 + ((361 - 86) >> 1) = 86 + 137
        // = 223. That is the midpoint between the header's bottom edge and the menu Ben y.
        gfx_menu_vcenter = gfx_header_height + (gfx_menu_ben_y - gfx_header_height >> 1);
        // 5 + 10 + 18 + 8 = 41. This depends on the cursor and token fields, which all come from
        // initializers except the token width set above.
        gfx_menu_length = gfx_menu_cursor_l + gfx_menu_cursor_r + gfx_menu_token_width + gfx_menu_token_space;
        // 14 + 1 = 15, from the slide arrow height plus the handle's vertical offset.
        gfx_handle_vinset = gfx_slide_arrow_height + gfx_slide_handle_oy;
        // The shift applies to the whole sum, giving (0 + 100) >> 1 = 50. A nonzero vborder would
        // be halved along with the height.
        gfx_status_vcenter = gfx_status_vborder + gfx_status_height >> 1;
        // With both borders at 0, the positions come out as follows: portrait (0, 0), health (167,
        // 23), score (220, 48), omnitrix (0, 0).
        gfx_status_portrait_x = gfx_status_hborder + gfx_status_portrait_ox;
        gfx_status_portrait_y = gfx_status_vborder + gfx_status_portrait_oy;
        gfx_status_health_x = gfx_status_hborder + gfx_status_health_ox;
        gfx_status_health_y = gfx_status_vborder + gfx_status_health_oy;
        gfx_status_score_x = gfx_status_hborder + gfx_status_score_ox;
        gfx_status_score_y = gfx_status_vborder + gfx_status_score_oy;
        gfx_status_omnitrix_x = gfx_status_hborder + gfx_status_omnitrix_ox;
        gfx_status_omnitrix_y = gfx_status_vborder + gfx_status_omnitrix_oy;
        // 0 + 28 = 28. This is the only boss bar position derived here, and it has no matching y
        // value.
        gfx_boss_bar_health_x = gfx_status_hborder + gfx_boss_bar_health_ox;
        gfx_touchpad_hborder = 8;
        gfx_touchpad_vborder = 16;
        gfx_touch_controls_hspacing = -16;
        // Publishes each value to the Resources field with the same uppercase name. These
        // assignments must stay after every derivation above. Any primitive computed below this
        // point would leave its uppercase copy holding the older value.
        HAS_STORY = has_story;
        HAS_AWARDS = has_awards;
        HAS_SURROUND = has_surround;
        HAS_MENU_LOGO = has_menu_logo;
        HAS_MENU_BEN = has_menu_ben;
        HAS_MENU_DETAIL = has_menu_detail;
        HAS_BG_BOX = has_bg_box;
        HAS_MINI_PORTRAITS = has_mini_portraits;
        FILENAME_FONT = filename_font;
        FILENAME_FONT_B = filename_font_b;
        FILENAME_SOUND = filename_sound;
        FILENAMES_RES = filenames_res;
        NUM_LOGOS = num_logos;
        FILENAME_LOGOS = filename_logos;
        DELAY_LOGOS = delay_logos;
        LOGO_ID_TITLE = logo_id_title;
        NUM_SOUNDS = num_sounds;
        // Copied as 0, because sound_type is never assigned.
        SOUND_TYPE = sound_type;
        SOUND_BGM_THEME = sound_bgm_theme;
        SOUND_BGM_ZONE = sound_bgm_zone;
        SOUND_SFX_KILLED = sound_sfx_killed;
        GFX_VIEW_HEIGHT = gfx_view_height;
        GFX_TILE_SIZE = gfx_tile_size;
        GFX_TILE_SPLIT = gfx_tile_split;
        GFX_ROOM_HBORDER = gfx_room_hborder;
        GFX_ROOM_VBORDER = gfx_room_vborder;
        GFX_CAMERA_BOSS_OY = gfx_camera_boss_oy;
        GFX_CHUNK_SIZE = gfx_chunk_size;
        GFX_NUM_TYPES = gfx_num_types;
        // The uppercase fields here and on the next five lines share the same array objects as the
        // lowercase tables. Writing an element through either name changes both.
        GFX_NUM_SPRITES = gfx_num_sprites;
        GFX_SPRITE_WIDTH = gfx_sprite_width;
        GFX_SPRITE_HEIGHT = gfx_sprite_height;
        GFX_SPRITE_OX = gfx_sprite_ox;
        GFX_SPRITE_OY = gfx_sprite_oy;
        GFX_SPRITE_NUM_DIRS = gfx_sprite_num_dirs;
        GFX_PROJECTILE_WIDTH = gfx_projectile_width;
        GFX_PROJECTILE_HEIGHT = gfx_projectile_height;
        GFX_ALIEN_COIN_WIDTH = gfx_alien_coin_width;
        GFX_ALIEN_COIN_HEIGHT = gfx_alien_coin_height;
        GFX_ALIEN_COIN_OX = gfx_alien_coin_ox;
        GFX_ALIEN_COIN_OY = gfx_alien_coin_oy;
        GFX_FX_WIDTH = gfx_fx_width;
        GFX_FX_HEIGHT = gfx_fx_height;
        GFX_FX_OX = gfx_fx_ox;
        GFX_FX_OY = gfx_fx_oy;
        FRAMES_SWIRL_FRONT = frames_swirl_front;
        FRAMES_SWIRL_BACK = frames_swirl_back;
        GFX_CANNONBOLT_SLAM_OX = gfx_cannonbolt_slam_ox;
        GFX_CANNONBOLT_SLAM_OY = gfx_cannonbolt_slam_oy;
        GFX_TRANSFORM_TICKS = gfx_transform_ticks;
        GFX_TRANSFORM_FROM = gfx_transform_from;
        GFX_TRANSFORM_TO = gfx_transform_to;
        NUM_BEN_SPRITES = num_ben_sprites;
        GFX_BEN_WIDTH = gfx_ben_width;
        GFX_BEN_HEIGHT = gfx_ben_height;
        GFX_BEN_OX = gfx_ben_ox;
        GFX_BEN_OY = gfx_ben_oy;
        // FRAMES_TRANSFORM shares the outer array and every inner sequence with frames_transform.
        FRAMES_TRANSFORM = frames_transform;
        GFX_FENCE_FRAMES = gfx_fence_frames;
        GFX_FENCE_ROWS = gfx_fence_rows;
        GFX_FENCE_SECTION = gfx_fence_section;
        GFX_FENCE_FRAMES_0 = gfx_fence_frames_0;
        GFX_FENCE_FRAMES_1 = gfx_fence_frames_1;
        GFX_FENCE_FRAMES_2 = gfx_fence_frames_2;
        GFX_TURRET_PULSE_OX = gfx_turret_pulse_ox;
        GFX_TURRET_PULSE_OY = gfx_turret_pulse_oy;
        GFX_BUBBLE_OY = gfx_bubble_oy;
        GFX_PSYPHON_FIRE_SEGMENTS = gfx_psyphon_fire_segments;
        GFX_PSYPHON_FIRE_SPACING = gfx_psyphon_fire_spacing;
        GFX_FONT_HEIGHT = gfx_font_height;
        GFX_SOFTKEY_WIDTH = gfx_softkey_width;
        GFX_SOFTKEY_HEIGHT = gfx_softkey_height;
        GFX_LOGO_WIDTH = gfx_logo_width;
        GFX_LOGO_HEIGHT = gfx_logo_height;
        GFX_LOGO_X = gfx_logo_x;
        GFX_LOGO_Y = gfx_logo_y;
        GFX_HEADER_HEIGHT = gfx_header_height;
        GFX_TITLE_X = gfx_title_x;
        GFX_TITLE_Y = gfx_title_y;
        GFX_MENU_BEN_X = gfx_menu_ben_x;
        GFX_MENU_BEN_Y = gfx_menu_ben_y;
        GFX_MENU_VCENTER = gfx_menu_vcenter;
        GFX_MENU_TOKEN_WIDTH = gfx_menu_token_width;
        GFX_MENU_TOKEN_HEIGHT = gfx_menu_token_height;
        GFX_MENU_TOKEN_OY = gfx_menu_token_oy;
        GFX_MENU_TOKEN_SPACE = gfx_menu_token_space;
        GFX_MENU_CURSOR_HEIGHT = gfx_menu_cursor_height;
        GFX_MENU_CURSOR_END = gfx_menu_cursor_end;
        GFX_MENU_CURSOR_OY = gfx_menu_cursor_oy;
        GFX_MENU_CURSOR_L = gfx_menu_cursor_l;
        GFX_MENU_CURSOR_R = gfx_menu_cursor_r;
        GFX_MENU_LENGTH = gfx_menu_length;
        GFX_SLIDER_WIDTH = gfx_slider_width;
        GFX_SLIDER_INSET = gfx_slider_inset;
        GFX_SLIDE_ARROW_HEIGHT = gfx_slide_arrow_height;
        GFX_SLIDE_HANDLE_OX = gfx_slide_handle_ox;
        GFX_SLIDE_HANDLE_OY = gfx_slide_handle_oy;
        GFX_HANDLE_VINSET = gfx_handle_vinset;
        GFX_PORTRAIT_WIDTH = gfx_portrait_width;
        GFX_PORTRAIT_HEIGHT = gfx_portrait_height;
        // Both status borders are copied as 0.
        GFX_STATUS_HBORDER = gfx_status_hborder;
        GFX_STATUS_VBORDER = gfx_status_vborder;
        GFX_STATUS_WIDTH = gfx_status_width;
        GFX_STATUS_HEIGHT = gfx_status_height;
        GFX_STATUS_VCENTER = gfx_status_vcenter;
        GFX_STATUS_PORTRAIT_WIDTH = gfx_status_portrait_width;
        GFX_STATUS_PORTRAIT_HEIGHT = gfx_status_portrait_height;
        GFX_STATUS_PORTRAIT_OX = gfx_status_portrait_ox;
        GFX_STATUS_PORTRAIT_OY = gfx_status_portrait_oy;
        GFX_STATUS_PORTRAIT_X = gfx_status_portrait_x;
        GFX_STATUS_PORTRAIT_Y = gfx_status_portrait_y;
        GFX_STATUS_HEALTH_WIDTH = gfx_status_health_width;
        GFX_STATUS_HEALTH_HEIGHT = gfx_status_health_height;
        GFX_STATUS_HEALTH_OX = gfx_status_health_ox;
        GFX_STATUS_HEALTH_OY = gfx_status_health_oy;
        GFX_STATUS_HEALTH_X = gfx_status_health_x;
        GFX_STATUS_HEALTH_Y = gfx_status_health_y;
        GFX_STATUS_HEALTH_DX = gfx_status_health_dx;
        GFX_STATUS_DIGITS_WIDTH = gfx_status_digits_width;
        GFX_STATUS_DIGITS_HEIGHT = gfx_status_digits_height;
        GFX_STATUS_SCORE_OX = gfx_status_score_ox;
        GFX_STATUS_SCORE_OY = gfx_status_score_oy;
        GFX_STATUS_SCORE_X = gfx_status_score_x;
        GFX_STATUS_SCORE_Y = gfx_status_score_y;
        GFX_STATUS_OMNITRIX_WIDTH = gfx_status_omnitrix_width;
        GFX_STATUS_OMNITRIX_HEIGHT = gfx_status_omnitrix_height;
        GFX_STATUS_OMNITRIX_OX = gfx_status_omnitrix_ox;
        GFX_STATUS_OMNITRIX_OY = gfx_status_omnitrix_oy;
        GFX_STATUS_OMNITRIX_X = gfx_status_omnitrix_x;
        GFX_STATUS_OMNITRIX_Y = gfx_status_omnitrix_y;
        GFX_FRAMES_OMNITRIX_NULL = gfx_frames_omnitrix_null;
        GFX_FRAMES_OMNITRIX_CHANGE = gfx_frames_omnitrix_change;
        // The transform sequence was created in this constructor body, not by an initializer, so
        // it must be assigned before this line or the copy would be null.
        GFX_FRAMES_OMNITRIX_TRANSFORM = gfx_frames_omnitrix_transform;
        GFX_BOSS_BAR_HEIGHT = gfx_boss_bar_height;
        GFX_BOSS_BAR_HEALTH_OX = gfx_boss_bar_health_ox;
        GFX_BOSS_BAR_HEALTH_OY = gfx_boss_bar_health_oy;
        GFX_BOSS_BAR_HEALTH_X = gfx_boss_bar_health_x;
        GFX_TALK_POPUP = gfx_talk_popup;
        GFX_MAP_ICON_WIDTH = gfx_map_icon_width;
        GFX_MAP_ICON_HEIGHT = gfx_map_icon_height;
        GFX_BUBBLE_WIDTH = gfx_bubble_width;
        GFX_BUBBLE_HEIGHT = gfx_bubble_height;
        // Touch control sizes: 65-pixel direction buttons, a 92-pixel action button and a 60-pixel
        // omnitrix button.
        GFX_TOUCH_DIR_WIDTH = gfx_touch_dir_width;
        GFX_TOUCH_DIR_HEIGHT = gfx_touch_dir_height;
        GFX_TOUCH_ACTION_WIDTH = gfx_touch_action_width;
        GFX_TOUCH_ACTION_HEIGHT = gfx_touch_action_height;
        GFX_TOUCH_OMNI_WIDTH = gfx_touch_omni_width;
        GFX_TOUCH_OMNI_HEIGHT = gfx_touch_omni_height;
    }
}
