/*
 * Exercises the static helpers and the per-screen input, rankings and damage rules of
 * BaseGameCanvas through one PlayScreen, which is started once in the emulator for the whole
 * class. Static fields such as player, bombTimer and score outlive each test, so each test sets
 * the ones it reads before acting. The key tests release what they press and call clearInput, so
 * later tests do not see a key left held.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BaseGameCanvasTest
{
    /**
     * Shared by every test in the class, so each test must leave the input state clean for the
     * next.
     */
    static PlayScreen screen;

    @BeforeClass
    public static void startHost() throws Exception
    {
        screen = Harness.start();
    }

    @Test
    public void integerSqrtFloorsTheRoot()
    {
        assertEquals(0, BaseGameCanvas.integerSqrt(0));
        assertEquals(3, BaseGameCanvas.integerSqrt(10));
        assertEquals(12, BaseGameCanvas.integerSqrt(144));
        assertEquals(11, BaseGameCanvas.integerSqrt(143));
        // Checks the top of the int range. 46340 squared is 2147395600, which fits in an int.
        // 46341 squared is 2147488281, which is above MAX_VALUE. So the floored root of MAX_VALUE
        // is 46340.
        assertEquals(46340, BaseGameCanvas.integerSqrt(Integer.MAX_VALUE));
    }

    @Test
    public void randomRangeStaysWithinBothEnds()
    {
        // The value plus 1 maps -1, 0 and 1 to slots 0, 1 and 2. Over 1000 draws, a missing end
        // would show up as a false slot, which proves both bounds are inclusive.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 1000; i++)
        {
            int value = BaseGameCanvas.randomRange(-1, 1);
            assertTrue(value >= -1 && value <= 1);
            seen[value + 1] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true}, seen);
    }

    @Test
    public void consumeKeyAnswersWhileHeldButConsumeKeyFullyOnlyOnce()
    {
        // The UP code comes from getKeyCode, so the test does not depend on one device's
        // numbering.
        int up = screen.getKeyCode(Canvas.UP);
        screen.keyPressed(up);
        assertTrue("the press", screen.consumeKey(BaseGameCanvas.KEY_UP));
        // consumeKey keeps answering true on later calls while the key stays down.
        assertTrue("then the hold", screen.consumeKey(BaseGameCanvas.KEY_UP));
        screen.keyReleased(up);
        assertFalse(screen.consumeKey(BaseGameCanvas.KEY_UP));

        screen.keyPressed(up);
        assertTrue(screen.consumeKeyFully(BaseGameCanvas.KEY_UP));
        // Once consumeKeyFully has taken the press, neither method answers true again until the
        // key is released and pressed anew.
        assertFalse("not again while still held", screen.consumeKeyFully(BaseGameCanvas.KEY_UP));
        assertFalse(screen.consumeKey(BaseGameCanvas.KEY_UP));
        screen.keyReleased(up);
    }

    @Test
    public void keysSetAndClearTheirOwnBits()
    {
        // Codes and bits are paired by index. For example, '5' sets bit 5 and '*' sets bit 15,
        // while -5 is expected to set two bits, 19 and 14.
        int[] codes = {'0', '5', '9', '*', '#', -6, -7, screen.getKeyCode(Canvas.LEFT), screen.getKeyCode(Canvas.UP),
            screen.getKeyCode(Canvas.RIGHT), screen.getKeyCode(Canvas.DOWN), -5};
        int[] bits = {1, 1 << 5, 1 << 9, 1 << 15, 1 << 16, 1 << 17, 1 << 18, 1 << 10, 1 << 11, 1 << 12, 1 << 13,
            1 << 19 | 1 << 14};
        // Clearing before the loop and after each key leaves pressedKeys holding only the press
        // under test.
        screen.clearInput();
        for (int i = 0; i < codes.length; i++)
        {
            screen.keyPressed(codes[i]);
            assertEquals("key " + codes[i], bits[i], screen.heldKeys);
            assertEquals(bits[i], screen.pressedKeys);
            screen.keyReleased(codes[i]);
            assertEquals(0, screen.heldKeys);
            screen.clearInput();
        }
    }

    @Test
    public void sortRankingsOrdersByScoreWithTheirNames()
    {
        screen.playerNames = new String[] {"A", "B", "C", "D", "E", "F"};
        screen.scoreTable = new int[] {5, 9, 5, 1, 9, 7};
        // Passing 0 and 5 sorts all six rows in descending order, so both bounds are taken as
        // inclusive indices.
        screen.sortRankings(0, 5);
        assertArrayEquals(new int[] {9, 9, 7, 5, 5, 1}, screen.scoreTable);
        String names = String.join("", screen.playerNames);
        // Equal scores may end up in either order, so a pattern is used. B and E held the 9s, F
        // the 7, A and C the 5s and D the 1, which shows each name moved with its score.
        assertTrue(names, names.matches("[BE]{2}F[AC]{2}D"));
    }

    @Test
    public void rankingsSaveAndLoadFiveRows()
    {
        screen.playerNames = new String[] {"A", "B", "C", "D", "E", "F"};
        screen.scoreTable = new int[] {60, 50, 40, 30, 20, 10};
        // Six rows are set, but only five survive the save and load, so the sixth comes back as
        // null and 0.
        screen.saveRankings();
        screen.playerNames = null;
        screen.scoreTable = null;
        // Both arrays are nulled first, so the expected values can only have come from the stored
        // record.
        assertTrue(screen.loadRankings());
        assertArrayEquals(new String[] {"A", "B", "C", "D", "E", null}, screen.playerNames);
        assertArrayEquals(new int[] {60, 50, 40, 30, 20, 0}, screen.scoreTable);
    }

    @Test
    public void applyPlayerHitRules()
    {
        // The player plane the hit rules act on. The asserts below show its armour starts at 20.
        Enemy plane = BaseGameCanvas.player = new Enemy(50, 80);
        Projectile shot = new Projectile(0, 0, (byte) 9, (byte) 3, 0, 0, false);
        // The two shots differ only in kind, 9 against 12, and both carry damage 3.
        Projectile hazard = new Projectile(0, 0, (byte) 12, (byte) 3, 0, 0, false);

        // With a bomb running (bombTimer 5), a hit changes nothing.
        BaseGameCanvas.bombTimer = 5;
        BaseGameCanvas.applyPlayerHit(shot);
        assertEquals("no effect during a bomb", 20, plane.armor);
        BaseGameCanvas.bombTimer = 0;

        int counter = GameConstants.FRAME_COUNTER;
        // A kind 12 hit leaves the armour at 20 and raises FRAME_COUNTER by 3 instead.
        BaseGameCanvas.applyPlayerHit(hazard);
        assertEquals("weapon 0 absorbs kind 12", 20, plane.armor);
        assertEquals(counter + 3, GameConstants.FRAME_COUNTER);

        // health is zeroed first so the blink the hit sets can be read. Armour goes 20 - 3 = 17
        // and health becomes 9.
        plane.health = 0;
        BaseGameCanvas.applyPlayerHit(shot);
        assertEquals(17, plane.armor);
        assertEquals("a hit that does not kill blinks", 9, plane.health);

        // Armour 2 minus damage 3 stops at 0, not -1, and the plane goes to state 6.
        plane.armor = 2;
        BaseGameCanvas.applyPlayerHit(shot);
        assertEquals(0, plane.armor);
        assertEquals("armour 0 kills", 6, plane.state);
    }

    @Test
    public void damageUnitKillsOrBlinks()
    {
        // This unit starts with armour 12. The first 10 damage leaves 2, a blink of 4, state 1 and
        // no score. The second takes it past 0, sets state 6 and adds its scoreValue of 120.
        Enemy unit = new Enemy(2, (byte) 1);
        BaseGameCanvas.score = 0;
        BaseGameCanvas.damageUnit(unit, (byte) 10);
        assertEquals(2, unit.armor);
        assertEquals("the hurt blink", 4, unit.health);
        assertEquals(1, unit.state);
        assertEquals(0, BaseGameCanvas.score);
        BaseGameCanvas.damageUnit(unit, (byte) 10);
        assertEquals("a kill", 6, unit.state);
        assertEquals("scores scoreValue", 120, BaseGameCanvas.score);
    }
}
