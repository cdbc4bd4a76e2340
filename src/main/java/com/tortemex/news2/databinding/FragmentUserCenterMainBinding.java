/*
 * Exposes a ScrollView root through ViewBinding; because rootView is public and not final, getRoot
 * reflects its latest assignment.
 */
package com.tortemex.news2.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentUserCenterMainBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
