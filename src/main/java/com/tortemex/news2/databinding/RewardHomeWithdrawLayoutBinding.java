/*
 * Binds a withdraw panel whose ConstraintLayout root holds a background image, a withdraw button
 * text, an equals text, text views for gold and rmb numbers, and a gold icon. bind looks up six
 * children in turn and constructs the holder only when all are present. The root is reused as
 * withdrawContainer. There is no inflate here, so callers pass an already inflated view to bind.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardHomeWithdrawLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView withdrawButton;

  @NonNull
  public final TextView goldNumText;

  @NonNull
  public final TextView rmbNumText;

  @NonNull
  public final ImageView goldIcon;

  public RewardHomeWithdrawLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView withdrawBg, @NonNull TextView withdrawButton, @NonNull TextView equalText,
      @NonNull TextView goldNumText, @NonNull ConstraintLayout withdrawContainer,
      @NonNull TextView rmbNumText, @NonNull ImageView goldIcon) {
    this.rootView = rootView;
    this.withdrawButton = withdrawButton;
    this.goldNumText = goldNumText;
    this.rmbNumText = rmbNumText;
    this.goldIcon = goldIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeWithdrawLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // id is set before every lookup, so when a check breaks out it still holds the failing id. For
    // example, a view that has the background but lacks reward_home_withdraw_btn produces an
    // exception naming reward_home_withdraw_btn.
    missingId: {
      id = R.id.reward_home_withdraw_bg;
      ImageView withdrawBg = rootView.findViewById(id);
      if (withdrawBg == null) {
        break missingId;
      }

      id = R.id.reward_home_withdraw_btn;
      TextView withdrawButton = rootView.findViewById(id);
      if (withdrawButton == null) {
        break missingId;
      }

      id = R.id.reward_home_withdraw_equal_tv;
      TextView equalText = rootView.findViewById(id);
      if (equalText == null) {
        break missingId;
      }

      id = R.id.reward_home_withdraw_gold_num_tv;
      TextView goldNumText = rootView.findViewById(id);
      if (goldNumText == null) {
        break missingId;
      }

      // The root itself serves as withdrawContainer. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the first four lookups have passed.
      ConstraintLayout withdrawContainer = (ConstraintLayout) rootView;

      id = R.id.reward_home_withdraw_rmb_num_tv;
      TextView rmbNumText = rootView.findViewById(id);
      if (rmbNumText == null) {
        break missingId;
      }

      id = R.id.withdraw_gold_iv;
      ImageView goldIcon = rootView.findViewById(id);
      if (goldIcon == null) {
        break missingId;
      }

      return new RewardHomeWithdrawLayoutBinding((ConstraintLayout) rootView, withdrawBg,
          withdrawButton, equalText, goldNumText, withdrawContainer, rmbNumText, goldIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
