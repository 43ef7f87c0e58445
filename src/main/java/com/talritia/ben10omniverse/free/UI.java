package com.talritia.ben10omniverse.free;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen flow, layout, animation and drawing live here, while the abstract methods at the end
 * leave input handling and the game-specific queries to a subclass.
 */
public abstract class UI extends Touch
{
    /**
     * Owner passed to the constructor; in this class it is only used by loadText to read the
     * version name when VERSION is null.
     */
    public Main parent;

    /**
     * Screen ids stored in the static state field; updateUI, setSoftkeys, setTouch, setLayout,
     * playBGM and paintCanvas each switch on it. paintCanvas also has a case for 93, a paused
     * screen with no named constant.
     */
    public static final int STATE_GAME              = 0;
    public static final int STATE_TRANSFORM         = 1;
    public static final int STATE_TALKING           = 2;
    public static final int STATE_MAP               = 3;
    public static final int STATE_AWARDS            = 50;
    public static final int STATE_INTRO             = 60;
    public static final int STATE_OUTRO             = 61;
    public static final int STATE_MENU              = 81;
    public static final int STATE_TEXT              = 82;
    public static final int STATE_LOGO              = 90;
    public static final int STATE_TITLE             = 91;
    public static final int STATE_LOADING   = 92;

    /**
     * Static, so a single current screen is shared by every UI instance; in this class only
     * clearState and setState(state, false) write it.
     */
    public static int state;

    public static final int STOP_ON_LOAD            = -1;

    public static final boolean DEBUG                       = false;
    public static final boolean BUFFERS_STATUS      = false;
    public static final boolean PAINT_STATUS        = true;
    public static final boolean CHEATS                      = false;
    public static final boolean FAST_LOAD           = false;

    /**
     * Frame indices into the softkey sprite sheets; SOFTKEY_ICONS maps softkey ids to them, and
     * the awards screen paints LEFT and RIGHT directly as its arrows.
     */
    private static final int ICON_ID_OKAY                    = 0;
    private static final int ICON_ID_BACK                    = 1;
    private static final int ICON_ID_CANCEL          = 2;
    private static final int ICON_ID_PAUSE           = 3;
    private static final int ICON_ID_SKIP                    = 4;
    private static final int ICON_ID_NEXT            = 5;
    private static final int ICON_ID_RIGHT           = 6;
    private static final int ICON_ID_LEFT            = 7;

    public static final int ALIEN_SHOCKSQUATCH              = 0;
    public static final int ALIEN_CANNONBOLT        = 1;
    public static final int ALIEN_FEEDBACK          = 2;
    public static final int ALIEN_BLOXX                     = 3;

    /**
     * Menu ids index MENUS, MENU_TITLES, MENU_NOTES, MENU_CAN_EXIT and MENU_HAS_BGM, so all five
     * tables must keep ten entries in this same order.
     */
    public static final int MENU_ID_MAIN            = 0;
    public static final int MENU_ID_PAUSED          = 1;
    public static final int MENU_ID_OPTIONS         = 2;
    public static final int MENU_ID_SETTINGS        = 3;
    public static final int MENU_ID_EXIT            = 4;
    public static final int MENU_ID_RESET           = 5;
    public static final int MENU_ID_SOUND           = 6;
    public static final int MENU_ID_DEBUG           = 7;
    public static final int MENU_ID_LANGUAGE        = 8;
    public static final int MENU_ID_FIRST_LANGUAGE= 9;

    /**
     * Indices into textMisc, the strings read from misc.bin by loadText; they are used by showMsg,
     * the title and loading prompts, the awards screen and the map bars.
     */
    public static final int TEXT_MISC_PAUSED        = 0;
    public static final int TEXT_MISC_PRESS_ACTION  = 1;
    public static final int TEXT_MISC_PRESS_0       = 2;
    public static final int TEXT_MISC_TOUCH      = 3;
    public static final int TEXT_MISC_ROTATE      = 4;
    public static final int TEXT_MISC_LOADING       = 5;
    public static final int TEXT_MISC_AWARD         = 10;
    public static final int TEXT_MISC_LOCKED        = 11;
    public static final int TEXT_MISC_TASK          = 12;
    public static final int TEXT_MISC_UNKNOWN       = 13;
    public static final int TEXT_MISC_MAP           = 27;
    public static final int TEXT_MISC_DESTROYED     = 28;

    /**
     * Lookup tables into textMisc: TEXTS_MISC_ALIEN is indexed by alien id for the unlock message,
     * and TEXTS_MISC_AWARDS and TEXTS_MISC_DETAILS by award index 0 to 3 for names and
     * descriptions.
     */
    public static final int TEXTS_MISC_ALIEN[] = {6, 7, 8, 9};
    public static final int TEXTS_MISC_AWARDS[]= {14, 15, 16, 17};
    public static final int TEXTS_MISC_DETAILS[]= {18, 19, 20, 21};

    /**
     * Indices into textMenu; the MENUS rows hold these values, and openMenu swaps some of them
     * (PLAY to RESUME, SOUND_OFF to SOUND_ON, VIBRATION_OFF to VIBRATION_ON) before the menu is
     * shown.
     */
    public static final int TEXT_MENU_YES           = 0;
    public static final int TEXT_MENU_NO            = 1;

    public static final int TEXT_MENU_PLAY          = 2;
    public static final int TEXT_MENU_AWARDS        = 3;
    public static final int TEXT_MENU_HELP          = 4;
    public static final int TEXT_MENU_OPTIONS       = 5;
    public static final int TEXT_MENU_ABOUT         = 6;
    public static final int TEXT_MENU_DEBUG         = 7;
    public static final int TEXT_MENU_EXIT          = 8;

    public static final int TEXT_MENU_RESUME        = 9;
    public static final int TEXT_MENU_MAP           = 10;
    public static final int TEXT_MENU_MAIN          = 11;
    public static final int TEXT_MENU_SETTINGS      = 12;
    public static final int TEXT_MENU_LANGUAGE      = 13;
    public static final int TEXT_MENU_RESET         = 14;
    public static final int TEXT_MENU_CREDITS       = 15;
    public static final int TEXT_MENU_SOUND_ON      = 16;
    public static final int TEXT_MENU_SOUND_OFF     = 17;
    public static final int TEXT_MENU_VIBRATION_ON  = 18;
    public static final int TEXT_MENU_VIBRATION_OFF = 19;
    public static final int TEXT_MENU_SELECT        = 20;
    public static final int TEXT_MENU_PAUSED        = 21;
    public static final int TEXT_MENU_EXIT_Q        = 22;
    public static final int TEXT_MENU_RESET_Q       = 23;

    /**
     * showMsg looks these ids up in textMisc, so sharing values with the textMenu ids above does
     * not clash there; MENU_NOTES, however, passes TEXT_MSG_EXIT and TEXT_MSG_RESET to setLayout
     * and paintMenu as textMenu indices.
     */
    public static final int TEXT_MSG_SAVED          = 22;
    public static final int TEXT_MSG_UNLOCK         = 23;
    public static final int TEXT_MSG_AWARD          = 24;
    public static final int TEXT_MSG_EXIT           = 24;
    public static final int TEXT_MSG_HEALTH_UP      = 25;
    public static final int TEXT_MSG_RESET          = 25;
    public static final int TEXT_MSG_MAP            = 26;

    /**
     * Labels of the debug menu rows, listed in the same order as the CHEAT_ID values 0 to 6.
     */
    public static final int TEXT_CHEAT_SOUND        = 26;
    public static final int TEXT_CHEAT_INVULNERABLE = 27;
    public static final int TEXT_CHEAT_AUTOSAVE     = 28;
    public static final int TEXT_CHEAT_UNLOCK       = 29;
    public static final int TEXT_CHEAT_AWARDS       = 30;
    public static final int TEXT_CHEAT_MAP          = 31;
    public static final int TEXT_CHEAT_SKIP         = 32;

    /**
     * Indices into textHelp and HELP_TITLES; the id given to openHelp picks one, and loadText
     * writes the version into entry 0.
     */
    public static final int TEXT_HELP_ABOUT         = 0;
    public static final int TEXT_HELP_CREDITS       = 1;
    public static final int TEXT_HELP_INSTRUCTIONS  = 2;

    /**
     * Each dialogue record is TALK_DATA_LENGTH bytes, laid out as scene, speaker, portrait and
     * text; talkNext reads the fields at these offsets from talkIndex.
     */
    public static final int TALK_DATA_SCENE         = 0;
    public static final int TALK_DATA_SPEAKER       = 1;
    public static final int TALK_DATA_PORTRAIT      = 2;
    public static final int TALK_DATA_TEXT          = 3;
    public static final int TALK_DATA_LENGTH        = 4;

    /**
     * Scene numbers that talkNext matches against the first byte of each dialogue record;
     * openIntro and openOutro open the intro and outro scenes with them.
     */
    public static final int TALK_ID_INTRO           = 0;
    public static final int TALK_ID_BOSS            = 16;
    public static final int TALK_ID_OUTRO           = 17;

    public static final int TEXT_MENU_BOOLEAN[]     = {1, 0};
    /**
     * One row of textMenu ids per menu id. Each language row holds two placeholders only, because
     * openMenu replaces it with one entry per language.
     */
    public static final int MENUS[][] = {
        {TEXT_MENU_PLAY, TEXT_MENU_AWARDS, TEXT_MENU_HELP, TEXT_MENU_OPTIONS, TEXT_MENU_ABOUT, TEXT_MENU_DEBUG, TEXT_MENU_EXIT},
        {TEXT_MENU_RESUME, TEXT_MENU_MAP, TEXT_MENU_SETTINGS, TEXT_MENU_MAIN},
        {TEXT_MENU_SETTINGS, TEXT_MENU_LANGUAGE, TEXT_MENU_RESET, TEXT_MENU_CREDITS},
        {TEXT_MENU_SOUND_OFF, TEXT_MENU_VIBRATION_OFF},
        {TEXT_MENU_YES, TEXT_MENU_NO},
        {TEXT_MENU_YES, TEXT_MENU_NO},
        {TEXT_MENU_SOUND_ON, TEXT_MENU_SOUND_OFF},
        {TEXT_CHEAT_SOUND, TEXT_CHEAT_INVULNERABLE, TEXT_CHEAT_AUTOSAVE, TEXT_CHEAT_UNLOCK, TEXT_CHEAT_AWARDS, TEXT_CHEAT_MAP, TEXT_CHEAT_SKIP},
        {TEXT_MENU_YES, TEXT_MENU_NO},
        {TEXT_MENU_YES, TEXT_MENU_NO},//for FIRST_LANGUAGE menu
    };
    /**
     * Title text id per menu id; setState copies it into title, and paintBackground draws
     * textMenu[title] in the header.
     */
    private static final int MENU_TITLES[]  = {TEXT_MENU_MAIN, TEXT_MENU_PAUSED, TEXT_MENU_OPTIONS, TEXT_MENU_SETTINGS, TEXT_MENU_EXIT_Q, TEXT_MENU_RESET_Q, TEXT_MENU_SELECT, TEXT_MENU_DEBUG, TEXT_MENU_LANGUAGE,TEXT_MENU_LANGUAGE};

    /**
     * Optional note per menu id, -1 for none; setLayout wraps the note into textFormat, and
     * paintMenu draws it in place of the menu figure image.
     */
    public static final int MENU_NOTES[] = {-1,-1,-1,-1, TEXT_MSG_EXIT, TEXT_MSG_RESET, -1,-1,-1,-1};

    /**
     * Whether each menu gets the back softkey; openMenu copies the flag into menuCanExit, and
     * setSoftkeys adds softkey 4 when it is set.
     */
    public static final boolean MENU_CAN_EXIT[]     = {
        false, false, true, true, false, false, false, true, false, false
    };

    /**
     * Whether each menu plays the theme music, which only happens while no game is in play;
     * openMenu stops the sound when this is false, and playBGM checks it again.
     */
    public static final boolean MENU_HAS_BGM[] = {
        true, false, true, true, false, false, false, false, false, false
    };

    private static final int MENU_NOTE_HBORDER       = 48;
    private static final int MENU_SPACING            = 18;

    /**
     * Title per help text id, read by setState through textAreaId when the STATE_TEXT screen
     * opens.
     */
    private static final int HELP_TITLES []         = {TEXT_MENU_ABOUT, TEXT_MENU_CREDITS, TEXT_MENU_HELP};
    /**
     * Colours indexed by a room's zone byte in paintMap: the room fill once the room is found, and
     * the colour of its terrain tiles.
     */
    private static final int COLORS_MAP_FOUND[]     = {-13219261, -10409432, -13356718};
    private static final int COLORS_MAP_TERRAIN[]   = {-12231082, -7718088, -12304277};
    /**
     * Score targets shown for locked awards: scrollAwards puts AWARD_VALUES[award] into the %n%
     * token of the task text.
     */
    public static final int AWARD_VALUES[] = {12500, 37500, 50000, 70000};

    /**
     * Step per DIR_* index, with DIR_Y alongside; screen y grows downward, so DIR_UP is (0, -1)
     * and DIR_RIGHT is (1, 0). openTransition and paintTransition index both tables.
     */
    public static final int DIR_X[] = {
        0, 0, 1, -1
    };

    public static final int DIR_Y[] = {
        -1, 1, 0, 0
    };

    public static final int DIR_NONE = -1;
    public static final int DIR_UP   = 0;
    public static final int DIR_DOWN = 1;
    public static final int DIR_RIGHT= 2;
    public static final int DIR_LEFT = 3;

    /**
     * Four tables with six entries each, one per skip target, which matches NUM_SKIPS and the
     * NUM_SKIPS choices the last debug row allows.
     */
    public static final int SKIP_TO_X[] = {1, 3, 1, 2, 1, 3};
    public static final int SKIP_TO_Y[] = {1, 2, 3, 5, 5, 7};

