/*
 * Holds one cached pool for the whole process: idle threads are reused, and new ones are made
 * without limit when all are busy.
 */
package com.cyrotec.app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background threads. */
public class YMTExecutors {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    /** Threads for file and network work, made as needed. */
    public static ExecutorService io() {
        return IO;
    }
}
