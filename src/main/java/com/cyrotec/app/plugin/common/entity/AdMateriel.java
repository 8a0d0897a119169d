/*
 * Data holder for one ad's material, filled as public fields and looked up by ad id.
 */
package com.cyrotec.app.plugin.common.entity;

/** What one ad shows and where a tap on it leads. */
public class AdMateriel {
    public int ad_id;
    public String title;
    public String img_url;
    public String target_url;
}
