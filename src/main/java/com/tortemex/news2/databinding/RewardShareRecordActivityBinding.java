/*
 * Binds reward_share_record_activity: a ConstraintLayout root with a paged RecyclerView list, an
 * empty-state text, a loading-or-retry view and an included top bar with its own nested binding.
 * The one-argument inflate delegates with no parent and no attach. The full inflate builds the
 * tree detached and calls bind. bind checks the four children, then hands the top bar to
 * RewardShareRecordTopLayoutBinding.bind.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.PageRecyclerView;

public final class RewardShareRecordActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PageRecyclerView channelList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LoadingOrRetryView loadStateView;

  @NonNull
  public final RewardShareRecordTopLayoutBinding topBar;

  public RewardShareRecordActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageRecyclerView channelList, @NonNull TextView emptyView,
      @NonNull LoadingOrRetryView loadStateView,
      @NonNull RewardShareRecordTopLayoutBinding topBar) {
    this.rootView = rootView;
    this.channelList = channelList;
    this.emptyView = emptyView;
    this.loadStateView = loadStateView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardShareRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root stays detached and bind still receives
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardShareRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, which is then attached by hand, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.reward_share_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardShareRecordActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.channel_list;
      PageRecyclerView channelList = rootView.findViewById(id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.load_state_view;
      LoadingOrRetryView loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Found as a plain View and wrapped below. Its nested bind can still throw for children
      // missing inside the top bar, and that exception names their ids, not top_bar.
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      RewardShareRecordTopLayoutBinding binding_topBar = RewardShareRecordTopLayoutBinding.bind(topBar);

      return new RewardShareRecordActivityBinding((ConstraintLayout) rootView, channelList,
          emptyView, loadStateView, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
