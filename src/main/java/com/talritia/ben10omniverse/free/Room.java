/*
 * Loads a room's tile map and its monsters and objects from the parent's stream. It builds a
 * collision grid at half-tile resolution and answers bounds, movement and level queries for
 * actors. Call setViewport before load, because load derives the scroll limits from the view size;
 * call load before process, which builds the collision cells, adds tile markers and applies swaps.
 * After that, enter places the hero and focuses the camera. Each frame, update advances the shake,
 * applies swaps and updates actors, and paint draws the tiles under the view and then the actors,
 * culled through Sprite.checkVisible. Flags up to 31 go to the engine; higher flags live in a
 * per-room bitmask that load clears.
 */
package com.talritia.ben10omniverse.free;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;

public final class Room {

    public static final int COLOR_BLANK = 0xFF000000;

    public static final int ROOM_HBORDER = 6;
    public static final int ROOM_VBORDER = 12;

    private static final int[] DIR_X = Actor.DIR_X;
    private static final int[] DIR_Y = Actor.DIR_Y;
    private static final int[] ADIR_X = Actor.ADIR_X;
    private static final int[] ADIR_Y = Actor.ADIR_Y;
    private static final int[] DIR_OPP = Actor.DIR_OPP;

    /**
     * Read from the end backwards as viewShakes counts down, so the offsets run 4, -4, 3, -3, 2,
     * -1, 1, -1, 1 and the shake dies away.
     */
    private static final int[] SHAKES = { 1, -1, 1, -1, 2, -3, 3, -4, 4 };
    private static final int NUM_SHAKES = 9;

    private static final int DIR_NORTH = 0;
    private static final int DIR_SOUTH = 1;
    private static final int DIR_EAST = 2;
    private static final int DIR_WEST = 3;

    private static final int DIR_NONE = -1;
    private static final int NUM_DIRS = 4;

    /**
     * Bits of load's border argument, one per map edge that carries a border row or column of
     * tiles; only west and north shift tile coordinates, by one tile each.
     */
    private static final int BORDER_NORTH = 1;
    private static final int BORDER_SOUTH = 2;
    private static final int BORDER_EAST = 4;
    private static final int BORDER_WEST = 8;
    
    public static final int ZONE_MARKET = 0;
    public static final int ZONE_CONSTRUCTION = 1;
    public static final int ZONE_TUNNELS = 2;

    public static final int TILE_BLANK = 0;
    public static final int TILE_Z1_BREAK = 35;
    public static final int TILE_Z2_HOLE = 49;
    public static final int TILE_Z2_FILLED = 58;

    public static final int TILE_GRID = 48;
    /**
     * Collision cells are half a tile, 24 units, so the collision grid is 2*cols wide and 2*rows
     * tall.
     */
    public static final int COLLISION_GRID = TILE_GRID / 2;

    public static final int MONSTER_GRID = 6;

    /**
     * Spawn positions lie on a 6-unit grid offset by (16, 40); for example tx=2, ty=3 with no
     * border gives (28, 58).
     */
    private static final int MONSTER_OX = 16;
    private static final int MONSTER_OY = 40;
    private static final int CHECKPOINT_START_OY = COLLISION_GRID;

    public static final int COLS = 12;
    public static final int ROWS = 18;

    /**
     * Each swap record is four bytes: replacement tile, tile x, tile y and the flag that triggers
     * it.
     */
    public static final int MAX_SWAP_TILES = 36;
    public static final int SWAP_DATA_LENGTH = 4;

    public static final int SWAP_DATA_TILE = 0;
    public static final int SWAP_DATA_TX = 1;
    public static final int SWAP_DATA_TY = 2;
    public static final int SWAP_DATA_FLAG = 3;

    /**
     * Units the camera offset moves per tick; setCameraOffset turns a distance into a tick count
     * with it.
     */
    private static final int SPEED_CAMERA = 6;

    private int zone;

    private Engine engine;

    private int size;
    private int width;
    private int height;
    private int cols;
    private int rows;

    private int borderOx;
    private int borderOy;

    private int boundsX0;
    private int boundsX1;
    private int boundsY0;
    private int boundsY1;

