/*
 * Turns the flattened nodes of a SidebarMenu into list rows of seven view types: one-row identity
 * (0), two-row identity (1), section header (2), plain item (3), expanded subitem (4), custom view
 * from a registered ViewFactory (5) and search item (6). getItemViewType picks the type from the
 * node's class and its position. getView passes that type to getViewForType, which builds or
 * reuses the view, then runs the node's own NodeViewBinder and starts any pending expansion
 * animation. A recycled view is reused only when its sidebar_tag_layout_id tag matches the layout
 * that is needed. The click and edit listeners are read when a row is bound, so setting them
 * affects only rows bound afterwards.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.AccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.EditModeListener;
import com.yahoo.mobile.client.share.sidebar.SidebarIdentity;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarNode;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.LayoutRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StringRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StyleableRes;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.SidebarSectionToggle;
import com.yahoo.mobile.client.share.sidebar.ViewTypeProvider;
import com.yahoo.mobile.client.share.sidebar.ViewFactory;
import com.yahoo.mobile.client.share.sidebar.animation.Expandable;
import com.yahoo.mobile.client.share.sidebar.view.NodeViewBinder;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * An adapter which generalizes the use of a SidebarMenuItem and converts it into a view.
 *
 */
public class SidebarMenuAdapter extends BaseAdapter {

    final Context context;

    final LayoutInflater inflater;

    final SidebarMenu menu;

    /**
     * Maps an item id to the factory that builds that item's custom view. When this is null or
     * empty, any type 5 entry makes getViewForType throw.
     */
    private final SparseArray<ViewFactory> customItemAdapters;

    /**
     * Handed to SidebarItemBinder for every item row so that accessory clicks reach it.
     */
    private AccessoryClickListener itemClickListener;

    /**
     * Called with the section when the edit icon on a section header is tapped.
     */
    private EditModeListener sectionEditListener;

    public SidebarMenuAdapter(final Context context,
                               final LayoutInflater factory,
                               final SidebarMenu menu,
                               final SparseArray<ViewFactory> customItemAdapters) {
        this.context = context;
        this.inflater = factory;
        this.menu = menu;
        this.customItemAdapters = customItemAdapters;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setItemClickListener(AccessoryClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setSectionEditListener(EditModeListener listener) {
        this.sectionEditListener = listener;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final int type = getItemViewType(position);
        final SidebarNode entry = getEntry(position);
        final View v = getViewForType(position, parent, convertView, type, entry);
        // The node's own binder runs after the standard binding, so it can override anything
        // getViewForType set.
        final NodeViewBinder contentBinder = entry.getViewBinder();
        if (contentBinder != null) {
            contentBinder.bind(v, entry);
        }

        // Start a pending animation; the animated view must not be recycled
        final Expandable animation = entry.getAnimation();
        // The animation starts only once. The force-no-recycle tag makes the plain item branch of
        // getViewForType inflate a fresh view instead of reusing this one.
        if (animation != null && !animation.isStarted()) {
            v.setTag(IdRes.sidebar_tag_force_no_recycle, Boolean.TRUE);
            animation.startAnimation(v);
        }

        return v;
    }

    private View getViewForType(int position, final ViewGroup parent, View convertView,
                                final int type, final SidebarNode entry) {
        // Custom entries look up their factory by item id. When exactly one factory is registered,
        // it serves any id: with factories keyed only by 42, an item with id 7 misses the lookup,
        // the size is 1, and factory 42 builds the view. convertView is not passed to the factory.
        if (type == 5) {
            ViewTypeProvider adapter = (ViewTypeProvider) entry;
            if (customItemAdapters != null && customItemAdapters.size() > 0) {
                ViewFactory custom = customItemAdapters.get(adapter.getItemId());
                // If only one factory is available, and we failed to find the given factory specifically on the
                // ID, we'll just use the same factory for all items
                if (custom == null && customItemAdapters.size() == 1) {
                    // The only registered factory is used as a fallback, whatever its key.
                    custom = customItemAdapters.valueAt(0);
                }
                // If we found a custom factory, generate view into given convertView, otherwise ignore any mismatch
                // and cause a failure
                if (custom != null) {
                    convertView = custom.createView(inflater, adapter, position, parent);
                    return convertView;
                }
            }
            // Reached when no factories are registered, or when none matches the id and more than
            // one is registered.
            throw new IllegalStateException("No custom section item adapter registered for ID " + adapter.getItemId());
        }

        // The subtitle is set only when the layout has a subtitle view and the menu has an
        // identity; the title and icon are left to bindIdentity.
        if (type == 1) {
            // Identity icon with subtitle and title
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(LayoutRes.sidebar_identity_two_row, null);
            }

            final TextView subtitle = (TextView) v.findViewById(IdRes.identity_subtitle);
            final SidebarIdentity identity = menu.getIdentity();
            if (subtitle != null && identity != null) {
                subtitle.setText(identity.getSubtitle());
            }
            bindIdentity(v);
            return v;
        }

        if (type == 0) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(LayoutRes.sidebar_identity_one_row, null);
            }

            bindIdentity(v);
            return v;
        }

