/*
 * Tests Sprite's box overlap, its off-screen edge checks and its steering, using kind-0
 * projectiles as plain sprites.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpriteTest
{
    /** A sprite with half sizes of 500 at the point. */
    private static Sprite at(int x, int y)
    {
        Projectile sprite = new Projectile(0, 0, (byte) 0, (byte) 1, 0, 0, false);
        sprite.posX = x;
        sprite.posY = y;
        return sprite;
    }

    @Test
    public void collidesWithIsStrictAtTouchingEdges()
    {
        Sprite a = at(5000, 5000);
        // With half sizes of 500 each, centres 1000 apart only touch and do not collide; at 999
        // apart they overlap.
        assertFalse(a.collidesWith(at(6000, 5000)));
        assertTrue(a.collidesWith(at(5999, 5000)));
        assertFalse(a.collidesWith(at(5000, 4000)));
        assertTrue(a.collidesWith(at(5000, 4001)));
    }

    @Test
    public void isOutsideEdgesHonoursEachMaskBit()
    {
        // Each point puts the box just past one edge, for example -501 + 500 = -1, left of 0; each
        // mask must flag only its own edge, while 15 flags all four.
        Sprite[] past = {at(-501, 5000), at(5000, -501), at(5000, 21301), at(17601, 5000)};
        byte[] edges = {Sprite.EDGE_LEFT, Sprite.EDGE_TOP, Sprite.EDGE_BOTTOM, Sprite.EDGE_RIGHT};
        for (int i = 0; i < past.length; i++)
        {
            for (int j = 0; j < edges.length; j++)
            {
                assertEquals("past edge " + i + ", mask " + edges[j], i == j, past[i].isOutsideEdges(edges[j]));
            }
            assertTrue(past[i].isOutsideEdges(15));
        }
        assertFalse(at(-499, -499).isOutsideEdges(15));
    }

    @Test
    public void steerTowardSetsSpeedAlongTheDirection()
    {
        Sprite a = at(1000, 1000);
        // The offset (300, 400) has length 500, so a speed of 100 splits into 60 and 80.
        a.steerToward(100, at(1300, 1400));
        assertEquals(60, a.velX);
        assertEquals(80, a.velY);
        a.steerToward(100, at(1000, 1000));
        assertEquals("on the same spot it goes left", -100, a.velX);
        assertEquals(0, a.velY);
    }
}
