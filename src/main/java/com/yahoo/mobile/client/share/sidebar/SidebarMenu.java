/*
 * Holds the root of the sidebar tree: an optional identity header, an optional search item, a list
 * of sections kept sorted by depth, and a footer. The list view addresses this tree by flat row.
 * Identity and search each take one row when present, then each section adds its flat count in
 * sorted order. getTotalItemCount, getItemAt, indexOfSection and getRowForItemId all count rows
 * this way. Tools, apps and partner-apps sections are created on demand with large fixed depths so
 * sorting puts them last. saveState and restoreState key section state by position, so sections
 * must be rebuilt in the same order before restoring.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StringRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StyleableRes;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Full data for drawing hierarchical menu.
 * Sidebar menu version 2.0
 */
public class SidebarMenu extends SidebarNode
{
    /**
     * Re-sorted by ascending depth on every addSection; removeSection leaves the remaining order
     * as it is.
     */
    private final List<SidebarSection> sections =
      new ArrayList<SidebarSection>();
    /**
     * Cannot become null through setFooter. getChildren appends it last, and it is not counted in
     * any flat row index or in getTotalItemCount.
     */
    private FooterSection footer = new FooterSection(this);
    /**
     * When non-null this takes flat row 0, or row 1 after an identity. Clearing it moves every
     * section row up by one.
     */
    private SidebarMenuItem searchItem;
    private boolean appSectionsEnabled = true;
    /**
     * Takes flat row 0 when set. restoreState calls into it without a null check whenever the
     * bundle says hasIdentity.
     */
    protected SidebarIdentity identity = null;

    //
    // Sidebar data model properties.
    //
    
    private boolean enabled = true;

    private Context themedContext;
    
    public boolean isEnabled() {
    	return enabled;
    }

    /**
     * Sets the themed context of the view that shows this menu.
     */
    public void setContext(Context context) {
        this.themedContext = context;
    }

    /**
     * Called after the view's selection changed. The list view holds the selection, so the menu
     * has nothing to update.
     */
    public void notifySelectionChanged() {
    }

    // =========================================================================
    // Constructors
    // =========================================================================//

    /**
     * Builds the menu with its search item.
     */
	public SidebarMenu()
    {
		// A new menu therefore starts with one header row, the search item, before any section
		// rows.
		searchItem = new SidebarMenuItem(this);
		searchItem.setItemId(IdRes.sidebar_search);
		searchItem.setSelectable(false);
		searchItem.setViewType(StyleableRes.SidebarTheme_sidebarSearchIcon);
		searchItem.setSelectable(false);
		searchItem.setMenu(this);

        searchItem.setTrackingName("search");
	}

    public void clearSearchItem() {
      searchItem = null;
    }

    public SidebarMenuItem getSearchItem() {
      return searchItem;
    }

    /**
     * The parent link is cleared before the reference is dropped, so the detached identity no
     * longer points back at this menu.
     */
    public void clearIdentity() {
      if (identity != null) {
        identity.setParent(null);
        identity = null;
      }
    }

    /**
     * After this call getAppsSection and getPartnerAppsSection return null and create nothing.
     * Sections that were already added stay in the menu.
     */
    public void disableAppSections() {
        this.appSectionsEnabled = false;
    }

    public boolean getAppSectionsEnabled() {
        return appSectionsEnabled;
    }

    /**
     * Gets the user information to be posted in the sidebar header.
     */
    public SidebarIdentity getIdentity() {
        return identity;
    }

    /**
     * A read-only view, so additions go through addSection, which sets parent, menu and depth and
     * then re-sorts.
     */
    public List<SidebarSection> getSections()
    {
        return Collections.unmodifiableList(sections);
    }

    @Override
    public List<? extends SidebarNode> getChildren()
    {
        // Search is inserted at 0, then identity is inserted at 0 ahead of it. The result is
        // identity, search, sections, footer, which is the same order the flat row methods count
        // in.
        List<SidebarNode> list = new ArrayList<SidebarNode>(getSections());
        if (searchItem != null) {
            list.add(0, searchItem);
        }
        if (getIdentity() != null) {
            list.add(0, getIdentity());
        }
        if (footer != null) {
            list.add(footer);
        }
        return list;
    }

