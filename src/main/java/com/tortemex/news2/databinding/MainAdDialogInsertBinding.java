/*
 * Wraps a root of the app's AdRecordRelativeLayout view type; getRoot returns it with that type,
 * so the view's own methods are reachable.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.view.AdRecordRelativeLayout;

public final class MainAdDialogInsertBinding implements ViewBinding {
  @NonNull
  public AdRecordRelativeLayout rootView;

  @Override
  @NonNull
  public AdRecordRelativeLayout getRoot() {
    return rootView;
  }

}
