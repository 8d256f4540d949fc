package com.zendetra.authy.models.events;

/**
 * Bus event that carries one payload of type T.
 */
public abstract class DataEvent<T> {

    private final T data;

    public DataEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
