/*
 * Checks FrameImage in the emulator: the frame size it derives from an image and its arguments,
 * and that drawTiled draws only the chosen frame, checked pixel by pixel on a black 10 by 10
 * image.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameImageTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        Harness.start();
    }

    @Test
    public void frameHeightComesFromTheImageAndFrameCount()
    {
        FrameImage burst = new FrameImage("/burst.png", 5, 32, 24);
        // The expected 64 by 48 depend on burst.png, so these asserts must change with that image.
        assertEquals(64, burst.frameWidth);
        assertEquals(48, burst.frameHeight);
    }

    @Test
    public void drawTiledShowsFrameN()
    {
        // frames.png stacks three 4x2 frames: red, green, blue.
        FrameImage frames = new FrameImage("/frames.png", 3, 1, 1);
        Image screen = Image.createImage(10, 10);
        Graphics g = screen.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 10, 10);
        // Frame 1 is the green one. Only the 4 by 2 block at x 4 to 7 and y 4 to 5 may turn green,
        // so neither the red nor the blue frame may show.
        frames.drawTiled(1, g, 5, 5);
        int[] rgb = new int[100];
        screen.getRGB(rgb, 0, 10, 0, 0, 10, 10);
        for (int y = 0; y < 10; y++)
        {
            for (int x = 0; x < 10; x++)
            {
                boolean inFrame = x >= 4 && x < 8 && y >= 4 && y < 6;
                // The alpha byte is masked off so only the colour is compared.
                assertEquals(x + "," + y, inFrame ? 0x00ff00 : 0, rgb[y * 10 + x] & 0xffffff);
            }
        }
    }
}
