/*
 * Maps the daily sign card's layout to typed fields. inflate creates the tree from the layout and
 * calls bind, which searches the tree for ten children by id in a fixed order and, only if all are
 * present, builds the binding around the ConstraintLayout root. A missing child stops bind with a
 * NullPointerException naming that id, so a layout edit that drops or renames a view fails at bind
 * time rather than when the view is first used. The fields are final and point at live views for
 * as long as the tree exists.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

/**
 * Binding for reward_home_daily_sign_layout: the daily sign card (continuous days, the next
 * reward, the fold button, the day list and the sign button).
 */
public final class RewardHomeDailySignLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView continuousDayText;

  /**
   * bind only finds this list; it sets no adapter or layout manager, so the code using the binding
   * must set both before any day rows appear.
   */
  @NonNull
  public final RecyclerView dailySignRv;

  @NonNull
  public final FrameLayout expandButton;

  @NonNull
  public final FrameLayout expandedContent;

  @NonNull
  public final TextView rewardCoinText;

  @NonNull
  public final TextView rewardLabelText;

  @NonNull
  public final LinearLayout rewardLayout;

  @NonNull
  public final TextView signButton;

  @NonNull
  public final LinearLayout signLayout;

  /**
   * Keeps the given views without checking them; call bind instead of this constructor to get the
   * id lookups and the missing-view error.
   */
  public RewardHomeDailySignLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage,
      @NonNull TextView continuousDayText,
      @NonNull RecyclerView dailySignRv,
      @NonNull FrameLayout expandButton,
      @NonNull FrameLayout expandedContent,
      @NonNull TextView rewardCoinText,
      @NonNull TextView rewardLabelText,
      @NonNull LinearLayout rewardLayout,
      @NonNull TextView signButton,
      @NonNull LinearLayout signLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.continuousDayText = continuousDayText;
    this.dailySignRv = dailySignRv;
    this.expandButton = expandButton;
    this.expandedContent = expandedContent;
    this.rewardCoinText = rewardCoinText;
    this.rewardLabelText = rewardLabelText;
    this.rewardLayout = rewardLayout;
    this.signButton = signButton;
    this.signLayout = signLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned root has no
    // parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards gives the same result as
    // letting the inflater attach it, but keeps the root, not the parent, as the view handed to
    // bind.
    View root = inflater.inflate(R.layout.reward_home_daily_sign_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding bind(@NonNull View rootView) {
    // Written before each lookup, so when a lookup fails it still holds that view's id for the
    // error message.
    int id;
    // Breaking out of this block skips the return and lands on the throw; falling through to the
    // return happens only when all ten lookups succeeded.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.continuous_day_text;
      TextView continuousDayText = rootView.findViewById(id);
      if (continuousDayText == null) {
        break missingId;
      }

      id = R.id.daily_sign_rv;
      RecyclerView dailySignRv = rootView.findViewById(id);
      if (dailySignRv == null) {
        break missingId;
      }

      id = R.id.expand_button;
      FrameLayout expandButton = rootView.findViewById(id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.expanded_content;
      FrameLayout expandedContent = rootView.findViewById(id);
      if (expandedContent == null) {
        break missingId;
      }

      id = R.id.reward_coin_text;
      TextView rewardCoinText = rootView.findViewById(id);
      if (rewardCoinText == null) {
        break missingId;
      }

      id = R.id.reward_label_text;
      TextView rewardLabelText = rootView.findViewById(id);
      if (rewardLabelText == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      LinearLayout rewardLayout = rootView.findViewById(id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.sign_button;
      TextView signButton = rootView.findViewById(id);
      if (signButton == null) {
        break missingId;
      }

      id = R.id.sign_layout;
      LinearLayout signLayout = rootView.findViewById(id);
      if (signLayout == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so a child can sit at any depth inside the root,
      // but the root itself must be a ConstraintLayout for this cast to pass.
      return new RewardHomeDailySignLayoutBinding((ConstraintLayout) rootView, arrowImage, continuousDayText, dailySignRv, expandButton, expandedContent, rewardCoinText, rewardLabelText, rewardLayout, signButton, signLayout);
    }
    // The resource name is read from the root's own Resources; for example, a layout without
    // sign_button yields a message ending in id/sign_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
