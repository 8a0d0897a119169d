package com.cyrotec.app.plugin.common.manager;

import android.os.AsyncTask;

import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's tag config (labels shown on users and goods, by tag type), a JSON object the server
 * hands out ("client/config/ymt_tags"). Loaded like {@link UniversalConfigManager}.
 */
public class YmtTagsConfigManager {
    private static final YmtTagsConfigManager INSTANCE = new YmtTagsConfigManager();

    private final AtomicBoolean loading = new AtomicBoolean();
    private volatile JSONObject tags;

    private YmtTagsConfigManager() {
        load();
    }

    public static YmtTagsConfigManager getInstance() {
        return INSTANCE;
    }

    /** The tags, or null until they have arrived. */
    public Object getYmtTags() {
        if (tags == null) {
            load();
        }
        return tags;
    }

    /** The label of a tag type, or null when there is none or the tags have not arrived. */
    public YmtTagEntity getDynamicTagByType(String type) {
        JSONObject tag = tags == null ? null : tags.optJSONObject(type);
        if (tags == null) {
            load();
        }
        return tag == null ? null : JsonHelper.fromJson(tag.toString(), YmtTagEntity.class);
    }

    private void load() {
        if (loading.compareAndSet(false, true)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                tags = UniversalConfigManager.fetchConfig("ymt_tags");
                loading.set(false);
            });
        }
    }
}
