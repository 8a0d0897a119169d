/*
 * Pages implement this so API can tag calls with getApiTag, and so the application can name pages
 * with getName.
 */
package com.cyrotec.app.internet.stag;

/**
 * A page that stat tags ("stags") are counted against: its name, the tag of its api calls, its
 * merged stag, and the page that currently speaks for it.
 */
public interface IStagPage {

    String getName();

    String getApiTag();

    String getCurrentAllStag();

    IStagPage getCurrentStagPage();
}
