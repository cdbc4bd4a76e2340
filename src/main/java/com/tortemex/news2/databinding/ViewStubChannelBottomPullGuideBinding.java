/*
 * Wraps a LinearLayout as the binding root; getRoot narrows ViewBinding's View return type to
 * LinearLayout by returning rootView.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewStubChannelBottomPullGuideBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
