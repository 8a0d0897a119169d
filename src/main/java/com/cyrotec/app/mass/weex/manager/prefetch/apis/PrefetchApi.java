package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

/*
* weex 接口信息预抓接口
* */
public interface PrefetchApi {


    String getPageName();

    String getUrlPath();

    /**
     * Reads the same keys that each implementation's buildParams writes.
     */
    String buildUrl(String initParams);

    /**
     * Builds the weex page parameters from the page arguments.
     */
    String buildParams(Bundle args);

}
