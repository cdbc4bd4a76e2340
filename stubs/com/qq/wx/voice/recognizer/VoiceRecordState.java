// Stand-in for the voice recognition SDK's recorder state, which the recognizer's message handler
// passes on to its listener. Callers name no state, so none is listed.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
}
