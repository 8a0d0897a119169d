/*
 * Data holder for one ad slot's answer; ad_materials is keyed by the ad id written as text, while
 * both lists hold ids as integers.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;
import java.util.Map;

/** The ads of an ad slot: the ids still running, their materials by id, and the ids to show now. */
public class AdvertEntity {
    public List<Integer> avai_ads;
    public Map<String, AdMateriel> ad_materials;
    public List<Integer> show_ad_ids;
}
