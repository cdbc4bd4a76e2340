/*
 * Relays the UPDATE_FOLLOWNUM broadcast to a single listener set through setListener. Broadcasts
 * with another action, or arriving while no listener is set, are dropped.
 */
package com.tortemex.news2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FollowReveiver extends BroadcastReceiver {

    /**
     * Only one listener is held; setListener replaces it, and null stops delivery.
     */
    public FollowNumListener mListener;


    public void setListener(FollowNumListener listener){
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("android.intent.action.UPDATE_FOLLOWNUM".equals(action) && mListener != null) {
            mListener.onFollowNumUpdated();
        }

    }

    public interface FollowNumListener {
        void onFollowNumUpdated();
    }
}
