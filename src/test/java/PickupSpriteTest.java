/*
 * Checks PickupSprite movement with a player set in state 0. A pickup moving left turns at the
 * wall while it has bounces, goes on left once they are spent and ends (state 0) past the edge. A
 * kind 3 pickup drifts left until it is fully past the edge.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PickupSpriteTest
{
    @Test
    public void bouncesOffTheWallsUntilItsBouncesAreSpent()
    {
        BaseGameCanvas.player = new Enemy(50, 80);
        BaseGameCanvas.player.state = 0;
        PickupSprite pickup = new PickupSprite(1000, 10000, 0, 10);
        pickup.velX = -300;
        pickup.update();
        // One update at velX -300 turns the pickup to +300 and leaves 5 bounces.
        assertEquals("the left wall turns it", 300, pickup.velX);
        assertEquals(5, pickup.bounces);

        // With bounces at 0, the wall no longer turns it, and within ten more updates it reaches
        // state 0.
        pickup.bounces = 0;
        pickup.velX = -300;
        pickup.update();
        assertEquals("with no bounces left it goes on", -300, pickup.velX);
        for (int i = 0; i < 10; i++)
        {
            pickup.update();
        }
        assertEquals("and is gone past the edge", 0, pickup.state);
    }

    @Test
    public void scorePickupsDriftLeftUntilFullyPastTheEdge()
    {
        BaseGameCanvas.player = new Enemy(50, 80);
        BaseGameCanvas.player.state = 0;
        PickupSprite bonus = new PickupSprite(500, 10000, 3, 700);
        for (int i = 0; i < 6; i++)
        {
            bonus.update();
        }
        // It drifts 200 left per update: 500 - 6 × 200 = -700. It is still live there, and two
        // more updates end it.
        assertEquals(-700, bonus.posX);
        assertEquals(10000, bonus.posY);
        assertEquals(1, bonus.state);
        bonus.update();
        bonus.update();
        assertEquals(0, bonus.state);
    }
}
