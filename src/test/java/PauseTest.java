/*
 * Checks pause: the right soft key (-7) enters the pause overlay (state 17), the plane does not
 * move over 10 frames, and a second press returns to flight (state 5) with the same plane object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PauseTest
{
    @Test
    public void rightSoftKeyPausesAndResumes() throws Exception
    {
        PlayScreen screen = Harness.flight();
        Harness.frames(20);
        Enemy plane = BaseGameCanvas.player;
        Harness.key(-7);
        assertEquals("the pause overlay", 17, screen.getScreenState());
        int x = plane.posX;
        int y = plane.posY;
        // Ten frames run while paused; the plane's x and y must not change.
        Harness.frames(10);
        assertEquals("nothing moves while paused", x, plane.posX);
        assertEquals(y, plane.posY);
        Harness.key(-7);
        assertEquals("the flight resumes", 5, screen.getScreenState());
        assertSame(plane, BaseGameCanvas.player);
    }
}
