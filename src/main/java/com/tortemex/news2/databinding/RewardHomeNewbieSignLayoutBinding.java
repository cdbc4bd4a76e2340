/*
 * Binds reward_home_newbie_sign_layout: a ConstraintLayout root with a Lottie animation button, a
 * RecyclerView and further children that must be present. inflate builds the tree detached and
 * passes its root to bind. bind checks five children by id in a fixed order and only then
 * constructs the holder. A returned binding therefore had every checked view in place at bind
 * time.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;

public final class RewardHomeNewbieSignLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView signButton;

  /**
   * Refers to the root itself, not a child, so container and rootView are the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView signRecycler;

  public RewardHomeNewbieSignLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView signButton, @NonNull ConstraintLayout container,
      @NonNull RecyclerView signRecycler, @NonNull Space spaceOne, @NonNull Space spaceTwo,
      @NonNull ImageView signIcon) {
    this.rootView = rootView;
    this.signButton = signButton;
    this.container = container;
    this.signRecycler = signRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeNewbieSignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root, which bind needs. When attachToParent is true
    // the root is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.reward_home_newbie_sign_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeNewbieSignLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the view that failed. For example,
    // if newbie_sign_rv is absent, the button check has already passed and the exception names
    // newbie_sign_rv.
    missingId: {
      id = R.id.newbie_sign_btn;
      LottieAnimationView signButton = rootView.findViewById(id);
      if (signButton == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.newbie_sign_rv;
      RecyclerView signRecycler = rootView.findViewById(id);
      if (signRecycler == null) {
        break missingId;
      }

      id = R.id.newbie_sign_space_1;
      Space spaceOne = rootView.findViewById(id);
      if (spaceOne == null) {
        break missingId;
      }

      id = R.id.newbie_sign_space_2;
      Space spaceTwo = rootView.findViewById(id);
      if (spaceTwo == null) {
        break missingId;
      }

      id = R.id.newbie_task_sign_icon_iv;
      ImageView signIcon = rootView.findViewById(id);
      if (signIcon == null) {
        break missingId;
      }

      return new RewardHomeNewbieSignLayoutBinding((ConstraintLayout) rootView, signButton,
          container, signRecycler, spaceOne, spaceTwo, signIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
