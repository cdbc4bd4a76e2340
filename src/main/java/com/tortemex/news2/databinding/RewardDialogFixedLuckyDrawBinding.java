/*
 * Builds a typed handle over the views of the reward_dialog_fixed_lucky_draw layout, so callers
 * reach the card containers, the Lottie animation views and the close and cover images without
 * doing their own lookups. inflate creates the layout, optionally attaches it to a parent, and
 * hands the root to bind; bind can also be called on a root that was inflated elsewhere. bind
 * looks up every required child by id in a fixed order and, at the first one it cannot find,
 * throws a NullPointerException naming that id. Only when all lookups succeed does it call the
 * constructor, and the resulting object holds final references and no other state.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;

public final class RewardDialogFixedLuckyDrawBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts whatever view it receives to
   * ConstraintLayout, so a root of another class fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Container of the first card; like every field here it is final and set once in the
   * constructor, so it never changes after bind returns.
   */
  @NonNull
  public final ConstraintLayout card1Layout;

  /**
   * Containers for cards two to four; bind has already confirmed each is non-null before the
   * constructor stores it.
   */
  @NonNull
  public final ConstraintLayout card2Layout;
  @NonNull
  public final ConstraintLayout card3Layout;
  @NonNull
  public final ConstraintLayout card4Layout;
  /**
   * Containers for cards six to nine, filled the same way as the earlier card fields.
   */
  @NonNull
  public final ConstraintLayout card6Layout;
  @NonNull
  public final ConstraintLayout card7Layout;
  @NonNull
  public final ConstraintLayout card8Layout;
  @NonNull
  public final ConstraintLayout card9Layout;
  /**
   * Looked up under click_icon_img as a LottieAnimationView; a view of another class under that id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView clickIconImg;

  @NonNull
  public final ImageView closeIv;

  /**
   * Looked up under ivBg as a LottieAnimationView, not a plain ImageView, so the same cast rule
   * applies as for clickIconImg.
   */
  @NonNull
  public final LottieAnimationView ivBg;

  @NonNull
  public final ImageView ivCover;

  /**
   * bind passes every argument only after checking that it is non-null, and in the same order as
   * its lookups; the parameters are matched by position.
   */
  public RewardDialogFixedLuckyDrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView card1Iv, @NonNull ConstraintLayout card1Layout,
      @NonNull TextView card1Tv, @NonNull ImageView card2Iv,
      @NonNull ConstraintLayout card2Layout, @NonNull TextView card2Tv,
      @NonNull ImageView card3Iv, @NonNull ConstraintLayout card3Layout,
      @NonNull TextView card3Tv, @NonNull ImageView card4Iv,
      @NonNull ConstraintLayout card4Layout, @NonNull TextView card4Tv,
      @NonNull ConstraintLayout card5Layout, @NonNull ImageView card6Iv,
      @NonNull ConstraintLayout card6Layout, @NonNull TextView card6Tv,
      @NonNull ImageView card7Iv, @NonNull ConstraintLayout card7Layout,
      @NonNull TextView card7Tv, @NonNull ImageView card8Iv,
      @NonNull ConstraintLayout card8Layout, @NonNull TextView card8Tv,
      @NonNull ImageView card9Iv, @NonNull ConstraintLayout card9Layout,
      @NonNull TextView card9Tv, @NonNull LottieAnimationView clickIconImg,
      @NonNull ImageView closeIv, @NonNull LottieAnimationView ivBg,
      @NonNull ImageView ivBg1, @NonNull ImageView ivCover, @NonNull View line1,
      @NonNull ConstraintLayout panBg) {
    this.rootView = rootView;
    this.card1Layout = card1Layout;
    this.card2Layout = card2Layout;
    this.card3Layout = card3Layout;
    this.card4Layout = card4Layout;
    this.card6Layout = card6Layout;
    this.card7Layout = card7Layout;
    this.card8Layout = card8Layout;
    this.card9Layout = card9Layout;
    this.clickIconImg = clickIconImg;
    this.closeIv = closeIv;
    this.ivBg = ivBg;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container
   * and the view is left unattached.
   */
  @NonNull
  public static RewardDialogFixedLuckyDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater only so the root's layout params are generated from it;
   * the method then attaches the view itself, so it returns the inflated root and never the parent
   * that LayoutInflater returns when it attaches. attachToParent set to true needs a non-null
   * parent, because addView is called on it.
   */
  @NonNull
  public static RewardDialogFixedLuckyDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reward_dialog_fixed_lucky_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws after the root may already have been added to
    // parent, so the caller still owns that attached view.
    return bind(root);
  }

  @NonNull
  public static RewardDialogFixedLuckyDrawBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that the error names the missing view.
    int id;
    // A break leaves this labeled block, skips the return, and falls through to the error path
    // below, where id still holds the lookup that failed.
    missingId: {
      id = R.id.card_1_iv;
      // findViewById searches rootView and its descendants; if a view with this id exists but has
      // another class, the cast throws ClassCastException, which is a different failure from the
      // missing-view path.
      ImageView card1Iv = (ImageView) rootView.findViewById(id);
      if (card1Iv == null) {
        break missingId;
      }

      id = R.id.card_1_layout;
      ConstraintLayout card1Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card1Layout == null) {
        break missingId;
      }

      id = R.id.card_1_tv;
      TextView card1Tv = (TextView) rootView.findViewById(id);
      if (card1Tv == null) {
        break missingId;
      }

      id = R.id.card_2_iv;
      ImageView card2Iv = (ImageView) rootView.findViewById(id);
      if (card2Iv == null) {
        break missingId;
      }

      id = R.id.card_2_layout;
      ConstraintLayout card2Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card2Layout == null) {
        break missingId;
      }

      id = R.id.card_2_tv;
      TextView card2Tv = (TextView) rootView.findViewById(id);
      if (card2Tv == null) {
        break missingId;
      }

      id = R.id.card_3_iv;
      ImageView card3Iv = (ImageView) rootView.findViewById(id);
      if (card3Iv == null) {
        break missingId;
      }

      id = R.id.card_3_layout;
      ConstraintLayout card3Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card3Layout == null) {
        break missingId;
      }

      id = R.id.card_3_tv;
      TextView card3Tv = (TextView) rootView.findViewById(id);
      if (card3Tv == null) {
        break missingId;
      }

      id = R.id.card_4_iv;
      ImageView card4Iv = (ImageView) rootView.findViewById(id);
      if (card4Iv == null) {
        break missingId;
      }

      id = R.id.card_4_layout;
      ConstraintLayout card4Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card4Layout == null) {
        break missingId;
      }

      id = R.id.card_4_tv;
      TextView card4Tv = (TextView) rootView.findViewById(id);
      if (card4Tv == null) {
        break missingId;
      }

      // Card five has only a layout lookup, with no image or text view, unlike the other eight
      // cards.
      id = R.id.card_5_layout;
      ConstraintLayout card5Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card5Layout == null) {
        break missingId;
      }

      id = R.id.card_6_iv;
      ImageView card6Iv = (ImageView) rootView.findViewById(id);
      if (card6Iv == null) {
        break missingId;
      }

      id = R.id.card_6_layout;
      ConstraintLayout card6Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card6Layout == null) {
        break missingId;
      }

      id = R.id.card_6_tv;
      TextView card6Tv = (TextView) rootView.findViewById(id);
      if (card6Tv == null) {
        break missingId;
      }

      id = R.id.card_7_iv;
      ImageView card7Iv = (ImageView) rootView.findViewById(id);
      if (card7Iv == null) {
        break missingId;
      }

      id = R.id.card_7_layout;
      ConstraintLayout card7Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card7Layout == null) {
        break missingId;
      }

      id = R.id.card_7_tv;
      TextView card7Tv = (TextView) rootView.findViewById(id);
      if (card7Tv == null) {
        break missingId;
      }

      id = R.id.card_8_iv;
      ImageView card8Iv = (ImageView) rootView.findViewById(id);
      if (card8Iv == null) {
        break missingId;
      }

      id = R.id.card_8_layout;
      ConstraintLayout card8Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card8Layout == null) {
        break missingId;
      }

      id = R.id.card_8_tv;
      TextView card8Tv = (TextView) rootView.findViewById(id);
      if (card8Tv == null) {
        break missingId;
      }

      id = R.id.card_9_iv;
      ImageView card9Iv = (ImageView) rootView.findViewById(id);
      if (card9Iv == null) {
        break missingId;
      }

      id = R.id.card_9_layout;
      ConstraintLayout card9Layout = (ConstraintLayout) rootView.findViewById(id);
      if (card9Layout == null) {
        break missingId;
      }

      id = R.id.card_9_tv;
      TextView card9Tv = (TextView) rootView.findViewById(id);
      if (card9Tv == null) {
        break missingId;
      }

      id = R.id.click_icon_img;
      LottieAnimationView clickIconImg = (LottieAnimationView) rootView.findViewById(id);
      if (clickIconImg == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = (ImageView) rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.ivBg;
      LottieAnimationView ivBg = (LottieAnimationView) rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBg1;
      ImageView ivBg1 = (ImageView) rootView.findViewById(id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = (ImageView) rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = androidx.room.R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.pan_bg;
      ConstraintLayout panBg = (ConstraintLayout) rootView.findViewById(id);
      if (panBg == null) {
        break missingId;
      }

      // This line is reached only when all lookups succeed. Many arguments share a type, such as
      // ConstraintLayout or ImageView, so swapping two of them would compile but bind the wrong
      // view.
      return new RewardDialogFixedLuckyDrawBinding((ConstraintLayout) rootView, card1Iv,
          card1Layout, card1Tv, card2Iv, card2Layout, card2Tv, card3Iv, card3Layout, card3Tv,
          card4Iv, card4Layout, card4Tv, card5Layout, card6Iv, card6Layout, card6Tv, card7Iv,
          card7Layout, card7Tv, card8Iv, card8Layout, card8Tv, card9Iv, card9Layout, card9Tv,
          clickIconImg, closeIv, ivBg, ivBg1, ivCover, line1, panBg);
    }
    // For example, if the card lookups pass but close_iv is absent, id holds R.id.close_iv here,
    // and getResourceName turns it into a package:id/close_iv style string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces as this NullPointerException; an id unknown to
    // the resources would instead make getResourceName throw Resources.NotFoundException first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
