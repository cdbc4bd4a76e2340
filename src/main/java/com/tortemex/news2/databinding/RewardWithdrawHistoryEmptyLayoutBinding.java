/*
 * Binds a layout whose root is itself the ConstraintLayout exposed as emptyLayout, after checking
 * that it contains the empty-state image.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardWithdrawHistoryEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyLayout;

  public RewardWithdrawHistoryEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyIv, @NonNull ConstraintLayout emptyLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardWithdrawHistoryEmptyLayoutBinding bind(@NonNull View rootView) {
    // There is no inflate here; the binding is made from an existing view, as
    // RewardWithdrawHistoryFragmentBinding does with its empty wrapper.
    ImageView emptyIv = (ImageView) rootView.findViewById(R.id.withdraw_history_empty_iv);
    if (emptyIv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.withdraw_history_empty_iv)));
    }

    // The same rootView is passed as both root and emptyLayout, so getRoot() and emptyLayout
    // reference one object.
    return new RewardWithdrawHistoryEmptyLayoutBinding((ConstraintLayout) rootView, emptyIv,
        (ConstraintLayout) rootView);
  }
}
