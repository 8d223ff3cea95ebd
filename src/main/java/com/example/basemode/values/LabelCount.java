/*
 * Pairs a label with an int count in two public mutable fields.
 */
package com.example.basemode.values;

public class LabelCount {
    public int count;
    public String label;

    public LabelCount(String label,int count) {
        this.count = count;
        this.label = label;
    }
}
