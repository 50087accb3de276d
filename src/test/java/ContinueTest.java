/*
 * Checks the menu's Continue entry (index 1). Before any game it leaves the screen on the menu
 * (state 4). After a game is left through pause and the left soft key, it returns to flight with
 * the same plane object, stage and score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueTest
{
    @Test
    public void continueReturnsToTheGameInProgress() throws Exception
    {
        PlayScreen screen = Harness.menu();
        Harness.choose(1);
        // Choosing Continue with no game in progress stays on the menu.
        assertEquals("before any game Continue does nothing", 4, screen.getScreenState());

        // UP moves from Continue to New game (index 0) and FIRE starts it. After the level intro
        // (state 7), '5' enters flight.
        Harness.key(screen.getKeyCode(Canvas.UP));
        Harness.key(screen.getKeyCode(Canvas.FIRE));
        Harness.until(7, 20);
        Harness.key('5');
        Harness.frames(20);
        Enemy plane = BaseGameCanvas.player;
        int score = BaseGameCanvas.score;

        // -7 pauses and -6 then leaves to the menu, with the game still held.
        Harness.key(-7);
        Harness.key(-6);
        assertEquals("pause, then the left soft key goes to the menu", 4, screen.getScreenState());
        assertEquals("with Continue highlighted", 1, screen.menuIndex);
        Harness.key(screen.getKeyCode(Canvas.FIRE));
        assertEquals("back in flight", 5, screen.getScreenState());
        assertSame("in the same game", plane, BaseGameCanvas.player);
        assertEquals(1, BaseGameCanvas.stage);
        assertEquals(score, BaseGameCanvas.score);
    }
}