    public static final int SKIP_TO_DIR[]   = {DIR_UP, DIR_DOWN, DIR_LEFT, DIR_UP, DIR_LEFT, DIR_RIGHT};
    public static final int SKIP_TO_POS[]   = {288, 144, 192, 192, 384, 720};

    /**
     * Number of choices per cheat id, in CHEAT_ID order. This initialiser, like
     * STATUS_BUFFER_WIDTH, STATUS_BUFFER_HEIGHT and MSG_BAR_HEIGHT, reads Main.midlet.res, so
     * Main.midlet must be set before this class is first initialised.
     */
    public static final int CHEATS_MAX_SELECT[] = {Main.midlet.res.NUM_SOUNDS, 2, 2, 2, 2, 2, UI.NUM_SKIPS};

    // icon frame shown for each softkey id
    private static final int SOFTKEY_ICONS[] = {0, 0, 0, ICON_ID_CANCEL, ICON_ID_BACK, ICON_ID_PAUSE, ICON_ID_SKIP, ICON_ID_NEXT};

    /**
     * Ticks the menu logo waits between two shimmer passes; see the STATE_MENU branch of updateUI.
     */
    private static final int TICKS_MENU_SHIMMER     = 40;

    private static final int COLOR_BG                       = -8468684;
    private static final int COLOR_MAP_BG           = -16777216;
    private static final int COLOR_MAP_BAR          = -16769008;
    private static final int COLOR_MAP_ROOM         = -14540254;
    private static final int COLOR_MSG_BAR          = -16777216;
    private static final int COLOR_BOX                      = -16447736;
    private static final int COLOR_BORDER           = -16777216;
    private static final int COLOR_SLIDER           = -16739254;
    private static final int COLOR_SLIDER_INNER     = -13750224;
    private static final int COLOR_TRANSITION       = -16777216;
    private static final int COLOR_CURSOR           = -13750224;
    private static final int COLOR_LOGOS            = -1;
    private static final int COLOR_TOUCH_BG     = -15132388;

    /**
     * paintDigits always draws exactly this many digits, with leading zeros, so a score of 1234
     * shows as 00001234.
     */
    private static final int STATUS_SCORE_DIGITS = 8;

    /**
     * Cheat ids index the debug menu rows, CHEATS_MAX_SELECT and getCheatValue; paintMap shows
     * every room as found when getCheatValue(CHEAT_ID_MAP) is above zero.
     */
    public static final int CHEAT_ID_SOUND         = 0;
    public static final int CHEAT_ID_INVULNERABLE  = 1;
    public static final int CHEAT_ID_AUTOSAVE      = 2;
    public static final int CHEAT_ID_UNLOCK        = 3;
    public static final int CHEAT_ID_AWARDS        = 4;
    public static final int CHEAT_ID_MAP           = 5;
    public static final int CHEAT_ID_START         = 6;

    public static final int NUM_CHEATS                      = 7;
    public static final int NUM_AWARDS                      = 4;
    public static final int NUM_ZONES               = 4;
    /**
     * Length of the map array; paintMap walks room indices 0 to NUM_ROOMS - 1 and skips any row
     * that is still null.
     */
    public static final int NUM_ROOMS               = 26;
    public static final int NUM_SKIPS               = 6;

    /**
     * Room grid of the overview map and tile grid of each room; ROOM_COLS * ROOM_ROWS = 216
     * terrain bits, which is the 27 bytes of MAP_DATA_TERRAIN.
     */
    public static final int MAP_COLS                = 4;
    public static final int MAP_ROWS                = 9;
    public static final int ROOM_COLS               = 12;
    public static final int ROOM_ROWS               = 18;

    public static final int MAP_ICON_HERO   = 0;
    public static final int MAP_ICON_CHECKPOINT= 1;
    public static final int MAP_ICON_DEVICE = 2;

    public static final int MILLISECONDS    = 1000;

    public static final int FRAME_RATE              = 70;
    /**
     * Integer division: 1000 / 70 gives 14 ms per frame.
     */
    public static final int FRAME_TICKS     = MILLISECONDS / FRAME_RATE;

    //text format constants
    private static final int MAX_TEXT_FORMAT        = 256;

    /**
     * frameRate is the amount each STATE_LOGO tick of updateUI subtracts from logoShow.
     */
    public  int            frameTime;
    public int             delay;
    public int             frameRate;

    /**
     * Steps applied per tick: characters revealed by the talk cursor, map pixels per moveMap unit,
     * transition units, menu cursor pixels, message bar pixels and message scroll pixels.
     */
    private static final int SPEED_CURSOR           = 1;
    private static final int SPEED_MAP              = 4;
    private static final int SPEED_TRANSITION       = 2;
    private static final int SPEED_MENU_CURSOR      = 5;
    private static final int SPEED_MSG_BAR          = 2;
    private static final int SPEED_MSG                      = 6;

    /**
     * Bit mask that paintCanvas tests with 1 << flash: 4080 sets bits 4 to 11, so while flash
     * counts down from 11 to 0 the title prompt shows for values 11 to 4 and hides for 3 to 0,
     * which is 8 ticks out of every 12.
     */
    private static final int FLASH                  = 4080;
    private static final int MAX_FLASH              = 11;
    /**
     * Cell size of the transition grid in pixels, and also the square side at which a cell is
     * fully covered.
     */
    private static final int GRID_TRANSITION        = 24;

    /**
     * talkHeight is this many lines of the font, and it is the least text height a talk box is
     * given.
     */
    private static final int TALK_NUM_LINES         = 4;

    private static final int MSG_BAR_VBORDER        = 4;
    private static final int MSG_BAR_VINSET         = 4;

    private static final int TITLE_BAR_VINSET       = 4;
    private static final int TITLE_MSG_BORDER       = 8;
    private static final int SOFTKEY_BORDER         = 3;
    private static final int PORTRAIT_HBORDER       = 3;
    private static final int PORTRAIT_VBORDER       = 3;
    /**
     * Width of the health sprite plus eleven health steps, with the height below the health
     * offset.
     */
    private static final int STATUS_BUFFER_WIDTH    = Main.midlet.res.GFX_STATUS_HEALTH_WIDTH + Main.midlet.res.GFX_STATUS_HEALTH_DX * 11;
    private static final int STATUS_BUFFER_HEIGHT = Main.midlet.res.GFX_STATUS_HEIGHT - Main.midlet.res.GFX_STATUS_HEALTH_OY;

    private static final int AWARD_BOX_VBORDER      = 12;
    private static final int AWARD_NUM_LINES        = 2;
    private static final int AWARD_TEXT_GAP         = 12;

    private static final int TEXT_HINSET                    = 6;
    private static final int TEXT_VINSET                    = 6;
    private static final int TEXT_NUM_LINES         = 11;
    private static final int TEXT_BOX_HBORDER       = 18;
    private static final int TEXT_X                         = 24;
    private static final int TALK_HINSET                    = 6;
    private static final int TALK_VINSET                    = 6;
    private static final int TALK_BOX_HBORDER       = 8;
    private static final int TALK_BOX_VBORDER       = 8;
    /**
     * Font height plus an inset above and below; with a 16 px font this is 4 + 16 + 4 = 24.
     */
    private static final int MSG_BAR_HEIGHT         = MSG_BAR_VINSET + Main.midlet.res.GFX_FONT_HEIGHT + MSG_BAR_VINSET;
    private static final int MAP_BORDER                     = 12;
    private static final int MAP_HEIGHT                     = 980;
    /**
     * The loading screen animates its dots from loadState 4 onward, cycling through NUM_LOAD_DOTS
     * steps.
     */
    private static final int LOAD_STATE_DOTS        = 4;
    private static final int NUM_LOAD_DOTS          = 3;
    private static final int MAP_TILE_SIZE           = 6;
    /**
     * MAP_WIDTH and MAP_HEIGHT equal the room grid with one-pixel gaps between rooms: 4 * (72 + 1)
     * - 1 = 291 and 9 * (108 + 1) - 1 = 980.
     */
    private static final int MAP_WIDTH                      = 291;
    /**
     * Pixel size of one room on the map: 6 * 12 = 72 wide and 6 * 18 = 108 high.
     */
    private static final int MAP_ROOM_WIDTH         = MAP_TILE_SIZE * ROOM_COLS;
    private static final int MAP_ROOM_HEIGHT        = MAP_TILE_SIZE * ROOM_ROWS;
    /**
     * Layout of each map row: zone, portion, grid x and grid y, then 27 terrain bytes from offset
     * 4, then a device count followed by (id, x, y) triples, then a checkpoint count followed by
     * (x, y) pairs; paintMap reads all of it.
     */
    public static final int MAP_DATA_ZONE           = 0;
    public static final int MAP_DATA_PORTION        = 1;
    public static final int MAP_DATA_X              = 2;
    public static final int MAP_DATA_Y              = 3;
    public static final int MAP_DATA_HEADER = 4;
    public static final int MAP_DATA_TERRAIN        = 27;

    /**
     * Each tick updateUI lowers scorePending by the step that belongs to the largest limit it
     * still reaches: 120 drops by 50 to 70, then by 10 a tick down to 40, then by 5 a tick; values
     * from 1 to 4 stay pending.
     */
    private static final int SCORE_LIMIT[]  = {5, 50, 100, 200, 1000};
    private static final int SCORE_CHANGE[] = {5, 10, 50, 100, 500};

    //menu variables
    private int menuX;
    private int menuY;

    /**
     * Top edge of the softkey row, set in preloadUI; displayHeight ends one pixel above it.
     */
    private int softkeysY;
    private int touchSkLeft, touchSkRight;
    private int touchScreen, touchActionX, touchActionY, touchOmniX, touchOmniY;
    private int touchPadX, touchPadY;

    private int sliderX;
    private int sliderY;
    private int sliderHeight;
    private int sliderRange;
    /**
     * transitionOpen is +1 while the squares grow, -1 while they shrink and 0 when idle;
     * transition runs between transitionMin and transitionMax, and the grid counts and origin are
     * set up by preloadUI.
     */
    private int transitionOpen, transition, transitionMin, transitionMax, transitionDir, transNumCols, transNumRows, transOx, transOy;
    /**
     * True only on the tick when a transition reaches its end, because updateUI resets it at the
     * start of every tick.
     */
    public boolean transitionComplete;

    private int handleX;
    private int handleY;

    private Image imgLogo, imgBg, imgBgBottom, imgBossBar, imgBgBox, imgStatusBar, imgStatusBuffer;
    private Image imgMenuBen, imgMenuToken, imgTalk, imgTouchPad, imgAward;
    private Image bgBaloons, bgGradient, bgPanel, bgTop, bgTopLeft, bgTopRight, buy, invite;
    private Sprite sprMenuLogo, sprMenuCursor, sprSlideArrows, sprStatusOmnitrix, sprStatusPortraits;
    private Sprite sprStatusHealth, sprStatusDigits, sprSoftkeys, sprSoftkeysLit, sprMapIcons, sprBubble, sprPortraits;
    private Sprite sprTouchOmni, sprTouchPadLit, sprTouchAction;

    private int menuWidth;
    private int menuHeight;
    private Image imgStory;
    private int storyY;

    private Graphics gStatusBuffer;
    private byte[] dialogue;

    public CustomFont font;
    public CustomFont fontBlack;
    private String msg;
    public int msgBar;
    public int msgX;
    public int msgLength;
    public int msgY;
    public int title;
    public int note;
    private int titleBar;

    private int textScroll;
    private int textWidth;
    private int textBoxWidth;

    private int talkSpeaker;
    /**
     * Index of the current logo; it starts at -1 so that the first openLogo call moves it to 0.
     */
    private int logo = -1;
    private int logoIndex;
    /**
     * Countdown for the current logo; when it goes below zero, the logo and title screens move to
     * STATE_LOADING.
     */
    private int logoShow;

    /**
     * Pixel offset of the menu cursor from its slot; inputEvent sets it one row away, and updateUI
     * eases it back to zero.
     */
    private int cursorOy;
    /**
     * Index into GFX_TALK_POPUP for the sliding status portrait of the surround layout;
     * omnitrixChange sets it, and updateUI counts it down.
     */
    private int statusPopup;
    public int talkScene;
    private int talkIndex;
    private int talkWidth;
    private int talkHeight;

    /**
     * Number of characters of msg shown so far on talk screens; moveCursor advances it, and
     * talkAdvance jumps it to the end.
     */
    private int msgCursor;
    /**
     * Counts from MAX_FLASH down to 0 and wraps around; paintCanvas tests it against the FLASH
     * mask.
     */
    private int flash;

    private int touchLeft;
    private int touchRight;
    private int arrowsY;
    private int arrowX0;
    private int arrowX1;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private int touchSlider;
    /**
     * Countdown index into GFX_TALK_POPUP; the talk portrait is only drawn once this is below the
     * table length.
     */
    private int talkPopup;

    /**
     * Map offset at the moment a drag starts; handleTouch subtracts the drag distance from it.
     */
    public int mapTouchX;
    public int mapTouchY;
    /**
     * Points added to the score but not yet shown; paintLifeAndScore draws score minus this value.
     */
    public int scorePending;
    public int mapMinX;
    private int menuLogoDelay;
    private int menuLogoShimmer;

    /**
     * Event and selection replayed by repeatEvent.
     */
    private int eventPending, eventSelect;

    public boolean isAwardLocked;
    public boolean complete;
    public boolean skipped;
    public int mapMaxX;
    public int mapMaxY;

    public int mapX, mapY;
    public boolean bMoreGames = false;
    public boolean firstMenu;
    public boolean hasCheats = false;

    /**
     * Height of the area above the softkey row; messages, awards and the map are placed within it.
     */
    private int displayHeight;
    private int displayVCenter;
    public int viewHeight;
    public int viewY;
    public int viewEnd;

    public int award;
    public boolean menuCanExit;
    /**
     * Id of the menu last opened by openMenu, which setLayout checks for the language menus;
     * setState, playBGM and the music check in openMenu read menuId instead.
     */
    int menuid;

