/*
 * Builds the rows from three arrays read at the same index, so row i shows text i and hands out
 * speed i. The row whose speed equals the "speed" argument is tinted. A tap reads the listener at
 * that moment, passes the row's speed if a listener is set, then dismisses.
 */
package com.tortemex.news2.video_module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ifext.newvideo.R;

/**
 * 倍速选择弹窗: the five playback speeds of the player controls, the current one (argument
 * "speed") highlighted. A tap hands the chosen speed to the listener and closes the dialog.
 */
public class SpeedDialogFragment extends DialogFragment {

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }

    // The same rows and speeds as the speed panel of the video controller.
    private static final int[] SPEED_VIEWS = {R.id.txt_controller_speed_supper, R.id.txt_controller_speed_higher,
            R.id.txt_controller_speed_high, R.id.txt_controller_speed_standard, R.id.txt_controller_speed_low};
    private static final int[] SPEED_TEXTS = {R.string.speed_super, R.string.speed_higher,
            R.string.speed_high, R.string.speed_standard, R.string.speed_low};
    /**
     * Index i of SPEED_VIEWS, SPEED_TEXTS and SPEEDS describes one row, so all three must keep the
     * same length and order; the loop is bounded by SPEED_VIEWS alone.
     */
    private static final float[] SPEEDS = {2.0f, 1.5f, 1.25f, 1.0f, 0.75f};

    /**
     * Null means a tap only closes the dialog.
     */
    private OnSpeedSelectedListener speedSelectedListener;

    /**
     * Sets no arguments, so unless the caller adds "speed" the 1.0 row is highlighted.
     */
    public static SpeedDialogFragment newInstance() {
        return new SpeedDialogFragment();
    }

    public void setOnSpeedSelectedListener(OnSpeedSelectedListener listener) {
        this.speedSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layoout_video_speed_full, container, false);
        // Missing arguments or a missing key both fall back to 1.0.
        float current = getArguments() == null ? 1.0f : getArguments().getFloat("speed", 1.0f);
        for (int i = 0; i < SPEED_VIEWS.length; i++) {
            TextView speedView = root.findViewById(SPEED_VIEWS[i]);
            // A final copy per row, so each click lambda keeps its own speed.
            final float speed = SPEEDS[i];
            speedView.setText(SPEED_TEXTS[i]);
            // Exact float match: a stored 1.25f tints the 1.25 row, but 1.3f tints none.
            if (speed == current) {
                speedView.setTextColor(ContextCompat.getColor(inflater.getContext(), R.color.day_F54343_night_D33939));
            }
            speedView.setOnClickListener(v -> {
                if (speedSelectedListener != null) {
                    speedSelectedListener.onSpeedSelected(speed);
                }
                // Allowing state loss lets a tap close the dialog even after the host's state is
                // saved.
                dismissAllowingStateLoss();
            });
        }
        return root;
    }
}
