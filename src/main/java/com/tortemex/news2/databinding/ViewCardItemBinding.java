/*
 * Binds a CardView as its root and returns it from getRoot, keeping card-specific methods
 * available without casting the result.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ViewCardItemBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