    public boolean inPlay, loaded, inGame, preloaded;
    public String           textMisc[];
    public GameRecord gameSaved, gameRecord;
    public int[]            textFormat;
    public String           textHelp[];
    public String           textMenu[];
    public String           textDialogue[];
    public int                      roomId, roomZone;
    public Room             room;
    private Animator         animOmnitrix;
    /**
     * One byte row per room, laid out as the MAP_DATA_* offsets describe; rows left null are
     * skipped when the map is painted.
     */
    public byte[][]         map;
    /**
     * Null, so loadText takes the version name from parent.
     */
    public static final String VERSION = null;
    /**
     * When set, pullStrings reads the strings from files prefixed with this locale.
     */
    public String locale;

    public int loadState;
    public String textLocales[];
    public String textLanguages[];

    /**
     * Only allocates the buffers; fonts, images and screen sizes come later from preloadUI, loadUI
     * and loadText.
     */
    public UI(Main parent)
    {
            menuid = 0;

        // One layout buffer shared by every formatText call here, so the awards, talk, menu note
        // and help texts overwrite one another's layout.
        textFormat      = new int[MAX_TEXT_FORMAT];
        animOmnitrix= new Animator();
        map                     = new byte[NUM_ROOMS][];

        this.parent = parent;
    }

    /**
     * Advances the UI by one tick. While a transition runs nothing else animates; otherwise flash
     * cycles and the current screen steps its animation. Screens that take input call enable once
     * after each state change, because clearState leaves isEnabled false.
     */
    public void updateUI()
    {
        // Reset each tick, so transitionComplete is seen on exactly one tick.
        transitionComplete = false;

        if(transitionOpen > 0)
        {
            // The check comes before the step: from 0, with step 2 and a maximum of 24, transition
            // reaches 24 after 12 ticks, and completion is flagged on the 13th.
            if(transition >= transitionMax)
            {
                transitionOpen = 0;
                transitionComplete = true;
            }

            transition += SPEED_TRANSITION;
        }
        else if(transitionOpen < 0)
        {
            // Shrinking steps first and checks afterwards, so it ends on the same tick that
            // transition reaches transitionMin.
            transition -= SPEED_TRANSITION;

            if(transition <= transitionMin)
            {
                transitionOpen = 0;
                transitionComplete = true;
            }
        }
        else
        {
            // Cycles 11, 10, ..., 0 and then back to 11, which is the counter the FLASH mask is
            // tested against.
            if(--flash < 0)
                flash = MAX_FLASH;

            switch(state)
            {
            case STATE_GAME:
            case STATE_TRANSFORM:
                if(msg != null)
                {
                    // The bar opens fully before the text starts moving, and once msg is cleared
                    // it closes again by the same 2 px per tick.
                    if(msgBar < MSG_BAR_HEIGHT)
                    {
                        msgBar += SPEED_MSG_BAR;

                        if(msgBar > MSG_BAR_HEIGHT)
                            msgBar = MSG_BAR_HEIGHT;
                    }
                    else if(msgX < 0)
                        msg = null;
                    else
                        msgX -= SPEED_MSG;
                }
                else if(msgBar > 0)
                    msgBar -= SPEED_MSG_BAR;

                // Walks the limits from largest to smallest and applies only the first one
                // reached, so each tick makes at most one step.
                for(int i = SCORE_LIMIT.length; --i >= 0;)
                {
                    if(scorePending >= SCORE_LIMIT[i])
                    {
                        scorePending -= SCORE_CHANGE[i];
                        break;
                    }
                }

                if(Main.midlet.res.HAS_SURROUND && statusPopup > 0)
                    statusPopup--;

                animOmnitrix.animate();

                // Runs once after a state change, rebuilding the softkeys and touch regions for
                // this screen.
                if(!isEnabled)
                    enable();

                break;

            case STATE_TALKING:
            case STATE_INTRO:
            case STATE_OUTRO:
                // Once the conversation is complete, nothing advances; the screen waits for input.
                if(!complete)
                {
                    if(talkPopup > 0)
                        talkPopup--;

                    // Fetches the next line; openTalk leaves msg null, so the first tick loads the
                    // first record of the scene.
                    if(msg == null)
                        talkNext();
                    else
                    {
                        int len = msg.length();

                        // Reveals the line character by character, with spaces skipped for free
                        // inside moveCursor.
                        if(msgCursor < len)
                            msgCursor = moveCursor(msg, msgCursor, SPEED_CURSOR);

                        if(!isEnabled)
                            enable();
                    }
                }
                break;

            case STATE_MAP:
                if(!isEnabled)
                    enable();
                break;

            case STATE_AWARDS:
                if(!isEnabled)
                    enable();
                break;

            case STATE_MENU:
                // Plays each frame of the logo sprite once, then waits TICKS_MENU_SHIMMER ticks;
                // nothing plays until loaded is set.
                if(Main.midlet.res.HAS_MENU_LOGO)
                {
                    if(menuLogoDelay > 0)
                        menuLogoDelay--;
                    else if(loaded)
                    {
                        if(++menuLogoShimmer >= sprMenuLogo.getRawFrameCount())
                        {
                            menuLogoShimmer = 0;
                            menuLogoDelay = TICKS_MENU_SHIMMER;
                        }
                    }
                }

                // Eases toward zero by 5 px per tick and clamps there, so an offset of 38 takes 8
                // ticks: 33, 28, 23, 18, 13, 8, 3, 0.
                if(cursorOy > 0)
                {
                    cursorOy -= SPEED_MENU_CURSOR;

                    if(cursorOy < 0)
                        cursorOy = 0;
                }
                else if(cursorOy < 0)
                {
                    cursorOy += SPEED_MENU_CURSOR;

                    if(cursorOy > 0)
                        cursorOy = 0;
                }

                if(!isEnabled)
                    enable();
                break;

            case STATE_LOGO:
                // Logo screens count down by frameRate and fall through into the title check; the
                // title screen itself is only counted down by skipTitle.
                if(logoShow >= 0)
                    logoShow -= frameRate;
            case STATE_TITLE:
                if(logoShow < 0)
                    setState(STATE_LOADING);
                break;

            case STATE_TEXT:
                if(!isEnabled)
                    enable();
                break;
            }
        }
    }

    /**
     * Restarts the omnitrix change animation; with the surround layout it also starts the status
     * portrait pop-up, which updateUI counts down and paintStatus offsets through GFX_TALK_POPUP.
     */
    public void omnitrixChange()
    {
        animOmnitrix.reset(Main.midlet.res.GFX_FRAMES_OMNITRIX_CHANGE, 2, 1);
        if(Main.midlet.res.HAS_SURROUND)
            statusPopup = Main.midlet.res.GFX_TALK_POPUP.length;
    }

    public void omnitrixTransform()
    {
        animOmnitrix.reset(Main.midlet.res.GFX_FRAMES_OMNITRIX_TRANSFORM, 2, 1);
    }

    /**
     * open is +1 to grow black squares over the view and -1 to shrink them away; dir is a DIR_*
     * value, or negative for a uniform grid. Ending with clearState drops input and softkeys until
     * the next enable.
     */
    public void openTransition(int open, int dir)
    {
        transitionOpen = open;
        transitionDir = dir;
        transitionMin = 0;
        transitionMax = GRID_TRANSITION;

        // A negative dir gives dx = dy = 0, so every cell has the same size and the run goes from
        // 0 to 24.
        int dx = dir < 0 ? 0 : DIR_X[dir];
        int dy = dir < 0 ? 0 : DIR_Y[dir];
        int size = 0;
        int range = dx != 0 ? transNumCols : transNumRows;

        // Right and down sweeps widen the run at both ends by the grid length, so the staggered
        // cells all go from empty to full: with 20 columns it runs from -19 to 44.
        if(dx > 0 || dy > 0)
        {
            size = 0;
            transitionMin = 1 - range;
            transitionMax = GRID_TRANSITION + range;
        }
        else if(dx < 0 || dy < 0)
            size = 3 - range;

        // Growing starts at the low end and shrinking at the high end, mirrored about
        // GRID_TRANSITION.
        if(transitionOpen > 0)
            transition = size;
        else
            transition = GRID_TRANSITION - size;

        clearState(state);
    }

    public boolean inTransition()
    {
        return transitionOpen != 0;
    }

    /**
     * Switches to state through setState, then resets the values that screen needs when it opens.
     */
    public void openUI(int state)
    {
        setState(state);

        switch(state)
        {
        case STATE_AWARDS:
            if(Main.midlet.res.HAS_AWARDS)
            {
                award = 0;
                scrollAwards(0);
            }
            break;

        case STATE_GAME:
            msg = null;
            msgBar = 0;
            scorePending = 0;
            break;

        case STATE_MAP:
            // getHeroMapX and getHeroMapY subtract mapX and mapY, so both are zeroed first to get
            // absolute map pixels; the view is then centred on the hero, and moveMap(0, 0) clamps
            // it.
            mapX = 0;
            mapY = 0;
            mapX = getHeroMapX() - (screenWidth  >> 1);
            mapY = getHeroMapY() - (screenHeight >> 1);
            moveMap(0, 0);
            break;

        case STATE_MENU:
            menuLogoDelay = menuLogoShimmer = 0;
            break;
        }
    }

     /**
      * Softkeys come first because setTouch reads getCurrentSoftKey to place the softkey touch
      * regions; setting isEnabled stops updateUI from calling this again until the next
      * clearState.
      */
     public void enable()
    {
        setSoftkeys();
        setTouch();
            isEnabled = true;
    }

    /**
     * Drops every softkey, touch region and key state for the new state; the next updateUI calls
     * enable to build them again.
     */
    public void clearState(int state)
    {
        UI.state = state;
        clearSoftkeys();
        clearTouch();
        clearKeyState();
        isEnabled = false;
    }

    /**
     * Rebuilds softkeys and touch regions at once without changing state, so that flags such as
     * complete take effect straight away.
     */
    public void refreshState()
    {
        clearSoftkeys();
        setSoftkeys();
        clearTouch();
        setTouch();
    }

    public void setState(int state)
    {
        setState(state, true);
    }

    /**
     * With clear false only the state value changes, and the current softkeys, touch regions and
     * isEnabled are kept. Either way the title, note and layout are recomputed and playBGM runs.
     */
    public void setState(int state, boolean clear)
    {
        if(clear)
        {
            clearState(state);
            clearKeyState();
        }
        else
            UI.state = state;

        // -1 means no header title and no menu note.
        title = note = -1;

        switch(state)
        {
        case STATE_AWARDS:
            title = TEXT_MENU_AWARDS;
            break;

        case STATE_MENU:
            title = MENU_TITLES[menuId];
            note  = MENU_NOTES[menuId];
            break;

        case STATE_TEXT:
            title = HELP_TITLES[textAreaId];
            break;
        case STATE_TITLE:
            // flash is reset so the tap prompt shows on the first frame.
            msg = textMisc[TEXT_MISC_TOUCH];
            flash = MAX_FLASH;
            break;
        case STATE_LOADING:
            if(preloaded)
                msg = textMisc[TEXT_MISC_LOADING];
            break;
        }

        // The layout must follow title and note because setLayout formats the note; enable, which
        // builds the touch regions from this layout, only runs later from updateUI.
        setLayout();
        playBGM();
    }

    /**
     * Picks the music for the current state and starts it with playSound(bgm, 0); when bgm stays
     * -1, the sound is left as it is. In-game states pick nothing while a transition is running,
     * and roomZone selects the zone track.
     */
    public void playBGM()
    {
        int bgm = -1;

        switch(state)
        {
        case STATE_AWARDS:
        case STATE_TEXT:
            bgm = Main.midlet.res.SOUND_BGM_THEME;
            break;

        case STATE_TRANSFORM:
        case STATE_GAME:
        case STATE_TALKING:
        case STATE_MAP:
            if(!inTransition())
                bgm = Main.midlet.res.SOUND_BGM_ZONE[roomZone];
            break;

        case STATE_MENU:
            if(MENU_HAS_BGM[menuId] && !inPlay)
                bgm = Main.midlet.res.SOUND_BGM_THEME;
            break;
        }

        if(bgm >= 0)
            playSound(bgm, 0);
    }

    // softkey ids index SOFTKEY_ICONS
    private void setSoftkeys()
    {
        // Through SOFTKEY_ICONS, id 4 shows the back icon, 5 pause, 6 skip and 7 next; talk
        // screens show skip only while the conversation is not complete.
        switch(state)
        {
        case STATE_GAME:
            addSoftkey(5);
            break;

        case STATE_AWARDS:
        case STATE_MAP:
        case STATE_TEXT:
            addSoftkey(4);
            break;

        case STATE_MENU:
            if(menuCanExit)
                addSoftkey(4);
            break;

        case STATE_TALKING:
        case STATE_INTRO:
        case STATE_OUTRO:
            addSoftkey(7);

            if(!complete)
                addSoftkey(6);
            break;
        }
    }

