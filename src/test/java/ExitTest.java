/*
 * Highlights Exit (index 5, since UP from New game wraps) and presses FIRE with the game's own
 * thread restarted, so the thread handles the exit. It then checks that the MIDlet context is gone
 * and that blinkTick no longer changes, which shows the loop has stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitStopsTheThreadAndDestroysTheMidlet() throws Exception
    {
        PlayScreen screen = Harness.menu();
        Harness.key(screen.getKeyCode(Canvas.UP));
        assertEquals(5, screen.menuIndex);

        // The game's own thread runs the exit, as on a phone.
        screen.startThread();
        // No Harness frame runs here; the restarted thread must take the press itself.
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
        Thread.sleep(500);
        assertNull("the MIDlet is destroyed", MIDletBridge.getMIDletContext(Harness.midlet));
        // The game loop advances blinkTick each pass, so an unchanged value after 400 ms shows it
        // no longer runs.
        byte tick = BaseGameCanvas.blinkTick;
        Thread.sleep(400);
        assertEquals("the game thread has stopped", tick, BaseGameCanvas.blinkTick);
    }
}
