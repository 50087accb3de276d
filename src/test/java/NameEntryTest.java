/*
 * Stores rankings in files under a temporary home. The test ends a one-life game with a 20-damage
 * hit, sets a score high enough to enter the rankings and edits the name on the entry screen
 * (state 15). After OK (state 14) it checks row 2, then starts a second MIDlet on the same files
 * and reads the row back.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameEntryTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private static void move(int action, int times)
    {
        for (int i = 0; i < times; i++)
        {
            Harness.key(Harness.screen.getKeyCode(action));
        }
    }

    @Test
    public void theNameAndScoreGoIntoTheSavedRankings() throws Exception
    {
        // Records on disk, under a home of the test's own, so that a second MIDlet reads them.
        System.setProperty("user.home", home.getRoot().getPath());
        // "--rms file" makes the emulator keep records on disk instead of in memory.
        PlayScreen screen = Harness.flight("--rms", "file");
        // With one life, a single killing hit leads to game over (state 16).
        BaseGameCanvas.lives = 1;
        Harness.planeInControl();
        BaseGameCanvas.applyPlayerHit(new Projectile(0, 0, (byte) 9, (byte) 20, 0, 0, false));
        Harness.until(16, 60);
        // The score is set after game over, before the check on '5', so 12345 decides whether name
        // entry opens.
        BaseGameCanvas.score = 12345;
        Harness.frames(5);
        Harness.key('5');
        assertEquals(15, screen.getScreenState());

        // These moves and presses must give exactly "BC_". One step more or less changes the name.
        move(Canvas.RIGHT, 1);
        Harness.key(-6);
        move(Canvas.UP, 1);
        move(Canvas.RIGHT, 4);
        Harness.key(-5);
        move(Canvas.RIGHT, 1);
        Harness.key('5');
        move(Canvas.RIGHT, 3);
        Harness.key('5');
        assertEquals("letters, _ and back edit the name", "BC_", new String(screen.nameChars));

        Harness.key(-7);
        assertEquals("OK shows the rankings", 14, screen.getScreenState());
        // 12345 falls into the third row, index 2, between the stored scores.
        assertEquals("BC_", screen.playerNames[2]);
        assertEquals(12345, screen.scoreTable[2]);

        // The new MIDlet on the same files must still show the row and keep 5000 in the fifth row.
        screen = Harness.menu("--rms", "file");
        Harness.choose(2);
        assertEquals(14, screen.getScreenState());
        assertEquals("a new MIDlet reads the saved row", "BC_", screen.playerNames[2]);
        assertEquals(12345, screen.scoreTable[2]);
        assertEquals(5000, screen.scoreTable[4]);
    }
}
