/*
 * Stand-in for a sound device, which these machines lack: a Java Sound Synthesizer that takes
 * the MIDI messages sent to it and drops them, counting the notes. It is chosen with
 * -Djavax.sound.midi.Synthesizer=sound.SilentSynthesizerProvider; a machine with a sound card
 * leaves that property out.
 */
package sound;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Patch;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;
import javax.sound.midi.VoiceStatus;

import java.util.Collections;
import java.util.List;

public class SilentSynthesizer implements Synthesizer
{
    static final MidiDevice.Info INFO = new MidiDevice.Info("Silent synthesizer", "stand-in",
        "Drops what it is sent", "1.0") {};

    /** Note-on messages received since the start. */
    public static volatile int notes;

    private boolean open;

    public MidiDevice.Info getDeviceInfo() { return INFO; }
    public void open() { open = true; }
    public void close() { open = false; }
    public boolean isOpen() { return open; }
    public long getMicrosecondPosition() { return -1; }
    public int getMaxReceivers() { return -1; }
    public int getMaxTransmitters() { return 0; }

    public Receiver getReceiver()
    {
        return new Receiver()
        {
            // Unlike a real synthesizer, nothing is played: note-on messages only raise notes, and
            // every other message is dropped.
            public void send(MidiMessage message, long timeStamp)
            {
                if (message instanceof ShortMessage && ((ShortMessage) message).getCommand() == ShortMessage.NOTE_ON)
                {
                    notes++;
                }
            }

            public void close() {}
        };
    }

    /**
     * Always empty, even after getReceiver has handed out receivers; in Java Sound this lists a
     * device's open receivers.
     */
    public List<Receiver> getReceivers() { return Collections.emptyList(); }
    public Transmitter getTransmitter() { return null; }
    public List<Transmitter> getTransmitters() { return Collections.emptyList(); }
    public int getMaxPolyphony() { return 0; }
    public long getLatency() { return 0; }
    /**
     * Returns no channels, where a real Synthesizer returns its MIDI channels.
     */
    public MidiChannel[] getChannels() { return new MidiChannel[0]; }
    public VoiceStatus[] getVoiceStatus() { return new VoiceStatus[0]; }
    public boolean isSoundbankSupported(Soundbank soundbank) { return false; }
    public boolean loadInstrument(Instrument instrument) { return false; }
    public void unloadInstrument(Instrument instrument) {}
    public boolean remapInstrument(Instrument from, Instrument to) { return false; }
    public Soundbank getDefaultSoundbank() { return null; }
    public Instrument[] getAvailableInstruments() { return new Instrument[0]; }
    public Instrument[] getLoadedInstruments() { return new Instrument[0]; }
    public boolean loadAllInstruments(Soundbank soundbank) { return false; }
    public void unloadAllInstruments(Soundbank soundbank) {}
    public boolean loadInstruments(Soundbank soundbank, Patch[] patchList) { return false; }
    public void unloadInstruments(Soundbank soundbank, Patch[] patchList) {}
}
