/*
 * A checked exception that carries only the message passed to it.
 */
package com.xyz.event.exception;

public class EventInitException extends Exception {
    public EventInitException(String message) {
        super(message);
    }
}
