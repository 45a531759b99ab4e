package com.yahoo.mobile.client.share.sidebar;

/**
 * Models information about an additional item in the sidebar footer.
 * 
 *
 */
public class FooterItem {

    /**
     * -1 means no ID; isValid then requires a URL.
     */
    private int id = -1;
    private String title;
    private String url;
    private String tag;

    /**
     * Creates an empty item.
     */
    public FooterItem() {
    }

    /**
     * Constructor with Identifier information.
     *
     * @param identifier the item ID
     * @param title The title
     */
    public FooterItem(int identifier, final String title) {
        this.id = identifier;
        this.title = title;
    }

    /**
     * Constructor with Identifier and URL information.
     *
     * @param id the item ID
     * @param title The title
     * @param url The URL
     */
    public FooterItem(int id, final String title, final String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }


    /**
     * Constructor with URL information.
     *
     * @param title The title
     * @param url The URL
     */
    public FooterItem(final String title, final String url) {
        this.title = title;
        this.url = url;
    }
    
    /**
     * Verifies that the item has a title and either an ID or a URL.
     *
     * @return {@code true} if the model is valid; {@code false} otherwise
     */
    public boolean isValid() {
        // Needs a title and at least one of an ID other than -1 or a non-null URL. For example,
        // (5, "A") is valid, while ("A", null) built without an ID is not.
        return title != null && !(id == -1 && url == null);
    }
    
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
