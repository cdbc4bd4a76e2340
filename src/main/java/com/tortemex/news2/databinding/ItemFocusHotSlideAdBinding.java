/*
 * Uses a CardView as the root: it is kept in the public rootView field and returned from getRoot.
 */
package com.tortemex.news2.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemFocusHotSlideAdBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
