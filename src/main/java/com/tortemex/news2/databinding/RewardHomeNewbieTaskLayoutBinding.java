/*
 * Binds reward_home_newbie_task_layout, a ConstraintLayout root holding a task RecyclerView and a
 * title ImageView. inflate produces the detached root and forwards it to bind. bind requires both
 * children before building the holder, with the root doubling as container.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardHomeNewbieTaskLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView taskRecycler;

  public RewardHomeNewbieTaskLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView taskRecycler,
      @NonNull ImageView taskTitleIv) {
    this.rootView = rootView;
    this.container = container;
    this.taskRecycler = taskRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardHomeNewbieTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation yields the layout's root rather than parent. The addView call then
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.reward_home_newbie_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHomeNewbieTaskLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.newbie_task_rv;
      RecyclerView taskRecycler = rootView.findViewById(id);
      if (taskRecycler == null) {
        break missingId;
      }

      // Checked after the RecyclerView, so if both views are absent only newbie_task_rv is
      // reported.
      id = R.id.newbie_task_title_iv;
      ImageView taskTitleIv = rootView.findViewById(id);
      if (taskTitleIv == null) {
        break missingId;
      }

      return new RewardHomeNewbieTaskLayoutBinding((ConstraintLayout) rootView, container,
          taskRecycler, taskTitleIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
