/*
 * Registers the SilentSynthesizer stand-in with Java Sound (see META-INF/services).
 */
package sound;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

public class SilentSynthesizerProvider extends MidiDeviceProvider
{
    private final SilentSynthesizer synthesizer = new SilentSynthesizer();

    public MidiDevice.Info[] getDeviceInfo()
    {
        return new MidiDevice.Info[] {SilentSynthesizer.INFO};
    }

    public MidiDevice getDevice(MidiDevice.Info info)
    {
        if (info != SilentSynthesizer.INFO)
        {
            throw new IllegalArgumentException("not this provider's device");
        }
        return synthesizer;
    }
}
