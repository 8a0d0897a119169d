/*
 * Data holder for a main-page block: an ordered list of nodes, each naming its icon, title and tap
 * target.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.List;

/**
 * A block of the main page: the entry nodes it shows.
 */
public class MainPageStructEntity {
    public List<Node> nodes;

    /** One entry: icon, title and the page a tap opens. */
    public static class Node {
        public String icon;
        public String title;
        public String target_url;
    }
}
