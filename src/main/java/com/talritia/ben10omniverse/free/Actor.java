/*
 * Runs every entity of a room from one fixed pool of Actor objects: the hero, monsters, the boss,
 * hazards, landmarks, pickups, switches, markers, doors, projectiles and short effects. Each actor
 * is set up from a per-type byte script and then moved by a state machine chosen by its supertype.
 * The pool is filled by initActors, and loadGfx loads sprites and scripts. For each room, start
 * resets the shared statics and addAll runs every actor's add in depth order; updateActors then
 * advances one tick, and paintReady builds the depth-sorted list that paintShadows and paintActors
 * walk. Positions are world units, 48 to a tile, converted to pixels only for drawing, and static
 * fields such as the hero, its inputs and the boss progress are how actors see each other.
 */
package com.talritia.ben10omniverse.free;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Animator, so each actor plays its own frames: setAnimation resets the inherited animator
 * from the script, and update calls the inherited animate, while frame and complete are read by
 * the state machines below.
 */
public final class Actor extends Animator
{
    /**
     * Supertype numbers are also bit positions for the collision masks, since getCollision and
     * damageArea test mask&(1<<superType), and update() dispatches on them to pick the per-tick
     * behaviour.
     */
    public static final int SUPERTYPE_HERO = 0;
    public static final int SUPERTYPE_MONSTER = 1;
    public static final int SUPERTYPE_BOSS = 2;
    public static final int SUPERTYPE_HAZARD = 3;
    public static final int SUPERTYPE_LANDMARK = 5;
    public static final int SUPERTYPE_OBJECT = 6;
    public static final int SUPERTYPE_PICKUP = 7;
    public static final int SUPERTYPE_SWITCH = 8;
    public static final int SUPERTYPE_MARKER = 9;
    public static final int SUPERTYPE_PROJECTILE = 10;
    public static final int SUPERTYPE_SPECIAL = 11;
    public static final int SUPERTYPE_FX = 12;

    // heroes
    public static final int TYPE_SHOCKSQUATCH = 0;
    public static final int TYPE_CANNONBOLT = 1;
    public static final int TYPE_FEEDBACK = 2;
    public static final int TYPE_BLOXX = 3;

    // monsters
    public static final int TYPE_PSYPHON = 4;
    public static final int TYPE_BUG = 5;
    public static final int TYPE_HOG = 6;
    public static final int TYPE_SQUID = 7;
    public static final int TYPE_BEHEMOTH = 8;

    // hazards
    public static final int TYPE_ORB = 9;
    public static final int TYPE_FENCE = 10;

    // objects
    public static final int TYPE_DEVICE = 11;
    public static final int TYPE_CHECKPOINT = 12;
    public static final int TYPE_CONSOLE = 13;
    public static final int TYPE_TURRET = 14;
    public static final int TYPE_MINE = 15;

    // pickups
    public static final int TYPE_KEY = 16;
    public static final int TYPE_MAP = 17;
    public static final int TYPE_HEALTH_UP = 18;
    public static final int TYPE_HEALTH_RESTORE = 19;
    public static final int TYPE_SMALL_COIN = 20;
    public static final int TYPE_COIN_CANNONBOLT = 21;
    public static final int TYPE_COIN_FEEDBACK = 22;
    public static final int TYPE_COIN_BLOXX = 23;

    // switches
    public static final int TYPE_PROXIMITY = 24;
    public static final int TYPE_TRIGGER_H = 25;
    public static final int TYPE_TRIGGER_V = 26;
    public static final int TYPE_TALK_H = 27;
    public static final int TYPE_TALK_V = 28;
    public static final int TYPE_TRIGGER_BOSS = 29;

    // markers
    public static final int TYPE_DOOR = 30;
    public static final int TYPE_MARKER = 31;

    // projectiles
    public static final int TYPE_FIRE_SSQ = 32;
    public static final int TYPE_FIRE_FB = 33;
    public static final int TYPE_FIRE_BLX = 34;
    public static final int TYPE_FIRE_LASER = 35;
    public static final int TYPE_FIRE_TURRET = 36;
    public static final int TYPE_FIRE_PSYPHON = 37;
    
    /**
     * One script per type is pulled in loadGfx, so NUM_TYPES (38) must cover every TYPE_ constant,
     * including projectiles that have no sprite sheet of their own.
     */
    public static final int NUM_TYPES = TYPE_FIRE_PSYPHON+1;

    public static final int NUM_BOSSES = 1;

    public static final boolean KILL_BOSS = false;
    public static final boolean PAINT_LOCATIONS = false;

    /**
     * Split points for the three loadGfx steps: step 5 loads types below 4, step 6 loads types 4
     * to 9, and step 7 loads type 10 up to GFX_NUM_TYPES together with the shared sheets.
     */
    public static final int OFFSET_MONSTER = TYPE_PSYPHON;
    public static final int OFFSET_OBJECT = TYPE_FENCE;

    // states
    public static final int STATE_IDLE = 0;
    public static final int STATE_WALKING = 2;
    public static final int STATE_ATTACK = 11;
    public static final int STATE_READY = 10;
    public static final int STATE_SPECIAL = 12;
    public static final int STATE_SPECIAL_IN = 13;
    public static final int STATE_SPECIAL_OUT = 14;
    public static final int STATE_ENTERING = 30;
    public static final int STATE_EXITING = 31;
    public static final int STATE_ACTIVE = 20;
    public static final int STATE_TRANSFORM = 60;
    public static final int STATE_SPAWNED = 70;
    public static final int STATE_DROP = 42;
    public static final int STATE_VANISH = 40;
    public static final int STATE_APPEAR = 41;
    public static final int STATE_FLY = 43;
    public static final int STATE_CACKLE = 44;
    public static final int STATE_HIT = 80;
    public static final int STATE_RECOVER = 81;
    public static final int STATE_DIEING = 82;
    public static final int STATE_DEAD = 83;

    // directions
    public static final int DIR_NONE = -1;
    public static final int DIR_NORTH = 0;
    public static final int DIR_SOUTH = 1;
    public static final int DIR_EAST = 2;
    public static final int DIR_WEST = 3;
    public static final int DIR_NE = 4;
    public static final int DIR_SW = 5;
    public static final int DIR_SE = 6;
    public static final int DIR_NW = 7;

    /**
     * The four cardinal and the four diagonal directions; turrets fire along one set or the other,
     * and NUM_DIRS (4) keeps getExitDir and monster turning to the cardinals.
     */
    public static final int[] DIRS = {DIR_NORTH, DIR_SOUTH, DIR_EAST, DIR_WEST};

    public static final int[] DIAGONALS = {DIR_NE, DIR_SW, DIR_SE, DIR_NW};

    public static final int NUM_DIRS = DIRS.length;

    /**
     * Maps each of the eight directions to one of the five stored columns of a five-direction
     * sprite, with SPR_8_FLIP saying whether that column is drawn mirrored; paint uses this pair
     * when GFX_SPRITE_NUM_DIRS is 5.
     */
    public static final byte[] SPR_8_DIR = {
        DIR_NORTH, DIR_NE, DIR_EAST, DIR_EAST, DIR_SOUTH, DIR_WEST, DIR_WEST, DIR_SOUTH
    };
    public static final byte[] SPR_8_FLIP = {
        0, 0, 0, 1, 0, 1, 0, 1
    };

    /**
     * Unit steps for all eight directions with y growing south, so north is (0,-1) and south-east
     * (1,1); movement, facing tests and offsets multiply these by a distance or a half-extent.
     */
    public static final int[] DIR_X = {
        0, 0, 1, -1, 1, -1, 1, -1
    };
    public static final int[] DIR_Y = {
        -1, 1, 0, 0, -1, 1, 1, -1
    };

    public static final int[] ADIR_X = {
        0, 0, 1, 1
    };
    public static final int[] ADIR_Y = {
        1, 1, 0, 0
    };

    /**
     * Quarter turns for the cardinal directions, so DIR_CLOCK[NORTH] is EAST and DIR_ANTI[NORTH]
     * is WEST; move() uses them to find the two corners of the leading edge and the side to slide
     * toward.
     */
    public static final int[] DIR_CLOCK = {
        DIR_EAST, DIR_WEST, DIR_SOUTH, DIR_NORTH
    };
    public static final int[] DIR_ANTI = {
        DIR_WEST, DIR_EAST, DIR_NORTH, DIR_SOUTH
    };
    /**
     * Reverse of each cardinal direction, used when monsters and orbs bounce off a wall and when
     * exits look up STEPS_BACK for the side being left.
     */
    public static final int[] DIR_OPP = {
        DIR_SOUTH, DIR_NORTH, DIR_WEST, DIR_EAST
    };

    public static final int NUM_CORNERS = 4;
    public static final int[] CORNER_X = {-1, 1, 1, -1};
    public static final int[] CORNER_Y = {-1, -1, 1, 1};

    /**
     * World units per collision cell and per map tile; a tile is split into 2x2 cells of 24, and
     * wall tests in move, pushBackTile and moveProjectile work on the cells.
     */
    private static final int COLLISION_GRID = 24;
    private static final int TILE_GRID = 48;

    /**
     * Slots in controls[]: the horizontal and vertical slots hold a direction or DIR_NONE, and the
     * action slot counts as pressed only when it is above zero.
     */
    public static final int CTRLS_H = 0;
    public static final int CTRLS_V = 1;
    public static final int CTRLS_ACTION = 2;
    private static final int NUM_CONTROLS = 3;

    /**
     * Paint layers: addToStack puts higher depth first, so DEPTH_FLOOR is drawn under
     * DEPTH_DEFAULT and effects at DEPTH_EFFECT are drawn over both.
     */
    private static final int DEPTH_EFFECT = 0;
    private static final int DEPTH_DEFAULT = 1;
    private static final int DEPTH_FLOOR = 2;
    
    /**
     * Masks over superType bits: 6 is bits 1 and 2 (monsters and the boss), 32 is bit 5
     * (landmarks), 34 is monsters and landmarks, which is what the hero's shots can hit.
     */
    private static final int MASK_ENEMY = 6;
    private static final int MASK_LANDMARK = 32;
    private static final int MASK_HIT = 34;    

    /**
     * STEPS_IN is how far past the room edge the hero's trailing side ends when entering;
     * STEPS_BACK, indexed by direction, is how far outside the edge the walk starts, so a walk
     * heading north starts half a tile further out.
     */
    private static final int STEPS_IN = 3;
    private static final int[] STEPS_BACK =
    {
        TILE_GRID/2, 0, 2, 2
    };

    /**
     * Hero timings in ticks: the delay from pressing action to a shot or a slam, and how long
     * STATE_DIEING and STATE_DEAD last before Engine is told.
     */
    private static final int HERO_TICKS_FIRE = 1;
    private static final int HERO_TICKS_SLAM = 3;
    private static final int HERO_TICKS_DIEING = 8;
    private static final int HERO_TICKS_DEAD = 24;

    private static final int PICKUP_SHIMMER = 20;

    private static final int TURRET_PULSE = 8;
    private static final int TURRET_WAIT_TURN = 8;
    private static final int TURRET_INTERVAL_SLOW = 45;
    private static final int TURRET_INTERVAL_FIRE = 30;
    private static final int TURRET_RANGE = 160;

    private static final int PAUSE_RETURN = 8;

    /**
     * Knockback lasts 2 ticks, or 6 for the boss, and a hurt hero cannot be harmed for 8 ticks; a
     * checkpoint activates within 64 units, which is 48*4/3.
     */
    private static final int TICKS_HIT = 2;
    private static final int TICKS_HIT_BOSS = 6;
    private static final int TICKS_INVULNERABLE = 8;
    private static final int CHECKPOINT_DISTANCE = TILE_GRID*4/3;

    /**
     * Centre of the slam damage box relative to Cannonbolt, indexed by facing: (0,-20) north,
     * (0,20) south, (20,5) east and (-20,5) west, where 20 is 48*5/12.
     */
    private static final byte[] CANNONBOLT_SLAM_OX =
    {
        0, 0, TILE_GRID*5/12, -TILE_GRID*5/12
    };
    private static final byte[] CANNONBOLT_SLAM_OY =
    {
        -TILE_GRID*5/12, TILE_GRID*5/12, 5, 5
    };
    /**
     * Offset from the special tile's centre, along the roll, at which the tile is swapped; index 0
     * is used when rolling north (-24) and index 1 when rolling south (-12).
     */
    private static final int[] CANNONBOLT_SMASH_OY =
    {
        -TILE_GRID/2, -TILE_GRID/4
    };
    /**
     * With an award the slam deals 3 damage, or 2 during the boss fight; the roll moves 12 units a
     * tick and ends 60 units past the special tile.
     */
    private static final int CANNONBOLT_DAMAGE_SUPER = 3;
    private static final int CANNONBOLT_DAMAGE_BOSS = 2;
    private static final int CANNONBOLT_SLAM_WIDTH = TILE_GRID*2/3;
    private static final int CANNONBOLT_SLAM_HEIGHT = TILE_GRID*1/2;
    private static final int CANNONBOLT_SPEED = TILE_GRID*1/4;
    private static final int CANNONBOLT_THROUGH = TILE_GRID*5/4;

    /**
     * Explosions hurt monsters within an oval distance of 50 for 2 damage and spawn six flashes at
     * (20,-20), (40,0), (20,20), (-20,20), (-40,0) and (-20,-20) around the centre.
     */
    private static final int EXPLODE_DISTANCE = 50;
    private static final int EXPLODE_DAMAGE_MONSTER = 2;
    private static final int NUM_EXPLOSIONS = 6;
    private static final int[] EXPLODE_OX =
    {
        COLLISION_GRID*5/6, TILE_GRID*5/6, COLLISION_GRID*5/6, -COLLISION_GRID*5/6, -TILE_GRID*5/6, -COLLISION_GRID*5/6
    };
    private static final int[] EXPLODE_OY =
    {
        -COLLISION_GRID*5/6, 0, COLLISION_GRID*5/6, COLLISION_GRID*5/6, 0, -COLLISION_GRID*5/6
    };

    /**
     * Knockback speed in world units per tick, and how long Bloxx holds the special before the
     * tile is swapped.
     */
    private static final int VELOCITY_HIT = 10;
    private static final int BLOXX_TICKS_SPECIAL = 12;

    /**
     * A fence with id 1 cycles 32 ticks on and 16 off; other ids stay on once lit.
     */
    private static final int FENCE_TICKS_ON = 32;
    private static final int FENCE_TICKS_OFF = 16;

    /**
     * Per-monster tables are indexed by type-TYPE_BUG: bugs pause 25 ticks after a walk, hogs 15,
     * squids 10 and behemoths 20, each plus a random part.
     */
    private static final int[] MONSTER_STOP_TICKS =
    {
        25, 15, 10, 20
    };
    private static final int MONSTER_STOP_RAND = 10;
    private static final int MONSTER_MOVE_TICKS = 10;
    private static final int MONSTER_MOVE_RAND = 10;
    /**
     * A monster walks toward the hero when closer than 96 units and never strays more than 100
     * units from its home on either axis.
     */
    private static final int MONSTER_MOVE_RANGE = 2*TILE_GRID;
    private static final int MONSTER_BOUNDS_H = 100;
    private static final int MONSTER_BOUNDS_V = 100;
    private static final int MONSTER_TICKS_RECOVER = 10;

    /**
     * Each volley: wait MONSTER_FIRE_WAIT ticks, fire MONSTER_FIRE_COUNT shots
     * MONSTER_FIRE_INTERVAL ticks apart, then hold fire MONSTER_FIRE_AGAIN ticks; a hog waits 15,
     * fires 2 shots 4 ticks apart, then holds 30.
     */
    private static final int[] MONSTER_FIRE_COUNT =
    {
        1, 2, 1, 3
    };
    private static final int[] MONSTER_FIRE_INTERVAL =
    {
        0, 4, 0, 2
    };
    private static final int[] MONSTER_FIRE_AGAIN =
    {
        20, 30, 20, 30
    };
    private static final int[] MONSTER_FIRE_WAIT =
    {
        15, 15, 12, 15
    };
    private static final int MONSTER_FIRE_TICKS = 1;

    /**
     * Ticks a teleported-in monster stays invisible while its arrival effect plays.
     */
    private static final int MONSTER_DELAY_TELEPORT = 4;

    /**
     * Sight is a strip 120 units long and 40 wide along the facing; MONSTER_IDLE_RANGE is 96.
     */
    private static final int MONSTER_SEE_RANGE = 120;
    private static final int MONSTER_SEE_ALIGN = 20;
    private static final int MONSTER_IDLE_RANGE = 2*TILE_GRID;

    /**
     * Extra margin added to the combined half-widths when the boss judges whether a hero shot will
     * pass too close.
     */
    private static final int DANGER_CLEAR = 16;

