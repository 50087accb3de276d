/*
 * Opens Options (state 9) and checks what is drawn. The chosen sound word is brightest white and
 * the other grey, measured in a 30 by 14 box around each word. It also checks that RIGHT sets
 * soundOn false, LEFT sets it true, and that the choice is still there after FIRE returns to the
 * menu and Options is opened again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class OptionsTest
{
    /** The brightest colour drawn in the box where the on (x 70) or off (x 106) word stands. */
    private static int brightest(Image frame, int centreX)
    {
        // The box is 30 wide, centred on centreX, and runs from y 105 to 118.
        int[] rgb = new int[30 * 14];
        frame.getRGB(rgb, 0, 30, centreX - 15, 105, 30, 14);
        int brightest = 0;
        for (int i = 0; i < rgb.length; i++)
        {
            // Alpha is masked off, so the result is the brightest RGB colour in the box.
            brightest = Math.max(brightest, rgb[i] & 0xffffff);
        }
        return brightest;
    }

    @Test
    public void leftTurnsSoundOnRightOffAndTheChoiceHolds() throws Exception
    {
        PlayScreen screen = Harness.menu();
        Image frame = Image.createImage(176, 208);
        // Harness now paints into this image, so each frame can be read back.
        Harness.graphics = frame.getGraphics();
        Harness.choose(3);
        assertEquals(9, screen.getScreenState());

        Harness.key(screen.getKeyCode(Canvas.RIGHT));
        Harness.frames(1);
        assertFalse(BaseGameCanvas.soundOn);
        assertEquals("off shows white", 0xffffff, brightest(frame, 106));
        assertEquals("on shows grey", 0x888888, brightest(frame, 70));

        Harness.key(screen.getKeyCode(Canvas.LEFT));
        Harness.frames(1);
        assertTrue(BaseGameCanvas.soundOn);
        assertEquals(0xffffff, brightest(frame, 70));
        assertEquals(0x888888, brightest(frame, 106));

        // RIGHT then FIRE leaves the menu with sound off, and reopening Options shows it still
        // off.
        Harness.key(screen.getKeyCode(Canvas.RIGHT));
        Harness.key(screen.getKeyCode(Canvas.FIRE));
        assertEquals(4, screen.getScreenState());
        Harness.choose(3);
        Harness.frames(1);
        assertFalse("the choice holds", BaseGameCanvas.soundOn);
    }
}
