/*
 * Binding holder for a RelativeLayoutWithFlingDetector root; getRoot returns the public root
 * field, and that field is never assigned inside this class.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.RelativeLayoutWithFlingDetector;

public final class FontSizeBinding implements ViewBinding {

  @NonNull
  public RelativeLayoutWithFlingDetector root;

  @Override
  @NonNull
  public RelativeLayoutWithFlingDetector getRoot() {
    return root;
  }

}
