/*
 * Holds a label and an int count as two public, mutable fields.
 */
package com.example.basemode.values;

public class LabelNumber {
    public int count;
    public String label;

    public LabelNumber(String label, int count) {
        this.count = count;
        this.label = label;
    }
}