    private byte[] map;
    private byte[] mapCollide;
    private byte[][] mapSwap = new byte[MAX_SWAP_TILES][SWAP_DATA_LENGTH];
    private int numSwapTiles;

    /**
     * Target room id per direction; -1 means no exit, and canMoveTo lets an actor leave the bounds
     * only toward a direction whose id is 0 or more.
     */
    private int[] exits = new int[NUM_DIRS];

    /**
     * Holds flags 32 and up as bits, flag 32 in bit 0; load resets it, so these flags last only
     * while the room is loaded.
     */
    private int tempFlags;

    private int checkpointX;
    private int checkpointY;

    private int viewMinX;
    private int viewMinY;
    private int viewMaxX;
    private int viewMaxY;
    private int viewX;
    private int viewY;

    /**
     * Vertical shake offset for the current frame; paint and projectY add it to everything drawn.
     */
    public int viewOy;
    public int viewShakes;

    private int viewWidth;
    private int viewHeight;

    private int camTicks;
    private int camDuration;
    private int camFocusOy;
    /**
     * Current vertical camera offset, moved toward camFocusOy by moveCamera.
     */
    private int viewFocusOy;
    private int camFocusPrev;

    public int paintedTiles;
    public int paintedChunks;

    public Room(Engine engine) {
        this.engine = engine;
    }

