/*
 * Exposes a LoadingOrRetryView root through ViewBinding; getRoot returns whatever value the
 * public, non-final rootView field currently holds.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class FragmentNewHotListBinding implements ViewBinding {
  @NonNull
  public LoadingOrRetryView rootView;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }

}
