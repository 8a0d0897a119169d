package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.plugin.common.entity.YmtTagEntity;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONObject;

/**
 * The app's tag config (labels shown on users and goods, by tag type), a JSON object the server
 * hands out ("client/config/ymt_tags"). Loaded like {@link UniversalConfigManager}.
 */
public class YmtTagsConfigManager {
    private static final YmtTagsConfigManager INSTANCE = new YmtTagsConfigManager();

    private final UniversalConfigManager.ServerConfig tags = new UniversalConfigManager.ServerConfig("ymt_tags");

    private YmtTagsConfigManager() {
    }

    public static YmtTagsConfigManager getInstance() {
        return INSTANCE;
    }

    /** Starts loading the tags in the background (the app does so when it starts). */
    public void load() {
        tags.load();
    }

    /** The tags, or null until they have arrived. */
    public Object getYmtTags() {
        return tags.get();
    }

    /** The label of a tag type, or null when there is none or the tags have not arrived. */
    public YmtTagEntity getDynamicTagByType(String type) {
        JSONObject held = tags.get();
        JSONObject tag = held == null ? null : held.optJSONObject(type);
        return tag == null ? null : JsonHelper.fromJson(tag.toString(), YmtTagEntity.class);
    }
}
