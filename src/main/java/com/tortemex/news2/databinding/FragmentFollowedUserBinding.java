/*
 * Binds fragment_followed_user, whose root is a LoadingOrRetryView that serves as both root and
 * loadingView. Bind looks up the followed-users list by id and fails with a NullPointerException
 * naming the resource if it is absent.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.ChannelRecyclerList;
import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;

public final class FragmentFollowedUserBinding implements ViewBinding {

  @NonNull
  public final LoadingOrRetryView root;

  @NonNull
  public final LoadingOrRetryView loadingView;

  @NonNull
  public final ChannelRecyclerList followedList;

  public FragmentFollowedUserBinding(@NonNull LoadingOrRetryView rootView,
      @NonNull LoadingOrRetryView loadingView, @NonNull ChannelRecyclerList followedList) {
    this.root = rootView;
    this.loadingView = loadingView;
    this.followedList = followedList;
  }

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFollowedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_followed_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowedUserBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the root is not a LoadingOrRetryView, before any child
    // lookup.
    LoadingOrRetryView loadingView = (LoadingOrRetryView) rootView;

    int id;
    missingId: {
      id = R.id.rv_followed_user_news;
      ChannelRecyclerList followedList = rootView.findViewById(id);
      if (followedList == null) {
        break missingId;
      }

      return new FragmentFollowedUserBinding((LoadingOrRetryView) rootView, loadingView,
          followedList);
    }
    // id holds R.id.rv_followed_user_news here, the only lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
