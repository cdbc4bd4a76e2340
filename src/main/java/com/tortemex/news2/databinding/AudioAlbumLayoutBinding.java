/*
 * Maps the audio album screen's layout to typed references. inflate loads it unattached,
 * optionally adds it to a parent, and passes the root to bind. bind checks eleven child ids in a
 * fixed order and constructs the binding only when every one resolves; otherwise it throws
 * NullPointerException with the first missing resource name. Field names do not always mirror ids:
 * for instance, iv_close becomes closeButton and tabs_album_second becomes secondTabs.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UniversalViewPager;
import com.tortemex.news2.widget.tablayout.ChannelTabLayout;
import com.ifext.newvideo.R;

public final class AudioAlbumLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GalleryListRecyclingImageView albumImg;

  @NonNull
  public final TextView albumSource;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final GalleryListRecyclingImageView albumTopImg;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView subButton;

  @NonNull
  public final LoadableViewWrapper loadAlbumView;

  @NonNull
  public final ChannelTabLayout secondTabs;

  @NonNull
  public final UniversalViewPager viewPager;

  /**
   * Arguments arrive in bind's lookup order, and the constructor copies them without checks, so
   * calling it directly bypasses the missing-view test.
   */
  public AudioAlbumLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull GalleryListRecyclingImageView albumImg, @NonNull TextView albumSource,
      @NonNull TextView albumTitle, @NonNull RelativeLayout albumTopContainer,
      @NonNull View dividerLine, @NonNull GalleryListRecyclingImageView albumTopImg,
      @NonNull ImageView closeButton, @NonNull ImageView subButton,
      @NonNull LoadableViewWrapper loadAlbumView, @NonNull ChannelTabLayout secondTabs,
      @NonNull UniversalViewPager viewPager) {
    this.rootView = rootView;
    this.albumImg = albumImg;
    this.albumSource = albumSource;
    this.albumTitle = albumTitle;
    this.albumTopImg = albumTopImg;
    this.closeButton = closeButton;
    this.subButton = subButton;
    this.loadAlbumView = loadAlbumView;
    this.secondTabs = secondTabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are not applied as layout
   * params.
   */
  @NonNull
  public static AudioAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioAlbumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so adding the view afterwards keeps root pointing at the
    // layout's own RelativeLayout. A true flag with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.audio_album_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAlbumLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id set to the lookup that failed. For example, if iv_sub is missing, seven
    // lookups succeed, the message names iv_sub, and load_album_view and the later ids are never
    // checked.
    missingId: {
      id = R.id.album_img;
      GalleryListRecyclingImageView albumImg = rootView.findViewById(id);
      if (albumImg == null) {
        break missingId;
      }

      id = R.id.album_source;
      TextView albumSource = rootView.findViewById(id);
      if (albumSource == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = rootView.findViewById(id);
      if (albumTitle == null) {
        break missingId;
      }

      // album_top_container and divider_line are required too: their absence stops binding,
      // although they only reach the constructor as arguments.
      id = R.id.album_top_container;
      RelativeLayout albumTopContainer = rootView.findViewById(id);
      if (albumTopContainer == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.iv_album_top;
      GalleryListRecyclingImageView albumTopImg = rootView.findViewById(id);
      if (albumTopImg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      ImageView subButton = rootView.findViewById(id);
      if (subButton == null) {
        break missingId;
      }

      id = R.id.load_album_view;
      LoadableViewWrapper loadAlbumView = rootView.findViewById(id);
      if (loadAlbumView == null) {
        break missingId;
      }

      id = R.id.tabs_album_second;
      ChannelTabLayout secondTabs = rootView.findViewById(id);
      if (secondTabs == null) {
        break missingId;
      }

      id = R.id.viewpager_audio_album;
      UniversalViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root, since the successful child lookups never check the
      // root's own type.
      return new AudioAlbumLayoutBinding((RelativeLayout) rootView, albumImg, albumSource,
          albumTitle, albumTopContainer, dividerLine, albumTopImg, closeButton, subButton,
          loadAlbumView, secondTabs, viewPager);
    }
    // Converts the failing numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
