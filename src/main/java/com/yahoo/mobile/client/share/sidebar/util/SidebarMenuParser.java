/*
 * Reads a sidebar menu definition from XML with a pull parser and builds a SidebarMenu from it.
 * parse sets the parser on the stream, closes the stream afterwards and hands the root menu
 * element to parseMenu. parseMenu walks the document and sends section, tools, footer and apps
 * elements to the section, footer and customization handling. Attribute values that start with "@"
 * are resolved to resource ids against the Context stored by parse, so parse must run before any
 * method that resolves them. parseSectionItems builds section items with parseItem and links
 * groups to their children through a stack.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;
import android.util.Xml;

import com.yahoo.mobile.client.share.sidebar.AppsSectionCustomization;
import com.yahoo.mobile.client.share.sidebar.FooterItem;
import com.yahoo.mobile.client.share.sidebar.FooterSection;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItemWithCustomAdapter;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser that reads the sidebar xml file and converts the XML into
 * Sidebar-compatible classes
 */
public class SidebarMenuParser {

    /**
     * Set by parse and used for every resource lookup; it is null until parse runs.
     */
    private Context context = null;
    /**
     * A null namespace matches attributes written without a prefix; namespace processing is turned
     * off in parse.
     */
    private static final String NO_NAMESPACE = null;