    /**
     * Reads, in order: cols*rows map bytes, then the swap, monster and object sections, each led
     * by a byte count. Monster records are 5 bytes and object records 7, so each loop steps by the
     * record size. The stream is closed at the end.
     */
    public void load(GameCanvas parent, int zone, int cols, int rows, int border) throws IOException {
        this.zone = zone;

        numSwapTiles = 0;

        tempFlags = 0;

        for (int dir = NUM_DIRS; --dir >= 0;) {
            exits[dir] = DIR_NONE;
        }

        this.cols = cols;
        this.rows = rows;
        // These start as tile counts (0 or 1) so the swap coordinates below can be shifted, and
        // are only later scaled to world units.
        borderOx = 0;
        borderOy = 0;
        if ((border & BORDER_WEST) > 0) {
            borderOx++;
        }
        if ((border & BORDER_NORTH) > 0) {
            borderOy++;
        }

        size = cols * rows;
        map = new byte[size];
        // Four collision cells per tile, in a grid twice as wide and twice as tall as the map.
        mapCollide = new byte[size << 2];

        parent.readFully(map);

        int dir;
        int flagWatch;
        int flagSet;

        // end counts bytes, so this reads end/4 swap records.
        for (int i = 0, end = parent.pullInt(); i < end; i += SWAP_DATA_LENGTH) {
            parent.readFully(mapSwap[numSwapTiles]);
            mapSwap[numSwapTiles][SWAP_DATA_TX] += borderOx;
            mapSwap[numSwapTiles][SWAP_DATA_TY] += borderOy;
            numSwapTiles++;
        }

        borderOx *= TILE_GRID;
        borderOy *= TILE_GRID;

        int type, x, y, tx, ty, id, duration;
        Actor monster;
        Actor object;

        for (int i = 0, end = parent.pullInt(); i < end; i += 0x05) {
            type = parent.pull();
            // Masked to the low 8 bits, so tile coordinates range from 0 to 255.
            tx = parent.pull() & 0xFF;
            ty = parent.pull() & 0xFF;
            x = tx * MONSTER_GRID + MONSTER_OX + borderOx;
            y = ty * MONSTER_GRID + MONSTER_OY + borderOy;
            // The type byte packs the facing direction into its low two bits and the monster kind
            // above them; for example 9 gives dir 1 and kind 2 past OFFSET_MONSTER.
            dir = type % 4;
            type = type / 4 + Actor.OFFSET_MONSTER;
            flagWatch = parent.pull();
            flagSet = parent.pull();
            // A monster is skipped if its set flag is already set; when it has no set flag, it is
            // skipped if its watch flag is set. For example, flagSet=0 and flagWatch=5 with flag 5
            // set skips it.
            if (flagSet > 0 ? checkFlag(flagSet) : flagWatch > 0 && checkFlag(flagWatch)) {
                continue;
            }

            monster = Actor.addActor(type);
            monster.setLocation(x, y);
            monster.setDirection(dir);
            monster.setParameters(flagSet, flagWatch, 0);
        }

        for (int i = 0, end = parent.pullInt(); i < end; i += 7) {
            type = parent.pull();
            tx = parent.pull() & 0xFF;
            ty = parent.pull() & 0xFF;
            x = tx * MONSTER_GRID + MONSTER_OX + borderOx;
            y = ty * MONSTER_GRID + MONSTER_OY + borderOy;
            type += Actor.OFFSET_OBJECT;
            // Object records store the set flag before the watch flag, the reverse of monster
            // records.
            id = parent.pull();
            flagSet = parent.pull();
            flagWatch = parent.pull();
            duration = parent.pull();
            // object type 13 is always added, regardless of its flag
            if (flagSet > 0 && type != Actor.TYPE_CONSOLE && checkFlag(flagSet)) {
                continue;
            }

            object = Actor.addActor(type);
            object.setLocation(x, y);
            object.setID(id);
            object.setParameters(flagSet, flagWatch, duration);
            // object type 12 marks the room checkpoint
            if (type == Actor.TYPE_CHECKPOINT) {
                // If several checkpoints are loaded, the last one read wins.
                checkpointX = x;
                checkpointY = y;
            }
        }

        parent.closeStream();

        // World size is measured in TILE_GRID units, while the view limits below use the graphics
        // tile size.
        width = cols * TILE_GRID;
        height = rows * TILE_GRID;

        boundsX0 = 0;
        boundsY0 = 0;
        boundsX1 = width;
        boundsY1 = height;

        viewMinX = 0;
        viewMinY = 0;
        // Uses viewWidth and viewHeight, so setViewport must already have run.
        viewMaxX = cols * Main.midlet.res.GFX_TILE_SIZE - viewWidth;
        viewMaxY = rows * Main.midlet.res.GFX_TILE_SIZE - viewHeight;

        // Each bordered edge shrinks the walkable bounds (36 vertically, 42 horizontally). It also
        // stops the view so that only GFX_ROOM_VBORDER or GFX_ROOM_HBORDER pixels of the border
        // tile stay visible.
        if ((border & BORDER_NORTH) > 0) {
            boundsY0 += 36;
            viewMinY += Main.midlet.res.GFX_TILE_SIZE - Main.midlet.res.GFX_ROOM_VBORDER;
        }
        if ((border & BORDER_SOUTH) > 0) {
            boundsY1 -= 36;
            viewMaxY += Main.midlet.res.GFX_ROOM_VBORDER - Main.midlet.res.GFX_TILE_SIZE;
        }
        if ((border & BORDER_WEST) > 0) {
            boundsX0 += 42;
            viewMinX += Main.midlet.res.GFX_TILE_SIZE - Main.midlet.res.GFX_ROOM_HBORDER;
        }
        if ((border & BORDER_EAST) > 0) {
            boundsX1 -= 42;
            viewMaxX += Main.midlet.res.GFX_ROOM_HBORDER - Main.midlet.res.GFX_TILE_SIZE;
        }

        // When the room is narrower than the view, both limits collapse to their midpoint so the
        // camera stays centred; for example min 42 and max -20 give 11, since + binds before >>.
        if (viewMaxX < viewMinX) {
            viewMaxX = viewMaxX + viewMinX >> 1;
            viewMinX = viewMaxX;
        }
        if (viewMaxY < viewMinY) {
            viewMaxY = viewMaxY + viewMinY >> 1;
            viewMinY = viewMaxY;
        }
    }

