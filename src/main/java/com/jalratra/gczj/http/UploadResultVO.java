package com.jalratra.gczj.http;

/**
 * One uploaded file: the URL where the backend serves it.
 */
public class UploadResultVO {
    private String url;

    public String getUrl() {
        return url;
    }
}
