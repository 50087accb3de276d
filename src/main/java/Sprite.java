/*
 * Base for game objects that keep a centre position, a velocity and half extents in hundredths of
 * a pixel, matching GameConstants.WORLD_WIDTH and WORLD_HEIGHT. Subclasses implement update and
 * draw. The base class supplies steering toward another sprite, box overlap tests and edge checks
 * against the world. It also has lookups by type or pattern number that build new arrays on each
 * call and give 0 or null for unknown keys.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{
  /**
   * Centre coordinates in hundredths of a pixel; PickupSprite divides them by 100 when drawing.
   */
  int posX;
  int posY;
  short velX;
  short velY;
  /**
   * Half of the width and height in the same units, so the box spans posX ± halfWidth and posY ±
   * halfHeight.
   */
  short halfWidth;
  short halfHeight;
  byte state;
  byte kind;
  byte frame;
  /**
   * Single-bit flags that can be OR-ed together into the mask for isOutsideEdges.
   */
  public static final byte EDGE_LEFT = 1;
  public static final byte EDGE_TOP = 2;
  public static final byte EDGE_BOTTOM = 4;
  public static final byte EDGE_RIGHT = 8;

  public abstract void draw (Graphics g, FrameImage img);

  public abstract void update ();

  /**
   * Sets the velocity to length speed pointing at target, using BaseGameCanvas.integerSqrt for the
   * distance. For example, a direction of (300, 400) gives dist 500, and with speed 200 the
   * velocity becomes (120, 160). Inside the world the squared sum is at most 17600² + 20800² =
   * 742,400,000, which is under the int limit. When both centres coincide, the sprite heads left
   * at speed.
   */
  public void steerToward (int speed, Sprite target)
  {
    int dirX = target.posX - this.posX;
    int dirY = target.posY - this.posY;
    int dist = BaseGameCanvas.integerSqrt(dirX * dirX + dirY * dirY);

    if (dist == 0)
    {
      this.velY = 0;
      this.velX = (short) -speed;
    } else
    {
      this.velX = (short) (speed * dirX / dist);
      this.velY = (short) (speed * dirY / dist);
    }
  }

  /**
   * Returns the range for a type in world units, e.g. type 9 gives 3 * 100 = 300; types outside
   * the cases give 0.
   */
  protected int getRange (int type)
  {
    int range = 0;

    switch (type)
    {
      case 0:
      case 1:
      case 2:
        range = 12;
        break;
      case 3:
      case 4:
        range = 10;
        break;
      case 5:
        range = 4;
        break;
      case 6:
      case 7:
      case 8:
      case 10:
        range = 4;
        break;
      case 9:
        range = 3;
        break;
      case 11:
        range = 10;
        break;
      case 12:
        range = 5;
        break;
    }
    return range * 100;
  }

  /**
   * Each call allocates a new array of 8, 10, 12 or 16 entries, and an unknown pattern gives null.
   * For patterns 0 through 13, the number of value pairs from index 6 onward equals the number of
   * rows getSegments returns for the same pattern.
   */
  protected int[] getPattern (byte pattern)
  {
    int[] vars = null;
    switch (pattern)
    {
      case 0:
        vars = new int[]{7, 6, 4, 0, 2, 10, -9, 4};
        break;
      case 1:
        vars = new int[]{13, 5, 4, 0, 5, 12, -19, 1};
        break;
      case 2:
        vars = new int[]{18, 6, 4, 0, 5, 7, -21, 2};
        break;
      case 3:
        vars = new int[]{13, 7, 4, 0, 5, 15, -20, -2};
        break;
      case 4:
        vars = new int[]{12, 6, 4, 0, 5, 10, -17, 0};
        break;
      case 5:
        vars = new int[]{19, 8, 4, 0, 5, 10, -26, -1};
        break;
      case 6:
        vars = new int[]{7, 12, 3, 0, 5, 100, -10, 1};
        break;
      case 7:
        vars = new int[]{6, 12, 3, 0, 5, 50, -11, 3};
        break;
      case 8:
        vars = new int[]{22, 5, 3, 0, 5, 100, -15, 3};
        break;
      case 9:
        vars = new int[]{7, 15, 3, 0, 5, 250, -8, 2};
        break;
      case 10:
        vars = new int[]{11, 23, 3, 0, 5, 300, -10, 3, -12, -12};
        break;
      case 11:
        vars = new int[]{25, 6, 3, 0, 5, 350, -29, 3, -30, -9, -25, 0};
        break;
      case 12:
        vars = new int[]{36, 10, 3, 0, 5, 400, -35, 8, -35, -3, -29, -11};
        break;
      case 13:
        vars = new int[]{30, 14, 3, 0, 5, 450, -39, 10, -39, -11, -28, 0, -22, 23, -16, -13};
        break;
      case 100:
        vars = new int[]{23, 6, 2, 0, 5, 20, 25, -1, 25, -1};
        break;
    }
    return vars;
  }

  /**
   * Every row holds three bytes, the row count is 1, 2, 3 or 5, and unknown patterns give null.
   */
  protected byte[][] getSegments (byte pattern)
  {
    byte[][] vars = null;
    switch (pattern)
    {
      case 0:
        vars = new byte[][]{{7, 3, 8}};
        break;
      case 1:
        vars = new byte[][]{{9, 2, 7}};
        break;
      case 2:
        vars = new byte[][]{{6, 5, 9}};
        break;
      case 3:
        vars = new byte[][]{{8, 2, 8}};
        break;
      case 4:
        vars = new byte[][]{{8, 3, 10}};
        break;
      case 5:
        vars = new byte[][]{{7, 5, 7}};
        break;
      case 6:
        vars = new byte[][]{{10, 3, 9}};
        break;
      case 7:
        vars = new byte[][]{{7, 3, 10}};
        break;
      case 8:
        vars = new byte[][]{{9, 2, 8}};
        break;
      case 9:
        vars = new byte[][]{{8, 3, 9}};
        break;
      case 10:
        vars = new byte[][]{{10, 3, 10}, {10, 3, 9}};
        break;
      case 11:
        vars = new byte[][]{{10, 6, 12}, {8, 3, 15}, {7, 3, 11}};
        break;
      case 12:
        vars = new byte[][]{{7, 3, 10}, {10, 5, 11}, {6, 6, 12}};
        break;
      case 13:
        vars = new byte[][]{{6, 3, 8}, {7, 5, 8}, {8, 6, 12}, {9, 6, 12}, {10, 6, 12}};
        break;
      case 100:
        vars = new byte[][]{{3, 10, 12}};
        break;
    }
    return vars;
  }

  /**
   * Box overlap test on the centre distances. The strict less-than means boxes that only touch do
   * not collide: centres 1000 apart with half widths 600 and 400 give dx 1000, which is not below
   * 1000, so there is no hit.
   */
  public boolean collidesWith (Sprite other)
  {
    int dx = Math.abs(this.posX - other.posX);
    int dy = Math.abs(this.posY - other.posY);
    int dhw = this.halfWidth + other.halfWidth;
    int dhh = this.halfHeight + other.halfHeight;

    if (dx < dhw && dy < dhh)
    {
      return true;
    }
    return false;
  }

  // mask bits select which screen edges are tested
  public boolean isOutsideEdges (int mask)
  {
    // The left, top and bottom tests report true only once the whole box has passed the edge. The
    // right test uses the centre alone, so a sprite counts as out on the right as soon as posX
    // passes WORLD_WIDTH. A mask of 0 always returns false.
    if ((mask & EDGE_LEFT) == EDGE_LEFT)
    {
      if (this.posX + this.halfWidth < 0)
      {
        return true;
      }
    }
    if ((mask & EDGE_TOP) == EDGE_TOP)
    {
      if (this.posY + this.halfHeight < 0)
      {
        return true;
      }
    }
    if ((mask & EDGE_BOTTOM) == EDGE_BOTTOM)
    {
      if (this.posY - this.halfHeight > GameConstants.WORLD_HEIGHT)
      {
        return true;
      }
    }
    if ((mask & EDGE_RIGHT) == EDGE_RIGHT)
    {
      if (this.posX > GameConstants.WORLD_WIDTH)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Applies the same four tests as isOutsideEdges with every edge bit set.
   */
  public boolean isOutOfBounds ()
  {
    if (this.posX + this.halfWidth < 0)
    {
      return true;
    }
    if (this.posX > GameConstants.WORLD_WIDTH)
    {
      return true;
    }
    if (this.posY + this.halfHeight < 0)
    {
      return true;
    }
    if (this.posY - this.halfHeight > GameConstants.WORLD_HEIGHT)
    {
      return true;
    }
    return false;
  }
}
