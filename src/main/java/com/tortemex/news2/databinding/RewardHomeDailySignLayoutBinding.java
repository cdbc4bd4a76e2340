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
 * Binding for reward_home_daily_sign_layout: the daily sign card and its horizontal list.
 */
public final class RewardHomeDailySignLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dailySignRv;

  public RewardHomeDailySignLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dailySignRv) {
    this.rootView = rootView;
    this.dailySignRv = dailySignRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reward_home_daily_sign_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeDailySignLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.daily_sign_rv;
      RecyclerView dailySignRv = rootView.findViewById(id);
      if (dailySignRv == null) {
        break missingId;
      }

      return new RewardHomeDailySignLayoutBinding((ConstraintLayout) rootView, dailySignRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
