/*
 * Exposes a LoadingOrRetryView root through ViewBinding; getRoot returns whatever was last
 * assigned to the public, non-final rootView field.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class FragmentPhoenixTvDetailBinding implements ViewBinding {
  @NonNull
  public LoadingOrRetryView rootView;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return rootView;
  }

}