        View v;
        if (type == 2) {
            // Section headers ignore convertView; see createSectionHeaderView.
            v = createSectionHeaderView(convertView, (SidebarSectionToggle) entry);
            return v;
        }

        // Only types 3, 4 and 6 remain here, and each of them is backed by a SidebarMenuItem.
        final SidebarMenuItem item = (SidebarMenuItem) entry;
        // The search row reuses any convertView without checking its layout tag. When the item has
        // no name, the search string is set after binding, so it replaces the empty title written
        // by SidebarItemBinder.
        if (type == 6) {
            v = convertView;
            if (v == null) {
                v = inflater.inflate(LayoutRes.sidebar_menu_item, null);
            }
            SidebarItemBinder.bind(context, item, v, false, itemClickListener);
            // Set the text to search
            if (item.getName() == null || item.getName().length() == 0) {
                ItemViewHolder.get(v).title.setText(
                    context.getString(StringRes.sidebar_search));
            }
        } else {
            // The item's position value is used as a layout resource id, with -1 meaning the
            // default layout for the row type.
            int resource = item.getPosition();
            if (type == 4) {
                if (resource == -1) {
                    resource = LayoutRes.sidebar_expandable_subitem;
                }
                // A recycled view is kept only when its layout tag equals the resource needed. A
                // view without a tag compares as unequal and is inflated again.
                if (convertView == null || !Integer.valueOf(resource).equals(
                    convertView.getTag(IdRes.sidebar_tag_layout_id))) {
                    v = inflater.inflate(resource, null);
                    v.setTag(IdRes.sidebar_tag_layout_id, resource);
                } else {
                    v = convertView;
                }
                // The subitem flag is ignored by SidebarItemBinder; indentation comes from its
                // applyIndent based on the expanded parents.
                SidebarItemBinder.bind(context, item, v, true, itemClickListener);
            } else {
                if (resource == -1) {
                    resource = LayoutRes.sidebar_menu_item;
                }
                // Besides a layout mismatch, a view tagged force-no-recycle is also replaced,
                // which keeps a row whose animation started in getView from being reused.
                if (convertView == null || !Integer.valueOf(resource).equals(
                    convertView.getTag(IdRes.sidebar_tag_layout_id))
                    || Boolean.TRUE.equals(convertView.getTag(IdRes.sidebar_tag_force_no_recycle))) {
                    v = inflater.inflate(resource, null);
                    v.setTag(IdRes.sidebar_tag_layout_id, resource);
                } else {
                    v = convertView; // recycle view
                }

                final SidebarSection section = item.getSection();
                // The separator background is dropped only for the last item of its section. An
                // item with no section keeps the separator.
                final boolean separator = !(section != null && section.isLastItem(item));
                final View rowLayout = v.findViewById(IdRes.sidebar_checkable_row);
                if (rowLayout != null) { // Checkable item selection
                    // The padding is saved first because setBackgroundResource can replace a
                    // view's padding with that of the new drawable; it is restored right after.
                    int paddingLeft = rowLayout.getPaddingLeft();
                    int paddingTop = rowLayout.getPaddingTop();
                    int paddingRight = rowLayout.getPaddingRight();
                    int paddingBottom = rowLayout.getPaddingBottom();
                    rowLayout.setBackgroundResource(SidebarThemeHelper.getThemeResourceId(getContext(),
                            (separator ? StyleableRes.SidebarTheme_sidebarItemBackground :
                                    StyleableRes.SidebarTheme_sidebarItemBackgroundNoSeparator)));
                    rowLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
                SidebarItemBinder.bind(context, item, v, false, itemClickListener);
            }
            // The view id is set to the item id so that click handling can tell which item was
            // tapped.
            v.setId(item.getItemId());
        }
        return v;
    }