    /**
     * Linear scan that returns the first section with a matching id, or null when there is none.
     */
    public SidebarSection findSection(int sectionId)
    {
        for (SidebarSection section : sections)
        {
            if (section.getSectionId() == sectionId)
            {
                return section;
            }
        }
        return null;
    }

    public void addSection(final SidebarSection section)
    {
    	if (section == null) {
    		throw new NullPointerException("Null section");
    	}
        sections.add(section);
        section.setParent(this);

        section.setMenu(this);

        // A depth of 0 means none was set. It gets the list size after the add, so a third section
        // added without a depth gets 3 and keeps its insertion place.
        if (section.getDepth() == 0)
        {
            section.setDepth(sections.size());
        }

        // All "tools" apps should appear at the bottom.
        if (section.getSectionId() == IdRes.sidebar_section_tools ||
        	(!StringUtils.isEmpty(section.getTitleKey()) &&
        	 section.getTitleKey().endsWith("tools")))
        {
            // This overrides any depth already set, so a tools section always sorts after apps
            // (9998) and partner apps (9997).
            section.setDepth(9999);
        }

        section.setMenu(this);

        // Collections.sort is stable, so sections with equal depth keep the order they were added
        // in.
        Collections.sort(sections, sectionComparator);
    }

    /**
     * Removes only the first section with the id and clears its parent link. Returns null when no
     * section matches.
     */
    public SidebarSection removeSection(final int sectionId)
    {
        Iterator<SidebarSection> iterator = sections.iterator();
        while (iterator.hasNext())
        {
            // If the section belongs to a sectionId, remove it and return it.
            SidebarSection section = iterator.next();
            if (section.getSectionId() == sectionId)
            {
                section.setParent(null);
                iterator.remove();
                return section;
            }
        }
        return null;
    }

    private static final Comparator<SidebarSection> sectionComparator =
        new Comparator<SidebarSection>()
    {
        @Override
        public int compare(SidebarSection m1, SidebarSection m2)
        {
            // Orders by ascending depth. Small positional depths from addSection therefore come
            // before the fixed 9997, 9998 and 9999 sections.
            return (m1.getDepth() - m2.getDepth());
        }
    };
    
	/**
	 * If a tools section already exists it is returned unchanged, and the flags and context are
	 * ignored. Flag positions are 0 settings, 1 help, 2 feedback, 3 share and 4 rate, and entries
	 * past index 4 are not read. For example, {true, false, false, false, true} yields settings
	 * and rate.
	 */
	public SidebarSection buildToolsSection(Context ctx, 
			boolean[] enabledTools) {
        // Fewer than five flags throws before the menu is searched or changed.
        if (enabledTools.length < 5)
        {
            throw new IllegalArgumentException("enabledItems must have at " +
                "least 5 booleans");
        }
        SidebarSection section = findToolsSection();
        if (section == null)
        {
            section = new SidebarSection(this);
            section.setTitle(ctx.getString(SidebarResources.StringRes.sidebar_tools));
            section.setSectionId(IdRes.sidebar_section_tools);
            
            section.setDepth(9999);
            int pos = 0;
            if (enabledTools[pos]) {
                SidebarMenuItem settings = new SidebarMenuItem(section);
		        settings.setViewType(StyleableRes.SidebarTheme_sidebarSettingsIcon);
		        settings.setName(ctx.getString(StringRes.sidebar_settings));
                settings.setTrackingName("settings");
		        settings.setItemId(IdRes.sidebar_item_settings);
		        settings.setSelectable(false);
		        section.addItem(settings);
            }
            ++pos;

            if (enabledTools[pos]) {
                SidebarMenuItem helpItem = new SidebarMenuItem(section);
		        helpItem.setViewType(StyleableRes.SidebarTheme_sidebarHelpIcon);
		        helpItem.setName(ctx.getString(StringRes.sidebar_help));
                helpItem.setTrackingName("help");
		        helpItem.setItemId(IdRes.sidebar_item_help);
		        helpItem.setSelectable(false);
		        section.addItem(helpItem);
            }
            ++pos;

            if (enabledTools[pos]) {
                SidebarMenuItem feedbackItem = new SidebarMenuItem(section);
		        feedbackItem.setViewType(StyleableRes.SidebarTheme_sidebarSendFeedbackIcon);
		        feedbackItem.setName(ctx.getString(StringRes.sidebar_send_feedback));
                feedbackItem.setTrackingName("send_feedback");
		        feedbackItem.setItemId(IdRes.sidebar_item_send_feedback);
		        feedbackItem.setSelectable(false);
		        section.addItem(feedbackItem);
            }
            ++pos;

            if (enabledTools[pos]) {
                SidebarMenuItem shareItem = new SidebarMenuItem(section);
		        shareItem.setViewType(StyleableRes.SidebarTheme_sidebarShareIcon);
		        shareItem.setName(ctx.getString(StringRes.sidebar_share_this_app));
                shareItem.setTrackingName("share_this_app");
		        shareItem.setItemId(IdRes.sidebar_item_share_this_app);
		        shareItem.setSelectable(false);
		        section.addItem(shareItem);
            }
            ++pos;

            if (enabledTools[pos]) {
                SidebarMenuItem rateItem = new SidebarMenuItem(section);
    	        rateItem.setViewType(StyleableRes.SidebarTheme_sidebarRateIcon);
                rateItem.setName(ctx.getString(StringRes.sidebar_rate_this_app));
                rateItem.setTrackingName("rate_this_app");
                rateItem.setItemId(IdRes.sidebar_item_rate_this_app);
                rateItem.setSelectable(false);
                section.addItem(rateItem);
            }
            // Only add the section if it has items
            if (!section.getItems().isEmpty()) {
                addSection(section);
            }
            // Looks the tools section up through the menu, so it runs after the section is added.
            addSystemStatusItem(ctx);
        }
        // When every flag is false the section is returned but never added. findToolsSection still
        // finds nothing, so the system status step adds no row.
        return section;
    }

