/*
 * Binds a view tree whose RelativeLayout root holds text views, image views, a SeekBar, a
 * GalleryListRecyclingImageView, an IfengTop and a plain View. Only bind is offered, so callers
 * inflate or otherwise obtain the tree and pass its root. bind checks seventeen ids in a fixed
 * order and throws, naming the first id that is absent. On success, fifteen of those children go
 * into final fields, together with the root stored twice: once as rootView and once as
 * audioPlayContent.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.IfengTop;
import com.ifext.newvideo.R;

public final class AudioPlayDetailLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout audioPlayBottom;

  @NonNull
  public final GalleryListRecyclingImageView audioPlayCover;

  @NonNull
  public final TextView audioPlayCurrentTime;

  @NonNull
  public final ImageView audioPlayLoading;

  @NonNull
  public final TextView audioPlayMenu;

  @NonNull
  public final ImageView audioPlayNext;

  @NonNull
  public final ImageView audioPlayOrPause;

  @NonNull
  public final ImageView audioPlayPre;

  @NonNull
  public final RelativeLayout audioPlayContent;

  @NonNull
  public final SeekBar audioPlaySeekbar;

  @NonNull
  public final TextView audioPlaySpeed;

  @NonNull
  public final TextView audioPlayTimeClose;

  @NonNull
  public final TextView audioPlayTitle;

  @NonNull
  public final IfengTop audioPlayTop;

  @NonNull
  public final TextView audioPlayTotalTime;

  @NonNull
  public final TextView audioPlaySource;

  /**
   * Arguments map to fields by position, with some renames. audioPlayCoverImg becomes
   * audioPlayCover, audioPlayCurTime becomes audioPlayCurrentTime, and tvSource becomes
   * audioPlaySource. audioPlayOrPauseLayout and middle get no field. rlContainer becomes
   * audioPlayContent, so when the constructor is called from bind, rootView and audioPlayContent
   * are the same object.
   */
  public AudioPlayDetailLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout audioPlayBottom,
      @NonNull GalleryListRecyclingImageView audioPlayCoverImg,
      @NonNull TextView audioPlayCurTime, @NonNull ImageView audioPlayLoading,
      @NonNull TextView audioPlayMenu, @NonNull ImageView audioPlayNext,
      @NonNull ImageView audioPlayOrPause, @NonNull RelativeLayout audioPlayOrPauseLayout,
      @NonNull ImageView audioPlayPre, @NonNull RelativeLayout rlContainer,
      @NonNull SeekBar audioPlaySeekbar, @NonNull TextView audioPlaySpeed,
      @NonNull TextView audioPlayTimeClose, @NonNull TextView audioPlayTitle,
      @NonNull IfengTop audioPlayTop, @NonNull TextView audioPlayTotalTime,
      @NonNull View middle, @NonNull TextView tvSource) {
    this.rootView = rootView;
    this.audioPlayBottom = audioPlayBottom;
    this.audioPlayCover = audioPlayCoverImg;
    this.audioPlayCurrentTime = audioPlayCurTime;
    this.audioPlayLoading = audioPlayLoading;
    this.audioPlayMenu = audioPlayMenu;
    this.audioPlayNext = audioPlayNext;
    this.audioPlayOrPause = audioPlayOrPause;
    this.audioPlayPre = audioPlayPre;
    this.audioPlayContent = rlContainer;
    this.audioPlaySeekbar = audioPlaySeekbar;
    this.audioPlaySpeed = audioPlaySpeed;
    this.audioPlayTimeClose = audioPlayTimeClose;
    this.audioPlayTitle = audioPlayTitle;
    this.audioPlayTop = audioPlayTop;
    this.audioPlayTotalTime = audioPlayTotalTime;
    this.audioPlaySource = tvSource;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run with findViewById on the given root, so any already-inflated tree with these ids
   * works. The root itself must be a RelativeLayout.
   */
  @NonNull
  public static AudioPlayDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.audio_play_bottom;
      LinearLayout audioPlayBottom = rootView.findViewById(id);
      if (audioPlayBottom == null) {
        break missingId;
      }

      id = R.id.audio_play_cover_img;
      GalleryListRecyclingImageView audioPlayCoverImg = rootView.findViewById(id);
      if (audioPlayCoverImg == null) {
        break missingId;
      }

      id = R.id.audio_play_cur_time;
      TextView audioPlayCurTime = rootView.findViewById(id);
      if (audioPlayCurTime == null) {
        break missingId;
      }

      id = R.id.audio_play_loading;
      ImageView audioPlayLoading = rootView.findViewById(id);
      if (audioPlayLoading == null) {
        break missingId;
      }

      id = R.id.audio_play_menu;
      TextView audioPlayMenu = rootView.findViewById(id);
      if (audioPlayMenu == null) {
        break missingId;
      }

      id = R.id.audio_play_next;
      ImageView audioPlayNext = rootView.findViewById(id);
      if (audioPlayNext == null) {
        break missingId;
      }

      id = R.id.audio_play_or_pause;
      ImageView audioPlayOrPause = rootView.findViewById(id);
      if (audioPlayOrPause == null) {
        break missingId;
      }

      // audio_play_or_pause_layout has to be present for bind to succeed, even though the binding
      // keeps no reference to it.
      id = R.id.audio_play_or_pause_layout;
      RelativeLayout audioPlayOrPauseLayout = rootView.findViewById(id);
      if (audioPlayOrPauseLayout == null) {
        break missingId;
      }

      id = R.id.audio_play_pre;
      ImageView audioPlayPre = rootView.findViewById(id);
      if (audioPlayPre == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing id among the first nine wins with the
      // missing-view exception; once those nine are found, a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.audio_play_seekbar;
      SeekBar audioPlaySeekbar = rootView.findViewById(id);
      if (audioPlaySeekbar == null) {
        break missingId;
      }

      id = R.id.audio_play_speed;
      TextView audioPlaySpeed = rootView.findViewById(id);
      if (audioPlaySpeed == null) {
        break missingId;
      }

      id = R.id.audio_play_time_close;
      TextView audioPlayTimeClose = rootView.findViewById(id);
      if (audioPlayTimeClose == null) {
        break missingId;
      }

      id = R.id.audio_play_title;
      TextView audioPlayTitle = rootView.findViewById(id);
      if (audioPlayTitle == null) {
        break missingId;
      }

      id = R.id.audio_play_top;
      IfengTop audioPlayTop = rootView.findViewById(id);
      if (audioPlayTop == null) {
        break missingId;
      }

      id = R.id.audio_play_total_time;
      TextView audioPlayTotalTime = rootView.findViewById(id);
      if (audioPlayTotalTime == null) {
        break missingId;
      }

      // middle is fetched as a plain View, so any view type carrying this id satisfies the check.
      id = R.id.middle;
      View middle = rootView.findViewById(id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = rootView.findViewById(id);
      if (tvSource == null) {
        break missingId;
      }

      // rlContainer fills both the root slot and the audioPlayContent slot, so getRoot() and
      // audioPlayContent return the same RelativeLayout.
      return new AudioPlayDetailLayoutBinding(rlContainer, audioPlayBottom,
          audioPlayCoverImg, audioPlayCurTime, audioPlayLoading, audioPlayMenu, audioPlayNext,
          audioPlayOrPause, audioPlayOrPauseLayout, audioPlayPre, rlContainer, audioPlaySeekbar,
          audioPlaySpeed, audioPlayTimeClose, audioPlayTitle, audioPlayTop, audioPlayTotalTime,
          middle, tvSource);
    }
    // The message carries the package:type/entry name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
