/*
 * Binding holder whose getRoot returns the LinearLayout in the public root field, which this class
 * never assigns itself.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FollowLayoutTimeCommentBinding implements ViewBinding {

  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
