package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

/** One photo or video of an upload grid. */
public class VideoPicUploadEntity implements Serializable {
}
