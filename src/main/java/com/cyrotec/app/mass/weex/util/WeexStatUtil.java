/*
 * Collects device details once and reports Weex page failures as upload log events; white pages
 * also go out as an instant log and a Trace warning. Each report builds a map of device, page and
 * error fields. onEvent serializes that map to JSON, wraps it in a LogEntity tagged weex and
 * queues it with UpLogManager. One lazily created instance holds the device fields for reuse.
 */
package com.cyrotec.app.mass.weex.util;

import android.os.Build;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.instantlog.InstantLogBuilder;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.util.HashMap;

/**
 * weex状态统计  考虑数据统计归并 单例实现
 */

public class WeexStatUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WeexStatUtil instance = null;


    //Android系统版本号。
    private String androidVersion;

    //手机厂商。
    private String brand;

    //架构。
    private String abi;


    /**
     * Read from the app's info at construction, so the first getInstance call needs BaseYMTApp's
     * app info available.
     */
    private String fcode;

    private WeexStatUtil() {
        abi = "";
        androidVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        // From Lollipop on, each supported ABI is joined with a trailing separator: arm64-v8a and
        // armeabi-v7a give "arm64-v8a;armeabi-v7a;". Older systems join the two legacy fields
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_ABIS != null) {
                for (String s : Build.SUPPORTED_ABIS) {
                    abi += (s + ";");
                }
            }
        } else {
            abi = Build.CPU_ABI + ";" + Build.CPU_ABI2;
        }
        fcode = BaseYMTApp.getApp().getAppInfo().getFcode();
    }

    public static WeexStatUtil getInstance() {
        if (instance == null) {
            synchronized (WeexStatUtil.class) {
                if (instance == null) {
                    instance = new WeexStatUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null entity reports nothing; otherwise the same error goes out as a Trace warning, an
     * upload log event and an instant log.
     */
    public void reportWhitePage(WeexConfigEntity entity, String errCode, String errMsg) {
        if (entity != null) {
            Trace.warn("weex_white_page", "pageName:" + entity.name + "@" + entity.ver + ";errCode:" + errCode + ";errMsg:" + errMsg);
            // buildParams fills page_name from entity.desc, whereas the instant log below uses
            // entity.name.
            HashMap params = buildParams(entity);
            params.put("event_id", "weex_white_page");
            params.put("err_code", errCode);
            params.put("err_msg", errMsg);
            params.put("level", "error");
            onEvent(params);
            // Instant log failures are caught and logged so they don't escape after the upload
            // event has already been queued.
            try {
                new InstantLogBuilder()
                        .tag("weex_white_page")
                        .error()
                        .put("errCode", errCode)
                        .put("errMsg", errMsg)
                        .put("page_name", entity.name)
                        .put("ver", entity.ver + "")
                        .put("net_type", NetUtil.getNetType(BaseYMTApp.getApp()))
                        .put("android_version", androidVersion)
                        .put("brand", brand)
                        .put("armeabi", abi)
                        .send();
            } catch (Throwable throwable) {
                LocalLog.log(throwable);
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Unlike reportWhitePage, this accepts a null entity, which buildParams turns into empty page
     * fields.
     */
    public void reportEntityException(WeexConfigEntity entity, String errCode, String errMsg) {
        HashMap params = buildParams(entity);
        params.put("event_id", "weex_exception");
        params.put("err_code", errCode);
        params.put("err_msg", errMsg);
        params.put("level", "error");
        onEvent(params);
    }

    /**
     * Builds the same field set as buildParams from plain strings, with a fixed err_code instead
     * of one the caller supplies.
     */
    public void reportPageException(String pageName, String version, String business, String errMsg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("android_version", androidVersion);
        params.put("brand", brand);
        params.put("armeabi", abi);
        params.put("fcode", fcode);

        params.put("page_name", pageName);
        params.put("business", business);
        params.put("version", version);
        params.put("net_type", NetUtil.getNetType(BaseYMTApp.getApp()));


        params.put("event_id", "weex_exception");
        params.put("err_code", "6666");
        params.put("err_msg", errMsg);
        params.put("level", "error");
        onEvent(params);
    }

    /**
     * A raw map, because values mix types: version and preload come straight from the entity, and
     * a null entity gives version the number 0 and empty strings elsewhere.
     */
    private HashMap buildParams(WeexConfigEntity entity) {
        HashMap params = new HashMap();
        params.put("android_version", androidVersion);
        params.put("brand", brand);
        params.put("armeabi", abi);
        params.put("fcode", fcode);
        if (entity != null) {
            params.put("page_name", entity.desc);
            params.put("version", entity.ver);
            params.put("preload", entity.preload);
            params.put("business", entity.business);
        } else {
            params.put("page_name", "");
            params.put("version", 0);
            params.put("preload", "");
            params.put("business", "");
        }
        params.put("net_type", NetUtil.getNetType(BaseYMTApp.getApp()));
        return params;
    }

    /**
     * The event time is taken here, when the log is queued, not when the failure happened.
     */
    private static void onEvent(HashMap<String, String> params) {
        String data = JsonHelper.toJson(params);
        LogEntity entity = new LogEntity("weex", data, System.currentTimeMillis());
        LogUtil.d(JsonHelper.toJson(entity));
        UpLogManager.getInstance().addLog(entity);
    }
}
