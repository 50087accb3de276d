/*
 * Opens the rankings with menu choice 2 (state 14) and checks the six default names and scores.
 * The screen then waits three frames unmoved, until FIRE returns to the menu, state 4.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RankingsTest
{
    @Test
    public void defaultRowsShowAndFireGoesBack() throws Exception
    {
        PlayScreen screen = Harness.menu();
        Harness.choose(2);
        assertEquals(14, screen.getScreenState());
        assertArrayEquals(new String[] {"AAA", "AAA", "AAA", "AAA", "AAA", "AAA"}, screen.playerNames);
        assertArrayEquals(new int[] {30000, 20000, 10000, 5000, 2000, 1000}, screen.scoreTable);
        Harness.frames(3);
        assertEquals(14, screen.getScreenState());
        Harness.key(screen.getKeyCode(Canvas.FIRE));
        assertEquals(4, screen.getScreenState());
    }
}
