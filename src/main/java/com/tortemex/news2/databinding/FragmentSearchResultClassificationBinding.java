/*
 * Exposes a LoadableViewWrapper as the binding root; getRoot returns whatever value the public,
 * non-final rootView field holds at call time.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;

public final class FragmentSearchResultClassificationBinding implements ViewBinding {
  @NonNull
  public LoadableViewWrapper rootView;

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }

}
