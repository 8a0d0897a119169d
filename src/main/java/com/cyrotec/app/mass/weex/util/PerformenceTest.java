/*
 * Benchmarks MD5 hashing and AES on bundled JavaScript assets. Each run loads every listed asset
 * as a string through the current activity, times ten passes of the operation in milliseconds, and
 * logs each pass and the average with LogUtil.
 */
package com.cyrotec.app.mass.weex.util;

import com.taobao.weex.utils.WXFileUtils;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.zpath.MD5;

public class PerformenceTest {
    /**
     * Assets are loaded by these names and timed in this order.
     */
    public static final String[] assetNames = new String[]{
            "50k.js",
            "100k.js",
            "200k.js",
            "navigator-demo.js"
    };

    public static void runMd5Benchmark() {
        for (String fileName :
                assetNames) {
            String bundleStr = WXFileUtils.loadAsset(fileName, BaseYMTApp.getApp().getCurrentActivity());
            LogUtil.d(fileName);
            long sum = 0;
            // Ten fixed passes; the average below divides by the same literal, so changing one
            // count means changing both.
            for (int i = 0; i < 10; i++) {
                long start = System.currentTimeMillis();
                MD5.md5Hex(bundleStr.getBytes());
                long stop = System.currentTimeMillis();
                sum += (stop - start);
                LogUtil.d("第" + (i + 1) + "次：" + (stop - start) + "毫秒");

            }
            // Integer division truncates, so a 25 ms total logs an average of 2.
            LogUtil.d("平均时间：" + sum / 10 + "毫秒");
        }
    }

    public static void runAesBenchmark() {
        for (String fileName :
                assetNames) {
            String bundleStr = WXFileUtils.loadAsset(fileName, BaseYMTApp.getApp().getCurrentActivity());
            LogUtil.d(fileName);
            long sum = 0;
            for (int i = 0; i < 10; i++) {
                long start = System.currentTimeMillis();
                String encrypted = AESToolsUtil.encrypt(bundleStr);
                long stop = System.currentTimeMillis();
                sum += (stop - start);
                LogUtil.d("第" + (i + 1) + "次加密：" + (stop - start) + "毫秒");

                start = System.currentTimeMillis();
                AESToolsUtil.decrypt(encrypted);
                stop = System.currentTimeMillis();
                // Encryption and decryption times feed one sum, so the average below is per
                // encrypt-plus-decrypt round, not per single operation.
                sum += (stop - start);
                LogUtil.d("第" + (i + 1) + "次解密：" + (stop - start) + "毫秒");

            }
            LogUtil.d("平均时间：" + sum / 10 + "毫秒");
        }
    }
}
