/*
 * Supplies one fixed set of layout, asset and timing values for a view height of 480, held as
 * public lower-case instance fields. The constructor copies most of them into the upper-case names
 * it assigns, so code reading those names sees this set. Many fields are derived from fields
 * declared above them. Many arrays are parallel: entries at the same index describe the same
 * sprite type, effect, logo or touch region. Changing a base value such as gfx_status_hborder
 * shifts every position computed from it, but only when an instance is constructed.
 */
package com.talritia.ben10omniverse.free;

public class Resources480 extends Resources {

	/**
	 * All field initializers below run after the Resources constructor and before this body, in
	 * declaration order, so every lower-case value is already set when it is copied here, derived
	 * ones included. Arrays are copied by reference: the upper-case name and the lower-case field
	 * share one array, so a write through either is seen by both. Scalars are copied by value, so
	 * changing a lower-case int after construction leaves its upper-case copy unchanged.
	 */
	Resources480() {
		/* Global */
		HAS_STORY = has_story;
		HAS_AWARDS = has_awards;
		HAS_SURROUND = has_surround;
		HAS_MENU_LOGO = has_menu_logo;
		HAS_MENU_BEN = has_menu_ben;
		HAS_MENU_DETAIL = has_menu_detail;
		HAS_BG_BOX = has_bg_box;
		HAS_MINI_PORTRAITS = has_mini_portraits;
		
		/* files */
		FILENAME_FONT = filename_font;
		FILENAME_FONT_B = filename_font_b;
		FILENAME_SOUND = filename_sound;
		FILENAMES_RES = filenames_res;
		
		/* logos */
		NUM_LOGOS = num_logos;
		FILENAME_LOGOS = filename_logos;
		DELAY_LOGOS = delay_logos;
		LOGO_ID_TITLE = logo_id_title;
		
		/* sound */
		NUM_SOUNDS = num_sounds;
		SOUND_TYPE = sound_type;
		SOUND_BGM_THEME = sound_bgm_theme;
		SOUND_BGM_ZONE = sound_bgm_zone;
		SOUND_SFX_KILLED = sound_sfx_killed;
		
		/* coordinates */
		GFX_VIEW_HEIGHT = gfx_view_height;
		GFX_TILE_SIZE = gfx_tile_size;
		GFX_TILE_SPLIT = gfx_tile_split;
		GFX_ROOM_HBORDER = gfx_room_hborder;
		GFX_ROOM_VBORDER = gfx_room_vborder;
		GFX_CAMERA_BOSS_OY = gfx_camera_boss_oy;
		GFX_CHUNK_SIZE = gfx_chunk_size;
		
		GFX_NUM_TYPES = gfx_num_types;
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
		
		/* Image: Menu Font */
		GFX_FONT_HEIGHT = gfx_font_height;
		
		/* Image: Softkeys */
		GFX_SOFTKEY_WIDTH = gfx_softkey_width;
		GFX_SOFTKEY_HEIGHT = gfx_softkey_height;

		/* Image: Menu Logo */
		GFX_LOGO_WIDTH = gfx_logo_width;
		GFX_LOGO_HEIGHT = gfx_logo_height;
		GFX_LOGO_X = gfx_logo_x;
		GFX_LOGO_Y = gfx_logo_y;
		GFX_HEADER_HEIGHT = gfx_header_height;
		GFX_TITLE_X = gfx_title_x;
		GFX_TITLE_Y = gfx_title_y;
		
		/* Image: Ben */
		GFX_MENU_BEN_X = gfx_menu_ben_x;
		GFX_MENU_BEN_Y = gfx_menu_ben_y;
		GFX_MENU_VCENTER = gfx_menu_vcenter;
		
		/* Image: Slider */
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
		
		/* Image: Track Background, Status Elements */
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

		GFX_TOUCH_DIR_WIDTH = gfx_touch_dir_width;
		GFX_TOUCH_DIR_HEIGHT = gfx_touch_dir_height;
		
		GFX_TOUCH_ACTION_WIDTH = gfx_touch_action_width;
		GFX_TOUCH_ACTION_HEIGHT = gfx_touch_action_height;
		
		GFX_TOUCH_OMNI_WIDTH = gfx_touch_omni_width;
		GFX_TOUCH_OMNI_HEIGHT = gfx_touch_omni_height;
	}
	
