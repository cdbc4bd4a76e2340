/*
 * Turns the withdrawal result layout into typed view references. inflate builds the view tree and
 * hands it to bind; bind finds each of the ten named children by id and passes them, with the
 * root, to the constructor, which keeps them in final fields. getRoot returns that root, which the
 * caller shows or adds to a parent. A binding is made once per view tree, and its fields never
 * change after construction.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.reward_task.ui.BreathTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

/**
 * Binding for reward_dialog_withdraw_fixed_task_success: the withdrawal result dialog with the
 * payee avatar, title, amount, five detail lines and its two buttons.
 */
public final class RewardDialogWithdrawFixedTaskSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView content1Tv;

  @NonNull
  public final TextView content2Tv;

  @NonNull
  public final TextView content3Tv;

  @NonNull
  public final TextView content4Tv;

  @NonNull
  public final TextView content5Tv;

  @NonNull
  public final TextView moneyTv;

  @NonNull
  public final BreathTextView okBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final GalleryListRecyclingImageView topIv;

  /**
   * Stores the views exactly as given with no null checks; bind is the path that guarantees each
   * one was found before this runs.
   */
  public RewardDialogWithdrawFixedTaskSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmBtn,
      @NonNull TextView content1Tv,
      @NonNull TextView content2Tv,
      @NonNull TextView content3Tv,
      @NonNull TextView content4Tv,
      @NonNull TextView content5Tv,
      @NonNull TextView moneyTv,
      @NonNull BreathTextView okBtn,
      @NonNull TextView titleTv,
      @NonNull GalleryListRecyclingImageView topIv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.content1Tv = content1Tv;
    this.content2Tv = content2Tv;
    this.content3Tv = content3Tv;
    this.content4Tv = content4Tv;
    this.content5Tv = content5Tv;
    this.moneyTv = moneyTv;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardDialogWithdrawFixedTaskSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes have nothing to be resolved against, so the
    // caller sets its size when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardDialogWithdrawFixedTaskSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching is done by
    // hand below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.reward_dialog_withdraw_fixed_task_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardDialogWithdrawFixedTaskSuccessBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below; the checks run
    // in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.confirm_btn;
      TextView confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content1_tv;
      TextView content1Tv = rootView.findViewById(id);
      if (content1Tv == null) {
        break missingId;
      }

      id = R.id.content2_tv;
      TextView content2Tv = rootView.findViewById(id);
      if (content2Tv == null) {
        break missingId;
      }

      id = R.id.content3_tv;
      TextView content3Tv = rootView.findViewById(id);
      if (content3Tv == null) {
        break missingId;
      }

      id = R.id.content4_tv;
      TextView content4Tv = rootView.findViewById(id);
      if (content4Tv == null) {
        break missingId;
      }

      id = R.id.content5_tv;
      TextView content5Tv = rootView.findViewById(id);
      if (content5Tv == null) {
        break missingId;
      }

      id = R.id.money_tv;
      TextView moneyTv = rootView.findViewById(id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      BreathTextView okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_iv;
      GalleryListRecyclingImageView topIv = rootView.findViewById(id);
      if (topIv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new RewardDialogWithdrawFixedTaskSuccessBinding((ConstraintLayout) rootView, confirmBtn,
          content1Tv, content2Tv, content3Tv, content4Tv, content5Tv, moneyTv, okBtn, titleTv, topIv);
    }
    // getResourceName turns the int id into its package:type/entry name, so a layout lacking
    // money_tv ends the message with id/money_tv instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