    /**
     * Walks the map in row order, keeping tx and ty in step with the linear index. It builds each
     * tile's collision cells and adds a marker at the centre of breakable tiles in the
     * construction zone and holes in the tunnels zone.
     */
    public void process() {
        int tx = 0;
        int ty = 0;
        int tile;
        int x, y;
        Actor marker;

        for (int ti = 0; ti < size; ti++) {
            setCollision(tx, ty);

            tile = map[ti];

            // Tile centre in world units; for example tx=1, ty=2 gives (72, 120). No border offset
            // is added, since tile indices already include border tiles.
            x = tx * TILE_GRID + COLLISION_GRID;
            y = ty * TILE_GRID + COLLISION_GRID;

            // actor type 31 is a tile marker
            if (zone == ZONE_CONSTRUCTION && tile == TILE_Z1_BREAK) {
                marker = Actor.addActor(Actor.TYPE_MARKER);
                marker.setMarker(1, x, y, null);
            } else if (zone == ZONE_TUNNELS && tile == TILE_Z2_HOLE) {
                marker = Actor.addActor(Actor.TYPE_MARKER);
                marker.setMarker(3, x, y, null);
            }

            if (++tx >= cols) {
                tx = 0;
                ty++;
            }
        }

        // Runs after the collision pass so that swaps whose flags are already set overwrite both
        // tile and collision.
        checkSwap();

        Actor.addAll();
    }

    public void setExit(int dir, int id) {
        exits[dir] = id;
    }

    /**
     * Applies each swap whose flag is set and then zeroes that flag, so it applies once; records
     * with flag 0 or less never apply. update calls this every frame, so tiles change as soon as
     * their flag is set.
     */
    public void checkSwap() {
        for (int i = 0; i < numSwapTiles; i++) {
            byte[] swap = mapSwap[i];

            int flag = swap[SWAP_DATA_FLAG];
            if (flag <= 0 || !checkFlag(flag)) {
                continue;
            }

            int tile = swap[SWAP_DATA_TILE];
            int tx = swap[SWAP_DATA_TX];
            int ty = swap[SWAP_DATA_TY];
            int ti = tx + cols * ty;

            map[ti] = (byte) tile;
            setCollision(tx, ty);

            swap[SWAP_DATA_FLAG] = 0;
        }
    }

    public void setCollision(int tx, int ty) {
        int ti = tx + cols * ty;
        int tile = map[ti];
        // Top-left collision cell of the tile in a grid 2*cols wide; for example cols=12, tx=3,
        // ty=1 gives 54, so the cells are 54, 55, 78 and 79.
        int index = (tx << 1) + ((cols * ty) << 2);

        // each tile covers 2x2 collision cells
        mapCollide[index] = Zone.getCollide(tile, 3);
        mapCollide[index + 1] = Zone.getCollide(tile, 2);

        mapCollide[index + (cols << 1)] = Zone.getCollide(tile, 1);
        mapCollide[index + (cols << 1) + 1] = Zone.getCollide(tile, 0);
    }

    public void enter(GameRecord record) {
        Actor hero = Actor.addActor(record.getAlienType());

        int x, y;

        // With no entry direction, the hero starts one collision cell below the checkpoint.
        // Otherwise roomPosition, the place along the shared edge, is put on both axes and then
        // overwritten on the axis that crosses the edge.
        if (record.roomDir == DIR_NONE) {
            x = checkpointX;
            y = checkpointY + CHECKPOINT_START_OY;
        } else {
            x = record.roomPosition + borderOx;
            y = record.roomPosition + borderOy;

            switch (record.roomDir) {
                case DIR_NORTH:
                    y = boundsY1 - 0x01;
                    break;
                case DIR_SOUTH:
                    y = boundsY0;
                    break;
                case DIR_EAST:
                    x = boundsX0;
                    break;
                case DIR_WEST:
                    x = boundsX1 - 0x01;
                    break;
            }
        }

        hero.enterRoom(record.roomDir, x, y);

        focus(hero.px, hero.py, hero.dir, true);
    }

    public void exit(int dir, int x, int y) {
        // ADIR_X and ADIR_Y pick out the border-relative coordinate along the edge being left;
        // enter adds the border offset back to this value as roomPosition.
        x = ADIR_X[dir] * (y - borderOy) + ADIR_Y[dir] * (x - borderOx);
        engine.exitRoom(dir, x);
    }

