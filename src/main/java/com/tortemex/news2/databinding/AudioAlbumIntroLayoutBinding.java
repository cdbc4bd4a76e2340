/*
 * Binds a layout whose root is itself a LoadableViewWrapper containing an AutoSplitTextView. bind
 * finds the text view by album_intro and exposes the root twice, as rootView and as loadableView,
 * so both fields refer to the same object. If album_intro is missing, bind throws a
 * NullPointerException that names that id.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;

public final class AudioAlbumIntroLayoutBinding implements ViewBinding {
  @NonNull
  public final LoadableViewWrapper rootView;

  @NonNull
  public final AutoSplitTextView albumIntro;

  @NonNull
  public final LoadableViewWrapper loadableView;

  public AudioAlbumIntroLayoutBinding(@NonNull LoadableViewWrapper rootView,
      @NonNull AutoSplitTextView albumIntro, @NonNull LoadableViewWrapper loadableView) {
    this.rootView = rootView;
    this.albumIntro = albumIntro;
    this.loadableView = loadableView;
  }

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioAlbumIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_album_intro_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAlbumIntroLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, reports its resource name.
    int id;
    missingId: {
      id = R.id.album_intro;
      AutoSplitTextView albumIntro = rootView.findViewById(id);
      if (albumIntro == null) {
        break missingId;
      }

      // loadableView needs no lookup because the root is the wrapper: this cast yields the same
      // instance as rootView, and it throws ClassCastException if the root has another type.
      LoadableViewWrapper loadableView = (LoadableViewWrapper) rootView;

      return new AudioAlbumIntroLayoutBinding((LoadableViewWrapper) rootView, albumIntro,
          loadableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
