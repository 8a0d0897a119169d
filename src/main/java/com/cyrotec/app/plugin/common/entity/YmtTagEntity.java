/*
 * Data holder for one tag label, read as public fields.
 */
package com.cyrotec.app.plugin.common.entity;

/** A label of the tag config: its short and full name. */
public class YmtTagEntity {
    public String name;
    public String name_full;
}
