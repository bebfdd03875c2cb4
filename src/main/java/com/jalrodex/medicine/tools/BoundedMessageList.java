package com.jalrodex.medicine.tools;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A chat message list that keeps at most capacity entries: adding past it drops the oldest. The
 * no-argument form (unbounded) lets Gson create it.
 */
public class BoundedMessageList<E> extends ArrayList<E> {
    private final int capacity;

    public BoundedMessageList() {
        this(Integer.MAX_VALUE);
    }

    public BoundedMessageList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        trim();
        return true;
    }

    @Override
    public void add(int index, E e) {
        super.add(index, e);
        trim();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = super.addAll(c);
        trim();
        return changed;
    }

    private void trim() {
        if (size() > capacity) removeRange(0, size() - capacity);
    }
}
