/*
 * Checks that the flight music starts in flight with sound on, and that its notes reach the silent
 * synthesizer. It also checks that pausing or leaving for the menu stops and rewinds it, that
 * turning sound off in Options keeps it silent after Continue, and that flight and music go on
 * after the tune's own length.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;

import org.junit.Test;

import sound.SilentSynthesizer;

public class MusicTest
{
    /**
     * In MMAPI, PREFETCHED is the stopped state, and media time 0 means it was rewound.
     */
    private static void assertStoppedAndRewound(Player music)
    {
        assertEquals(Player.PREFETCHED, music.getState());
        assertEquals(0, music.getMediaTime());
    }

    @Test
    public void musicPlaysInFlightOnlyWithSoundOn() throws Exception
    {
        PlayScreen screen = Harness.flight();
        Player music = screen.musicPlayer;
        Harness.frames(1);
        assertEquals("sound is on at start, so the music plays in flight", Player.STARTED, music.getState());
        Thread.sleep(300);
        // The sleep gives playback time to send notes to SilentSynthesizer, which counts them.
        assertTrue("and its notes reach the device", SilentSynthesizer.notes > 0);

        // The right soft key pauses and stops the music. Pressing it again resumes, and after one
        // frame the music plays again.
        Harness.key(-7);
        assertStoppedAndRewound(music);
        Harness.key(-7);
        Harness.frames(1);
        assertEquals(Player.STARTED, music.getState());
        Harness.key(-7);
        Harness.key(-6);
        assertEquals(4, screen.getScreenState());
        assertStoppedAndRewound(music);

        // Options (3), then RIGHT for off and FIRE back to the menu, then Continue (1) returns to
        // flight.
        Harness.choose(3);
        Harness.key(screen.getKeyCode(Canvas.RIGHT));
        Harness.key(screen.getKeyCode(Canvas.FIRE));
        Harness.choose(1);
        Harness.frames(5);
        assertEquals(5, screen.getScreenState());
        assertNotEquals("with sound off it stays silent", Player.STARTED, music.getState());
    }

    @Test
    public void flightGoesOnAfterTheTuneEnds() throws Exception
    {
        PlayScreen screen = Harness.flight();
        Harness.frames(1);
        // The tune's length is read from the same resource, and the sleep waits one second past
        // its end.
        long tune = MidiSystem.getSequence(MusicTest.class.getResourceAsStream("/sound.mid")).getMicrosecondLength();
        Thread.sleep(tune / 1000 + 1000);
        Harness.frames(1);
        // The first background layer's position must still change from one frame to the next.
        int scroll = screen.layerPositions[0][0];
        Harness.frames(1);
        assertNotEquals("the background still scrolls", scroll, screen.layerPositions[0][0]);
        assertEquals("and the tune plays on", Player.STARTED, screen.musicPlayer.getState());
    }
}
