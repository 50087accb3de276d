/*
 * Core of a full-screen 176x208 game canvas: a thread that repaints about every 100 ms, key input
 * kept as bit masks, a screen-state machine whose setScreen loads and frees images and music per
 * state, and draw-and-update routines for the logo, cover, menu, options, rankings, name entry and
 * fade transitions. Game-wide data lives in static fields: fixed-size arrays of units, pickups and
 * projectiles filled by the add methods, plus the score and the player, with damage, pickup-drop
 * and random helpers acting on them. Key events set bits in heldKeys and pressedKeys, screen code
 * drains them with consumeKey, and clearInput resets both. The six-entry ranking table is read
 * from and written to the "rank" record through GameConstants.accessRecord, and its sixth slot
 * holds the entry being added.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public abstract class BaseGameCanvas extends FullCanvas implements CommandListener, Runnable {

    /**
     * Key constants are bit indexes into heldKeys and pressedKeys, used with consumeKey. For
     * example, KEY_DOWN 13 tests mask 0x2000, which keyPressed sets for game action 6.
     */
    public static final byte KEY_DOWN   = 0x0D;
    public static final byte KEY_FIRE   = 0x0E;
    public static final byte KEY_LEFT   = 0x0A;

    /**
     * Values for menuState, passed to setScreen or startTransition. The code also uses the unnamed
     * states 11, 12, 13 and 14 directly.
     */
    public static final byte SCREEN_SPLASH      = 0x00;
    public static final byte SCREEN_MENU_FADE   = 0x01;
    public static final byte SCREEN_INIT        = 0x02;
    public static final byte SCREEN_LOGO        = 0x03;
    public static final byte SCREEN_MAIN_MENU   = 0x04;
    public static final byte SCREEN_FLIGHT      = 0x05;
    public static final byte SCREEN_PLAY        = 0x06;
    public static final byte SCREEN_LEVEL_INTRO = 0x07;
    public static final byte SCREEN_HELP        = 0x08;
    public static final byte SCREEN_OPTIONS     = 0x09;
    public static final byte SCREEN_GAME_OVER   = 0x10;
    public static final byte KEY_RIGHT          = 0x0C;
    /**
     * Bits 17, 18 and 19 match key codes -6, -7 and -5 in keyPressed.
     */
    public static final byte KEY_SOFT_LEFT      = 0x11;
    public static final byte KEY_SOFT_RIGHT     = 0x12;
    public static final byte KEY_SELECT         = 0x13;
    public static final byte SCREEN_NAME_ENTRY  = 0x0F;
    public static final byte KEY_UP             = 0x0B;


    public static byte weaponType;
    public byte transitionScreen;
    public static byte hpBarTrail;

    public byte fadeStep;
    public byte fadePattern;


    public boolean soundRequested;

    public static boolean soundOn;
    public static int score;
    public static byte gameMode = 0;

    public static byte blinkTick = 0;

    public GameMIDlet midlet;

    public static byte stage;
    public static byte selectedSlot;
    public static byte bombTimer;

    public static byte bombs;

    public static byte enemyShotCount;
    public static byte playerShotCount;

    public static short playerSpeed;

    public static byte lives;

    public static byte spareLevel;

    public static byte idleCounter;

    private byte menuState;

    public static byte respawnDelay;

    public static byte spareCounter;

    public static byte points;
    public static byte offsetX;
    public static byte offsetY;
    public static byte modeId;

    protected boolean stateReady;
    protected byte menuIndex;
    protected byte lastState;

    byte cursorColumn;

    /**
     * Static game state is shared by every instance and set once in the static block. It carries
     * over between plays unless other code resets it.
     */
    public static byte[][][] tileMap;

    public static boolean doubleUnitMode;
    byte gridCursor;
    byte spareState;

    protected String[] playerNames;
    protected int[] scoreTable;

    protected Image backgroundImage;
    protected Image menuLetterImage;
    private Image menuSelectImage;

    private Image logoImage;
    private Image rankImage;
    protected Image coverImage;

    private byte logoStep;

    public Font font;

    public static byte unitCount;

    public static boolean playerAlive;
    private byte limitValue;
    private static Random random;

    /**
     * Each call starts a fresh thread and makes it the current gameThread, so any earlier run loop
     * sees the change and exits on its next pass.
     */
    public synchronized void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Only the BACK command of the info form is handled. It returns the display to this canvas and
     * drops the form, so showInfoForm builds it again next time.
     */
    public void commandAction(Command c, Displayable s) {
        if(s == infoForm && c.getCommandType() == Command.BACK) {
            midlet.display.setCurrent(this);
            infoForm = null;
        }
    }

    /**
     * Returns null instead of throwing when the resource is missing or unreadable, so callers must
     * check the result before drawing.
     */
    public static final Image loadImage(String name) {
        Image img = null;
        try {
            img = Image.createImage(name);
        } catch (Exception e) {
            System.out.println("Image:\"" + name + "\" load fail.");
            img = null;
        }
        return img;
    }

    /**
     * At one call per 100 ms frame, each logo image stays about 25 frames, roughly 2.5 seconds.
     * The image is loaded and drawn only on the frames where logoStep is 0 or 25. On the other
     * frames nothing is drawn and the counter just counts up.
     */
    protected final void drawLogo(Graphics g)
    {
        // Any key skips ahead. During the first image it jumps to the second (step 25); during the
        // second it ends the logo (step 50). Only a new press counts, so a key still held on the
        // next frame does not skip the second image too.
        boolean anyInput = pressedKeys != 0;
        if (anyInput)
        {
            if (logoStep < 25)
                logoStep = 25;
            else
                logoStep = 50;
        }
        // Once logoStep reaches 50, the image is released and the canvas moves to state 11.
        // logoStep is set back to 0 so the logo can play again.
        if (logoStep >= 50)
        {
            if (logoImage != null)
            {
                logoImage = null;
                System.gc();
            }
            logoStep = 0;
            setScreen((byte) 11);
            return;
        }
        switch (logoStep)
        {
        case 0: // '\0'
            logoImage = loadImage("/logo_0.png");
            break;

        case 25: // '\031'
            logoImage = loadImage("/logo_1.png");
            break;
        }
        if (logoImage != null)
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(logoImage, 88, 104, 3);
            logoImage = null;
        }
        logoStep++;
    }

    /**
     * Puts a new Enemy in the first free slot of the 20-slot unitList. When every slot is taken,
     * nothing is added and unitCount stays the same.
     */
    public static void addUnit(int unitType, byte spawnZone)
    {
        for (int i = 0; i < unitList.length; i++)
            if (unitList[i] == null)
            {
                unitList[i] = new Enemy(unitType, spawnZone);
                unitCount++;
                return;
            }

    }

    public static void addPickup(int x, int y, int kind, int amount)
    {
        // Same pattern with 10 pickup slots. When all are full the pickup is silently dropped.
        for (int i = 0; i < pickupList.length; i++)
            if (pickupList[i] == null)
            {
                pickupList[i] = new PickupSprite(x, y, kind, amount);
                pickupCount++;
                return;
            }

    }

    public static void addScore(int points)
    {
        score += points;
    }

    /**
     * Exposes the private menuState so other code can read the current screen without changing it.
     */
    public final byte getScreenState()
    {
        return menuState;
    }

    /**
     * Returns true for a fresh press, and clears that press so it is reported only once. After
     * that it keeps returning true while the key is still held, because heldKeys keeps its bit
     * until the key is released.
     */
    public boolean consumeKey(byte keyIndex)
    {
        if ((pressedKeys >>> keyIndex & 1) == 1)
        {
            pressedKeys &= ~(1 << keyIndex);
            return true;
        }
        if ((heldKeys >>> keyIndex & 1) == 1)
            return true;
        else
            return false;
    }

    /**
     * Unlike consumeKey, a key that is only held does not count. A press is accepted once, and
     * both bits are cleared, so holding the key gives no more true results.
     */
    public boolean consumeKeyFully(byte keyIndex)
    {
            if ((pressedKeys >>> keyIndex & 1) == 1)
            {
                pressedKeys &= ~(1 << keyIndex);
                heldKeys &= ~(1 << keyIndex);
                return true;
            } else
            {
                return false;
            }
    }

    // Each key owns one bit: digits 0-9, game actions 10-14, '*' 15, '#' 16, soft keys 17-18, select 19
    protected void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
        case 48: // '0'
            heldKeys |= 1;
            break;

        case 49: // '1'
            heldKeys |= 2;
            break;

        case 50: // '2'
            heldKeys |= 4;
            break;

        case 51: // '3'
            heldKeys |= 8;
            break;

        case 52: // '4'
            heldKeys |= 16;
            break;

        case 53: // '5'
            heldKeys |= 32;
            break;

        case 54: // '6'
            heldKeys |= 64;
            break;

        case 55: // '7'
            heldKeys |= 128;
            break;

        case 56: // '8'
            heldKeys |= 256;
            break;

        case 57: // '9'
            heldKeys |= 512;
            break;

        case -6:
            heldKeys |= 0x20000;
            break;

        case -7:
            heldKeys |= 0x40000;
            break;

        case 35: // '#'
            heldKeys |= 0x10000;
            break;

        case 42: // '*'
            heldKeys |= 0x8000;
            break;

        case -5:
            heldKeys |= 0x80000;
            break;
        }
        // Soft keys and code -11 are not passed to getGameAction, so they set only their own bits
        // and never a direction or fire bit.
        if(keyCode != -6 && keyCode != -7 && keyCode != -11)
            switch (getGameAction(keyCode))
            {
            case 2: // '\002'
                heldKeys |= 0x400;
                break;

            case 1: // '\001'
                heldKeys |= 0x800;
                break;

            case 5: // '\005'
                heldKeys |= 0x1000;
                break;

            case 6: // '\006'
                heldKeys |= 0x2000;
                break;

            case 8: // '\b'
                heldKeys |= 0x4000;
                break;
            }
        // pressedKeys is overwritten with the whole held mask, not just the new key. Keys still
        // held at that moment count as pressed again.
        pressedKeys = heldKeys;
    }

    /**
     * Clears only heldKeys. A press that no consumeKey call has read yet stays in pressedKeys
     * after the key is released.
     */
    protected void keyReleased(int keyCode)
    {
        switch (keyCode)
        {
        case 48: // '0'
            heldKeys &= ~1;
            break;

        case 49: // '1'
            heldKeys &= ~2;
            break;

        case 50: // '2'
            heldKeys &= ~4;
            break;

        case 51: // '3'
            heldKeys &= ~8;
            break;

        case 52: // '4'
            heldKeys &= ~16;
            break;

        case 53: // '5'
            heldKeys &= ~32;
            break;

        case 54: // '6'
            heldKeys &= ~64;
            break;

        case 55: // '7'
            heldKeys &= ~128;
            break;

        case 56: // '8'
            heldKeys &= ~256;
            break;

        case 57: // '9'
            heldKeys &= ~512;
            break;

        case -6:
            heldKeys &= ~0x20000;
            break;

        case -7:
            heldKeys &= ~0x40000;
            break;

        case 35: // '#'
            heldKeys &= ~0x10000;
            break;

        case 42: // '*'
            heldKeys &= ~0x8000;
            break;

        case -5:
            heldKeys &= ~0x80000;
            break;
        }
        // These use the same mapping as keyPressed, with game actions 1, 2, 5, 6 and 8 on bits 11,
        // 10, 12, 13 and 14.
        if(keyCode != -6 && keyCode != -7 && keyCode != -11)
            switch (getGameAction(keyCode))
            {
            case 1: // '\001'
                heldKeys &= ~0x800;
                break;

            case 2: // '\002'
                heldKeys &= ~0x400;
                break;

            case 5: // '\005'
                heldKeys &= ~0x1000;
                break;

            case 6: // '\006'
                heldKeys &= ~0x2000;
                break;

            case 8: // '\b'
                heldKeys &= ~0x4000;
                break;
            }
    }

    /**
     * Returns true whenever a "rank" record exists, even if reading it stops early. Only the first
     * five entries are read. The sixth slot stays null and 0 for the name being entered.
     */
    protected boolean loadRankings()
    {
        byte data[] = GameConstants.accessRecord(true, null, "rank");
        if (data != null)
        {
            playerNames = new String[6];
            scoreTable = new int[6];
            try
            {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                for (int i = 0; i < playerNames.length - 1; i++)
                {
                    playerNames[i] = dis.readUTF();
                    scoreTable[i] = dis.readInt();
                }

                bis.close();
                dis.close();
            }
            catch(Exception exception) { }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Maps the six menu rows to actions: new game from stage 0, SCREEN_FLIGHT only when
     * soundRequested is set, state 14, options, help, and quit. Quitting stops the run loop before
     * the MIDlet exits.
     */
    private void handleMenuSelect()
    {
        switch (menuIndex)
        {
        case 0: // '\0'
            stage = 0;
            setScreen(SCREEN_INIT);
            return;

        case 1: // '\001'
            if (soundRequested)
                setScreen(SCREEN_FLIGHT);
            return;

        case 2: // '\002'
            setScreen((byte) 14);
            return;

        case 3: // '\003'
            setScreen(SCREEN_OPTIONS);
            return;

        case 4: // '\004'
            setScreen(SCREEN_HELP);
            return;

        case 5: // '\005'
            stopThread();
            midlet.quit();
            break;
        }
    }

    /**
     * Returns true when a selection was handled on a row other than 1. drawMenu then skips drawing
     * menu images that setScreen may have released. Up and down wrap around MENU_IDS.length.
     */
    private boolean updateMenu()
    {
        if (pressedKeys == 0)
            return false;
        boolean returnMainMenu = false;
        if (consumeKey(KEY_FIRE) || consumeKey(KEY_SOFT_LEFT))
        {
            handleMenuSelect();
            if(menuIndex != 1)
            returnMainMenu = true;
        } else
        if (consumeKey(KEY_UP))
        {
            menuIndex--;
            if (menuIndex < 0)
                menuIndex = (byte)(GameConstants.MENU_IDS.length - 1);
        } else
        if (consumeKey(KEY_DOWN))
        {
            menuIndex++;
            if (menuIndex == GameConstants.MENU_IDS.length)
                menuIndex = 0;
        }
            // Runs on every pass that had a press, so any keys not used here are dropped rather
            // than carried into the next frame.
            clearInput();
        return returnMainMenu;
    }

    /**
     * The letter grid has 28 cells in 7 columns and 4 rows: cells 0-25 are A-Z (cell 3 gives 'D'),
     * 26 writes '_', and 27 steps the cursor back. The confirm action accepts the left soft key,
     * the select key or the digit 5.
     */
    protected boolean updateNameEntry()
    {
        if (pressedKeys == 0)
        {
            return false;
        }
        else
        {
            boolean flag = false;
            if (consumeKey(KEY_SOFT_LEFT) || consumeKey(KEY_SELECT) || consumeKey((byte) 5))
            {
                switch (gridCursor)
                {
                default:
                    nameChars[cursorColumn] = (char)(gridCursor + 65);
                    // The column stops at the last of the three characters, so more letters
                    // overwrite it instead of moving past the end of nameChars.
                    if (cursorColumn < nameChars.length - 1)
                        cursorColumn++;
                    break;

                case 26: // '\032'
                    nameChars[cursorColumn] = '_';
                    if (cursorColumn < nameChars.length - 1)
                        cursorColumn++;
                    break;

                case 27: // '\033'
                    if (cursorColumn > 0)
                        cursorColumn--;
                    break;
                }
            } else
            if (consumeKey(KEY_SOFT_RIGHT))
            {
                // The name and score go into the sixth, spare slot. saveRankings then sorts all
                // six and stores the top five, so a score below every stored one is lost.
                setScreen((byte) 14);
                playerNames[playerNames.length - 1] = String.valueOf(nameChars);
                scoreTable[scoreTable.length - 1] = score;
                saveRankings();
                nameChars = null;
                flag = true;
            } else
            if (consumeKey(KEY_LEFT))
            {
            gridCursor--;
            if (gridCursor < 0)
                gridCursor = 27;
            } else
            if (consumeKey(KEY_RIGHT))
            {
                gridCursor++;
                if (gridCursor >= 28)
                    gridCursor = 0;
            } else
            if (consumeKey(KEY_UP))
            {
                // Moving up or down one row wraps within the 28 cells. For example, from cell 3,
                // up gives 3 - 7 = -4, then 24, the same column in the bottom row.
                gridCursor -= 7;
                if (gridCursor < 0)
                    gridCursor += 28;
            } else
            if (consumeKey(KEY_DOWN))
            {
                gridCursor += 7;
                if (gridCursor >= 28)
                    gridCursor -= 28;
            }
            clearInput();
            return flag;
        }
    }

    /**
     * Fills only slot 0, from "/back" + stage + ".png", so stage 2 loads "/back2.png". A filled
     * slot is kept, so clearBackgrounds must run first for a stage change to reload it.
     */
    protected void loadBackground()
    {
        if (backgroundImages[0] == null)
            backgroundImages[0] = loadImage("/back" + stage + ".png");
    }

    private void loadMenuImages()
    {
        menuBackground = loadImage("/menuback.png");
        menuLetterImage = loadImage("/menuletter.png");
        menuSelectImage = loadImage("/menuselect.png");
        rankImage = loadImage("/rank.png");
    }

    /**
     * Shifting left then right without sign extension clears the sign bit. The result is 0 to
     * 2^31-1, so callers can use % without getting negative values.
     */
    public static int nextRandom()
    {
        return random.nextInt() << 1 >>> 1;
    }

    /**
     * Includes both ends. For example, min 2 and max 5 give a value % 4 + 2, which is 2 to 5. It
     * expects max >= min.
     */
    public static int randomRange(int min, int max)
    {
        return nextRandom() % (max - min + 1) + min;
    }

    /**
     * Does not change screens at once. State 13 runs drawTransition for 10 frames, and then
     * setScreen goes to nextState. fadePattern 1, 2 or 3 picks vertical stripes, horizontal
     * stripes, or both.
     */
    public final void startTransition(byte nextState)
    {
        menuState = 13;
        transitionScreen = nextState;
        fadeStep = 10;
        fadePattern = (byte)(nextRandom() % 3 + 1);
    }

    public final void setScreen(byte screenState)
    {
        menuState = screenState;
        // Every screen except SCREEN_FLIGHT stops the music and rewinds it, so playback always
        // restarts from the beginning.
        if (menuState != SCREEN_FLIGHT)
            pauseMusic();
        // Each state frees the images the previous screens used and loads its own. Menu images are
        // dropped when play begins, and backgrounds are dropped when a menu-type screen starts.
        switch (menuState)
        {
        case 12: // '\f'
        case SCREEN_GAME_OVER:
            clearBackgrounds();
            soundRequested = false;
            break;

        case SCREEN_MAIN_MENU:
            clearBackgrounds();
            loadMenuImages();
            break;

        case SCREEN_NAME_ENTRY:
            clearBackgrounds();
            nameChars = (new char[] {
                '_', '_', '_'
            });
            cursorColumn = 0;
            gridCursor = 0;
            break;

        case SCREEN_FLIGHT:
            clearMenuImages();
            loadBackground();
            break;

        case SCREEN_INIT:
            clearMenuImages();
            break;
        }
        // Clears the key that caused the change, so it does not also act on the new screen.
        clearInput();
    }

    // Bitwise integer square root, one result bit per step
    public static int integerSqrt(int n)
    {
        int bit = 32768;
        int root = 0;
        long square = 0;
        for (int k = 15; k >= 0; k--)
        {
            // Adds the next bit b = 2^k by testing (root + b)^2 = root^2 + 2*root*b + b^2. Here
            // root << (k+1) is 2*root*b and bit << k is b^2. For n = 10: k = 1 gives 4 <= 10, so
            // root is 2. k = 0 gives 4 + 4 + 1 = 9 <= 10, so root is 3, which is floor(sqrt(10)).
            // Each candidate is positive, so a negative n returns 0.
            long candidate = square + ((long) root << k + 1) + ((long) bit << k);
            if (candidate <= n)
            {
                root |= bit;
                square = candidate;
            }
            bit >>= 1;
        }

        return root;
    }

    public static void applyPlayerHit(Sprite hazard)
    {
        // While bombTimer is above zero, hits do nothing.
        if (bombTimer > 0)
            return;
        // Weapon type 0 takes hazards of kind 12, and type 1 takes kind 8, into
        // GameConstants.FRAME_COUNTER instead of armor. Every other pairing subtracts hazard.frame
        // from the player's armor.
        switch (weaponType)
        {
        default:
            player.armor -= hazard.frame;
            break;

        case 0: // '\0'
            if (hazard.kind == 12)
                GameConstants.FRAME_COUNTER += hazard.frame;
            else
                player.armor -= hazard.frame;
            break;

        case 1: // '\001'
            if (hazard.kind == 8)
                GameConstants.FRAME_COUNTER += hazard.frame;
            else
                player.armor -= hazard.frame;
            break;
        }
        // Armor is clamped at 0 and the player is set to state 6 with playerAlive false. A hit
        // that leaves armor above zero sets health to 9.
        if (player.armor <= 0)
        {
            player.armor = 0;
            player.state = 6;
            playerAlive = false;
        } else
        {
            player.health = 9;
        }
    }

    /**
     * Clears both masks, which ends held keys as well. A key that is still held does not count
     * again until it is pressed anew.
     */
    public final void clearInput()
    {
        pressedKeys = 0;
        heldKeys = 0;
    }

    protected void clearBackgrounds()
    {
        backgroundImages[0] = backgroundImages[1] = backgroundImages[2] = null;
    }

    private void clearMenuImages()
    {
        menuBackground = null;
        menuLetterImage = null;
        menuSelectImage = null;
        rankImage = null;
    }

    /**
     * On stage 3 in doubleUnitMode, the units in slots 0 and 1 share one armor pool. When their
     * sum falls to 1300 or less, both enter state 6, and the score of slot 0 is added once. The
     * check reads both slots, so both must be filled.
     */
    public static void damageUnit(Enemy unit, byte damage)
    {
        unit.armor -= damage;
        if (doubleUnitMode && stage == 3) {
             if(unitList[0].armor+unitList[1].armor<=1300) {
                 addScore(unitList[0].scoreValue);
                 unitList[0].state=6;
                 unitList[1].state=6;
             }
        }
        // A unit that survives gets health 4 only when its health was 0. A nonzero value is left
        // as it is.
        if (unit.armor <= 0)
        {
            addScore(unit.scoreValue);
            unit.state = 6;
            dropPickup(unit);
        } else
        if (unit.health == 0)
            unit.health = 4;
    }

    /**
     * Only spawnArgB decides the result: 0 or 1 gives type 15, and any other value gives 9.
     */
    public static byte selectSpawnType(int spawnArgA, int spawnArgB)
    {
        byte spawnType;
        switch (spawnArgB)
        {
        default:
            spawnType = 9;
            break;

        case 0: // '\0'
            spawnType = 15;
            break;

        case 1: // '\001'
            spawnType = 15;
            break;
        }
        return spawnType;
    }

    /**
     * Kinds 0, 3, 4 and 5 roll for a drop. Kinds 1, 2, 8, 9 and 10 always drop two fixed pickups.
     * Any other kind drops nothing.
     */
    public static void dropPickup(Enemy unit)
    {
        switch (unit.kind)
        {
        default:
            break;

        case 0: // '\0'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
            // The value is 0 to 99. A few fixed values drop a specific pickup. Otherwise, units
            // whose last digit is 6 to 9 drop pickup kind 4.
            int randVal = nextRandom() % 100;
            // The fixed cases come first, so 79, 89 and 99 give their specific pickup even though
            // their last digit is 9. The kind 4 amount grows with the unit, so kind 5 gives 50 +
            // 50 = 100.
            switch (randVal)
            {
            default:
                if (randVal % 10 > 5)
                    addPickup(unit.posX, unit.posY, 4, 50 + 10 * unit.kind);
                break;

            case 5: // '\005'
            case 15: // '\017'
            case 89: // 'Y'
                addPickup(unit.posX, unit.posY, 1, 1);
                break;

            case 10: // '\n'
            case 20: // '\024'
            case 99: // 'c'
                addPickup(unit.posX, unit.posY, 0, 10);
                break;

            case 25: // '\031'
            case 50: // '2'
            case 79: // 'O'
                addPickup(unit.posX, unit.posY, 2, 0);
                break;

            case 60: // '<'
            case 70: // 'F'
            case 80: // 'P'
            case 90: // 'Z'
                // The amount grows with the unit kind. For example, kind 3 gives 500 + 600 =
                // 1100.
                addPickup(unit.posX, unit.posY, 3, 500 + 200 * unit.kind);
                break;
            }
            break;

        case 2: // '\002'
            addPickup(unit.posX, unit.posY, 1, 1);
            // The amount for the second pickup depends on the kind: kind 2 gives 500 + 400 = 900,
            // kind 1 gives 700, and kind 10 gives 2500.
            addPickup(unit.posX, unit.posY, 3, 500 + 200 * unit.kind);
            break;

        case 1: // '\001'
            addPickup(unit.posX, unit.posY, 0, 10);
            addPickup(unit.posX, unit.posY, 3, 500 + 200 * unit.kind);
            break;

        case 8: // '\b'
        case 9: // '\t'
        case 10: // '\n'
            addPickup(unit.posX, unit.posY, 2, 0);
            addPickup(unit.posX, unit.posY, 3, 500 + 200 * unit.kind);
            break;
        }
    }

    /**
     * Set to null by stopThread, or replaced by startThread. The run loop compares it with its own
     * thread and stops when they differ. Volatile so that loop sees the change.
     */
    private volatile Thread gameThread;

    Form infoForm;
    Player musicPlayer;
    public static byte pickupCount;

    public static Projectile bulletList[] = new Projectile[30];
    public static Enemy player;
    public static Projectile spriteList[];
    public static Enemy unitList[] = new Enemy[20];
    public static PickupSprite pickupList[] = new PickupSprite[10];
    Image backgroundImages[] = new Image[3];
    protected Image menuBackground;
    char nameChars[];

    int scrollOffset;
    /**
     * heldKeys holds the keys currently down, one bit per key. pressedKeys holds presses not yet
     * read, and consumeKey or clearInput clears them.
     */
    int heldKeys;
    int pressedKeys;
    public static FrameImage[] levelList = new FrameImage[2];
    public static byte difficulty;

    /**
     * The pools have fixed sizes: 30 bullets, 40 sprites, 20 units and 10 pickups. A new game
     * starts with 3 bombs and playerSpeed 500.
     */
    static
    {
        playerSpeed = 500;
        enemyShotCount = 0;
        stage = 0;
        bombTimer = 0;
        playerAlive = false;
        spriteList = new Projectile[40];
        unitCount = pickupCount = 0;
        idleCounter = 0;
        spareCounter = 0;
        bombs = 3;
        score = 0;
        soundOn = false;
        random = new Random();

    }

    public BaseGameCanvas(GameMIDlet midlet) {
        fadeStep = 0;
        fadePattern = 1;
        soundRequested = false;
        coverImage = null;
        playerNames = null;
        scoreTable = null;
        stateReady = false;
        limitValue = 0;
        infoForm = null;
        scrollOffset = 0;
        musicPlayer = null;
        // The music player is prepared first. setScreen(SCREEN_LOGO) later calls pauseMusic, which
        // does nothing here because a prefetched player has not started.
        loadMusic();
        this.midlet = null;
        backgroundImage = null;
        logoImage = null;
        menuBackground = null;
        menuLetterImage = null;
        menuSelectImage = null;
        rankImage = null;
        logoStep = 0;
        menuState = 0;
        heldKeys = 0;
        pressedKeys = 0;
        menuIndex = 0;
        lastState = 0;
        this.midlet = midlet;
        backgroundImage = loadImage("/back2.png");
        font = Font.getFont(0, 0, 8);
        stateReady = false;
        soundOn = true;
        // The first byte of the "limit" record sets limitValue. When there is no record, it uses
        // 30.
        byte b[] = GameConstants.accessRecord(true, null, "limit");
        if(b == null)
            limitValue = 30;
        else
            limitValue = b[0];
        setScreen(SCREEN_LOGO);
        if(!loadRankings())
        {
            // When no ranking record exists, it starts with six default entries in descending
            // score order. The last one, 1000, fills the spare slot.
            playerNames = (new String[] {"AAA", "AAA", "AAA", "AAA", "AAA", "AAA"});
            scoreTable = (new int[] {30000, 20000, 10000, 5000, 2000, 1000});
        }
    }

    long frameTime;

    /**
     * Each frame draws 2-pixel black bars 16 pixels apart, shifted by (10 - fadeStep) * 2. Over
     * the ten frames the shift runs 0, 2, ..., 18, so the bars together cover every 16-pixel band.
     * When fadeStep reaches 0, the pending screen is set.
     */
    protected void drawTransition(Graphics g) {
        if (fadeStep == 0) {
            setScreen(transitionScreen);
            return;
        }
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        if ((fadePattern & 1) == 1) {
            for (int i = 0; i < 11; i++) {
                g.fillRect((10 - fadeStep) * 2 + 16 * i, 0, 2, 208);
            }
        }
        if ((fadePattern >> 1 & 1) == 1) {
            for (int j = 0; j < 13; j++) {
                g.fillRect(0, (10 - fadeStep) * 2 + 16 * j, 176, 2);
            }
        }
        fadeStep--;
    }

    /**
     * Any key leaves for the main menu and releases the cover image. blinkTick changes each frame,
     * so the prompt appears on every other frame.
     */
    protected void drawCover(Graphics g) {
        if (pressedKeys != 0) {
            setScreen(SCREEN_MAIN_MENU);
            coverImage = null;
            return;
        } else {
            if (coverImage == null) {
                coverImage = loadImage("/cover.png");
            }
            if (coverImage != null) {
                g.drawImage(coverImage, 0, 0, 20);
            }
            if (blinkTick % 2 == 0) {
                g.setColor(0xffffff);
                g.drawString(GameConstants.getString(11), 88, 180, 17);
            }
        }
    }

    /**
     * Shows the width by height region of img that starts at (x, y), placed at (screenX, screenY).
     * For example, x = 32 at screenX = 100 draws the image at 68, so the clip shows its columns 32
     * to 47 for width 16. The clip stays set afterwards.
     */
    public static void drawClipped(Graphics g, Image img, int x, int y, int width, int height, int screenX, int screenY) {
        g.setClip(screenX, screenY, width, height);
        g.drawImage(img, screenX - x, screenY - y, 20);
    }

    protected void drawNameEntry(Graphics g) {
        // Input is handled before drawing. After confirming, the screen has already changed and
        // nameChars is null, so drawing stops there.
        if (updateNameEntry()) {
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xff9d11);
        g.drawString(GameConstants.getString(21), 15, 15, 20);
        for (int i = 0; i < 3; i++) {
            if (i != cursorColumn || blinkTick % 2 == 0) {
                g.drawChar(nameChars[i], 100 + i * 15, 15, 20);
            }
        }
        // Cell j sits in column j % 7 and row j / 7. For example, j = 10 is drawn at (15 + 66, 50
        // + 30) = (81, 80). Only the cursor cell is white, and the color returns to orange after
        // it.
        for (int j = 0; j < 28; j++) {
            if (j == gridCursor) {
                g.setColor(0xffffff);
            }
            switch (j) {
                case 26:
                    g.drawChar('_', 15 + (j % 7) * 22, 50 + (j / 7) * 30, 20);
                    break;
                case 27:
                    g.drawString("Назад", 9 + (j % 7) * 22, 50 + (j / 7) * 30, 20);
                    break;
                default:
                    g.drawChar((char) (65 + j), 15 + (j % 7) * 22, 50 + (j / 7) * 30, 20);
                    break;
            }
            if (j == gridCursor) {
                g.setColor(0xff9d11);
            }
        }
        g.setColor(0xffff00);
        g.drawString("Выбор", 12, 200, 36);
        g.drawString("OK", 164, 200, 40);
    }

    protected final void drawMenu(Graphics g) {
        // The background is drawn before input is handled, so it still appears on the frame where
        // a selection switches screens.
        drawScrollingBackground(g, true);
        if (updateMenu()) {
            return;
        }
        // The highlight bar steps 21 pixels per row from y = 41. The letter image is centered
        // vertically on the 104-pixel middle of the screen.
        g.drawImage(menuSelectImage, 88, 41 + menuIndex * 21, 17);
        g.drawImage(menuLetterImage, 88, 104 - (menuLetterImage.getHeight() >> 1), 17);
    }

    protected void drawScrollingBackground(Graphics g, boolean animate) {
        // Anchor 20 puts the left edge of one copy at scrollOffset, and anchor 24 puts the right
        // edge of the other copy there. With an image as wide as the screen, the two copies fill
        // it as the offset moves 2 pixels per frame.
        g.drawImage(menuBackground, scrollOffset, 0, 20);
        g.drawImage(menuBackground, scrollOffset, 0, 24);
        if (!animate) {
            return;
        }
        scrollOffset += 2;
        if (scrollOffset >= 176) {
            scrollOffset = 0;
        }
    }

    protected final void drawOptions(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        // Either soft key or fire returns to the main menu. Left selects the first option and
        // right selects the second, and the active one is drawn white.
        if (consumeKey(KEY_SOFT_LEFT) || consumeKey(KEY_SOFT_RIGHT) || consumeKey(KEY_FIRE)) {
            setScreen(SCREEN_MAIN_MENU);
        } else {
            if (consumeKey(KEY_LEFT)) {
                soundOn = true;
            } else if (consumeKey(KEY_RIGHT)) {
                soundOn = false;
            }
            clearInput();
            g.setColor(0xffff00);
            g.drawString(GameConstants.getString(17), 88, 75, 17);
            g.setColor(soundOn ? 0xffffff : 0x888888);
            g.drawString(GameConstants.getString(25), 70, 105, 17);
            g.setColor(!soundOn ? 0xffffff : 0x888888);
            g.drawString(GameConstants.getString(26), 106, 105, 17);
        }
    }

    protected void drawRankings(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        if (consumeKey(KEY_SOFT_RIGHT) || consumeKey(KEY_SOFT_LEFT) || consumeKey(KEY_FIRE)) {
            setScreen(SCREEN_MAIN_MENU);
        } else {
            if (rankImage == null) {
                rankImage = loadImage("/rank.png");
            }
            g.drawImage(rankImage, 20, 10, 20);
            g.setColor(0xffffff);
            // Shows only the first five entries, which are the five stored in the record. Scores
            // are right-aligned at x = 151, and rows are 25 pixels apart from y = 65.
            for (int i = 0; i < 5; i++) {
                g.drawString((i + 1) + "", 28, 65 + i * 25, 20);
                g.drawString(playerNames[i], 57, 65 + i * 25, 20);
                g.drawString(scoreTable[i] + "", 151, 65 + i * 25, 24);
            }
        }
    }

    protected void saveRankings()
    {
        // Sorts all six entries, including the spare one, and then writes only the first five. An
        // exception ends it quietly, and the stored record may then stay as it was.
        sortRankings(0, playerNames.length - 1);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < playerNames.length - 1; i++) {
                dos.writeUTF(playerNames[i]);
                dos.writeInt(scoreTable[i]);
            }
            // The streams are closed only after the record is handed over, since the bytes come
            // from bos.toByteArray().
            GameConstants.accessRecord(false, bos.toByteArray(), "rank");
            dos.close();
            bos.close();
        } catch (Exception exception) {
        }
    }

    /**
     * The form is built once and reused until BACK drops it. The state is set to the main menu
     * behind it, so returning through commandAction shows the menu.
     */
    protected final void showInfoForm() {
        if (infoForm == null) {
            infoForm = new Form(GameConstants.getString(8));
            infoForm.append(GameConstants.getString(7));
            infoForm.addCommand(new Command(" ", 4, 1));
            infoForm.addCommand(new Command(GameConstants.getString(16), 2, 1));
            infoForm.setCommandListener(this);
        }
        midlet.display.setCurrent(infoForm);
        setScreen(SCREEN_MAIN_MENU);
    }

    // Quicksort of the table by descending score, names move along
    protected void sortRankings(int left, int right)
    {
        // The pivot is the score at left. Higher scores move toward the left and lower ones toward
        // the right, and each swap moves the name too. Then each side that still has more than one
        // element is sorted.
        int i = left, j = right;
        int pivot = scoreTable[i];
        while (i < j) {
            while (scoreTable[i] > pivot) {
                i++;
            }
            while (scoreTable[j] < pivot)
            {
                j--;
            }
            if (i <= j)
            {
                int tempScore = scoreTable[i];
                scoreTable[i] = scoreTable[j];
                scoreTable[j] = tempScore;
                String tempName = playerNames[i];
                playerNames[i] = playerNames[j];
                playerNames[j] = tempName;
                i++;
                j--;
            }
        }

        if (j > left)
        {
            sortRankings(left, j);
        }
        if (i < right)
        {
            sortRankings(i, right);
        }
    }

    /**
     * Each pass advances blinkTick from 0 to 11, repaints only while the canvas is shown, and
     * waits out the rest of 100 ms. For example, a 30 ms paint waits 70 ms. A frame of 100 ms or
     * more only yields. Exceptions, including interrupted waits, are ignored, and the loop goes
     * on.
     */
    public void run() {
        Thread thread = Thread.currentThread();
        do {
            if (gameThread != thread) {
                break;
            }
            try {
                if (blinkTick >= 11) {
                    blinkTick = 0;
                } else {
                    blinkTick++;
                }
                frameTime = System.currentTimeMillis();
                if (isShown()) {
                    repaint();
                    serviceRepaints();
                }
                frameTime = System.currentTimeMillis() - frameTime;
                if (frameTime < 100L) {
                    synchronized (this) {
                        wait(100L - frameTime);
                    }
                    continue;
                }
                Thread.yield();
            } catch (Exception exception) {
            }
        } while (true);
    }

    public synchronized void stopThread() {
        gameThread = null;
    }

    /**
     * 400 is Player.STARTED, so start is called only when the player is not already playing.
     * Playback goes on from the current media time.
     */
    public void startSound() {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer.getState() != 400) {
            try {
                musicPlayer.start();
            } catch (MediaException mediaexception) {
            }
        }
    }

    /**
     * Stops without rewinding, so startSound resumes from the same point. pauseMusic instead sets
     * the time back to 0.
     */
    public void stopSound() {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer.getState() == 400) {
            try {
                musicPlayer.stop();
            } catch (MediaException mediaexception) {
            }
        }
    }

    public void pauseMusic() {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer.getState() == 400) {
            try {
                musicPlayer.stop();
                musicPlayer.setMediaTime(0L);
            } catch (MediaException mediaexception) {
            }
        }
    }

    /**
     * A loop count of -1 repeats the MIDI track with no end. Prefetching here lets a later
     * startSound begin without loading delay.
     */
    protected void loadMusic() {
        InputStream inputstream = null;
        try {
            inputstream = getClass().getResourceAsStream("/sound.mid");
            musicPlayer = Manager.createPlayer(inputstream, "audio/midi");
            musicPlayer.realize();
            musicPlayer.setLoopCount(-1);
            musicPlayer.prefetch();
            inputstream.close();
        } catch (Exception exception) {
            System.out.println("sound create fail");
            // Releases the stream and a half-made player; with no player the sound calls do nothing.
            if (musicPlayer != null) {
                musicPlayer.close();
                musicPlayer = null;
            }
            try {
                inputstream.close();
            } catch (Exception closeException) {
            }
        }
    }
}