    /**
     * Creates a section header view with label and icons.
     *
     * @param convertView Current convert view, not reused.
     * @param headerToggle Values on the header to bind.
     * @return New view.
     */
    private View createSectionHeaderView(final View convertView,
                                         final SidebarSectionToggle headerToggle) {
        final SidebarSection section = headerToggle.getSection();

        // As with items, the toggle's position value is taken as a layout id, with -1 selecting
        // the default header layout.
        int resource = headerToggle.getPosition();
        if (resource == -1) {
            resource = LayoutRes.sidebar_menu_section_header;
        }

        // The header view is always inflated anew
        final View v = inflater.inflate(resource, null);
        v.setTag(IdRes.sidebar_tag_layout_id, resource);

        // With an empty label, the title's text and content description are left as the layout
        // defines them.
        if (!StringUtils.isEmpty(headerToggle.getLabel())) {
            final TextView title = (TextView) v.findViewById(IdRes.section_title);
            title.setText(headerToggle.getLabel());
            if (section.isCollapsible()) {
                final ImageView headerIcon = (ImageView) v.findViewById(IdRes.accessory_icon);
                headerIcon.setVisibility(View.VISIBLE);

                // A collapsed section is described as expandable, and an expanded one as
                // collapsible, with matching accessory drawables.
                if (section.isCollapsed()) {
                    title.setContentDescription(
                        getContext().getString(StringRes.sidebar_accessibility_section_header_expand,
                                               headerToggle.getLabel()));

                    headerIcon.setImageDrawable(
                        SidebarThemeHelper.getThemeDrawable(getContext(),
                            StyleableRes.SidebarTheme_sidebarCollapseAccessoryIcon));
                } else {
                    title.setContentDescription(
                        getContext().getString(
                            StringRes.sidebar_accessibility_section_header_collapse,
                            headerToggle.getLabel()));

                    headerIcon.setImageDrawable(
                        SidebarThemeHelper.getThemeDrawable(getContext(),
                            StyleableRes.SidebarTheme_sidebarExpandAccessoryIcon));
                }
            } else {
                title.setContentDescription(
                    getContext().getString(StringRes.sidebar_accessibility_section_header,
                                           headerToggle.getLabel()));
            }
        }

        final ItemViewHolder holder = ItemViewHolder.get(v);

        // Assign listener for edit click if its enabled
        final EditModeConfig modeConfig = headerToggle.getParent().getEditConfig();
        if (modeConfig != null && modeConfig.isEnabled()) {
            holder.accessoryIcon.setVisibility(View.VISIBLE);
            holder.accessoryIcon.setImageDrawable(
                SidebarThemeHelper.getThemeDrawable(this.context,
                    StyleableRes.SidebarTheme_sidebarEditModeIcon));
            // The listener is captured now, so a later setSectionEditListener call does not reach
            // headers that were already built.
            if (sectionEditListener != null) {
                final EditModeListener listener = sectionEditListener;
                holder.accessoryIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEditRequested(headerToggle.getSection());
                    }
                });
            }
        } else if (!section.isCollapsible()) {
            holder.accessoryIcon.setVisibility(View.GONE);
            holder.accessoryIcon.setOnClickListener(null);
        }

        // The background without a separator is used only for the first section, and only when the
        // menu has no search item.
        final boolean topPadding = menu.getSearchItem() == null && menu.isFirstSection(section);
        if (topPadding) {
            v.setBackgroundResource(SidebarThemeHelper.getThemeResourceId(getContext(),
                    StyleableRes.SidebarTheme_sidebarHeaderBackgroundNoSeparator));
        }
        return v;
    }

    /**
     * Helper for binding identity attributes: title, icon and their content descriptions.
     *
     * @param v View to bind to.
     */
    void bindIdentity(final View v) {
        // With no menu there is nothing to bind, and the view keeps its layout defaults.
        if (menu == null) {
            return;
        }

        final SidebarIdentity identity = menu.getIdentity();
        if (identity != null) {
            final TextView title = (TextView) v.findViewById(IdRes.identity_title);

            // The title's description depends only on the sign-in state, not on the title text.
            title.setContentDescription(identity.isSignedIn() ? getContext().getString(
                StringRes.sidebar_accessibility_account_menu) : getContext().getString(
                StringRes.sidebar_accessibility_identity_sign_in));
            final String titleText = identity.getTitle();
            // An empty title leaves the layout's text in place.
            if (!StringUtils.isEmpty(titleText)) {
                title.setText(titleText);
            }

            final ImageView icon = (ImageView) v.findViewById(IdRes.identity_icon);
            final Drawable identityIcon = identity.getIcon();
            if (identityIcon != null) {
                icon.setImageDrawable(identityIcon);
            } else {
                final int iconResId = identity.getIconResId();
                // -1 means there is no icon resource, in which case the image view is left as it
                // was.
                if (iconResId != -1) {
                    icon.setImageResource(iconResId);
                }
            }
            // Identity picture, like user profile
            icon.setContentDescription(getContext().getString(identity.isSignedIn()
                ? StringRes.sidebar_accessibility_identity_picture
                : StringRes.sidebar_accessibility_identity_picture_signed_out));
        }
    }

    @Override
    public int getCount() {
        // An absent menu yields an empty list rather than an error.
        return menu != null ? menu.getTotalItemCount() : 0;
    }

    public SidebarNode getEntry(int position) {
        if (menu == null) {
            throw new IllegalStateException("No menu is set");
        }

        return menu.getItemAt(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        final SidebarNode entry = getEntry(position);
        if (entry instanceof SidebarMenuItem) {
            return ((SidebarMenuItem) entry).getItemId();
        } else if (entry instanceof ViewTypeProvider) {
            return ((ViewTypeProvider) entry).getItemId();
        } else if (entry instanceof SidebarSectionToggle) {
            // Section toggles report their hidden count as their id.
            return ((SidebarSectionToggle) entry).getHiddenCount();
        }
        // Any other kind of node falls back to its position as its id.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        final SidebarNode node = getEntry(position);
        // Section toggles can be clicked only while their section is collapsible;
        // areAllItemsEnabled still returns true.
        if (node instanceof SidebarSectionToggle) {
            // Toggles are clickable only while their section is collapsible; every other node is
            // always enabled.
            return ((SidebarSectionToggle) node).isCollapsible();
        }
        return true;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only values 0 to 6, and each of them must be below this count.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        final SidebarNode entry = menu.getItemAt(position);
        if (entry instanceof ViewTypeProvider) {
            viewType = 5;
        } else if (entry instanceof SidebarSectionToggle) {
            viewType = 2;
        } else {
            final SidebarMenuItem item = (SidebarMenuItem) entry;
            // The subitem rule is checked before the position rules, so an expanded child without
            // visible children of its own is type 4 even at position 0.
            if (item.isParentExpanded() && !item.getChildrenVisible()) {
                viewType = 4;
            } else if (position == 0 && menu.getIdentity() != null) {
                if (menu.getIdentity().hasSubtitle()) {
                    viewType = 1;
                } else {
                    viewType = 0;
                }
            } else if (position == 0 && menu.getIdentity() == null
                    && menu.getSearchItem() != null) {
                viewType = 6;
            } else if (position == 1 && menu.getIdentity() != null
                    && menu.getSearchItem() != null) {
                viewType = 6;
            } else {
                viewType = 3;
            }
        }
        return viewType;
    }

}