	/* Global */
	public boolean has_story = true;
	public boolean has_awards = true;
	public boolean has_surround = true;
	public boolean has_menu_logo = true;
	public boolean has_menu_ben = true;
	public boolean has_menu_detail = true;
	public boolean has_bg_box = true;
	public boolean has_mini_portraits = false;
	
	/* files */
	public String filename_font = "/font-omni-w_13x13.cf";
	public String filename_font_b = "/font-omni-b_13x13.cf";
	public String filename_sound = "/s.bin";
	/**
	 * The trailing comma after the last name is legal Java and adds no element, so the array holds
	 * three names.
	 */
	public String filenames_res[] = {
			"/aliens.bin",
			"/enemies.bin",
			"/actors.bin",
	};
	
	/* logos */
	public int num_logos = 3;
	/**
	 * Indexed together with delay_logos, and num_logos must equal the length of both, here 3.
	 */
	public String filename_logos[] = {
			"/cn.png",
			"/rsg.png",
			"/title.png",
	};
	public int delay_logos[] = { 3000, 3000, 0 };
	/**
	 * Index into filename_logos, here selecting "/title.png", which is also the only logo whose
	 * delay entry is 0.
	 */
	public int logo_id_title = 2;
	
	/* sound */
	public int num_sounds = 5;
	public int sound_type = 0;
	/**
	 * The theme index 0, the zone indexes 1 to 3 and the killed index 4 together use each value
	 * from 0 to num_sounds - 1 once.
	 */
	public int sound_bgm_theme = 0;
	public int sound_bgm_zone[] = { 1, 2, 3 };
	public int sound_sfx_killed = 4;
	
	/* coordinates */
	public int gfx_view_height = 480;
	public int gfx_tile_size = 96;
	/**
	 * A zero-length array rather than null, so its length reads as 0 and a loop over it runs no
	 * times.
	 */
	public int gfx_tile_split[] = new int[0];
	public int gfx_room_hborder = 12;
	public int gfx_room_vborder = 24;
	public int gfx_camera_boss_oy = -128;
	/**
	 * Depends on gfx_tile_size being declared above it; with 96 this gives 96 >> 1 = 48. A
	 * simple-name reference to a field declared further down would not compile, so keep this
	 * order.
	 */
	public int gfx_chunk_size = gfx_tile_size >> 1;
	
	/**
	 * Entry i of gfx_num_sprites gives how many sprites type i has, and row i of each
	 * two-dimensional array below must hold that many values. For example, type 1 has 6, so its
	 * width, height, ox, oy and direction rows each hold six numbers. The count of types and the
	 * outer length of every one of these arrays are all 21.
	 */
	public int gfx_num_types = 21;
	public int gfx_num_sprites[] = { 1, 6, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1, 1 };
	public int gfx_sprite_width[][] = {
			{ 70 },
			{ 96, 98, 130, 130, 82, 162 },
			{ 76, 86 },
			{ 86, 72 },
			{ 80, 126 },
			{ 58, 60 },
			{ 58, 62 },
			{ 50, 50 },
			{ 68, 58 },
			{ 40 },
			{ 96 },
			{ 64 },
			{ 64 },
			{ 84 },
			{ 86, 34, 38 },
			{ 32 },
			{ 32 }, { 32 }, { 32 }, { 32 }, { 22 }
		};
	public int gfx_sprite_height[][] = {
			{ 64 },
			{ 66, 100, 106, 106, 66, 120 },
			{ 72, 116 },
			{ 64, 58 },
			{ 116, 110 },
			{ 64, 52 },
			{ 64, 58 },
			{ 66, 54 },
			{ 64, 56 },
			{ 40 },
			{ 24 },
			{ 96 },
			{ 96 },
			{ 102 },
			{ 76, 34, 44 },
			{ 32 },
			{ 32 }, { 32 }, { 32 }, { 32 }, { 22 }
		};
	public int gfx_sprite_ox[][] = {
			{ 34 },
			{ 48, 48, 64, 64, 40, 76 },
			{ 42, 44 },
			{ 42, 36 },
			{ 42, 90 },
			{ 28, 32 },
			{ 28, 32 },
			{ 22, 24 },
			{ 28, 28 },
			{ 20 },
			{ 0 },
			{ 32 },
			{ 32 },
			{ 42 },
			{ 42, 16, 0 },
			{ 16 },
			{ 16 }, { 16 }, { 16 }, { 16 }, { 10 }
		};
	public int gfx_sprite_oy[][] = {
			{ 48 },
			{ 48, 68, 70, 70, 48, 72 },
			{ 56, 102 },
			{ 44, 34 },
			{ 102, 90 },
			{ 48, 36 },
			{ 48, 44 },
			{ 50, 48 },
			{ 48, 44 },
			{ 30 },
			{ 0 },
			{ 80 },
			{ 80 },
			{ 80 },
			{ 48, 16, 0 },
			{ 20 },
			{ 16 }, { 16 }, { 16 }, { 16 }, { 10 }
		};
	public int gfx_sprite_num_dirs[][] = {
			{ 3 },
			{ 3, 3, 3, 3, 1, 1 },
			{ 3, 1 },
			{ 3, 1 },
			{ 1, 1 },
			{ 3, 1 },
			{ 3, 1 },
			{ 3, 1 },
			{ 3, 1 },
			{ 1 },
			{ 1 },
			{ 1 },
			{ 1 },
			{ 1 },
			{ 1, 8, 5 },
			{ 1 },
			{ 1 }, { 1 }, { 1 }, { 1 }, { 1 }
		};
	
