package com.jalrevo.lib.net.entry;

/**
 * A {@link BaseEntry} that carries the reply's data.
 */
public class CommonEntry<T> extends BaseEntry {
    private T data;

    public T getData() {
        return data;
    }
}
