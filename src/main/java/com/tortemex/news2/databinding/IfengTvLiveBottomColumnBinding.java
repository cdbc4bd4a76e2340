/*
 * Binds a layout rooted in a LinearLayout that holds three column slots, each made of an image
 * view, a LinearLayout and a TextView, to final fields. The static bind method looks up all nine
 * children by ID under the given root and passes them, with the root, to the constructor. getRoot
 * returns that root. Each field is set once, in the constructor, and is never reassigned.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

public final class IfengTvLiveBottomColumnBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GalleryListRecyclingImageView ivColumn1;

  @NonNull
  public final GalleryListRecyclingImageView ivColumn2;

  @NonNull
  public final GalleryListRecyclingImageView ivColumn3;

  @NonNull
  public final LinearLayout llColumn1;

  @NonNull
  public final LinearLayout llColumn2;

  @NonNull
  public final LinearLayout llColumn3;

  @NonNull
  public final TextView tvColumn1;

  @NonNull
  public final TextView tvColumn2;

  @NonNull
  public final TextView tvColumn3;

  /**
   * The parameters named img and txt are stored in the iv and tv fields. Callers must pass the
   * image views, then the layouts, then the text views, which is the order bind uses.
   */
  public IfengTvLiveBottomColumnBinding(@NonNull LinearLayout rootView,
      @NonNull GalleryListRecyclingImageView imgColumn1,
      @NonNull GalleryListRecyclingImageView imgColumn2,
      @NonNull GalleryListRecyclingImageView imgColumn3, @NonNull LinearLayout llColumn1,
      @NonNull LinearLayout llColumn2, @NonNull LinearLayout llColumn3,
      @NonNull TextView txtColumn1, @NonNull TextView txtColumn2, @NonNull TextView txtColumn3) {
    this.rootView = rootView;
    this.ivColumn1 = imgColumn1;
    this.ivColumn2 = imgColumn2;
    this.ivColumn3 = imgColumn3;
    this.llColumn1 = llColumn1;
    this.llColumn2 = llColumn2;
    this.llColumn3 = llColumn3;
    this.tvColumn1 = txtColumn1;
    this.tvColumn2 = txtColumn2;
    this.tvColumn3 = txtColumn3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a view whose subtree contains all nine IDs. A view found under one of these IDs but of
   * another type, or a root that is not a LinearLayout, fails its cast with a ClassCastException.
   */
  @NonNull
  public static IfengTvLiveBottomColumnBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the first view that was not
    // found.
    int id;
    // A null result breaks out of this labeled block and skips the constructor call. The lookups
    // run in field order, so if both img_column2 and txt_column1 are absent, only img_column2 is
    // reported.
    missingId: {
      id = R.id.img_column1;
      GalleryListRecyclingImageView imgColumn1 = (GalleryListRecyclingImageView) rootView.findViewById(id);
      if (imgColumn1 == null) {
        break missingId;
      }

      id = R.id.img_column2;
      GalleryListRecyclingImageView imgColumn2 = (GalleryListRecyclingImageView) rootView.findViewById(id);
      if (imgColumn2 == null) {
        break missingId;
      }

      id = R.id.img_column3;
      GalleryListRecyclingImageView imgColumn3 = (GalleryListRecyclingImageView) rootView.findViewById(id);
      if (imgColumn3 == null) {
        break missingId;
      }

      id = R.id.ll_column1;
      LinearLayout llColumn1 = (LinearLayout) rootView.findViewById(id);
      if (llColumn1 == null) {
        break missingId;
      }

      id = R.id.ll_column2;
      LinearLayout llColumn2 = (LinearLayout) rootView.findViewById(id);
      if (llColumn2 == null) {
        break missingId;
      }

      id = R.id.ll_column3;
      LinearLayout llColumn3 = (LinearLayout) rootView.findViewById(id);
      if (llColumn3 == null) {
        break missingId;
      }

      id = R.id.txt_column1;
      TextView txtColumn1 = (TextView) rootView.findViewById(id);
      if (txtColumn1 == null) {
        break missingId;
      }

      id = R.id.txt_column2;
      TextView txtColumn2 = (TextView) rootView.findViewById(id);
      if (txtColumn2 == null) {
        break missingId;
      }

      id = R.id.txt_column3;
      TextView txtColumn3 = (TextView) rootView.findViewById(id);
      if (txtColumn3 == null) {
        break missingId;
      }

      return new IfengTvLiveBottomColumnBinding((LinearLayout) rootView, imgColumn1, imgColumn2,
          imgColumn3, llColumn1, llColumn2, llColumn3, txtColumn1, txtColumn2, txtColumn3);
    }
    // Turns the ID left by the failed lookup into its resource name, so the exception message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
