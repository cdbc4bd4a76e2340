/*
 * Binds the withdraw-history fragment layout, which holds a RecyclerView and an empty-state
 * section that has its own nested binding. The only inflate variant takes a parent and passes the
 * inflated root to bind. bind finds the empty-state wrapper, hands it to
 * RewardWithdrawHistoryEmptyLayoutBinding.bind, and then locates the list.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class RewardWithdrawHistoryFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RewardWithdrawHistoryEmptyLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView historyRv;

  public RewardWithdrawHistoryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RewardWithdrawHistoryEmptyLayoutBinding emptyLayout,
      @NonNull RecyclerView historyRv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.historyRv = historyRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardWithdrawHistoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's root, not parent;
    // attachment happens through addView only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reward_withdraw_history_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardWithdrawHistoryFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.withdraw_history_empty_wrapper;
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      // A missing empty-state image makes the nested bind throw from inside itself, not through
      // this method's label, so the message names withdraw_history_empty_iv rather than one of the
      // ids checked here.
      RewardWithdrawHistoryEmptyLayoutBinding binding_emptyLayout = RewardWithdrawHistoryEmptyLayoutBinding.bind(emptyLayout);

      id = R.id.withdraw_history_rv;
      RecyclerView historyRv = (RecyclerView) rootView.findViewById(id);
      if (historyRv == null) {
        break missingId;
      }

      return new RewardWithdrawHistoryFragmentBinding((ConstraintLayout) rootView, binding_emptyLayout,
          historyRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
