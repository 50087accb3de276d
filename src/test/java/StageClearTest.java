/*
 * Plays all three levels by damaging every unit in state 1 each frame while the screen stays in
 * state 5. It checks that each level played all its waves and ended with the plane flying off,
 * passes the intro between levels with '5', and after the win screen expects name entry for the
 * score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageClearTest
{
    @Test
    public void clearingThreeLevelsWins() throws Exception
    {
        PlayScreen screen = Harness.flight();
        for (int level = 1; level <= 3; level++)
        {
            assertEquals(level, BaseGameCanvas.stage);
            // Every live enemy is dealt damage with the game's own call, frame after frame.
            for (int i = 0; i < 5000 && screen.getScreenState() == 5; i++)
            {
                for (int j = 0; j < BaseGameCanvas.unitList.length; j++)
                {
                    if (BaseGameCanvas.unitList[j] != null && BaseGameCanvas.unitList[j].state == 1)
                    {
                        BaseGameCanvas.damageUnit(BaseGameCanvas.unitList[j], (byte) 100);
                    }
                }
                Harness.frames(1);
            }
            assertEquals("every wave was played", BaseGameCanvas.tileMap.length, screen.stageIndex);
            assertTrue("the plane flew off", BaseGameCanvas.player.posX > 19600);
            if (level < 3)
            {
                assertTrue("the next level's intro", Harness.until(7, 20));
                Harness.key('5');
            }
        }
        assertTrue("the win screen", Harness.until(12, 20));

        assertTrue(BaseGameCanvas.score > screen.scoreTable[4]);
        Harness.frames(5);
        Harness.key('5');
        assertEquals("a score that beats the fifth row goes to name entry", 15, screen.getScreenState());
    }
}