    /**
     * Psyphon vanishes when the hero comes within 60 units vertically, and returns 80 units to one
     * side of the hero once the hero is 80 or more below; an attack is five shots 10 ticks apart.
     */
    private static final int PSYPHON_APPEAR_DY = 80;
    private static final int PSYPHON_APPEAR_OX = 80;
    private static final int PSYPHON_VANISH_DY = 60;
    private static final int PSYPHON_VANISH_TICKS = 30;
    private static final int PSYPHON_FIRE_COUNT = 5;
    private static final int PSYPHON_FIRE_INTERVAL = 10;
    private static final int PSYPHON_FIRE_WAIT = 8;
    private static final int PSYPHON_FIRE_COUNTER = 2;
    private static final int PSYPHON_FIRE_AGAIN = 60;
    private static final int PSYPHON_NUM_MOVES = 3;
    /**
     * Jump heights cycled one per tick while the boss hovers; PSYPHON_DROP is read backward to
     * land and forward to rise again.
     */
    private static final int[] PSYPHON_HOVER =
    {
        12, 11, 9, 7, 6, 6, 7, 9, 11, 12
    };
    private static final int[] PSYPHON_DROP =
    {
        0, 6, 9, 11
    };
    private static final int PSYPHON_CACKLE_START = 16;

    private static final int PSYPHON_TICKS_KILLED = 60;

    /**
     * Orbs float 10 units up, pause 10 ticks after touching the hero and 4 ticks after bouncing
     * off a wall.
     */
    private static final int ORB_JUMP = 10;
    private static final int ORB_PAUSE_TICKS = 10;
    private static final int ORB_STOP_TICKS = 4;

    /**
     * Feedback drains a console for 28 ticks; the two side shots of a three-way attack are pushed
     * 2 units a tick sideways.
     */
    private static final int FEEDBACK_TICKS_SPECIAL = 28;
    private static final int FEEDBACK_THREE_WAY_VEL = 2;

    /**
     * A mine arms when the hero's oval distance is 40 units (48*5/6) or less and explodes 20 ticks
     * later.
     */
    private static final int MINE_DISTANCE = TILE_GRID*5/6;
    private static final int MINE_DELAY = 20;

    /**
     * Size of the shared pool; addActor and its variants return null once all 80 are in use, and
     * every caller checks for that.
     */
    private static final int MAX_ACTORS = 80;

    private static final int NUM_EFFECTS = 7;

    /**
     * Set by init whenever a hero-supertype actor is initialised, including after a
     * transformation.
     */
    public static Actor hero;
    public static Actor boss;
    /**
     * Set by updateActors when a boss trigger has fired; updateBoss does nothing while it is
     * false.
     */
    public static boolean isBossFight;
    /**
     * actors[0..numActors-1] are live; the rest are spare pooled objects that addActor hands out
     * again.
     */
    public static int numActors;

    /**
     * Marker the hero overlaps and faces; updateMarker sets it after the hero's update, paint
     * draws a bubble for it, and updateHero reads it and clears it at the end of its next update.
     */
    public static Actor marker;
    /**
     * Marker being used by a special move; STATE_SPECIAL_OUT removes it and clears this.
     */
    public static Actor special;

    /**
     * Head of the depth-sorted linked list built through the next fields; addAll consumes it and
     * paintReady rebuilds it.
     */
    private static Actor stack;
    /**
     * The most recent checkpoint added; enterRoom with DIR_NONE activates it when the hero
     * respawns.
     */
    public static Actor checkpoint;

    private static Engine engine;
    /**
     * Counts down once per hero update; the hero cannot be harmed while it is above zero.
     */
    private static int heroInvulnerable;

    private static Actor[] actors = new Actor[MAX_ACTORS];
    /**
     * Input for the next tick, written by setControls and reset to DIR_NONE at the end of every
     * updateActors.
     */
    private static int[] controls = new int[NUM_CONTROLS];
    private static boolean heroEntered;
    private static boolean heroExited;
    private static boolean heroDead;
    /**
     * Recomputed at every hero update from the transform state, invulnerability, special move and
     * death; monsters, shots, orbs and fences check it before hurting the hero.
     */
    private static boolean heroCanBeHarmed;

    /**
     * While true, updateActors updates only the hero. heroTransformed stays true from a transform
     * call until the new form is in place, which blocks canTransform.
     */
    private static boolean heroTransforming;
    private static boolean heroTransformed;
    private static boolean heroSpecial;

    /**
     * One more than the highest award given; a hero form counts as upgraded when this exceeds its
     * type.
     */
    private static int heroAwards;
    /**
     * Hero position at the start of its current update; line triggers compare it with the new
     * position to see whether the hero crossed them this tick.
     */
    private static int heroPrevX;
    private static int heroPrevY;
    /**
     * Direction chosen from the controls on the previous tick, used to decide which axis wins when
     * two are held.
     */
    private static int heroPrevDir;

    private static int heroTransformTo;

    /**
     * Boss state: bossTalk waits one tick to start the fight, bossVanish and bossCackle stop
     * another vanish, bossMoves counts dodges before a landing, bossKilled counts down to
     * engine.bossOver, and bossHover indexes PSYPHON_HOVER.
     */
    private static boolean bossTalk;
    private static boolean bossVanish;
    private static boolean bossCackle;
    private static boolean bossMoved;
    private static int bossMoves;
    private static int bossKilled;
    private static int bossHover;

    /**
     * When positive, updateActors pauses for that many ticks after every tick it runs.
     */
    private static int slowdown;
    private static boolean stop;

    /**
     * Sprite sheets per type, filled by loadGfx; a type with no sheets keeps null and paints
     * through the shared projectile or coin sheet.
     */
    private static Sprite[][] sprites = new Sprite[Main.midlet.res.GFX_NUM_TYPES][];
    private static Sprite[] sprEffects = new Sprite[NUM_EFFECTS];
    private static Sprite[] sprBen = new Sprite[Main.midlet.res.NUM_BEN_SPRITES];
    private static Sprite sprProjectiles;
    private static Sprite sprAlienCoins;

    private static Image[] imgsShadow;

    private static Room room;
    /**
     * paused skips whole ticks of updateActors; pause and backToGame only ever raise it.
     */
    private static int paused;
    private static int wait;

    /**
     * Bytes before the first animation record in a script, one per SIG_INDEX entry; setAnimation
     * starts its search here.
     */
    private static final int SIGNATURE_LENGTH = 11;

    public static final int SIG_INDEX_SUPERTYPE = 0;
    public static final int SIG_INDEX_WIDTH = 1;
    public static final int SIG_INDEX_HEIGHT = 2;
    public static final int SIG_INDEX_DEPTH = 3;
    public static final int SIG_INDEX_SHADOW = 4;
    public static final int SIG_INDEX_SPEED = 5;
    public static final int SIG_INDEX_HP = 6;
    public static final int SIG_INDEX_DAMAGE = 7;
    public static final int SIG_INDEX_FIRE = 8;
    public static final int SIG_INDEX_FIRE_HEIGHT = 9;
    public static final int SIG_INDEX_FIRE_OFFSET = 10;

    /**
     * One byte script per type, pulled by loadGfx step 7: an 11-byte header read by init, followed
     * by animation records read by setAnimation.
     */
    public static byte[][] scripts;

    /**
     * Monsters leave a door 10 units above it and walk south to their target.
     */
    private static final int DOOR_ENTER_OY = -10;
    // each entry: monster type, target x, target y, then ticks until the next one
    private static final int[][] DOOR_SCRIPTS =
    {
        {
            TYPE_BUG, 0, 120, 10, TYPE_BUG, 0, 72, 10, TYPE_BUG, 0, 24
        },
        {
            TYPE_BUG, -72, 72, 10, TYPE_BUG, -48, 48, 10, TYPE_BUG, -24, 24
        },
        {
            TYPE_BUG, 0, 72, 10, TYPE_BUG, -24, 48, 10, TYPE_BUG, 24, 48, 10,
            TYPE_BUG, -48, 24, 10, TYPE_BUG, 48, 24, 10, TYPE_HOG, 0, 32
        },
        {
            TYPE_HOG, 0, 160, 10, TYPE_HOG, 0, 112, 10, TYPE_HOG, 0, 64, 10, TYPE_HOG, 0, 24
        },
        {
            TYPE_HOG, 120, 48, 10, TYPE_HOG, -120, 48, 10, TYPE_HOG, 72, 48, 10,
            TYPE_HOG, -72, 48, 10, TYPE_BUG, 24, 48, 10, TYPE_BUG, -24, 48
        },
        {
            TYPE_BUG, -72, 72, 10, TYPE_BUG, 72, 72, 10, TYPE_BUG, -24, 24, 10,
            TYPE_BUG, 24, 24, 10, TYPE_HOG, 48, 48
        },
        {
            TYPE_BUG, 64, 72, 10, TYPE_BUG, -48, 72, 10, TYPE_BUG, 0, 72
        },
        {
            TYPE_HOG, 120, 24, 10, TYPE_HOG, 72, 24, 10, TYPE_HOG, 24, 24
        },
        {
            TYPE_HOG, 0, 72, 10, TYPE_HOG, 72, 24, 10, TYPE_HOG, 24, 24
        },
        {
            TYPE_BUG, 0, 120, 10, TYPE_BUG, 0, 72, 10, TYPE_BUG, -24, 24, 10,
            TYPE_BUG, 24, 24, 10, TYPE_BUG, 0, 24
        },
        {
            TYPE_HOG, 0, 120, 10, TYPE_BUG, 72, 24, 10, TYPE_HOG, 0, 72
        },
        {
            TYPE_HOG, 0, 120, 10, TYPE_BUG, -72, 24, 10, TYPE_HOG, 0, 72
        },
        {
            TYPE_HOG, 0, 72, 10, TYPE_HOG, 0, 24
        },
        {
            TYPE_HOG, 48, 72, 10, TYPE_HOG, -48, 72, 10, TYPE_BUG, 0, 72
        },
        {
            TYPE_BUG, 48, 72, 16, TYPE_BUG, 24, 72, 16, TYPE_BUG, 0, 48
        },
        {
            TYPE_BUG, -48, 72, 16, TYPE_BUG, -24, 72, 16, TYPE_BUG, 0, 48
        },
        {
            TYPE_BEHEMOTH, 48, 72, 16, TYPE_BEHEMOTH, 24, 72, 16, TYPE_BEHEMOTH, 0, 48
        },
        {
            TYPE_BEHEMOTH, -48, 72, 16, TYPE_BEHEMOTH, -24, 72, 16, TYPE_BEHEMOTH, 0, 48
        },
        {
            TYPE_SQUID, -144, 24, 10, TYPE_SQUID, -120, 24, 10, TYPE_SQUID, -96, 24
        },
        {
            TYPE_SQUID, 0, 96, 10, TYPE_SQUID, 0, 64, 10, TYPE_SQUID, 0, 32
        },
        {
            TYPE_SQUID, 0, 96, 10, TYPE_SQUID, 32, 72, 10, TYPE_SQUID, 32, 48, 10, TYPE_SQUID, 32, 72
        },
        {
            TYPE_BEHEMOTH, 0, 96, 10, TYPE_SQUID, 0, 64, 10, TYPE_BEHEMOTH, 0, 32
        },
        {
            TYPE_BEHEMOTH, -72, 32, 10, TYPE_SQUID, -48, 32, 10, TYPE_BEHEMOTH, -24, 32
        },
        {
            TYPE_SQUID, -48, 72, 10, TYPE_SQUID, 0, 72, 10, TYPE_SQUID, 48, 48, 10, TYPE_SQUID, 0, 48
        }
    };

    /**
     * Indexed by marker id minus one; the ids equal hero types (1 Cannonbolt, 2 Feedback, 3 Bloxx)
     * because doAction compares marker.id with the hero's type.
     */
    private static final int[] MARKER_WIDTH = {16, 4, 50};
    private static final int[] MARKER_HEIGHT = {TILE_GRID*5/3, TILE_GRID/6, TILE_GRID/3};

    private static final int[] MARKER_OX = {0, 0, 0};
    private static final int[] MARKER_OY = {0, TILE_GRID*3/8, 0};

    private static final int NUM_SHADOWS = 2;

    /**
     * For fences, whether the fence is on; it also decides whether the animated parts are painted.
     */
    private boolean active;
    /**
     * Set true at the start of paint and then takes the result of the sprite paint call;
     * updateProjectile drops an invisible shot that is heading away from the hero.
     */
    private boolean visible;
    /**
     * Set by setAtPixel so update stops recomputing px and py from x and y.
     */
    private boolean placed;
    /**
     * Hidden actors are not painted, animated, hit or collided with; the watching update code
     * reveals them when flagWatch becomes set.
     */
    private boolean hidden;
    /**
     * Marks the actor for return to the pool; updateActors swaps it past numActors after its
     * update.
     */
    private boolean remove;
    /**
     * Link in the depth-sorted list headed by stack.
     */
    private Actor next;
    /**
     * For a projectile the actor that fired it, which getCollision skips; for a marker the console
     * it belongs to.
     */
    private Actor parent;

    /**
     * Meaning depends on type: turret pattern 0 to 3, proximity radius, trigger width in tiles,
     * talk index, door script index, fence mode, marker kind or device number.
     */
    private int id;
    /**
     * flagSet is the flag this actor raises when it is killed, collected, triggered or drained;
     * flagWatch is the flag it waits for before appearing or acting.
     */
    private int flagSet;
    private int flagWatch;
    /**
     * Map level under the actor from room.getMapLevel; collisions, sight and checkpoints only work
     * between actors on matching levels.
     */
    public int level;
    private int depth;
    private byte[] script;
    /**
     * The sheets for this actor and the index of the sheet in use, which setAnimation takes from
     * the animation record.
     */
    private Sprite[] sprite;
    private int spriteIndex;
    private int state;
    public int type;
    /**
     * Number of the last animation requested with setAnimation, checked by the hero walk and the
     * pickup shimmer.
     */
    public int anim;
    /**
     * fireCount counts shots left in a volley; fireRepeat counts ticks before another volley may
     * start.
     */
    public int fireCount;
    public int fireRepeat;
    /**
     * Index into imgsShadow, or -1 for no shadow.
     */
    private int shadow;
    /**
     * Home position, set by every setLocation; monsters measure their walk bounds from it, and
     * door monsters have it overwritten with their target spot.
     */
    public int origX;
    public int origY;
    /**
     * Centre in world units; px and py are the same point in screen pixels before the camera
     * projection.
     */
    public int x;
    public int y;
    public int px;
    public int py;
    /**
     * Half-extents in world units, so the box spans x-width to x+width.
     */
    public int width;
    public int height;
    /**
     * Height above the ground in world units; paint lifts the sprite by it but collisions ignore
     * it.
     */
    public int jump;
    public int dir;
    public int vx;
    public int vy;
    public int superType;
    public int speed;
    /**
     * Read position in DOOR_SCRIPTS[id]; each spawn consumes three values and the pause after it
     * one more.
     */
    public int doorIndex;
    /**
     * Remaining distance of a scripted walk; while above zero the hero ignores input and keeps its
     * direction.
     */
    private int steps;
    public int hp;
    private int damage;
    /**
     * General countdown whose meaning depends on state, such as the wait before a shot, knockback
     * time, shimmer delay or door spawn gap.
     */
    private int ticks;
    /**
     * Phase of the fence flicker, kept below GFX_FENCE_FRAMES.
     */
    private int count;
    /**
     * While above zero the actor is neither painted nor animated; monsters and shots also skip
     * their logic until it counts down.
     */
    private int delay;

    public Actor()
    {

    }

    /**
     * Clears the per-use fields so a reused pooled object carries nothing over. Position, type,
     * script and hit points are not touched here and must be set by the typed initialisers and
     * setLocation.
     */
    private void init()
    {
        id = -1;
        flagSet = 0;
        flagWatch = 0;
        sprite = null;
        width = 0;
        height = 0;
        state = STATE_IDLE;
        dir = DIR_SOUTH;
        steps = 0;
        ticks = 0;
        jump = 0;
        shadow = -1;
        vx = 0;
        vy = 0;
        fireRepeat = 0;
        doorIndex = 0;
        count = 0;
        delay = 0;

        active = true;
        visible = true;
        placed = false;
        hidden = false;
        remove = false;

        parent = null;
    }

    /**
     * Takes size, depth, shadow, speed, hit points and damage from the header of the type's
     * script, and registers the actor as the hero or boss when its supertype says so.
     */
    public void init(int type)
    {
        init();

        script = scripts[type];
        superType = script[SIG_INDEX_SUPERTYPE];
        this.type = type;
        // Only the first GFX_NUM_TYPES types have their own sheets; the others keep sprite null
        // and paint falls back to the shared projectile or coin sheet.
        if (type < Main.midlet.res.GFX_NUM_TYPES)
        {
            sprite = sprites[type];
        }

        // Script sizes are full widths as unsigned bytes, halved into half-extents, so a stored 40
        // gives a box 20 units either side of the centre.
        width = (script[SIG_INDEX_WIDTH]&0xFF)>>1;
        height = (script[SIG_INDEX_HEIGHT]&0xFF)>>1;
        depth = script[SIG_INDEX_DEPTH];
        shadow = script[SIG_INDEX_SHADOW];
        speed = script[SIG_INDEX_SPEED];
        hp = script[SIG_INDEX_HP];
        damage = script[SIG_INDEX_DAMAGE];

        if (superType == SUPERTYPE_HERO)
        {
            hero = this;
        }
        else if (superType == SUPERTYPE_BOSS)
        {
            boss = this;
            jump = PSYPHON_HOVER[0];
        }
        else if (type == TYPE_ORB)
        {
            jump = ORB_JUMP;
        }

        setAnimation(0);
    }

    /**
     * Turns this actor into a one-shot effect that plays animation anim from another type's script
     * with that type's sheets, such as a slam, bridge or turret pulse.
     */
    private void initAsEffect(int type, int dir, int anim)
    {
        init();

        script = scripts[type];
        superType = SUPERTYPE_FX;
        this.type = type; // kept for drawing transformed sprite
        this.dir = dir; // kept for drawing transformed sprite
        sprite = sprites[type];
        depth = DEPTH_EFFECT;
        
        setAnimation(anim);
    }