    /**
     * Computes the positions for the current state. The menu, talk and award layouts need font,
     * and the text layout needs imgBgBottom when HAS_MENU_DETAIL is set, so preloadUI must have
     * run.
     */
    private void setLayout()
    {
        switch(state)
        {
        case STATE_AWARDS:
            if(Main.midlet.res.HAS_AWARDS)
            {
                this.boxWidth = this.textBoxWidth;
                // Room for one line of award name, two lines of detail text, the gap between them
                // and a bottom border.
                this.boxHeight = font.lineSpacing + font.getLinesHeight(AWARD_NUM_LINES) + AWARD_TEXT_GAP + AWARD_BOX_VBORDER;
                this.boxX = this.screenHCenter - (this.boxWidth >> 1);
                // The box sits AWARD_BOX_VBORDER above the bottom of the display area.
                this.boxY = this.displayHeight - (this.boxHeight + AWARD_BOX_VBORDER);
                // The shift binds looser than +, so this is (boxY + header) / 2, the midpoint between
                // the header bottom and the box top. A box at 300 with a 40-pixel header gives
                // 170.
                int arrowsVCenter = this.boxY + Main.midlet.res.GFX_HEADER_HEIGHT >> 1;
                this.arrowX0 = SOFTKEY_BORDER;
                this.arrowX1 = this.screenWidth - (Main.midlet.res.GFX_SOFTKEY_WIDTH + SOFTKEY_BORDER);
                this.arrowsY = arrowsVCenter - (Main.midlet.res.GFX_SOFTKEY_HEIGHT >> 1);
            }
            break;

        case STATE_MENU:
            this.menuWidth = 0;

            // The menu width is that of the widest item. Language menus measure languageLabels
            // names instead of textMenu.
            for(int i = menuSize; --i >= 0;)
            {
                int width;

                if(menuid == MENU_ID_LANGUAGE || menuid == MENU_ID_FIRST_LANGUAGE)
                    width = font.stringWidth(languageLabels[i]);
                else
                    width = font.stringWidth(textMenu[menuItems[i]]);

                if(width > menuWidth)
                    this.menuWidth = width;
            }
            // n rows plus n - 1 gaps: four items with 20 px line spacing give 80 + 3 * 18 = 134.
            this.menuHeight = (this.menuSize * font.lineSpacing) + (this.menuSize - 1) * MENU_SPACING;
            // The shift applies to the whole sum minus menuWidth, so the column is offset from
            // centre by half of what the logo and token need beyond the text width.
            this.menuX = screenHCenter + (Main.midlet.res.GFX_LOGO_X + Main.midlet.res.GFX_LOGO_WIDTH + Main.midlet.res.GFX_MENU_TOKEN_WIDTH + Main.midlet.res.GFX_MENU_TOKEN_SPACE - menuWidth >> 1);
            this.menuY = Main.midlet.res.GFX_MENU_VCENTER - (menuHeight >> 1);

            if(note >= 0)
            {
                // The note wraps to the screen width minus 48 px on each side.
                int width = screenWidth - (MENU_NOTE_HBORDER + MENU_NOTE_HBORDER);

                formatText(font, textMenu[note], width, textFormat);
            }

            break;

        case STATE_TALKING:
        {
            // textFormat[1] is read as the formatted text height, which talkNext sets with
            // formatText just before it calls setLayout; the box never shrinks below four lines.
            int height = msg != null ? textFormat[1] : 0;

            if(height < talkHeight)
                height = talkHeight;

            this.boxWidth = this.screenWidth - (TALK_BOX_HBORDER + TALK_BOX_HBORDER);
            this.boxHeight = height + TALK_VINSET + TALK_VINSET;
            this.boxX = TALK_BOX_HBORDER;
            this.boxY = this.viewY + TALK_BOX_VBORDER;
            break;
        }

        case STATE_TEXT:
            this.boxWidth = this.textBoxWidth;
            this.boxHeight = this.textAreaHeight + TEXT_VINSET + TEXT_VINSET;
            this.boxX = this.screenHCenter - (this.boxWidth >> 1);
            if(Main.midlet.res.HAS_MENU_DETAIL)
                this.boxY = screenVCenter + (Main.midlet.res.GFX_HEADER_HEIGHT >> 1) - (imgBgBottom.getHeight() +  boxHeight >> 1);
            else
                this.boxY = screenVCenter - (boxHeight >> 1);

            // A positive value means the text is taller than its area, so setTouch adds the drag
            // region and paintText draws the slider.
            this.textScroll = this.textHeight - this.textAreaHeight;
            setSlider();
            break;

        case STATE_INTRO:
        case STATE_OUTRO:
            if(Main.midlet.res.HAS_STORY)
            {
                int height = imgStory.getHeight();
                int y = displayVCenter - (height >> 1);
                // The story image is centred in the display but pushed down below the text band:
                // centre 200 and image height 300 give y = 50, and a band of 6 + 80 + 6 = 92 moves
                // it to 92.
                int diff = (TALK_VINSET + talkHeight + TALK_VINSET) - y;

                if(diff > 0)
                    y += diff;
                this.storyY = y;
            }
            break;
        }
    }

    /**
     * Places a vertical scroll track inside the right edge of the box. sliderRange is the travel
     * of the handle: the track height minus the two handle insets and the handle height.
     */
    private void setSlider()
    {
        int inset       = Main.midlet.res.GFX_SLIDER_INSET;

        this.sliderX    = this.boxX + this.boxWidth  - (inset + Main.midlet.res.GFX_SLIDER_WIDTH);
        this.sliderY    = this.boxY + Main.midlet.res.GFX_SLIDER_INSET;
        this.handleX    = this.sliderX + Main.midlet.res.GFX_SLIDE_HANDLE_OX;
        this.handleY    = this.sliderY + Main.midlet.res.GFX_SLIDE_ARROW_HEIGHT + Main.midlet.res.GFX_SLIDE_HANDLE_OY;
        this.sliderHeight = this.boxHeight - (inset << 1);
        this.sliderRange= this.sliderHeight - ((Main.midlet.res.GFX_HANDLE_VINSET << 1) + Main.midlet.res.GFX_MENU_TOKEN_HEIGHT);
    }

