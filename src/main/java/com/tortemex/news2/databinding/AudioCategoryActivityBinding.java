/*
 * Binds the audio_category_activity view tree. inflate creates it and hands the root to bind,
 * which finds nine child views by id in a fixed order. If any lookup fails, bind stops at that id
 * and throws with its resource name, so no binding is created. If all succeed, the LinearLayout
 * root and eight of the children go into final fields, and callers read the views from those
 * fields and from getRoot.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PullRefreshRecyclerView;

public final class AudioCategoryActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout albumLayout;

  @NonNull
  public final LoadableViewWrapper albumLoadWrapper;

  @NonNull
  public final PullRefreshRecyclerView albumRecyclerView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final ListView categoryListView;

  @NonNull
  public final LoadableViewWrapper categoryLoadWrapper;

  @NonNull
  public final RecyclerView tagListView;

  /**
   * Arguments go to fields by position, often under new names: for example, audioCategoryIvBack
   * becomes backButton and listviewAudioCategory becomes categoryListView. linearlayoutLeft has no
   * matching field.
   */
  public AudioCategoryActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioCategoryAlbumLl,
      @NonNull LoadableViewWrapper audioCategoryAlbumLoadWrapper,
      @NonNull PullRefreshRecyclerView audioCategoryAlbumRecyclerview,
      @NonNull ImageView audioCategoryIvBack, @NonNull RelativeLayout audioCategoryTopBarLayout,
      @NonNull LinearLayout linearlayoutLeft, @NonNull ListView listviewAudioCategory,
      @NonNull LoadableViewWrapper loadWrapperAudioCategory,
      @NonNull RecyclerView recyclerViewAudioCategoryTaglist) {
    this.rootView = rootView;
    this.albumLayout = audioCategoryAlbumLl;
    this.albumLoadWrapper = audioCategoryAlbumLoadWrapper;
    this.albumRecyclerView = audioCategoryAlbumRecyclerview;
    this.backButton = audioCategoryIvBack;
    this.topBarLayout = audioCategoryTopBarLayout;
    this.categoryListView = listviewAudioCategory;
    this.categoryLoadWrapper = loadWrapperAudioCategory;
    this.tagListView = recyclerViewAudioCategoryTaglist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCategoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the root's XML
    // layout attributes are dropped. Use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCategoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing the parent still gives the root
    // LayoutParams of that parent's type, and the attach is done by hand below.
    View root = inflater.inflate(R.layout.audio_category_activity, parent, false);
    // A true attachToParent requires a non-null parent, because addView would otherwise be called
    // on null and throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required id is missing the root stays attached to the
    // parent when the exception escapes.
    return bind(root);
  }

  @NonNull
  public static AudioCategoryActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // A break skips the return at the end of this block and lands on the throw after it, with id
    // still holding the id that failed. A full pass returns from inside the block.
    missingId: {
      id = R.id.audio_category_album_ll;
      LinearLayout audioCategoryAlbumLl = rootView.findViewById(id);
      if (audioCategoryAlbumLl == null) {
        break missingId;
      }

      id = R.id.audio_category_album_load_wrapper;
      LoadableViewWrapper audioCategoryAlbumLoadWrapper = rootView.findViewById(id);
      if (audioCategoryAlbumLoadWrapper == null) {
        break missingId;
      }

      id = R.id.audio_category_album_recyclerview;
      PullRefreshRecyclerView audioCategoryAlbumRecyclerview = rootView.findViewById(id);
      if (audioCategoryAlbumRecyclerview == null) {
        break missingId;
      }

      id = R.id.audio_category_iv_back;
      ImageView audioCategoryIvBack = rootView.findViewById(id);
      if (audioCategoryIvBack == null) {
        break missingId;
      }

      id = R.id.audio_category_top_bar_layout;
      RelativeLayout audioCategoryTopBarLayout = rootView.findViewById(id);
      if (audioCategoryTopBarLayout == null) {
        break missingId;
      }

      // linearlayout_left must exist for bind to succeed, even though the binding keeps no field
      // for it.
      id = R.id.linearlayout_left;
      LinearLayout linearlayoutLeft = rootView.findViewById(id);
      if (linearlayoutLeft == null) {
        break missingId;
      }

      id = R.id.listview_audio_category;
      ListView listviewAudioCategory = rootView.findViewById(id);
      if (listviewAudioCategory == null) {
        break missingId;
      }

      id = R.id.load_wrapper_audio_category;
      LoadableViewWrapper loadWrapperAudioCategory = rootView.findViewById(id);
      if (loadWrapperAudioCategory == null) {
        break missingId;
      }

      id = R.id.recyclerView_audio_category_taglist;
      RecyclerView recyclerViewAudioCategoryTaglist = rootView.findViewById(id);
      if (recyclerViewAudioCategoryTaglist == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root type throws ClassCastException here,
      // after all nine lookups have passed.
      return new AudioCategoryActivityBinding((LinearLayout) rootView, audioCategoryAlbumLl,
          audioCategoryAlbumLoadWrapper, audioCategoryAlbumRecyclerview, audioCategoryIvBack,
          audioCategoryTopBarLayout, linearlayoutLeft, listviewAudioCategory,
          loadWrapperAudioCategory, recyclerViewAudioCategoryTaglist);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a failure on
    // listview_audio_category puts that entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
