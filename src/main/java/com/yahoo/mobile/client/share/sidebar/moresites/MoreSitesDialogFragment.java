/*
 * Shows a list of menu items in an AlertDialog and hands the tapped item to a SidebarListener.
 * newInstance puts the items and a theme id into the arguments, and onCreate reads the items back.
 * onCreateDialog picks the builder and context by API level, and uses the themed context only from
 * Ice Cream Sandwich on. A tap logs the launch with its position, calls the listener and dismisses
 * the dialog, while the cancel button just cancels it.
 */
package com.yahoo.mobile.client.share.sidebar.moresites;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.SidebarFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.adapter.SimpleMenuItemAdapter;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MoreSitesDialogFragment extends DialogFragment {

    /**
     * Creates a new instance of dialog fragment.
     *
     * @param items      Items to display
     * @param themeId    Theme ID
     * @return new fragment
     */
    public static MoreSitesDialogFragment newInstance(List<SidebarMenuItem> items, int themeId) {
        MoreSitesDialogFragment fragment = new MoreSitesDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle stores parcelable lists this way; the items
        // then survive recreation with the arguments.
        args.putParcelableArrayList("items", new ArrayList<SidebarMenuItem>(items));
        args.putInt("themeId", themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Not kept in the arguments, so a recreated fragment has no listener until
     * setItemClickListener is called again, and taps only log an error.
     */
    private SidebarListener itemClickListener;
    private List<SidebarMenuItem> items;
    private Context themedContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments built by newInstance.
        items = getArguments().getParcelableArrayList("items");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context;
        AlertDialog.Builder builder;
        final Context activity = getActivity();
        // Below Honeycomb the one-argument builder is used; up to Ice Cream Sandwich the builder
        // gets a theme through createBuilder; from Ice Cream Sandwich on it gets the themed
        // context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                builder = new AlertDialog.Builder(activity);
            } else {
                builder = createBuilder(activity);
            }
            context = activity;
        } else {
            if (!ensureThemedContext()) {
                throw new IllegalStateException("Themed context is not set");
            }
            context = themedContext;
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(getString(SidebarResources.StringRes.sidebar_more_sites)).setCancelable(true)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setAdapter(new SimpleMenuItemAdapter(context, items),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same list the adapter was built from, so it maps
                        // directly to the tapped item.
                        SidebarMenuItem item = items.get(which);
                        if (itemClickListener != null) {
                            Analytics.getInstance().logAppLaunchFromItem(item, which);
                            itemClickListener.onItemSelected(item);
                        } else {
                            Log.e("MoreSitesDialogFragment", "No menu click listener is set");
                        }
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private AlertDialog.Builder createBuilder(final Context activity) {
        return new AlertDialog.Builder(activity, 1);
    }

    /**
     * Cached after the first call; returns false when the fragment is not attached, and uses the
     * default theme when the argument is missing.
     */
    private boolean ensureThemedContext() {
        if (themedContext != null) {
            return true;
        }

        Context activity = getActivity();
        if (activity == null) {
            return false;
        }

        Bundle args = getArguments();
        int themeId = SidebarFragment.DEFAULT_THEME;
        if (args != null) {
            themeId = args.getInt("themeId", SidebarFragment.DEFAULT_THEME);
        }
        themedContext = new ContextThemeWrapper(activity, themeId);
        return true;
    }

    public void setItemClickListener(SidebarListener listener) {
        itemClickListener = listener;
    }
}
