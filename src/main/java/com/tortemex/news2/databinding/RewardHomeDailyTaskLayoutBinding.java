/*
 * Gives typed access to the daily task card, whose only bound child is a RecyclerView. inflate
 * creates the view tree and calls bind, which looks the list up by id and builds the binding
 * around the ConstraintLayout root, or throws a NullPointerException naming the id if the list is
 * absent.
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

/**
 * Binding for reward_home_daily_task_layout: the daily task card and its vertical list.
 */
public final class RewardHomeDailyTaskLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dailyTaskRecycler;

  /**
   * Stores both references unchecked; bind is the only path shown that verifies the list exists.
   */
  public RewardHomeDailyTaskLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dailyTaskRecycler) {
    this.rootView = rootView;
    this.dailyTaskRecycler = dailyTaskRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeDailyTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardHomeDailyTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.reward_home_daily_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeDailyTaskLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set first so the error path can name it if this single lookup fails.
      id = R.id.daily_task_recycler;
      RecyclerView dailyTaskRecycler = rootView.findViewById(id);
      if (dailyTaskRecycler == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RewardHomeDailyTaskLayoutBinding((ConstraintLayout) rootView, dailyTaskRecycler);
    }
    // getResourceName gives the full name of the missing id, for example a name ending in
    // id/daily_task_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