	public int gfx_projectile_width = 12;
	public int gfx_projectile_height = 12;
	public int gfx_alien_coin_width = 40;
	public int gfx_alien_coin_height = 40;
	public int gfx_alien_coin_ox = 20;
	public int gfx_alien_coin_oy = 32;
	
	/**
	 * The four fx arrays are parallel, with seven entries each; entry 0, for example, is 136 wide
	 * and 108 high, with its origin at 68, 88.
	 */
	public int gfx_fx_width[] = { 136, 62, 70, 70, 56, 28, 40 };
	public int gfx_fx_height[] = { 108, 108, 46, 46, 80, 40, 40 };
	public int gfx_fx_ox[] = { 68, 30, 34, 34, 28, 14, 20 };
	public int gfx_fx_oy[] = { 88, 88, 22, 22, 64, 32, 20 };
	/**
	 * Both swirl lists hold eight entries. The back list has -1 at positions 4 and 7, and its
	 * other values run from 8 to 13, so they never overlap the front list's 0 to 7.
	 */
	public byte frames_swirl_front[] = { 0, 1, 2, 3, 4, 5, 6, 7 };
	public byte frames_swirl_back[] = { 8, 9, 10, 11, -1, 12, 13, -1 };
	/**
	 * Byte arrays hold only -128 to 127, so these offsets must stay in that range; the ox and oy
	 * lists pair up by index into four offsets.
	 */
	public byte gfx_cannonbolt_slam_ox[] = { 0, 0, 40, -40 };
	public byte gfx_cannonbolt_slam_oy[] = { -24, 40, 20, 20 };
	
	public int gfx_transform_ticks = 8;
	public int gfx_transform_from = 5;
	public int gfx_transform_to = 2;
	
	/**
	 * num_ben_sprites is 2, and each gfx_ben array below holds exactly two values, one per sprite.
	 */
	public int num_ben_sprites = 2;
	public int gfx_ben_width[] = { 62, 94 };
	public int gfx_ben_height[] = { 78, 70 };
	public int gfx_ben_ox[] = { 40, 46 };
	public int gfx_ben_oy[] = { 54, 52 };
	/**
	 * Four single-entry rows, holding frames 0 to 3 in order.
	 */
	public byte frames_transform[][] = {
			new byte[] { 0 },
			new byte[] { 1 },
			new byte[] { 2 },
			new byte[] { 3 }
	};
	
	/**
	 * gfx_fence_rows is 3, matching the three lists gfx_fence_frames_0 to gfx_fence_frames_2, and
	 * gfx_fence_frames is 4, the length of each list. Each list is an ordering of the values 0 to
	 * 3.
	 */
	public int gfx_fence_frames = 4;
	public int gfx_fence_rows = 3;
	public int gfx_fence_section = 16;
	public byte gfx_fence_frames_0[] = { 1, 3, 2, 0 };
	public byte gfx_fence_frames_1[] = { 0, 2, 3, 1 };
	public byte gfx_fence_frames_2[] = { 2, 1, 3, 0 };
	
