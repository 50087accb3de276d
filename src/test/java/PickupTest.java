/*
 * Checks each pickup kind by dropping it on the plane with addPickup and running a frame: kind 0
 * raises armor up to 20, kind 1 adds a bomb up to 3, kind 2 moves the weapon up a shot level, and
 * kind 3 adds score and then lingers in its slot before it is freed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PickupTest
{
    /** Places a pickup of the kind on the plane with the game's own addPickup and runs a frame. */
    private static int collect(int kind, int amount)
    {
        // The first empty slot before the call is returned as the new pickup's slot; a full list
        // runs past its end and throws.
        int slot = 0;
        while (BaseGameCanvas.pickupList[slot] != null)
        {
            slot++;
        }
        BaseGameCanvas.addPickup(BaseGameCanvas.player.posX, BaseGameCanvas.player.posY, kind, amount);
        Harness.frames(1);
        return slot;
    }

    @Test
    public void eachPickupDoesItsWork() throws Exception
    {
        Harness.flight();
        Enemy plane = BaseGameCanvas.player;

        plane.armor = 5;
        collect(0, 10);
        assertEquals("armour rises by the amount", 15, plane.armor);
        collect(0, 10);
        assertEquals("up to 20", 20, plane.armor);

        BaseGameCanvas.bombs = 2;
        collect(1, 1);
        assertEquals("a bomb is added below 3", 3, BaseGameCanvas.bombs);
        collect(1, 1);
        assertEquals("and not past 3", 3, BaseGameCanvas.bombs);

        collect(2, 0);
        assertEquals("the weapon goes to the next shot level", 1, BaseGameCanvas.offsetY);
        assertEquals(4, plane.guns[0].type);

        int score = BaseGameCanvas.score;
        int slot = collect(3, 1100);
        assertEquals("a score pickup adds its amount", score + 1100, BaseGameCanvas.score);
        // Counting the frame in collect, the pickup is still there in state 2 after ten frames and
        // gone after eleven.
        Harness.frames(9);
        assertEquals("and shows it for a while", 2, BaseGameCanvas.pickupList[slot].state);
        Harness.frames(1);
        assertNull(BaseGameCanvas.pickupList[slot]);
    }
}