	/**
	 * The system status row is added only when all of these hold: the partner name is blank or
	 * "yahoo", the locale is en_US, a tools section exists, and the manifest meta-data supplies a
	 * value. It is appended after the existing tool items.
	 */
	public void addSystemStatusItem(Context ctx) {
        // The system status row is only shown when no other partner name is configured.
        String partnerName = ctx.getString(StringRes.SB_PARTNER_NAME);
        // The name is trimmed before both checks, so " Yahoo " passes and "   " counts as blank.
        if(partnerName == null || "".equals(partnerName.trim()) || "yahoo".equalsIgnoreCase(partnerName.trim()))
        {
	        
	        // Remove system status when the locale is not en_US
	        Configuration config = ctx.getResources().getConfiguration();
	        Locale locale = config.locale;
	        // The whole locale string is compared, so "en", "en_GB" and "en_US_POSIX" all skip the
	        // row.
	        if (!"en_US".equals(locale.toString())) {
	            Log.debug("SidebarMenu", "Do not display the system status row as the locale is not en_US : " + locale.toString());
	        } else {  
                SidebarSection toolsSection = findToolsSection();
                if (toolsSection != null) {
                    SidebarMenuItem systemStatusItem = new SidebarMenuItem(toolsSection);
                    systemStatusItem.setItemId(IdRes.sidebar_item_system_status);
                    systemStatusItem.setViewType(StyleableRes.SidebarTheme_sidebarSystemStatusIcon);
                    systemStatusItem.setName(ctx.getResources().getString(StringRes.sidebar_system_status));
                    systemStatusItem.setTrackingName("system_status");
                    
            		// The item is only added when the application meta-data is defined.
            		String systemStatusUrl = null;
                    try {
            	        // GET_META_DATA is needed for metaData to be filled in. Without the
            	        // "system_status_application" key, getString returns null and the row is
            	        // not added.
            	        ApplicationInfo app = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            	        Bundle bundle = app.metaData;
            	        
            	        if (bundle != null) {
                            systemStatusUrl = bundle.getString("system_status_application");
                            Log.debug("SidebarMenu", "Found the meta-data for the system status application : " +
                            		systemStatusUrl);
            	        } else {
                            Log.debug("SidebarMenu", "Can not find the meta-data for the system status");
            	        }
                    	
            	    } catch (PackageManager.NameNotFoundException e) {
                        
                        Log.debug("SidebarMenu",
                        		"Can not build a system status url based on the application as the meta-data 'system_status_application' is not defined in the application manifest");
            	    }
                    if (systemStatusUrl != null) {

                        // The final URL is the string resource followed directly by the meta-data
                        // value, with no separator added.
                        systemStatusUrl = ctx.getResources().getString(
                        		StringRes.sidebar_system_status_url) + systemStatusUrl;
                        Log.debug("SidebarMenu", "The system status url is :" + systemStatusUrl);
                        systemStatusItem.setUrl(systemStatusUrl);
    
                        systemStatusItem.setSelectable(false);
                        toolsSection.addItem(systemStatusItem);
                    }
                }
            }
        }
	}
    