	/**
	 * Holds eight values, as gfx_turret_pulse_oy does.
	 */
	public byte gfx_turret_pulse_ox[] = { 
			-18, -18, 18, -16,
			4, -2, 4, -2
                };
	/**
	 * Paired by index with gfx_turret_pulse_ox, so entry 0 is the offset (-18, -72).
	 */
	public byte gfx_turret_pulse_oy[] = {
			-72, -10, -40, -40,
			-56, -16, -16, -56
                };
	public int gfx_bubble_oy = -60;
	
	public int gfx_psyphon_fire_segments = 4;
	public int gfx_psyphon_fire_spacing = 4;
	
	/* Image: Menu Font */
	public int gfx_font_height = 20;
	
	/* Image: Softkeys */
	public int gfx_softkey_width = 52;
	public int gfx_softkey_height = 54;
	
	/* Image: Menu Logo */
	public int gfx_logo_width = 96;
	public int gfx_logo_height = 98;
	public int gfx_logo_x = 30;
	public int gfx_logo_y = 140;
	public int gfx_header_height = 120;
	public int gfx_title_x = 376;
	public int gfx_title_y = 76;
	
	/* Image: Ben */
	public int gfx_menu_ben_y = 348;
	public int gfx_menu_ben_x = 282;
	
	/**
	 * Uses gfx_menu_ben_y, not the x value, and both of its inputs are declared above it: (120 >>
	 * 1) + (348 >> 1) = 60 + 174 = 234.
	 */
	public int gfx_menu_vcenter = (gfx_header_height >> 1) + (gfx_menu_ben_y >> 1);
	
	/* Image: Slider */
	public int gfx_menu_token_width = 28;
	public int gfx_menu_token_height = 30;
	public int gfx_menu_token_oy = 2;
	public int gfx_menu_token_space = 12;
	public int gfx_menu_cursor_height = 34;
	public int gfx_menu_cursor_end = 3;
	public int gfx_menu_cursor_oy = -6;
	public int gfx_menu_cursor_l = 3;
	public int gfx_menu_cursor_r = 8;
	/**
	 * Sums the left and right cursor values, the token width and the token space: 3 + 8 + 28 + 12
	 * = 51.
	 */
	public int gfx_menu_length = gfx_menu_cursor_l + gfx_menu_cursor_r + gfx_menu_token_width + gfx_menu_token_space;
	
	public int gfx_slider_width = 36;
	public int gfx_slider_inset = 6;
	public int gfx_slide_arrow_height = 22;
	public int gfx_slide_handle_ox = 4;
	public int gfx_slide_handle_oy = 2;
	/**
	 * Adds the arrow height to the handle's y offset: 22 + 2 = 24.
	 */
	public int gfx_handle_vinset = gfx_slide_arrow_height + gfx_slide_handle_oy;
	
	public int gfx_portrait_width = 0;
	public int gfx_portrait_height = 0;
	
	/* Image: Track Background, Status Elements */
	public int gfx_status_hborder = 8;
	public int gfx_status_vborder = 4;
	public int gfx_status_width = 306;
	public int gfx_status_height = 76;
	
