/*
 * Drives the PlayScreen of one shared flight through three checks: how the first wave's spawn
 * entries are armed and when the wave counts as over, that the plane stays within its bounds while
 * each direction is held, and that updateShots frees spent shots and lowers the shot counts. All
 * state lives in the BaseGameCanvas statics and the one screen, so each test starts where the one
 * before it stopped, for instance with the armor already raised to 10000.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One flight for all; the wave test runs first, from the start of level 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayScreenTest
{
    static PlayScreen screen;

    @BeforeClass
    public static void startFlight() throws Exception
    {
        screen = Harness.flight();
    }

    private static void untilUnits(int count)
    {
        // Runs at most 40 frames and stops as soon as unitCount matches, then fails if it never
        // did.
        for (int i = 0; i < 40 && BaseGameCanvas.unitCount != count; i++)
        {
            Harness.frames(1);
        }
        assertEquals(count, BaseGameCanvas.unitCount);
    }

    @Test
    public void firstWaveArmsItsEntriesAndEndsOnlyWhenSpawnedAndGone()
    {
        // Level 1, wave 0: {5}, {0, 1, 1}, {1, 1, 2, 2}.
        assertEquals(2, screen.totalSpawns);
        assertEquals(5, screen.startDelay);
        assertEquals(0, screen.spawnTimers[1][0]);
        assertEquals("a fourth field is a delay in tens of frames", 20, screen.spawnTimers[2][0]);
        assertEquals(15, screen.spawnTimers[1][1]);

        // Destroying the first unit empties the field, yet the wave stays open with a spawn
        // pending because the second entry has not spawned yet.
        untilUnits(1);
        BaseGameCanvas.damageUnit(BaseGameCanvas.unitList[0], (byte) 100);
        untilUnits(0);
        assertTrue(screen.spawnPending);
        assertEquals("all gone, but not all spawned", 0, screen.stageIndex);

        untilUnits(1);
        BaseGameCanvas.damageUnit(BaseGameCanvas.unitList[0], (byte) 100);
        untilUnits(0);
        assertEquals("spawned and gone", 1, screen.stageIndex);
    }

    @Test
    public void planeStaysInsideItsBounds()
    {
        // High armor keeps enemy fire from ending the flight during the 160 frames of movement.
        BaseGameCanvas.player.armor = 10000;
        int[] actions = {Canvas.UP, Canvas.LEFT, Canvas.DOWN, Canvas.RIGHT};
        for (int i = 0; i < actions.length; i++)
        {
            int key = screen.getKeyCode(actions[i]);
            screen.keyPressed(key);
            Harness.frames(40);
            screen.keyReleased(key);
            Enemy plane = BaseGameCanvas.player;
            assertEquals(4, plane.state);
            assertTrue(plane.posY + " " + plane.posX,
                plane.posY >= 3000 && plane.posY <= 18800 && plane.posX >= 800 && plane.posX <= 17300);
        }
        // Down and then right were held last, so the plane ends near the lower and right limits.
        assertTrue("it went to the bottom right", BaseGameCanvas.player.posX > 16000 && BaseGameCanvas.player.posY > 18000);
    }

    @Test
    public void updateShotsFreesFinishedShotsAndKeepsTheCounts()
    {
        Projectile[][] lists = {BaseGameCanvas.bulletList, BaseGameCanvas.spriteList};
        for (int l = 0; l < lists.length; l++)
        {
            for (int i = 0; i < lists[l].length; i++)
            {
                lists[l][i] = null;
            }
            // In each list, slot 0 moves right at 1200 from 17500 and leaves the screen, and slot
            // 2 moves down by 100; slot 1 stays empty, so the loop must step over a gap.
            lists[l][0] = new Projectile(17500, 1000, (byte) 9, (byte) 1, 1200, 0, l == 0);
            lists[l][2] = new Projectile(1000, 1000, (byte) 9, (byte) 1, 100, 90, l == 0);
        }
        BaseGameCanvas.unitCount = 0;
        BaseGameCanvas.playerShotCount = 2;
        BaseGameCanvas.enemyShotCount = 2;
        screen.updateShots();
        assertEquals(1, BaseGameCanvas.playerShotCount);
        assertEquals(1, BaseGameCanvas.enemyShotCount);
        for (int l = 0; l < lists.length; l++)
        {
            assertNull(lists[l][0]);
            assertNotNull(lists[l][2]);
            assertEquals("the one after the freed slot is still updated", 1100, lists[l][2].posY);
        }
    }
}