    public void update() {
        viewOy = 0;

        // Takes the next offset from the countdown; once viewShakes reaches 0, viewOy stays 0.
        if (viewShakes > 0) {
            viewOy = SHAKES[--viewShakes];
        }

        checkSwap();

        Actor.updateActors();
    }

    public void backToGame() {
        viewOy = 0;
        viewShakes = 0;

        Actor.backToGame();
    }

    public boolean isOutsideBounds(int x, int y) {
        // The top limit is pushed down by one collision cell, so y below boundsY0 + 24 also counts
        // as outside.
        return x < boundsX0 || y < boundsY0 + COLLISION_GRID || x >= boundsX1 || y >= boundsY1;
    }

    public boolean isOutsideRoom(int x, int y) {
        return x < 0 || y < 0 || x >= width || y >= height;
    }

    /**
     * In the construction zone the tile becomes blank, and in tunnels it becomes filled; in other
     * zones the tile is kept but its collision cells are rebuilt anyway.
     */
    public void swapSpecialTile(int tx, int ty) {
        int ti = tx + cols * ty;

        if (zone == ZONE_CONSTRUCTION) {
            map[ti] = TILE_BLANK;
        } else if (zone == ZONE_TUNNELS) {
            map[ti] = TILE_Z2_FILLED;
        }

        setCollision(tx, ty);
    }

    public boolean canMoveTo(int x, int y, int dir, boolean allowDoor, boolean checkLevel) {
        boolean result;

        if (isOutsideBounds(x, y)) {
            // Outside the bounds, movement succeeds only when doors are allowed and an exit exists
            // in that direction.
            result = allowDoor && exits[dir] >= 0;
        } else {
            int tileX = x / COLLISION_GRID;
            int tileY = y / COLLISION_GRID;
            int nextIndex = tileX + (cols << 1) * tileY;
            // Index of the cell one step back against dir, the cell the actor is leaving.
            int prevIndex = nextIndex - (DIR_X[dir] + DIR_Y[dir] * (cols << 1));
            int next = mapCollide[nextIndex];
            int prev = mapCollide[prevIndex];

            // Bit dir on the cell being left, or bit DIR_OPP[dir] on the cell entered, blocks the
            // move. With checkLevel, a difference in the level stored above the low four bits also
            // blocks it.
            result = !(checkLevel && (next >> 4) != (prev >> 4)) && (next & (1 << DIR_OPP[dir])) == 0 && (prev & (1 << dir)) == 0;
        }

        return result;
    }

    public int getMapLevel(int x, int y) {
        int level;

        if (!(x < 0 || x >= width || y < 0 || y >= height)) {
            int tileX = x / COLLISION_GRID;
            int tileY = y / COLLISION_GRID;
            int index = tileX + (cols << 1) * tileY;
            // The level is the collision byte shifted right by four; points outside the room
            // report level 0.
            level = mapCollide[index] >> 4;
        } else {
            level = 0;
        }

        return level;
    }

    public boolean checkFlag(int flag) {
        boolean result = true;

        if (flag <= 31) {
            result = engine.checkFlag(flag);
        } else if ((tempFlags & (1 << (flag - 32))) == 0) {
            result = false;
        }

        return result;
    }

    public void setFlag(int flag) {
        if (flag <= 31) {
            engine.setFlag(flag);
        } else {
            tempFlags |= 1 << (flag - 32);
        }
    }

