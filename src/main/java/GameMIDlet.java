/*
 * Runs the game's MIDlet lifecycle: starting shows a PlayScreen and starts its thread, pausing
 * stops the thread and music, and destroying or quitting notifies the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
    static final int PLAYING = 1;
    public Display display = null;

    private PlayScreen screen = null;
    protected void destroyApp(boolean unconditional)
    {
		quit();
    }
	
	public void quit()
	{
		notifyDestroyed();
	}

    protected void pauseApp()
    {
      screen.stopThread();            
      screen.pauseMusic();
	}

    protected void startApp()
    {
        display = Display.getDisplay(this);

			try
			{
				// The screen is built only on the first start, so a resume after a pause reuses
				// the same one.
				if (screen == null)
				{
					screen = new PlayScreen(this);
				}

				screen.startThread();
				display.setCurrent(screen);
			}
			catch (Exception e)
			{

			}
    }
}
