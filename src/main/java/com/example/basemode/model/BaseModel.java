package com.example.basemode.model;

/**
 * Envelope of every game API reply: the server's result code (200 on success) and its payload.
 */
public class BaseModel<T> {
    public int code;
    public T data;
}