    public void paint(Graphics g) {
        int tx = viewX / Main.midlet.res.GFX_TILE_SIZE;
        int ty = viewY / Main.midlet.res.GFX_TILE_SIZE;

        // Integer division truncates toward zero, so a negative view start needs one more tile to
        // the left or above; for example viewX=-10 with 32-pixel tiles gives tx=-1 and ox=-22.
        if (viewX < 0) {
            tx--;
        }
        if (viewY < 0) {
            ty--;
        }

        int ox = Main.midlet.res.GFX_TILE_SIZE * tx - viewX;
        int oy = Main.midlet.res.GFX_TILE_SIZE * ty - viewY;

        paintedTiles = 0;
        paintedChunks = 0;

        int x = ox;
        int y = oy + viewOy;

        int otx = 0;
        int oty = 0;
        int ti = tx + cols * ty;
        int tile;

        while (true) {
            // The row advance happens at the top of the loop, so painting ends once a row would
            // start below the view; ti tracks the row start and otx the column within it.
            if (x >= viewWidth) {
                y += Main.midlet.res.GFX_TILE_SIZE;
                if (y >= viewHeight) {
                    break;
                }
                x = ox;
                otx = 0;
                oty++;
                ti += cols;
            }

            tile = -1;
            // Positions outside the map are painted as solid blank squares.
            if (!(tx + otx < 0 || ty + oty < 0 || tx + otx >= cols || ty + oty >= rows)) {
                tile = map[ti + otx];
            }

            if (tile < 0) {
                g.setColor(COLOR_BLANK);
                g.fillRect(x, y, Main.midlet.res.GFX_TILE_SIZE, Main.midlet.res.GFX_TILE_SIZE);
            } else {
                paintedChunks += Zone.paintTile(g, x, y, tile);
                paintedTiles++;
            }

            otx++;
            x += Main.midlet.res.GFX_TILE_SIZE;
        }
        
        // Turns on culling for actor sprites against this room, and it is turned off again once
        // the actors are drawn so that other sprite drawing is not culled.
        Sprite.checkVisible(this);

        Actor.paintReady();

        Actor.paintShadows(g);
        Actor.paintActors(g);

        Sprite.checkVisible(null);
    }

    public int getHeroTileX() {
        // Subtracting the border offset makes tile 0 the first tile inside the border.
        return (Actor.hero.x - borderOx) / TILE_GRID;
    }

    public int getHeroTileY() {
        return (Actor.hero.y - borderOy) / TILE_GRID;
    }

    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public int projectX(int px) {
        return px - viewX;
    }

    public int projectY(int py) {
        return viewOy + py - viewY;
    }

    public void resetCamera() {
        viewFocusOy = 0;
        camFocusOy = 0;
        viewOy = 0;
        viewShakes = 0;
    }

    public void setCameraOffset(int offset) {
        camFocusPrev = viewFocusOy;
        camFocusOy = offset;

        int dy = camFocusOy - camFocusPrev;
        int absDy = (dy < 0) ? -dy : dy;

        camTicks = 0;
        // For example, moving from 0 to 40 gives 6 ticks. A distance under 6 gives 0, and
        // moveCamera then snaps on its first call instead of dividing.
        camDuration = absDy / SPEED_CAMERA;
    }

    public void moveCamera() {
        camTicks++;
        if (camTicks >= camDuration) {
            viewFocusOy = camFocusOy;
        } else {
            int dy = camFocusOy - camFocusPrev;
            // Linear step; for example tick 3 of 6 with dy=40 gives an offset of 20 from the
            // start.
            int oy = (camTicks * dy) / camDuration;
            viewFocusOy = camFocusPrev + oy;
        }
    }

    public void focus(int px, int py, int dir, boolean quick) {
        viewX = px - (viewWidth >> 1);
        // Centres the point in the view, shifted by the camera offset and GFX_STATUS_VCENTER, and
        // then clamps it to the limits set in load.
        viewY = viewFocusOy + py - ((viewHeight >> 1) + Main.midlet.res.GFX_STATUS_VCENTER);

        if (viewX < viewMinX) {
            viewX = viewMinX;
        } else if (viewX > viewMaxX) {
            viewX = viewMaxX;
        }
        if (viewY < viewMinY) {
            viewY = viewMinY;
        } else if (viewY > viewMaxY) {
            viewY = viewMaxY;
        }
    }

    public void shake() {
        // Restarts any shake still in progress at full length.
        if (viewShakes < NUM_SHAKES) {
            viewShakes = NUM_SHAKES;
        }
    }

    public boolean isVisible(int x, int y, int width, int height) {
        // Takes screen coordinates that already include the shake offset, so viewOy is removed
        // before the rectangle overlap test.
        int screenY = y - viewOy;
        return x < viewWidth && x + width > 0 && screenY < viewHeight && screenY + height > 0;
    }

    public boolean isCameraMoving() {
        return viewFocusOy != camFocusOy;
    }
}
