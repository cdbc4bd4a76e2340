/*
 * Shows the speed picker in a bare FragmentActivity, with 1.25 passed under the speed argument,
 * and checks both the marking and the selection. The text for the current speed takes the
 * highlight colour and the next one does not. Tapping the next one hands 1.5 to the listener and
 * removes the dialog once the main looper has run.
 */
package com.tortemex.news2.video_module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ifext.newvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playback speed picker of the audio player and the video lists.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialogFragmentTest {

    @Test
    public void theCurrentSpeedIsMarkedAndATappedSpeedIsHandedOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpeedDialogFragment dialog = SpeedDialogFragment.newInstance();
        Bundle args = new Bundle();
        args.putFloat("speed", 1.25f);
        dialog.setArguments(args);
        // A one-cell array lets the lambda store the chosen speed, since a lambda cannot assign a
        // local variable.
        float[] chosen = {0f};
        dialog.setOnSpeedSelectedListener(speed -> chosen[0] = speed);
        dialog.show(activity.getSupportFragmentManager(), "SpeedDialogFragment");
        // Runs the show transaction at once, so getView below returns the dialog's view.
        activity.getSupportFragmentManager().executePendingTransactions();

        View root = dialog.getView();
        // The expected highlight is resolved from the colour resource, so the comparison holds in
        // both day and night colours.
        int marked = ContextCompat.getColor(activity, R.color.day_F54343_night_D33939);
        TextView current = root.findViewById(R.id.txt_controller_speed_high);
        TextView faster = root.findViewById(R.id.txt_controller_speed_higher);
        assertEquals("1.25X", current.getText().toString());
        assertEquals(marked, current.getCurrentTextColor());
        assertNotEquals(marked, faster.getCurrentTextColor());

        faster.performClick();
        // Dismissal is posted, so the looper is run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A delta of 0 requires exactly 1.5f.
        assertEquals(1.5f, chosen[0], 0f);
        assertFalse(dialog.isAdded());
    }
}
