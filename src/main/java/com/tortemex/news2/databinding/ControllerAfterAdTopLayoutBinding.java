/*
 * Wraps controller_after_ad_top_layout: a RelativeLayout root with two TextViews, closeText and
 * skipText. Both inflate overloads funnel into bind, which resolves the views in order and returns
 * the binding or throws.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class ControllerAfterAdTopLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView skipText;

  public ControllerAfterAdTopLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closeText, @NonNull TextView skipText) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.skipText = skipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerAfterAdTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the root is inflated on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerAfterAdTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root as the layout's own
    // view; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_after_ad_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerAfterAdTopLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.txt_close_after_ad;
      TextView closeText = rootView.findViewById(id);
      if (closeText == null) {
        break missingId;
      }

      // Reached only once the close text was found; if this lookup fails, id now holds
      // txt_skip_btn, so the error names the skip text rather than the close text.
      id = R.id.txt_skip_btn;
      TextView skipText = rootView.findViewById(id);
      if (skipText == null) {
        break missingId;
      }

      return new ControllerAfterAdTopLayoutBinding((RelativeLayout) rootView, closeText, skipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
