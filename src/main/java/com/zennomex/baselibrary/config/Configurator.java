/*
 * A single process-wide map of settings; values are stored as Object and cast back to whatever
 * type the caller expects.
 */
package com.zennomex.baselibrary.config;

import java.util.HashMap;

/**
 * The app's in-memory settings, shared by key.
 */
public final class Configurator {
    private static final Configurator INSTANCE = new Configurator();
    private final HashMap<String, Object> configs = new HashMap<>();

    public static Configurator getInstance() {
        return INSTANCE;
    }

    public void putConfig(String key, Object value) {
        configs.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(String key) {
        // The cast is unchecked, so a wrong type fails only where the value is used; a missing key
        // gives null.
        return (T) configs.get(key);
    }
}
