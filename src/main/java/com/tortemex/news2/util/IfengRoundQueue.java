package com.tortemex.news2.util;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A queue of at most capacity items that keeps the newest: adding to a full queue drops the
 * oldest, and adding an item already held moves it to the end.
 */
public class IfengRoundQueue<T> implements Iterable<T> {

    public static final int DEFAULT_CAPACITY = 3;

    public final int capacity;
    public final ArrayDeque<T> items = new ArrayDeque<>();

    public IfengRoundQueue() {
        this(DEFAULT_CAPACITY);
    }

    public IfengRoundQueue(int capacity) {
        this.capacity = Math.max(capacity, 1);
    }

    public synchronized void addLast(T item) {
        items.remove(item);
        while (items.size() >= capacity) {
            items.removeFirst();
        }
        items.addLast(item);
    }

    public synchronized T removeFirst() {
        return items.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    /** The number of items held now. */
    public synchronized int realSize() {
        return items.size();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayDeque<>(items).iterator();
    }
}
