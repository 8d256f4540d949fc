/*
 * A plain list is kept behind a lock on the list itself, so adds, removes and reads from different
 * threads do not interleave. The add methods can signal a change through the abstract
 * notifyChanges, called after the lock is released. remove, removeAll and clear never signal. The
 * instance filter, filterFirst and map work on a toList snapshot, so they see no change made after
 * the snapshot.
 */
package com.zendetra.authy.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * In-memory list of items with filter/map helpers. The static helpers work on any collection and
 * keep its element type.
 */
public abstract class BaseCollection<T> {

    /**
     * Returning false drops the item; when several filters are given, all must return true.
     */
    public interface Filter<T> {
        boolean include(T item);
    }

    public interface Mapper<T, U> {
        U map(T input);
    }

    /**
     * Posted when the contents of a collection change.
     */
    public static abstract class ModelChangedEvent<T, U extends BaseCollection<T>> {
        private final U collection;

        public ModelChangedEvent(U collection) {
            this.collection = collection;
        }

        public U getCollection() {
            return collection;
        }
    }

    /**
     * Every method that touches the list synchronizes on it, and the field is final, so the lock
     * object never changes.
     */
    private final List<T> items = new ArrayList<>();

    public abstract void notifyChanges();

    public void add(T item) {
        add(item, true);
    }

    public void add(T item, boolean notify) {
        synchronized (items) {
            items.add(item);
        }
        // The signal is sent after the lock is released, so a listener that reads the collection
        // again does not run while holding it.
        if (notify) notifyChanges();
    }

    public void addAll(Collection<? extends T> newItems, boolean notify) {
        synchronized (items) {
            items.addAll(newItems);
        }
        if (notify) notifyChanges();
    }

    /**
     * Items equal to one already held replace it in place; the others are appended.
     */
    public void updateAll(Collection<? extends T> newItems, boolean notify) {
        synchronized (items) {
            for (T item : newItems) {
                // Matching uses equals, so AuthenticatorToken items with the same id replace each
                // other. If newItems holds two equal items, the second replaces the first within
                // the same call.
                int index = items.indexOf(item);
                if (index >= 0) {
                    items.set(index, item);
                } else {
                    items.add(item);
                }
            }
        }
        if (notify) notifyChanges();
    }

    public void remove(T item) {
        synchronized (items) {
            // Only the first equal item is removed, and no change is signalled; callers that need
            // an event call notifyChanges themselves.
            items.remove(item);
        }
    }

    public void removeAll(Collection<? extends T> toRemove) {
        synchronized (items) {
            items.removeAll(toRemove);
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }

    public boolean contains(T item) {
        synchronized (items) {
            return items.contains(item);
        }
    }

    public int size() {
        synchronized (items) {
            return items.size();
        }
    }

    public boolean isEmpty() {
        // The size is read under the lock but may be stale once returned.
        return size() == 0;
    }

    /**
     * A copy, so callers may sort or change it.
     */
    public List<T> toList() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    @SafeVarargs
    public final List<T> filter(Filter<? super T>... filters) {
        return filter(toList(), filters);
    }

    @SafeVarargs
    public final T filterFirst(Filter<? super T>... filters) {
        return filterFirst(toList(), filters);
    }

    public <U> List<U> map(Mapper<? super T, U> mapper) {
        return map(toList(), mapper);
    }

    /**
     * Items that pass every filter, in their order.
     */
    @SafeVarargs
    public static <E> List<E> filter(Collection<E> items, Filter<? super E>... filters) {
        List<E> result = new ArrayList<>();
        for (E item : items) {
            // With no filters, includes returns true, so every item passes.
            if (includes(item, filters)) result.add(item);
        }
        return result;
    }

    /**
     * The first item that passes every filter, or null.
     */
    @SafeVarargs
    public static <E> E filterFirst(Collection<E> items, Filter<? super E>... filters) {
        for (E item : items) {
            if (includes(item, filters)) return item;
        }
        // A null result cannot tell "none matched" from a matching null item.
        return null;
    }

    public static <E, U> List<U> map(Collection<E> items, Mapper<? super E, U> mapper) {
        // There is one result per input, in the same order, and nulls returned by the mapper are
        // kept.
        List<U> result = new ArrayList<>(items.size());
        for (E item : items) {
            result.add(mapper.map(item));
        }
        return result;
    }

    private static <E> boolean includes(E item, Filter<? super E>[] filters) {
        for (Filter<? super E> filter : filters) {
            if (!filter.include(item)) return false;
        }
        return true;
    }
}