    /**
     * Creates the apps section on first call at depth 9998, using ctx only for its title. Later
     * calls return the same section.
     */
    public SidebarSection getAppsSection(Context ctx)
    {
        SidebarSection appsSection = null;
        
        if (appSectionsEnabled) {
            appsSection = findAppsSection();
            if (appsSection == null)
            {
                appsSection = new SidebarSection(this);
                appsSection.setTitle(
                    ctx.getString(StringRes.sidebar_apps));
                appsSection.setSectionId(IdRes.sidebar_section_apps);
                appsSection.setDepth(9998);
                addSection(appsSection);
            }
        }
        return appsSection;
    }

    /**
     * Depth 9997 sorts partner apps just before apps (9998) and tools (9999).
     */
    public SidebarSection getPartnerAppsSection(Context ctx)
    {
        SidebarSection partnerAppsSection = null;
        
        if (appSectionsEnabled) {
            partnerAppsSection = findPartnerAppsSection();
            if (partnerAppsSection == null)
            {
                partnerAppsSection = new SidebarSection(this);
                partnerAppsSection.setTitle(
                    ctx.getString(StringRes.sidebar_partner_apps_default));
                partnerAppsSection.setSectionId(IdRes.sidebar_section_partner_apps);
                partnerAppsSection.setDepth(9997);
                addSection(partnerAppsSection);
            }
        }
        return partnerAppsSection;
    }

    public SidebarSection findAppsSection()
    {
        return findSection(IdRes.sidebar_section_apps);
    }

    public SidebarSection findPartnerAppsSection()
    {
        return findSection(IdRes.sidebar_section_partner_apps);
    }

    public SidebarSection findToolsSection()
    {
        return findSection(IdRes.sidebar_section_tools);
    }

    /**
     * Returns how many items are flattened in this menu.
     * Used to determine how many items should be visible.
     */
    public int getTotalItemCount()
    {
    	// The footer is not counted. For example, identity plus search plus sections with flat
    	// counts 4 and 6 gives 12.
    	int count = 0;

        if (getIdentity() != null) {
          ++count;
        }
        if (searchItem != null) {
          ++count;
        }
    	for (SidebarSection section : sections)
    	{
    		count += section.getFlatCount();
    	}
    	return count;
    }

    /**
     * The item at a given global row.
     * For example, if the 2nd row has 17 items between all of the children,
     * getItemAt(18) will return the 2nd item in the child list.
     * @param row 0-based row.
     */
    public SidebarNode getItemAt(final int row)
    {
        // With no identity or search header, row 0 falls through to the first section's row 0.
        if (row == 0) {
            if (getIdentity() != null) {
                return getIdentity();
            }
            if (searchItem != null) {
                return searchItem;
            }
        }
        if (row == 1 && getIdentity() != null && searchItem != null) {
            return searchItem;
        }

        int currentRow = 0;
        if (getIdentity() != null) {
          ++currentRow;
        }
        if (searchItem != null) {
          ++currentRow;
        }
    	for (SidebarSection sec : sections)
    	{
    		int rowCount = sec.getFlatCount();
    		// Example with identity, search and section flat counts 5 and 3: row 2 gives section 1
    		// row 0. For row 7, 2+5 is not greater than 7, so currentRow moves to 7 and the result
    		// is section 2 row 0.
    		if (currentRow + rowCount > row)
    		{
    			return sec.getItemAt(row - currentRow);
    		}
    		currentRow += rowCount;
    	}

        // Reached when the row is at or past getTotalItemCount, because the footer has no row
        // here.
        throw new RuntimeException("Failed to find item " + row);
    }

    /**
     * Returns the index of the section name, as a row position.
     */
    public int indexOfSection(final SidebarSection section)
    {
    	if (section == null)
    	{
    		return -1;
    	}
    	
    	int count = 0;
        if (getIdentity() != null) {
          ++count;
        }
        if (searchItem != null) {
          ++count;
        }
		// Counts every flat row of the earlier sections, so this is a flat row index.
		for (SidebarSection s : sections)
		{
			// Matches by reference, so an equal but different section object gives -1.
			if (s == section)
			{
				return count;
			}
			count += s.getFlatCount();
		}
		return -1;
    }

