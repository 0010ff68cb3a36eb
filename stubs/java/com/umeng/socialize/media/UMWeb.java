/* Stand-in for the Umeng share SDK's web page (not served by any registry here): the URL, title,
 * description and thumbnail of a page to share. */
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;
    private String mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Shared pages carry text only here, so the thumbnail is not kept. */
    public void setThumb(UMImage thumb) {
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
