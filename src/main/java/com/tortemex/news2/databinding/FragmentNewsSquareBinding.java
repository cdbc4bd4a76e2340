/*
 * Wraps a LoadingOrRetryView root for ViewBinding callers; getRoot hands back the current value of
 * the public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class FragmentNewsSquareBinding implements ViewBinding {
  @NonNull
  public LoadingOrRetryView rootView;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }

}
