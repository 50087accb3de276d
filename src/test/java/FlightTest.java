/*
 * Flies the first stage and steers the plane level with the rightmost live enemy until that enemy
 * dies from a 10-damage drop. It checks the kill's score, then waits for stageIndex to move from 0
 * to 1 and checks that the next wave's units are of kind 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FlightTest
{
    /** The live unit farthest to the right, or null when none is alive. */
    private static Enemy farthestLiveUnit()
    {
        Enemy farthest = null;
        for (int i = 0; i < BaseGameCanvas.unitList.length; i++)
        {
            Enemy unit = BaseGameCanvas.unitList[i];
            // Only units in state 1 are counted. On an equal posX, the unit found first is kept.
            if (unit != null && unit.state == 1 && (farthest == null || unit.posX > farthest.posX))
            {
                farthest = unit;
            }
        }
        return farthest;
    }

    @Test
    public void wavesComeAndShotsKill() throws Exception
    {
        PlayScreen screen = Harness.flight();
        assertEquals(5, screen.getScreenState());
        Harness.frames(8);
        // Within 8 frames the first wave is on screen with units of kind 1.
        Enemy first = farthestLiveUnit();
        assertNotNull("the first wave appears", first);
        assertEquals(1, first.kind);

        // Keep the plane level with a live enemy until one of its shots (damage 10) kills one.
        Enemy killed = null;
        for (int i = 0; i < 300 && killed == null; i++)
        {
            Enemy target = farthestLiveUnit();
            // Armour and score are read before the frame, so a kill during this frame shows as an
            // exact 10-point armour drop and a score rise.
            int armor = target == null ? 0 : target.armor;
            int score = BaseGameCanvas.score;
            int dy = target == null ? 0 : target.posY - BaseGameCanvas.player.posY;
            // Beyond 300 units of y, a one-frame UP or DOWN press steers toward the target. Within
            // that range a plain frame runs.
            if (dy > 300 || dy < -300)
            {
                Harness.key(screen.getKeyCode(dy > 0 ? Canvas.DOWN : Canvas.UP));
            }
            else
            {
                Harness.frames(1);
            }
            // State 6 together with a drop of exactly 10 marks the kill as one made by a 10-damage
            // plane shot in this frame.
            if (target != null && target.state == 6 && armor - target.armor == 10)
            {
                killed = target;
                assertEquals("a kill scores its scoreValue", score + killed.scoreValue, BaseGameCanvas.score);
            }
        }
        assertNotNull("the plane's shots kill an enemy", killed);

        // Allows up to 400 frames for the rest of the first wave to leave or die.
        for (int i = 0; i < 400 && screen.stageIndex == 0; i++)
        {
            Harness.frames(1);
        }
        assertEquals("the next wave starts once the first is gone", 1, screen.stageIndex);
        Harness.frames(3);
        // Three frames after the stage change, unitList[0] holds a kind 3 unit.
        assertEquals("its units are of kind 3", 3, BaseGameCanvas.unitList[0].kind);
    }
}
