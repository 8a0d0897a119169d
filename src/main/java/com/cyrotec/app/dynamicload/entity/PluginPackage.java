/*
 * Pairs a plug-in's package name with the class loader its classes load through; both are fixed at
 * construction, and PluginManager keys its registry by the name.
 */
package com.cyrotec.app.dynamicload.entity;

/** A plug-in the program holds: its package name and the class loader of its code. */
public class PluginPackage {
    private final String packageName;
    private final ClassLoader classLoader;

    public PluginPackage(String packageName, ClassLoader classLoader) {
        this.packageName = packageName;
        this.classLoader = classLoader;
    }

    public String getPackageName() {
        return packageName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
