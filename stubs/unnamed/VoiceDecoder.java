// Stand-in for the voice recognition SDK's decoder. Nothing is recorded or decoded, so stopping
// and cancelling have nothing to end.
package unnamed;

public class VoiceDecoder {
    public void stop() {
    }

    public void cancel() {
    }
}
