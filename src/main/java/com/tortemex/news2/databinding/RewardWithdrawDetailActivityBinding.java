/*
 * Binds the withdraw-detail screen's layout to typed view references. inflate builds the view tree
 * from the layout resource and hands its root to bind. bind looks up each required child by id in
 * a fixed order and throws, naming the first id it cannot find; only a complete lookup reaches the
 * constructor. The result exposes the root ConstraintLayout through getRoot and keeps a set of the
 * found children as final fields for callers to fill with text and images.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardWithdrawDetailActivityBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cashDescTv;

  @NonNull
  public final TextView cashTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final TextView goldNumTv;

  @NonNull
  public final TextView inTimeTv;

  @NonNull
  public final TextView inTip;

  @NonNull
  public final ImageView withdrawIv;

  @NonNull
  public final TextView resultTv;

  @NonNull
  public final TextView returnTimeTv;

  @NonNull
  public final TextView returnTip;

  @NonNull
  public final ImageView topBackIv;

  @NonNull
  public final View topStatusBarPlaceholder;

  @NonNull
  public final TextView tradeTimeTv;

  @NonNull
  public final TextView tradeTip;

  /**
   * Receives every view bind found, in the order bind looks them up; the final fields keep the
   * ones callers read. Going through bind ensures no argument is null.
   */
  public RewardWithdrawDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomTv1, @NonNull TextView bottomTv2, @NonNull TextView cashDescTv,
      @NonNull TextView cashTip, @NonNull TextView cashTv, @NonNull TextView createTimeTip,
      @NonNull TextView createTimeTv, @NonNull TextView goldNumTv, @NonNull TextView inTimeTv,
      @NonNull TextView inTip, @NonNull ImageView withdrawIv, @NonNull ImageView leftIv,
      @NonNull ConstraintLayout resultLayout, @NonNull TextView resultTv,
      @NonNull ConstraintLayout resultWrapper, @NonNull TextView returnTimeTv,
      @NonNull TextView returnTip, @NonNull ConstraintLayout timeWrapper,
      @NonNull ImageView topBackIv, @NonNull ConstraintLayout topBar,
      @NonNull View topStatusBarPlaceholder, @NonNull TextView topTitleTv,
      @NonNull TextView tradeTimeTv, @NonNull TextView tradeTip) {
    this.rootView = rootView;
    this.cashDescTv = cashDescTv;
    this.cashTv = cashTv;
    this.createTimeTv = createTimeTv;
    this.goldNumTv = goldNumTv;
    this.inTimeTv = inTimeTv;
    this.inTip = inTip;
    this.withdrawIv = withdrawIv;
    this.resultTv = resultTv;
    this.returnTimeTv = returnTimeTv;
    this.returnTip = returnTip;
    this.topBackIv = topBackIv;
    this.topStatusBarPlaceholder = topStatusBarPlaceholder;
    this.tradeTimeTv = tradeTimeTv;
    this.tradeTip = tradeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from, and
   * nothing is attached, so the caller places the returned root itself.
   */
  @NonNull
  public static RewardWithdrawDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardWithdrawDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachment is wanted, so the inflater returns the
    // layout's own root rather than parent, which is the view bind must start from; parent still
    // lets the root get layout params suited to that container.
    View root = inflater.inflate(R.layout.reward_withdraw_detail_activity, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up 24 children beneath rootView; findViewById searches the whole subtree, so views
   * nested inside the result, time or top-bar wrappers are found the same way. Each cast to
   * TextView, ImageView or ConstraintLayout throws ClassCastException if the layout puts a
   * different view type under that id.
   */
  @NonNull
  public static RewardWithdrawDetailActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so control leaves it by falling through only after a break; the
    // lines after it therefore always see id set to the lookup that failed.
    missingId: {
      // Order decides only which id the error names: with both withdraw_detail_bottom_tv and
      // withdraw_detail_trade_tip absent, the message reports withdraw_detail_bottom_tv because it
      // is checked first.
      id = R.id.withdraw_detail_bottom_tv;
      TextView bottomTv1 = (TextView) rootView.findViewById(id);
      if (bottomTv1 == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_bottom_tv_2;
      TextView bottomTv2 = (TextView) rootView.findViewById(id);
      if (bottomTv2 == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_cash_desc_tv;
      TextView cashDescTv = (TextView) rootView.findViewById(id);
      if (cashDescTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_cash_tip;
      TextView cashTip = (TextView) rootView.findViewById(id);
      if (cashTip == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_cash_tv;
      TextView cashTv = (TextView) rootView.findViewById(id);
      if (cashTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_create_time_tip;
      TextView createTimeTip = (TextView) rootView.findViewById(id);
      if (createTimeTip == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_create_time_tv;
      TextView createTimeTv = (TextView) rootView.findViewById(id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_gold_num_tv;
      TextView goldNumTv = (TextView) rootView.findViewById(id);
      if (goldNumTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_in_time_tv;
      TextView inTimeTv = (TextView) rootView.findViewById(id);
      if (inTimeTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_in_tip;
      TextView inTip = (TextView) rootView.findViewById(id);
      if (inTip == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_iv;
      ImageView withdrawIv = (ImageView) rootView.findViewById(id);
      if (withdrawIv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_left_iv;
      ImageView leftIv = (ImageView) rootView.findViewById(id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_result_layout;
      ConstraintLayout resultLayout = (ConstraintLayout) rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_result_tv;
      TextView resultTv = (TextView) rootView.findViewById(id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_result_wrapper;
      ConstraintLayout resultWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (resultWrapper == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_return_time_tv;
      TextView returnTimeTv = (TextView) rootView.findViewById(id);
      if (returnTimeTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_return_tip;
      TextView returnTip = (TextView) rootView.findViewById(id);
      if (returnTip == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_time_wrapper;
      ConstraintLayout timeWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (timeWrapper == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_top_back_iv;
      ImageView topBackIv = (ImageView) rootView.findViewById(id);
      if (topBackIv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_top_bar;
      ConstraintLayout topBar = (ConstraintLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_top_status_bar_placeholder;
      // Fetched as a plain View with no cast, so any view type under this id is accepted.
      View topStatusBarPlaceholder = rootView.findViewById(id);
      if (topStatusBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_top_title_tv;
      TextView topTitleTv = (TextView) rootView.findViewById(id);
      if (topTitleTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_trade_time_tv;
      TextView tradeTimeTv = (TextView) rootView.findViewById(id);
      if (tradeTimeTv == null) {
        break missingId;
      }

      id = R.id.withdraw_detail_trade_tip;
      TextView tradeTip = (TextView) rootView.findViewById(id);
      if (tradeTip == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded, so every argument satisfies the constructor's
      // @NonNull annotations.
      return new RewardWithdrawDetailActivityBinding((ConstraintLayout) rootView, bottomTv1,
          bottomTv2, cashDescTv, cashTip, cashTv, createTimeTip, createTimeTv, goldNumTv, inTimeTv,
          inTip, withdrawIv, leftIv, resultLayout, resultTv, resultWrapper, returnTimeTv, returnTip,
          timeWrapper, topBackIv, topBar, topStatusBarPlaceholder, topTitleTv, tradeTimeTv,
          tradeTip);
    }
    // getResourceName gives the full name of the failed id in package:type/entry form, which is
    // more useful in the message than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception also leaves inflate, since inflate returns bind's result; nothing is cached,
    // so a later call repeats the full lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
