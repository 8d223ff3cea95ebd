/*
 * Holds one process-wide set of paths in a lazily built singleton; addHttp fills it and getActions
 * returns that live set.
 */
package com.xyz.event.filter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registered HTTP paths that HttpRequestFilter applies the strategy's http rules to.
 */
public class UrlWhitelist {
    private static volatile UrlWhitelist instance;

    /**
     * Copy-on-write, so a path added twice is kept once and readers can iterate while paths are
     * added.
     */
    private final Set<String> actions = new CopyOnWriteArraySet<>();

    public static UrlWhitelist getInstance() {
        if (instance == null) {
            synchronized (UrlWhitelist.class) {
                if (instance == null) {
                    instance = new UrlWhitelist();
                }
            }
        }
        return instance;
    }

    public void addHttp(String path) {
        actions.add(path);
    }

    public Set<String> getActions() {
        return actions;
    }
}
