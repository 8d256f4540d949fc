package com.zendetra.authy.models;

import com.zendetra.authy.util.Log;
import com.squareup.otto.Bus;

import java.util.Collection;

/**
 * A collection kept in a CollectionStorage. Changes, events and errors are posted on the bus.
 * Subclasses assign bus and storage in their constructor.
 */
public abstract class StorableCollection<T> extends BaseCollection<T> {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(Throwable error);
    }

    public interface CollectionStorage<T> {
        void load(Callback<Collection<T>> callback);

        Collection<T> loadSync();

        void save(StorableCollection<T> collection, Callback<Void> callback);
    }

    /**
     * Posted by notifyError.
     */
    public static class ErrorEvent {
        private final Throwable error;

        public ErrorEvent(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    protected Bus bus;
    protected CollectionStorage<T> storage;
    private volatile boolean loaded;

    public abstract BaseCollection.ModelChangedEvent<T, BaseCollection<T>> getModelChangeEventInstance();

    /**
     * Fetches the items from their source (the server) and hands them to the callback.
     */
    protected abstract void sync(Callback<Collection<T>> callback);

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        storage.load(new Callback<Collection<T>>() {
            @Override
            public void onSuccess(Collection<T> result) {
                replaceAll(result);
            }

            @Override
            public void onFail(Throwable error) {
                notifyError(error);
            }
        });
    }

    /**
     * Replaces the contents with the stored items on the calling thread.
     */
    public void loadSync() {
        replaceAll(storage.loadSync());
    }

    public void save() {
        storage.save(this, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(Throwable error) {
                notifyError(error);
            }
        });
    }

    /**
     * Replaces the contents with what the source returns, then saves them.
     */
    public void sync() {
        sync(new Callback<Collection<T>>() {
            @Override
            public void onSuccess(Collection<T> result) {
                replaceAll(result);
                save();
            }

            @Override
            public void onFail(Throwable error) {
                notifyError(error);
            }
        });
    }

    @Override
    public void notifyChanges() {
        bus.post(getModelChangeEventInstance());
    }

    public void notifyEvent(Object event) {
        bus.post(event);
    }

    public void notifyError(Throwable error) {
        Log.e(getClass(), "Collection error", error);
        bus.post(new ErrorEvent(error));
    }

    private synchronized void replaceAll(Collection<T> items) {
        clear();
        if (items != null) addAll(items, false);
        loaded = true;
        notifyChanges();
    }
}
