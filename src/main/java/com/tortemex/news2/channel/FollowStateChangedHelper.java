/*
 * Keeps, per follow id, a static table of weakly held listeners, guarded by the class lock.
 * register adds a listener once and, when given a live lifecycle, observes it so that ON_DESTROY
 * unregisters the listener. unregister drops the listener and removes the id once its list is
 * empty. notifyChanged copies the live listeners under the lock, pruning cleared references on the
 * way, and calls them after releasing it.
 */
package com.tortemex.news2.channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lets list rows hear when the follow state of an author changes (FollowUtil reports each
 * change). Rows are held weakly, and rows registered with a lifecycle are dropped when it ends.
 */
public final class FollowStateChangedHelper {

    public interface OnFollowStateChangedListener {
        void onFollowStateChanged();
    }

    public interface FollowStateListener extends OnFollowStateChangedListener {
    }

    /**
     * Each list holds a listener at most once, compared by identity; cleared references stay until
     * unregister or notifyChanged walks that id's list.
     */
    private static final Map<String, List<WeakReference<OnFollowStateChangedListener>>> LISTENERS = new HashMap<>();

    private FollowStateChangedHelper() {
    }

    public static synchronized void register(String followId, OnFollowStateChangedListener listener, Lifecycle lifecycle) {
        if (TextUtils.isEmpty(followId) || listener == null) {
            return;
        }
        List<WeakReference<OnFollowStateChangedListener>> list = LISTENERS.get(followId);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(followId, list);
        }
        // Identity check: registering the same row again for the same id returns here, so its
        // lifecycle is not observed a second time.
        for (WeakReference<OnFollowStateChangedListener> ref : list) {
            if (ref.get() == listener) {
                return;
            }
        }
        list.add(new WeakReference<>(listener));
        // A destroyed lifecycle sends no more events, so no observer is added; the entry then goes
        // only when its reference clears or unregister is called.
        if (lifecycle != null && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        unregister(followId, listener);
                        // Removing itself makes the observer act only once.
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public static synchronized void unregister(String followId, OnFollowStateChangedListener listener) {
        List<WeakReference<OnFollowStateChangedListener>> list = LISTENERS.get(followId);
        if (list == null) {
            return;
        }
        Iterator<WeakReference<OnFollowStateChangedListener>> it = list.iterator();
        while (it.hasNext()) {
            OnFollowStateChangedListener l = it.next().get();
            // Cleared references are dropped too: given [A, cleared, B] and listener A, only [B]
            // remains.
            if (l == null || l == listener) {
                it.remove();
            }
        }
        if (list.isEmpty()) {
            LISTENERS.remove(followId);
        }
    }

    /**
     * Tells every row registered for followId that its follow state changed.
     */
    public static void notifyChanged(String followId) {
        List<OnFollowStateChangedListener> targets = new ArrayList<>();
        // Callbacks run on a copy after the lock is released, so a callback that registers or
        // unregisters changes the stored list without disturbing the loop below.
        synchronized (FollowStateChangedHelper.class) {
            List<WeakReference<OnFollowStateChangedListener>> list = LISTENERS.get(followId);
            if (list == null) {
                return;
            }
            Iterator<WeakReference<OnFollowStateChangedListener>> it = list.iterator();
            while (it.hasNext()) {
                OnFollowStateChangedListener l = it.next().get();
                if (l == null) {
                    it.remove();
                } else {
                    targets.add(l);
                }
            }
        }
        for (OnFollowStateChangedListener l : targets) {
            l.onFollowStateChanged();
        }
    }
}
