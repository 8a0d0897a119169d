package com.cyrotec.app.internet.ymtinternal.entity;

/** Extra request options; none are set by default. */
public class Param {
}
