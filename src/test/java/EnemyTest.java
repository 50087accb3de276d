/*
 * Checks three things: an Enemy built from kind data, the player's shot upgrades through
 * nextPhase, and an enemy ending once it has left the screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnemyTest
{
    @Test
    public void loadUnitDataReadsThePatternOfItsKind()
    {
        // The values are those stored for kind 11. There are three guns and three x and y offsets.
        Enemy boss = new Enemy(21, (byte) 11);
        assertEquals(2500, boss.halfWidth);
        assertEquals(600, boss.halfHeight);
        assertEquals(300, boss.velX);
        assertEquals(5, boss.frame);
        assertEquals(350, boss.armor);
        assertEquals(3500, boss.scoreValue);
        assertArrayEquals(new short[] {-2900, -3000, -2500}, boss.offsetsX);
        assertArrayEquals(new short[] {300, -900, 0}, boss.offsetsY);
        assertEquals(3, boss.guns.length);
        assertEquals(8, boss.guns[1].type);
        assertEquals(3, boss.guns[1].damage);
        // Gun multiplies its speed step by 100, so this gun's stored step is 15.
        assertEquals(1500, boss.guns[1].speed);
    }

    @Test
    public void nextPhaseRaisesTheShotLevelUpToTwo()
    {
        Enemy plane = BaseGameCanvas.player = new Enemy(50, 80);
        byte[] types = {4, 5, 5};
        byte[] damage = {15, 20, 20};
        for (int i = 0; i < 3; i++)
        {
            plane.nextPhase();
            // Each nextPhase raises the static offsetY level: 1, then 2, then it stays at 2. The
            // third call keeps gun type 5 and damage 20.
            assertEquals(Math.min(i + 1, 2), BaseGameCanvas.offsetY);
            assertEquals(types[i], plane.guns[0].type);
            assertEquals(damage[i], plane.guns[0].damage);
        }
    }

    @Test
    public void leavingTheScreenEndsTheEnemy()
    {
        BaseGameCanvas.player = new Enemy(50, 80);
        Enemy enemy = new Enemy(0, (byte) 1);
        // At x 300 the first update leaves the enemy live. Three more updates end it (state 0).
        enemy.posX = 300;
        enemy.update();
        assertEquals(1, enemy.state);
        enemy.update();
        enemy.update();
        enemy.update();
        assertEquals(0, enemy.state);
    }
}
