package com.xyz.event.auth;

public class Payload {
    public static String value = "";
}
