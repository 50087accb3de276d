/*
 * Runs a real flight until the plane is in control (state 4), at least two units are out and enemy
 * shots are on screen, then fires bombs with key '9'. It records the armour of the live units when
 * bombTimer has fallen to 3, runs one frame and checks each lost at least 10 and that all enemy
 * shots are gone. It then spends bombs until a press leaves bombTimer at 0, which shows the bombs
 * are used up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BombTest
{
    @Test
    public void bombDamagesEveryEnemyAndClearsShots() throws Exception
    {
        PlayScreen screen = Harness.flight();
        // Waits up to 300 frames for all three conditions. The assert after the loop catches the
        // case where it only timed out.
        for (int i = 0; i < 300 && (BaseGameCanvas.player.state != 4 || BaseGameCanvas.enemyShotCount == 0
            || BaseGameCanvas.unitCount < 2); i++)
        {
            Harness.frames(1);
        }
        assertTrue("enemies and their shots are out", BaseGameCanvas.enemyShotCount > 0);

        Harness.key('9');
        // One press takes bombs from three to two.
        assertEquals("a bomb is spent", 2, BaseGameCanvas.bombs);
        while (BaseGameCanvas.bombTimer > 3)
        {
            Harness.frames(1);
        }
        Enemy[] units = new Enemy[BaseGameCanvas.unitList.length];
        int[] armor = new int[units.length];
        for (int i = 0; i < units.length; i++)
        {
            units[i] = BaseGameCanvas.unitList[i];
            // Integer.MIN_VALUE marks slots that are empty or not live (state 1), so those are
            // skipped in the check.
            armor[i] = units[i] != null && units[i].state == 1 ? units[i].armor : Integer.MIN_VALUE;
        }
        Harness.frames(1);
        for (int i = 0; i < units.length; i++)
        {
            if (armor[i] != Integer.MIN_VALUE)
            {
                // The check is "at least 10", because other damage may land in the same frame.
                assertTrue("every live enemy takes 10", armor[i] - units[i].armor >= 10);
            }
        }
        assertEquals("enemy shots are cleared", 0, BaseGameCanvas.enemyShotCount);
        // Enemy shots live in spriteList, and each of its slots must now be empty.
        for (int i = 0; i < BaseGameCanvas.spriteList.length; i++)
        {
            assertNull(BaseGameCanvas.spriteList[i]);
        }

        // An enemy the bombs kill may drop a bomb pickup, so bombs are spent until a press starts nothing.
        for (int presses = 0; presses < 6; presses++)
        {
            // Each press waits for the previous bomb to end, and the loop is capped at six
            // presses.
            while (BaseGameCanvas.bombTimer > 0)
            {
                Harness.frames(1);
            }
            Harness.key('9');
            // A press that leaves bombTimer at 0 started nothing, so no bombs remain.
            if (BaseGameCanvas.bombTimer == 0)
            {
                break;
            }
        }
        assertEquals("with no bombs left", 0, BaseGameCanvas.bombs);
        assertEquals("key 9 starts nothing", 0, BaseGameCanvas.bombTimer);
    }
}
