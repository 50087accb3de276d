/*
 * Chooses Help (menu entry 4) and checks that a Form whose first item carries string 7 is shown.
 * It then sends a BACK command to the canvas and checks that the canvas returns on the menu (state
 * 4).
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class HelpTest
{
    /**
     * Polls for up to 50 times 20 ms, which is one second, in case the display switch is not
     * immediate, and returns whatever is current at the end.
     */
    private static Displayable shown(Display display, Displayable expected) throws InterruptedException
    {
        for (int i = 0; i < 50 && display.getCurrent() != expected; i++)
        {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }

    @Test
    public void helpFormShowsTheTextAndBackReturns() throws Exception
    {
        PlayScreen screen = Harness.menu();
        Display display = Display.getDisplay(Harness.midlet);
        Harness.choose(4);
        Harness.frames(1);
        assertTrue(display.getCurrent() instanceof Form);
        Form form = (Form) display.getCurrent();
        assertEquals(GameConstants.getString(7), ((StringItem) form.get(0)).getText());

        // A fresh BACK command with an empty label is enough, which shows the canvas acts on the
        // command's type.
        screen.commandAction(new Command("", Command.BACK, 1), form);
        assertSame("Back brings the canvas back", screen, shown(display, screen));
        assertEquals(4, screen.getScreenState());
    }
}
