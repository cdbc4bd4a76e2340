/*
 * Wraps the withdraw-tips layout for ViewBinding; getRoot hands back whatever view was last stored
 * in the public field.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RewardWithdrawTipsLayoutBinding implements ViewBinding {
    @NonNull
    public View withdrawTipsRoot;

    @Override
    @NonNull
    public View getRoot() {
        return withdrawTipsRoot;
    }
}
