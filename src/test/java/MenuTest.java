/*
 * Checks that the main menu has six entries: DOWN steps the index modulo 6, and UP wraps from New
 * game (0) to Exit (5).
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest
{
    @Test
    public void upAndDownReachAllSixEntriesAndWrap() throws Exception
    {
        PlayScreen screen = Harness.menu();
        for (int entry = 1; entry <= 6; entry++)
        {
            Harness.key(screen.getKeyCode(Canvas.DOWN));
            // The sixth DOWN brings the index back to 0.
            assertEquals(entry % 6, screen.menuIndex);
        }
        Harness.key(screen.getKeyCode(Canvas.UP));
        assertEquals("UP from New game wraps to Exit", 5, screen.menuIndex);
        Harness.key(screen.getKeyCode(Canvas.UP));
        assertEquals(4, screen.menuIndex);
    }
}