	/**
	 * (4 + 76) >> 1 = 40; the shift halves the sum and drops any odd remainder.
	 */
	public int gfx_status_vcenter = (gfx_status_vborder + gfx_status_height) >> 1;
	public int gfx_status_portrait_width = 56;
	public int gfx_status_portrait_height = 72;
	public int gfx_status_portrait_ox = 8;
	public int gfx_status_portrait_oy = -10;
	/**
	 * Each status x adds its ox to gfx_status_hborder, and each status y adds its oy to
	 * gfx_status_vborder. Here x = 8 + 8 = 16 and y = 4 - 10 = -6, so a derived y can be negative.
	 */
	public int gfx_status_portrait_x = gfx_status_hborder + gfx_status_portrait_ox;
	public int gfx_status_portrait_y = gfx_status_vborder + gfx_status_portrait_oy;
	public int gfx_status_health_width = 30;
	public int gfx_status_health_height = 44;
	public int gfx_status_health_ox = 64;
	public int gfx_status_health_oy = 26;
	/**
	 * 8 + 64 = 72 and 4 + 26 = 30.
	 */
	public int gfx_status_health_x = gfx_status_hborder + gfx_status_health_ox;
	public int gfx_status_health_y = gfx_status_vborder + gfx_status_health_oy;
	public int gfx_status_health_dx = 18;
	public int gfx_status_digits_width = 8;
	public int gfx_status_digits_height = 12;
	public int gfx_status_score_ox = 190;
	public int gfx_status_score_oy = 58;
	/**
	 * 8 + 190 = 198 and 4 + 58 = 62.
	 */
	public int gfx_status_score_x = gfx_status_hborder + gfx_status_score_ox;
	public int gfx_status_score_y = gfx_status_vborder + gfx_status_score_oy;
	public int gfx_status_omnitrix_width = 98;
	public int gfx_status_omnitrix_height = 96;
	public int gfx_status_omnitrix_ox = -12;
	public int gfx_status_omnitrix_oy = -12;
	/**
	 * Both offsets are -12, giving x = 8 - 12 = -4 and y = 4 - 12 = -8.
	 */
	public int gfx_status_omnitrix_x = gfx_status_hborder + gfx_status_omnitrix_ox;
	public int gfx_status_omnitrix_y = gfx_status_vborder + gfx_status_omnitrix_oy;
	/**
	 * Each of these three frame lists ends in -1, and the null list holds only that -1.
	 */
	public byte gfx_frames_omnitrix_null[] =  new byte[] { -1 };
	public byte gfx_frames_omnitrix_change[] =  new byte[] { 1, 0, -1 };
	public byte gfx_frames_omnitrix_transform[] =  new byte[] { 2, 2, -1 };
	
	public int gfx_boss_bar_height = 78;
	public int gfx_boss_bar_health_ox = 56;
	public int gfx_boss_bar_health_oy = 44;
	/**
	 * Reuses the status bar's horizontal border: 8 + 56 = 64. No y is derived here;
	 * gfx_boss_bar_health_oy is copied as it stands.
	 */
	public int gfx_boss_bar_health_x = gfx_status_hborder + gfx_boss_bar_health_ox;
	
	public byte gfx_talk_popup[] = {
			-8, -2, 0, -2, -8, -40
                };
	
	public int gfx_map_icon_width = 26;
	public int gfx_map_icon_height = 26;
	public int gfx_bubble_width = 40;
	public int gfx_bubble_height = 44;
	
	/**
	 * The constructor copies none of the touch pad sizes, touch offsets, touchpad borders or touch
	 * control spacings from here on, so they exist only as public fields of this object. The touch
	 * dir, action and omni sizes are copied.
	 */
	public int gfx_touch_pad_width = 256;
	public int gfx_touch_pad_height = 256;

	public int gfx_touch_dir_width = 98;
	public int gfx_touch_dir_height = 98;
	/**
	 * Eight offset pairs, matched by index with gfx_touch_dir_oy. They differ from the
	 * gfx_touch_pos values below only where 158 or 2 replaces 160 or 0, and 158 + 98 = 256, the
	 * touch pad width.
	 */
	public int gfx_touch_dir_ox[] = { 80, 80, 0, 158, 0, 160, 0, 160 };
	public int gfx_touch_dir_oy[] = { 0, 160, 80, 80, 2, 2, 158, 158 };
	
	/**
	 * Same eight-entry index order as the dir offsets, using only the values 0, 80 and 160.
	 */
	public int gfx_touch_pos_ox[] = { 80, 80, 0, 160, 0, 160, 0, 160 };
	public int gfx_touch_pos_oy[] = { 0, 160, 80, 80, 0, 0, 160, 160 };
	
	public int gfx_touch_action_width = 138;
	public int gfx_touch_action_height = 138;
	
	public int gfx_touch_omni_width = 90;
	public int gfx_touch_omni_height = 90;
	
	
	public int gfx_touchpad_hborder = 4;
	public int gfx_touchpad_vborder = 0;
	
	public int gfx_touch_controls_hspacing = -22;
	public int gfx_touch_controls_vspacing = 0;
	
}
