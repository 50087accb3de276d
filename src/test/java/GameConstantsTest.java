/*
 * Checks GameConstants. sinFixed and cosFixed are tested in each quadrant and on the axes, at a
 * scale of 10000. Level layouts exist only for levels 1 to 3. accessRecord reads, replaces and
 * ignores null writes to a named record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameConstantsTest
{
    @BeforeClass
    public static void startHost() throws Exception
    {
        Harness.start();
    }

    @Test
    public void sinAndCosSignsInAllFourQuadrants()
    {
        // Angles turn clockwise from the right with y pointing down: sinFixed gives the x part
        // and cosFixed the y part of a direction, so 0 is right, 90 down, 180 left, 270 up.
        int[] angles = {45, 135, 225, 315};
        int[] xSigns = {1, -1, -1, 1};
        int[] ySigns = {1, 1, -1, -1};
        for (int i = 0; i < angles.length; i++)
        {
            // 7071 is sin 45 degrees times 10000, truncated. The sign pattern places 135 down-left
            // and 315 up-right.
            assertEquals("x of " + angles[i], xSigns[i] * 7071, GameConstants.sinFixed(angles[i]));
            assertEquals("y of " + angles[i], ySigns[i] * 7071, GameConstants.cosFixed(angles[i]));
        }
        assertEquals(10000, GameConstants.sinFixed(0));
        assertEquals(-10000, GameConstants.sinFixed(180));
        assertEquals(10000, GameConstants.cosFixed(90));
        assertEquals(-10000, GameConstants.cosFixed(270));
    }

    @Test
    public void threeLevelLayoutsAndNullOtherwise()
    {
        // Each level from 1 to 3 has a layout, while 0 and 4, just outside that range, give null.
        for (int level = 1; level <= 3; level++)
        {
            assertNotNull(GameConstants.getLevelLayout(level));
        }
        assertNull(GameConstants.getLevelLayout(0));
        assertNull(GameConstants.getLevelLayout(4));
    }

    @Test
    public void accessRecordReadsWritesAndIgnoresNullWrites()
    {
        // A read with no record stored under "test" returns null.
        assertNull("no record", GameConstants.accessRecord(true, null, "test"));
        GameConstants.accessRecord(false, new byte[] {1, 2, 3}, "test");
        assertArrayEquals(new byte[] {1, 2, 3}, GameConstants.accessRecord(true, null, "test"));
        GameConstants.accessRecord(false, new byte[] {4}, "test");
        assertArrayEquals("a write replaces the record", new byte[] {4}, GameConstants.accessRecord(true, null, "test"));
        // A null write returns null and leaves the stored bytes as they were.
        assertNull(GameConstants.accessRecord(false, null, "test"));
        assertArrayEquals("a null write does nothing", new byte[] {4}, GameConstants.accessRecord(true, null, "test"));
    }
}
