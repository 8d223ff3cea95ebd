/*
 * Static server addresses switched by environment: DEV and TEST both set the same API and web
 * address, while PRODUCT leaves apiUrl and webUrl as they were.
 */
package com.example.network;

/**
 * 服务器地址配置
 */
public class ServerConfig {
    public static String logUrl = "https://log.backend.example";
    public static String apiUrl = "";
    public static String webUrl = "";
    /**
     * Starts as PRODUCT with empty apiUrl and webUrl until setEnvironment assigns them.
     */
    public static Environment environment = Environment.PRODUCT;

    public enum Environment {
        DEV, TEST, PRODUCT
    }

    /**
     * 切换服务器地址
     */
    public static void setEnvironment(Environment env) {
        environment = env;
        switch (env) {
            case DEV:
                //测试地址
                apiUrl = "https://api.backend.example";
                webUrl = "https://api.backend.example";
                break;
            case PRODUCT:
                break;
            default:
                apiUrl = "https://api.backend.example";
                webUrl = "https://api.backend.example";
                break;
        }
    }
}
