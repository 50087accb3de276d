/*
 * Draws one frame from an image whose frames are stacked vertically. Each constructor loads the
 * image through loadImage and then sets the frame size. draw and drawTiled clip the Graphics to
 * one frame and shift the whole image up, so the chosen frame lands inside the clip. Animated
 * drawing picks its frame from the shared BaseGameCanvas.blinkTick counter, so all animated
 * FrameImages show the same step of that counter.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrameImage
{
  /**
   * Pixel offset subtracted from the draw position; it is stored as a byte, so values outside
   * -128..127 wrap.
   */
  private byte offsetX;
  private byte offsetY;
  public byte frameCount;
  public short frameWidth;
  public short frameHeight;
  public boolean looping;
  public byte columns;
  public byte rows;
  private Image image;

  /**
   * frameHeight is the image height divided by frames, e.g. a 64-pixel-high strip with 4 frames
   * gives 16; frames must be at least 1 or the division throws.
   */
  public FrameImage (final String fileName, final int frames, final int offX,
    final int offY)
  {
    this.loadImage(fileName, frames, offX, offY);
    this.frameWidth = (short) this.image.getWidth();
    this.frameHeight = (short) (this.image.getHeight() / frames);
  }

  public FrameImage (final String path, final int frames,  final int offX,
      final int offY, final int width, final int height)
    {
      this.loadImage(path, frames, offX, offY);
      this.frameWidth = (short) width;
      this.frameHeight = (short) height;
    }


  /**
   * looping is assigned after loadImage because loadImage resets it to false.
   */
  public FrameImage (final String fileName, final int frames, final int offX,
    final int offY, final boolean loop, final int animCols, final int animRows)
  {
    this.loadImage(fileName, frames, offX, offY);
    this.looping = loop;
    this.columns = (byte) animCols;
    this.rows = (byte) animRows;
    this.frameWidth = (short) this.image.getWidth();
    this.frameHeight = (short) (this.image.getHeight() / frames);
  }

  /**
   * tile picks the frame directly: with frameHeight 16 and tile 2 the image is drawn 32 pixels
   * above the clip, exposing its rows 32 to 47. The clip stays set after the call, so later
   * drawing is limited to this frame.
   */
  public void drawTiled(int tile, Graphics g, int posX, int posY)
  {
    g.setClip(posX - this.offsetX, posY - this.offsetY, this.frameWidth, this.frameHeight);
    g.drawImage(this.image, posX - this.offsetX, posY - this.offsetY - tile * this.frameHeight, Graphics.TOP|Graphics.LEFT);
  }

  public void draw (final Graphics g, final int posX, final int posY)
  {
    g.setClip(posX - this.offsetX, posY - this.offsetY, this.frameWidth,
      this.frameHeight);
    switch (this.frameCount)
    {
      case 1:
        g.drawImage(this.image, posX - this.offsetX, posY - this.offsetY,
          Graphics.TOP|Graphics.LEFT);
        break;
      // With several frames the index is blinkTick modulo frameCount, e.g. blinkTick 7 with 4
      // frames shows frame 3.
      default:
        g.drawImage(this.image, posX - this.offsetX, posY - this.offsetY
          - ((BaseGameCanvas.blinkTick % this.frameCount) * this.frameHeight),
          Graphics.TOP|Graphics.LEFT);
        break;
    }
  }

  private void loadImage (final String fileName, final int frames,
    final int offX, final int offY)
  {
    this.image = BaseGameCanvas.loadImage(fileName);
    this.offsetX = (byte) offX;
    this.offsetY = (byte) offY;
    this.frameCount = (byte) frames;
    this.looping = false;
  }
}
