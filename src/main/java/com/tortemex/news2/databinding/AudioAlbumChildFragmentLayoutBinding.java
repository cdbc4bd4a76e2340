/*
 * Binds a FrameLayout-rooted layout that holds one RecyclerView. inflate creates the view
 * unattached, optionally adds it to parent, and then calls bind. bind finds the list by
 * audio_album_child_recyclerview and wraps both views, throwing NullPointerException with that
 * id's name if the list is absent.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class AudioAlbumChildFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public AudioAlbumChildFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here: a null parent works only with attachToParent false,
   * because true calls addView on the parent.
   */
  @NonNull
  public static AudioAlbumChildFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_album_child_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAlbumChildFragmentLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, reports its resource name.
    int id;
    // With a single lookup, any break out of this block reports audio_album_child_recyclerview.
    missingId: {
      id = R.id.audio_album_child_recyclerview;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; another root type fails with
      // ClassCastException.
      return new AudioAlbumChildFragmentLayoutBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
