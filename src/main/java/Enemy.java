/*
 * Models enemy units whose positions and velocities are kept in hundredths of a pixel; drawing
 * divides by 100. Each constructor loads per-kind size, velocity, armor, gun offsets and guns
 * through loadUnitData, and the first one also picks a start position from the move pattern. Once
 * per frame, update moves the unit by its pattern and tick, spawns shots into the shared
 * BaseGameCanvas.spriteList, sets state 0 once the unit leaves the edges, and then calls checkHit.
 * The kind-100 unit built by the second constructor is driven by shared BaseGameCanvas globals
 * (weaponType, offsetX, offsetY), which attack, nextPhase, draw, configureStats and setPhaseParams
 * read and change. attack places its shots in bulletList instead.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy extends Sprite
{
    public byte deathFrame;
    /**
     * Reset to 1 by loadUnitData and never changed elsewhere in this class, so each unit from the
     * first constructor starts with one shot.
     */
    public byte initialShots;
    
    /**
     * Chooses the branch update runs each frame. The byte cast holds the values used here, 0 to 10
     * and 21 to 23.
     */
    public byte pattern; //move pattern
    /**
     * Frame counter for the move pattern. A negative start gives patterns 10, 21, 22 and 23 an
     * entry phase that lasts until tick reaches 0. Several patterns wrap it back to 0 to repeat a
     * cycle.
     */
    public short tick;
    /**
     * Only patterns 0 to 9 check and decrement this. Patterns 10 and 21 to 23 fire without limit.
     */
    public byte shots; //remaining number of shots
    public byte health;
    /**
     * Read from element 5 of the kind's pattern data. The constructors derive scoreValue and
     * hpBarTrail from it.
     */
    public short armor;
    public int scoreValue;
    /**
     * One Gun per segment row of this kind. The firing helpers index it by segmentIdx, and the
     * kind-100 shot settings rewrite guns[0] in place.
     */
    Gun guns[];
    /**
     * Muzzle offsets from the unit position, already scaled by 100. Entry i pairs with
     * offsetsY[i], and offsetIdx in the firing helpers selects the pair.
     */
    public short offsetsX[];
    public short offsetsY[];
    
    public Enemy(int movePattern, byte unitKind)
    {
        tick = 0;
        // The byte cast keeps every pattern value handled below, because the largest is 23.
        pattern = (byte) movePattern;
        kind = unitKind;
        // State 1 is the only state in which checkHit tests for contact with the player.
        state = 1;
        // Must run before scoreValue and shots are set, because it fills armor and initialShots. It
        // also fills halfWidth, which the cases below use.
        loadUnitData();
        // For example, armor 5 gives scoreValue 50.
        scoreValue = armor * 10;
        // shots is a per-unit copy, so firing uses it up without touching initialShots.
        shots = initialShots;
        // Patterns with no case here, 11 to 20, keep whatever posX and posY the unit already had.
        switch (movePattern)
        {
            case 0: // '\0'
            case 1: // '\001'
                posX = 19600;
                // randomRange picks a pixel row between 40 and 178. Multiplying by 100 converts it
                // to position units.
                posY = BaseGameCanvas.randomRange(40, 178) * 100;
                // 10400 is pixel row 104. A unit below it gets a velY between -300 and 0, and one
                // above gets 0 to 300. Pattern 1 adds velY each frame, so the unit drifts toward
                // that row.
                if(posY > 10400)
                    velY = (short)BaseGameCanvas.randomRange(-300, 0);
                else
                    velY = (short)BaseGameCanvas.randomRange(0, 300);
                break;

            case 2: // '\002'
                // Adding halfWidth places the unit's left edge at x 17600 rather than its centre.
                // The same holds for patterns 3 to 10.
                posX = 17600 + halfWidth;
                posY = 3000;
                break;

            case 3: // '\003'
                posX = 17600 + halfWidth;
                posY = 6000;
                break;

            case 4: // '\004'
                posX = 17600 + halfWidth;
                posY = 9000;
                break;

            case 5: // '\005'
                posX = 17600 + halfWidth;
                posY = 12000;
                break;

            case 6: // '\006'
                posX = 17600 + halfWidth;
                posY = 15000;
                break;

            case 7: // '\007'
                posX = 17600 + halfWidth;
                posY = 18000;
                break;

            case 8: // '\b'
                posX = 17600 + halfWidth;
                posY = 20000;
                break;

            case 9: // '\t'
                posX = 17600 + halfWidth;
                posY = 1000;
                break;

            case 10: // '\n'
                // Pattern 10 moves left 300 per frame while tick is negative. 20 frames give 6000
                // units, which is 60 pixels, before the unit starts tracking the player.
                tick = -20;
                posX = 17600 + halfWidth;
                posY = BaseGameCanvas.randomRange(40, 178) * 100;
                break;

            case 21: // '\025'
                // Pattern 21 uses the same 20-frame slide of 300 per frame, so it ends at x 13600.
                tick = -20;
                posX = 19600;
                posY = 10400;
                break;

            case 22: // '\026'
                // Pattern 22 moves down 850 per frame while tick is negative. Ticks -21 to -1 are
                // 21 frames, so posY goes from -7300 to -7300 + 17850 = 10550.
                tick = -21;
                posX = 12000;
                posY = -7300;
                break;

            case 23: // '\027'
                // 25 entry frames of 300 move pattern 23 from x 19600 to 12100.
                tick = -25;
                posX = 19600;
                posY = 10400;
                break;
        }
    }

    /**
     * Builds the kind-100 unit from pixel coordinates. It starts in state 5 and resets the shared
     * phase globals on BaseGameCanvas (weaponType, offsetX, offsetY and the rest) that attack,
     * nextPhase, draw and configureStats read. Only one such unit should exist at a time.
     */
    public Enemy(int x, int y)
    {
        // Pixel arguments are scaled by 100 to match the position units used everywhere else.
        posX = x * 100;
        posY = y * 100;
        kind = 100;
        BaseGameCanvas.weaponType = 0;
        // offsetX is the transition frame that draw and configureStats use, and 2 is the last
        // frame of the phase-2 sequence.
        BaseGameCanvas.offsetX = 2;
        // offsetY packs two shot levels: the ones digit for phase 0 and the tens digit for phase
        // 1. Zero starts both at level 0.
        BaseGameCanvas.offsetY = 0;
        // Must run after kind is set to 100, because loadUnitData looks up the data by kind.
        loadUnitData();
        state = 5;
        BaseGameCanvas.difficulty = 0;
        // The byte cast wraps once armor * 3 exceeds 127, that is, for armor above 42.
        BaseGameCanvas.hpBarTrail = (byte) (armor * 3);
        BaseGameCanvas.bombs = 3;
        BaseGameCanvas.respawnDelay = 20;
        health = 40;
        BaseGameCanvas.idleCounter = 0;
        BaseGameCanvas.points = 4;
    }

    /**
     * Places a Projectile in the first free bulletList slot at or after startIndex, using
     * guns[0] and offset offsetIdx. The return value is the slot it filled, or
     * bulletList.length when no slot is free, in which case nothing is spawned.
     */
    private int spawnBullet(int offsetIdx, int angle, int startIndex)
    {
        int slot;
        for (slot = startIndex; slot < BaseGameCanvas.bulletList.length; slot++)
        {
            if (BaseGameCanvas.bulletList[slot]!= null)
                continue;
            
            // getRange is added to x here but subtracted in spawnEnemyBullet. The final flag is
            // true here and false there.
            BaseGameCanvas.bulletList[slot] = new Projectile(posX + offsetsX[offsetIdx] + getRange(guns[0].type), posY + offsetsY[offsetIdx], guns[0].type, guns[0].damage, guns[0].speed, angle, true);

            BaseGameCanvas.playerShotCount++;
            // Stops after one projectile, so the returned slot is the one just filled, not the
            // next free one.
            break;
        }

        return slot;
    }

    /**
     * Fires one shot per angle from offset 0 with guns[0]. A null array gives a ring of eight
     * shots 45 degrees apart.
     */
    private void fireAngles(int angles[])
    {
        // Each spawn returns the slot it filled, and the next search begins there. That slot is
        // now occupied, so the search moves past it without rescanning from 0. Once the list is
        // full, the returned length turns the remaining calls into no-ops.
        int nextSlot = 0;
        if (angles != null)
        {
            for (int i = 0; i < angles.length; i++)
                nextSlot = spawnBulletAt(angles[i], nextSlot);

            return;
        }
        // The innermost call runs first, so the shots are placed in order 0, 45, up to 315, each
        // search starting from the previous slot.
        spawnBulletAt(315, spawnBulletAt(270, spawnBulletAt(225, spawnBulletAt(180, spawnBulletAt(135, spawnBulletAt(90, spawnBulletAt(45, spawnBulletAt(0, nextSlot))))))));
    }

    /**
     * Places a Projectile in the first free spriteList slot at or after startIndex. The position is
     * offset offsetIdx, and type, damage and speed come from guns[segmentIdx]. Both indexes
     * must lie inside the arrays loaded for this kind. The return value is the filled slot, or
     * spriteList.length when the list is full. Passing that value back in as startIndex makes
     * later calls spawn nothing.
     */
    public int spawnEnemyBullet(int offsetIdx, int segmentIdx, int angle, int startIndex)
    {
        int slot;
        for (slot = startIndex; slot < BaseGameCanvas.spriteList.length; slot++)
        {
            if (BaseGameCanvas.spriteList[slot]!= null)
                continue;
            
            // Uses the loaded offset and the chosen gun row. Different patterns can therefore fire
            // different shot types from different muzzles in the same frame.
            BaseGameCanvas.spriteList[slot] = new Projectile(posX + offsetsX[offsetIdx] - getRange(guns[segmentIdx].type), posY + offsetsY[offsetIdx], guns[segmentIdx].type, guns[segmentIdx].damage, guns[segmentIdx].speed, angle, false);

            BaseGameCanvas.enemyShotCount++;
            break;
        }

        return slot;
    }

    /**
     * Always searches from slot 0, so a burst of these calls rescans the occupied slots each time.
     */
    public int spawnBulletAtOffset(int offsetIdx, int segmentIdx, int angle)
    {
        return spawnEnemyBullet(offsetIdx, segmentIdx, angle, 0);
    }

    /**
     * Fixed to offset 0 and guns[0]. Only the angle and the search start vary.
     */
    public int spawnBulletAt(int angle, int startIndex)
    {
        return spawnEnemyBullet(0, 0, angle, startIndex);
    }

    /**
     * Offset 0, guns[0], searching from slot 0.
     */
    public int spawnCenteredBullet(int angle)
    {
        return spawnEnemyBullet(0, 0, angle, 0);
    }

    public void attack()
    {
        // modeId counts 0 to 11 and wraps: a call that raises it from 11 to 12 sets it to 0.
        if(++BaseGameCanvas.modeId == 12)
            BaseGameCanvas.modeId = 0;
        // Phase 0 fires only while the ones digit of offsetY is 0, 1 or 2. Phase 1 fires on every
        // call, and other phases fire nothing.
        switch(BaseGameCanvas.weaponType)
        {
            default:
                break;

            case 0: // '\0'
                switch(BaseGameCanvas.offsetY % 10)
                {
                    case 0: // '\0'
                    case 1: // '\001'
                    case 2: // '\002'
                        // Uses offset index 1, so the kind must load at least two offset pairs.
                        // Angle 0 and search start 0 are fixed.
                        spawnBullet(1, 0, 0);
                        break;
                }
                break;

            case 1: // '\001'
                spawnBullet(1, 0, 0);
                break;
        }
    }

    public void nextPhase()
    {
        // Raises the level for the current phase by one step, capped at 2. Phases 0 and 2 use the
        // ones digit and phases 1 and 3 the tens digit. For example, offsetY 21 becomes 22 in
        // phase 0 but stays 21 in phase 1.
        switch(BaseGameCanvas.weaponType)
        {
            case 0: // '\0'
            case 2: // '\002'
                if(BaseGameCanvas.offsetY % 10 < 2)
                    BaseGameCanvas.offsetY++;
                break;

            case 1: // '\001'
            case 3: // '\003'
                if(BaseGameCanvas.offsetY / 10 < 2)
                    BaseGameCanvas.offsetY += 10;
                break;
        }
        // Reapplies the shot settings so the new level takes effect at once.
        setPhaseParams();
    }

    public void draw(Graphics g, FrameImage img)
    {
        switch(kind)
        {
            default:
                // The levelList[1] image is drawn first, shifted by the frame's columns and rows,
                // so img is painted over it.
                if(img.looping)
                {
                    BaseGameCanvas.levelList[1].draw(g, posX / 100 + img.columns, posY / 100 + img.rows);
                }
                img.draw(g, posX / 100, posY / 100);
                break;

            case 100: // 'd'
                // For kind 100, draw also advances the phase transitions, so each call changes
                // shared state and not just the screen.
                switch(BaseGameCanvas.weaponType)
                {
                    default:
                        img.draw(g, posX / 100, posY / 100);
                        break;

                    case 0: // '\0'
                        BaseGameCanvas.levelList[0].draw(g, posX / 100 + img.columns, posY / 100 + img.rows);
                        img.draw(g, posX / 100, posY / 100);
                        break;

                    case 2: // '\002'
                        // Phase 2 draws frame offsetX and steps it up. Starting from offsetX 1,
                        // one call draws frame 1 and leaves 2. The next draws frame 2, sets
                        // offsetX 3 and switches to phase 0.
                        img.drawTiled(BaseGameCanvas.offsetX, g, posX / 100, posY / 100);
                        BaseGameCanvas.offsetX++;
                        if(BaseGameCanvas.offsetX > 2)
                            BaseGameCanvas.weaponType = 0;
                        // Runs on every transition frame so the hit box follows the frame being
                        // drawn, and so the settings of the arriving phase apply on the switch
                        // frame.
                        configureStats();
                        break;

                    case 3: // '\003'
                        // Phase 3 runs the frames in reverse. When offsetX drops below 0, the unit
                        // enters phase 1.
                        img.drawTiled(BaseGameCanvas.offsetX, g, posX / 100, posY / 100);
                        BaseGameCanvas.offsetX--;
                        if(BaseGameCanvas.offsetX < 0)
                            BaseGameCanvas.weaponType = 1;
                        configureStats();
                        break;
                }
                break;
        }
    }

    /**
     * Sets the shot type, damage and speed in guns[0] from the current phase and its digit
     * in offsetY. Phase 0 uses types 3..5, phase 1 uses types 0..2, and a higher digit gives a
     * higher level. Other phases leave the shot unchanged.
     */
    private void setPhaseParams()
    {
        // Phases 2 and 3 are transitions, so they fall to default and keep the last shot.
        switch(BaseGameCanvas.weaponType)
        {
            default:
                break;

            case 0: // '\0'
                switch(BaseGameCanvas.offsetY % 10)
                {
                    default:
                        break;

                    case 0: // '\0'
                        // Phase 0 levels raise type and damage (10, 15, 20) at a constant speed of
                        // 1200.
                        guns[0].type = 3;
                        guns[0].damage = 10;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;

                    case 1: // '\001'
                        guns[0].type = 4;
                        guns[0].damage = 15;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;

                    case 2: // '\002'
                        guns[0].type = 5;
                        guns[0].damage = 20;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;
                }
                break;

            case 1: // '\001'
                switch(BaseGameCanvas.offsetY / 10)
                {
                    default:
                        break;

                    case 0: // '\0'
                        // Phase 1 levels give damage 15, 18 and 20, with types 0 to 2 and the same
                        // speed.
                        guns[0].type = 0;
                        guns[0].damage = 15;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;

                    case 1: // '\001'
                        guns[0].type = 1;
                        guns[0].damage = 18;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;

                    case 2: // '\002'
                        guns[0].type = 2;
                        guns[0].damage = 20;
                        guns[0].speed = 1200;
                        BaseGameCanvas.points = 4;
                        break;
                }
                break;
        }
    }

    // Points the velocity at the player with the given speed.
    private void setVelocityToward(int speed)
    {
        int dx = BaseGameCanvas.player.posX - posX;
        int dy = BaseGameCanvas.player.posY - posY;
        // The unit must not sit exactly on the player, because the distance is the divisor. For
        // example, speed 3 with dx 300 and dy 400 gives distance 500, velX 180 and velY 240.
        int distance = BaseGameCanvas.integerSqrt(dx * dx + dy * dy);
        velX = (short)(speed * 100 * dx / distance);
        velY = (short)(speed * 100 * dy / distance);
    }

    public void configureStats()
    {
        // Sets the hit box halves for the current phase. During transitions the box depends on the
        // frame in offsetX, and an offsetX outside 0 to 3 leaves the box unchanged.
        switch(BaseGameCanvas.weaponType)
        {
            default:
                switch(BaseGameCanvas.offsetX)
                {
                    case 0: // '\0'
                        halfWidth = 1200;
                        halfHeight = 1400;
                        break;

                    case 1: // '\001'
                        halfWidth = 1400;
                        halfHeight = 1400;
                        break;

                    case 2: // '\002'
                        halfWidth = 1300;
                        halfHeight = 1200;
                        break;

                    case 3: // '\003'
                        halfWidth = 1200;
                        halfHeight = 800;
                        break;
                }
                break;

            case 0: // '\0'
                halfWidth = 1300;
                halfHeight = 600;
                // Entering phase 0 or 1 also reapplies that phase's shot settings. Phase 0 resets
                // difficulty as well.
                setPhaseParams();
                BaseGameCanvas.difficulty = 0;
                break;

            case 1: // '\001'
                halfWidth = 700;
                halfHeight = 1500;
                setPhaseParams();
                break;
        }
    }

    public void checkHit()
    {
        // Units in any other state are skipped, including the state 5 that the kind-100
        // constructor sets.
        if(state!= 1)
            return;
        // These are the same player states for which update skips a unit.
        if(BaseGameCanvas.player.state == 0 || BaseGameCanvas.player.state == 6)
            return;
        if(super.collidesWith(BaseGameCanvas.player))
        {
            // Two separate checks: when player health is 0, applyPlayerHit runs, and when
            // bombTimer is 0, damageUnit runs. One contact can trigger both.
            if(BaseGameCanvas.player.health == 0)
                BaseGameCanvas.applyPlayerHit(this);
            if(BaseGameCanvas.bombTimer == 0)
                BaseGameCanvas.damageUnit(this, BaseGameCanvas.player.frame);
        }
    }

    public void loadUnitData()
    {
        try
        {
            initialShots = 1;
            deathFrame = 0;
            // Layout: half width, half height, velX, velY, frame, armor in pixels or raw values,
            // followed by x,y offset pairs. The first four values and the offsets are scaled by
            // 100.
            int enemyPattern[] = super.getPattern(kind);
            halfWidth = (short)(enemyPattern[0] * 100);
            halfHeight = (short)(enemyPattern[1] * 100);
            velX = (short)(enemyPattern[2] * 100);
            velY = (short)(enemyPattern[3] * 100);
            frame = (byte)enemyPattern[4];
            armor = (short)enemyPattern[5];
            // For example, a 10-element array yields two offset pairs. An odd trailing element is
            // dropped by the integer division.
            int count = (enemyPattern.length - 6) / 2;
            offsetsX = new short[count];
            offsetsY = new short[count];
            for (int i = 0; i < count; i++)
            {
                offsetsX[i] = (short)(enemyPattern[6 + i * 2] * 100);
                offsetsY[i] = (short)(enemyPattern[7 + i * 2] * 100);
            }

            // Runs last, so if an earlier read throws, guns is never built.
            loadGuns();
        }
        catch (Exception exception)
        {
            // Any exception ends loading with only a log line. Fields already read keep their
            // values, and the rest keep their previous values.
            System.out.println("Load unit data error.");
        }
    }

    /**
     * Each segment row is read as type, damage and speed. guns has one entry per row, and
     * every segmentIdx used by the firing code must be below that count.
     */
    public void loadGuns()
    {
        byte enemyBullets[][] = super.getSegments(kind);
        guns = new Gun[enemyBullets.length];
        for (int i = 0; i < enemyBullets.length; i++)
            guns[i] = new Gun(enemyBullets[i][0], enemyBullets[i][1], enemyBullets[i][2]);
    }

    public void update()
    {
        // States 6 and 0 freeze the unit, and checkHit is skipped too because the method returns
        // before reaching it.
        if(state == 6 || state == 0)
            return;
        switch(pattern)
        {
            default:
                break;

            case 0: // '\0'
                // A fixed 500 units per frame moves the unit 5 pixels left.
                posX -= 500;
                // Fires when nextRandom() % 4 is 0 and a shot remains, so the shot timing is
                // random.
                if(BaseGameCanvas.nextRandom() % 4 == 0 && shots > 0)
                {
                    fireAngles(new int[] {
                        180
                    });
                    shots--;
                }
                // Pattern 0 passes 1 to isOutsideEdges, while every other pattern that checks
                // passes 7.
                if(isOutsideEdges(1))
                    state = 0;
                tick++;
                break;

            case 1: // '\001'
                // Uses the velX loaded for the kind, subtracted so a positive value moves left,
                // and the velY chosen in the constructor.
                posX -= velX;
                posY += velY;
                // Fires on ticks 0, 15, 30 and so on, until shots runs out.
                if(tick % 15 == 0 && shots > 0)
                {
                    fireAngles(new int[] {
                        180
                    });
                    shots--;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 2: // '\002'
                posX -= 500;
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    fireAngles(new int[] {
                        185, 175
                    });
                    shots--;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 3: // '\003'
                if(tick < 20)
                {
                    posX -= 400;
                    posY -= 300;
                } else
                {
                    posX -= 600;
                    posY += 200;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    spawnBulletAtOffset(0, 0, 180);
                    shots--;
                }
                // Resetting at 40 and then incrementing gives tick 1, so after the first cycle
                // each loop covers ticks 1 to 40: 19 frames rising and 21 falling.
                if(tick == 40)
                    tick = 0;
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 4: // '\004'
                // Falls for 50 frames and rises for 50. The reset at 100 repeats the cycle.
                if(tick < 50)
                {
                    posX -= 500;
                    posY += 300;
                } else
                {
                    posX -= 500;
                    posY -= 200;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    spawnBulletAtOffset(0, 0, 180);
                    shots--;
                }
                if(tick == 100)
                    tick = 0;
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 5: // '\005'
                // This pattern never resets tick, so after 25 frames it keeps moving down-left
                // until it leaves the edges.
                if(tick < 25)
                {
                    posX -= 400;
                    posY -= 100;
                } else
                {
                    posX -= 400;
                    posY += 100;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    fireAngles(new int[] {
                        185, 175
                    });
                    shots--;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 6: // '\006'
                if(tick < 15)
                {
                    posX -= 500;
                    posY += 150;
                } else
                {
                    posX -= 500;
                    posY -= 150;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    fireAngles(new int[] {
                        185, 175
                    });
                    shots--;
                }
                // A 30-frame zigzag: down for ticks below 15, then up.
                if(tick == 30)
                    tick = 0;
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 7: // '\007'
                if(tick < 20)
                {
                    posX -= 600;
                    posY += 150;
                } else
                {
                    posX -= 600;
                    posY -= 150;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    spawnBulletAtOffset(0, 0, 180);
                    shots--;
                }
                if(tick == 40)
                    tick = 0;
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 8: // '\b'
                // With no reset, the unit climbs for 50 frames and then descends for the rest of
                // its life.
                if(tick < 50)
                {
                    posX -= 600;
                    posY -= 300;
                } else
                {
                    posX -= 600;
                    posY += 200;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    spawnBulletAtOffset(0, 0, 180);
                    shots--;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 9: // '\t'
                if(tick < 50)
                {
                    posX -= 500;
                    posY += 300;
                } else
                {
                    posX -= 500;
                    posY -= 200;
                }
                if(BaseGameCanvas.nextRandom() % 10 == 0 && shots > 0)
                {
                    // Passes angle -1, which kind 6 in pattern 10 uses too. How that value is
                    // handled is up to Projectile.
                    spawnCenteredBullet(-1);
                    shots--;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 10: // '\n'
                if(tick < 0)
                    posX -= 300;
                else
                {
                    // Every 10 frames the vertical speed is re-aimed at the player's row: 200 down
                    // if the unit is above the player, 200 up otherwise.
                    if(tick % 10 == 0)
                        if(posY < BaseGameCanvas.player.posY)
                            velY = 200;
                        else
                            velY = -200;
                    posY += velY;
                    // Fires every 12 ticks. The wrap at 120 is a multiple of both 10 and 12, so
                    // aiming and firing keep the same rhythm across cycles.
                    if(tick % 12 == 0)
                        switch(kind)
                        {
                            case 6: // '\006'
                                spawnCenteredBullet(-1);
                                break;

                            case 7: // '\007'
                                spawnCenteredBullet(180);
                                break;

                            case 8: // '\b'
                                fireAngles(new int[] {
                                    180, 225, 135
                                });
                                break;

                            case 9: // '\t'
                                fireAngles(new int[] {
                                    180, 120, 240, 210, 150
                                });
                                break;

                            case 10: // '\n'
                                // Kinds 10, 12 and 13 fall through. Kind 10 gets three 50% rolls
                                // for a spread, kind 12 two, and kind 13 one. Each ends with the
                                // spread or the paired shot at the last roll.
                                if(BaseGameCanvas.nextRandom() % 2 == 0)
                                    fireAngles(new int[] {
                                        180, 120, 240, 210, 150
                                    });
                                // fall through

                            case 12: // '\f'
                                if(BaseGameCanvas.nextRandom() % 2 == 0)
                                    fireAngles(new int[] {
                                        180, 120, 240, 210, 150
                                    });
                                // fall through

                            case 13: // '\r'
                                if(BaseGameCanvas.nextRandom() % 2 == 0)
                                    fireAngles(new int[] {
                                        180, 120, 240, 210, 150
                                    });
                                else
                                    spawnEnemyBullet(0, 0, -1, spawnBulletAtOffset(1, 1, 180));
                                break;

                            default:
                                break;
                        }
                }
                // This pattern has no isOutsideEdges check, so it never sets state 0 itself.
                if(++tick == 120)
                    tick = 0;
                break;

            case 21: // '\025'
                // Four 20-tick burst windows fire a triple from offset 1 every 4 ticks. The rest
                // of the cycle fires every 10 ticks and moves.
                if(tick < 0)
                    posX -= 300;
                else
                if(tick >= 35 && tick < 55 || tick >= 90 && tick < 110 || tick >= 145 && tick < 165 || tick >= 200 && tick < 220)
                {
                    if(tick % 4 == 0)
                    {
                        spawnBulletAtOffset(1, 1, 175);
                        spawnBulletAtOffset(1, 1, 185);
                        spawnBulletAtOffset(1, 1, 180);
                    }
                } else
                {
                    if(tick % 10 == 0)
                    {
                        spawnBulletAtOffset(0, 1, 175);
                        spawnBulletAtOffset(0, 1, 185);
                        spawnBulletAtOffset(0, 0, 180);
                    }
                    // Two 25-frame climbs and two 25-frame descents of 300 cancel out, so posY
                    // returns to the same row each cycle.
                    if(tick >= 10 && tick < 35 || tick >= 175 && tick < 200)
                        posY -= 300;
                    else
                    if(tick >= 65 && tick < 90 || tick >= 120 && tick < 145)
                        posY += 300;
                    else
                    if(tick >= 220)
                        tick = 0;
                }
                if(isOutsideEdges(7))
                    state = 0;
                tick++;
                break;

            case 22: // '\026'
                if(tick < 0)
                    posY += 850;
                else
                if(tick > 1 && tick < 10 || tick > 35 && tick < 45 || tick > 75 && tick < 100 || tick > 125 && tick < 150 || tick > 205 && tick < 220)
                {
                    if(tick % 4 == 0)
                    {
                        spawnBulletAtOffset(0, 0, 170);
                        spawnBulletAtOffset(0, 0, 190);
                        spawnBulletAtOffset(1, 1, 170);
                        spawnBulletAtOffset(1, 1, 190);
                        spawnBulletAtOffset(2, 2, 180);
                    }
                } else
                {
                    if(tick % 10 == 0)
                    {
                        spawnBulletAtOffset(1, 1, 180);
                        spawnBulletAtOffset(2, 2, 180);
                        spawnBulletAtOffset(0, 0, 180);
                    }
                    if(tick >= 10 && tick <= 35 || tick >= 180 && tick <= 205)
                        posY += 300;
                    else
                    if(tick >= 50 && tick <= 75 || tick >= 100 && tick <= 125)
                        posY -= 300;
                    else
                    if(tick >= 150 && tick <= 165)
                        posY += 1000;
                    else
                    if(tick >= 165 && tick < 180)
                        posY -= 1100;
                    // Fires the fan on ticks 155, 160, 165, 170 and 175, during the dive.
                    if(tick > 150 && tick < 180 && tick % 5 == 0)
                        fireAngles(new int[] {
                            180, 175, 170, 185, 190
                        });
                    // The edge check runs only on non-burst frames. A unit found outside is
                    // retired instead of having its tick reset.
                    if(isOutsideEdges(7))
                        state = 0;
                    else
                    if(tick >= 220)
                        tick = 0;
                }
                tick++;
                break;

            case 23: // '\027'
                if(tick < 0)
                    posX -= 300;
                else
                {
                    // Uses offsets 0 to 4 and gun rows 0 to 4, so a kind used with this pattern
                    // needs five of each.
                    if(tick % 10 == 0)
                    {
                        spawnBulletAtOffset(1, 1, 170);
                        spawnBulletAtOffset(1, 1, 190);
                        spawnBulletAtOffset(0, 0, 190);
                        spawnBulletAtOffset(0, 0, 170);
                    }
                    if(tick > 5 && tick < 10 && tick % 2 == 0)
                    {
                        spawnBulletAtOffset(2, 3, 170);
                        spawnBulletAtOffset(2, 3, 190);
                        spawnBulletAtOffset(2, 3, 180);
                    }
                    if(tick > 10 && tick < 20)
                    {
                        posX += 300;
                        posY += 300;
                    }
                    if(tick > 20 && tick < 25 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(3, 2, 170);
                        spawnBulletAtOffset(3, 2, 190);
                        spawnBulletAtOffset(4, 4, 170);
                        spawnBulletAtOffset(4, 4, 190);
                    }
                    if(tick > 25 && tick < 35)
                    {
                        posX -= 300;
                        posY += 300;
                    }
                    if(tick > 35 && tick < 40 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(2, 3, 220);
                        spawnBulletAtOffset(2, 3, 200);
                        spawnBulletAtOffset(2, 3, 180);
                        spawnBulletAtOffset(2, 3, 160);
                        spawnBulletAtOffset(2, 3, 140);
                    }
                    if(tick > 40 && tick < 50 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(3, 2, 170);
                        spawnBulletAtOffset(3, 2, 190);
                        spawnBulletAtOffset(4, 4, 170);
                        spawnBulletAtOffset(4, 4, 190);
                    }
                    if(tick > 50 && tick < 70)
                        posY -= 300;
                    if(tick > 70 && tick < 80 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(2, 3, 220);
                        spawnBulletAtOffset(2, 3, 200);
                        spawnBulletAtOffset(2, 3, 180);
                        spawnBulletAtOffset(2, 3, 160);
                        spawnBulletAtOffset(2, 3, 140);
                    }
                    if(tick > 80 && tick < 100)
                        posY -= 300;
                    if(tick > 100 && tick < 110 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(2, 3, 220);
                        spawnBulletAtOffset(2, 3, 200);
                        spawnBulletAtOffset(2, 3, 180);
                        spawnBulletAtOffset(2, 3, 160);
                        spawnBulletAtOffset(2, 3, 140);
                    }
                    if(tick > 110 && tick < 120 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(2, 3, 220);
                        spawnBulletAtOffset(2, 3, 200);
                        spawnBulletAtOffset(2, 3, 180);
                        spawnBulletAtOffset(2, 3, 160);
                        spawnBulletAtOffset(2, 3, 140);
                    }
                    if(tick > 120 && tick < 130)
                    {
                        posX += 300;
                        posY += 300;
                    }
                    if(tick > 130 && tick < 135 && tick % 4 == 0)
                    {
                        spawnBulletAtOffset(0, 3, 180);
                        spawnBulletAtOffset(0, 3, 190);
                        spawnBulletAtOffset(1, 3, 180);
                        spawnBulletAtOffset(1, 3, 170);
                    }
                    if(tick > 135 && tick < 145)
                    {
                        posX -= 300;
                        posY += 300;
                    }
                    if(tick > 145 && tick < 155 && tick % 4 == 0)
                        fireAngles(new int[] {
                            180, 175, 170, 185, 190
                        });
                    // Ticks 156 to 174 trace a diamond of four 4-frame legs of 400 per axis, which
                    // returns the unit to its start.
                    if(tick > 155 && tick < 160)
                    {
                        posX += 400;
                        posY -= 400;
                        if(tick % 4 == 0)
                        {
                            spawnBulletAtOffset(2, 4, 180);
                            spawnBulletAtOffset(3, 1, 200);
                            spawnBulletAtOffset(4, 1, 160);
                        }
                    }
                    if(tick > 160 && tick < 165)
                    {
                        posX += 400;
                        posY += 400;
                        if(tick % 4 == 0)
                        {
                            spawnBulletAtOffset(2, 4, 180);
                            spawnBulletAtOffset(3, 1, 160);
                            spawnBulletAtOffset(4, 1, 200);
                        }
                    }
                    if(tick > 165 && tick < 170)
                    {
                        posX -= 400;
                        posY += 400;
                        if(tick % 4 == 0)
                        {
                            spawnBulletAtOffset(2, 4, 180);
                            spawnBulletAtOffset(0, 1, 200);
                            spawnBulletAtOffset(1, 1, 160);
                        }
                    }
                    if(tick > 170 && tick < 175)
                    {
                        posX -= 400;
                        posY -= 400;
                        if(tick % 4 == 0)
                        {
                            spawnBulletAtOffset(2, 0, 180);
                            spawnBulletAtOffset(1, 3, 200);
                            spawnBulletAtOffset(0, 3, 160);
                        }
                    }
                    if(tick > 175 && tick < 180 && tick % 4 == 0)
                        fireAngles(new int[] {
                            180, 175, 170, 185, 190
                        });
                    // Horizontally the sequence balances out: -12000 + 11000 - 11700 + 11200 -
                    // 11700 + 11200 + 2000 = 0. Vertically the cycle ends 780 units higher.
                    if(tick > 180 && tick < 187)
                        posX -= 2000;
                    if(tick > 190 && tick < 213)
                        posX += 500;
                    if(tick > 215 && tick < 225)
                    {
                        posX -= 1300;
                        posY -= 500;
                    }
                    if(tick > 225 && tick < 240)
                    {
                        posX += 800;
                        posY += 400;
                    }
                    if(tick > 240 && tick < 250)
                    {
                        posX -= 1300;
                        posY += 400;
                    }
                    if(tick > 250 && tick < 265)
                    {
                        posX += 800;
                        posY -= 400;
                    }
                    if(tick > 265 & tick < 270)
                    {
                        posY += 180;
                        posX += 500;
                        System.out.println("aaaaaaaaaaaaa");
                    }
                    if(isOutsideEdges(7))
                        state = 0;
                    // Wraps at 271 back to 0, and the increment below makes it 1, so the script
                    // repeats from tick 1.
                    if(tick > 270)
                        tick = 0;
                }
                tick++;
                break;
        }
        // Runs after movement for every pattern, so contact is tested at the new position.
        checkHit();
    }
}
