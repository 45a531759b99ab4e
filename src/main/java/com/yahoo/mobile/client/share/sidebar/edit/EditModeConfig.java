package com.yahoo.mobile.client.share.sidebar.edit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configurations for data binder menu and items to render in Edit Mode dialog
 * <p>
 * It is used by menu {@code SidebarSection} and menu item {@code SidebarMenuItem} to
 * determine how presenting in Edit Mode dialog.
 */
public class EditModeConfig implements Parcelable {

    public static final Parcelable.Creator<EditModeConfig> CREATOR = new Creator<EditModeConfig>() {
        public EditModeConfig createFromParcel(final Parcel source) {
            return readConfig(source);
        }

        public EditModeConfig[] newArray(final int size) {
            return newConfigArray(size);
        }

        public EditModeConfig readConfig(final Parcel source) {
            // The order of the five flags and the fields after them must match writeToParcel
            // exactly, or values will be read into the wrong fields.
            final boolean[] flags = new boolean[5];
            source.readBooleanArray(flags);
            final EditModeConfig config = new EditModeConfig();
            config.enabled = flags[0];
            config.removable = flags[1];
            config.addable = flags[2];
            config.hideAdd = flags[3];
            config.movable = flags[4];
            config.title = source.readString();
            config.sectionTitle = source.readString();
            config.addItemTitle = source.readString();
            config.addItemIcon = source.readInt();
            return config;
        }

        public EditModeConfig[] newConfigArray(final int size) {
            return new EditModeConfig[size];
        }
    };

