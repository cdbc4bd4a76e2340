/*
 * Exposes a LoadingOrRetryView as the binding root; since rootView is public and not final,
 * getRoot returns its latest assigned value.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class FragmentNewsSquareDetailBinding implements ViewBinding {
  @NonNull
  public LoadingOrRetryView rootView;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }

}
