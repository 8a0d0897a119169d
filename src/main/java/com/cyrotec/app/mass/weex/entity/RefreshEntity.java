/*
 * Filled from the JSON text of HotRefreshManager's pushed messages, with the field names as keys.
 */
package com.cyrotec.app.mass.weex.entity;

/** A live-reload push from the dev server: the bundle url it updates and its new template. */
public class RefreshEntity {
    public String update_url;
    public String new_templete;
}
