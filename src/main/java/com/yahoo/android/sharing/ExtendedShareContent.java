/*
 * Extends ShareContent with a contentId. The package-private constructor sets it along with title,
 * text, url and subject, while the public no-argument constructor leaves every field null until
 * its setters run.
 */
package com.yahoo.android.sharing;

public class ExtendedShareContent extends ShareContent {
    private String contentId;
    /* package */ExtendedShareContent(String title, String text, String url, String contentId, String subject) {
        super(title, text, url, subject);
        this.contentId = contentId;
    }
    
    public ExtendedShareContent() {
        super();
    }
    
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
