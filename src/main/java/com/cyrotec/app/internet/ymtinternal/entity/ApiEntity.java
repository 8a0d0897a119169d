/*
 * Holds one api's settings, filled by Gson from the api list by field name. API reads the domain,
 * path, post type, cache flag and response class; the other fields have setters but no getters
 * here.
 */
package com.cyrotec.app.internet.ymtinternal.entity;

/**
 * How one API is called: where (domain, path, https), how (post type, gzip, encoding,
 * authentication, background) and what its answer is parsed into (response class).
 */
public class ApiEntity {
    /**
     * Null or empty makes API use the shared domain setting.
     */
    private String domain;
    /**
     * Appended to the domain as it is, with no separator added.
     */
    private String path;
    private boolean gzip;
    private boolean useHttps;
    private boolean update;
    /**
     * When true, API writes successful answer bodies to disk for fetchOverCache.
     */
    private boolean useCache;
    private boolean background;
    /**
     * In API.build, 0 means GET with the fields as the query, and any other value means POST with
     * a JSON body.
     */
    private int postType;
    private int xEncode;
    private int authenticationType;
    /**
     * A fully qualified class name, loaded with Class.forName and built through its no-argument
     * constructor for each answer.
     */
    private String responseClass;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setxEncode(int xEncode) {
        this.xEncode = xEncode;
    }

    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(String responseClass) {
        this.responseClass = responseClass;
    }
}
