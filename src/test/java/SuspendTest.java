/*
 * Runs the real game thread rather than harness frames, then pauses and resumes the MIDlet through
 * MicroEmulator's MIDletAccess. The thread is judged by whether blinkTick moves and the music by
 * its Player state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SuspendTest
{
    /** The blink tick after a while, which only the game thread moves. */
    private static byte tickAfterAWhile() throws InterruptedException
    {
        // Returns the value from before the sleep; in the asserts this call is evaluated before
        // blinkTick is read, so the two readings are 350 ms apart.
        byte tick = BaseGameCanvas.blinkTick;
        Thread.sleep(350);
        return tick;
    }

    @Test
    public void pauseAppStopsThreadAndMusicAndStartAppResumes() throws Exception
    {
        PlayScreen screen = Harness.flight();
        Harness.frames(1);
        MIDletAccess host = MIDletBridge.getMIDletAccess(Harness.midlet);
        screen.startThread();
        assertNotEquals("the game thread runs", tickAfterAWhile(), BaseGameCanvas.blinkTick);
        assertEquals(Player.STARTED, screen.musicPlayer.getState());

        host.pauseApp();
        // Gives the thread time to stop before the first reading.
        Thread.sleep(200);
        assertEquals("pauseApp stops the thread", tickAfterAWhile(), BaseGameCanvas.blinkTick);
        assertEquals("and the music", Player.PREFETCHED, screen.musicPlayer.getState());
        assertEquals(0, screen.musicPlayer.getMediaTime());

        host.startApp();
        assertNotEquals("startApp restarts the thread", tickAfterAWhile(), BaseGameCanvas.blinkTick);
        assertSame("on the same canvas", screen, Display.getDisplay(Harness.midlet).getCurrent());
        assertEquals("which plays on", Player.STARTED, screen.musicPlayer.getState());
    }
}
