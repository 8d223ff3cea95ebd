package com.example.network;

public interface ResponseCallback<T> {
    /**
     * One method covers both outcomes. Callers branch on isSuccess, and requestCode, the number
     * the caller passed to ApiClient.subscribe, travels alongside it.
     */
    void onResponse(T data, boolean isSuccess, int requestCode);
}
