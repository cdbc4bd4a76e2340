// Stand-in for the voice recognition SDK's listener (the SDK's classes stand in the app's helper
// package): what the recognizer's message handler (ShareMessageHandler) reports to its caller.
package unnamed;

import com.qq.wx.voice.recognizer.VoiceRecordState;

public interface VoiceRecognizerListener {
    void onGetVoiceRecordState(VoiceRecordState state);

    void onGetVolume(int volume);

    void onGetResult(DecodeState state);

    void onGetError(int errorCode);

    void onGetVoicePackage(byte[] pack, String outPath);
}
