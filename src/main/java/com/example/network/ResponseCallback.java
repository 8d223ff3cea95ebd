package com.example.network;

public interface ResponseCallback<T> {
    /**
     * One method covers both outcomes. Callers branch on isSuccess, and errorCode travels
     * alongside it.
     */
    void onResponse(T data, boolean isSuccess, int errorCode);
}
