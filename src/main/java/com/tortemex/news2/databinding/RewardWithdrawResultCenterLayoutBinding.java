/*
 * Holds direct references to the withdraw-result center layout's root and its three child views,
 * so callers find them once through bind and not with repeated findViewById calls.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardWithdrawResultCenterLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView withdrawResultIv;

    @NonNull
    public final TextView withdrawResultTip;

    @NonNull
    public final TextView withdrawResultTv;

    /**
     * Stores the views as given without checking them; bind is the path that confirms each child
     * is present before calling this.
     */
    public RewardWithdrawResultCenterLayoutBinding(@NonNull ConstraintLayout rootLayout,
                                                   @NonNull ImageView withdrawResultIv,
                                                   @NonNull TextView withdrawResultTip,
                                                   @NonNull TextView withdrawResultTv,
                                                   @NonNull ConstraintLayout resultCenterRoot) {
        this.rootLayout = rootLayout;
        this.withdrawResultIv = withdrawResultIv;
        this.withdrawResultTip = withdrawResultTip;
        this.withdrawResultTv = withdrawResultTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Looks up the image, then the tip text, then the result text under rootView, and the first
     * lookup that returns null breaks out of the labeled block with id still set to that view. For
     * example, if only the tip view is absent, id is left as R.id.withdraw_result_tip and the
     * exception names that resource.
     */
    @NonNull
    public static RewardWithdrawResultCenterLayoutBinding bind(@NonNull View rootView) {
        // On the first missing child view, id holds its resource id for the error message.
        int id;
        missingId: {
            id = R.id.withdraw_result_iv;
            ImageView withdrawResultIv = rootView.findViewById(id);
            if (withdrawResultIv == null) {
                break missingId;
            }

            id = R.id.withdraw_result_tip;
            TextView withdrawResultTip = rootView.findViewById(id);
            if (withdrawResultTip == null) {
                break missingId;
            }

            id = R.id.withdraw_result_tv;
            TextView withdrawResultTv = rootView.findViewById(id);
            if (withdrawResultTv == null) {
                break missingId;
            }

            // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException.
            ConstraintLayout resultCenterRoot = (ConstraintLayout) rootView;

            return new RewardWithdrawResultCenterLayoutBinding((ConstraintLayout) rootView,
                    withdrawResultIv, withdrawResultTip, withdrawResultTv, resultCenterRoot);
        }
        // Reached only through a break, so id is always the resource id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
