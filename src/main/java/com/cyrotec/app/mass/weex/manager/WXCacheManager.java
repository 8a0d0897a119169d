/*
 * Caches Weex page script text in two tiers: an in-memory map shared across the process, and files
 * on disk, with bundled assets used for default configs. getCachedPage checks memory first, then
 * reads either the asset or the cache file, and copies any text it finds back into memory.
 * putPageCache writes to memory at once and writes the file later on an IO thread. Memory entries
 * are keyed by the normalized page URL plus version, while files and assets are named by the MD5
 * hex of name plus version, so both tiers miss when the version changes. Debug settings can switch
 * off either tier, and they are checked on every access.
 */
package com.cyrotec.app.mass.weex.manager;

import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.weex.WeexApp;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.zpath.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WXCacheManager {

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final WXCacheManager INSTANCE = new WXCacheManager();
    }

    /**
     * Shared by all callers, and ConcurrentHashMap lets concurrent callers read and write without
     * extra locking. It is marked nullable, so getMemCache and putMemCache recreate it if it is
     * ever null.
     */
    @Nullable
    private ConcurrentHashMap<String, String> memCache = new ConcurrentHashMap<>();

    private boolean isMemCacheEnabled() {
        return WeexDebguUtil.isWeexMemCacheEnable();
    }

    private boolean isFileCacheEnabled(){
        return WeexDebguUtil.isWeexFileCacheEnable();
    }

    private WXCacheManager() {

    }

    public static WXCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the page text, or an empty string when the entity is null or no tier has the page.
     * Example: for a default-config entity that misses in memory, this reads
     * assets/weexPreload/<md5 of name+ver>, and stores a found page under the URL so the next call
     * returns from memory.
     */
    public String getCachedPage(WeexConfigEntity entity) {
        if(entity == null){
            return "";
        }
        String str;
        long start = SystemClock.elapsedRealtime();
        /*
          1、查看内存
         */
        str = getMemCache(entity.url,entity.ver);

        long memCost = SystemClock.elapsedRealtime() - start;

        if (!TextUtils.isEmpty(str)){
            return str;
        }

        /*
         2、加载本地.js
          */
        if (entity.isFromDefault()){
            Log.i("weex_page","weex页面配置是托底配置，从assets中加载");
            // Default configs ship inside the APK, so they are read from assets rather than the
            // download cache. The asset name must equal the MD5 of name plus version that this
            // code computes.
            str = readAssetPage(MD5.md5Hex((entity.name + entity.ver).getBytes()));
        }else {
            Log.i("weex_page","weex页面配置是网络配置，从文件缓存中加载");
            str = readFileCache(MD5.md5Hex((entity.name + entity.ver).getBytes()));
        }

        // Measured from the same start as memCost, so this figure also includes the memory lookup
        // time.
        long fileCost = SystemClock.elapsedRealtime() - start;

        if (!TextUtils.isEmpty(str)) {
            Log.i("weex_page","将读取到的文件缓存放入内存缓存中");
            putMemCache(entity.url, entity.ver, str);
        }
        Log.i("weex_page","weex cache:" + "memcost-" + memCost + ";filecost-" + fileCost );
        return str;
    }

    /**
     * Memory is updated synchronously, so a following getCachedPage hits at once. The disk write
     * runs on an IO thread, may finish after this returns, and any failure in it is only logged.
     */
    public void putPageCache(WeexConfigEntity entity,final String content){
        if(entity == null){
            return;
        }
        putMemCache(entity.url,entity.ver,content);
        Observable.just(MD5.md5Hex((entity.name + entity.ver).getBytes()))
                .observeOn(Schedulers.io())
                .subscribe(fileName->writeFileCache(fileName,content));
    }


    /**
     * Returns null when memory caching is off, which lets getCachedPage fall through to disk. The
     * URL is normalized the same way as in putMemCache so that keys match.
     */
    @Nullable
    private String getMemCache(String url,int ver){
        if (!isMemCacheEnabled()){
            Log.i("weex_page","未开启内存缓存，return");
            return null;
        }
        if (memCache == null){
            memCache = new ConcurrentHashMap<>();
        }
        url = normalizeUrl(url);
        String str = memCache.get(url + ver);

        if (WeexApp.DEBUG()){
            if (TextUtils.isEmpty(str)){
                Log.i("weex_page", "weex内存缓存未命中，url:" + url );
            } else {
                Log.i("weex_page","weex内存缓存命中，url:" + url );
            }
        }

        return str;
    }

    /**
     * Reads the whole file as text in the platform default charset, which matches the
     * default-charset bytes that writeFileCache writes. Returns an empty string when file caching
     * is off, when the file is absent or is a directory, or when reading throws.
     */
    private String readFileCache(String fileName){
        if (!isFileCacheEnabled() || TextUtils.isEmpty(fileName)){
            Log.i("weex_page","文件缓存未开启或文件名为空，return");
            return "";
        }
        File file = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + fileName);
        if (!file.exists() || file.isDirectory()){
            Log.i("weex_page","文件缓存不存在或为文件夹，return");
            return "";
        }

        BufferedReader bufferedReader = null;
        Log.i("weex_page","开始读取文件缓存" + file.getAbsolutePath());
        String content = "";
        StringBuilder stringBuilder = new StringBuilder();

        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024 * 4];
            int readSize;
            while ((readSize = bufferedReader.read(buffer)) > 0){
                stringBuilder.append(buffer,0,readSize);
            }
            content = stringBuilder.toString();
            return content;
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            Log.i("weex_page","读取文件缓存" + file.getAbsolutePath() + "失败！" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e){
            LocalLog.log(e);
            Log.i("weex_page","读取文件缓存" + file.getAbsolutePath() + "失败！" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        Log.i("weex_page","读取文件缓存" + file.getAbsolutePath() + "成功");
        return content;
    }

    /**
     * Reads assets/weexPreload/<fileName> fully into memory. A missing asset raises IOException,
     * and the method then returns an empty string.
     */
    private String readAssetPage(String fileName){
        InputStream inputStream = null;
        AssetManager manager = WeexApp.getInstance().getAssets();
        ByteArrayOutputStream byteArrayOutputStream = null;
        String content = "";
        try {
            Log.i("weex_page","读取assets中文件" + fileName );
            inputStream = manager.open("weexPreload" + java.io.File.separator + fileName);
            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            content = byteArrayOutputStream.toString();
        } catch (IOException e) {
            LocalLog.log(e);
            Log.i("weex_page","读取assets中文件" + fileName + "异常，" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }

            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Replaces the file by deleting it, creating the parent directories, then creating a new file.
     * If createNewFile returns false, nothing is written. Mode "rwd" makes content writes go
     * synchronously to the storage device.
     */
    private void writeFileCache(String fileName,String content){
        if(!isFileCacheEnabled()){
            return;
        }
        File file = new File(WeexUpdater.WEEX_FILE_CACHE_DIR + fileName);
        //先把原文件删除掉
        if (file.exists() || file.isDirectory()) {
            file.delete();
        }

        //创建上级目录
        if (file.getParentFile() == null || !file.getParentFile().exists()){
            new File(file.getParent()).mkdirs();
        }
        RandomAccessFile randomFile = null;
        try {
            if (file.createNewFile()){
                randomFile = new RandomAccessFile(file,"rwd");
                randomFile.write(content.getBytes());
            }
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            if (randomFile != null) try {
                randomFile.close();
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }

    }

    private String normalizeUrl(String url){
        if (TextUtils.isEmpty(url)){
            return "";
        }

        if (!url.startsWith("http") && !url.startsWith("https")){
            return url;
        }

        URL httpUrl = null;
        try {
            httpUrl = new URL(url);
        } catch (Exception e) {
            LocalLog.log(e);
            if (WeexApp.DEBUG()) {
                e.printStackTrace();
            }
        }

        if (httpUrl == null) {
            return "";
        }

        url = httpUrl.getProtocol() + "://" + httpUrl.getHost() + httpUrl.getPath();
        return url;

    }

    private void putMemCache(String url,int ver,String page){
        if (!isMemCacheEnabled()){
            Log.i("weex_page","内存缓存未启用，return");
            return;
        }
        if (memCache == null) {
            memCache = new ConcurrentHashMap<>();
        }
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        url = normalizeUrl(url);

        memCache.put(url + ver, page);
    }
}
