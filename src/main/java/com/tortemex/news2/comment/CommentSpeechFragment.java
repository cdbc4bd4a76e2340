/*
 * Builds a push-to-talk label for comment speech input on Android's SpeechRecognizer. When
 * recognition is available, onCreateView makes one recognizer for the view. A press starts
 * listening, and a release or cancel stops it. ResultListener passes the first recognized text to
 * the callback. The recognizer lives only as long as the view: onDestroyView destroys it and
 * clears the field.
 */
package com.tortemex.news2.comment;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The speech panel of the comment writer: while the button is held the device's speech
 * recognizer listens, and what it heard goes to the writer. Without a recognizer on the device the
 * button says so and does nothing.
 */
public class CommentSpeechFragment extends Fragment {

    /**
     * Told what speech input does.
     */
    public interface SpeechCallback {
        /**
         * Gets the first entry of the recognizer's result list; it is not called when that list is
         * missing or empty.
         */
        void onSpeechResult(String speechResult);

        /** Listening stopped. */
        void onSpeechPause();

        /** Listening started. */
        void onSpeechStart();
    }

    /**
     * May stay null; every call made through it is guarded.
     */
    public SpeechCallback speechCallback;
    /**
     * Null on a device without recognition, and again after onDestroyView.
     */
    public SpeechRecognizer recognizer;

    public void setSpeechCallback(SpeechCallback callback) {
        this.speechCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView button = new TextView(inflater.getContext());
        button.setGravity(Gravity.CENTER);
        // Checked once per view creation. Without recognition no recognizer is made and no touch
        // listener is set, so the label stays inert.
        boolean available = SpeechRecognizer.isRecognitionAvailable(inflater.getContext());
        button.setText(available ? "按住说话" : "本机不支持语音输入");
        if (available) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(inflater.getContext());
            recognizer.setRecognitionListener(new ResultListener());
            // Returning true consumes every event of the gesture; that is what lets the label
            // receive the later UP or CANCEL after its DOWN.
            button.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startListening();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is handled like UP, so a gesture taken over by a parent view still
                    // stops listening and pauses the callback.
                    recognizer.stopListening();
                    if (speechCallback != null) {
                        speechCallback.onSpeechPause();
                    }
                }
                return true;
            });
        }
        return button;
    }

    /**
     * The callback hears onSpeechStart before the recognizer is asked to listen. recognizer must
     * be non-null here, which holds only while the view exists on a device with recognition.
     */
    public void startListening() {
        if (speechCallback != null) {
            speechCallback.onSpeechStart();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model is meant for open dictation rather than short search phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying releases the recognizer, and clearing the field lets a later view create a
        // fresh one.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    public class ResultListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            // RESULTS_RECOGNITION holds the list of recognized texts; only its first entry is
            // forwarded.
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (speechCallback != null && texts != null && !texts.isEmpty()) {
                speechCallback.onSpeechResult(texts.get(0));
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
