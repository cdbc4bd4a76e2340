/*
 * Binds a layout rooted in a LoadableViewWrapper that contains a PullRefreshRecyclerView, a
 * LinearLayout with a TextView, and an ImageView. inflate creates the tree unattached, optionally
 * adds it to parent, and calls bind. bind resolves five children in order and reuses the root as
 * loadableView. The first absent id is reported in a NullPointerException; otherwise the binding
 * keeps the list, the layout, its text, the icon and the root.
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
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class AudioAlbumListLayoutBinding implements ViewBinding {
  @NonNull
  public final LoadableViewWrapper rootView;

  @NonNull
  public final PullRefreshRecyclerView albumRecyclerView;

  @NonNull
  public final LinearLayout albumSeriesLayout;

  @NonNull
  public final TextView albumSeriesTxt;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LoadableViewWrapper loadableView;

  /**
   * albumContainer arrives in lookup order alongside the other views. The constructor stores
   * references as given, and when called from bind, rootView and loadableView are the same
   * instance.
   */
  public AudioAlbumListLayoutBinding(@NonNull LoadableViewWrapper rootView,
      @NonNull FrameLayout albumContainer, @NonNull PullRefreshRecyclerView albumRecyclerView,
      @NonNull LinearLayout albumSeriesLayout, @NonNull TextView albumSeriesTxt,
      @NonNull ImageView arrowIcon, @NonNull LoadableViewWrapper loadableView) {
    this.rootView = rootView;
    this.albumRecyclerView = albumRecyclerView;
    this.albumSeriesLayout = albumSeriesLayout;
    this.albumSeriesTxt = albumSeriesTxt;
    this.arrowIcon = arrowIcon;
    this.loadableView = loadableView;
  }

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }

  /**
   * Supply a non-null parent whenever attachToParent is true, because addView is called on it
   * directly.
   */
  @NonNull
  public static AudioAlbumListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_album_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAlbumListLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // album_container is checked first, so when several views are missing, the message names it
      // before album_recyclerview.
      id = R.id.album_container;
      FrameLayout albumContainer = rootView.findViewById(id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.album_recyclerview;
      PullRefreshRecyclerView albumRecyclerView = rootView.findViewById(id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.album_series_layout;
      LinearLayout albumSeriesLayout = rootView.findViewById(id);
      if (albumSeriesLayout == null) {
        break missingId;
      }

      id = R.id.album_series_txt;
      TextView albumSeriesTxt = rootView.findViewById(id);
      if (albumSeriesTxt == null) {
        break missingId;
      }

      id = R.id.iv_audio_album_arrow;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      // The root doubles as loadableView without any findViewById, and a root of another type
      // throws ClassCastException here.
      LoadableViewWrapper loadableView = (LoadableViewWrapper) rootView;

      return new AudioAlbumListLayoutBinding((LoadableViewWrapper) rootView, albumContainer,
          albumRecyclerView, albumSeriesLayout, albumSeriesTxt, arrowIcon, loadableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
