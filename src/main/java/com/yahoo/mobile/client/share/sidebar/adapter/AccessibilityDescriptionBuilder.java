package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.res.Resources;

import com.yahoo.mobile.client.share.sidebar.SidebarResources.StringRes;

/**
 * Helper builder class for building accessibility descriptions.
 * <p/>
 * <ul>
 * <li>Title - <em>CharSequence</em></li>
 * <li>Subtitle - <em>CharSequence</em></li>
 * <li>Detail - <em>CharSequence</em></li>
 * <li>Selected - <em>boolean</em>: Whether the item is selected or not</li>
 * <li>Trailing text - <em>CharSequence</em>: Text that appears last</li>
 * </ul>
 * <p/>
 * Elements are added to the description by the order of the fields above.
 */
public class AccessibilityDescriptionBuilder {

    /**
     * Separator between the description entry.
     */
    private static final String SEPARATOR = "; ";

    /**
     * Resources to pull strings from.
     */
    private final Resources resources;

    /**
     * Title of the description.
     */
    private CharSequence title;

    /**
     * Subtitle of the description.
     */
    private CharSequence subtitle;

    /**
     * Detail of the description.
     */
    private CharSequence detail;

    /**
     * Whether the item is selected.
     */
    private boolean selected;

    /**
     * Text appended after all other entries except the selected state.
     */
    private CharSequence trailingText;

    /**
     * Constructor takes in resources to pull strings from.
     *
     * @param resources Resources.
     */
    public AccessibilityDescriptionBuilder(final Resources resources) {
        this.resources = resources;
    }

    /**
     * Set subtitle for the description.
     *
     * @param subtitle Subtitle.
     * @return Builder.
     */
    public AccessibilityDescriptionBuilder setSubtitle(final CharSequence subtitle) {
        // Passing null clears the subtitle, and it is then skipped in the description.
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Set detail field.
     *
     * @param detail Detail text.
     * @return Builder.
     */
    public AccessibilityDescriptionBuilder setDetail(final CharSequence detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Set trailing text, the last entry of the description.
     *
     * @param trailingText Trailing text.
     * @return Builder.
     */
    public AccessibilityDescriptionBuilder setTrailingText(final CharSequence trailingText) {
        this.trailingText = trailingText;
        return this;
    }

    /**
     * Build the description with entries separated by "; ". If all of the entries are empty, then
     * this function returns an empty string.
     *
     * @return Statement of the description.
     */
    public String buildDescription() {
        // Every entry, the first included, gets a leading separator; the single leading one is
        // stripped below, so null entries never leave a double "; ".
        final StringBuilder descSb = new StringBuilder();
        if (title != null) {
            descSb.append(SEPARATOR).append(title);
        }

        if (subtitle != null) {
            descSb.append(SEPARATOR).append(subtitle);
        }

        if (detail != null) {
            descSb.append(SEPARATOR).append(detail);

        }

        // The selected label sits after the detail and before the trailing text, matching the
        // order documented on the class.
        if (selected) {
            descSb.append(SEPARATOR).append(
                resources.getString(StringRes.sidebar_accessibility_selected));
        }

        if (trailingText != null) {
            descSb.append(SEPARATOR).append(trailingText);
        }

        // If something is appended, then we get rid of the first separator
        if (descSb.length() > SEPARATOR.length()) {
            descSb.delete(0, SEPARATOR.length());
        }

        return descSb.toString();
    }
}