    /**
     * Registers the touch regions for the current state from the positions setLayout stored, then
     * adds one region for each softkey that is present. It is only called from enable and
     * refreshState, after the old regions have been cleared.
     */
    private void setTouch()
    {
        switch(state)
        {
        case STATE_GAME:
        case STATE_TRANSFORM:
        {
            // touchActionY also serves as a flag in paintControls, which draws the on-screen
            // buttons only when it is nonzero.
            touchActionX    = screenWidth - Main.midlet.res.GFX_SOFTKEY_HEIGHT + SOFTKEY_BORDER;
            touchActionY    = softkeysY - Main.midlet.res.GFX_SOFTKEY_HEIGHT + SOFTKEY_BORDER - 20;
            touchOmniY      = softkeysY;
            touchOmniX      = screenWidth - (Main.midlet.res.GFX_SOFTKEY_HEIGHT + SOFTKEY_BORDER) * 2 - 20;

            // Covers the right half above the buttons, starting 10 px past the centre, with value
            // -5, which is the value the full-screen tap on the title screen also uses.
            int touchFire = touchInitialise(screenWidth / 2 + 10, 0, screenWidth/2, touchOmniY);
            touchSetSystem(touchFire, 2, -5);
            
            int touchZero = touchInitialise(touchOmniX, touchOmniY, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            // The omnitrix button sends the keypad 0 key code.
            touchSetSystem(touchZero, 2, KeyEvent.KEYCODE_0);
            
            touchPressPointer();

            break;}

        case STATE_MAP:
            // The whole display is one region; handleTouch turns a press and hold on it into
            // dragging the map.
            touchScreen = touchInitialise(0, 0, screenWidth, displayHeight);
            break;

        case STATE_AWARDS:
            touchLeft = touchInitialise(arrowX0, arrowsY, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            // The arrows send the keypad 4 and 6 key codes.
            touchSetSystem(touchLeft, 2, KeyEvent.KEYCODE_4);

            touchRight = touchInitialise(arrowX1, arrowsY, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            touchSetSystem(touchRight, 2, KeyEvent.KEYCODE_6);
            break;

        case STATE_MENU:
            // The row regions line up with the cursor bar that paintMenu draws, using the same x,
            // width and row step.
            int x = menuX + Main.midlet.res.GFX_MENU_CURSOR_R - Main.midlet.res.GFX_MENU_LENGTH;
            int width = menuWidth + Main.midlet.res.GFX_MENU_LENGTH;

            // The invite region sits over the share image near the logo and carries value -999;
            // the optional gmgIcon region carries -99.
            int touchInvite = touchInitialise(Main.midlet.res.GFX_LOGO_X + invite.getWidth() / 2, Main.midlet.res.GFX_LOGO_Y - Main.midlet.res.GFX_LOGO_HEIGHT/2 - 10, invite.getWidth(), invite.getHeight());

            if(Main.gmgIcon != null)
            {
        		int touchGmgIcon = touchInitialise(10, screenHeight - 10 - Main.gmgIcon.getHeight(), Main.gmgIcon.getWidth(), Main.gmgIcon.getHeight());
                touchSetSystem(touchGmgIcon, 2, -99);
            }

            touchSetSystem(touchInvite, 2, -999);


            int y = menuY + Main.midlet.res.GFX_MENU_CURSOR_OY;

            for(int i = 0; i < menuSize; i++)
            {
                int touchRow = touchInitialise(x, y, width, Main.midlet.res.GFX_MENU_CURSOR_HEIGHT);

                // Each row region carries its index i with type 1 and is marked with
                // touchSetVolatile.
                touchSetSystem(touchRow, 1, i);
                touchSetVolatile(touchRow);

                y += font.lineSpacing + MENU_SPACING;
            }
            break;

        case STATE_TEXT:
            if(textScroll > 0)
            {
                // The whole screen is one drag region limited to 0..sliderRange, and handleTouch
                // passes its vertical drag to textSetScroll.
                touchSlider = touchInitialise(0, 0, screenWidth, screenHeight);
                touchSetDrag(touchSlider, 0, sliderRange);
            }
            else
                touchSlider = -1;
            break;

        case STATE_TITLE:
            int touchFire = touchInitialise(0, 0, screenWidth, screenHeight);
            touchSetSystem(touchFire, 2, -5);
            break;
        }

        // Slot 0 is the left softkey and slot 1 the right; a negative id means there is no softkey
        // in that slot.
        int skLeft = getCurrentSoftKey(0);
        int skRight= getCurrentSoftKey(1);
        // The same row as softkeysY, which preloadUI computes from the same sizes.
        int y= screenHeight - (Main.midlet.res.GFX_SOFTKEY_HEIGHT + SOFTKEY_BORDER);

        if(skLeft >= 0)
        {
            int x = SOFTKEY_BORDER;

            touchSkLeft = touchInitialise(x, y, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            touchSetSystem(touchSkLeft, 0, skLeft);
        }

        if(skRight >= 0)
        {
            int x = screenWidth - (Main.midlet.res.GFX_SOFTKEY_WIDTH + SOFTKEY_BORDER);

            touchSkRight = touchInitialise(x, y, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            touchSetSystem(touchSkRight, 0, skRight);
        }
    }

    /**
     * Steps to the next logo, loading its image and display time, and returns false once every
     * logo has been shown. The title logo enters STATE_TITLE and calls enable at once, so its tap
     * region exists from the first frame; the others enter STATE_LOGO.
     */
    public boolean openLogo() throws IOException
    {
        System.out.println("openLogo() logo = " + logo + " " + Engine.Lang);

        // The previous image is released before the next one loads, so two logo images are never
        // held at once.
        imgLogo = null;
        garbageCollect();

        boolean finished = ++logo >= Main.midlet.res.NUM_LOGOS;

        if(!finished)
        {
            imgLogo = Image.createImage(Main.midlet.res.FILENAME_LOGOS[logo]);

            logoShow = Main.midlet.res.DELAY_LOGOS[logo];

            if(logo == Main.midlet.res.LOGO_ID_TITLE)
            {
                setState(STATE_TITLE);
                enable();
            }
            else
                setState(STATE_LOGO);
        }

        return !finished;
    }

    /**
     * Lowers logoShow by one; the title screen only moves on once logoShow is negative.
     */
    public void skipTitle()
    {
        logoShow--;
    }

    /**
     * Builds the visible items for menu id: a language menu gets one entry per language, and other
     * menus copy their MENUS row while dropping hidden items and showing toggles at their current
     * value. The filtered count j, not the row length, is passed to menuCall.
     */
    public void openMenu(int id)
    {
           menuid = id;
           System.out.println("openMenu(" + id + ")");
           
           menuCanExit = MENU_CAN_EXIT[id];

           int items[] = null;

           // Language menus list every textLanguages entry. Their int array stays all zeros, so
           // every entry takes the default branch, and the labels come from languageLabels.
           if(id == MENU_ID_LANGUAGE || id == MENU_ID_FIRST_LANGUAGE)
           {
               if(textLanguages != null && textLanguages.length > 1)
               {
                   items = new int[textLanguages.length];
                        languageLabels = new String[textLanguages.length];
               }
           }
           else
           {
               items = MENUS[id];
               // Cleared so that setLayout measures textMenu strings rather than language names.
               languageLabels = null;
           }

           int size = items.length;
           // Sized for the whole row; entries at j and beyond are left unused.
           int[] menu = new int[size];

           int j = 0;
           for(int i = 0; i < size; i++)
           {
               int item = items[i];

            if(id == MENU_ID_LANGUAGE || id == MENU_ID_FIRST_LANGUAGE)
                      languageLabels[i] = textLanguages[i];

            switch(item)
               {
            case TEXT_MENU_PLAY:
                   // PLAY becomes RESUME while a game is running.
                   if(inGame) item = TEXT_MENU_RESUME;
                   menu[j++] = item;
                   break;

               case TEXT_MENU_AWARDS:
                   // Hidden when the build has no awards; j is not advanced, so the item leaves no
                   // gap.
                   if(!Main.midlet.res.HAS_AWARDS)
                       break;
                   menu[j++] = item;
                   break;
               case TEXT_MENU_LANGUAGE:
                   if(textLanguages != null && textLanguages.length > 1)
                       menu[j++] = item;
                   break;

               case TEXT_MENU_SOUND_OFF:
                   // In the sound menu both the ON and the OFF rows stay as listed; elsewhere the
                   // single row shows SOUND_ON when sound is above zero.
                   if(id != MENU_ID_SOUND && sound > 0)
                       item = TEXT_MENU_SOUND_ON;
                   menu[j++] = item;
                   break;

                    case TEXT_MENU_VIBRATION_OFF:
                        if(vibrate)
                            item = TEXT_MENU_VIBRATION_ON;
                        menu[j++] = item;
                        break;
                case TEXT_MENU_DEBUG:
                   if(!hasCheats)
                       break;
                   menu[j++] = item;
                   break;

                default:
                   menu[j++] = item;
                   break;
               }
           }

           menuCall(id, menu, j);

           if(firstMenu)
            firstMenu = false;

            // Sound keeps playing only when this menu has theme music and no game is in play;
            // playBGM, reached through openUI and setState, then starts the theme.
            boolean bgm = MENU_HAS_BGM[menuId] && !inPlay;

           if(!bgm)
            stopSound();

           openUI(STATE_MENU);
    }

    /**
     * Reports a help visit through UtilsAndroid, formats the help text into textFormat for an area
     * of 11 lines, then opens STATE_TEXT, whose layout sets the box and the slider.
     */
    public void openHelp(int id)
    {
           UtilsAndroid.sendFlurry("HelpVisited");

        textAreaCall(id, font, textHelp[id], textFormat, textWidth, TEXT_NUM_LINES);
        openUI(STATE_TEXT);
    }

    /**
     * Moves dir awards along and does nothing outside 0 to NUM_AWARDS - 1; openUI calls it with 0
     * to load the first award. It loads the award picture, darkened when locked, and formats
     * either the description or the score target into textFormat.
     */
    public void scrollAwards(int dir)
    {
        int next = this.award + dir;

        if(next >= 0 && next < NUM_AWARDS)
        {
            this.award = next;
            isAwardLocked = !hasAward(award);

            // extractAlpha keeps only the alpha channel, so a locked award shows as a silhouette.
            if(Main.HIGH)
        	{
                Image awards =  Image.createImage("/award" + award + ".png");
                if(isAwardLocked)
                {
                    Bitmap b = awards.getBitmap().extractAlpha();
                    awards = new Image(b);
                }
                imgAward = awards;
            }
            else
            {
	           try
        	   {
		            // This branch edits the raw PNG before decoding: the PLTE bytes obtained
		            // through Main.setChunk are zeroed and written back, which turns every palette
		            // colour black.
		            byte[] imgData = pullResource("/award" + award + ".png");
		
		            if(isAwardLocked)
				    {
				        byte[] palette = Main.setChunk("PLTE", imgData, null);
				
				        for(int i = 0; i < palette.length; i++)
				            palette[i] = 0;
				
				        Main.setChunk("PLTE", imgData, palette);
				    }
				
				    imgAward =  Image.createImage(imgData, 0, imgData.length);
	           }
        	   catch(Exception e)
               {
	               // When loading fails, imgAward keeps the previous award's picture, while the
	               // text below still updates.
	               e.printStackTrace();
               }
        	}

            // A locked award 1 puts 37500 into the %n% token.
            if(isAwardLocked)
                this.msg = replace(textMisc[TEXT_MISC_TASK], "%n%", AWARD_VALUES[award]);
            else
                this.msg = textMisc[TEXTS_MISC_DETAILS[award]];
            formatText(font, msg, textBoxWidth - (TEXT_HINSET + TEXT_HINSET), textFormat);
        }
    }

    public void closeAwards()
    {
        UtilsAndroid.sendFlurry("AwardsVisited");
        imgAward = null;
        garbageCollect();
    }

    /**
     * Moves the view by 4 px per unit of direction and clamps it to the limits set in preloadUI;
     * mapMinX is negative only when the map is narrower than the screen, which keeps it centred.
     */
    public void moveMap(int dirX, int dirY)
    {
        mapX += dirX * SPEED_MAP;
        mapY += dirY * SPEED_MAP;

        if(mapX < mapMinX)
            mapX = mapMinX;
        else if(mapX > mapMaxX)
            mapX = mapMaxX;

        if(mapY < 0)
            mapY = 0;
        else if(mapY > mapMaxY)
            mapY = mapMaxY;
    }

    public void clearMsg()
    {
        this.msg = null;
    }

    /**
     * Starts a scrolling message from textMisc[index]; for the unlock and award messages, data
     * picks the alien or award name that is put into the text.
     */
    public void showMsg(int index, int data)
    {
        msg = textMisc[index];

        if(index == TEXT_MSG_UNLOCK)
            msg = replace(msg, "%alien%", textMisc[TEXTS_MISC_ALIEN[data]]);
        else if(index == TEXT_MSG_AWARD)
            msg = replace(msg, "%award%", textMisc[TEXTS_MISC_AWARDS[data]]);

        msgLength = font.stringWidth(msg);
        // The text is drawn at msgX - msgLength, so it starts just past the right edge and moves
        // left by 6 px a tick.
        msgX = screenWidth + msgLength;
        // The bar sits MSG_BAR_VBORDER above the bottom of the display area.
        msgY = displayHeight - (MSG_BAR_HEIGHT + MSG_BAR_VBORDER);

        // The loop brings msgBar down from full by steps of 2 to 0, or to -1 when MSG_BAR_HEIGHT
        // is odd; updateUI then opens the bar again before the text scrolls.
        this.msgBar = MSG_BAR_HEIGHT;

        while(this.msgBar > 0)
            this.msgBar -= SPEED_MSG_BAR;
    }

    /**
     * Resets the conversation for scene dialog and opens state; msg is left null so that the first
     * updateUI tick calls talkNext for the first line.
     */
    private void openTalk(int dialog, int state)
    {
        this.talkScene = dialog;
        this.talkIndex = 0;
        this.talkSpeaker = -1;
        // Starts at the table length, so no portrait is drawn until updateUI has counted it down
        // once.
        this.talkPopup = Main.midlet.res.GFX_TALK_POPUP.length;
        this.complete = this.skipped = false;
        this.msg = null;
        // The full portrait image is released unless mini portraits are used; talkNext loads it
        // again.
        if(!Main.midlet.res.HAS_MINI_PORTRAITS)
            imgTalk = null;
        garbageCollect();

        openUI(state);
    }

    public void openTalk(int dialog)
    {
        openTalk(dialog, STATE_TALKING);
    }

    /**
     * A failed story image load is ignored and leaves imgStory unchanged.
     */
    public void openIntro()
    {
        if(Main.midlet.res.HAS_STORY)
        	try {
        		 imgStory = Image.createImage("/intro.png");
                 } catch(Exception e)
                 {
				}
        
        openTalk(TALK_ID_INTRO, STATE_INTRO);
    }

    public void openOutro()
    {
        if(Main.midlet.res.HAS_STORY)
            try {
   		 imgStory =  Image.createImage("/outro.png");
        } catch(Exception e)
        {
        }

        openTalk(TALK_ID_OUTRO, STATE_OUTRO);
    }

    public void closeStory()
    {
        if(Main.midlet.res.HAS_STORY)
            imgStory = null;
        garbageCollect();
    }

    /**
     * Finds the next record of talkScene starting at talkIndex. On the first call (talkIndex 0) it
     * passes over records of other scenes until one matches; on later calls it stops at the first
     * record of another scene, so the records of each scene must be contiguous. When nothing
     * matches, the conversation is marked complete and skip runs.
     */
    private void talkNext()
    {
        this.complete = true;

        int start = this.talkIndex;

        for(; this.talkIndex < this.dialogue.length; this.talkIndex += TALK_DATA_LENGTH)
        {
            // The byte is masked so scene numbers read as 0 to 255.
            int scene = this.dialogue[this.talkIndex + TALK_DATA_SCENE] & 255;

            if(scene == this.talkScene)
            {
                this.complete = false;
                break;
            }
            else if(start > 0)
                break;
        }

        if(this.complete)
            skip();
        else
        {
            this.msgCursor = 0;
            // The speaker byte is used unmasked, both for the portrait file name and for the
            // sprite frame.
            this.talkSpeaker = this.dialogue[this.talkIndex + TALK_DATA_SPEAKER];

            // Loaded only when no image is held, and openTalk clears it, so each conversation
            // loads one portrait image.
            if(!Main.midlet.res.HAS_MINI_PORTRAITS && imgTalk == null)
                try {
            		  imgTalk =  Image.createImage("/portrait" + this.talkSpeaker + ".png");
        			} catch(Exception e)
        			{}


            // The text byte is masked to 0 to 255 and used as an index into textDialogue.
            int line = this.dialogue[this.talkIndex + TALK_DATA_TEXT] & 255;
            this.msg = this.textDialogue[line];

            // The text is formatted before the layout so the talk box height fits it.
            formatText(font, this.msg, talkWidth, textFormat);
            setLayout();

            // Moves past the record just shown, so the next call continues from the following one.
            this.talkIndex += TALK_DATA_LENGTH;
        }
    }

    /**
     * A press while the line is still typing reveals it whole; a press on a line already shown in
     * full moves on to the next record.
     */
    public void talkAdvance()
    {
        if(this.msg != null)
        {
            boolean typing = this.msgCursor < this.msg.length();
            this.msgCursor = this.msg.length();

            if(!typing)
                talkNext();
        }
    }

    /**
     * Marks the conversation done and rebuilds the softkeys and touch regions straight away, so
     * the skip softkey disappears.
     */
    public void skip()
    {
        this.complete = this.skipped = true;
        refreshState();
    }

    /**
     * Always advances at least one character, then keeps going past spaces for free while speed
     * lasts. With speed 1 on "Hi there" from 1, the cursor reaches the space at 2, passes it and
     * stops at 3, so "Hi " is shown.
     */
    public int moveCursor(String msg, int cursor, int speed)
    {
        if(msg != null && cursor < msg.length())
        {
            do
            {
                cursor++;
            }
            while(cursor < msg.length() && (msg.charAt(cursor) == ' ' || --speed > 0));
        }

            return cursor;
    }

    /**
     * Draws the current state and then the softkeys on top of it. The local flash is true for
     * counter values 4 to 11 through the FLASH mask.
     */
    public void paintCanvas(Graphics g)
    {
        boolean flash = ((1 << this.flash) & FLASH) != 0;

        switch(state)
        {
        case STATE_GAME:
        case STATE_TRANSFORM:
            paintGame(g);
            paintMsgBar(g);
            paintStatus(g);
            // The transition grid is drawn over the game and status but under the on-screen
            // controls.
            paintTransition(g);
            paintControls(g);
            break;

        case STATE_TALKING:
            paintGame(g);

            if(Main.midlet.res.HAS_SURROUND)
                paintStatus(g);

            paintBox(g);

            if(msg != null)
                    renderText(g, font, msg, textFormat, msgCursor, boxX + TALK_HINSET, boxY + TALK_VINSET, Graphics.LEFT, false);

            if(talkPopup < Main.midlet.res.GFX_TALK_POPUP.length)
            {
                if(Main.midlet.res.HAS_MINI_PORTRAITS)
                {
                    // GFX_TALK_POPUP[talkPopup] shifts the portrait down from its resting place
                    // above the bottom edge, and counting talkPopup down steps through the table.
                    int py = screenHeight + Main.midlet.res.GFX_TALK_POPUP[talkPopup] - (PORTRAIT_VBORDER + Main.midlet.res.GFX_PORTRAIT_HEIGHT);
                    int px = PORTRAIT_HBORDER;

                    g.setColor(COLOR_BORDER);
                    g.drawRect(px, py, Main.midlet.res.GFX_PORTRAIT_WIDTH + 1, Main.midlet.res.GFX_PORTRAIT_HEIGHT + 1);
                    sprPortraits.paint(g, px + 1, py + 1, talkSpeaker);
                }
                else
                    g.drawImage(imgTalk, Main.midlet.res.GFX_TALK_POPUP[talkPopup], screenHeight, 36);
            }
            break;

        case STATE_MAP:
            paintMap(g);
            break;

        case STATE_AWARDS:
            if(Main.midlet.res.HAS_AWARDS)
            {
                String tokens[] = {"%n%", "%max%"};
                int values [] = {award + 1, NUM_AWARDS};
                // The title shows the award number out of NUM_AWARDS, with award 1 as the second
                // of four.
                String title = replace(textMisc[TEXT_MISC_AWARD], tokens, values);

                paintBackground(g, title, false);

                paintBox(g);

                // The picture is centred halfway between the header and the box.
                int y = (this.boxY + Main.midlet.res.GFX_HEADER_HEIGHT) >> 1;
                g.drawImage(imgAward, screenHCenter, y, Graphics.HCENTER |Graphics.VCENTER);

                String text = textMisc[isAwardLocked ? TEXT_MISC_UNKNOWN : TEXTS_MISC_AWARDS[award]];
                y = this.boxY + TEXT_VINSET;

                font.drawString(g, text, screenHCenter, y, Graphics.HCENTER | Graphics.TOP);

                y += font.lineSpacing + AWARD_TEXT_GAP;

                // The shift applies after the subtraction, so the text is centred vertically in a
                // two-line slot.
                int top = font.getLinesHeight(AWARD_NUM_LINES) - textFormat[1] >> 1;

                renderText(g, font, msg, textFormat, -1, screenHCenter, y + top, Graphics.HCENTER, false);

                Sprite spr = sprSoftkeys;

                if(isTouchHeld(touchLeft))
                    spr = sprSoftkeysLit;
                // Anchor 20 is TOP | LEFT; the sheet switches to the lit one while its region is
                // held.
                spr.paint(g, arrowX0, arrowsY, ICON_ID_LEFT, 20);

                spr = sprSoftkeys;

                if(isTouchHeld(touchRight))
                    spr = sprSoftkeysLit;
                spr.paint(g, arrowX1, arrowsY, ICON_ID_RIGHT, 20);
            }
            break;

        case STATE_INTRO:
        case STATE_OUTRO:
            g.setColor(COLOR_BORDER);
            g.fillRect(0, 0, screenWidth, screenHeight);

            if(Main.midlet.res.HAS_STORY)
                g.drawImage(imgStory, screenHCenter, storyY, Graphics.HCENTER | Graphics.TOP);

            if(msg != null)
            {
                int textY;

                if(Main.midlet.res.HAS_STORY)
                {
                    textY = TALK_VINSET;
                    // With a story image, the text sits in a black band at the top that is sized
                    // to the text.
                    g.fillRect(0, 0, screenWidth, this.textFormat[1] + TALK_VINSET + TALK_VINSET);
                }
                else
                    textY = this.screenVCenter - (this.textFormat[1] + Main.midlet.res.GFX_PORTRAIT_HEIGHT + PORTRAIT_VBORDER >> 1);

                renderText(g, font, msg, textFormat, msgCursor, TALK_BOX_HBORDER + TALK_HINSET, textY, Graphics.LEFT, false);
            }

            if(this.talkPopup < Main.midlet.res.GFX_TALK_POPUP.length)
            {
                if(Main.midlet.res.HAS_MINI_PORTRAITS)
                {
                    int py = screenHeight + Main.midlet.res.GFX_TALK_POPUP[talkPopup] - (PORTRAIT_VBORDER + Main.midlet.res.GFX_PORTRAIT_HEIGHT);
                    int px = PORTRAIT_HBORDER;

                    g.setColor(COLOR_BORDER);
                    g.drawRect(px, py, Main.midlet.res.GFX_PORTRAIT_WIDTH + 1, Main.midlet.res.GFX_PORTRAIT_HEIGHT + 1);
                    sprPortraits.paint(g, px + 1, py + 1, talkSpeaker);
                }
                else
                    g.drawImage(imgTalk, Main.midlet.res.GFX_TALK_POPUP[talkPopup], screenHeight, 36);
            }
            break;

        case STATE_MENU:
            // textMenu is null until loadText has run, so the header title is left out.
            if(textMenu == null)
                paintBackground(g, null, true);
            else
                paintBackground(g, textMenu[title], true);
            paintMenu(g);
            paintGmg(g);
            break;

        case STATE_TEXT:
            paintBackground(g, textMenu[title], true);
            paintText(g);
            break;

        case STATE_LOGO:
        case STATE_TITLE:
            boolean inTitle = state == STATE_TITLE;

               g.setColor(inTitle ? COLOR_BG : COLOR_LOGOS);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Anchor 3 is HCENTER | VCENTER.
            g.drawImage(imgLogo, this.screenHCenter, this.screenVCenter, 3);

            if(state == STATE_TITLE && flash)
            {
                int y = this.screenHeight - (font.lineSpacing + TITLE_MSG_BORDER);
                g.setColor(COLOR_BOX);
                g.fillRect(0, y - 1, screenWidth, font.lineSpacing);
                font.drawString(g, msg, this.screenHCenter, y, Graphics.HCENTER | Graphics.TOP);
            }
            break;

        case STATE_LOADING:
            if(preloaded)
            {
                paintBackground(g, null, true);

                int y = (displayHeight - font.cellHeight) >> 1;
                int width = font.stringWidth(msg);

                // For loadState 4, 5 and 6 this gives 1, 2 and 3 dots, and the cycle repeats after
                // that.
                int dots = (loadState - LOAD_STATE_DOTS) % NUM_LOAD_DOTS + 1;

                // Drops the last NUM_LOAD_DOTS - dots characters, so the message is expected to
                // end with the three dot characters.
                String msg = this.msg.substring(0, this.msg.length() + dots - NUM_LOAD_DOTS);

                g.setColor(COLOR_BOX);
                g.fillRect(0, y - MSG_BAR_VINSET, screenWidth, MSG_BAR_HEIGHT);

                // The x comes from the width of the full message, so the start stays put as dots
                // appear.
                font.drawString(g, msg, this.screenHCenter - (width >> 1), y, 20);
            }
            break;

        // paused screen
        case 93:
        {
            System.out.println("AZA sto paintando");
            // The pause flag is set while this screen is being painted.
            pause = true;
            clearClip(g);
            g.setColor(COLOR_BORDER);
            g.fillRect(0, 0, screenWidth, screenHeight);

            if(textMisc != null)
            {
                font.drawString(g, textMisc[TEXT_MISC_PAUSED], screenHCenter, screenVCenter - font.lineSpacing, Graphics.HCENTER | Graphics.TOP);
                font.drawString(g, textMisc[TEXT_MISC_TOUCH], screenHCenter, screenVCenter, Graphics.HCENTER | Graphics.TOP);
            }
            break;
        }
        }

        paintSoftkeys(g);
    }

    /**
     * Draws the paused prompt over a filled screen with the clip reset; nothing is drawn when the
     * strings are not loaded yet.
     */
    public void paintHidden(Graphics g)
    {
        int width		= screenWidth;
        int height		= screenHeight;
        int VCenter		= screenVCenter;
        int HCenter		= screenHCenter;
        clearClip(g);
        g.setColor(COLOR_BOX);
        g.fillRect(0, 0, width, height);

        if(textMisc != null)
        {
            font.drawString(g, textMisc[TEXT_MISC_PAUSED], HCenter, VCenter - font.lineSpacing, Graphics.HCENTER | Graphics.TOP);
            font.drawString(g, textMisc[TEXT_MISC_TOUCH], HCenter, VCenter, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Draws the rotate prompt with width and height swapped, and centres the text at
     * (screenVCenter, screenHCenter) to match that swap.
     */
    public void paintRotated(Graphics g)
    {
        int width		= screenHeight;
        int height		= screenWidth;
        int VCenter		= screenVCenter;
        int HCenter		= screenHCenter;
        g.setClip(0, 0, width, height);
        g.setColor(COLOR_BOX);
        g.fillRect(0, 0, width, height);

        if(textMisc != null)
            font.drawString(g, textMisc[TEXT_MISC_ROTATE], VCenter, HCenter, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The right key is anchored by its right edge at SOFTKEY_BORDER from the screen edge, which
     * lines up with the region setTouch places there; a held region draws from the lit sheet.
     */
    private void paintSoftkeys(Graphics g)
    {
        int left  = getCurrentSoftKey(0);
        int right = getCurrentSoftKey(1);

        if(left >= 0)
        {
            int x = SOFTKEY_BORDER;
            int y = softkeysY;

            Sprite spr = sprSoftkeys;

            if(isTouchHeld(touchSkLeft))
                spr = sprSoftkeysLit;
            spr.paint(g, x, y, SOFTKEY_ICONS[left], Graphics.TOP | Graphics.LEFT);
        }

        if(right >= 0)
        {
            int x = screenWidth - SOFTKEY_BORDER;
            int y = softkeysY;

            Sprite spr = sprSoftkeys;

            if(isTouchHeld(touchSkRight))
               spr = sprSoftkeysLit;
            spr.paint(g, x, y, SOFTKEY_ICONS[right], Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Fills the backdrop and, when HAS_MENU_DETAIL is set, loads its decoration images the first
     * time it paints. setTouch for the menu reads the size of invite, which is loaded here, so a
     * background paint must come before the menu's touch regions are built.
     */
    private void paintBackground(Graphics g, String title, boolean bottom)
    {
        g.setColor(COLOR_BG);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if(Main.midlet.res.HAS_MENU_DETAIL)
        {
            if(invite == null)
            {
                invite = Image.createImage("/share.png");
            }
            g.setColor(0xFFFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(imgBgBottom, screenWidth, screenHeight, 40);
            
            if(bgTop == null)
                bgTop = Image.createImage("/bgtop.png");
            
            if(bgTopLeft == null)
                bgTopLeft = Image.createImage("/topleft.png");
                
            if(bgTopRight == null)
                bgTopRight = Image.createImage("/topright.png");
                
            if(bgBaloons == null)
                bgBaloons = Image.createImage("/bg_ballons.png");

            if(bgGradient == null)
                bgGradient = Image.createImage("/bggradient.png");
                
            if(bgPanel == null)
                bgPanel = Image.createImage("/bg_panel.png");

            // Tiles the gradient across the width from two thirds of the way down, and fills solid
            // colour below it.
            for(int i = 0; i < screenWidth; i +=  bgGradient.getWidth())
            {
                g.drawImage(bgGradient, i,  screenHeight-(screenHeight/3), Graphics.TOP | Graphics.LEFT);
            }
            
            g.setColor(0xFFA1CC73);
            g.fillRect(0, screenHeight-( screenHeight/3) + bgGradient.getHeight(), screenWidth, screenHeight);
            
            g.drawImage(bgPanel, (screenWidth - bgPanel.getWidth() - (bgPanel.getWidth()/2)),  screenHeight - bgPanel.getHeight() - (bgPanel.getHeight()/3), Graphics.TOP | Graphics.LEFT);
            g.drawImage(bgPanel, (screenWidth - bgPanel.getWidth() - (bgPanel.getWidth()/4)),  screenHeight - bgPanel.getHeight() , Graphics.TOP | Graphics.LEFT);
            g.drawImage(bgPanel, (screenWidth - bgPanel.getWidth()) , screenHeight - (bgPanel.getHeight()*2) , Graphics.TOP | Graphics.LEFT);
            
            g.drawImage(bgTop, screenWidth / 2, 0 , Graphics.TOP | Graphics.HCENTER);
            
            // The left tiles run leftward from the left edge of the top piece and are anchored by
            // their right edge; the right tiles mirror them.
            for(int i = 0; i < (screenWidth-bgTop.getWidth())/2; i += bgTopLeft.getWidth())
            {
            	g.drawImage(bgTopLeft, (screenWidth / 2) - bgTop.getWidth()/2 - i, 0, Graphics.TOP | Graphics.RIGHT);
               
            }

            for(int i = 0; i < (screenWidth-bgTop.getWidth())/2; i += bgTopRight.getWidth())
            {
            	g.drawImage(bgTopRight, (screenWidth / 2) + bgTop.getWidth()/2 + i, 0, Graphics.TOP | Graphics.LEFT);
            }

            // The balloons repeat from 5 px past the right edge of the top piece, with 5 px
            // between copies.
            for(int i = (screenWidth / 2) + bgTop.getWidth()/2 + 5; i < screenWidth; i += bgBaloons.getWidth()+5)
            {
            	g.drawImage(bgBaloons, i, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        else
        {
            g.setColor(COLOR_MAP_BAR);
            // Without the detailed art the header is a plain bar titleBar high.
            g.fillRect(0, 0, screenWidth, titleBar);
        }

        if(title != null)
            font.drawString(g, title, screenWidth / 2 +10, Main.midlet.res.GFX_TITLE_Y, Graphics.HCENTER | Graphics.TOP); 
    }

	/**
	 * Covers the view with a grid of black squares centred in 24 px cells. Each cell's side starts
	 * at transition and drops by dx per column and dy per row, clamped to 0..24, and dx and dy
	 * flip sign with transitionOpen. For a right sweep that is growing at transition 5, the
	 * columns get sides 5, 4, 3, 2, 1 and then nothing.
	 */
	private void paintTransition(Graphics g)
    {
        if(transitionOpen != 0)
        {
            g.setColor(COLOR_TRANSITION);

            int dx = transitionDir < 0 ? 0 : DIR_X[transitionDir];
            int dy = transitionDir < 0 ? 0 : DIR_Y[transitionDir];

            dx *= transitionOpen;
            dy *= transitionOpen;

            int size = transition;

            int y0;
            int y1;
            int s;

            for(int y = this.transOy; y < viewEnd; y += GRID_TRANSITION)
            {
                y0 = y + (GRID_TRANSITION >> 1);

                // A horizontal sweep starts every row at the same size, so all rows match.
                if(dx != 0)
                    size = transition;

                for(int x = this.transOx; x < this.screenWidth; x += GRID_TRANSITION)
                {
                    s = size;

                    if(s > GRID_TRANSITION)
                        s = GRID_TRANSITION;

                    if(s > 0)
                    {
                        // The square is centred in its cell, so it grows from the middle.
                        y1 = y0 - (s >> 1);
                        int x1 = x + (GRID_TRANSITION >> 1) - (s >> 1);
                        g.fillRect(x1, y1, s, s);
                    }
                    size -= dx;
                }
                size -= dy;
            }
        }
    }

	//gmg_icon
    private void paintGmg(Graphics g)
    {
        if(Main.gmgIcon != null)
                g.drawImage(Main.gmgIcon,10,  screenHeight - 10, 36);
    }

    private void paintMenu(Graphics g)
    {
                if(Main.midlet.res.HAS_MENU_LOGO)
            sprMenuLogo.paint(g, Main.midlet.res.GFX_LOGO_X, Main.midlet.res.GFX_LOGO_Y, menuLogoShimmer);

        g.drawImage(invite, Main.midlet.res.GFX_LOGO_X+Main.midlet.res.GFX_LOGO_WIDTH/2, Main.midlet.res.GFX_LOGO_Y -Main.midlet.res.GFX_LOGO_HEIGHT/2 -10, Graphics.HCENTER | Graphics.TOP);

        int cursorX = menuX + Main.midlet.res.GFX_MENU_CURSOR_R - Main.midlet.res.GFX_MENU_LENGTH;
        // cursorOy moves the bar away from its slot while updateUI eases it back.
        int cursorY = menuY + cursorOy + menuCursor * (font.lineSpacing + MENU_SPACING) + Main.midlet.res.GFX_MENU_CURSOR_OY;
        int width = menuWidth + Main.midlet.res.GFX_MENU_LENGTH;

        if(menuCursor >= 0)
        {
            g.setColor(COLOR_CURSOR);
            g.fillRect(cursorX, cursorY, width, Main.midlet.res.GFX_MENU_CURSOR_HEIGHT);

                        if(Main.midlet.res.HAS_MENU_DETAIL)
                {
                g.drawImage(imgMenuToken, cursorX + Main.midlet.res.GFX_MENU_CURSOR_L, cursorY + Main.midlet.res.GFX_MENU_TOKEN_OY, 20);

                    sprMenuCursor.paint(g, cursorX, cursorY, 0, 24);
                    sprMenuCursor.paint(g, cursorX + width, cursorY, 1, 20);
                }
        }

        int y = menuY;
        int x = menuX;

        for(int i = 0; i < menuSize; i++)
        {
            String item = getMenuItem(i);

                    if(Main.midlet.res.HAS_MENU_DETAIL)
                fontBlack.drawString(g, item, x, y, Graphics.TOP | Graphics.LEFT);
            else
                fontBlack.drawString(g, item, cursorX + (width >> 1), y, Graphics.HCENTER | Graphics.TOP);

            // Each item is drawn twice: in fontBlack everywhere, then in font clipped to the
            // cursor bar, so the part under the bar switches font even while the bar slides
            // between rows.
            g.setClip(cursorX, cursorY, width, Main.midlet.res.GFX_MENU_CURSOR_HEIGHT);

                    if(Main.midlet.res.HAS_MENU_DETAIL)
                        font.drawString(g, item, x, y, Graphics.TOP | Graphics.LEFT);
                    else
                        font.drawString(g, item, cursorX + (width >> 1), y, Graphics.HCENTER | Graphics.TOP);

            clearClip(g);

            y += font.lineSpacing + MENU_SPACING;
        }

        // A menu with no note shows the figure image; otherwise the wrapped note from setLayout is
        // drawn.
        if(note < 0)
        {
                        if(Main.midlet.res.HAS_MENU_BEN)
                g.drawImage(imgMenuBen, screenWidth, screenHeight, 40);
                }
        else
        {
            int y0;

                if(Main.midlet.res.HAS_MENU_LOGO)
                y0 = screenHeight - menuHeight;
                else
                    y0 = screenHeight - menuHeight;

            renderText(g, fontBlack, textMenu[note], textFormat, -1, screenHCenter, y0, Graphics.HCENTER, false);
        }
    }

    /**
     * Draws the box, the slider when the text scrolls, then the text area; without a slider the
     * text moves right by half the slider's width.
     */
    private void paintText(Graphics g)
    {
        paintBox(g);

        if(this.textScroll > 0)
            paintSlider(g, textGetScrollY(), this.textScroll);

        int x = TEXT_X, y = this.boxY + TEXT_VINSET;

        if(this.textScroll <= 0)
            x += (Main.midlet.res.GFX_SLIDER_INSET + Main.midlet.res.GFX_SLIDER_WIDTH) >> 1;

        textAreaPaint(g, x, y, Graphics.HCENTER);

        clearClip(g);
    }

    /**
     * Paints the room in view coordinates, then fills the bands above viewY and below viewEnd;
     * room.viewOy widens the top band when positive and the bottom band when negative.
     */
    private void paintGame(Graphics g)
    {
        g.translate(0, this.viewY);
        room.paint(g);
        g.translate(0, -this.viewY);

        g.setColor(COLOR_BORDER);
        int y0 = this.viewY;
        int y1 = screenHeight - this.viewEnd;

        int oy = room.viewOy;

        if(oy > 0)
            y0 += oy;
        else if(oy < 0)
            y1 -= oy;

        if(y0 > 0)
            g.fillRect(0, 0, screenWidth, y0);

        g.setColor(COLOR_TOUCH_BG);

        if(y1 > 0)
            g.fillRect(0, this.viewEnd, screenWidth, y1); 
        
    }
    
    private void paintControls(Graphics g)
    {
    	//show touch movement points if screen is touched
            if(Engine.TouchisDown)
            {
            	g.drawImage(Engine.touchImage, ( Engine.StartingPointX - (Engine.touchImage.getWidth()>>1) ),  (Engine.StartingPointY- (Engine.touchImage.getHeight()>>1)), 0);
                g.drawImage(Engine.touchJoy,(Engine.CurrentPointX - (Engine.touchJoy.getWidth()>>1) ), ( Engine.CurrentPointY - (Engine.touchJoy.getHeight()>>1) ), 0);             
            }

            // The buttons light up while their key is held.
            if(touchActionY != 0)
            {
                sprTouchAction.paint(g, touchActionX, touchActionY, isKeyPressed(KEY_FIRE) ? 1 : 0);
                sprTouchOmni.paint(g, touchOmniX, touchOmniY, isKeyPressed(1) ? 1 : 0);
            }     
    }

    /**
     * The bar opens from its middle: y = msgY + (full height - bar) / 2.
     */
    private void paintMsgBar(Graphics g)
    {
            if(this.msgBar > 0)
            {
            int y = this.msgY + ((MSG_BAR_HEIGHT - this.msgBar) >> 1);

            g.setColor(COLOR_MSG_BAR);
            g.fillRect(0, y, screenWidth, this.msgBar);
            }

        if(this.msg != null)
            font.drawString(g, this.msg, msgX - msgLength, msgY + MSG_BAR_VINSET, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * type starts at 1, so type 1 uses frame 0. Drawn anchored bottom-centre, matching the
     * reference pixel loadUI sets.
     */
    public void paintBubble(Graphics g, int type, int x, int y)
    {
        int frame = type - 1;

        sprBubble.paint(g, x, y, frame, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Draws the status bar, the omnitrix frame, the current alien's portrait, life and score, and
     * a boss health bar during a boss fight.
     */
    private void paintStatus(Graphics g)
    {
        g.drawImage(imgStatusBar, Main.midlet.res.GFX_STATUS_HBORDER, Main.midlet.res.GFX_STATUS_VBORDER, 20);

        int omniFrame = animOmnitrix.frame;

        if(omniFrame >= 0)
            sprStatusOmnitrix.paint(g, Main.midlet.res.GFX_STATUS_OMNITRIX_X, Main.midlet.res.GFX_STATUS_OMNITRIX_Y, omniFrame);

        if(Main.midlet.res.HAS_SURROUND)
        {
            // With the surround layout the portrait slides by the popup offset while statusPopup
            // counts down.
            int popup = Main.midlet.res.GFX_TALK_POPUP[statusPopup];

            sprStatusPortraits.paint(g, Main.midlet.res.GFX_STATUS_PORTRAIT_X + popup, Main.midlet.res.GFX_STATUS_PORTRAIT_Y, gameRecord.alien);
        }
        else if(omniFrame < 0 || omniFrame == 2)
            sprStatusPortraits.paint(g, Main.midlet.res.GFX_STATUS_PORTRAIT_X, Main.midlet.res.GFX_STATUS_PORTRAIT_Y, gameRecord.alien);

        paintLifeAndScore(g, 0, 0);

        if(Actor.isBossFight)
        {
            int bossBarY = viewEnd - (Main.midlet.res.GFX_BOSS_BAR_HEIGHT + Main.midlet.res.GFX_STATUS_VBORDER);
            g.drawImage(imgBossBar, Main.midlet.res.GFX_STATUS_HBORDER, bossBarY, 20);
            int x = Main.midlet.res.GFX_BOSS_BAR_HEALTH_X;
            int y = bossBarY + Main.midlet.res.GFX_BOSS_BAR_HEALTH_OY;

            // One health icon, frame 4, for each boss hit point.
            for(int i = 0; i < Actor.boss.hp; i++)
            {
                 sprStatusHealth.paint(g, x, y, 4);
                 x += Main.midlet.res.GFX_STATUS_HEALTH_DX;
            }
        }
    }

    /**
     * Health frames are 0 for full and 1 for empty in the first slot, and 2 and 3 in every later
     * slot; ox and oy shift the whole group.
     */
    private void paintLifeAndScore(Graphics g, int ox, int oy)
    {
        int frame;
        int x = Main.midlet.res.GFX_STATUS_HEALTH_X;

        for(int i = 0; i < gameRecord.lifeMax; i++)
        {
            if(i < gameRecord.life)
                frame = (i == 0 ? 0 : 2);
            else
            frame = i == 0 ? 1 : 3;

            sprStatusHealth.paint(g, x + ox, Main.midlet.res.GFX_STATUS_HEALTH_Y + oy, frame);
            x += Main.midlet.res.GFX_STATUS_HEALTH_DX;
        }

        // Showing score minus the pending points makes the display count up as updateUI drains
        // scorePending.
        paintDigits(g, Main.midlet.res.GFX_STATUS_SCORE_X + ox, Main.midlet.res.GFX_STATUS_SCORE_Y + oy, gameRecord.score - scorePending, STATUS_SCORE_DIGITS);
    }

    public void statusChanged()
    {
    }

    /**
     * Builds divisor 10^(maxDigits - 1), then finds each digit by repeated subtraction: 1234 with
     * 8 digits draws 0,0,0,0,1,2,3,4. A number below zero draws all zeros.
     */
    private void paintDigits(Graphics g, int x, int y, int number, int maxDigits)
    {
            int divisor = 1;
            int digit;

            for(int i = maxDigits; --i > 0;)
                divisor *= 10;

        while(divisor > 0)
        {
            for(digit = 0; number >= divisor; digit++)
                number -= divisor;

            sprStatusDigits.paint(g, x, y, digit);

            x += Main.midlet.res.GFX_STATUS_DIGITS_WIDTH + 1;
            divisor /= 10;
        }
    }

    /**
     * Fills the box and clips the optional background image to it, then clears the clip.
     */
    private void paintBox(Graphics g)
    {
        g.setColor(COLOR_BOX);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);

        if(Main.midlet.res.HAS_BG_BOX)
        {
            g.setClip(boxX, boxY, boxWidth, boxHeight);
            g.drawImage(imgBgBox, boxX, boxY, Graphics.TOP | Graphics.LEFT);
        }

        clearClip(g);
    }

    private void paintSlider(Graphics g, int slideValue, int slideMax)
    {
        g.setColor(COLOR_SLIDER);
        g.fillRect(this.sliderX, this.sliderY, Main.midlet.res.GFX_SLIDER_WIDTH, this.sliderHeight);
        g.setColor(COLOR_SLIDER_INNER);
        g.fillRect(this.sliderX + 1, this.sliderY + 1, Main.midlet.res.GFX_SLIDER_WIDTH - (1 << 1), this.sliderHeight - (1 << 1));
        this.sprSlideArrows.paint(g, this.sliderX, this.sliderY, 0);
        this.sprSlideArrows.paint(g, this.sliderX, this.sliderHeight + this.sliderY, 1, Graphics.BOTTOM | Graphics.LEFT);

            // Handle position is proportional to the scroll: a range of 100 with value 30 of 60
            // puts it 50 px below handleY.
            int y = this.handleY + ((this.sliderRange * slideValue) / slideMax);

                if(Main.midlet.res.HAS_MENU_DETAIL)
            g.drawImage(imgMenuToken, this.handleX, y, 20);
        else
        {
            g.setColor(COLOR_SLIDER);
            g.fillRect(this.handleX, y, Main.midlet.res.GFX_MENU_TOKEN_WIDTH, Main.midlet.res.GFX_MENU_TOKEN_HEIGHT);
        }
    }

    /**
     * Paints in two passes, rooms with terrain first and icons second, so no room fill covers an
     * icon from a neighbour. The hero marker and both bars come last, drawn over the map.
     */
    private void paintMap(Graphics g)
    {
        boolean allMap = getCheatValue(CHEAT_ID_MAP) > 0;

        g.setColor(COLOR_MAP_BG);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int row;
        int col;
        int x;
        int y;
        int index;
        int b;
        int pixelX;
        int pixelY;
        int offset;
        byte[] data;
        int flag;
        int zone;
        boolean found;

        for(int i = 0; i < NUM_ROOMS; i++)
        {
            data = this.map[i];

                    if(data != null)
            {
                x = data[MAP_DATA_X];
                // The row is flipped so that grid y 0 is the bottom row, 8.
                y = MAP_ROWS - (data[MAP_DATA_Y] + 1);

                // rooms are laid out with a one pixel gap between them
                pixelX = MAP_BORDER + (x * (MAP_ROOM_WIDTH + 1)) - mapX;
                pixelY = MAP_BORDER + (y * (MAP_ROOM_HEIGHT + 1)) + titleBar - mapY;

                // A room is drawn with its terrain when the map cheat is on, when it is the
                // current room, or when its portion has been collected.
                found = allMap || i == roomId || gameRecord.isMapCollected(data[MAP_DATA_PORTION]);

                if(!found)
                {
                    g.setColor(COLOR_MAP_ROOM);
                    g.fillRect(pixelX, pixelY, MAP_ROOM_WIDTH, MAP_ROOM_HEIGHT);
                }
                else
                {
                    zone = data[MAP_DATA_ZONE];
                    g.setColor(COLORS_MAP_FOUND[zone]);
                    g.fillRect(pixelX, pixelY, MAP_ROOM_WIDTH, MAP_ROOM_HEIGHT);
                    g.setColor(COLORS_MAP_TERRAIN[zone]);
                    index = MAP_DATA_HEADER;
                    y = pixelY;
                    b = 0;

                    // terrain is stored one bit per tile
                    for(row = 0; row < ROOM_ROWS; row++)
                    {
                        x = pixelX;

                        for(col = 0; col < ROOM_COLS; col++)
                        {
                            // Bits are read lowest first and continue across rows, so row 0 uses
                            // all of byte 0 and the low 4 bits of byte 1.
                            flag = (data[index] >> b) & 1;

                                                if(flag > 0)
                                g.fillRect(x, y, MAP_TILE_SIZE, MAP_TILE_SIZE);

                            x += MAP_TILE_SIZE;

                            if(++b >= 8)
                            {
                                b = 0;
                                index++;
                            }
                        }

                        y += MAP_TILE_SIZE;
                               }
                           }
            }
        }

        for(int i = 0; i < NUM_ROOMS; i++)
        {
            data = this.map[i];

                    if(data != null)
            {
                found = allMap || i == roomId || gameRecord.isMapCollected(data[MAP_DATA_PORTION]);

                if(found)
                {
                    x = data[MAP_DATA_X];
                    y = MAP_ROWS - (data[MAP_DATA_Y] + 1);

                    pixelX = MAP_BORDER + (x * (MAP_ROOM_WIDTH + 1)) - mapX;
                    pixelY = MAP_BORDER + (y * (MAP_ROOM_HEIGHT + 1)) + titleBar - mapY;

                    // Icon lists start after the 4 header bytes and 27 terrain bytes, at offset
                    // 31.
                    offset = MAP_DATA_HEADER + MAP_DATA_TERRAIN;

                    int num = data[offset++];

                    for(index = num; --index >= 0;)
                    {
                        int id = data[offset++];
                        int x0 = data[offset++];
                        int y0 = data[offset++];
                        int x1 = pixelX + x0 * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);
                        int y1 = pixelY + y0 * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);

                        // Devices are marked only while they are not destroyed; checkpoints are
                        // always drawn.
                        if(!isDeviceDestroyed(id))
                               sprMapIcons.paint(g, x1, y1, MAP_ICON_DEVICE);
                        }

                        num = data[offset++];

                        for(index = num; --index >= 0;)
                        {
                        int x0 = data[offset++];
                        int y0 = data[offset++];
                        int x1 = pixelX + x0 * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);
                        int y1 = pixelY + y0 * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);

                        sprMapIcons.paint(g, x1, y1, MAP_ICON_CHECKPOINT);
                    }
                }
            }
        }

        int x1 = getHeroMapX();
        int y1 = getHeroMapY();

        sprMapIcons.paint(g, x1, y1, MAP_ICON_HERO);

        // One-pixel separators just inside each bar, then both bars drawn over the map edges.
        g.setColor(COLOR_MAP_BG);
        g.fillRect(0, titleBar, screenWidth, 1);
        g.fillRect(0, screenHeight - (titleBar + 1), screenWidth, 1);

        g.setColor(COLOR_MAP_BAR);
        g.fillRect(0, 0, screenWidth, titleBar);
        g.fillRect(0, screenHeight - titleBar, screenWidth, titleBar);

        String tokens[] = {"%n%", "%total%"};
        int values[] = {gameRecord.numDevicesDestroyed(), GameRecord.NUM_DEVICES};
        String sDestroyed = replace(textMisc[TEXT_MISC_DESTROYED], tokens, values);
        String sTitle = textMisc[TEXT_MISC_MAP];

        font.drawString(g, sDestroyed, screenHCenter, TITLE_BAR_VINSET, Graphics.HCENTER | Graphics.TOP);
        font.drawString(g, sTitle, screenHCenter, screenHeight + TITLE_BAR_VINSET - titleBar, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Pixel x of the centre of the hero's tile on screen, relative to mapX, using the same room
     * placement as paintMap.
     */
    public int getHeroMapX()
    {
        int x = room.getHeroTileX();
        int x0 = map[roomId][MAP_DATA_X];
        int pixelX0 = MAP_BORDER + (x0 * (MAP_ROOM_WIDTH + 1)) - mapX;
        return pixelX0 + x * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);
    }
    
    /**
     * Pixel y of the centre of the hero's tile on screen, with the same row flip, title bar and
     * mapY offset as paintMap.
     */
    public int getHeroMapY()
    {
        int y = room.getHeroTileY();
        int y0 = MAP_ROWS - (map[roomId][MAP_DATA_Y] + 1);
        int pixelY0 = MAP_BORDER + (y0 * (MAP_ROOM_HEIGHT + 1)) + titleBar - mapY;

        return pixelY0 + y * MAP_TILE_SIZE + (MAP_TILE_SIZE >> 1);
    }

    /**
     * Events 0 and 1 first put the menu cursor a row below or above its slot so updateUI slides it
     * back, and event 5 is ignored while that slide is still running; every other event goes
     * straight to actionEvents.
     */
    public void inputEvent(int event, int selection)
    {
        switch(event)
        {
        case 0:
            cursorOy += font.lineSpacing + MENU_SPACING;
            break;

        case 1:
            cursorOy -= font.lineSpacing + MENU_SPACING;
            break;

        case 5:
            if(cursorOy != 0)
                return;
            break;
        }

        actionEvents(event, selection);
    }

    /**
     * Replays the stored eventPending and eventSelect through actionEvents.
     */
    public void repeatEvent()
    {
        actionEvents(eventPending, eventSelect);
    }

    /**
     * For the map, a press records the starting offset, and a hold moves the view against the drag
     * with the same clamps as moveMap; for the help text, the drag sets the scroll.
     */
    public void handleTouch()
    {
        switch(state)
        {
        case STATE_MAP:
            if(isTouchPressed(touchScreen))
            {
                    mapTouchX = mapX;
                mapTouchY = mapY;
                    }
            else if(isTouchHeld(touchScreen))
            {
                int ox = touchHDragged(touchScreen);
                int oy = touchVDragged(touchScreen);

                // Subtracting the drag makes the map follow the finger.
                mapX = mapTouchX - ox;
                mapY = mapTouchY - oy;

                if(mapX < mapMinX)
                    mapX = mapMinX;
                else if(mapX > mapMaxX)
                    mapX = mapMaxX;

                if(mapY < 0)
                    mapY = 0;
                else if(mapY > mapMaxY)
                    mapY = mapMaxY;
            }
            break;

        case STATE_TEXT:
            if(touchSlider >= 0)
            {
                textSetScroll(touchVDragged(touchSlider), sliderRange);
            }
            break;
        }
    }

    /**
     * Loads the fonts and the preload.bin art, whose pulls must stay in the order the stream was
     * written, then sizes the display areas, the map scroll limits and the transition grid from
     * the screen size.
     */
    public void preloadUI() throws IOException
    {
        font = new CustomFont(Main.midlet.res.FILENAME_FONT);
        fontBlack = new CustomFont(Main.midlet.res.FILENAME_FONT_B);

            createStream("/preload.bin");

            if(Main.midlet.res.HAS_MENU_DETAIL)
            {
        		imgBg = pullImage();    // header image is read from the stream but not kept
                imgBg = null;
        		imgBgBottom = pullImage();
            }

            if(Main.midlet.res.HAS_MENU_BEN)
        	imgMenuBen = pullImage();

            if(Main.midlet.res.HAS_MENU_LOGO)
                    sprMenuLogo = pullSprite(Main.midlet.res.GFX_LOGO_WIDTH, Main.midlet.res.GFX_LOGO_HEIGHT);

                if(Main.midlet.res.HAS_MENU_DETAIL)
                {
        		imgMenuToken = pullImage();
            	sprMenuCursor = pullSprite(Main.midlet.res.GFX_MENU_CURSOR_END, Main.midlet.res.GFX_MENU_CURSOR_HEIGHT);
                }

        	sprSoftkeys  = pullSprite(Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);
            sprSoftkeysLit = pullSprite(Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_HEIGHT);

        closeStream();

        // The screen size must be known before any of the layout values below.
        setScreenSize();

        softkeysY = this.screenHeight - (Main.midlet.res.GFX_SOFTKEY_HEIGHT + SOFTKEY_BORDER);
        this.displayHeight = this.softkeysY - 1;
        this.displayVCenter= displayHeight >> 1;

            if(Main.midlet.res.HAS_SURROUND)
            {
                viewY  = 0;
                viewEnd= screenHeight;
            }
            else
            {
                viewY = 0;
                viewEnd = screenHeight;
            }

            this.viewHeight = this.viewEnd - this.viewY;

        // A bar one font cell high with TITLE_BAR_VINSET above and below.
        this.titleBar = font.cellHeight + (TITLE_BAR_VINSET + TITLE_BAR_VINSET);

        this.textBoxWidth = this.screenWidth - (TEXT_BOX_HBORDER + TEXT_BOX_HBORDER);
        // Text width leaves room for the slider and its inset plus the text inset on each side.
        this.textWidth = this.textBoxWidth - (Main.midlet.res.GFX_SLIDER_INSET + TEXT_HINSET + TEXT_HINSET + Main.midlet.res.GFX_SLIDER_WIDTH);

        this.talkWidth = this.screenWidth - (TALK_BOX_HBORDER + TALK_HINSET) * 2;
        this.talkHeight = font.getLinesHeight(TALK_NUM_LINES);

        this.mapMinX = 0;
        // The map plus its borders is 315 px wide; on a 480 px screen this is -165, so both limits
        // become -165 >> 1 = -83, which fixes the map in the centre.
        this.mapMaxX = MAP_BORDER + MAP_WIDTH + MAP_BORDER - this.screenWidth;
        this.mapMaxY = this.titleBar + MAP_HEIGHT + MAP_BORDER + MAP_BORDER - this.displayHeight;

        if(this.mapMaxX < 0)
            this.mapMinX = this.mapMaxX >>= 1;

        // Counts 24 px columns and rows up to the edge: a width of 500 gives 21 columns, and
        // transOx = (500 - 504) >> 1 = -2 centres the grid.
        for(int w = 0; w < this.screenWidth; w += GRID_TRANSITION)
            this.transNumCols++;

        for(int h = 0; h < this.viewEnd; h += GRID_TRANSITION)
            this.transNumRows++;

        this.transOx = (this.screenWidth - (this.transNumCols * GRID_TRANSITION)) >> 1;
        this.transOy = (this.viewEnd - (this.transNumRows * GRID_TRANSITION)) >> 1;
    }

    /**
     * Reads the ui.bin art and dialogue records in the order the stream was written, then starts
     * the omnitrix in its idle frames.
     */
    public void loadUI() throws IOException
    {
            createStream("/ui.bin");

        if(Main.midlet.res.HAS_MINI_PORTRAITS)
            sprPortraits = pullSprite(Main.midlet.res.GFX_PORTRAIT_WIDTH, Main.midlet.res.GFX_PORTRAIT_HEIGHT);

        if(Main.midlet.res.HAS_BG_BOX)
                 imgBgBox = pullImage();

        sprSlideArrows = pullSprite(Main.midlet.res.GFX_SLIDER_WIDTH, Main.midlet.res.GFX_SLIDE_ARROW_HEIGHT);
        imgStatusBar = pullImage();
        imgBossBar = pullImage();
        sprStatusOmnitrix  = pullSprite(Main.midlet.res.GFX_STATUS_OMNITRIX_WIDTH, Main.midlet.res.GFX_STATUS_OMNITRIX_HEIGHT);
        sprStatusPortraits = pullSprite(Main.midlet.res.GFX_STATUS_PORTRAIT_WIDTH, Main.midlet.res.GFX_STATUS_PORTRAIT_HEIGHT);
        sprStatusHealth  = pullSprite(Main.midlet.res.GFX_STATUS_HEALTH_WIDTH,     Main.midlet.res.GFX_STATUS_HEALTH_HEIGHT);
        sprStatusDigits  = pullSprite(Main.midlet.res.GFX_STATUS_DIGITS_WIDTH,     Main.midlet.res.GFX_STATUS_DIGITS_HEIGHT);
        sprMapIcons = pullSprite(Main.midlet.res.GFX_MAP_ICON_WIDTH, Main.midlet.res.GFX_MAP_ICON_HEIGHT);
        sprMapIcons.setRefPixelPosition(Main.midlet.res.GFX_MAP_ICON_WIDTH >> 1, Main.midlet.res.GFX_MAP_ICON_HEIGHT >> 1);
        sprBubble = pullSprite(Main.midlet.res.GFX_BUBBLE_WIDTH, Main.midlet.res.GFX_BUBBLE_HEIGHT);
        sprBubble.setRefPixelPosition(Main.midlet.res.GFX_BUBBLE_WIDTH >> 1, Main.midlet.res.GFX_BUBBLE_HEIGHT - 1);
        // The dialogue records that talkNext scans, TALK_DATA_LENGTH bytes each.
        dialogue = pullByteArray();
            imgTouchPad =  pullImage();
            sprTouchPadLit = pullSprite(Main.midlet.res.GFX_TOUCH_DIR_WIDTH, Main.midlet.res.GFX_TOUCH_DIR_HEIGHT);
            // These two sprites are still pulled to advance the stream, then replaced by square
            // sprites built from separate images.
            sprTouchAction = pullSprite(Main.midlet.res.GFX_TOUCH_ACTION_WIDTH, Main.midlet.res.GFX_TOUCH_ACTION_HEIGHT);
            sprTouchOmni = pullSprite(Main.midlet.res.GFX_TOUCH_OMNI_WIDTH, Main.midlet.res.GFX_TOUCH_OMNI_HEIGHT);
            Image action = Image.createImage("/action.png");
            Image omni = Image.createImage("/omnitrix.png");

            sprTouchAction = new Sprite(action, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_WIDTH);
            sprTouchOmni = new Sprite(omni, Main.midlet.res.GFX_SOFTKEY_WIDTH, Main.midlet.res.GFX_SOFTKEY_WIDTH);
       
            closeStream();

        animOmnitrix.reset(Main.midlet.res.GFX_FRAMES_OMNITRIX_NULL, 1, 1);
    }

    /**
     * With a locale set, "/menu.bin" becomes "/fr_menu.bin" for locale fr; the locale and language
     * lists are always read unprefixed. The == tests compare references, so they only match the
     * same string literals.
     */
    public String[] pullStrings(String filename)
    {
            String Lang = this.locale;

            if(filename == "/locales.bin" || filename == "/langs.bin" || Lang == null)
            return super.pullStrings(filename);
        else
            return super.pullStrings("/"+Lang+"_"+filename.substring(1));
    }

    /**
     * Drops the old strings and collects garbage before loading the new set, then writes the
     * version into the first help text.
     */
    public void loadText() throws IOException
    {
        this.textMenu        = null;
        this.textMisc        = null;
        this.textHelp        = null;
        this.textDialogue    = null;

        garbageCollect();

            this.textMenu        = pullStrings("/menu.bin");
            this.textMisc        = pullStrings("/misc.bin");
            this.textHelp        = pullStrings("/help.bin");
            this.textDialogue    = pullStrings("/dialogue.bin");

        String vNumber;

        if(VERSION==null)
            vNumber= parent.getVersionName();
        else
            vNumber= VERSION;

        if(this.textHelp != null)
            this.textHelp[0] = replace(this.textHelp[0], "%version%", vNumber);
    }

    public abstract void actionEvents(int event, int selection);
    public abstract String getMenuItem(int id);
    public abstract boolean hasAward(int id);
    public abstract boolean isDeviceDestroyed(int id);
    public abstract int getCheatValue(int id);
}
