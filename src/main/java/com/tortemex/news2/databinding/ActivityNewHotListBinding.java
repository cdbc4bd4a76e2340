/*
 * Gives typed access to the activity_new_hot_list layout: a nested binding for the content
 * section, plus the header back, share and loading views. inflate builds the layout and hands its
 * root to bind. bind looks up the content view first and binds it through
 * LayoutNewHotListMainLayoutBinding, then finds the remaining views in order. A missing view
 * aborts bind with a NullPointerException that names the resource ID. The getters return the same
 * objects as the public fields.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;
import com.networkbench.R;

public final class ActivityNewHotListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Built by LayoutNewHotListMainLayoutBinding.bind on the view found by R.id.content, rather than
   * on this binding's root.
   */
  @NonNull
  public final LayoutNewHotListMainLayoutBinding content;

  @NonNull
  public final ImageView loadBackIv;

  @NonNull
  public final ImageView loadImgShare;

  /**
   * The LoadableViewWrapper found by R.id.loadableViewWrapper; the binding only holds the
   * reference.
   */
  @NonNull
  public final LoadableViewWrapper loadableViewWrapper;

  @NonNull
  public final RelativeLayout rlLoadBack;

  public ActivityNewHotListBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNewHotListMainLayoutBinding content, @NonNull ImageView loadBackIv,
      @NonNull ImageView loadImgShare, @NonNull LoadableViewWrapper loadableViewWrapper,
      @NonNull RelativeLayout rlLoadBack) {
    this.rootView = rootView;
    this.content = content;
    this.loadBackIv = loadBackIv;
    this.loadImgShare = loadImgShare;
    this.loadableViewWrapper = loadableViewWrapper;
    this.rlLoadBack = rlLoadBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  // The header views under the names NewHotListActivity reads them by.

  @NonNull
  public ImageView getBackIcon() {
    return loadBackIv;
  }

  @NonNull
  public ImageView getShareIcon() {
    return loadImgShare;
  }

  @NonNull
  public RelativeLayout getLoadBackLayout() {
    return rlLoadBack;
  }

  @NonNull
  public static ActivityNewHotListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching with attachToParent true and a null parent
    // would throw at addView.
    View root = inflater.inflate(com.ifext.newvideo.R.layout.activity_new_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewHotListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.content;
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is created right after its null check, before the header views are
      // checked. A missing header view later on still aborts the whole bind and discards it.
      LayoutNewHotListMainLayoutBinding contentBinding = LayoutNewHotListMainLayoutBinding.bind(content);

      // The remaining IDs are looked up on the root, not inside the content subtree. Trace: if
      // load_back_iv is absent, id holds its ID at the break and the message names it.
      id = com.ifext.newvideo.R.id.load_back_iv;
      ImageView loadBackIv = rootView.findViewById(id);
      if (loadBackIv == null) {
        break missingId;
      }

      id = com.ifext.newvideo.R.id.load_img_share;
      ImageView loadImgShare = rootView.findViewById(id);
      if (loadImgShare == null) {
        break missingId;
      }

      id = com.ifext.newvideo.R.id.loadableViewWrapper;
      LoadableViewWrapper loadableViewWrapper = rootView.findViewById(id);
      if (loadableViewWrapper == null) {
        break missingId;
      }

      id = com.ifext.newvideo.R.id.rl_load_back;
      RelativeLayout rlLoadBack = rootView.findViewById(id);
      if (rlLoadBack == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; another root type throws
      // ClassCastException after all lookups succeed.
      return new ActivityNewHotListBinding((FrameLayout) rootView, contentBinding, loadBackIv,
          loadImgShare, loadableViewWrapper, rlLoadBack);
    }
    // This is reached only by a break. It turns the numeric ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
