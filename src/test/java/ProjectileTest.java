/*
 * Checks Projectile.update on its own, with units and the plane set directly in BaseGameCanvas: a
 * player shot's hit, an enemy shot on the plane, and shots leaving the screen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProjectileTest
{
    private static Enemy unitAt(int x, int y)
    {
        // A unit made this way starts with 12 armor, as the untouched units show.
        Enemy unit = new Enemy(2, (byte) 1);
        unit.posX = x;
        unit.posY = y;
        return unit;
    }

    @Test
    public void playerShotHitsTheFirstLiveUnitOnceAndIsSpent()
    {
        Enemy dying = unitAt(8000, 8000);
        dying.state = 6;
        Enemy first = unitAt(8000, 8000);
        Enemy second = unitAt(8000, 8000);
        BaseGameCanvas.unitList[0] = dying;
        BaseGameCanvas.unitList[1] = first;
        BaseGameCanvas.unitList[2] = second;
        BaseGameCanvas.unitCount = 3;
        // The fourth argument is the damage: the unit in state 6 is passed over, first loses 5 (12
        // to 7), and second is left alone because the shot is already spent.
        Projectile shot = new Projectile(8000, 8000, (byte) 3, (byte) 5, 0, 0, true);
        shot.update();
        assertEquals("spent", 0, shot.state);
        assertEquals(12, dying.armor);
        assertEquals(7, first.armor);
        assertEquals(12, second.armor);
    }

    @Test
    public void enemyShotOnTheBlinkingPlaneIsSpentWithoutDamage()
    {
        Enemy plane = BaseGameCanvas.player = new Enemy(50, 80);
        Projectile shot = new Projectile(plane.posX, plane.posY, (byte) 9, (byte) 3, 0, 0, false);
        shot.update();
        assertEquals(0, shot.state);
        assertEquals(20, plane.armor);
        // With health at 0, the same shot takes 3 off the armor, 20 to 17.
        plane.health = 0;
        shot = new Projectile(plane.posX, plane.posY, (byte) 9, (byte) 3, 0, 0, false);
        shot.update();
        assertEquals(0, shot.state);
        assertEquals(17, plane.armor);
    }

    @Test
    public void shotsLeavingTheScreenAreSpent()
    {
        BaseGameCanvas.player = new Enemy(50, 80);
        BaseGameCanvas.unitCount = 0;
        // One update moves each shot by its speed: 17000 + 1200 and 100 - 1200 leave the screen,
        // while 1000 - 100 = 900 stays on it.
        Projectile right = new Projectile(17000, 5000, (byte) 3, (byte) 5, 1200, 0, true);
        right.update();
        assertEquals(0, right.state);
        Projectile up = new Projectile(5000, 100, (byte) 9, (byte) 5, 1200, 270, false);
        up.update();
        assertEquals(0, up.state);
        Projectile inside = new Projectile(5000, 1000, (byte) 9, (byte) 5, 100, 270, false);
        inside.update();
        assertEquals(1, inside.state);
    }
}
