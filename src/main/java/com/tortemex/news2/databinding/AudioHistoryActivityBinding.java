/*
 * Binds audio_history_activity. bind looks up a SlidingTabLayout, a UniversalViewPager, an
 * IfengTop and a RelativeLayout wrapper by id, and stops with an exception naming the first id
 * that is absent. The first three, plus the LinearLayout root, go into final fields. inflate
 * creates the layout, attaches it by hand when asked, and then calls bind.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.UniversalViewPager;
import com.ifext.newvideo.R;

public final class AudioHistoryActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout navigatorTabs;

  @NonNull
  public final UniversalViewPager viewPager;

  @NonNull
  public final IfengTop topBar;

  /**
   * viewpagerWrapper must be found by bind but is kept in no field. Only the tab layout, pager,
   * top bar and root can be reached from the binding.
   */
  public AudioHistoryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SlidingTabLayout audioHistoryNavigator,
      @NonNull UniversalViewPager audioHistoryViewpager, @NonNull IfengTop top,
      @NonNull RelativeLayout viewpagerWrapper) {
    this.rootView = rootView;
    this.navigatorTabs = audioHistoryNavigator;
    this.viewPager = audioHistoryViewpager;
    this.topBar = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching is done below. That branch needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.audio_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioHistoryActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.audio_history_navigator;
      SlidingTabLayout audioHistoryNavigator = rootView.findViewById(id);
      if (audioHistoryNavigator == null) {
        break missingId;
      }

      id = R.id.audio_history_viewpager;
      UniversalViewPager audioHistoryViewpager = rootView.findViewById(id);
      if (audioHistoryViewpager == null) {
        break missingId;
      }

      // This id constant comes from com.networkbench.R, not the R class used by the other lookups.
      // findViewById matches by the integer value alone.
      id = com.networkbench.R.id.top;
      IfengTop top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.viewpager_wrapper;
      RelativeLayout viewpagerWrapper = rootView.findViewById(id);
      if (viewpagerWrapper == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // four lookups have succeeded.
      return new AudioHistoryActivityBinding((LinearLayout) rootView, audioHistoryNavigator,
          audioHistoryViewpager, top, viewpagerWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
