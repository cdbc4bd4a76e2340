/*
 * Binds a LinearLayout that holds five speed TextViews. bind casts the root view, looks up each
 * TextView by id in a fixed order, and builds the binding only once all five are found. If any is
 * absent, bind throws a NullPointerException that names the resource of the first missing id. The
 * binding keeps only the root, which getRoot returns.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class LayooutVideoSpeedFullBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public LayooutVideoSpeedFullBinding(@NonNull LinearLayout root, @NonNull LinearLayout rootLayout,
            @NonNull TextView txtControllerSpeedHigh, @NonNull TextView txtControllerSpeedHigher,
            @NonNull TextView txtControllerSpeedLow, @NonNull TextView txtControllerSpeedStandard,
            @NonNull TextView txtControllerSpeedSupper) {
        this.root = root;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayooutVideoSpeedFullBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than a missing-view error.
            LinearLayout rootLayout = (LinearLayout) rootView;

            // Lookups run high, higher, low, standard, supper. The first one to return null stops
            // the search, leaving its id in id.
            id = R.id.txt_controller_speed_high;
            TextView txtControllerSpeedHigh = (TextView) rootView.findViewById(id);
            if (txtControllerSpeedHigh == null) {
                break missingId;
            }

            id = R.id.txt_controller_speed_higher;
            TextView txtControllerSpeedHigher = (TextView) rootView.findViewById(id);
            if (txtControllerSpeedHigher == null) {
                break missingId;
            }

            id = R.id.txt_controller_speed_low;
            TextView txtControllerSpeedLow = (TextView) rootView.findViewById(id);
            if (txtControllerSpeedLow == null) {
                break missingId;
            }

            id = R.id.txt_controller_speed_standard;
            TextView txtControllerSpeedStandard = (TextView) rootView.findViewById(id);
            if (txtControllerSpeedStandard == null) {
                break missingId;
            }

            id = R.id.txt_controller_speed_supper;
            TextView txtControllerSpeedSupper = (TextView) rootView.findViewById(id);
            if (txtControllerSpeedSupper == null) {
                break missingId;
            }

            // The same LinearLayout is passed as both root and rootLayout, because the root view
            // is itself the layout.
            return new LayooutVideoSpeedFullBinding(rootLayout, rootLayout,
                    txtControllerSpeedHigh, txtControllerSpeedHigher, txtControllerSpeedLow,
                    txtControllerSpeedStandard, txtControllerSpeedSupper);
        }
        // This line is reached only through a break, so id holds the first lookup that came back
        // null. For example, if high and higher exist but low does not, the message names
        // txt_controller_speed_low.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