    /**
     * Turns this actor into one of the NUM_EFFECTS shared effects, playing every raw frame of that
     * sheet once; updateFx removes it when it completes.
     */
    private void initEffect(int type)
    {
        init();

        superType = SUPERTYPE_FX;
        this.type = -1;
        depth = DEPTH_EFFECT;

        sprite = sprEffects;
        spriteIndex = type;
        reset(sprite[spriteIndex].getRawFrameCount());
        setLoops(1);
    }

    public void setID(int id)
    {
        this.id = id;
    }

    /**
     * Sizes and places an interaction marker from the MARKER tables by id, which must be 1 to 3,
     * and records the owning actor so a Feedback drain can reach the console.
     */
    public void setMarker(int id, int x, int y, Actor parent)
    {
        int index = id-1;

        this.id = id;
        this.parent = parent;

        width = MARKER_WIDTH[index];
        height = MARKER_HEIGHT[index];

        setLocation(x+MARKER_OX[index], y+MARKER_OY[index]);
    }

    /**
     * Stores the level data for this actor; ticks becomes an initial delay that add and the update
     * methods extend or count down.
     */
    public void setParameters(int flagSet, int flagWatch, int ticks)
    {
        this.flagSet = flagSet;
        this.flagWatch = flagWatch;
        this.ticks = ticks;
    }

    /**
     * Completes setup once every actor of the room has its position, because some cases read
     * flags, the device record or the map level at that spot.
     */
    public void add()
    {
        level = room.getMapLevel(x, y);

        if (superType == SUPERTYPE_MONSTER)
        {
            // A monster waiting on a flag that is already set is dropped, because it has already
            // been used; otherwise it stays hidden until updateMonster sees the flag.
            if (flagWatch > 0)
            {
                if (room.checkFlag(flagWatch))
                {
                    remove = true;
                }
                else
                {
                    hidden = true;
                }
            }
        }
        else if (type == TYPE_PSYPHON)
        {
            fireRepeat = PSYPHON_TICKS_START;
        }
        else if (type == TYPE_FENCE)
        {
            // Fences snap to the nearest tile line, and their first on period is the level's ticks
            // plus 32, which offsets the blinking of id 1 fences.
            centerOnGridH();
            ticks += FENCE_TICKS_ON;
        }
        else if (superType == SUPERTYPE_HAZARD)
        {
            if (flagWatch > 0)
            {
                hidden = !room.checkFlag(flagWatch);
            }
        }
        else if (superType == SUPERTYPE_PICKUP)
        {
            if (flagWatch > 0)
            {
                hidden = !room.checkFlag(flagWatch);
            }
            // The first shimmer of a pickup comes after 20 plus getRandom(20) ticks, so pickups do
            // not all shimmer together.
            ticks = PICKUP_SHIMMER + getRandom(PICKUP_SHIMMER);
        }
        else if (type == TYPE_MINE)
        {
            if (flagWatch > 0)
            {
                hidden = !room.checkFlag(flagWatch);
            }
        }
        else if (type == TYPE_DEVICE)
        {
            if (engine.isDeviceDestroyed(id))
            {
                remove = true;
            }
        }
        else if (type == TYPE_CHECKPOINT)
        {
            checkpoint = this;
        }
        else if (type == TYPE_CONSOLE)
        {
            // A console whose flag is already set shows animation 2 and gets no marker; otherwise
            // a Feedback marker (id 2) is added at its position with the console as parent.
            if (engine.checkFlag(flagSet))
            {
                setAnimation(2);
            }
            else
            {
                Actor marker = addActor(TYPE_MARKER);
                marker.setMarker(2, x, y, this);
            }
        }
        else if (type == TYPE_TURRET)
        {
            // Turrets with id 0 or 2 start with dir 0, ids 1 and 3 with animation 1 and dir 1; the
            // first shot check comes after the level's ticks plus 30.
            if (id == 0 || id == 2)
            {
                dir = 0;
            }
            else
            {
                setAnimation(1);
                dir = 1;
            }

            ticks += TURRET_INTERVAL_FIRE;
            state = STATE_READY;
        }
        else if (type == TYPE_DOOR)
        {
            centerOnTileH();
            centerOnGridV();
        }

        // Registers with Engine how many times this actor may raise flagSet. A door raises it once
        // per spawned monster, and each entry takes four values except the last, so the first door
        // script of 11 values gives (11+1)/4 = 3.
        if (remove == false && flagSet > 0)
        {
            int n = 1;
            if (type == TYPE_DOOR)
            {
                n = (DOOR_SCRIPTS[id].length+1)/4;
            }
            engine.addToFlagCount(flagSet, n);
        }
    }

    /**
     * Ticks before the boss may first attack, loaded into fireRepeat by add.
     */
    private static final int PSYPHON_TICKS_START = 20;

    /**
     * Inserts into the stack list before the first node with lower depth, or with the same depth
     * and a y at or below this one. The list therefore runs from highest depth to lowest and,
     * within a depth, from smaller y to larger, so actors further down the screen are painted
     * later and appear in front.
     */
    private void addToStack()
    {
        Actor prev = null;
        Actor next = stack;
        while (true)
        {
            int dy = 0;
            int dd = 0;
            if (next != null)
            {
                dy = next.y - this.y;
                dd = next.depth - this.depth;
            }
            
            // An empty list or the end of the list gives dd and dy of zero, which also breaks, so
            // the actor is then appended.
            if (dd < 0 || (dd == 0 && dy >= 0))
            {
                break;
            }
            prev = next;
            next = next.next;
        }

        this.next = next;
        if (prev == null)
        {
            stack = this;
        }
        else
        {
            prev.next = this;
        }
    }

    private void idle()
    {
        setAnimation(0);
        state = STATE_IDLE;
    }

    /**
     * Converts world units to pixels with one tile as the unit, so x=96, two tiles, becomes two
     * tile widths of pixels.
     */
    private void updatePosition()
    {
        px = x*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID;
        py = y*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID;
    }

    /**
     * Places the actor in pixels relative to another actor, for pulses that need exact sprite
     * offsets; placed stops update from recalculating px and py.
     */
    public void setAtPixel(Actor other, int ox, int oy)
    {
        px = other.px+ox;
        py = other.py+oy;
        placed = true;
    }

    /**
     * Also resets the home position, and for the hero the previous position, so a teleport is not
     * seen as crossing a trigger line.
     */
    public void setLocation(int x, int y)
    {
        origX = x;
        this.x = x;
        origY = y;
        this.y = y;

        if (this == hero)
        {
            heroPrevX = x;
            heroPrevY = y;
        }

        updatePosition();
    }

    public void setLocation(Actor other)
    {
        setLocation(other.x, other.y);
        level = other.level;
    }

    /**
     * Rounds x to the nearest tile line: x=70 is 22 into tile 1 and becomes 48, while x=72 reaches
     * half a tile and becomes 96.
     */
    public void centerOnGridH()
    {
        int tileX = x/TILE_GRID;
        if (x-tileX*TILE_GRID >= TILE_GRID/2)
        {
            tileX++;
        }

        x = tileX*TILE_GRID;
        updatePosition();
    }

    /**
     * Moves x to the middle of its tile, so x=70 becomes 72.
     */
    public void centerOnTileH()
    {
        int tileX = x/TILE_GRID;
        x = tileX*TILE_GRID+TILE_GRID/2;
        updatePosition();
    }

    public void centerOnGridV()
    {
        int tileY = y/TILE_GRID;
        if (y-tileY*TILE_GRID >= TILE_GRID/2)
        {
            tileY++;
        }

        y = tileY*TILE_GRID;
        updatePosition();
    }

    public void translate(int dx, int dy)
    {
        x += dx;
        y += dy;

        updatePosition();
    }

    /**
     * Applies the velocity without any wall test; only the Cannonbolt roll uses it.
     */
    private void move()
    {
        x += vx;
        y += vy;
    }

    /**
     * Swaps the half-extents, used so a shot fired east or west has its box turned.
     */
    public void twist()
    {
        int w = width;
        width = height;
        height = w;
    }

    /**
     * Gives a diagonal shot a square box of the two half-extents averaged, so 4 by 12 becomes 2+6
     * = 8 each way.
     */
    public void square()
    {
        int size = (width>>1)+(height>>1);
        width = size;
        height = size;
    }

    public void setDirection(int dir)
    {
        this.dir = dir;
    }

    /**
     * Diagonals move at three quarters of speed on each axis, so speed 8 gives 6 on x and y, about
     * 8.5 overall instead of 11.3.
     */
    private void setVelocity(int dir)
    {
        this.dir = dir;

        int vel = speed;
        if (dir >= DIR_NE)
        {
            vel = vel*3>>2;
        }

        vx = DIR_X[dir]*vel;
        vy = DIR_Y[dir]*vel;
    }

    /**
     * Aims the velocity at the given actor with length speed, using the approximate magnitude;
     * with speed 6 and an offset of (30,40), dist is 49 and the velocity is (3,4), while a target
     * closer than speed is reached in one step.
     */
    private void setDirection(Actor hero)
    {
        int dx = hero.x-this.x;
        int dy = hero.y-this.y;
        int dist = getMagnitude(dx, dy);

        if (dist <= speed)
        {
            vx = dx;
            vy = dy;
        }
        else
        {
            vx = speed*dx/dist;
            vy = speed*dy/dist;
        }
    }

    /**
     * Moves without collision tests and takes the distance off steps, never going below zero, so
     * scripted walks end exactly.
     */
    private void move(int dir, int distance)
    {
        x += DIR_X[dir]*distance;
        y += DIR_Y[dir]*distance;

        steps -= distance;
        if (steps < 0)
        {
            steps = 0;
        }
    }

    /**
     * Advances a scripted walk by speed, or by what remains if that is less, so the last tick
     * lands on the target.
     */
    private void moveSteps()
    {
        int distance = this.steps;
        if (distance > speed)
        {
            distance = speed;
        }

        move(dir, distance);
    }

