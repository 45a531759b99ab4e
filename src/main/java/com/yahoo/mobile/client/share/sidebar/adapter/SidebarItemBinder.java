package com.yahoo.mobile.client.share.sidebar.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.AccessoryClickListener;
import com.yahoo.mobile.client.share.sidebar.AppLauncher;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuShowItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.DimenRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.IdRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StringRes;
import com.yahoo.mobile.client.share.sidebar.SidebarResources.StyleableRes;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;
import com.yahoo.mobile.client.share.util.StringUtils;

import java.util.Locale;

/**
 * An "adapter" class which contains the logic for binding a SidebarMenuItem (model) to a view.
 *
 */
public class SidebarItemBinder {

    /**
     * Caps the padding multiplier at four levels: the item's own level plus at most three visible
     * ancestors.
     */
    private static final int MAX_INDENT = 3;

    /**
     * Helper method for hiding views from accessibility on JellyBean and above.
     *
     * @param view View that needs to be hidden.
     */
    @TargetApi(16)
    public static void hideFromAccessibility(final View view) {
        // The call is guarded because setImportantForAccessibility exists only from API 16; on
        // older devices the view stays exposed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Binds a SidebarMenuItem to a view.
     *
     * @param context Needed just for the resources.
     * @param item Model to bind.
     * @param view View to bind to
     * @param isSubitem Whether the item is a subitem; currently ignored
     * @param clickListener Listener responsible for accessory clicks
     */
    public static void bind(final Context context,
                               final SidebarMenuItem item, final View view,
                               final boolean isSubitem,
                               final AccessoryClickListener clickListener) {
        bindMenuItem(context, item, view, clickListener);
    }

    /**
     * Bind menu item data to the view.
     *
     * @param context Context needed for resources.
     * @param item Model.
     * @param view View to bind to.
     * @param clickListener Click listener for the accessories.
     */
    private static void bindMenuItem(final Context context,
                                     final SidebarMenuItem item,
                                     final View view,
                                     final AccessoryClickListener clickListener) {
        // Cached views are reused, so every optional view below must be reset or set on each bind,
        // or state from a previous item shows through.
        final ItemViewHolder holder = ItemViewHolder.get(view);
        final AccessibilityDescriptionBuilder accessibilityBuilder =
                new AccessibilityDescriptionBuilder(context.getResources());

        // Icon (optional)
        final ImageView icon = holder.icon;
        final Drawable itemIcon = item.getIcon();
        // Icon priority is drawable, then resource id, then the view-type theme drawable; -1 means
        // unset for both ids.
        if (itemIcon != null) {
            icon.setImageDrawable(itemIcon);
        } else {
            final int iconResId = item.getIconResId();
            if (iconResId != -1) {
                icon.setImageResource(iconResId);
            } else if (item.getViewType() != -1) {
                icon.setImageDrawable(SidebarThemeHelper.getThemeDrawable(context, item.getViewType()));
            } else {
                icon.setImageDrawable(SidebarThemeHelper.getIconDrawable(context, item.getItemId()));
            }
        }

        // Title (required)
        final TextView title = holder.title;
        // The model name is the default title; injected show less and show more rows replace it
        // below.
        title.setText(item.getName());

        // Since some items are injected text update the item with the text.
        if (item.getItemId() == IdRes.sidebar_item_show_less) {
            // Show less
            title.setText(context.getString(StringRes.sidebar_show_less));
        } else if (item.getItemId() == IdRes.sidebar_item_show_more) {
            // Show more (x)
            title.setText(context.getString(StringRes.sidebar_show_more, ((SidebarMenuShowItem) item).getHiddenCount()));
        }

        // The subtitle is taken from the final title text, after any show less or show more
        // override.
        accessibilityBuilder.setSubtitle(title.getText());

        // Badge text (optional)
        final TextView badgeView = holder.badge;
        if (badgeView != null) {
            if (!StringUtils.isEmpty(item.getBadgeText())) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(item.getBadgeText());
                accessibilityBuilder.setDetail(item.getBadgeText());
                // If the theme asks for it, set badge text all caps
                TypedArray themeStyles = context.obtainStyledAttributes(
                    StyleableRes.SidebarTheme);
                // The TypedArray is recycled on every path that obtained it.
                if (themeStyles != null) {
                    if (themeStyles.getBoolean(StyleableRes
                        .SidebarTheme_sidebarBadgeAllCaps, false)) {
                        badgeView.setText(badgeView.getText().toString().toUpperCase(
                            Locale.getDefault()
                        ));
                    }
                }
                if (themeStyles != null) {
                    themeStyles.recycle();
                }
            } else {
                // An empty badge value hides the badge, so a recycled view never shows a previous
                // item's badge.
                badgeView.setVisibility(View.GONE);
            }
        }

        // This writes the default title back into the model; it runs before the title is read as
        // the trailing accessibility text.
        if (item.getItemId() == IdRes.sidebar_item_rate_this_app && item.getTitle() == null) {
            // Set the item title if its null
            item.setTitle(context.getString(StringRes.sidebar_accessibility_tool_rate_app_action));
        }

        // Left accessory (optional)
        final TextView accessory = holder.accessory;
        final ImageView accessoryIcon = holder.accessoryIcon;
        final TextView accessoryAlt = holder.accessoryAlt;

        // Reset the accessory views, which may come from a recycled view

        if (accessory != null) {
            // Accessory views are reset only when the text accessory exists; layouts without it
            // keep their previous icon state.
            accessory.setVisibility(View.GONE);
            if (accessoryIcon != null) {
                accessoryIcon.setVisibility(View.GONE);
                accessoryIcon.setImageDrawable(null);
                accessoryIcon.clearAnimation(); // Clears any left over animation
            }
            if (accessoryAlt != null) {
                accessoryAlt.setVisibility(View.GONE);
            }
        }


        // On here, it's either app install state, expandable, or the accessory icon.
        String itemContentDescription = item.getTitle();

        // A non-empty badge text is treated as the app identifier for the install check; this
        // branch wins over expansion and logo handling.
        if (!StringUtils.isEmpty(item.getBadgeText()) && accessory != null && accessoryIcon != null
                && accessoryAlt != null) {

            // There is an app installation status for this item
            final boolean installed = AppLauncher.isAppInstalled(context,
                item.getBadgeText());
            applyInstalledState(context, accessory, accessoryAlt, accessoryIcon, installed);

            // Force override the installed state content description
            accessibilityBuilder.setSubtitle(context.getString(installed
                    ? StringRes.sidebar_accessibility_app_installed
                    : StringRes.sidebar_accessibility_app_not_installed, holder.title.getText()));

            // Change the accessibility content description for the item wrapper
            if (installed) {
                itemContentDescription = context.getString(
                        StringRes.sidebar_accessibility_app_start);
            } else {
                itemContentDescription = context.getString(
                        StringRes.sidebar_accessibility_app_install);
            }
        } else if (item.getChildrenVisible()) {
            // We have children and they are visible, we have an expandable view
            if (accessoryAlt != null) {
                accessoryAlt.setVisibility(View.GONE);
            }
            if (accessoryIcon != null) {

                if (item.getExpansionState() == SidebarMenuItem.ExpansionState.EXPANDING
                        || item.getExpansionState() == SidebarMenuItem.ExpansionState.EXPANDED) {
                    // We are expanding or are expanded, show collapse icon
                    accessoryIcon.setImageDrawable(
                        SidebarThemeHelper.getThemeDrawable(context,
                            StyleableRes.SidebarTheme_sidebarCollapseAccessoryIcon));
                    accessibilityBuilder.setSubtitle(
                            context.getString(item.getItemId() == IdRes.sidebar_item_show_less
                                    ? StringRes.sidebar_accessibility_show_less
                                    : StringRes.sidebar_accessibility_collapse, holder.title.getText()));
                } else {
                    // We are collapsing or collapsed, show expand icon
                    accessoryIcon.setImageDrawable(
                        SidebarThemeHelper.getThemeDrawable(context,
                            StyleableRes.SidebarTheme_sidebarExpandAccessoryIcon));
                    accessibilityBuilder.setSubtitle(
                            context.getString(item.getItemId() == IdRes.sidebar_item_show_more
                                    ? StringRes.sidebar_accessibility_show_more
                                    : StringRes.sidebar_accessibility_expand, holder.title.getText()));
                }

                accessoryIcon.setScaleType(ImageView.ScaleType.CENTER);
                accessoryIcon.setVisibility(View.VISIBLE);

                // The expand state is part of the item description.
                // This icon should not be part of touch exploration
                hideFromAccessibility(accessoryIcon);
                // A null trailing text leaves the expand or collapse subtitle as the whole extra
                // description.
                itemContentDescription = null;
            }
        } else if ((item.getLogoDrawable() != null) || (item.getGroupId() != -1)) {
            // This branch dereferences accessoryIcon without a null check, so layouts reaching it
            // must contain accessory_icon.
            accessoryIcon.setVisibility(View.VISIBLE);
            if (item.getLogoDrawable() != null) {
                accessoryIcon.setImageDrawable(item.getLogoDrawable());
            } else {
                // The group id is used directly as a drawable resource id here.
                accessoryIcon.setImageResource(item.getGroupId());
            }
        }

        accessibilityBuilder.setTrailingText(itemContentDescription);

        // No description for the accessory icon, so hide it from accessibility
        if (itemContentDescription == null && accessoryIcon != null) {
            hideFromAccessibility(accessoryIcon);
        }

        // Click listeners
        if (clickListener != null && StringUtils.isEmpty(item.getBadgeText())) {
            if (accessory != null && accessory.getVisibility() == View.VISIBLE) {
                // Not focusable, so the list row still receives focus and item clicks.
                accessory.setFocusable(false); // don't capture focus, default clicking
                                               // behavior will take care of activating the listener
                accessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onAccessoryClick(item, v);
                    }
                });
            }

            if (accessoryIcon != null && accessoryIcon.getVisibility() == View.VISIBLE) {
                accessoryIcon.setFocusable(false); // don't capture focus, default clicking
                                                   // behavior will take care of activating the listener
                accessoryIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onAccessoryClick(item, v);
                    }
                });
                // Override the accessibility content description since its a clickable icon
                accessoryIcon.setContentDescription(itemContentDescription);
            }
        }

        // Assign the main content description once accessory processing is done.
        view.setContentDescription(accessibilityBuilder.buildDescription());

        applyIndent(context, view, item);
    }

    private static void applyIndent(final Context context, final View view,
                                            final SidebarMenuItem item) {
        if (item == null || view == null) {
            return;
        }

        // Depth counts up through ancestors while each has visible children. Example: the item
        // plus two such ancestors gives an indent of 3 × expandableItemLeftPadding.
        if (item.isParentExpanded()) {
            SidebarMenuItem parentItem = item;
            // Apply 1 level of indent for this item
            int relativeIndent = 1;
            while (relativeIndent <= MAX_INDENT) {
                parentItem = parentItem.getParentItem();
                if (parentItem == null || !parentItem.getChildrenVisible()) {
                    break;
                }
                relativeIndent++;
            }
            final int desiredIndent = relativeIndent
                    * (int) context.getResources().getDimension(
                                    DimenRes.expandableItemLeftPadding);
            view.setPadding(desiredIndent, view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom()
            );
        } else {
            // Top-level items get zero left padding, which clears the indent from a recycled view.
            view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * Apply the state of whether an app is installed or not to the item.
     *
     * @param context Context used to fetch resources from.
     * @param accessory Full text of the accessory.
     * @param accessoryAlt Sub text of the accessory (displayed only if install state is false.)
     * @param accessoryIcon ImageView of the accessory.
     * @param installed Whether we are showing as installed or not.
     */
    static void applyInstalledState(final Context context,
                                     final TextView accessory,
                                     final TextView accessoryAlt,
                                     final ImageView accessoryIcon,
                                     boolean installed) {
        String accessoryText = null;

        // Not installed apps show the free label
        if (!installed) {
            accessoryText = context.getString(StringRes.sidebar_free);
        }

        // Labels longer than six characters fall back to the install icon. When installed,
        // accessoryText stays null and the last branch hides both views.
        if (accessoryText != null && accessoryText.length() > 6 && !installed) {
            // Label too long, show the install icon instead
            accessoryAlt.setVisibility(View.GONE);
            accessoryIcon.setImageDrawable(
                SidebarThemeHelper.getThemeDrawable(context,
                    StyleableRes.SidebarTheme_sidebarAccessoryInstallAppIcon));
            accessoryIcon.setVisibility(View.VISIBLE);
        } else if (accessoryText != null) {
            //  show the text
            accessoryAlt.setVisibility(installed ? View.GONE : View.VISIBLE);
            accessoryAlt.setText(accessoryText);
            // Hint on rendering
            final TypedArray themeStyles
                    = context.obtainStyledAttributes(StyleableRes.SidebarTheme);
            if (themeStyles != null) {
                // If button text is caps, set all caps
                if (themeStyles.getBoolean(
                    StyleableRes.SidebarTheme_sidebarAccessoryAllCaps, false)) {
                    // This uppercases the fetched label now set in accessoryAlt.
                    accessoryAlt.setText(accessoryAlt.getText().toString()
                                             .toUpperCase(Locale.getDefault()));
                }
            }
            if (themeStyles != null) {
                themeStyles.recycle();
            }
            accessoryIcon.setVisibility(View.GONE);
        } else {
            accessoryAlt.setVisibility(View.GONE);
            accessoryIcon.setVisibility(View.GONE);
        }
    }

}
