/*
 * Binds a view tree with a LinearLayout root. bind finds a FrameLayout, a RelativeLayout, a
 * TextView and a plain View by id, and throws naming the first id that is absent. Only bind is
 * offered, so the caller supplies an already-inflated root.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class AudioPlayListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout audioPlayList;

  @NonNull
  public final LinearLayout audioPlayListLayout;

  @NonNull
  public final RelativeLayout audioPlayListContent;

  @NonNull
  public final TextView audioPlayListCount;

  /**
   * Field names differ from argument names. audioPlayListLayout holds the content layout argument,
   * audioPlayListContent holds the audio_play_list_num_layout view, and audioPlayListCount holds
   * the audio_total_num text. dividerLine gets no field.
   */
  public AudioPlayListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout audioPlayList, @NonNull LinearLayout audioPlayListContentLayout,
      @NonNull RelativeLayout audioPlayListNumLayout, @NonNull TextView audioTotalNum,
      @NonNull View dividerLine) {
    this.rootView = rootView;
    this.audioPlayList = audioPlayList;
    this.audioPlayListLayout = audioPlayListContentLayout;
    this.audioPlayListContent = audioPlayListNumLayout;
    this.audioPlayListCount = audioTotalNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayListLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.audio_play_list;
      FrameLayout audioPlayList = rootView.findViewById(id);
      if (audioPlayList == null) {
        break missingId;
      }

      // The root itself serves as the content layout. This cast runs after audio_play_list is
      // found, and throws ClassCastException for any root that is not a LinearLayout.
      LinearLayout audioPlayListContentLayout = (LinearLayout) rootView;

      id = R.id.audio_play_list_num_layout;
      RelativeLayout audioPlayListNumLayout = rootView.findViewById(id);
      if (audioPlayListNumLayout == null) {
        break missingId;
      }

      id = R.id.audio_total_num;
      TextView audioTotalNum = rootView.findViewById(id);
      if (audioTotalNum == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      // The root is passed twice, so rootView and audioPlayListLayout are the same LinearLayout.
      return new AudioPlayListLayoutBinding(audioPlayListContentLayout, audioPlayList,
          audioPlayListContentLayout, audioPlayListNumLayout, audioTotalNum, dividerLine);
    }
    // getResourceName gives the package:type/entry name of the id that failed, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
