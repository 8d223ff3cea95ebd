/*
 * Holds an RSA public key string in a mutable static field, empty by default.
 */
package com.xyz.event.auth;

public class RsaPublicKey {
    public static String value = "";
}
