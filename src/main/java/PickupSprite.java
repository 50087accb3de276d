/*
 * A moving pickup in world units of hundredths of a pixel. It bounces off the world edges a
 * limited number of times and applies its effect to BaseGameCanvas state when it overlaps the
 * player. update moves it, handles bounces, calls collectBonus and then ends it once it leaves the
 * edges in boundsMask. state 1 means active, 2 means showing a collected score amount as text
 * (kinds 3 and 4 only) and 0 means finished. The bounces field serves both as the bounce budget
 * and as the countdown for that text.
 */
import javax.microedition.lcdui.Graphics;

public class PickupSprite extends Sprite
{
  /**
   * Edge bits from Sprite passed to isOutsideEdges: all four for bouncing kinds, only EDGE_LEFT
   * for kinds 3 and 4.
   */
  int boundsMask;
  int amount;
  byte bounces = 0;

  /**
   * The pickup starts moving horizontally away from the nearer side: x above the world centre 8800
   * gives velX -300, otherwise 300. The vertical sign comes from nextRandom parity. Kinds 3 and 4
   * instead drift left at 200 with no bounces and end only past the left edge; a bonus outside
   * 0..4 keeps zero half sizes.
   */
  public PickupSprite (int x, int y, int bonus, int amount)
  {
    this.posX = x;
    this.posY = y;
    this.boundsMask = EDGE_TOP | EDGE_LEFT | EDGE_BOTTOM | EDGE_RIGHT;
    this.state = 1;
    this.velX = (short) ((x > (GameConstants.WORLD_WIDTH >> 1)) ? -300 : 300);
    this.velY = (short) ((BaseGameCanvas.nextRandom()%2 == 0) ? -300 : 300);
    this.bounces = 6;
    this.amount = amount;
    this.kind = (byte) bonus;
    switch (bonus)
    {
      case 0:
        this.halfWidth = 700;
        this.halfHeight = 700;
        break;
      case 1:
        this.halfWidth = 400;
        this.halfHeight = 700;
        break;
      case 2:
        this.halfWidth = 600;
        this.halfHeight = 600;
        break;
      case 3:
        this.halfWidth = 1000;
        this.halfHeight = 1000;
        this.velX = -200;
        this.velY = 0;
        this.bounces = 0;
        this.boundsMask = EDGE_LEFT;
        break;
      case 4:
        this.halfWidth = 1100;
        this.halfHeight = 2600;
        this.velX = -200;
        this.velY = 0;
        this.bounces = 0;
        this.boundsMask = EDGE_LEFT;
        break;
    }
  }

  public void draw (Graphics g, FrameImage img)
  {
    // State 2 means the score bonus was collected; the sprite then draws the amount as
    // text instead of its image.
    if (this.state != 2)
    {
      img.draw(g, this.posX / 100, this.posY / 100);
    }
    else
    {
      g.setClip(0, 0, GameConstants.SCREEN_WIDTH, GameConstants.SCREEN_HEIGHT);
      // The colour alternates between red (0xFF0000) and yellow (0xFFFF00) with blinkTick. The
      // clip is reset first because FrameImage.draw leaves it narrowed to one frame.
      g.setColor((BaseGameCanvas.blinkTick % 2 == 0) ? 255 << 16 : 255 << 16 | 255 << 8);
      g.drawString(this.amount + "", (this.posX / 100), (this.posY - this.halfHeight) / 100, Graphics.TOP | Graphics.LEFT);
    }
  }

  private boolean collectBonus ()
  {
    // States 0 and 6 of the player are skipped, so no pickup is taken in those states.
    if (BaseGameCanvas.player.state != 0 && BaseGameCanvas.player.state != 6)
    {
      // Any overlap counts as a collection, even for a kind with no case, because true is returned
      // after the switch. Armor is capped at 20, and hpBarTrail is set to the new armor value.
      if (super.collidesWith(BaseGameCanvas.player))
      {
        switch (this.kind)
        {
          case 0:
            BaseGameCanvas.player.armor += this.amount;
            if (BaseGameCanvas.player.armor > 20)
            {
              BaseGameCanvas.player.armor = 20;
            }
            BaseGameCanvas.hpBarTrail = (byte) BaseGameCanvas.player.armor;
            break;
          case 1:
            // Bombs only rise while below 3, but adding amount can still go past 3; at 3 or more
            // bombs are set to 3.
            if (BaseGameCanvas.bombs < 3)
            {
              BaseGameCanvas.bombs += this.amount;
            } else
            {
              BaseGameCanvas.bombs = 3;
            }
            break;
          case 2:
            BaseGameCanvas.player.nextPhase();
            break;
          case 3:
          case 4:
            BaseGameCanvas.score += this.amount;
            break;
        }
        return true;
      }
    }
    return false;
  }

  public void update ()
  {
    if (this.state == 2)
    {
      // Here bounces is the countdown set to 10 on collection, so the amount shows for 10 updates
      // before state 0. Returning early also prevents a second collection.
      this.bounces--;
      if (this.bounces == 0)
      {
        this.state = 0;
      }
      return;
    }
    this.posX += this.velX;
    this.posY += this.velY;

    if (this.bounces > 0)
    {
      // Each edge hit flips the speed toward the inside and costs one bounce. The top and bottom
      // limits use fixed 2000 and 1000 margins instead of halfHeight. Hitting two edges in one
      // update costs two, so bounces can go below zero, which also ends bouncing.
      if (this.posX - this.halfWidth <= 0)
      {
        this.velX = (short) Math.abs(this.velX);
        this.bounces--;
      }
      if (this.posX + this.halfWidth >= GameConstants.WORLD_WIDTH)
      {
        this.velX = (short) -Math.abs(this.velX);
        this.bounces--;
      }
      if (this.posY - 2000 <= 0)
      {
        this.velY = (short) Math.abs(this.velY);
        this.bounces--;
      }
      if (this.posY + 1000 >= GameConstants.WORLD_HEIGHT)
      {
        this.velY = (short) -Math.abs(this.velY);
        this.bounces--;
      }
    }
    if (this.collectBonus())
    {
      if (this.kind != 3 && this.kind != 4)
      {
        this.state = 0;
      } else
      {
        this.state = 2;
        this.bounces = 10;
      }
    }
    // This check runs even right after a collection, so a state-2 sprite that is already outside
    // its edges goes straight to state 0.
    if (this.isOutsideEdges(this.boundsMask))
    {
      this.state = 0;
    }
  }
}
