package com.cyrotec.app.plugin.common.manager;

import org.json.JSONObject;

/**
 * The names of the user identity subcategories, by id: the server's "user_identity" config,
 * loaded like {@link UniversalConfigManager}.
 */
public class UserIdentityCategoryManager {
    private static final UserIdentityCategoryManager INSTANCE = new UserIdentityCategoryManager();

    private final UniversalConfigManager.ServerConfig names = new UniversalConfigManager.ServerConfig("user_identity");

    private UserIdentityCategoryManager() {
    }

    public static UserIdentityCategoryManager getInstance() {
        return INSTANCE;
    }

    /** Starts loading the names in the background (the app does so when it starts). */
    public void load() {
        names.load();
    }

    /** The subcategory's name, or "" when unknown or not yet loaded. */
    public String getUserIdCategorySubTypeName(int categoryId) {
        JSONObject held = names.get();
        return held == null ? "" : held.optString(String.valueOf(categoryId));
    }
}
