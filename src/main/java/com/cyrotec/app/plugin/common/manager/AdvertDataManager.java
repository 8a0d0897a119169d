/*
 * Static, synchronized store of ad materials per slot position. updateLocalData records each
 * answer, getLocalAdDataById reads materials back, and clearAdData prunes materials whose ids have
 * left the slot's running list.
 */
package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.plugin.common.entity.AdMateriel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ads kept per ad slot: the ids still running and the materials received for them. */
public class AdvertDataManager {
    private static final Map<Integer, List<Integer>> RUNNING = new HashMap<>();
    private static final Map<Integer, Map<String, AdMateriel>> MATERIALS = new HashMap<>();

    /** Notes the slot's running ads and keeps the materials received with them. */
    public static synchronized void updateLocalData(int position, List<Integer> running, Map<String, AdMateriel> materials) {
        // The running list is copied, so later changes to the caller's list do not reach it. A
        // null list becomes empty, and clearAdData then drops all of the slot's materials.
        RUNNING.put(position, running == null ? new ArrayList<>() : new ArrayList<>(running));
        if (!MATERIALS.containsKey(position)) {
            MATERIALS.put(position, new HashMap<>());
        }
        if (materials != null) {
            // Materials are merged, not replaced, so those of ads that stopped running stay until
            // clearAdData.
            MATERIALS.get(position).putAll(materials);
        }
    }

    /** Drops the kept materials of ads no longer running in their slot. */
    public static synchronized void clearAdData() {
        for (Map.Entry<Integer, Map<String, AdMateriel>> slot : MATERIALS.entrySet()) {
            List<Integer> running = RUNNING.get(slot.getKey());
            // Keys are parsed as integers to match the running ids: running [5, 7] with keys "5",
            // "6" and "7" leaves "5" and "7".
            slot.getValue().keySet().removeIf(id -> running == null || !running.contains(Integer.valueOf(id)));
        }
    }

    /** The kept material of ad id in the slot, or null. */
    public static synchronized AdMateriel getLocalAdDataById(int position, int id) {
        Map<String, AdMateriel> materials = MATERIALS.get(position);
        return materials == null ? null : materials.get(String.valueOf(id));
    }
}
