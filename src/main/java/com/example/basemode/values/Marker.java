/*
 * Empty class with no fields or methods; only its type and identity exist.
 */
package com.example.basemode.values;

public class Marker {
}
