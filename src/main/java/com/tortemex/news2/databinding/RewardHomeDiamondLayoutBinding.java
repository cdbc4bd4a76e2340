/*
 * Wraps the inflated reward_home_diamond_layout, whose ConstraintLayout root must contain a
 * RecyclerView with id diamondRv. inflate builds the view tree and hands its root to bind. bind
 * checks for the RecyclerView and then builds the immutable holder, whose final fields give
 * callers the views.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardHomeDiamondLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView diamondRv;

  public RewardHomeDiamondLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView diamondRv) {
    this.rootView = rootView;
    this.container = container;
    this.diamondRv = diamondRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeDiamondLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, not the parent, so bind
    // gets the view it expects. Attaching is then done by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.reward_home_diamond_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeDiamondLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any id lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.diamondRv;
      RecyclerView diamondRv = rootView.findViewById(id);
      if (diamondRv == null) {
        break missingId;
      }

      return new RewardHomeDiamondLayoutBinding((ConstraintLayout) rootView, container, diamondRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
