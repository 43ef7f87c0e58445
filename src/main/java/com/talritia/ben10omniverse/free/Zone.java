/*
 * Loads one zone's tile images, packed tile map, per-tile control words and collision table from
 * the parent canvas's stream, then draws tiles chunk by chunk and answers collision queries.
 * loadZone must run before paintTile, paintCollision or getCollide, because they index the static
 * arrays it fills. Each tile is a 2x2 grid of chunks. Chunk i uses byte i of its map word: bit 7
 * is the column, bits 2-6 the row and bits 0-1 the transform. It also uses nibble i of its control
 * word, which holds its width and height in chunks.
 */
package com.talritia.ben10omniverse.free;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Zone implements DeviceConfig
{
	public static final boolean PAINT_COLLISIONS = false;
	
	private static Image imgTiles;
	private static Image[] imgsTiles;
	private static int[] tileMap;
	private static int[] tileControl;
	private static byte[] tileCollide;
	
	private static final int[] TRANSFORM = { 0, 1, 2, 3 };
	private static final int[] COLOR_HEIGHTS = { 0xff00ff00, 0xffffff00, 0xffff8800, 0xffff0000, 0xff0000ff };

	public static int zone = -1;
	
	public static void loadZone(GameCanvas parent, int z) throws IOException
	{
		unload();
		
		zone = z;
		
		int i;
		
		// Tiles
		if (Main.midlet.res.GFX_TILE_SPLIT.length > 0)
		{
			// One image is pulled per split threshold, in order; paintTile later picks among them
			// by chunk row.
			imgsTiles = new Image[Main.midlet.res.GFX_TILE_SPLIT.length];
			for (i = 0; i < imgsTiles.length; i++)
				imgsTiles[i] = parent.pullImage();
		}
		else
		{
			imgTiles = parent.pullImage();
		}
		
		// TileMap
		parent.pullInt();
		// The int read just before this is discarded; this one is the entry count.
		tileMap = new int[parent.pullInt()];
		for (i = 0; i < tileMap.length; i++)
			tileMap[i] = parent.pullInt();
		
		// Tile Control
		tileControl = new int[tileMap.length];
		// Control words follow the map as shorts, one per tile, so both arrays share the same
		// index.
		for (i = 0; i < tileControl.length; i++)
			tileControl[i] = parent.pullShort();
		
		// Collision Map
		parent.pullInt();
		// Same skip-then-count layout as the map; getCollide indexes this table by row * 2 +
		// column.
		tileCollide = new byte[parent.pullInt()];
		parent.readFully(tileCollide);
	}
	
	private static void unload()
	{
		zone = -1;
		
		// Tiles
		if (Main.midlet.res.GFX_TILE_SPLIT.length > 0)
			imgsTiles = null;
		else
			imgTiles = null;
		
		// TileMap
		tileMap = null;
		
		// Tile Control
		tileControl = null;
		
		GameCanvas.garbageCollect();
	}
	
	public static int paintTile(Graphics g, int x, int y, int tile)
	{
		int tx, ty, tm, tc;
		int i, j;
		int total = 0;
		
		tm = tileMap[tile];
		tc = tileControl[tile];
		
		// Each tile holds 4 chunks; every chunk uses 8 bits of the map and 4 bits of the control word
		for (i = 4; --i >= 0 && tc != 0; )
		{
			// Width and height in chunks; a zero in either means the chunk is skipped and not
			// drawn.
			tx = (tc >> ((i << 2) + 2)) & 3;
			ty = (tc >> (i << 2)) & 3;
			if (tx == 0 || ty == 0)
				continue;
			
			int cx = (tm >> ((i << 3) + 7)) & 1;
			int cy = (tm >> ((i << 3) + 2)) & 31;
			int trans = (tm >> (i << 3)) & 3;
			int offx = 0;
			int offy = 0;
			
			// Chunk 3 lands top-left, 2 top-right, 1 bottom-left and 0 bottom-right.
			switch (i)
			{
			case 0:
				offx = Main.midlet.res.GFX_CHUNK_SIZE;
				offy = Main.midlet.res.GFX_CHUNK_SIZE;
				break;
			case 1:
				offy = Main.midlet.res.GFX_CHUNK_SIZE;
				break;
			case 2:
				offx = Main.midlet.res.GFX_CHUNK_SIZE;
				break;
			}
			
			if (Main.midlet.res.GFX_TILE_SPLIT.length > 0)
			{
				j = Main.midlet.res.GFX_TILE_SPLIT.length;
				// Scans the thresholds from last to first, picks the highest one not above cy and
				// makes cy relative to it: with splits {0, 16} and cy = 20, j is 1 and cy becomes
				// 4.
				while (--j >= 0)
					if (cy >= Main.midlet.res.GFX_TILE_SPLIT[j])
					{
						cy -= Main.midlet.res.GFX_TILE_SPLIT[j];
						break;
					}
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				g.drawRegion(imgsTiles[j],
						cx * Main.midlet.res.GFX_CHUNK_SIZE, cy * Main.midlet.res.GFX_CHUNK_SIZE,
						tx * Main.midlet.res.GFX_CHUNK_SIZE, ty * Main.midlet.res.GFX_CHUNK_SIZE,
						TRANSFORM[trans], x + offx, y + offy, 20);
			}
			else
				g.drawRegion(imgTiles,
						cx * Main.midlet.res.GFX_CHUNK_SIZE, cy * Main.midlet.res.GFX_CHUNK_SIZE,
						tx * Main.midlet.res.GFX_CHUNK_SIZE, ty * Main.midlet.res.GFX_CHUNK_SIZE,
						TRANSFORM[trans], x + offx, y + offy, 20);
			
			total++;
			// Clearing the drawn chunk's nibble lets the loop stop early once no chunk data
			// remains.
			tc = tc & ~(15 << (i << 2));
		}
		
		// Returns the count of chunks actually drawn, from 0 to 4.
		return total;
	}
	
	public static void paintCollision(Graphics g, int x, int y, int tile)
	{
		int i, offx, offy, col, level;
		for (i = 4; --i >= 0; )
		{
			offx = 0;
			offy = 0;
			switch (i)
			{
				case 0:
					offx = Main.midlet.res.GFX_CHUNK_SIZE;
					offy = Main.midlet.res.GFX_CHUNK_SIZE;
					break;
				case 1:
					offy = Main.midlet.res.GFX_CHUNK_SIZE;
					break;
				case 2:
					offx = Main.midlet.res.GFX_CHUNK_SIZE;
					break;
			}
			
			g.setColor(0xffff0000);
			// Bits 1, 2, 4 and 8 mark the top, bottom, right and left edges; the bits above 3 give
			// the height level shown by the centre square.
			col = getCollide(tile, i);
			if ((col & 1) > 0)
				g.fillRect(x + offx, y + offy, Main.midlet.res.GFX_CHUNK_SIZE, 1);
			if ((col & 2) > 0)
				g.fillRect(x + offx, y + offy + Main.midlet.res.GFX_CHUNK_SIZE - 1, Main.midlet.res.GFX_CHUNK_SIZE, 1);
			if ((col & 4) > 0)
				g.fillRect(x + offx + Main.midlet.res.GFX_CHUNK_SIZE - 1, y + offy, 1, Main.midlet.res.GFX_CHUNK_SIZE);
			if ((col & 8) > 0)
				g.fillRect(x + offx, y + offy, 1, Main.midlet.res.GFX_CHUNK_SIZE);
			
			level = col >> 4;
			g.setColor(COLOR_HEIGHTS[level]);
			g.fillRect(x + offx + (Main.midlet.res.GFX_CHUNK_SIZE >> 2), y + offy + (Main.midlet.res.GFX_CHUNK_SIZE >> 2),
					Main.midlet.res.GFX_CHUNK_SIZE >> 1, Main.midlet.res.GFX_CHUNK_SIZE >> 1);
		}
	}

	public static byte getCollide(int tile, int i)
	{
		// A negative tile index means no tile and reports no collision.
		if (tile < 0)
			return 0;
		
		int tm = tileMap[tile] >> (i << 3);
		int cx = (tm >> 7) & 1;
		int cy = (tm >> 2) & 31;
		int hflip = (tm >> 1) & 1;
		int vflip = tm & 1;
		// Example: row 3, column 1 reads entry 7.
		int col = tileCollide[(cy << 1) + cx];
		
		// Flipping swaps the left/right or top/bottom edge bits
		if (hflip > 0) col = col & 0xf3 | (col & 8) >> 1 | (col & 4) << 1;
		// Example: 0x14 (level 1, right edge) becomes 0x18 (left edge) when flipped horizontally;
		// the mask keeps the height bits and the other edge pair.
		if (vflip > 0) col = col & 0xfc | (col & 2) >> 1 | (col & 1) << 1;
		
		return (byte)col;
	}
}
