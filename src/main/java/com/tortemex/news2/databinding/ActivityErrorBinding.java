/*
 * Binds the activity_error layout to typed fields. bind finds six children by id, in order, and
 * throws a NullPointerException naming the first id it cannot find; otherwise it builds the
 * binding around the RelativeLayout root. Only goBack, topTitle and updateButton are stored, while
 * the two error texts and the icon are required to exist but then dropped.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;

public final class ActivityErrorBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView goBack;

    @NonNull
    public final IfengTop topTitle;

    @NonNull
    public final TextView updateButton;

    /**
     * errorText1, errorText2 and errorIcon are accepted so bind can pass everything it found, yet
     * none is assigned to a field.
     */
    public ActivityErrorBinding(@NonNull RelativeLayout rootView, @NonNull TextView errorText1,
            @NonNull TextView errorText2, @NonNull ImageView errorIcon, @NonNull TextView goBack,
            @NonNull IfengTop topTitle, @NonNull TextView updateButton) {
        this.rootView = rootView;
        this.goBack = goBack;
        this.topTitle = topTitle;
        this.updateButton = updateButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root parent-based layout params;
        // attaching is left to the explicit addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityErrorBinding bind(@NonNull View rootView) {
        int id;
        // Each step records id before looking up, so a break sends the last attempted id to the
        // error message below; for example, a layout lacking mGoBack fails after the three earlier
        // views were found.
        missingId: {
            id = R.id.error_text1;
            TextView errorText1 = rootView.findViewById(R.id.error_text1);
            if (errorText1 == null) {
                break missingId;
            }

            id = R.id.error_text2;
            TextView errorText2 = rootView.findViewById(R.id.error_text2);
            if (errorText2 == null) {
                break missingId;
            }

            id = R.id.mErrorIconIv;
            ImageView errorIcon = rootView.findViewById(R.id.mErrorIconIv);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.mGoBack;
            TextView goBack = rootView.findViewById(R.id.mGoBack);
            if (goBack == null) {
                break missingId;
            }

            id = R.id.mTopTitle;
            IfengTop topTitle = rootView.findViewById(R.id.mTopTitle);
            if (topTitle == null) {
                break missingId;
            }

            id = R.id.mUpdateBtn;
            TextView updateButton = rootView.findViewById(R.id.mUpdateBtn);
            if (updateButton == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException.
            return new ActivityErrorBinding((RelativeLayout) rootView, errorText1, errorText2,
                    errorIcon, goBack, topTitle, updateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
