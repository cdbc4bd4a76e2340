/*
 * Binds the short video fragment layout to typed fields: inflate builds the view tree from its
 * layout resource and passes the root to bind, which casts that root to LoadableViewWrapper and
 * finds the refresh layout and the RecyclerViewPager by ID. The same root object fills both
 * rootView and shortVideoWrapper. A failed lookup ends in a NullPointerException naming the
 * missing resource, so bind never returns a half-filled binding.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.short_video.RecyclerViewPager;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;

public final class FragmentNewShortVideoBinding implements ViewBinding {
  @NonNull
  public final LoadableViewWrapper rootView;

  @NonNull
  public final LoadableViewWrapper shortVideoWrapper;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerViewPager shortVideoList;

  public FragmentNewShortVideoBinding(@NonNull LoadableViewWrapper rootView,
      @NonNull LoadableViewWrapper shortVideoRoot,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerViewPager shortVideoList) {
    this.rootView = rootView;
    this.shortVideoWrapper = shortVideoRoot;
    this.refreshLayout = refreshLayout;
    this.shortVideoList = shortVideoList;
  }

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; attaching is done
    // separately below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_new_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewShortVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out of this block leaves the ID of the view
    // that was not found.
    missingId: {
      // The cast throws ClassCastException if the layout root is not a LoadableViewWrapper.
      LoadableViewWrapper shortVideoRoot = (LoadableViewWrapper) rootView;
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.short_video_list;
      RecyclerViewPager shortVideoList = rootView.findViewById(R.id.short_video_list);
      if (shortVideoList == null) {
        break missingId;
      }

      return new FragmentNewShortVideoBinding(shortVideoRoot, shortVideoRoot,
          refreshLayout, shortVideoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
