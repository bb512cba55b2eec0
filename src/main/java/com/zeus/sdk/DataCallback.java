/*
 * Asynchronous result callback: it receives either the typed data or an error code and message.
 */
package com.zeus.sdk;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String message);
}
