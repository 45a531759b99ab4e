/*
 * Extends ShareContent with an optional via string. The package-private constructor fills the four
 * base fields, and via stays null until setVia is called.
 */
package com.yahoo.android.sharing;

/**
 * Adds a via text to ShareContent.
 */
public class BasicShareContent extends ShareContent {
    private String via;

    /* package */BasicShareContent(String title, String text, String url, String subject) {
        super(title, text, url, subject);
    }
    
    public BasicShareContent() {
        super();
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }
}
