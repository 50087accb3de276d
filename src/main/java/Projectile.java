import javax.microedition.lcdui.Graphics;

/**
 * A projectile that moves in a straight line and hurts either the units
 * or the player when it touches them.
 */
public class Projectile extends Sprite
{
	public short direction;
	public boolean playerShot;
	
	/**
	 * @param angle -1 to head toward the player as it is created,
	 *			any other value is the angle of the direction the object will move.
	 */
	public Projectile(int x, int y, byte type, byte damage, int speed, int angle, boolean fromPlayer)
	{
		posX = x;
		posY = y;
		playerShot = fromPlayer;
		// State 1 marks the projectile live; a hit or leaving the bounds sets it to 0.
		state = 1;
		// Stores the angle given, or -1 when the projectile was aimed at the player.
		direction = (short) angle;

		// With angle -1 the velocity aims at where BaseGameCanvas.player is now, and does not
		// track it later.
		setVelocity(angle, speed);
		
		// The damage is kept in frame, and hits pass frame on as the damage dealt.
		frame = damage;
		kind = type;
		// Half sizes are in the same hundredths units as the position; type 1 is 8 by 9 pixels
		// each side.
		switch (type)
		{
			case 0:
				halfWidth = 500;
				halfHeight = 500;
				break;

			case 1:
				halfWidth = 800;
				halfHeight = 900;
				break;

			case 2:
				halfWidth = 700;
				halfHeight = 1200;
				break;

			case 3:
			case 4:
			case 11:
				halfWidth = 1000;
				halfHeight = 200;
				break;

			case 5:
				halfWidth = 400;
				halfHeight = 200;
				break;

			case 6:
			case 7:
			case 8:
			case 10:
				halfWidth = 400;
				halfHeight = 400;
				break;

			case 9:
				halfWidth = 300;
				halfHeight = 300;
				break;

			case 12:
				halfWidth = 500;
				halfHeight = 200;
				break;
		}
	}

	public void draw(Graphics g,FrameImage fi)
	{
		// Positions are kept in hundredths of a pixel, so 1250 draws at 12.
		fi.draw(g, (posX  / 100), (posY  / 100));
	}

	private void setVelocity(int angle, int speed)
	{
		// An angle of -1 always means aimed at the player, so use 359 for that direction.
		if (angle == -1)
		{
			// head toward the player
			super.steerToward(speed, BaseGameCanvas.player);
		}
		else
		{
			// calculate our X and Y velocity based on the angle given.
			velX = (short)((speed * GameConstants.sinFixed(angle))  / 10000);
			velY = (short)((speed * GameConstants.cosFixed(angle)) / 10000);
		}
	}

	public boolean hitFirstUnit()
	{
		// This counts non-null slots so the loop stops once unitCount of them are seen. A
		// unitCount of 0 stops after slot 0.
		byte processedUnits = 0;
		for (int i = 0;i < BaseGameCanvas.unitList.length;i++)
		{
			if (BaseGameCanvas.unitList[i] != null)
			{
				// Only units in state 1 can be hit.
				if (BaseGameCanvas.unitList[i].state == 1 && super.collidesWith(BaseGameCanvas.unitList[i]))
				{
					state = 0; // singe shot projectiles only

					// Only the first colliding unit in slot order takes damage, even when several
					// overlap.
					BaseGameCanvas.damageUnit(BaseGameCanvas.unitList[i], frame);
					return true; // we gave damage
				}

				processedUnits++;
			}

			// no more units to process
			if (processedUnits >= BaseGameCanvas.unitCount)
			{
				break;
			}
		}

		return false; // failed to give damage
	}

	public boolean hitPlayer()
	{
		// States 0 and 6 take no hits, and the projectile passes on through.
		if (BaseGameCanvas.player.state == 0 || BaseGameCanvas.player.state == 6)
		{
			return false; // nothing to damage
		}

		// if the player is colliding with a projectile.
		if (super.collidesWith(BaseGameCanvas.player))
		{
			state = 0; // singe shot projectiles only

			// While the player's hit cooldown is running, the projectile is still used up but
			// deals no damage.
			if (BaseGameCanvas.player.health == 0)
			{
				BaseGameCanvas.applyPlayerHit(this);
			}

			return true; // we gave damage
		}

		return false; // failed to give damage
	}

	public void update()
	{
		// The projectile moves before the hit checks, so collisions use the new position.
		posX += velX;
		posY += velY;

		// Player shots hit units; the rest hit only the player.
		if (playerShot)
		{
			hitFirstUnit();
		}
		else
		{
			hitPlayer();
		}

		// A shot that hit this frame is still checked here, and it ends at state 0 either way.
		if (isOutOfBounds())
		{
			state = 0;
		}
	}
}