    public int getSearchItemIndex() {
        // Mirrors the getChildren order: search is at 1 after an identity and at 0 otherwise.
        return (searchItem == null) ? -1 : (getIdentity() != null) ? 1 : 0;
    }

    /**
     * Gets the index of the given item; the search item is at 0.
     */
	int indexOfItem(final SidebarMenuItem item)
	{
        // A section item gets whatever that section's indexOf returns. Neither the header rows nor
        // earlier sections' counts are added.
        if (item == searchItem) {
          return 0;
        }
		for (SidebarSection sec : sections)
		{
			int index = sec.indexOf(item, false);
			if (index >= 0)
			{
				return index;
			}
		}
		return -1;
	}

    /**
     * The global row index for the first matching item Id.
     * If multiple items with the same Id exist, returns the first occurrence.
     *
     * @param itemId ID to search for.
     * @return 0-based position of the first occurrence, or -1 if not found.
     */
    public int getRowForItemId(final int itemId)
    {
    	int position = 0;

        // Identity and search are checked in row order. A null entry neither matches nor advances
        // the position.
        for (SidebarMenuItem item : new SidebarMenuItem[]{getIdentity(), searchItem})
        {
            if (item != null)
            {
                if (item.getItemId() == itemId)
                {
                    return position;
                }
                ++position;
            }
        }
    	for (SidebarSection section : sections)
    	{
    		// Example with identity, search and a first section of flat count 5: an id at row 3 of
    		// the second section gives 2+5+3 = 10.
    		int rowNumber =  section.indexOfId(itemId);
    		if (rowNumber >= 0)
    		{
    			return position + rowNumber;
    		}
 
    		// Otherwise, advance by how many rows are inside this section.
    		position += section.getFlatCount();
    	}

    	// Item not found.
    	return -1;
    }

    void saveState(final Bundle map)
    {
        if (getIdentity() != null) {
            // The identity writes its own keys into the same bundle next to this flag.
            map.putBoolean("hasIdentity", true);
            getIdentity().writeToBundle(map);
        } else {
            map.putBoolean("hasIdentity", false);
        }

        if (!StringUtils.isEmpty(sections))
        {
        	// Positions start at 1 and follow the current depth order, so each section's keys
        	// depend on where it sorts.
        	int sectionPosition = 1;
            for (SidebarSection section : sections)
            {
            	section.saveState(map, sectionPosition);
            	++sectionPosition;
            }
        }
    }

    void restoreState(final Bundle map) 
    {
        if (map.getBoolean("hasIdentity")) {
            // Requires an identity to exist already whenever one was saved, since readFromBundle
            // is called on it directly.
            getIdentity().readFromBundle(map);
        }
        else {
            identity = null;
        }

        // When restoring state, the sections are assumed to exist even before this point.
        if (!StringUtils.isEmpty(sections))
        {
        	// State is matched to sections by position only. If the sections are rebuilt in a
        	// different order, one section's saved state goes to another.
        	int sectionPosition = 1;
            for (SidebarSection section : sections)
            {
            	section.restoreState(map, sectionPosition);
            	++sectionPosition;
            }
        }
    }

    /**
     * Gets the footer of this sidebar menu.
     */
    public FooterSection getFooter() {
      return footer;
    }

    /**
     * Sets the footer to be shown at the bottom of the sidebar.
     * @param footer The footer.
     */
    public void setFooter(final FooterSection footer) {
        if (footer == null) {
          throw new NullPointerException("Footer is null");
        }
        this.footer = footer;
        // Only the parent link is set; setMenu is not called on the footer here.
        this.footer.setParent(this);
    }

    public boolean isFirstSection(SidebarSection section) {
      // The first section after sorting is the one with the lowest depth.
      return (section != null && !sections.isEmpty() && sections.get(0) == section);
    }

    @Override
    public int getMoveTarget(final int fromIndex, final int toIndex)
    {
        // Always -3, whatever the indices. This is the same value SidebarMenuItem returns when its
        // menu is missing or disabled.
        return -3;
    }
}
