/*
 * Follows launch: the logo (state 3) gives way to the cover (11) without input, the cover holds
 * until '5' opens the menu (4), and the menu's scrollOffset changes on the next frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void logoThenCoverThenScrollingMenu() throws Exception
    {
        PlayScreen screen = Harness.start();
        assertEquals(3, screen.getScreenState());
        assertTrue("logo ends by itself", Harness.until(11, 60));
        Harness.frames(3);
        assertEquals(11, screen.getScreenState());
        Harness.key('5');
        assertEquals(4, screen.getScreenState());
        int offset = screen.scrollOffset;
        Harness.frames(1);
        assertNotEquals(offset, screen.scrollOffset);
    }
}
