/*
 * Keeps a process-wide registry of plug-in packages, keyed by package name. The constructor
 * registers the two built-in entries with this class's own loader, so getPackage and isLoaded
 * answer for them from the first call. register adds an entry or replaces one, and the concurrent
 * map lets threads register and look up at the same time.
 */
package com.cyrotec.app.dynamicload;

import com.cyrotec.app.dynamicload.entity.PluginPackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which plug-ins the program holds, by package name. This program is built with the Weex page
 * plug-in and the video player plug-in ({@link #TXVIDEO}), both on the app's class loader; any
 * other plug-in is absent until registered.
 */
public class PluginManager {
    public static final String WEEX = "com.cyrotec.app.mass.weex";
    public static final String TXVIDEO = "com.cyrotec.app.mass.txvideo";
    private static final PluginManager INSTANCE = new PluginManager();

    /**
     * A later register with the same package name replaces the earlier entry.
     */
    private final Map<String, PluginPackage> packages = new ConcurrentHashMap<>();

    private PluginManager() {
        register(new PluginPackage(WEEX, PluginManager.class.getClassLoader()));
        register(new PluginPackage(TXVIDEO, PluginManager.class.getClassLoader()));
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void register(PluginPackage pluginPackage) {
        packages.put(pluginPackage.getPackageName(), pluginPackage);
    }

    /** The plug-in, or null when the program does not hold it. */
    public PluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public boolean isLoaded(String packageName) {
        return packages.containsKey(packageName);
    }
}
