/*
 * Data holder for one sample, read as public x and y fields.
 */
package com.cyrotec.app.plugin.common.entity;

/**
 * One sample of a curve's two series: the x value and the y value drawn at the same position.
 */
public class Point {
    public float x;
    public float y;
}
