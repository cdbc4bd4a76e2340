/*
 * Exposes a LoadableViewWrapper root through getRoot; the class never assigns rootView itself, so
 * it stays null until set.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadableViewWrapper;

public final class ActivityAggregate24hBinding implements ViewBinding {
  @NonNull
  public LoadableViewWrapper rootView;

  @Override
  @NonNull
  public LoadableViewWrapper getRoot() {
    return rootView;
  }
}
