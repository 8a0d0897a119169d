/*
 * Request and response types of the region calls. A sublist gives one level's regions, each
 * carrying its parent's id as upid, so repeated calls walk down from the provinces.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

import java.util.List;

/** The region apis: the regions under a region (0: the provinces), and one region's full name. */
public class SupplyApi {

    public static class LocationSublistRequest extends YmtPluginRequest<LocationSublistResponse> {
        public final long upid;

        public LocationSublistRequest(long upid) {
            this.upid = upid;
        }
    }

    public static class LocationSublistResponse extends YmtResponse {
        /**
         * The direct children of upid; requesting again with a child's id goes one level down.
         */
        public List<Location> data;
    }

    public static class LocationDetailRequest extends YmtPluginRequest<LocationDetailResponse> {
        public final long id;

        public LocationDetailRequest(long id) {
            this.id = id;
        }
    }

    public static class LocationDetailResponse extends YmtResponse {
        public LocationDetail data;
    }

    public static class Location {
        public long id;
        /**
         * The parent region's id, which is 0 for a province.
         */
        public long upid;
        public String name;
    }

    /** A region with its full name (its own name after its parents'). */
    public static class LocationDetail extends Location {
        public String path_name;
    }
}
