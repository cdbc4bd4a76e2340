/*
 * Binding holder for a LoadingOrRetryView root; getRoot returns the public root field, which this
 * class never assigns itself.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;

public final class FragmentHeadChannelBinding implements ViewBinding {

  @NonNull
  public LoadingOrRetryView root;

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return root;
  }

}
