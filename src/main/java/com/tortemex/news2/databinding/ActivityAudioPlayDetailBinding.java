/*
 * Binds the audio play-detail layout. inflate creates the view tree and passes its root to bind,
 * which finds the play-list container and then the player container. It wraps each one in its own
 * sub-binding and keeps both with the RelativeLayout root in final fields.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

/**
 * Generated class from input file layout/activity_audio_play_detail.xml.
 */
public final class ActivityAudioPlayDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AudioPlayListLayoutBinding layoutPlayList;

  @NonNull
  public final AudioPlayDetailLayoutBinding layoutPlayer;

  public ActivityAudioPlayDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioPlayListLayoutBinding playListBinding,
      @NonNull AudioPlayDetailLayoutBinding playDetailBinding) {
    this.rootView = rootView;
    this.layoutPlayList = playListBinding;
    this.layoutPlayer = playDetailBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the view afterwards, so bind sees the layout root; attachToParent
   * true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityAudioPlayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio_play_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out names the first missing container. If
    // audio_play_root is absent, the play-list binding already built is discarded.
    missingId: {
      id = R.id.audio_play_list_layout;
      View audioPlayListLayout = rootView.findViewById(R.id.audio_play_list_layout);
      if (audioPlayListLayout == null) {
        break missingId;
      }
      AudioPlayListLayoutBinding playListBinding = AudioPlayListLayoutBinding.bind(audioPlayListLayout);

      id = R.id.audio_play_root;
      View audioPlayRoot = rootView.findViewById(R.id.audio_play_root);
      if (audioPlayRoot == null) {
        break missingId;
      }
      AudioPlayDetailLayoutBinding playDetailBinding = AudioPlayDetailLayoutBinding.bind(audioPlayRoot);

      // Casting the root assumes the layout's top element is a RelativeLayout; any other type
      // throws ClassCastException.
      return new ActivityAudioPlayDetailBinding((RelativeLayout) rootView, playListBinding,
          playDetailBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
