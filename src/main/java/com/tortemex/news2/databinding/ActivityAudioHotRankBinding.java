/*
 * Binds the audio hot-rank activity layout into an immutable holder. inflate creates the view tree
 * and hands its root to bind, which looks up the content container, the load-fail back image and
 * the loading wrapper in that order. bind fails on the first one that is missing, and the content
 * container is wrapped in its own LayoutAudioHotRankLayoutBinding.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.R;

/**
 * Generated class from input file layout/activity_audio_hot_rank.xml.
 */
public final class ActivityAudioHotRankBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LayoutAudioHotRankLayoutBinding contentLayout;

  @NonNull
  public final ImageView loadFailBackIv;

  @NonNull
  public final LoadableViewWrapper loadingView;

  public ActivityAudioHotRankBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutAudioHotRankLayoutBinding contentBinding,
      @NonNull ImageView loadFailBackIv, @NonNull LoadableViewWrapper loadableViewWrapper) {
    this.rootView = rootView;
    this.contentLayout = contentBinding;
    this.loadFailBackIv = loadFailBackIv;
    this.loadingView = loadableViewWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioHotRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and added afterwards, so bind receives the layout
   * root rather than the parent; attachToParent true requires a non-null parent or addView throws.
   */
  @NonNull
  public static ActivityAudioHotRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.ifext.newvideo.R.layout.activity_audio_hot_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioHotRankBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the id of the first missing view.
    // Example: if load_fail_back_iv is absent, the content binding already built is discarded and
    // the exception names load_fail_back_iv.
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }
      LayoutAudioHotRankLayoutBinding contentBinding = LayoutAudioHotRankLayoutBinding.bind(content);

      id = com.ifext.newvideo.R.id.load_fail_back_iv;
      ImageView loadFailBackIv = (ImageView) rootView.findViewById(com.ifext.newvideo.R.id.load_fail_back_iv);
      if (loadFailBackIv == null) {
        break missingId;
      }

      id = com.ifext.newvideo.R.id.loadableViewWrapper;
      LoadableViewWrapper loadableViewWrapper =
          (LoadableViewWrapper) rootView.findViewById(com.ifext.newvideo.R.id.loadableViewWrapper);
      if (loadableViewWrapper == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityAudioHotRankBinding((FrameLayout) rootView, contentBinding, loadFailBackIv,
          loadableViewWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
