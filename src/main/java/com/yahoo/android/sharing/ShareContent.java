/*
 * Mutable holder for the title, text, url, image uri and subject handed to
 * ShareDialogFragment.newInstance, which reads the url and subject when building its layout.
 * BasicShareContent and ExtendedShareContent each extend it with one extra field. Every field may
 * be null; nothing here validates or requires any of them.
 */
package com.yahoo.android.sharing;

/**
 * Content object that's expected to be passed to {@link ShareDialogFragment#newInstance(ShareContent)}
 */
public class ShareContent {
    
    /**
     * All fields are optional.
     */
    private String title;
    private String text;
    private String url;
    private String imageUri;
    private String subject;
    
    /**
     * Package-private, so only code in this package uses it. imageUri is not a parameter and stays
     * null until setImageUri is called.
     */
    ShareContent(String title, String text, String url, String subject) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.subject = subject;
    }
    public ShareContent() {}
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
     
}
