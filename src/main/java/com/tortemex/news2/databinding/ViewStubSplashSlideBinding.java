/*
 * Exposes a MovePathView root through getRoot, returning the public rootView field typed as
 * MovePathView so callers avoid a cast.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.MovePathView;

public final class ViewStubSplashSlideBinding implements ViewBinding {
  @NonNull
  public MovePathView rootView;

  @Override
  @NonNull
  public MovePathView getRoot() {
    return rootView;
  }
}
