/*
 * Serializable description of one Weex page's bundle, so a config can be passed whole in an Intent
 * or Bundle; all fields are public.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/**
 * Where a Weex page's bundle lives and what it must hash to. Configs shipped with the app are
 * marked as defaults; their bundles are read from assets.
 */
public class WeexConfigEntity implements Serializable {
    public String name;
    public String url;
    public int ver;
    public String md5;
    public String desc;
    public String business;
    public String fallback_url;
    public String preload;
    public boolean from_default;

    public boolean isFromDefault() {
        return from_default;
    }
}
