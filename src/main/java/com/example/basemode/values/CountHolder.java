/*
 * Mutable int box whose public value field callers can change in place.
 */
package com.example.basemode.values;

public class CountHolder {
    public int value;

    public CountHolder(int value) {
        this.value = value;
    }
}
