/*
 * Builds the sidebar footer view and, when it is tapped, shows a list dialog of footer links. The
 * links are built once: terms and privacy first, then any extra items from the sidebar's footer
 * section. The dialog is also created once and reused. A chosen link goes to the SidebarListener
 * or, for extra items, to the FooterClickListener. createFooterView must run before updateLogo can
 * change anything, since the logo lives in the inflated view.
 */
package com.yahoo.mobile.client.share.sidebar.footer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.sidebar.FooterClickListener;
import com.yahoo.mobile.client.share.sidebar.FooterItem;
import com.yahoo.mobile.client.share.sidebar.FooterSection;
import com.yahoo.mobile.client.share.sidebar.SidebarListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for creating a footer view in the sidebar and displaying an
 * options dialog when the footer has been clicked.
 *
 */
public class TermsPrivacyFooter {

    private final Context context;
    private final SidebarMenu sidebar;
    private final LayoutInflater inflater;

    /**
     * Must be set before links do anything: with no callback, a tap only closes the dialog,
     * including for extra items.
     */
    private SidebarListener callback;
    private FooterClickListener itemListener;
    /**
     * Built on first show and then cached, so extra footer items added later are not listed.
     */
    private List<FooterItem> items;
    private Dialog dialog;
    private View footerView;

    public TermsPrivacyFooter(Context context, LayoutInflater inflater, SidebarMenu sidebar) {
        this.context = context;
        this.sidebar = sidebar;
        this.inflater = inflater;
    }

    public void setCallback(SidebarListener callback) {
        this.callback = callback;
        // A callback that also implements FooterClickListener replaces any item listener set
        // earlier; calling setItemListener afterwards overrides it again.
        if (this.callback instanceof FooterClickListener) {
            this.itemListener = (FooterClickListener) callback;
        }
    }

    public void setItemListener(FooterClickListener itemListener) {
        this.itemListener = itemListener;
    }

    void showDialog() {
        if (this.items == null) {
            items = buildItems();
        }

        // Titles are collected on each call, but only the first call uses them, because the dialog
        // is built once.
        String[] list = new String[items.size()];
        for (int index = 0; index < items.size(); index++) {
            list[index] = items.get(index).getTitle();
        }

        if (this.dialog == null) {
            Context dialogContext = this.context;
            // Before Ice Cream Sandwich, the builder is given the wrapper's base context instead
            // of the themed wrapper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && dialogContext instanceof ContextThemeWrapper) {
                ContextThemeWrapper wrapper = ContextThemeWrapper.class.cast(dialogContext);
                dialogContext = wrapper.getBaseContext();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setItems(list, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (TermsPrivacyFooter.this.callback != null) {
                        // which is the tapped row's index, and it matches the list order: 0 is
                        // terms, 1 is privacy, 2 and above are extra items.
                        FooterItem item = items.get(which);
                        Analytics analytics = Analytics.getInstance();
                        // Items are matched by the ids set in buildItems; any other id goes to the
                        // item listener, if one is set.
                        if (item.getId() == SidebarResources.IdRes.sidebar_terms) {
                            callback.onOpen();
                            analytics.logFooterTap(Analytics.Destination.TERMS);
                        } else if (item.getId() == SidebarResources.IdRes.sidebar_privacy) {
                            callback.onClose();
                            analytics.logFooterTap(Analytics.Destination.PRIVACY);
                        } else if (TermsPrivacyFooter.this.itemListener != null) {
                            TermsPrivacyFooter.this.itemListener.onFooterClick(item);
                        }
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            this.dialog = builder.create();
        }
        this.dialog.show();
    }

    public View createFooterView() {
        String label = this.context.getString(SidebarResources.StringRes.sidebar_terms_and_privacy);
        // Each call inflates a new view and replaces the stored one, so updateLogo and later calls
        // act on the newest view.
        this.footerView = this.inflater.inflate(SidebarResources.LayoutRes.sidebar_footer, null);
        updateLogo();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        };
        // The label goes on the text view with the privacy id, and both that text and the whole
        // footer open the dialog.
        TextView text = (TextView) this.footerView.findViewById(SidebarResources.IdRes.sidebar_privacy);
        if (text != null) {
            text.setText(label);
            text.setClickable(true);
            text.setOnClickListener(listener);
        }

        this.footerView.setClickable(true);
        this.footerView.setOnClickListener(listener);

        return this.footerView;
    }

    public void updateLogo() {
        if (this.sidebar != null && this.footerView != null) {
            FooterSection footer = this.sidebar.getFooter();
            ImageView logo = (ImageView) this.footerView.findViewById(SidebarResources.IdRes.sidebar_logo);
            // The footer mode is used as a drawable resource id, with -1 meaning no logo; without
            // a footer section the layout's image is left unchanged.
            if (logo != null && footer != null && footer.getMode() != -1) {
                logo.setImageResource(footer.getMode());
            }
        }
    }

    public void dismissDialog() {
        // Only hides the dialog; it is kept and shown again by the next showDialog.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    private List<FooterItem> buildItems() {
        List<FooterItem> items = new ArrayList<FooterItem>();
        // Uses the sidebar given to the constructor, so it must not be null when the dialog is
        // first shown.
        FooterSection footer = this.sidebar.getFooter();

        FooterItem terms = new FooterItem();
        terms.setId(SidebarResources.IdRes.sidebar_terms);
        terms.setTitle(this.context.getString(SidebarResources.StringRes.sidebar_terms));
        items.add(terms);

        FooterItem privacy = new FooterItem();
        privacy.setId(SidebarResources.IdRes.sidebar_privacy);
        privacy.setTitle(this.context.getString(SidebarResources.StringRes.sidebar_privacy));
        items.add(privacy);

        // append any additional items that might have been added
        if (footer != null) {
            items.addAll(footer.getAdditionalItems());
        }

        return items;
    }
}