    public SidebarMenu parse(InputStream in, Context context, AppsSectionCustomization appsCustomization)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        return parse(parser, in, context, appsCustomization);
    }

    public SidebarMenu parse(XmlPullParser parser, InputStream in, Context context , AppsSectionCustomization appsCustomization)
            throws IOException, XmlPullParserException {

        this.context = context;
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            // Moves to the root start tag, which parseMenu requires to be "menu".
            parser.nextTag();
            return parseMenu(parser, appsCustomization);
        } finally {
            // The stream is closed on success and on failure.
            in.close();
        }
    }

    public SidebarMenu parseMenu(XmlPullParser parser, AppsSectionCustomization appsCustomization)
            throws XmlPullParserException, IOException {

        SidebarMenu m = new SidebarMenu();
        // Throws XmlPullParserException unless the parser is on a menu start tag.
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, "menu");

        // The three root flags default to true; only a present value other than "true" turns a
        // feature off.
        boolean visible = getBooleanAttr(parser, "hasIdentity", true);
        if (!visible) {
            m.clearIdentity();
        }

        visible = getBooleanAttr(parser, "hasSearch", true);
        if (!visible) {
            m.clearSearchItem();
        }

        visible = getBooleanAttr(parser, "hasApps", true);
        if (!visible) {
            m.disableAppSections();
        }

        // Section, tools, footer and unknown elements are consumed through their matching end
        // tags. For apps only the attributes are read, and the loop then resumes with the next
        // event.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            final String name = parser.getName();
            if (name.equals("section")) {
                m.addSection(parseSection(m, parser));
            } else if (name.equals("apps")) {
                // Each apps attribute replaces the customization value only when present;
                // otherwise the current value is kept.
                appsCustomization.setAppsVisible(getBooleanAttr(parser, "moreAppsEnabled", appsCustomization.isAppsVisible()));
                appsCustomization.setFavoritesVisible(getBooleanAttr(parser, "moreSitesEnabled", appsCustomization.isFavoritesVisible()));
                appsCustomization.setNamespace(getStringAttr(parser, "visibility", appsCustomization.getNamespace()));

            } else if (name.equals("tools")) {
                // A tools element is parsed as an ordinary section, then its id and title are
                // replaced with the built-in tools values.
                SidebarSection tools = parseSection(m, parser);
                tools.setSectionId(SidebarResources.IdRes.sidebar_section_tools);
                tools.setTitle(context
                        .getString(SidebarResources.StringRes.sidebar_tools));
                m.addSection(tools);
            } else if (name.equals("footer")) {
                m.setFooter(parseFooter(m, parser));
            } else {
                skipElement(parser);
            }
        }

        return m;
    }

    /**
     * Reads the section's own attributes first, then parseSectionItems consumes its children up to
     * the closing tag.
     */
    private SidebarSection parseSection(SidebarMenu menu, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        SidebarSection section = new SidebarSection(menu);
        section.setEditConfig(parseEditConfig(parser));
        // An id is either a resource reference such as "@id/news", resolved by resolveResId, or a
        // decimal integer. Any other text makes Integer.valueOf throw NumberFormatException.
        String idAttr = parser.getAttributeValue(NO_NAMESPACE, "id");
        if (idAttr != null) {
            if (idAttr.startsWith("@")) {
                section.setSectionId(resolveResId(idAttr, context));
            } else {
                section.setSectionId(Integer.valueOf(idAttr));
            }
        }

        // The raw title goes in as title key first. For "@string/x" the title becomes the resolved
        // text and the title key becomes "x"; a literal is used for both.
        section.setTitleKey(parser.getAttributeValue(NO_NAMESPACE, "title"));
        String titleKey = section.getTitleKey();
        if (titleKey != null && titleKey.startsWith("@")) {
            section.setTitle(context.getString(resolveResId(titleKey, context)));
            section.setTitleKey(stripStringPrefix(titleKey));
        } else {
            section.setTitle(section.getTitleKey());
        }

        // collapsible defaults to false.
        section.setCollapsible(getBooleanAttr(parser, "collapsible"));

        String minShowingAttr = parser.getAttributeValue(NO_NAMESPACE, "showMoreLess");
        if (minShowingAttr != null) {
            // showMoreLess must parse as an int when present.
            section.setMinShowing(Integer.parseInt(minShowingAttr));
        }

        parseSectionItems(parser, section);

        return section;
    }

    private void parseSectionItems(XmlPullParser parser, SidebarSection section)
            throws XmlPullParserException,
            IOException {
        // groups serve as sources for their children:
        Stack<SidebarNode> groupParentStack = new Stack<SidebarNode>();
        // Starts at 1 because the parser sits on the section start tag, and the loop ends at the
        // matching end tag. Trace for <section><group><item/></group></section>: the group opens
        // at depth 2 and is pushed, the item opens at depth 3 under the group and closes back to
        // 2, the group closes to 1 and is popped, and the section closes to 0.
        int depth = 1;

        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;

                    String name = parser.getName();
                    if (name.equals("item")) {
                        // An item takes the innermost open group as its parent, or the section
                        // when no group is open. Item end tags never touch the stack.
                        SidebarNode parent = groupParentStack.isEmpty() ? section
                                : groupParentStack.peek();
                        SidebarMenuItem item = this.parseItem(parent, parser);
                        if (parent == section) {
                            section.addItem(item);
                        } else if (parent != null) {
                            SidebarMenuItem.class.cast(parent).addChild(item);
                        }
                    } else if (name.equals("group") || name.equals("expandable")) {
                        // A group directly under the section (depth 2) gets the section as its
                        // parent; a deeper group gets the top of the stack.
                        SidebarNode parent = (depth == 2) ? section : groupParentStack.peek();
                        SidebarMenuItem item = this.parseItem(parent, parser);
                        if (name.equals("expandable")) {
                            // expandable differs from group only in starting with its children
                            // visible.
                            item.setChildrenVisible(true);
                        }
                        if (parent == section) {
                            // don't consider section a parent in the stack
                            groupParentStack.push(item);
                            section.addItem(item);
                        } else if (parent != null) {
                            SidebarMenuItem.class.cast(parent).addChild(item);
                            groupParentStack.push(item);
                        }
                    }

                    break;

                case XmlPullParser.END_TAG:
                    depth--;

                    String tagName = parser.getName();
                    if (tagName.equals("group") || tagName.equals("expandable")) {
                        /* Pop the group off */
                        groupParentStack.pop();
                    }

                    break;
            }
        }
    }

    /**
     * Returns null when none of the three edit attributes is present, so a section without them
     * carries no config.
     */
    private EditModeConfig parseEditConfig(XmlPullParser parser) {
        EditModeConfig config = null;
        if (parser.getAttributeValue(NO_NAMESPACE, "editDeleteAllowed") != null
                || parser.getAttributeValue(NO_NAMESPACE, "editMoveAllowed") != null
                || parser.getAttributeValue(NO_NAMESPACE, "editAddAllowed") != null) {
            config = new EditModeConfig();

            config.setAddable(getBooleanAttr(parser, "editAddAllowed"));
            // The add-button attributes are read only when adding is allowed.
            if (config.isAddable()) {
                config.setAddHidden(getBooleanAttr(parser, "editAddButtonAnItem"));

                String iconAttr = parser.getAttributeValue(NO_NAMESPACE, "editAddIcon");
                if (iconAttr != null) {
                    if (iconAttr.startsWith("@")) {
                        config.setAddItemIcon(resolveResId(iconAttr, context));
                    } else {
                        // An icon that is not a reference must be a decimal integer.
                        config.setAddItemIcon(Integer.valueOf(iconAttr));
                    }
                }

                config.setAddItemTitle(parser.getAttributeValue(NO_NAMESPACE, "editAddItemText"));
            }

            config.setRemovable(getBooleanAttr(parser, "editDeleteAllowed"));
            config.setMovable(getBooleanAttr(parser, "editMoveAllowed"));

            config.setTitle(parser.getAttributeValue(NO_NAMESPACE, "editTitle"));
            config.setSectionTitle(parser.getAttributeValue(NO_NAMESPACE, "editSubtitle"));


            // Example: with only editMoveAllowed="true", movable is true, addable and removable
            // are false, and enabled is true. If all three are set to "false", a config is still
            // created, but it is disabled.
            config.setEnabled(config.isAddable() || config.isMovable() || config.isRemovable());
        }

        return config;
    }

    /**
     * Item-level variant: only delete and move are read, and no enabled flag is set.
     */
    private EditModeConfig parseBasicEditConfig(XmlPullParser parser) {
        EditModeConfig config = null;
        if (parser.getAttributeValue(NO_NAMESPACE, "editDeleteAllowed") != null
                || parser.getAttributeValue(NO_NAMESPACE, "editMoveAllowed") != null) {
            config = new EditModeConfig();
            config.setRemovable(getBooleanAttr(parser, "editDeleteAllowed"));
            config.setMovable(getBooleanAttr(parser, "editMoveAllowed"));
        }
        return config;
    }

    private void parseFooterItems(XmlPullParser parser, FooterSection footer)
            throws XmlPullParserException,
            IOException {
        // Uses the same depth tracking as parseSectionItems, starting on the footer start tag.
        // Every item tag at any depth becomes a flat footer item.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;

                    String name = parser.getName();
                    if (name.equals("item")) {
                        FooterItem fItem = this.parseAdditionalItem(parser);
                        footer.addAdditionalItem(fItem);
                    }
                    break;

                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * hasCustomAdapter picks the item class, and the remaining attributes are copied onto the new
     * item.
     */
    private SidebarMenuItem parseItem(SidebarNode parent, XmlPullParser parser) {
        SidebarMenuItem def = null;
        boolean useRnCAdapter = getBooleanAttr(parser, "hasCustomAdapter");
        if (useRnCAdapter) {
            def = new SidebarMenuItemWithCustomAdapter(parent);
        } else {
            def = new SidebarMenuItem(parent);
        }
        def.setEditConfig(parseBasicEditConfig(parser));

        String idAttr = parser.getAttributeValue(NO_NAMESPACE, "id");
        if (idAttr != null) {
            if (idAttr.startsWith("@")) {
                def.setItemId(resolveResId(idAttr, context));
            } else {
                def.setItemId(Integer.valueOf(idAttr));
            }
        }

        // The customLayout value, resolved or parsed as an integer, is stored through setPosition.
        String customLayoutAttr = parser.getAttributeValue(NO_NAMESPACE, "customLayout");
        if (customLayoutAttr != null) {
            if (customLayoutAttr.startsWith("@")) {
                def.setPosition(resolveResId(customLayoutAttr, context));
            } else {
                def.setPosition(Integer.valueOf(customLayoutAttr));
            }
        }

        // title must be present. For "@string/help" the name becomes the resolved text and the
        // tracking name becomes "help"; a literal title serves as both.
        String name = parser.getAttributeValue(NO_NAMESPACE, "title");
        if (name.startsWith("@")) {
            def.setName(context.getString(resolveResId(name, context)));
            def.setTrackingName(stripStringPrefix(name));
        } else {
            def.setName(name);
            def.setTrackingName(name);
        }

        String icon = parser.getAttributeValue(NO_NAMESPACE, "icon");
        // Only resource references set an icon; a literal icon value is ignored.
        if (icon != null && icon.startsWith("@")) {
            def.setIconResId(resolveResId(icon, context));
        }

        // actions

        def.setUrl(parser.getAttributeValue(NO_NAMESPACE, "url"));

        def.setDescription(parser.getAttributeValue(NO_NAMESPACE, "activity"));

        // selectable and autoClose default to true, and autoClose is stored through setVisible.
        def.setSelectable(getBooleanAttr(parser, "selectable", true));

        def.setVisible(getBooleanAttr(parser, "autoClose", true));

        return def;
    }

    private FooterItem parseAdditionalItem(XmlPullParser parser) {
        FooterItem fItem = new FooterItem();

        String idAttr = parser.getAttributeValue(NO_NAMESPACE, "id");
        if (idAttr != null) {
            if (idAttr.startsWith("@")) {
                fItem.setId(resolveResId(idAttr, context));
            } else {
                fItem.setId(Integer.valueOf(idAttr));
            }
        }

        // Follows the same rule as items: either resolved text plus the stripped name, or the
        // literal (possibly null) for both title and tag.
        String titleAttr = parser.getAttributeValue(NO_NAMESPACE, "title");
        if (titleAttr != null && titleAttr.startsWith("@")) {
            fItem.setTitle(context.getString(resolveResId(titleAttr, context)));
            fItem.setTag(stripStringPrefix(titleAttr));
        } else {
            fItem.setTitle(titleAttr);
            fItem.setTag(titleAttr);
        }

        String urlAttr = parser.getAttributeValue(NO_NAMESPACE, "url");
        // A "@" url is resolved to its string text; a literal url or null is kept as is.
        if (urlAttr != null && urlAttr.startsWith("@")) {
            fItem.setUrl(context.getString(resolveResId(urlAttr, context)));
        } else {
            fItem.setUrl(urlAttr);
        }

        return fItem;
    }

    private FooterSection parseFooter(SidebarMenu menu, XmlPullParser parser)
            throws XmlPullParserException, IOException {
        FooterSection footer = new FooterSection(menu);

        String logoStr = parser.getAttributeValue(NO_NAMESPACE, "logo");
        // Only a resource-reference logo is applied, through setMode; otherwise the footer keeps
        // its default.
        if (logoStr != null && logoStr.startsWith("@")) {
            footer.setMode(resolveResId(logoStr, context));
        }

        this.parseFooterItems(parser, footer);

        return footer;
    }

    /**
     * Example: "@+id/tools" becomes "id/tools", which is split at the first '/' into type "id" and
     * name "tools" and then looked up in the context's package. The text must contain '/'. A
     * lookup result of 0 means not found and throws RuntimeException.
     */
    public static int resolveResId(String strIdentifier, Context context) {
        strIdentifier = strIdentifier.replace("@", "").replace("+", "");
        int slashIdx = strIdentifier.indexOf('/');
        String type, name;
        type = strIdentifier.substring(0, slashIdx);
        name = strIdentifier.substring(slashIdx + 1);
        Integer id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new RuntimeException("failed to find id for " + strIdentifier);
        }
        return id;
    }

    /**
     * Consumes the current element and all its children, leaving the parser on the element's end
     * tag. The caller must be on a start tag.
     */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    /**
     * @param str string literal to strip the leading @string/ from
     * @return local @string name
     */
    private String stripStringPrefix(String str) {
        if (str.startsWith("@")) {
            str = str.substring(1);
        }
        if (str.startsWith("string/")) {
            str = str.substring("string/".length());
        }
        return str;
    }

    private boolean getBooleanAttr(XmlPullParser parser, String attrName) {
        return getBooleanAttr(parser, attrName, false);
    }

    /**
     * Only the text "true", in any case, reads as true. Any other present value, such as "yes" or
     * "1", is false, and an absent attribute gives defaultValue.
     */
    private boolean getBooleanAttr(XmlPullParser parser, String attrName, boolean defaultValue) {
        String hideAttr = parser.getAttributeValue(NO_NAMESPACE, attrName);

        boolean visible = defaultValue;
        if (hideAttr != null) {
            visible = "true".equalsIgnoreCase(hideAttr);
        }

        return visible;
    }

    private String getStringAttr(XmlPullParser parser, String attrName, String defaultValue) {
        String value = parser.getAttributeValue(NO_NAMESPACE, attrName);
        return value != null ? value : defaultValue;
    }

}
