/*
 * Holds one player's saved progress: the current alien, health, score, room location, per-room
 * flags, and int bit sets for unlocked aliens, collected maps, destroyed devices and spoken
 * dialogue. In each bit set, bit n marks item n as done. copy, read and write handle every field
 * in the same fixed order, so read only works on data produced by write. roomFlags is allocated
 * once with NUM_ROOMS entries and then filled in place by reset, copy and read.
 */
package com.talritia.ben10omniverse.free;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameRecord
{
    public final static int NUM_DEVICES     = 25;
    public final static int NUM_ROOMS       = 26;
    public final static int NUM_ALIENS      = 4;
    
    public final static int ALIEN_START     = 0;
    
    public final static int ALIEN_SHOCKSQUATCH = 0;
    public final static int ALIEN_CANNONBOLT = 1;
    public final static int ALIEN_FEEDBACK  = 2;
    public final static int ALIEN_BLOXX     = 3;
    /**
     * One bit per alien index 0..3, so this is 15.
     */
    public final static int ALIEN_ALL       = (1 << NUM_ALIENS) - 1;
    /**
     * Only alien 0 starts unlocked, giving the mask 1.
     */
    public final static int ALIEN_UNLOCKED = 1 << ALIEN_START;
    public final static int LIFE_START = 4;
    public final static int LIFE_MAX = 12;
        
    private final static int[] ALIEN_TYPES =
        new int[] { ALIEN_SHOCKSQUATCH, ALIEN_CANNONBOLT, ALIEN_FEEDBACK, ALIEN_BLOXX };

    public int alien;
    
    public int life;
    public int lifeMax;
    public int score;
    
    public int roomX;
    public int roomY;
    public int roomDir;
    public int roomPosition;
    /**
     * One int of flag bits per room; checkFlag and setFlag use bit flag of roomFlags[room], so
     * flag should stay within 0..31.
     */
    public int[] roomFlags;
   
    public int aliensUnlocked;
    public int mapsCollected;
    public int devicesDestroyed;
    public int talked;
    
    public boolean firstPlay;
    
    public GameRecord()
    {
        roomFlags = new int[NUM_ROOMS];
        // reset fills the array in place, so it must be allocated first.
        reset();
    }
    
    public void reset()
    {
        alien = ALIEN_START;
        
        life = LIFE_START;
        lifeMax = LIFE_START;
        score = 0;
        
        roomX = 1;
        roomY = 0;
        roomDir = 0;
        roomPosition = 476;
        
        for (int i = 0; i < NUM_ROOMS; i++) roomFlags[i] = 0;
        
        aliensUnlocked = ALIEN_UNLOCKED;
        mapsCollected = 0;
        devicesDestroyed = 0;
        talked = 0;
        firstPlay = true;
    }
    
    public void setRoom(int x, int y, int dir, int position)
    {
        roomX = x;
        roomY = y;
        roomDir = dir;
        roomPosition = position;
    }
    
    public void checkpoint()
    {
        roomDir = -1;
        firstPlay = false;
    }
    
    public int getAlienType()
    {
        return ALIEN_TYPES[alien];
    }
    
    // Cycles to the next available alien; all aliens count as available when unlocked is true.
    public boolean transform(boolean unlocked)
    {
        // This local mask shadows the field, so an unlocked call never changes the stored unlocks.
        int aliensUnlocked = unlocked ? ALIEN_ALL : this.aliensUnlocked;
        
        int oldAlien = alien;

        // Advances at least once and wraps to 0. For example, with alien 3 and mask 0b0101, 4
        // wraps to 0 and bit 0 is set, so it stops at 0. If only the current alien is set, it
        // returns to it and the method returns false. The mask needs a bit in 0..3 or the loop
        // never ends.
        do
        {
            if (++alien >= NUM_ALIENS) alien = 0;
        }
        while (((1 << alien) & aliensUnlocked) == 0);
        
        return alien != oldAlien;
    }
    
    public void unlock(int alien)
    {
        aliensUnlocked |= 1 << alien;
    }
    
    public void score(int delta)
    {
        score += delta;
    }
    
    public boolean checkFlag(int flag, int room)
    {
        return (roomFlags[room] & (1 << flag)) != 0;
    }
    
    public void setFlag(int flag, int room)
    {
        roomFlags[room] |= 1 << flag;
    }
    
    public boolean isDeviceDestroyed(int n)
    {
        return (devicesDestroyed & (1 << n)) != 0;
    }
    
    public void deviceDestroyed(int n)
    {
        devicesDestroyed |= 1 << n;
    }
    
    public int numDevicesDestroyed()
    {
        int n = 0;
        
        // Counts down from 24 to 0, so bits above NUM_DEVICES-1 are ignored; 0b1011 gives 3.
        for (int i = NUM_DEVICES; --i>=0;)
            if ((devicesDestroyed & (1 << i)) != 0) n++;
        
        return n;
    }
    
    public boolean allDevicesDestroyed()
    {
        // True only when bits 0..24 are all set.
        return numDevicesDestroyed() == NUM_DEVICES;
    }
    
    public boolean isMapCollected(int n)
    {
        return (mapsCollected & (1 << n)) != 0;
    }
    
    public void mapCollected(int n)
    {
        mapsCollected |= 1 << n;
    }
    
    public boolean talk(int root)
    {
        // Returns true only on the first call for a given root and false after that.
        boolean talked = (this.talked & (1 << root)) != 0;
        if (!talked) this.talked |= 1 << root;
        return !talked;
    }
    
    public void healthUp()
    {
        // Nothing here caps lifeMax at LIFE_MAX.
        lifeMax++;
        life = lifeMax;
    }
    
    public void healthRestore(int delta)
    {
        life += delta;
        // Clamps only at the top: life 3, max 4, delta 5 gives 4. A negative delta is not floored.
        if (life > lifeMax) life = lifeMax;
    }
    
    public void healthToMax()
    {
        life = lifeMax;
    }
    
    public boolean hurt(int damage)
    {
        life -= damage;
        // Floors at 0. Damage 5 on life 3 gives 0 and returns true.
        if (life < 0) life = 0;
        return life<=0;
    }
    
    public void copy(GameRecord other)
    {
        alien = other.alien;
        
        life = other.life;
        lifeMax = other.lifeMax;
        score = other.score;
        
        roomX = other.roomX;
        roomY = other.roomY;
        roomDir = other.roomDir;
        roomPosition = other.roomPosition;
        
        // Copies into this record's own array, so the two records never share flags.
        System.arraycopy(other.roomFlags, 0, roomFlags, 0, NUM_ROOMS);
        
        aliensUnlocked = other.aliensUnlocked;
        mapsCollected = other.mapsCollected;
        devicesDestroyed = other.devicesDestroyed;
        talked = other.talked;
        firstPlay = other.firstPlay;
    }
    
    /**
     * Fields are overwritten as they are read, so an early end of the stream throws and leaves a
     * partly updated record.
     */
    public void read(DataInputStream dis) throws IOException
    {
        alien = dis.readInt();
        
        life = dis.readInt();
        lifeMax = dis.readInt();
        score = dis.readInt();
        
        roomX = dis.readInt();
        roomY = dis.readInt();
        roomDir = dis.readInt();
        roomPosition = dis.readInt();
        
        for (int i = 0; i < NUM_ROOMS; i++) roomFlags[i] = dis.readInt();
        
        aliensUnlocked = dis.readInt();
        mapsCollected = dis.readInt();
        devicesDestroyed = dis.readInt();
        talked = dis.readInt();
        firstPlay = dis.readBoolean();
    }
    
    /**
     * Writes 38 big-endian ints plus one boolean byte, 153 bytes in all, in the order read
     * expects.
     */
    public void write(DataOutputStream dos) throws IOException
    {
        dos.writeInt(alien);
        
        dos.writeInt(life);
        dos.writeInt(lifeMax);
        dos.writeInt(score);
        
        dos.writeInt(roomX);
        dos.writeInt(roomY);
        dos.writeInt(roomDir);
        dos.writeInt(roomPosition);
        
        for (int i = 0; i < NUM_ROOMS; i++) dos.writeInt(roomFlags[i]);
        
        dos.writeInt(aliensUnlocked);
        dos.writeInt(mapsCollected);
        dos.writeInt(devicesDestroyed);
        dos.writeInt(talked);
        dos.writeBoolean(firstPlay);
    }
}