    /**
     * Edit Mode feature is enabled or disabled
     * <p>
     * <b>true</b> - section and item is editable in Edit Mode dialog <br>
     * <b>false</b> - section and item is not editable in Edit Mode dialog
     * <p>
     * <b>Note:</b> when disabled on the section, all other values are ignored
     */
    private boolean enabled = true;
    /**
     * Menu item is removable or not in Edit Mode dialog
     * <p>
     * See {@code EditModeDialog} for details about removing menu item from Edit Mode dialog
     * <p>
     * <b>false</b> - can NOT be deleted from Edit Mode dialog <br>
     * <b>true</b> - can be deleted from Edit Mode dialog
     */
    private boolean removable = false;
    /**
     * Menu item can be added or not in Edit Mode dialog
     * <p>
     * See {@code EditModeDialog} for details about adding item to Edit Mode dialog
     * <p>
     * <b>false</b> - can NOT be added from Edit Mode dialog <br>
     * <b>true</b> - can be added from Edit Mode dialog
     */
    private boolean addable = false;
    /**
     * Add option is hidden from option menu
     * <p>
     * <b>false</b> - can be added via option menu or associated action bar
     * <br>
     * <b>true</b> - can NOT be added via option menu or associated action bar
     */
    private boolean hideAdd = false;
    /**
     * Menu item order can be re-arranged or not in Edit Mode dialog
     * <p>
     * See {@code EditModeDialog} for details about re-arranging list (or menu) order
     * <p>
     * <b>false</b> - can NOT be re-arranged from Edit Mode dialog <br>
     * <b>true</b> - can be re-arranged from Edit Mode dialog
     */
    private boolean movable = false;
    /**
     * <code>String</code> value of title of Edit Mode dialog
     * <p>
     * This is integrated with the menu title in
     * order to inflate title directly using positional argument and
     * <code>formatter</code>
     * <p>
     * <b>Example:</b> Edit '%s'
     * <p>
     * <code>title</code> will inflate with title of a data binder menu,
     * i.e. <b>Edit 'SportPicker'</b>
     * <p>
     * <b>Default value: null</b> (the menu title is used)
     */
    private String title;
    /**
     * Section title of data binder menu section
     * <p>
     * This is integrated with a <code>title</code> of data binder menu section
     * in order to display title directly using positional argument and
     * <code>formatter</code>.
     * <p>
     * <b>Example:</b> %s Section
     * <p>
     * <code>sectionTitle</code> will inflate with the title of a data binder
     * menu section, i.e. <b>My Favorites Section</b>
     * <p>
     * <b>Default value: null</b>
     */
    private String sectionTitle;
    /**
     * Text to display for add action (item)
     * <p>
     * This property controls the content, i.e. the text, of add action (item).
     * <p>
     * <b>Example:</b> Add Item
     * <p>
     * <b>Default value: null</b>
     */
    private String addItemTitle;
    /**
     * Icon to display for add action (item)
     * <p>
     * This property controls the content, i.e. the icon, of add action (item).
     * <p>
     * <b>Example:</b> res/values/plus_bold
     * <p>
     * <b>Default value: -1</b>
     */
    private int addItemIcon = -1;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Flag order is enabled, removable, addable, hideAdd, movable; readConfig reads them back
        // by these indices.
        dest.writeBooleanArray(new boolean[]{enabled, removable, addable, hideAdd, movable});
        dest.writeString(title);
        dest.writeString(sectionTitle);
        dest.writeString(addItemTitle);
        // -1 is written as is and means no icon.
        dest.writeInt(addItemIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks whether a section or menu item is enabled in Edit Mode dialog
     *
     * @return <b>true</b> - section or item is editable in Edit Mode dialog <br>
     * <b>false</b> - section or item is not editable in Edit Mode dialog
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables a section or menu item in Edit Mode dialog
     *
     * @param value <b>true</b> - section or item is editable in Edit Mode dialog <br>
     *              <b>false</b> - section or item is not editable in Edit Mode dialog
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setEnabled(final boolean value) {
        enabled = value;
        return this;
    }

    /**
     * Checks whether the menu item is removable in Edit Mode dialog
     *
     * @return <b>false</b> - can NOT be deleted from Edit Mode dialog <br>
     * <b>true</b> - can be deleted from Edit Mode dialog
     */
    public boolean isRemovable() {
        return removable;
    }

    /**
     * Makes the menu item removable in Edit Mode dialog
     *
     * @param value <b>false</b> - can NOT be deleted from Edit Mode dialog <br>
     *              <b>true</b> - can be deleted from Edit Mode dialog
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setRemovable(final boolean value) {
        removable = value;
        return this;
    }

    /**
     * Checks whether the menu item can be added in Edit Mode dialog
     *
     * @return <b>false</b> - can NOT be added from Edit Mode dialog <br>
     * <b>true</b> - can be added from Edit Mode dialog
     */
    public boolean isAddable() {
        return addable;
    }

    /**
     * Makes the menu item addable in Edit Mode dialog
     *
     * @param value <b>false</b> - can NOT be added from Edit Mode dialog <br>
     *              <b>true</b> - can be added from Edit Mode dialog
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setAddable(final boolean value) {
        addable = value;
        return this;
    }

    /**
     * Checks whether add option is hidden from option menu
     *
     * @return <b>false</b> - can be added via option menu or associated action bar <br>
     * <b>true</b> - can NOT be added via option menu or associated action bar
     */
    public boolean isAddHidden() {
        return hideAdd;
    }

    /**
     * Hides add option from option menu
     *
     * @param value <b>false</b> - can be added via option menu or associated action bar <br>
     *              <b>true</b> - can NOT be added via option menu or associated action bar
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setAddHidden(final boolean value) {
        hideAdd = value;
        return this;
    }

    /**
     * Checks whether the menu item order can be re-arranged in Edit Mode dialog
     *
     * @return <b>false</b> - can NOT be re-arranged from Edit Mode dialog <br>
     * <b>true</b> - can be re-arranged from Edit Mode dialog
     */
    public boolean isMovable() {
        return movable;
    }

    /**
     * Makes the menu item order movable in Edit Mode dialog
     *
     * @param value <b>false</b> - can NOT be re-arranged from Edit Mode dialog <br>
     *              <b>true</b> - can be re-arranged from Edit Mode dialog
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setMovable(final boolean value) {
        movable = value;
        return this;
    }

    /**
     * Returns title of Edit Mode dialog
     *
     * @return title of Edit Mode dialog
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title of Edit Mode dialog
     *
     * @param value <code>String</code> value of Edit Mode dialog
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setTitle(final String value) {
        title = value;
        return this;
    }

    /**
     * Returns title of data binder menu section
     *
     * @return title of data binder menu section
     */
    public String getSectionTitle() {
        return sectionTitle;
    }

    /**
     * Sets title of data binder menu section
     *
     * @param value <code>String</code> value of data binder menu section
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setSectionTitle(final String value) {
        sectionTitle = value;
        return this;
    }

    /**
     * Returns text to display for add action (item)
     *
     * @return text to display for add action (item)
     */
    public String getAddItemTitle() {
        return addItemTitle;
    }

    /**
     * Sets a string to display for add action (item)
     *
     * @param value <code>String</code> value of add action (item)
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setAddItemTitle(final String value) {
        addItemTitle = value;
        return this;
    }

    /**
     * Returns icon to display for add action (item)
     *
     * @return icon to display for add action (item)
     */
    public int getAddItemIcon() {
        return addItemIcon;
    }

    /**
     * Sets a resource id for icon to display for add action (item)
     *
     * @param resId a resource id of icon
     * @return <code>EditModeConfig</code> instance
     */
    public EditModeConfig setAddItemIcon(final int resId) {
        addItemIcon = resId;
        return this;
    }
}
