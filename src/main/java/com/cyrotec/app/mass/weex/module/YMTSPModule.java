/*
 * Gives Weex scripts typed read and write access to the SharedPreferences held by AppPreferences.
 * Each read returns the stored value or the caller's default. Each write opens an editor, sets one
 * key and commits it immediately.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.AppPreferences;

public class YMTSPModule extends WXModule {
    /**
     * uiThread = false lets Weex call these methods off the main thread, which keeps disk-backed
     * reads and blocking commit() writes off it.
     */
    @JSMethod(uiThread = false)
    public String getString(String key, String defaultValue) {
        AppMethodBeat.i(8693);
        // A missing key returns defaultValue; a key holding another type makes SharedPreferences
        // throw ClassCastException.
        String ret = AppPreferences.getInstance().getPreferences().getString(key, defaultValue);
        AppMethodBeat.o(8693);
        return ret;
    }

    @JSMethod(uiThread = false)
    public int getInt(String key, int defaultValue) {
        AppMethodBeat.i(8694);
        // The same missing-key and wrong-type rules as getString apply.
        int ret = AppPreferences.getInstance().getPreferences().getInt(key, defaultValue);
        AppMethodBeat.o(8694);
        return ret;
    }

    @JSMethod(uiThread = false)
    public boolean getBoolean(String key, boolean defaultValue) {
        AppMethodBeat.i(8695);
        boolean ret = AppPreferences.getInstance().getPreferences().getBoolean(key, defaultValue);
        AppMethodBeat.o(8695);
        return ret;
    }

    @JSMethod(uiThread = false)
    public float getFloat(String key, float defaultValue) {
        AppMethodBeat.i(8696);
        float ret = AppPreferences.getInstance().getPreferences().getFloat(key, defaultValue);
        AppMethodBeat.o(8696);
        return ret;
    }

    @JSMethod(uiThread = false)
    public long getLong(String key, long defaultValue) {
        AppMethodBeat.i(8697);
        // Example: a key written with putInt can be read back only through getInt; calling getLong
        // on it throws ClassCastException.
        long ret = AppPreferences.getInstance().getPreferences().getLong(key, defaultValue);
        AppMethodBeat.o(8697);
        return ret;
    }

    @JSMethod(uiThread = false)
    public void putString(String key, String value) {
        AppMethodBeat.i(8698);
        // commit() writes to disk before returning; its boolean result is not passed back to the
        // script.
        AppPreferences.getInstance().getPreferences().edit().putString(key, value).commit();
        AppMethodBeat.o(8698);
    }

    @JSMethod(uiThread = false)
    public void putInt(String key, int value) {
        AppMethodBeat.i(8699);
        // Each put opens its own editor, so writing three keys means three separate commits.
        AppPreferences.getInstance().getPreferences().edit().putInt(key, value).commit();
        AppMethodBeat.o(8699);
    }

    @JSMethod(uiThread = false)
    public void putLong(String key, long value) {
        AppMethodBeat.i(8700);
        AppPreferences.getInstance().getPreferences().edit().putLong(key, value).commit();
        AppMethodBeat.o(8700);
    }

    @JSMethod(uiThread = false)
    public void putBoolean(String key, boolean value) {
        AppMethodBeat.i(8701);
        AppPreferences.getInstance().getPreferences().edit().putBoolean(key, value).commit();
        AppMethodBeat.o(8701);
    }

    @JSMethod(uiThread = false)
    public void putFloat(String key, float value) {
        AppMethodBeat.i(8702);
        AppPreferences.getInstance().getPreferences().edit().putFloat(key, value).commit();
        AppMethodBeat.o(8702);
    }
}
