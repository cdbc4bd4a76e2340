// Stand-in for the voice recognition SDK's settings: continuous mode is off, as in the SDK's
// default, so a final result ends a recognition.
package unnamed;

public final class VoiceConfig {
    public static boolean continuousMode = false;

    private VoiceConfig() {
    }
}
