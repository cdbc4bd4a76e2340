/*
 * Binds the activity_video_search_page layout, whose rl_search_top child is wrapped in a nested
 * LayoutNewsSearchBinding exposed as searchBar. bind requires fl_search_container and
 * rl_search_top and throws NullPointerException with the resource name of the first one missing.
 * inflate creates the tree unattached and delegates to bind.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class ActivityVideoSearchPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding over the rl_search_top view; its own child views are checked by
   * LayoutNewsSearchBinding.bind when this binding is built.
   */
  @NonNull
  public final LayoutNewsSearchBinding searchBar;

  public ActivityVideoSearchPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flSearchContainer, @NonNull LayoutNewsSearchBinding newsSearchBinding) {
    this.rootView = rootView;
    this.searchBar = newsSearchBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoSearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_search_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoSearchPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = rootView.findViewById(id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.rl_search_top;
      // Found as a plain View because it only serves as the root handed to
      // LayoutNewsSearchBinding.bind, which may itself throw for views missing inside it.
      View newsSearchBinding = rootView.findViewById(id);
      if (newsSearchBinding == null) {
        break missingId;
      }
      LayoutNewsSearchBinding binding_newsSearchBinding = LayoutNewsSearchBinding.bind(newsSearchBinding);

      // The cast requires the root element of activity_video_search_page to be a RelativeLayout.
      return new ActivityVideoSearchPageBinding((RelativeLayout) rootView, flSearchContainer,
          binding_newsSearchBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
