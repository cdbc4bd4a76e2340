/*
 * Maps the activity_exchange_vip_instruction layout onto four typed child fields plus its
 * LinearLayout root. bind resolves the back arrow, title, instruction text and LoadableViewWrapper
 * in that order and returns a binding only when all four exist; otherwise it throws with the name
 * of the first missing id. Both inflate overloads end in bind.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;

public final class ActivityExchangeVipInstructionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final TextView topTitle;

    @NonNull
    public final TextView instructionText;

    @NonNull
    public final LoadableViewWrapper instructionWrapper;

    public ActivityExchangeVipInstructionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView backArrow, @NonNull TextView topTitle,
            @NonNull TextView instructionText,
            @NonNull LoadableViewWrapper instructionWrapper) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.topTitle = topTitle;
        this.instructionText = instructionText;
        this.instructionWrapper = instructionWrapper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExchangeVipInstructionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExchangeVipInstructionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; if attachToParent is true, parent must be
        // non-null because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_exchange_vip_instruction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExchangeVipInstructionBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup id is set to the id being searched, so when
        // wrapper_vip_exchange_instruction alone is missing the error names it after the three
        // earlier views resolved.
        missingId: {
            id = R.id.iv_back_arrow;
            ImageView backArrow = rootView.findViewById(R.id.iv_back_arrow);
            if (backArrow == null) {
                break missingId;
            }

            // The title uses the toptitle id as a plain TextView, the same id the exchange list
            // binding looks up for its title.
            id = R.id.toptitle;
            TextView topTitle = rootView.findViewById(R.id.toptitle);
            if (topTitle == null) {
                break missingId;
            }

            id = R.id.tv_vip_exchange_instruction_text;
            TextView instructionText = rootView.findViewById(R.id.tv_vip_exchange_instruction_text);
            if (instructionText == null) {
                break missingId;
            }

            id = R.id.wrapper_vip_exchange_instruction;
            LoadableViewWrapper instructionWrapper = rootView.findViewById(R.id.wrapper_vip_exchange_instruction);
            if (instructionWrapper == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; another root type throws ClassCastException.
            return new ActivityExchangeVipInstructionBinding((LinearLayout) rootView, backArrow,
                    topTitle, instructionText, instructionWrapper);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