    /**
     * Moves along the knockback velocity as two axis moves with wall tests, the larger component
     * first; true only when both axis moves report progress.
     */
    private boolean slide()
    {
        boolean result = false;

        int avx = vx < 0 ? -vx : vx;
        int avy = vy < 0 ? -vy : vy;
        int dirH = vx < 0 ? DIR_WEST : DIR_EAST;
        int dirV = vy < 0 ? DIR_NORTH : DIR_SOUTH;

        if (avx > avy)
        {
            if (move(dirH, avx, false, false))
            {
                if (move(dirV, avy, false, false))
                {
                    result = true;
                }
            }
        }
        else
        {
            if (move(dirV, avy, false, false))
            {
                if (move(dirH, avx, false, false))
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Moves along a cardinal direction with wall and landmark tests and returns whether any
     * progress was made. allowDoor is passed to Room for the hero's walk; canSlide lets a move
     * blocked on one corner slip sideways by half the distance, so the hero slides round corners.
     */
    private boolean move(int dir, int distance, boolean allowDoor, boolean canSlide)
    {
        // Leading edge of the box in the direction of travel, and the collision cell it starts in.
        int bx = this.x+DIR_X[dir]*width;
        int by = this.y+DIR_Y[dir]*height;

        int prevTileX = bx/COLLISION_GRID;
        int prevTileY = by/COLLISION_GRID;

        bx += DIR_X[dir]*distance;
        by += DIR_Y[dir]*distance;

        int tx = bx/COLLISION_GRID;
        int ty = by/COLLISION_GRID;
        // Java division rounds toward zero, so bx=-5 would give cell 0; forcing -1 makes leaving
        // the room's left or top edge count as entering a new cell.
        if (bx < 0)
        {
            tx = -1;
        }
        if (by < 0)
        {
            ty = -1;
        }

        int x = this.x+DIR_X[dir]*(width+distance);
        int y = this.y+DIR_Y[dir]*(height+distance);
        // Tiles are only asked about when the edge enters a new cell; within one cell the earlier
        // test still holds.
        boolean testTile = prevTileX != tx || prevTileY != ty;
        // Each corner of the leading edge gets its own allowed distance, which is the full
        // distance when clear and smaller, or negative, when a wall or landmark is in the way.
        int distL = canMove(x, y, dir, DIR_ANTI[dir], distance, testTile, allowDoor);
        int distR = canMove(x, y, dir, DIR_CLOCK[dir], distance, testTile, allowDoor);

        // When both corners are clear but stand on different map levels, the corner over the lower
        // level is cut back to its cell boundary, so the box stops at the step.
        if (distL == distance && distR == distance)
        {
            int levelL = getMapLevel(x, y, DIR_ANTI[dir]);
            int levelR = getMapLevel(x, y, DIR_CLOCK[dir]);

            if (levelL < levelR)
            {
                distL = distance+pushBackTile(x, y, dir);
            }
            else if (levelL > levelR)
            {
                distR = distance+pushBackTile(x, y, dir);
            }
        }

        boolean moved = false;

        // The smaller of the two corner distances is used, so one blocked corner stops the whole
        // move unless a slide applies.
        int dist = distL < distR ? distL : distR;
        if (dist > 0)
        {
            move(dir, dist);
            moved = true;
        }
        else if (distL > 0)
        {
            if (canSlide)
            {
                moved = move(DIR_ANTI[dir], distance>>1, false, false);
            }
        }
        else if (distR > 0)
        {
            if (canSlide)
            {
                moved = move(DIR_CLOCK[dir], distance>>1, false, false);
            }
        }

        return moved;
    }

    /**
     * Moves a shot along its larger velocity component first and tests the two corners of the
     * leading edge after each axis. Only shots on level 0 stop at map levels above 1; on a hit the
     * shot is pulled back to the cell boundary and false is returned.
     */
    private boolean moveProjectile()
    {
        boolean moved = true;

        int avx = vx < 0 ? -vx : vx;
        int avy = vy < 0 ? -vy : vy;
        int dirH = vx < 0 ? DIR_WEST : DIR_EAST;
        int dirV = vy < 0 ? DIR_NORTH : DIR_SOUTH;
        int h = DIR_X[dirH]*width;
        int v = DIR_Y[dirV]*height;

        if (avx > avy)
        {
            if (vx != 0)
            {
                this.x += vx;
                int h0 = room.getMapLevel(this.x+h, this.y-height);
                int h1 = room.getMapLevel(this.x+h, this.y+height);
                boolean hit = level == 0 && (h0 > 1 || h1 > 1);
                if (hit)
                {
                    this.x += DIR_X[dirH]*pushBackTile(this.x+h, this.y, dirH);
                    moved = false;
                }
            }
            if (vy != 0)
            {
                this.y += vy;
                int v0 = room.getMapLevel(this.x-width, this.y+v);
                int v1 = room.getMapLevel(this.x+width, this.y+v);
                boolean hit = level == 0 && (v0 > 1 || v1 > 1);
                if (hit)
                {
                    this.y += DIR_Y[dirV]*pushBackTile(this.x, this.y+v, dirV);
                    moved = false;
                }
            }
        }
        else
        {
            if (vy != 0)
            {
                this.y += vy;
                int v0 = room.getMapLevel(this.x-width, this.y+v);
                int v1 = room.getMapLevel(this.x+width, this.y+v);
                boolean hit = level == 0 && (v0 > 1 || v1 > 1);
                if (hit)
                {
                    this.y += DIR_Y[dirV]*pushBackTile(this.x, this.y+v, dirV);
                    moved = false;
                }
            }
            if (vx != 0)
            {
                this.x += vx;
                int h0 = room.getMapLevel(this.x+h, this.y-height);
                int h1 = room.getMapLevel(this.x+h, this.y+height);
                boolean hit = level == 0 && (h0 > 1 || h1 > 1);
                if (hit)
                {
                    this.x += DIR_X[dirH]*pushBackTile(this.x+h, this.y, dirH);
                    moved = false;
                }
            }
        }

        return moved;
    }

    /**
     * Returns how far the corner chosen by borderDir may move, starting at distance and lowered by
     * a blocked tile or an overlapping landmark; a negative result means the box must back off.
     */
    private int canMove(int x, int y, int dir, int borderDir, int distance, boolean testTile, boolean allowDoor)
    {
        int dist = distance;
        int bx = x;
        int by = y;
        if (borderDir >= 0)
        {
            bx += DIR_X[borderDir]*width;
            by += DIR_Y[borderDir]*height;
        }

        if (testTile)
        {
            if (room.canMoveTo(bx, by, dir, allowDoor, this != hero) == false)
            {
                dist = distance+pushBackTile(x, y, dir);
            }
        }

        Actor collides = getCollision(bx, by, MASK_LANDMARK);
        if (collides != null)
        {
            // pushOut uses only its arguments and the landmark's extents, so calling it on hero
            // gives the same value for any moving actor.
            int collideDist = distance+hero.pushOut(collides, x, y, dir);
            if (collideDist < dist)
            {
                dist = collideDist;
            }
        }

        return dist;
    }

    /**
     * Map level under a corner of the box at the given centre, or under the centre when borderDir
     * is negative.
     */
    private int getMapLevel(int x, int y, int borderDir)
    {
        if (borderDir >= 0)
        {
            x += DIR_X[borderDir]*width;
            y += DIR_Y[borderDir]*height;
        }

        return room.getMapLevel(x, y);
    }

    public int getDistance(Actor other)
    {
        return getMagnitude(other.x-x, other.y-y);
    }

    /**
     * Doubles the vertical offset so vertical gaps count twice; a radius of 50 reaches 50 units
     * sideways but only about 25 up or down.
     */
    public int getOvalDistance(Actor other)
    {
        return getMagnitude(other.x-x, (other.y-y)<<1);
    }

    /**
     * Larger of the two axis offsets, so a range check with it covers a square.
     */
    public int getSquareDistance(Actor other)
    {
        return getSquareDistance(other.x-x, other.y-y);
    }

    public int getDirection(Actor other)
    {
        return getDirection(other.x-x, other.y-y);
    }

    public int getAngle(Actor other)
    {
        return getAngle(other.x-x, other.y-y);
    }

    /**
     * Whether a point lies strictly inside this box of half-extents.
     */
    private boolean collides(int ax, int ay)
    {
        return ax+width > x && ax < x+width &&  ay+height > y && ay < y+height;
    }

    /**
     * Two boxes overlap when their centres are closer than the summed half-extents on both axes;
     * touching edges do not count.
     */
    private boolean collides(Actor other)
    {
        int w = width+other.width;
        int h = height+other.height;

        return other.x+w > x && other.x < x+w &&  other.y+h > y && other.y < y+h;
    }

    private boolean collides(int ax, int ay, int aw, int ah)
    {
        int w = width+aw;
        int h = height+ah;

        return ax+w > x && ax < x+w &&  ay+h > y && ay < y+h;
    }

    /**
     * Swept test: whether the other box overlaps the area this box covers while moving by one step
     * of its velocity, checked per axis by sign. An actor below level 2 can meet anything, but one
     * on level 2 or above only meets others on level 2 or above.
     */
    private boolean testCollision(Actor other)
    {
        boolean result = false;

        if (level < 2 || other.level >= 2)
        {
            int dx = other.x-x, w = width+other.width;
            if (vx > 0)
            {
                if (dx-w <= 0 && vx+dx+w >= 0)
                {
                    int dy = other.y-y, h = height+other.height;
                    if (vy > 0)
                    {
                        if (dy-h <= 0 && vy+dy+h >= 0)
                        {
                            result = true;
                        }
                    }
                    else if (vy < 0)
                    {
                        if (dy+h >= 0 && vy+dy-h <= 0)
                        {
                            result = true;
                        }
                    }
                    else
                    {
                        if (h+dy >= 0 && h-dy >= 0)
                        {
                            result = true;
                        }
                    }
                }
            }
            else if (vx < 0)
            {
                if (dx+w >= 0 && vx+dx-w <= 0)
                {
                    int dy = other.y-y, h = height+other.height;
                    if (vy > 0)
                    {
                        if (dy-h <= 0 && vy+dy+h >= 0)
                        {
                            result = true;
                        }
                    }
                    else if (vy < 0)
                    {
                        if (dy+h >= 0 && vy+dy-h <= 0)
                        {
                            result = true;
                        }
                    }
                    else
                    {
                        if (h+dy >= 0 && h-dy >= 0)
                        {
                            result = true;
                        }
                    }
                }
            }
            else
            {
                if (w+dx >= 0 && w-dx >= 0)
                {
                    int dy = other.y-y, h = height+other.height;
                    if (vy > 0)
                    {
                        if (dy-h <= 0 && vy+dy+h >= 0)
                        {
                            result = true;
                        }
                    }
                    else if (vy < 0)
                    {
                        if (dy+h >= 0 && vy+dy-h <= 0)
                        {
                            result = true;
                        }
                    }
                    else
                    {
                        if (h+dy >= 0 && h-dy >= 0)
                        {
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first unremoved, visible actor, scanning from the end of the pool, whose
     * supertype is in mask and which the swept box meets; the parent is skipped so a shot cannot
     * hit its shooter.
     */
    private Actor getCollision(int mask)
    {
        Actor collides = null;

        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if (actor.remove || actor.hidden || actor == parent || (mask&(1<<actor.superType)) == 0)
            {
                continue;
            }

            if (testCollision(actor))
            {
                collides = actor;
                break;
            }
        }

        return collides;
    }

    /**
     * Point test against every live actor whose supertype is in mask, used by canMove to find
     * landmarks at a corner.
     */
    private Actor getCollision(int x, int y, int mask)
    {
        Actor collides = null;

        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if ((mask&(1<<actor.superType)) != 0)
            {
                if (actor.collides(x, y))
                {
                    collides = actor;
                    break;
                }
            }
        }

        return collides;
    }

    /**
     * Moves this actor clear of another along the axes of its facing, with wall tests, so the hero
     * is pushed out of an orb it walked into.
     */
    private void moveOut(Actor other)
    {
        int dirX = DIR_X[dir];
        int dirY = DIR_Y[dir];

        if (dirX != 0)
        {
            int dx = this.x-other.x;
            int w = width+other.width;
            if (dx > 0)
            {
                move(DIR_EAST, w-dx, false, false);
            }
            else
            {
                move(DIR_WEST, w+dx, false, false);
            }
        }
        if (dirY != 0)
        {
            int dy = this.y-other.y;
            int h = height+other.height;
            if (dy > 0)
            {
                move(DIR_SOUTH, h-dy, false, false);
            }
            else
            {
                move(DIR_NORTH, h+dy, false, false);
            }
        }
    }

    /**
     * Separates this actor from another along the axis with the smaller overlap. With ox=10 and
     * w=16 the x overlap is 6; with oy=-14 and h=16 the y overlap is -2, so only y moves, by -2.
     */
    private void pushBack(Actor other)
    {
        int ox = this.x-other.x;
        int oy = this.y-other.y;

        int w = width+other.width;
        int h = height+other.height;

        int dx = 0;
        int dy = 0;
        if (ox >= 0 && ox < w)
        {
            dx = w-ox;
        }
        else if (ox < 0 && -ox < w)
        {
            dx = -(w+ox);
        }
        if (oy >= 0 && oy < h)
        {
            dy = h-oy;
        }
        else if (oy < 0 && -oy < h)
        {
            dy = -(h+oy);
        }

        if (dx != 0 && dy != 0)
        {
            int adx = dx > 0 ? dx : -dx, ady = dy > 0 ? dy : -dy;
            if (adx < ady)
            {
                this.x += dx;
            }
            else
            {
                this.y += dy;
            }

            updatePosition();
        }
    }

    /**
     * Returns how far to back off, as a negative number, so the moving edge stops one unit short
     * of `other`. It uses the extents of `other`. Any non-cardinal dir returns -1.
     */
    private int pushOut(Actor other, int x, int y, int dir)
    {
        int distance = 0;
        int dx = x-other.x;
        int dy = y-other.y;
        switch (dir)
        {
            case DIR_NORTH:
            {
                distance =  dy-other.height;
                break;
            }
            case DIR_SOUTH:
            {
                distance = -(other.height+dy);
                break;
            }
            case DIR_EAST:
            {
                distance = -(other.width+dx);
                break;
            }
            case DIR_WEST:
            {
                distance = dx-other.width;
                break;
            }
        }

        return distance-1;
    }

    /**
     * Distance, usually negative, that brings the edge just outside the cell at (x,y) against the
     * direction of travel. Moving north with the edge at y=68 in cell 48..71 gives 68-72 = -4, so
     * a move of 8 becomes 4 and the edge stops at 72.
     */
    private int pushBackTile(int x, int y, int dir)
    {
        int dist = 0;

        int tileX;
        int tileY;

        switch (dir)
        {
            case DIR_NORTH:
            {
                tileY = y/COLLISION_GRID+1;
                dist = y-tileY*COLLISION_GRID;
                break;
            }
            case DIR_SOUTH:
            {
                tileY = y/COLLISION_GRID;
                dist = tileY*COLLISION_GRID-(y+1);
                break;
            }
            case DIR_EAST:
            {
                tileX = x/COLLISION_GRID;
                dist = tileX*COLLISION_GRID-(x+1);
                break;
            }
            case DIR_WEST:
            {
                tileX = x/COLLISION_GRID+1;
                dist = x-tileX*COLLISION_GRID;
                break;
            }
        }

        return dist;
    }

    /**
     * Applies damage and, when react is set, a knockback and the hit state; attacker may be null,
     * as it is for fences.
     */
    private void hit(Actor attacker, int damage, boolean react)
    {
        if (state == STATE_ENTERING)
        {
            // instant death if attacked while entering
            damage = hp;
            react = false;
        }

        // The hero's health lives in Engine, and hurt reports whether it is now dead; the hero
        // then becomes unharmable for TICKS_INVULNERABLE ticks.
        if (this == hero)
        {
            heroCanBeHarmed = false;
            heroDead =  engine.hurt(damage);
            heroInvulnerable = TICKS_INVULNERABLE;
        }
        else if (hp <= 0)
        {
            // A non-hero with no hit points left is neither damaged nor knocked back again.
            return;
        }
        else
        {
            hp -= damage;
            if (hp < 0)
            {
                hp = 0;
            }
        }

        if (react)
        {
            // Only heroes and monsters are pushed; the boss and landmarks just enter the hit
            // state.
            boolean push = superType == SUPERTYPE_HERO || superType == SUPERTYPE_MONSTER;
            if (push)
            {
                // With no attacker the push is straight back from the facing; a projectile pushes
                // along its own velocity; any other attacker pushes directly away from itself. An
                // attacker 30 left and 40 above gives magnitude 49 and a push of (6,8).
                if (attacker == null)
                {
                    vx = -DIR_X[dir]*VELOCITY_HIT;
                    vy = -DIR_Y[dir]*VELOCITY_HIT;
                }
                else if (attacker.superType == SUPERTYPE_PROJECTILE)
                {
                    int m = getMagnitude(attacker.vx, attacker.vy);
                    vx = attacker.vx*VELOCITY_HIT/m;
                    vy = attacker.vy*VELOCITY_HIT/m;
                }
                else
                {
                    int dx = this.x-attacker.x;
                    int dy = this.y-attacker.y;
                    int m = getMagnitude(dx, dy);
                    if (m == 0)
                    {
                        vx = vy = 0;
                    }
                    else
                    {
                        vx = dx*VELOCITY_HIT/m;
                        vy = dy*VELOCITY_HIT/m;
                    }
                }
            }

            // Monsters and landmarks play animation 1 for a hit, the hero animation 0; the boss
            // stays stunned 6 ticks instead of 2.
            setAnimation(this != hero ? 1 : 0);
            ticks = this == boss ? TICKS_HIT_BOSS : TICKS_HIT;
            state = STATE_HIT;
        }
    }
    /**
     * Finds animation record id in the script and resets anim with it, creating a new Animator
     * when anim is null. Each record is a length byte counting its 4-byte header, then sheet
     * index, loop count, frame rate and the frame bytes, so length 7 means 3 frames. A negative id
     * resets to no frames, and an id past the end returns null without touching anim.
     */
    private Animator setAnimation(int id, Animator anim)
    {
        spriteIndex = 0;
        byte[] frames = null;
        int loops = 0;
        int frameRate = 1;

        if (id >= 0)
        {
            int pos = SIGNATURE_LENGTH;
            // Skips earlier records by their length bytes, so record 2 starts at 11 plus the
            // lengths of records 0 and 1.
            for (int i = id; --i >= 0; )
            {
                pos += script[pos];
            }

            if (pos >= script.length)
            {
                return null;
            }

            int numFrames = script[pos++]-4;
            spriteIndex = script[pos++];
            loops = script[pos++];
            frameRate = script[pos++];

            frames = new byte[numFrames];
            for (int i = 0; i < numFrames; i++)
            {
                frames[i] = script[pos++];
            }
        }

        if (anim == null)
        {
            anim = new Animator();
        }

        anim.reset(frames, frameRate, loops);

        return anim;
    }

    /**
     * Plays animation id on this actor and remembers the id in anim, which the hero and pickups
     * use to avoid restarting a running animation.
     */
    private void setAnimation(int id)
    {
        setAnimation(id, this);
        this.anim = id;
    }

    /**
     * Turns a projectile into its burst effect without moving it; type -1 stops it being treated
     * as a shot.
     */
    private void setFx(int anim)
    {
        setAnimation(anim);
        superType = SUPERTYPE_FX;
        type = -1;
    }

    /**
     * Draws the actor at its projected position, lifted by jump, choosing the sheet, frame and
     * mirroring from its type and facing.
     */
    public void paint(Graphics g)
    {
        visible = true;

        // Actors waiting on a delay or hidden are skipped but still count as visible, so they are
        // not dropped for being off screen.
        if (delay <= 0 && !hidden)
        {
            int px = room.projectX(this.px);
            int py = this.py;

            // The lift is applied in world units before converting to pixels.
            if (jump != 0)
            {
                py = (this.y-jump)*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID;
            }
            py = room.projectY(py);

            Sprite spr = sprite == null ? null : sprite[spriteIndex];
            int frame = this.frame;
            boolean flip = false;
            // A boss shot is drawn as GFX_PSYPHON_FIRE_SEGMENTS frames trailing back along its
            // velocity, each GFX_PSYPHON_FIRE_SPACING pixels further behind; scaling by vx/speed
            // and vy/speed turns the spacing toward the direction of flight.
            if (type == TYPE_FIRE_PSYPHON)
            {
                int seg = Main.midlet.res.GFX_PSYPHON_FIRE_SEGMENTS;
                while (--seg >= 0)
                {
                    int segOx = Main.midlet.res.GFX_PSYPHON_FIRE_SPACING*seg*vx/speed;
                    int segOy = Main.midlet.res.GFX_PSYPHON_FIRE_SPACING*seg*vy/speed;
                    sprProjectiles.paint(g, px-segOx, py-segOy, frame+seg);
                }
            }
            else if (spr == null)
            {
                // Projectiles and their bursts use the shared projectile sheet turned to their
                // direction, and pickups without a sheet use the coin sheet.
                if (superType == SUPERTYPE_PROJECTILE || superType == SUPERTYPE_FX)
                {
                    visible = sprProjectiles.paintTransformed(g, px, py, frame, dir);
                }
                else if (superType == SUPERTYPE_PICKUP)
                {
                    visible = sprAlienCoins.paint(g, px, py, frame);
                }
            }
            else if (type == TYPE_FIRE_TURRET)
            {
                visible = spr.paintTransformed(g, px, py, frame, dir);
                spr = null;
            }
            else if (sprite == sprEffects || sprite == sprBen)
            {
                // painted with the current frame as it is
            }
            else if (type == TYPE_FENCE)
            {
                // Each row of the fence has a left piece, a middle piece and a mirrored right
                // piece. While the fence is on they step through frames offset per row and column
                // by count, so the rows flicker out of step, and the two end pieces at frame
                // GFX_FENCE_FRAMES*2 are drawn whether it is on or off.
                int x0 = px-Main.midlet.res.GFX_TILE_SIZE;
                int y0 = py-Main.midlet.res.GFX_TILE_SIZE;

                int x1 = x0+(spr.width>>1);
                int x2 = x0+(Main.midlet.res.GFX_TILE_SIZE<<1);

                int row = Main.midlet.res.GFX_FENCE_ROWS;
                while (--row >= 0)
                {
                    int rowY = y0+Main.midlet.res.GFX_FENCE_SECTION*row;
                    if (active)
                    {
                        int f0 = (count+Main.midlet.res.GFX_FENCE_FRAMES_0[row])%Main.midlet.res.GFX_FENCE_FRAMES;
                        int f1 = (count+Main.midlet.res.GFX_FENCE_FRAMES_1[row])%Main.midlet.res.GFX_FENCE_FRAMES;
                        int f2 = (count+Main.midlet.res.GFX_FENCE_FRAMES_2[row])%Main.midlet.res.GFX_FENCE_FRAMES;

                        spr.paint(g, x0, rowY, f0+Main.midlet.res.GFX_FENCE_FRAMES);
                        spr.paint(g, x1, rowY, f1);
                        spr.paint(g, x2, rowY, f2+Main.midlet.res.GFX_FENCE_FRAMES, true);
                    }
                    spr.paint(g, x0, rowY, Main.midlet.res.GFX_FENCE_FRAMES<<1);
                    spr.paint(g, x2, rowY, Main.midlet.res.GFX_FENCE_FRAMES<<1, true);
                }
                spr = null;
            }
            else if (type >= 0)
            {
                // Sheets store frames interleaved by direction, and numDirs says how many were
                // drawn: 1 means one facing, 2 one facing mirrored for north and west, 3 north,
                // south and east with west mirrored, and 5 the eight-way layout through SPR_8_DIR
                // and SPR_8_FLIP.
                int numDirs = Main.midlet.res.GFX_SPRITE_NUM_DIRS[type][spriteIndex];
                int dir = this.dir;
                if (numDirs == 1)
                {
                    dir = 0;
                }
                else if (numDirs == 2)
                {
                    numDirs = 1;
                    flip = dir == DIR_NORTH || dir == DIR_WEST;
                    dir = 0;
                }
                else if (numDirs == 3 && dir == DIR_WEST)
                {
                    flip = true;
                    dir = DIR_EAST;
                }
                else if (numDirs == 5)
                {
                    flip = SPR_8_FLIP[dir] != 0;
                    dir = SPR_8_DIR[dir];
                }

                // With three directions, frame 2 facing east is 2*3+2 = 8.
                frame = this.frame*numDirs+dir;
            }

            if (spr != null)
            {
                visible = spr.paint(g, px, py, frame, flip);
            }
            
            // The hero carries the speech bubble for the marker it faces this tick, drawn at the
            // hero's position plus GFX_BUBBLE_OY.
            if (superType == SUPERTYPE_HERO && marker != null)
            {
                engine.paintBubble(g, marker.id, px, py+Main.midlet.res.GFX_BUBBLE_OY);
            }
        }
    }

    /**
     * Draws the shadow image centred on the actor with its bottom at the bottom of the collision
     * box, ignoring jump, so flying actors keep their shadow on the ground.
     */
    private void paintShadow(Graphics g)
    {
       if (delay <= 0 && !hidden && shadow >= 0)
       {
           Image img = imgsShadow[shadow];

           int width = img.getWidth();
           int height = img.getHeight();

           int px = room.projectX(this.px)-(width>>1);
           int py = room.projectY(this.py)+this.height*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID-height;

           if (room.isVisible(px, py, width, height))
           {
               // 20 is Graphics.TOP|LEFT, so px and py are the image's top-left corner.
               g.drawImage(img, px, py, 20);
           }
       }
    }

    /**
     * Outlines the collision box in red and marks the centre with a 3x3 dot.
     */
    private void paintLocation(Graphics g)
    {
        g.setColor(0xFFFF0000);

        int px = room.projectX(this.px);
        int py = room.projectY(this.py);
        if (width > 0 && height > 0)
        {
            int pw = this.width*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID;
            int ph = this.height*Main.midlet.res.GFX_TILE_SIZE/TILE_GRID;

            g.drawRect(px-pw, py-ph, (pw<<1)-1, (ph<<1)-1);
        }
        g.fillRect(px-1, py-1, 3, 3);
    }

    /**
     * Advances the animation unless the actor is delayed or hidden, runs the behaviour for its
     * supertype, then converts x and y to pixels unless the actor was placed by pixel.
     */
    private void update()
    {
        if (!remove)
        {
            if (delay == 0 && !hidden)
            {
                animate();
            }

            switch (superType)
            {
                case SUPERTYPE_HERO:
                {
                    updateHero();
                    break;
                }
                case SUPERTYPE_MONSTER:
                {
                    updateMonster();
                    break;
                }
                case SUPERTYPE_BOSS:
                {
                    updateBoss();
                    break;
                }
                case SUPERTYPE_HAZARD:
                {
                    updateHazard();
                    break;
                }
                case SUPERTYPE_LANDMARK:
                {
                    updateLandmark();
                    break;
                }
                case SUPERTYPE_OBJECT:
                {
                    updateObject();
                    break;
                }
                case SUPERTYPE_PICKUP:
                {
                    updatePickup();
                    break;
                }
                case SUPERTYPE_SWITCH:
                {
                    updateSwitch();
                    break;
                }
                case SUPERTYPE_MARKER:
                {
                    updateMarker();
                    break;
                }
                case SUPERTYPE_PROJECTILE:
                {
                    updateProjectile();
                    break;
                }
                case SUPERTYPE_SPECIAL:
                {
                    updateDoor();
                    break;
                }
                case SUPERTYPE_FX:
                {
                    updateFx();
                    break;
                }
            }

            if (placed == false)
            {
                updatePosition();
            }
        }
    }

    /**
     * Turns the tick's controls into a direction and an action and runs the hero state machine,
     * leaving the position, level and previous direction for the other actors to read.
     */
    private void updateHero()
    {
        final int H = CTRLS_H;
        final int V = CTRLS_V;
        final int C = CTRLS_ACTION;

        // When two axes are held the axis pressed first keeps the facing. East held alone last
        // tick stored EAST, so adding north keeps EAST; north held first stored NORTH, so EAST
        // differs from it and NORTH wins again.
        int ctrlsDir = controls[H];
        if (controls[V] >= 0 && (ctrlsDir != heroPrevDir || ctrlsDir < 0))
        {
            ctrlsDir = controls[V];
        }

        // Holding two axes moves on both at speed minus 2 each and disables sliding on the main
        // axis.
        boolean twoDir = controls[H] >= 0 && controls[V] >= 0;
        boolean action = controls[C] > 0;

        // A scripted entry or exit walk locks the direction and blocks actions.
        if (steps > 0)
        {
            ctrlsDir = dir;
            action = false;
        }

        if (heroInvulnerable > 0)
        {
            heroInvulnerable--;
        }

        // Worked out before the state machine, so this tick's knockback, transform or special
        // already protects the hero from everything updated after it.
        heroCanBeHarmed = state != STATE_TRANSFORM && heroInvulnerable <= 0 && !heroSpecial && !heroDead;

        heroPrevX = x;
        heroPrevY = y;
        
        switch (state)
        {
            case STATE_IDLE:
            {
                if (heroDead)
                {
                    kill();
                    break;
                }
                else if (action)
                {
                    doAction();
                    break;
                }
                else if (ctrlsDir == DIR_NONE)
                {
                    break;
                }

                state = STATE_WALKING;
                // start walking in the same update
            }
            case STATE_WALKING:
            {
                if (heroDead)
                {
                    kill();
                }
                else if (action)
                {
                    doAction();
                }
                else if (ctrlsDir == DIR_NONE)
                {
                    idle();
                }
                else
                {
                    // A new direction only changes facing here; the walk animation is restarted
                    // below only if it is not already playing.
                    if (ctrlsDir != dir)
                    {
                        dir = ctrlsDir;
                        state = STATE_WALKING;
                    }

                    int dist = speed;
                    if (twoDir)
                    {
                        dist -= 2;
                    }
                    boolean walked = move(dir, dist, true, !twoDir);
                    if (twoDir)
                    {
                        // The second axis is whichever held control did not become the facing.
                        int sideDir = ctrlsDir == controls[H] ? controls[V] : controls[H];
                        walked = move(sideDir, dist, true, false) || walked;
                    }

                    // Walking into a wall with no progress on either axis returns the hero to
                    // idle.
                    if (walked)
                    {
                        if (this.anim != 1)
                        {
                            setAnimation(1);
                        }
                    }
                    else
                    {
                        idle();
                    }
                }

                break;
            }
            case STATE_ATTACK:
            {
                // Upgraded when the awards given so far exceed this form's type; Cannonbolt, type
                // 1, needs awardGiven(1) or later, which sets heroAwards to 2.
                boolean hasAward = heroAwards > type;
                
                if (ticks > 0)
                {
                    if (--ticks <= 0)
                    {
                        if (type == TYPE_CANNONBOLT)
                        {
                            // The slam effect lies under the hero's sprite except when facing
                            // south, where it is drawn at default depth so it shows in front.
                            Actor slam = addActor();
                            if (slam != null)
                            {
                                int ox = Main.midlet.res.GFX_CANNONBOLT_SLAM_OX[dir];
                                int oy = Main.midlet.res.GFX_CANNONBOLT_SLAM_OY[dir];
                                
                                slam.initAsEffect(type, dir, hasAward ? 4 : 3);
                                slam.setLocation(this.x+ox, this.y+oy);
                                if (dir != DIR_SOUTH)
                                {
                                    slam.depth = DEPTH_FLOOR;
                                }
                            }
                            
                            int damage = this.damage;
                            if (hasAward)
                            {
                                damage = isBossFight ? CANNONBOLT_DAMAGE_BOSS : CANNONBOLT_DAMAGE_SUPER;
                            }
                            // Hits monsters, the boss and landmarks in a box ahead of the hero, 32
                            // wide and 24 tall in half-extents, centred at the CANNONBOLT_SLAM
                            // offsets.
                            damageArea(MASK_ENEMY|MASK_LANDMARK, this.x+CANNONBOLT_SLAM_OX[dir], this.y+CANNONBOLT_SLAM_OY[dir], CANNONBOLT_SLAM_WIDTH, CANNONBOLT_SLAM_HEIGHT, damage);
                            
                            room.shake();
                        }
                        else
                        {
                            Actor left;
                            Actor right;
                            // Any other form fires three shots; the second and third are pushed 2
                            // units a tick to the anti-clockwise and clockwise side, so the three
                            // spread into a fan.
                            doFire(dir);
                            left = doFire(dir);
                            right = doFire(dir);
                            
                            if (left != null)
                            {
                                int lDir = DIR_ANTI[dir];
                                left.vx += DIR_X[lDir]*FEEDBACK_THREE_WAY_VEL;
                                left.vy += DIR_Y[lDir]*FEEDBACK_THREE_WAY_VEL;
                            }
                            if (right != null)
                            {
                                int rDir = DIR_CLOCK[dir];
                                right.vx += DIR_X[rDir]*FEEDBACK_THREE_WAY_VEL;
                                right.vy += DIR_Y[rDir]*FEEDBACK_THREE_WAY_VEL;
                            }
                        }
                    }
                }

                // The attack ends when its animation completes, so its length decides how often
                // the hero can shoot.
                if (complete)
                {
                    idle();
                }

                break;
            }
            case STATE_SPECIAL:
            {
                if (type == TYPE_CANNONBOLT)
                {
                    // Distance travelled past the special tile's centre along the roll; past 60
                    // the roll ends and the exit animation starts.
                    int oy = DIR_Y[dir]*(this.y-special.y);
                    if (oy >= CANNONBOLT_THROUGH)
                    {
                        setAnimation(dir == DIR_NORTH ? 5 : 6);
                        state = STATE_SPECIAL_OUT;
                    }
                    else
                    {
                        move();
                        int newOy = DIR_Y[dir]*(this.y-special.y);
                        int smashAt = CANNONBOLT_SMASH_OY[dir];
                        // The tile is swapped on the tick the hero crosses the smash line, tested
                        // as before at or short of the line and after at or past it, so it happens
                        // once even though each step covers 12 units.
                        if (oy <= smashAt && newOy >= smashAt)
                        {
                            room.swapSpecialTile(special.x/TILE_GRID, special.y/TILE_GRID);
                            Actor fence = addActor();
                            if (fence != null)
                            {
                                fence.initAsEffect(type, 1, 9);
                                fence.setLocation(special.x, special.y);
                                fence.depth = DEPTH_DEFAULT;
                            }
                            room.shake();
                        }
                    }

                    // While rolling, the hero's own box damages monsters and the boss it passes
                    // through.
                    damageArea(MASK_ENEMY, this.x, this.y, this.width, this.height, this.damage);
                }
                else if (type == TYPE_FEEDBACK)
                {
                    if (--ticks <= 0)
                    {
                        // When the drain ends the console's flag is raised and the console shows
                        // its finished animation.
                        engine.setFlag(special.parent.flagSet);
                        special.parent.setAnimation(2);
                        setAnimation(5);
                        state = STATE_SPECIAL_OUT;
                    }
                }
                else if (type == TYPE_BLOXX)
                {
                    if (--ticks <= 0)
                    {
                        // The Bloxx bridge replaces the special tile once the hold has run out.
                        room.swapSpecialTile(special.x/TILE_GRID, special.y/TILE_GRID);
                        state = STATE_SPECIAL_OUT;
                    }
                }

                break;
            }
            case STATE_SPECIAL_IN:
            {
                if (complete)
                {
                    // Before the roll the hero is put on a point a whole number of steps from the
                    // tile's centre. Rolling north with speed 12 from y=130 to a tile at 100, the
                    // search passes 112, 124 and 136, finds 136 behind the hero, and places it at
                    // 124.
                    if (type == TYPE_CANNONBOLT)
                    {
                        vx = 0;
                        vy = DIR_Y[dir]*CANNONBOLT_SPEED;
                        setAnimation(dir == DIR_NORTH ? 7 : 8);
                        int dy = DIR_Y[dir];
                        int sy = special.y;
                        while (true)
                        {
                            int oy = dy*(sy-this.y);
                            if (oy < 0)
                            {
                                this.y = sy+vy;
                                break;
                            }
                            
                            sy -= vy;
                        }
                    }
                    else if (type == TYPE_FEEDBACK)
                    {
                        special.parent.setAnimation(1);
                        setAnimation(4);
                        ticks = FEEDBACK_TICKS_SPECIAL;
                    }
                    else if (type == TYPE_BLOXX)
                    {
                        // With no free pool slot the bridge effect is skipped and ticks of 0 makes
                        // the tile swap on the next tick.
                        Actor bridge = addActor();
                        if (bridge != null)
                        {
                            bridge.initAsEffect(TYPE_BLOXX, 1, 3);
                            bridge.setLocation(special);
                            ticks = BLOXX_TICKS_SPECIAL;
                        }
                        else
                        {
                            ticks = 0;
                        }
                    }
                    state = STATE_SPECIAL;
                }

                break;
            }
            case STATE_SPECIAL_OUT:
            {
                // The finished special removes its marker, so the same spot cannot be used again
                // in this room.
                if (complete)
                {
                    slowdown = 0;
                    special.remove = true;
                    special = null;
                    heroSpecial = false;

                    idle();
                }
                break;
            }
            case STATE_ENTERING:
            {
                // Entering walks without wall tests until the scripted distance is covered; only
                // then does Engine learn the hero is in the room, which also lets monsters,
                // hazards and shots start.
                moveSteps();

                if (steps <= 0)
                {
                    idle();
                    heroEntered = true;
                    engine.enteredRoom();
                }

                break;
            }
            case STATE_EXITING:
            {
                moveSteps();

                if (steps <= 0)
                {
                    // Room handles the change once the hero has walked fully out.
                    room.exit(dir, this.x, this.y);
                }

                break;
            }
            case STATE_TRANSFORM:
            {
                // ticks counts down from GFX_TRANSFORM_TICKS: at GFX_TRANSFORM_FROM the Ben sheet
                // plays the current form's transform frames, at GFX_TRANSFORM_TO the target form's
                // frames, and at zero the actor is re-initialised as the new type.
                if (--ticks > 0)
                {
                    if (ticks == Main.midlet.res.GFX_TRANSFORM_FROM)
                    {
                        sprite = sprBen;
                        spriteIndex = 1;
                        reset(Main.midlet.res.FRAMES_TRANSFORM[type], 1,0);
                    }
                    else if (ticks == Main.midlet.res.GFX_TRANSFORM_TO)
                    {
                        reset(Main.midlet.res.FRAMES_TRANSFORM[heroTransformTo], 1,0);
                    }
                }
                else
                {
                    // init keeps x and y but resets state, size, speed and sprite to the new form,
                    // and the shadow returns with it.
                    init(heroTransformTo);
                    heroTransformed = false;
                }
                break;
            }
            case STATE_HIT:
            {
                doHit();
                break;
            }
            case STATE_DIEING:
            {
                if (--ticks <= 0)
                {
                    ticks = HERO_TICKS_DEAD;
                    state = STATE_DEAD;
                    engine.heroIsDieing();
                }
                break;
            }
            case STATE_DEAD:
            {
                if (--ticks <= 0)
                {
                    engine.heroIsDead();
                }
                break;
            }
        }

        // Stored for the two-axis rule next tick. The marker is cleared because updateMarker sets
        // it again after this update if the hero still faces one.
        heroPrevDir = ctrlsDir;
        level = room.getMapLevel(x, y);
        marker = null;
    }

    /**
     * Starts the swirl: the front effect sits 1 unit lower and the back effect 1 unit higher, so
     * depth sorting puts one in front of the hero and one behind it at default depth. Hides the
     * shadow and enters STATE_TRANSFORM.
     */
    private void transform(int from, int to)
    {
        heroTransformTo = to;
        shadow = -1;

        Actor front = addActor();
        if (front != null)
        {
            GameCanvas.main.playSoundSfx(3);
            front.initEffect(0);
            front.reset(Main.midlet.res.FRAMES_SWIRL_FRONT, 1, 1);
            front.setLocation(this.x, this.y+1);
            front.depth = DEPTH_DEFAULT;
        }

        Actor back = addActor();
        if (back != null)
        {
            back.initEffect(0);
            back.reset(Main.midlet.res.FRAMES_SWIRL_BACK, 1, 1);
            back.setLocation(this.x, this.y-1);
            back.depth = DEPTH_DEFAULT;
        }

        ticks = Main.midlet.res.GFX_TRANSFORM_TICKS;
        state = STATE_TRANSFORM;
    }

    /**
     * Plays the Ben death sheet once, hides the shadow and counts HERO_TICKS_DIEING ticks before
     * STATE_DEAD.
     */
    private void kill()
    {
        sprite = sprBen;
        spriteIndex = 0;
        reset(sprite[spriteIndex].getRawFrameCount());
        setLoops(1);

        shadow = -1;
        ticks = HERO_TICKS_DIEING;
        state = STATE_DIEING;
    }

    /**
     * Hits every live, visible actor of the masked supertypes whose box overlaps the given box,
     * with this actor as attacker; returns whether any was hit.
     */
    private boolean damageArea(int mask, int x, int y, int width, int height, int damage)
    {
        boolean hit = false;

        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if (!actor.remove  && !actor.hidden && (mask&(1<<actor.superType)) != 0)
            {
                if (actor.collides(x, y, width, height))
                {
                    actor.hit(this, damage, true);
                    hit = true;
                }
            }
        }

        return hit;
    }
    
    /**
     * Standing at a marker that matches the current form starts that form's special; otherwise
     * action is a normal attack with its own delay.
     */
    private void doAction()
    {
        if (marker != null && marker.id == type)
        {
            doSpecial();
        }
        else
        {
            setAnimation(2);
            state = STATE_ATTACK;
            ticks = type == TYPE_CANNONBOLT ? HERO_TICKS_SLAM : HERO_TICKS_FIRE;
        }
    }

    /**
     * Picks the start animation for the special and hands control to STATE_SPECIAL_IN, which waits
     * for it to complete.
     */
    private void doSpecial()
    {
        if (type == TYPE_CANNONBOLT)
        {
            setAnimation(dir == DIR_NORTH ? 5 : 6);
        }
        else if (type == TYPE_FEEDBACK)
        {
            setAnimation(3);
        }
        else
        {
            setAnimation(0);
        }

        heroSpecial = true;
        special = marker;
        state = STATE_SPECIAL_IN;
    }
    
    /**
     * Spawns this type's projectile at SIG_INDEX_FIRE_OFFSET units ahead, three quarters of that
     * on diagonals, with the shooter's level and parent link. SIG_INDEX_FIRE_HEIGHT sets how high
     * it flies; returns null when the pool is full.
     */
    private Actor doFire(int dir)
    {
        int type = script[SIG_INDEX_FIRE];
        int offset = script[SIG_INDEX_FIRE_OFFSET];

        Actor fire = addActor(type);
        if (fire != null)
        {
            if (dir >= DIR_NE)
            {
                offset = offset*3>>2;
            }
            
            fire.x = this.x+DIR_X[dir]*offset;
            fire.y = this.y+DIR_Y[dir]*offset;
            fire.updatePosition();
            fire.setVelocity(dir);
            fire.level = this.level;
            fire.parent = this;
            fire.jump = script[SIG_INDEX_FIRE_HEIGHT];
            GameCanvas.main.playSoundSfx(6);

            if (dir == DIR_EAST || dir == DIR_WEST)
            {
                fire.twist();
            }
            else if (dir >= DIR_NE)
            {
                fire.square();
            }
            
            // Turret shots borrow the turret's sheets, which paint draws turned to the shot's
            // direction.
            if (type == TYPE_FIRE_TURRET)
            {
                fire.sprite = this.sprite;
            }
        }

        return fire;
    }

    /**
     * Hurts the hero with this actor's damage and monsters with 2 when within an oval distance of
     * 50, spawns six flashes around it, then becomes effect 4 and is removed when that ends.
     */
    private void doExplode()
    {
        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if (actor.remove || actor.hidden)
            {
                continue;
            }

            if (actor == hero)
            {
                int dist = getOvalDistance(actor);
                if (dist <= EXPLODE_DISTANCE)
                {
                    actor.hit(this, damage, true);
                }
            }
            else if (actor.superType == SUPERTYPE_MONSTER)
            {
                int dist = getOvalDistance(actor);
                if (dist <= EXPLODE_DISTANCE)
                {
                    actor.hit(this, EXPLODE_DAMAGE_MONSTER, true);
                }
            }
        }

        for (int i = 0; i < NUM_EXPLOSIONS; i++)
        {
            int x = this.x+EXPLODE_OX[i];
            int y = this.y+EXPLODE_OY[i];

            Actor effect = addEffect(5);
            GameCanvas.main.playSoundSfx(2);
            if (effect != null)
            {
                effect.setLocation(x, y);
            }
        }

        initEffect(4);
        room.shake();
    }

    /**
     * Places the hero for a scripted walk into the room. DIR_NONE means a respawn at the
     * checkpoint with no walk. Heading east with half-width 10 from edge x, the hero starts at
     * x-12, walks 2*10+3+2 = 25 and ends with its trailing side 3 units inside.
     */
    public void enterRoom(int dir, int x, int y)
    {
        if (dir == DIR_NONE)
        {
            setLocation(x, y);
            steps = 0;

            // The checkpoint must already exist when respawning; it is shown active so it does not
            // trigger a save again.
            checkpoint.state = STATE_ACTIVE;
            checkpoint.setAnimation(2);
        }
        else
        {
            int dirX = DIR_X[dir];
            int dirY = DIR_Y[dir];

            int w = dirX*width;
            int h = dirY*height;
            int ox = dirX*STEPS_BACK[dir];
            int oy = dirY*STEPS_BACK[dir];

            setLocation(x-(w+ox), y-(h+oy));
            this.dir = dir;
            steps = (w<<1)*dirX+STEPS_IN+(h<<1)*dirY+STEPS_BACK[dir];
            // A walk southward gets an extra half tile.
            if (dir == DIR_SOUTH)
            {
                steps += TILE_GRID/2;
            }
            setAnimation(1);
        }

        state = STATE_ENTERING;
    }

    /**
     * Runs once after the hero has entered; when any side of the box is outside the room it starts
     * a scripted walk out that way, leaving the walk distance in steps.
     */
    private void checkForExit()
    {
        if (heroExited == false && heroEntered)
        {
            int exit = getExitDir(x, y);
            if (exit >= 0)
            {
                dir = exit;
                // Exiting east with half-width 10, STEPS_BACK[WEST] is 2, so steps is 22; exiting
                // north adds half a tile.
                int dx = DIR_X[dir]*((width<<1)+STEPS_BACK[DIR_OPP[dir]]);
                int dy = DIR_Y[dir]*((height<<1)+STEPS_BACK[DIR_OPP[dir]]);

                steps = DIR_X[dir]*dx+DIR_Y[dir]*dy;
                if (dir == DIR_NORTH)
                {
                    steps += TILE_GRID/2;
                }
                state = STATE_EXITING;
                setAnimation(1);
                heroExited = true;
            }
        }
    }

    /**
     * Tests west, east, south and north in that order and returns the first side whose edge lies
     * outside the room, or DIR_NONE.
     */
    public int getExitDir(int x, int y)
    {
        int outside = DIR_NONE;

        for (int i = NUM_DIRS; --i >= 0; )
        {
            int ox = DIR_X[i]*width;
            int oy = DIR_Y[i]*height;
            if (room.isOutsideBounds(x+ox, y+oy))
            {
                outside = i;
                break;
            }
        }

        return outside;
    }

    /**
     * Runs one monster tick: waiting for its flag, teleporting in, contact with the hero,
     * knockback, death, then the idle, walk and volley cycle or a walk in from a door.
     */
    private void updateMonster()
    {
        // Monsters freeze until the hero has entered and once it starts leaving.
        if (heroExited || !heroEntered)
        {
            return;
        }

        // A waiting monster appears with teleport effect 1, stays invisible for 4 ticks and then
        // waits out the rest of the effect's frames in STATE_SPAWNED. When the pool has no room
        // for the effect it keeps waiting.
        if (hidden)
        {
            if (room.checkFlag(flagWatch))
            {
                GameCanvas.main.playSoundSfx(5);
                Actor fx = addEffect(1);
                if (fx != null)
                {
                    fx.setLocation(this.x, this.y);
                    hidden = false;
                    delay = MONSTER_DELAY_TELEPORT;
                    state = STATE_SPAWNED;
                    ticks = sprEffects[fx.spriteIndex].getRawFrameCount()-MONSTER_DELAY_TELEPORT;
                }

                level = room.getMapLevel(x, y);
            }
            return;
        }

        if (delay > 0)
        {
            if (--delay > 0)
            {
                return;
            }
        }

        // Touching a harmable hero costs the monster itself: it raises its flag, hurts the hero
        // without knockback and turns into effect 4.
        if (heroCanBeHarmed)
        {
            if (this.collides(hero))
            {
                if (flagSet > 0)
                {
                    engine.setFlag(flagSet);
                }

                hero.hit(this, damage, false);
                GameCanvas.main.playSoundSfx(1);
                initEffect(4);
                return;
            }
        }

        if (state == STATE_SPAWNED)
        {
            if (--ticks <= 0)
            {
                level = room.getMapLevel(x, y);
                state = STATE_IDLE;
            }
            return;
        }
        else if (state == STATE_HIT)
        {
            doHit();
            return;
        }
        else if (hp <= 0)
        {
            // Death waits for ticks to run out, which after a hit is the 10-tick recovery set by
            // doHit. It then raises the flag, drops a small coin unless the map level is 3, and
            // becomes effect 4.
            if (--ticks <= 0)
            {
                if (flagSet > 0)
                {
                    engine.setFlag(flagSet);
                }

                level = room.getMapLevel(x, y);
                if (level != 3)
                {
                    Actor coin = addActor(TYPE_SMALL_COIN);
                    if (coin != null)
                    {
                        coin.setLocation(this);
                    }
                }

                initEffect(4);
            }
            return;
        }
        else if (state == STATE_RECOVER)
        {
            // After recovering the monster faces the hero before resuming.
            if (--ticks <= 0)
            {
                dir = getDirection(hero);
                state = STATE_IDLE;
            }
            return;
        }

        // The per-monster tables have four entries, one per type from TYPE_BUG to TYPE_BEHEMOTH.
        int monster = type-TYPE_BUG;

        boolean fire = false;
        int distToHero = hero.getDistance(this);
        // Sight is tested along the current facing; the walk branch also tests toward the hero
        // when it is near.
        boolean canSeeHero = monsterCanSeeHero(dir);

        switch (state)
        {
            case STATE_IDLE:
            {
                // A volley in cooldown blocks firing, but idle timing continues.
                if (fireRepeat > 0)
                {
                    fireRepeat--;
                }
                else if (canSeeHero)
                {
                    fire = true;
                }

                if (fire == false)
                {
                    if (--ticks <= 0)
                    {
                        // When the pause ends a new direction is picked at random, or toward the
                        // hero when closer than 96, and a walk of 10 plus getRandom(10) ticks
                        // starts.
                        int turn = getRandom(3);
                        dir = wrap(dir+turn, NUM_DIRS);
                        if (distToHero < MONSTER_IDLE_RANGE)
                        {
                            dir = getDirection(hero);
                        }

                        ticks = MONSTER_MOVE_TICKS+getRandom(MONSTER_MOVE_RAND);
                        state = STATE_WALKING;
                        setAnimation(2);
                    }
                }
                break;
            }
            case STATE_WALKING:
            {
                if (fireRepeat > 0)
                {
                    fireRepeat--;
                }
                else if (canSeeHero)
                {
                    fire = true;
                }
                else if (distToHero < MONSTER_MOVE_RANGE)
                {
                    int heroDir = getDirection(hero);
                    if (monsterCanSeeHero(heroDir))
                    {
                        fire = true;
                    }
                }

                if (fire)
                {
                    break;
                }

                // A blocked or out-of-bounds step reverses the monster and restarts a 10-tick
                // walk; a walk that runs out becomes a pause of MONSTER_STOP_TICKS plus random.
                boolean moved = moveMonster();
                if (--ticks <= 0)
                {
                    ticks = MONSTER_STOP_TICKS[monster]+getRandom(MONSTER_STOP_RAND);
                    idle();
                }
                else if (!moved)
                {
                    dir = DIR_OPP[dir];
                    ticks = MONSTER_MOVE_TICKS;
                }
                break;
            }
            case STATE_READY:
            {
                // Wind-up before each shot, with animation 3.
                if (--ticks <= 0)
                {
                    state = STATE_ATTACK;
                    setAnimation(4);
                    ticks = MONSTER_FIRE_TICKS;
                }

                break;
            }
            case STATE_ATTACK:
            {
                // The shot leaves MONSTER_FIRE_TICKS ticks into the attack animation; the next
                // shot or the cooldown starts when the animation completes.
                if (ticks > 0)
                {
                    if (--ticks <= 0)
                    {
                        doFire(dir);
                    }
                }
                
                if (complete)
                {
                    if (--fireCount <= 0)
                    {
                        state = STATE_IDLE;
                        fireRepeat = MONSTER_FIRE_AGAIN[monster];
                    }
                    else
                    {
                        state = STATE_READY;
                        ticks = MONSTER_FIRE_INTERVAL[monster];
                        setAnimation(3);
                    }
                }
                break;
            }
            case STATE_ENTERING:
            {
                // A door monster walks south to its target row, then east or west to its target
                // column, snapping to the exact spot before facing the hero.
                move(dir, speed);

                boolean entered = false;

                if (dir == DIR_SOUTH)
                {
                    if (y >= origY)
                    {
                        y = origY;

                        if (x != origX)
                        {
                            dir = x < origX ? DIR_EAST : DIR_WEST;
                        }
                        else
                        {
                            entered = true;
                        }
                    }
                }
                else
                {
                    // For east or west, the target is passed once the remaining offset points
                    // against the direction of travel.
                    int ox = (origX-x)*DIR_X[dir];
                    if (ox < 0)
                    {
                        x = origX;
                        entered = true;
                    }
                }

                if (entered)
                {
                    dir = getDirection(hero);
                    ticks = MONSTER_STOP_TICKS[monster];
                    idle();
                }

                break;
            }
        }

        // Starts a volley: the shot count for this monster and its first wait.
        if (fire)
        {
            fireCount = MONSTER_FIRE_COUNT[monster];
            state = STATE_READY;
            ticks = MONSTER_FIRE_WAIT[monster];
            setAnimation(3);
        }
    }

    /**
     * True when the hero is on the same level, harmable, and in the strip ahead. Facing north with
     * the hero 50 above and 10 to the right gives facing 50 and align -10, inside the 120 by 20
     * limits.
     */
    public boolean monsterCanSeeHero(int dir)
    {
        boolean result = false;

        if (this.level == hero.level && heroCanBeHarmed)
        {
            int heroDx = hero.x-this.x;
            int heroDy = hero.y-this.y;

            int facing = heroDx*DIR_X[dir]+heroDy*DIR_Y[dir];
            int align = heroDx*DIR_Y[dir]+heroDy*DIR_X[dir];
            if (facing > 0 && facing < MONSTER_SEE_RANGE && (align < 0 ? -align : align) < MONSTER_SEE_ALIGN)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * A step succeeds only if move allows it and the monster stays within 100 units of home along
     * the axis it is walking; an out-of-bounds step is undone.
     */
    private boolean moveMonster()
    {
        int prevX = x;
        int prevY = y;

        boolean moved = move(dir, speed, false, false);
        if (moved)
        {
            int dx = x-origX;
            int dy = y-origY;

            switch (dir)
            {
                case DIR_NORTH:
                {
                    moved = -dy < MONSTER_BOUNDS_V;
                    break;
                }
                case DIR_SOUTH:
                {
                    moved = dy < MONSTER_BOUNDS_V;
                    break;
                }
                case DIR_EAST:
                {
                    moved = dx < MONSTER_BOUNDS_H;
                    break;
                }
                case DIR_WEST:
                {
                    moved = -dx < MONSTER_BOUNDS_H;
                    break;
                }
            }

            if (moved == false)
            {
                this.x = prevX;
                this.y = prevY;
            }
        }

        return moved;
    }

    /**
     * Slides along the knockback each tick; when blocked or out of time a monster goes to
     * recovery, a dead hero to the death sequence, and anything else to idle.
     */
    private void doHit()
    {
        boolean slid = slide();
        if (!slid || --ticks <= 0)
        {
            if (superType == SUPERTYPE_MONSTER)
            {
                ticks = MONSTER_TICKS_RECOVER;
                state = STATE_RECOVER;
            }
            else if (heroDead)
            {
                kill();
            }
            else
            {
                ticks = 0;
                idle();
            }
        }
    }

    /**
     * Drives Psyphon once the fight has started: hovering, dodging hero shots, aimed volleys,
     * vanishing when the hero comes close, landing to cackle, and the death countdown.
     */
    private void updateBoss()
    {
        if (isBossFight)
        {  
            // After the boss dies the countdown runs out and Engine ends the fight.
            if (bossKilled > 0 && --bossKilled <= 0)
            {
                engine.bossOver();
            }
            
            int heroDy = hero.y-this.y;
            // A vanish is queued when the hero comes within 60 units vertically, unless the boss
            // is already vanishing or cackling; the states below may cancel or force it.
            boolean vanish = heroDy < PSYPHON_VANISH_DY && !bossVanish && !bossCackle;

            // Danger is zero when no hero shot is on course, and more negative the closer the
            // predicted passes; the boss compares shifts of one step left and right and moves to
            // the less dangerous side.
            int danger = getDangerDistance(0);

            switch (state)
            {
                case STATE_IDLE:
                {
                    bossHover();

                    if (fireRepeat > 0)
                    {
                        fireRepeat--;
                    }

                    if (danger < 0)
                    {
                        int move = DIR_NONE;
                        int dangerL = getDangerDistance(-speed);
                        if (dangerL > danger)
                        {
                            danger = dangerL;
                            move = DIR_WEST;
                        }
                        int dangerR = getDangerDistance(speed);
                        if (dangerR > danger)
                        {
                            move = DIR_EAST;
                        }

                        if (move >= 0)
                        {
                            dir = move;
                            // A dodge that hits a wall makes the boss vanish instead; after a
                            // dodge it waits PSYPHON_FIRE_COUNTER ticks before firing.
                            boolean moved = move(move, speed, false, false);
                            if (!moved)
                            {
                                vanish = true;
                            }
                            fireRepeat = PSYPHON_FIRE_COUNTER;
                            bossMoved = true;
                            break;
                        }
                    }
                    else if (bossMoved)
                    {
                        // One more step follows a dodge once the danger has passed, and this
                        // counts toward the moves before a landing.
                        move(dir, speed, false, false);
                        bossMoves++;
                        bossMoved = false;
                    }

                    if (fireRepeat == 0)
                    {
                        setAnimation(2);
                        fireCount = PSYPHON_FIRE_COUNT;
                        state = STATE_ATTACK;
                        ticks = PSYPHON_FIRE_WAIT;
                    }
                    else if (bossMoves >= PSYPHON_NUM_MOVES && bossHover == 0)
                    {
                        // After three moves, and only at the start of a hover cycle, the boss
                        // lands, stepping through PSYPHON_DROP backward.
                        ticks = PSYPHON_DROP.length;
                        setAnimation(6);
                        state = STATE_DROP;
                    }
                    break;
                }
                case STATE_ATTACK:
                {
                    bossHover();

                    // An incoming shot aborts the volley with a full cooldown.
                    if (danger < 0)
                    {
                        fireRepeat = PSYPHON_FIRE_AGAIN;
                        idle();
                        break;
                    }
                    
                    if (--ticks <= 0)
                    {
                        // Shots are spawned facing south and then re-aimed at the hero with its
                        // own speed.
                        Actor fire = doFire(DIR_SOUTH);
                        if (fire != null)
                        {
                            fire.setDirection(hero);
                        }
                        setAnimation(3);
                        if (--fireCount <= 0)
                        {
                            fireRepeat = PSYPHON_FIRE_AGAIN;
                            idle();
                        }
                        else
                        {
                            ticks = PSYPHON_FIRE_INTERVAL;
                        }
                    }
                    break;
                }
                case STATE_VANISH:
                {
                    // Once the vanish animation completes the boss stays hidden 30 ticks, then
                    // waits until the hero is at least 80 units below.
                    if (hidden == false)
                    {
                        if (complete)
                        {
                            hidden = true;
                            ticks = PSYPHON_VANISH_TICKS;
                        }
                    }
                    else
                    {
                        if (ticks > 0)
                        {
                            ticks--;
                            break;
                        }

                        if (heroDy >= PSYPHON_APPEAR_DY)
                        {
                            // Reappears 80 units from the hero on the side toward the boss's
                            // starting x: left of the hero when the hero is right of it.
                            int heroDx = hero.x-origX;

                            if (heroDx > 0)
                            {
                                x = hero.x-PSYPHON_APPEAR_OX;
                            }
                            else
                            {
                                x = hero.x+PSYPHON_APPEAR_OX;
                            }

                            hidden = false;
                            setAnimation(5);
                            state = STATE_APPEAR;
                        }
                    }
                    break;
                }
                case STATE_APPEAR:
                {
                    if (complete)
                    {
                        bossVanish = false;
                        fireRepeat = PSYPHON_FIRE_AGAIN;
                        idle();
                    }
                    break;
                }
                case STATE_DROP:
                {
                    // Counts 3, 2, 1, 0 through PSYPHON_DROP, landing at jump 0, then cackles.
                    if (--ticks < 0)
                    {
                        setAnimation(8);
                        bossMoves = 0;
                        bossCackle = true;
                        state = STATE_CACKLE;
                        ticks = PSYPHON_CACKLE_START;
                    }
                    else
                    {
                        jump = PSYPHON_DROP[ticks];
                    }
                    break;
                }
                case STATE_FLY:
                {
                    // Rises through PSYPHON_DROP from 1 up to 3, then resumes with a full fire
                    // cooldown.
                    if (++ticks >= PSYPHON_DROP.length)
                    {
                        fireRepeat = PSYPHON_FIRE_AGAIN;
                        idle();
                    }
                    else
                    {
                        jump = PSYPHON_DROP[ticks];
                    }
                    break;
                }
                case STATE_CACKLE:
                {
                    // An incoming shot cuts the cackle short and the boss returns to hovering.
                    if (danger < 0)
                    {
                        bossCackle = false;
                        fireRepeat = PSYPHON_FIRE_AGAIN;
                        idle();
                    }
                    else if (complete)
                    {
                        bossCackle = false;
                        ticks = 0;
                        state = STATE_FLY;
                        setAnimation(7);
                    }
                    break;
                }
                case STATE_HIT:
                {
                    // The hit animation runs out the stun first; then a dead boss plays its death
                    // animation and starts the countdown, and a surviving boss vanishes.
                    if (--ticks >= 0)
                    {
                        // keep hit animation playing
                        break;
                    }
                    else if (hp <= 0)
                    {
                        shadow = -1;
                        setAnimation(9);
                        state = STATE_DEAD;
                        
                        engine.bossKilled();
                        bossKilled = PSYPHON_TICKS_KILLED;
                    }
                    else
                    {
                        bossCackle = false;
                        vanish = true;
                    }
                    break;
                }
            }

            // A queued vanish overrides the state chosen above and resets the dodge count.
            if (vanish)
            {
                setAnimation(4);
                bossVanish = true;
                state = STATE_VANISH;
                bossMoves = 0;
                bossMoved = false;
            }
        }
    }

    /**
     * Sums, over the hero's live shots with vertical motion, how far each would pass inside the
     * boss's width plus DANGER_CLEAR, with the boss shifted by ox. A boss at x=100 with half-width
     * 20 and a shot of half-width 4 at x=90 flying straight up gives 10-40 = -30.
     */
    private int getDangerDistance(int ox)
    {
        int danger = 0;

        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if (!actor.remove && !actor.hidden && actor.superType == SUPERTYPE_PROJECTILE)
            {
                if (actor.parent == hero)
                {
                    int vx = actor.vx;
                    int vy = actor.vy;
                    if (vy != 0)
                    {
                        int dy = this.y-actor.y;
                        int dx = this.x+ox+dy/vy*vx-actor.x;
                        int clear = (dx < 0 ? -dx : dx) - (width+actor.width+DANGER_CLEAR);
                        if (clear < 0)
                        {
                            danger += clear;
                        }
                    }
                }
            }
        }

        return danger;
    }

    /**
     * Steps the hover phase once a tick and wraps it at the end of the table.
     */
    private void bossHover()
    {
        if (++bossHover >= PSYPHON_HOVER.length)
        {
            bossHover = 0;
        }

        this.jump = PSYPHON_HOVER[bossHover];
    }

    /**
     * Hazards wait for the hero to be inside, and a hidden hazard appears once its flag is set.
     */
    private void updateHazard()
    {
        if (heroExited || !heroEntered)
        {
            return;
        }

        if (hidden)
        {
            hidden = !room.checkFlag(flagWatch);
            return;
        }

        switch (type)
        {
            case TYPE_ORB:
                updateOrb();
                break;
            case TYPE_FENCE:
                updateFence();
                break;
        }
    }

    /**
     * An orb that touches a harmable hero pushes it out, hurts it and pauses. Otherwise it waits
     * out ticks, then floats along dir until blocked, reverses and pauses 4 ticks; an orb with
     * speed 0 never moves.
     */
    private void updateOrb()
    {
        if (heroCanBeHarmed && this.collides(hero))
        {
            hero.moveOut(this);
            hero.hit(this, damage, true);

            ticks = ORB_PAUSE_TICKS;
            state = STATE_IDLE;
        }
        else
        {
            switch (state)
            {
                case STATE_IDLE:
                {
                    // Testing ticks <= 0 first keeps an expired count from going further negative.
                    if (ticks <= 0 || --ticks <= 0)
                    {
                        if (speed > 0)
                        {
                            state = STATE_WALKING;
                        }
                    }
                    
                    break;
                }
                case STATE_WALKING:
                {
                    boolean moved = move(dir, speed, false, false);
                    if (!moved)
                    {
                        dir = DIR_OPP[dir];
                        ticks = ORB_STOP_TICKS;
                        state = STATE_IDLE;
                    }
                    
                    break;
                }
            }
        }
    }

    /**
     * Moves the flicker phase on by a random step, wrapped below GFX_FENCE_FRAMES; a set flagWatch
     * switches the fence off, and an active fence hurts the harmable hero it overlaps.
     */
    private void updateFence()
    {
        count += getRandom(Main.midlet.res.GFX_FENCE_FRAMES);
        if (count >= Main.midlet.res.GFX_FENCE_FRAMES)
        {
            count -= Main.midlet.res.GFX_FENCE_FRAMES;
        }

        if (flagWatch > 0 && engine.checkFlag(flagWatch))
        {
            active = false;
        }
        else
        {
            if (active == false)
            {
                // A fence that is off relights after its off period; only id 1 fences switch off
                // again after FENCE_TICKS_ON.
                if (--ticks <= 0)
                {
                    ticks = FENCE_TICKS_ON;
                    active = true;
                }
            }
            else if (id == 1)
            {
                if (--ticks <= 0)
                {
                    ticks = FENCE_TICKS_OFF;
                    active = false;
                }
            }  

            if (active)
            {
                if (heroCanBeHarmed && this.collides(hero))
                {
                    hero.hit(null, damage, true);
                }
            }
        }
    }

    /**
     * When a landmark's hit animation completes, no hit points left destroys it through Engine and
     * makes it explode; otherwise it returns to idle.
     */
    private void updateLandmark()
    {
        if (state == STATE_HIT && complete)
        {
            if (hp == 0)
            {
                engine.deviceDestroyed(id, flagSet);
                doExplode();
                return;
            }
            else
            {
                idle();
            }
        }

        switch (type)
        {
            case TYPE_CHECKPOINT:
                if (state == STATE_IDLE)
                {
                    // A checkpoint activates when the hero is within 64 units on the same level,
                    // and reports to Engine when its activation animation completes.
                    if (hero.getDistance(this) <= CHECKPOINT_DISTANCE && this.level == hero.level)
                    {
                        state = STATE_ACTIVE;
                        setAnimation(1);
                    }
                }
                else if (complete)
                {
                    engine.checkpoint();
                    setAnimation(2);
                }

                break;
            case TYPE_TURRET:
                updateTurret();
                break;
        }
    }

    /**
     * Does nothing until flagWatch is set, when one is given. Ids 0 and 1 fire every 30 ticks with
     * a fixed pattern; ids 2 and 3 fire every 45 ticks and switch between their two animations
     * before each volley. A volley needs the hero within a 160-unit square on the same level: four
     * pulses appear, and 8 ticks later four shots follow.
     */
    private void updateTurret()
    {
        if (flagWatch > 0)
        {
            if (room.checkFlag(flagWatch) == false)
            {
                return;
            }
        }

        switch (state)
        {
            case STATE_IDLE:
            {
                if (--ticks <= 0)
                {
                    if (id == 2 || id == 3)
                    {
                        if (dir == 0)
                        {
                            setAnimation(2);
                        }
                        else
                        {
                            setAnimation(3);
                        }
                        dir = 1-dir;
                    }

                    int interval = (id == 0 || id == 1) ? TURRET_INTERVAL_FIRE : TURRET_INTERVAL_SLOW;
                    ticks = interval-TURRET_PULSE;
                    state = STATE_READY;
                }

                break;
            }
            case STATE_READY:
            {
                if (--ticks <= 0)
                {
                    if (hero.getSquareDistance(this) <= TURRET_RANGE && level == hero.level)
                    {
                        // Animation frame 0 fires along the four cardinal directions, any other
                        // frame along the diagonals.
                        int[] dirs = frame == 0 ? DIRS : DIAGONALS;

                        for (int i = dirs.length; --i >= 0; )
                        {
                            int d = dirs[i];
                            Actor pulse = addActor();
                            if (pulse != null)
                            {
                                pulse.initAsEffect(type, d, 4);
                                pulse.setLocation(this);
                                pulse.setAtPixel(this, Main.midlet.res.GFX_TURRET_PULSE_OX[d], Main.midlet.res.GFX_TURRET_PULSE_OY[d]);
                            }
                        }
                        ticks = TURRET_PULSE;
                        state = STATE_ATTACK;
                    }
                    else
                    {
                        // With the hero out of range the turret goes back to idle; ids 2 and 3
                        // wait 8 extra ticks.
                        int extra = (id == 0 || id == 1) ? 0 : TURRET_WAIT_TURN;
                        ticks = extra+TURRET_PULSE;
                        state = STATE_IDLE;
                    }
                }

                break;
            }
            case STATE_ATTACK:
            {
                if (--ticks <= 0)
                {
                    int[] dirs = frame == 0 ? DIRS : DIAGONALS;
                    for (int i = dirs.length; --i >= 0; )
                    {
                        doFire(dirs[i]);
                    }

                    ticks = (id == 0 || id == 1) ? 0 : TURRET_WAIT_TURN;
                    state = STATE_IDLE;
                }

                break;
            }
        }
    }

    /**
     * Objects wait hidden until their flag is set; only mines have further behaviour.
     */
    private void updateObject()
    {
        if (hidden)
        {
            hidden = !room.checkFlag(flagWatch);
            return;
        }

        switch (type)
        {
            case TYPE_MINE:
                updateMine();
                break;
        }
    }

    /**
     * A mine arms within oval distance 40 of the hero, whatever its level, and explodes 20 ticks
     * later through doExplode, hurting the hero and monsters nearby.
     */
    private void updateMine()
    {
        switch (state)
        {
            case STATE_IDLE:
            {
                if (hero.getOvalDistance(this) <= MINE_DISTANCE)
                {
                    setAnimation(1);
                    state = STATE_ACTIVE;
                    ticks = MINE_DELAY;
                }

                break;
            }
            case STATE_ACTIVE:
            {
                if (--ticks <= 0)
                {
                    doExplode();
                }

                break;
            }
        }
    }

    /**
     * Touching the hero collects the pickup through Engine with its type, id and the hero's form,
     * raises its flag and turns it into effect 6. Untouched, it alternates a pause of 20 plus
     * getRandom(20) ticks with one shimmer animation.
     */
    private void updatePickup()
    {
        if (heroExited)
        {
            return;
        }

        if (hidden)
        {
            hidden = !room.checkFlag(flagWatch);
        }
        else if (state == STATE_IDLE)
        {
            if (this.collides(hero))
            {
                engine.pickup(type, id, hero.type);
                if (flagSet > 0)
                {
                    engine.setFlag(flagSet);
                }
                GameCanvas.main.playSoundSfx(0);
                initEffect(6);
            }
            else
            {
                if (this.anim == 0)
                {
                    if (--ticks <= 0)
                    {
                        setAnimation(1);
                    }
                }
                else if (complete)
                {
                    setAnimation(0);
                    ticks = PICKUP_SHIMMER+getRandom(PICKUP_SHIMMER);
                }
            }
        }
    }

    /**
     * Fires once when the hero meets the switch on the same level, then removes it: a talk starts
     * dialogue, a boss trigger frames the camera and starts the fight next tick, others raise
     * flagSet.
     */
    private void updateSwitch()
    {
        if (this.level != hero.level || (flagWatch > 0 && room.checkFlag(flagWatch) == false))
        {
            return;
        }

        boolean activated = false;

        int dx = hero.x-this.x;
        int dy = hero.y-this.y;
        switch (type)
        {
            case TYPE_PROXIMITY:
            {
                // A proximity switch uses id as its radius in world units.
                activated = hero.getDistance(this) <= id;
                break;
            }
            case TYPE_TRIGGER_H:
            case TYPE_TALK_H:
            case TYPE_TRIGGER_BOSS:
            {
                // A horizontal line switch fires when the hero crosses the switch's y while within
                // range in x, which is 2 tiles for talk and boss triggers and id tiles otherwise.
                // With the switch at y=100 and the hero moving from 96 to 104, dy is 4 and
                // dy-heroDy is -4, so it fires.
                int adx = dx < 0 ?-dx : dx;
                int heroDy = hero.y-heroPrevY;
                int range = (type == TYPE_TALK_H || type == TYPE_TRIGGER_BOSS) ? 2*TILE_GRID : id*TILE_GRID;
                if (adx <= range && heroDy != 0)
                {
                    activated = (dy >= 0 && dy-heroDy < 0) || (dy <= 0 && dy-heroDy > 0);
                }

                break;
            }
            case TYPE_TRIGGER_V:
            case TYPE_TALK_V:
            {
                int ady = dy < 0 ?-dy : dy;
                int heroDx = hero.x-heroPrevX;
                int range = (type == TYPE_TALK_V) ? 2*TILE_GRID : id*TILE_GRID;
                if (ady <= range && heroDx != 0)
                {
                    activated = (dx >= 0 && dx-heroDx < 0) || (dx <= 0 && dx-heroDx > 0);
                }
                break;
            }
        }

        if (activated)
        {
            if (type == TYPE_TALK_H || type == TYPE_TALK_V)
            {
                // The hero stops walking only when Engine starts the talk and the hero has
                // finished entering.
                if (engine.talk(id) && heroEntered)
                {
                    hero.idle();
                }
            }
            else if (type == TYPE_TRIGGER_BOSS)
            {
                hero.idle();
                room.setCameraOffset(Main.midlet.res.GFX_CAMERA_BOSS_OY);
                bossTalk = true;
            }
            else
            {
                room.setFlag(flagSet);
            }
            remove = true;
        }
    }

    /**
     * Offers this marker to the hero when their boxes overlap and the hero faces it, along x for a
     * Bloxx marker and along y for the others; a non-console marker only works from map level 0.
     */
    private void updateMarker()
    {
        if (special == this)
        {
            return;
        }

        int facing = id == TYPE_BLOXX ? (this.x-hero.x)*DIR_X[hero.dir] : (this.y-hero.y)*DIR_Y[hero.dir];
        if (facing > 0 && hero.collides(this))
        {
            if (hero.level == 0 || id == 2)
            {
                marker = this;
            }
        }
    }

    /**
     * Moves a shot and resolves hits: enemy shots burst on a live hero, dealing damage only when
     * it is harmable, and stop at landmarks; hero shots damage monsters, the boss and landmarks
     * but only stop at checkpoints and consoles.
     */
    private void updateProjectile()
    {
        if (heroExited || !heroEntered || (delay > 0 && --delay > 0))
        {
            return;
        }

        // A shot that was not painted and has the hero behind it along its dir is removed, so
        // stray shots do not travel on forever.
        if (!visible)
        {
            int heroDx = hero.x-this.x;
            int heroDy = hero.y-this.y;
            remove = DIR_X[dir]*heroDx+DIR_Y[dir]*heroDy <= 0;
            if (remove)
            {
                return;
            }
        }

        boolean hit = !moveProjectile();
        boolean isEnemy = parent != hero;
        
        if (isEnemy)
        {
            if (heroDead == false && testCollision(hero))
            {
                if (heroCanBeHarmed)
                {
                    hero.hit(this, damage, true);
                }
                GameCanvas.main.playSoundSfx(4);
                initEffect(3);
                return;
            }
            else
            {
                Actor hitLandmark = getCollision(MASK_LANDMARK);
                if (hitLandmark != null)
                {
                    pushBack(hitLandmark);
                    hit = true;
                }
            }
        }
        else
        {
            Actor hitEnemy = getCollision(MASK_HIT);
            if (hitEnemy != null)
            {
                if (hitEnemy.type == TYPE_CHECKPOINT || hitEnemy.type == TYPE_CONSOLE)
                {
                    pushBack(hitEnemy);
                    hit = true;
                }
                else
                {
                    hitEnemy.hit(this, damage, true);
                    GameCanvas.main.playSoundSfx(4);
                    initEffect(2);
                    return;
                }
            }
        }

        if (hit)
        {
            // A wall hit removes turret and boss shots at once; other shots play burst animation 1
            // in place.
            if (type == TYPE_FIRE_TURRET || type == TYPE_FIRE_PSYPHON)
            {
                remove = true;
            }
            else
            {
                setFx(1);
            }
        }
        else if (room.isOutsideRoom(x, y))
        {
            remove = true;
        }
        else if (level > 0)
        {
            int mapLevel = room.getMapLevel(x, y);
            if (mapLevel > level)
            {
                level = mapLevel;
            }
        }
    }

    /**
     * Once flagWatch is set, spawns the door's monsters in script order: each starts 10 units
     * above the door, walking south, on level 0 and carrying the door's flag, with its target spot
     * as home. The door is removed after the last monster; a full pool retries next tick.
     */
    private void updateDoor()
    {
        if (room.checkFlag(flagWatch) == false)
        {
            return;
        }
        
        if (ticks > 0)
        {
            ticks--;
        }
        else
        {
            Actor monster = addActor();
            if (monster != null)
            {
                int[] scripts = DOOR_SCRIPTS[id];
                int type = scripts[doorIndex++];
                int toX = scripts[doorIndex++];
                int toY = scripts[doorIndex++];

                monster.init(type);
                monster.setLocation(x, y+DOOR_ENTER_OY);
                monster.setAnimation(2);

                monster.level = 0;
                monster.flagSet = flagSet;
                monster.origX = x+toX;
                monster.origY = y+toY;
                monster.state = STATE_ENTERING;

                if (doorIndex >= scripts.length)
                {
                    remove = true;
                }
                else
                {
                    ticks = scripts[doorIndex++];
                }
            }
        }
    }

    /**
     * Effects exist only to play; each is removed when its animation completes.
     */
    private void updateFx()
    {
        if (complete)
        {
            remove = true;
        }
    }

    /**
     * Resets the statics for a new room and the hero's award count; actors from the previous room
     * are dropped by setting numActors to 0.
     */
    public static void start(Room room, int numAwards)
    {
        Actor.room = room;

        hero = null;
        checkpoint = null;
        marker = null;

        numActors = 0;

        heroInvulnerable = 0;
        heroPrevDir = DIR_NONE;
        paused = 0;
        wait = 0;

        heroEntered = false;
        heroExited = false;
        heroDead = false;
        heroCanBeHarmed = true;

        heroTransforming = false;
        heroTransformed = false;
        heroSpecial = false;

        heroAwards = numAwards;

        isBossFight = false;
        bossTalk = false;
        bossVanish = false;
        bossCackle = false;
        bossMoved = false;

        bossHover = 0;
        bossMoves = 0;
        bossKilled = 0;

        for (int i = NUM_CONTROLS; --i >= 0; )
        {
            controls[i] = DIR_NONE;
        }
    }

    /**
     * Creates the pool once and stores the Engine; actors are reused from then on.
     */
    public static void initActors(Engine engine)
    {
        Actor.engine = engine;

        for (int i = MAX_ACTORS; --i >= 0; )
        {
            actors[i] = new Actor();
        }
    }

    /**
     * Hands out the next pooled actor without initialising it, so the caller must call one of the
     * init methods; null when the pool is full.
     */
    public static Actor addActor()
    {
        Actor added = null;
        if (numActors < MAX_ACTORS)
        {
            added = actors[numActors++];
        }

        return added;
    }

    public static Actor addActor(int type)
    {
        Actor added = null;
        if (numActors < MAX_ACTORS)
        {
            added = actors[numActors++];
            added.init(type);
        }

        return added;
    }

    public static Actor addEffect(int type)
    {
        Actor added = null;
        if (numActors < MAX_ACTORS)
        {
            added = actors[numActors++];
            added.initEffect(type);
        }

        return added;
    }

    /**
     * Sorts the actors into the paint list, then runs add on each in that order while unlinking
     * the list. Actors appended during this pass, such as console markers, are not in the list and
     * their add is not run.
     */
    public static void addAll()
    {
        stack = null;

        for (int i = numActors; --i >= 0; )
        {
            actors[i].addToStack();
        }

        while (stack != null)
        {
            stack.add();
            stack = stack.next;
        }
    }

    /**
     * Runs one game tick. A pause or a moving camera uses the whole tick, a pending boss trigger
     * starts the fight instead, and otherwise the hero updates, then every other actor unless a
     * transform pause is on, then the exit check.
     */
    public static void updateActors()
    {
        if (stop)
        {
            return;
        }

        if (paused > 0)
        {
            paused--;
            return;
        }

        if (wait > 0)
        {
            wait--;
        }

        int i;
        if (room.isCameraMoving())
        {
            room.moveCamera();
        }
        else if (bossTalk)
        {
            engine.bossFight();
            bossTalk = false;
            isBossFight = true;
        }
        else
        {
            // The hero always updates before every other actor. Monsters, shots and switches
            // therefore see its new position and heroCanBeHarmed for this tick.
            hero.update();

            // The loop starts from the count after the hero's update, so the hero's new shots move
            // this tick; actors spawned inside the loop first update next tick.
            if (!heroTransforming)
            {
                for (i = numActors; --i >= 0; )
                {
                    Actor actor = actors[i];
                    if (actor != hero)
                    {
                        actor.update();
                        if (actor.remove)
                        {
                            // A removed actor swaps with the last live one, which the downward
                            // loop has already updated, and its object stays past numActors for
                            // reuse.
                            actors[i] = actors[--numActors];
                            actors[numActors] = actor;
                        }
                    }
                }
            }

            hero.checkForExit();
        }

        room.focus(hero.px, hero.py, hero.dir, false);

        // Inputs last one tick, so setControls must be called each tick while a key is held.
        for (i = NUM_CONTROLS; --i >= 0;)
        {
            controls[i] = DIR_NONE;
        }

        if (slowdown > 0)
        {
            paused = slowdown;
        }
    }

    /**
     * Rebuilds the depth-sorted paint list from the live actors; call it after updating and before
     * painting.
     */
    public static void paintReady()
    {
        stack = null;

        for (int i = numActors; --i >= 0; )
        {
            Actor actor = actors[i];
            if (!actor.remove)
            {
                actor.addToStack();
            }
        }
    }

    public static void paintActors(Graphics g)
    { 
        for (Actor actor = stack; actor != null; actor = actor.next)
        {
            actor.paint(g);
        }
    }

    /**
     * Walks the same list as paintActors, so shadows use the same order.
     */
    public static void paintShadows(Graphics g)
    {
        for (Actor actor = stack; actor != null; actor = actor.next)
        {
            actor.paintShadow(g);
        }
    }

    public static void setControls(int id, int dir)
    {
        controls[id] = dir;
    }

    public static void backToGame()
    {
        pause(PAUSE_RETURN);
    }

    /**
     * Only ever lengthens the current pause, never shortens it.
     */
    public static void pause(int ticks)
    {
        if (ticks > paused)
        {
            paused = ticks;
        }
    }

    /**
     * True only while the hero is inside the room, alive and not already changing form.
     */
    public static boolean canTransform()
    {
        return heroDead == false && heroEntered && !heroExited && heroTransformed == false;
    }
    
    /**
     * Faces the hero south and idles it, and stops every other actor from updating until transform
     * is called.
     */
    public static void setTransforming()
    {
        hero.dir = DIR_SOUTH;
        hero.idle();

        heroTransforming = true;
    }

    /**
     * Starts the change when the requested form differs from the current one; either way the other
     * actors resume updating.
     */
    public static boolean transform(int type)
    {
        int prev = hero.type;
        boolean changed = type != prev;

        if (changed)
        {
            hero.transform(prev, type);
            heroTransformed = true;
        }

        heroTransforming = false;

        return changed;
    }

    /**
     * Lets forms up to type award use their upgraded attacks.
     */
    public static void awardGiven(int award)
    {
        heroAwards = award+1;
    }
    
    /**
     * Builds one Sprite per sheet of a type from Engine, setting each reference pixel from the
     * resource tables; returns null for a type with no sheets.
     */
    public static Sprite[] loadSprite(int type) throws IOException
    {
        int num = Main.midlet.res.GFX_NUM_SPRITES[type];
        Sprite[] sprites = null;
        if (num == 0)
        {
            sprites = null;
        }
        else
        {
            sprites = new Sprite[num];

            for (int i = 0; i < num; i++)
            {
                Sprite frameSprite = engine.pullSprite(Main.midlet.res.GFX_SPRITE_WIDTH[type][i], Main.midlet.res.GFX_SPRITE_HEIGHT[type][i]);
                frameSprite.setRefPixelPosition(Main.midlet.res.GFX_SPRITE_OX[type][i], Main.midlet.res.GFX_SPRITE_OY[type][i]);
                sprites[i] = frameSprite;
            }
        }
        return sprites;
    }

    /**
     * Loads part of the graphics for each loading step, 5 to 7; step 7 also loads the shared Ben,
     * projectile, coin, effect and shadow images and the type scripts. Other steps do nothing.
     */
    public static void loadGfx(int loadState) throws IOException
    {
        switch (loadState)
        {
            case 5:
            {
                for (int type = 0; type < OFFSET_MONSTER; type++)
                {
                    sprites[type] = loadSprite(type);
                }
                break;
            }
            case 6:
            {
                for (int type = OFFSET_MONSTER; type < OFFSET_OBJECT; type++)
                {
                    sprites[type] = loadSprite(type);
                }
                break;
            }
            case 7:
            {
                for (int type = OFFSET_OBJECT; type < Main.midlet.res.GFX_NUM_TYPES; type++)
                {
                    sprites[type] = loadSprite(type);
                }

                int i;
                for (i = 0; i < Main.midlet.res.NUM_BEN_SPRITES; i++)
                {
                    sprBen[i] = engine.pullSprite(Main.midlet.res.GFX_BEN_WIDTH[i], Main.midlet.res.GFX_BEN_HEIGHT[i]);
                    sprBen[i].setRefPixelPosition(Main.midlet.res.GFX_BEN_OX[i], Main.midlet.res.GFX_BEN_OY[i]);
                }

                sprProjectiles = engine.pullSprite(Main.midlet.res.GFX_PROJECTILE_WIDTH, Main.midlet.res.GFX_PROJECTILE_HEIGHT);
                sprProjectiles.setRefPixelPosition(Main.midlet.res.GFX_PROJECTILE_WIDTH>>1, Main.midlet.res.GFX_PROJECTILE_HEIGHT>>1);

                sprAlienCoins = engine.pullSprite(Main.midlet.res.GFX_ALIEN_COIN_WIDTH, Main.midlet.res.GFX_ALIEN_COIN_HEIGHT);
                sprAlienCoins.setRefPixelPosition(Main.midlet.res.GFX_ALIEN_COIN_OX, Main.midlet.res.GFX_ALIEN_COIN_OY);

                for (i = 0; i < NUM_EFFECTS; i++)
                {
                    sprEffects[i] = engine.pullSprite(Main.midlet.res.GFX_FX_WIDTH[i], Main.midlet.res.GFX_FX_HEIGHT[i]);
                    sprEffects[i].setRefPixelPosition(Main.midlet.res.GFX_FX_OX[i], Main.midlet.res.GFX_FX_OY[i]);
                }

                imgsShadow = new Image[NUM_SHADOWS];
                for (i = 0; i < NUM_SHADOWS; i++)
                {
                    imgsShadow[i] = engine.pullImage();
                }

                scripts = engine.pullByteArrays(NUM_TYPES);

                break;
            }
        }
    }

    /**
     * Wraps a value into 0..max-1, so wrap(5, 4) is 1 and wrap(-1, 4) is 3. max must be
     * positive.
     */
    public static int wrap(int value, int max)
    {
        while (value < 0)
        {
            value += max;
        }
        while (value >= max)
        {
            value -= max;
        }

        return value;
    }

    /**
     * Approximates the length of (dx,dy) as the larger part plus 5/16 of the smaller, so (30,40)
     * gives 40+9 = 49 against the exact 50.
     */
    private static int getMagnitude(int dx, int dy)
    {
        if (dx < 0)
        {
            dx = -dx;
        }
        if (dy < 0)
        {
            dy = -dy;
        }

        if (dy < dx)
        {
            int t = dx;
            dx = dy;
            dy = t;
        }

        return (dx*5>>4)+dy;
    }

    private static int getSquareDistance(int dx, int dy)
    {
        int adx = dx < 0 ? -dx : dx;
        int ady = dy < 0 ? -dy : dy;

        return adx > ady ? adx : ady;
    }

    /**
     * Returns one of 16 sectors clockwise from north, 0 north, 4 east, 8 south and 12 west. ratio
     * is the smaller part over the larger, times 256, compared with 51 and 171; (10,-40) gives 64,
     * so the result is 1.
     */
    private static int getAngle(int dx, int dy)
    {
        int angle = 0;

        int adx = dx > 0 ? dx : -dx;
        int ady = dy > 0 ? dy : -dy;

        int ratio = adx < ady ? (adx<<8)/ady : (ady<<8)/adx;

        if (dx > 0)
        {
            if (dy < 0)
            {
                if (adx < ady)
                {
                    if (ratio <= 51)
                    {
                        angle = 0;
                    }
                    else if (ratio <= 171)
                    {
                        angle = 1;
                    }
                    else
                    {
                        angle = 2;
                    }
                }
                else
                {
                    if (ratio <= 51)
                    {
                        angle = 4;
                    }
                    else if (ratio <= 171)
                    {
                        angle = 3;
                    }
                    else
                    {
                        angle = 2;
                    }
                }
            }
            else
            {
                if (adx < ady)
                {
                    if (ratio <= 51)
                    {
                        angle = 8;
                    }
                    else if (ratio <= 171)
                    {
                        angle = 7;
                    }
                    else
                    {
                        angle = 6;
                    }
                }
                else
                {
                    if (ratio <= 51)
                    {
                        angle = 4;
                    }
                    else if (ratio <= 171)
                    {
                        angle = 5;
                    }
                    else
                    {
                        angle = 6;
                    }
                }
            }
        }
        else if (dy > 0)
        {
            if (adx < ady)
            {
                if (ratio <= 51)
                {
                    angle = 8;
                }
                else if (ratio <= 171)
                {
                    angle = 9;
                }
                else
                {
                    angle = 10;
                }
            }
            else
            {
                if (ratio <= 51)
                {
                    angle = 12;
                }
                else if (ratio <= 171)
                {
                    angle = 11;
                }
                else
                {
                    angle = 10;
                }
            }
        }
        else
        {
            if (adx < ady)
            {
                if (ratio <= 51)
                {
                    angle = 0;
                }
                else if (ratio <= 171)
                {
                    angle = 15;
                }
                else
                {
                    angle = 14;
                }
            }
            else
            {
                if (ratio <= 51)
                {
                    angle = 12;
                }
                else if (ratio <= 171)
                {
                    angle = 13;
                }
                else
                {
                    angle = 14;
                }
            }
        }

        return angle;
    }

    /**
     * Picks the cardinal direction of the larger axis, vertical on a tie, so (10,-10) is NORTH.
     */
    private static int getDirection(int dx, int dy)
    {
        int adx = dx > 0 ? dx : -dx;
        int ady = dy > 0 ? dy : -dy;
        int dir;

        if (adx > ady)
        {
            dir = dx < 0 ? DIR_WEST : DIR_EAST;
        }
        else
        {
            dir = dy < 0 ? DIR_NORTH : DIR_SOUTH;
        }

        return dir;
    }

    /**
     * All randomness in actors comes from GameCanvas.getRandom with the same range.
     */
    private static int getRandom(int range)
    {
        return GameCanvas.getRandom(range);
    }
}
