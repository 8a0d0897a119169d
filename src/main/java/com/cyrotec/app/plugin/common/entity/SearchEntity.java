/*
 * Data holder for one search-history entry, read as public fields.
 */
package com.cyrotec.app.plugin.common.entity;

/** A search-history entry: the term and when it was last searched (ms). */
public class SearchEntity {
    public String searchString;
    public long timestemp;
}
