/*
 * Drives the plane's losses with hand-placed enemy shots. First comes a small hit, then one hit
 * per life that takes all the armour, checking the explosion, the new plane and the lives left. It
 * then reaches game over (state 16) and checks that a score only equal to the fifth ranking row
 * goes back to the menu instead of name entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeathTest
{
    /** An enemy shot of the given damage just right of the plane, heading left into it. */
    private static void enemyShot(int damage)
    {
        // Takes the first free slot in spriteList.
        int slot = 0;
        while (BaseGameCanvas.spriteList[slot] != null)
        {
            slot++;
        }
        Enemy plane = BaseGameCanvas.player;
        BaseGameCanvas.spriteList[slot] = new Projectile(plane.posX + 1500, plane.posY, (byte) 9, (byte) damage, 700, 180, false);
        // The shot is added by hand, so enemyShotCount is raised to match it.
        BaseGameCanvas.enemyShotCount++;
    }

    @Test
    public void hitsDeathsRespawnsAndGameOver() throws Exception
    {
        PlayScreen screen = Harness.flight();
        Enemy plane = Harness.planeInControl();
        int armor = plane.armor;
        enemyShot(2);
        Harness.frames(1);
        assertEquals("a shot takes armour", armor - 2, plane.armor);
        assertTrue("and the plane blinks", plane.health > 0);

        for (int life = 3; life > 0; life--)
        {
            plane = Harness.planeInControl();
            assertEquals(life, BaseGameCanvas.lives);
            // A damage equal to the current armour brings the armour to exactly 0, which is what
            // kills.
            enemyShot(plane.armor);
            Harness.frames(1);
            assertEquals("at 0 armour the plane explodes", 6, plane.state);
            // Waits up to 40 frames for the exploded plane to be replaced.
            for (int i = 0; i < 40 && BaseGameCanvas.player == plane; i++)
            {
                Harness.frames(1);
            }
            if (life > 1)
            {
                assertNotSame("a new plane comes", plane, BaseGameCanvas.player);
                assertEquals("flying in", 5, BaseGameCanvas.player.state);
                assertEquals("and a life is spent", life - 1, BaseGameCanvas.lives);
            }
        }
        // The last life lost leads to game over within 20 frames.
        assertTrue("with no life left the game is over", Harness.until(16, 20));

        // An equal score does not beat the fifth row, which tests the boundary of the ranking
        // check.
        BaseGameCanvas.score = screen.scoreTable[4];
        Harness.frames(5);
        Harness.key('5');
        assertEquals("a score that does not beat the fifth row goes to the menu", 4, screen.getScreenState());
    }
}
