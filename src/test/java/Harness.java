import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in the emulator as the README does, headless, then stops the game thread and
 * paints its frames itself, so each test steps the game one frame at a time.
 */
public class Harness
{
    static GameMIDlet midlet;
    static PlayScreen screen;
    static Graphics graphics;

    /** Starts a new MIDlet; options go to the emulator first, such as "--rms", "file". */
    static PlayScreen start(String... options) throws InterruptedException
    {
        // Emulator options must come before the MIDlet class name, so the two fixed arguments go
        // last.
        String[] args = new String[options.length + 2];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = "--usesystemclassloader";
        args[options.length + 1] = "GameMIDlet";
        Headless.main(args);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        screen = null;
        // The display shows the PlayScreen only after startup, so this polls every 20 ms.
        while (screen == null)
        {
            Thread.sleep(20);
            screen = (PlayScreen) Display.getDisplay(midlet).getCurrent();
        }
        // The harness waits 300 ms after stopping the game thread, so only frames() paints from
        // here on.
        screen.stopThread();
        Thread.sleep(300);
        // The off-screen target is 176 by 208.
        graphics = Image.createImage(176, 208).getGraphics();
        return screen;
    }

    /** Starts the MIDlet and goes from the logo and the cover to the main menu. */
    static PlayScreen menu(String... options) throws InterruptedException
    {
        start(options);
        // It allows up to 60 frames to reach state 11 before '5' is pressed.
        until(11, 60);
        key('5');
        return screen;
    }

    /** Moves the menu highlight down to the entry and chooses it. */
    static void choose(int entry)
    {
        // At most six DOWNs are needed, since the menu wraps after six entries.
        for (int i = 0; i < 6 && screen.menuIndex != entry; i++)
        {
            key(screen.getKeyCode(Canvas.DOWN));
        }
        key(screen.getKeyCode(Canvas.FIRE));
    }

    /** Starts the MIDlet and goes from the cover through New game and the level intro into flight. */
    static PlayScreen flight(String... options) throws InterruptedException
    {
        menu(options);
        key(screen.getKeyCode(Canvas.FIRE));
        until(7, 20);
        key('5');
        return screen;
    }

    /** Runs frames until the plane is under the player's control and no longer blinks. */
    static Enemy planeInControl()
    {
        // This stops after 100 frames even if state 4 with health 0 is never reached.
        for (int i = 0; i < 100 && (BaseGameCanvas.player.state != 4 || BaseGameCanvas.player.health != 0); i++)
        {
            frames(1);
        }
        return BaseGameCanvas.player;
    }

    /** One pass of the game thread's loop: the blink tick, then a paint. */
    static void frames(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // The tick counts 0 to 11 and wraps from 11 back to 0.
            BaseGameCanvas.blinkTick = (byte) (BaseGameCanvas.blinkTick >= 11 ? 0 : BaseGameCanvas.blinkTick + 1);
            screen.paint(graphics);
        }
    }

    /** Runs frames until the screen state is reached; false if it is not within limit frames. */
    static boolean until(int state, int limit)
    {
        for (int i = 0; i < limit && screen.getScreenState() != state; i++)
        {
            frames(1);
        }
        return screen.getScreenState() == state;
    }

    /** Presses a key for one frame, then releases it. */
    static void key(int keyCode)
    {
        // The frame runs while the key is held, so it sees the press.
        screen.keyPressed(keyCode);
        frames(1);
        screen.keyReleased(keyCode);
    }
}
