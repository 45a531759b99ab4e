/*
 * Shows a sidebar section's items in a dialog where the user can add, remove and reorder them, as
 * allowed by the section's EditModeConfig and by each item's own config. onCreate inflates the
 * layout, wires the title-bar close control and builds the list. setupList sets the title,
 * rebuilds the optional header rows and installs a fresh adapter. Changes come from context-menu
 * actions, drag-and-drop drops and the add action. Remove and move change the section first, then
 * refresh the adapter, then tell the EditModeListener. Add is only forwarded to the listener.
 * setMenu can swap the section later; it rebuilds the list, or dismisses the dialog when the new
 * section is not editable.
 */
package com.yahoo.mobile.client.share.sidebar.edit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.adapter.EditModeMenuAdapter;
import com.yahoo.mobile.client.share.sidebar.adapter.ItemViewHolder;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.util.ListViewSelection;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;
import com.yahoo.mobile.client.share.sidebar.view.ViewTreeWalker;
import com.yahoo.mobile.client.share.sidebar.view.ViewVisitor;

import java.util.Locale;

/**
 * A dialog for displaying menu
 */
public class EditModeDialog extends Dialog implements DragSortListView.DropListener {

    /**
     * Assigned in onCreate, so it is null until the dialog is created; setMenu checks this before
     * rebuilding.
     */
    private ListView listView;
    /**
     * Replaced by setupList on every rebuild; drop and the remove and move helpers do nothing
     * while it is null.
     */
    private EditModeMenuAdapter adapter;
    private final EditModeListener listener;

    /**
     * Section whose items are edited; removeItem and moveItem change it directly before the
     * adapter is told to refresh.
     */
    private SidebarSection menu;

    /**
     * Header rows from the last setupList call, kept so the next call can remove them before
     * adding new ones.
     */
    private View addHeader;
    private View sectionHeader;

    public EditModeDialog(final Context context, final SidebarSection menu, final EditModeListener listener) {
        super(context, SidebarThemeHelper.getThemeResourceId(context, SidebarResources.StyleableRes.SidebarTheme_sidebarEditModeTheme));
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(SidebarResources.LayoutRes.sidebar_edit_mode);
        this.listView = (ListView) findViewById(SidebarResources.IdRes.edit_list);

        setupHeaderClose();
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean result = true;
        final EditModeConfig config = this.menu.getEditConfig();

        // The add action goes to the options menu unless it is hidden there
        if (config != null && config.isEnabled() && config.isAddable() && !config.isAddHidden()) {
            // The add action appears only when the section is enabled, addable and not hidden from
            // the options menu; the icon is set only when it is not -1.
            getOwnerActivity().getMenuInflater().inflate(SidebarResources.MenuRes.edit_mode_actions, menu);
            final MenuItem addItem = menu.findItem(SidebarResources.IdRes.editModeAddItem);
            if (config.getAddItemIcon() != -1) {
                addItem.setIcon(config.getAddItemIcon());
            }
            addItem.setTitle(getAddItemTitle());

            result = result && super.onCreateOptionsMenu(menu);
        } else {
            result = result && super.onCreateOptionsMenu(menu);
        }

        return result;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (this.menu != null && this.menu.getEditConfig() != null && this.menu.getEditConfig().isEnabled()) {
            // The list position minus the header rows gives the index within the section, so a
            // long press on a header gives a negative value and no menu.
            final int position = getDataPosition(menuInfo);
            if (position >= 0) {
                final SidebarMenuItem item = getMenuItem(menuInfo);
                final EditModeConfig config = item.getEditConfig();
                final boolean removable = config != null && config.isRemovable();
                // Moving needs at least two items in the section, and the item's own config must
                // allow it.
                final boolean movable = config != null && config.isMovable() && this.menu.getItems().size() > 1;

                if (removable || movable) {
                    getOwnerActivity().getMenuInflater().inflate(SidebarResources.MenuRes.edit_mode_contextual, menu);

                    final MenuItem removeItem = menu.findItem(SidebarResources.IdRes.editModeRemoveItem);
                    removeItem.setVisible(removable);
                    if (removeItem.isVisible()) {
                        // The resource title is used as a format pattern, with the item name put
                        // in its placeholder.
                        removeItem.setTitle(String.format(Locale.getDefault(),
                                removeItem.getTitle().toString(), item.getName()));
                    }

                    // Up is hidden on the first item and down on the last; with 3 items, index 0
                    // shows only down and index 2 shows only up.
                    menu.findItem(SidebarResources.IdRes.editModeMoveUp).setVisible(movable && position > 0);
                    menu.findItem(SidebarResources.IdRes.editModeMoveDown).setVisible(movable && position < this.menu.getItems().size() - 1);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        boolean result = false;

        // Options-panel and context-menu selections are sent to the dialog's own handlers; any
        // other feature goes to the default handling.
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            result = onOptionsItemSelected(item);
        } else if (featureId == Window.FEATURE_CONTEXT_MENU) {
            result = onContextItemSelected(item);
        } else {
            result = super.onMenuItemSelected(featureId, item);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        if (item.getItemId() == SidebarResources.IdRes.editModeAddItem) {
            addItem();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;
        // Each action also needs an adapter on the list, since getMenuItem reads the item from it.
        if (item.getItemId() == SidebarResources.IdRes.editModeRemoveItem && this.listView.getAdapter() != null) {
            final SidebarMenuItem scope = getMenuItem(item.getMenuInfo());
            removeItem(scope);
            result = true;
        } else if (item.getItemId() == SidebarResources.IdRes.editModeMoveUp && this.listView.getAdapter() != null) {
            final SidebarMenuItem scope = getMenuItem(item.getMenuInfo());
            // Context-menu info gives a list position, so header rows are subtracted before it is
            // used as an index into the section.
            final int from = getDataPosition(item.getMenuInfo());
            moveItem(scope, from, true);
            result = true;
        } else if (item.getItemId() == SidebarResources.IdRes.editModeMoveDown && this.listView.getAdapter() != null) {
            final SidebarMenuItem scope = getMenuItem(item.getMenuInfo());
            final int from = getDataPosition(item.getMenuInfo());
            moveItem(scope, from, false);
            result = true;
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void drop(final int from, final int to) {
        if (menu != null && adapter != null) {
            // Read before the move, because afterwards the index from holds a different item.
            final SidebarMenuItem scope = adapter.getMenuItem(from);
            if (menu.moveItem(from, to)) {
                ListViewSelection.clearSelection(listView);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onMoveRequested(scope, from, to);
                }
            }
        }
    }

    public void setMenu(final SidebarSection menu) {
        // A null section, one without a config or one that is disabled closes the dialog rather
        // than showing it.
        if (menu != null && menu.getEditConfig() != null && menu.getEditConfig().isEnabled()) {
            this.menu = menu;
            // Before onCreate there is no list yet, so only the section is stored and onCreate
            // builds the list from it.
            if (this.listView != null) {
                setupList();
            }
        } else {
            dismiss();
        }
    }

    private void setupHeaderClose() {
        ViewGroup home = null;
        // The close control is set up only on Honeycomb or later; on older versions the title bar
        // is left as it is.
        if (isHoneycombOrLater()) {
            final View appCompatHome = findViewById(android.R.id.home);
            final Drawable homeAsUp = SidebarThemeHelper.getThemeDrawable(getContext(),
                    SidebarResources.StyleableRes.SidebarTheme_sidebarEditModeUpIndicator);

            // Find close image view
            ViewParent parent = null;
            if (appCompatHome != null) {
                parent = appCompatHome.getParent();
            }
            View button = null;
            if (parent instanceof ViewGroup) {
                home = ViewGroup.class.cast(parent);
                // The first child is taken as the close button only when the home view is the
                // second child of its parent.
                if (appCompatHome == home.getChildAt(1)) {
                    button = home.getChildAt(0);
                }
            }

            final View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dismiss();
                }
            };

            if (ImageView.class.isInstance(button) && homeAsUp != null) {
                final ImageView closeImageView = ImageView.class.cast(button);
                closeImageView.setImageDrawable(homeAsUp);
                closeImageView.setVisibility(View.VISIBLE);
                closeImageView.setOnClickListener(closeListener);
            }

            // The home view is hidden and its parent narrowed to the indicator's width, so only
            // the indicator shows.
            if (appCompatHome != null && home != null && homeAsUp != null) {
                appCompatHome.setVisibility(View.GONE);
                home.getLayoutParams().width = homeAsUp.getIntrinsicWidth();
            }

            // Expand the clickable area
            if (home != null) {
                // Any tap on the whole header, or on any text view inside it, also dismisses the
                // dialog, not just a tap on the indicator.
                parent = home.getParent();
                if (parent instanceof ViewGroup) {
                    final ViewGroup header = ViewGroup.class.cast(parent);
                    header.setOnClickListener(closeListener);

                    new ViewTreeWalker(header).visitAll(new ViewVisitor() {
                        @Override
                        public void visit(final View view) {
                            if (TextView.class.isInstance(view)) {
                                view.setOnClickListener(closeListener);
                            }
                        }
                    });
                }
            }
        }
    }

    private void setupList() {
        if (menu != null) {
            final EditModeConfig config = menu.getEditConfig();
            if (config != null && config.isEnabled()) {
                // Check and resolve the expected title for dialog
                String title = config.getTitle();
                // With no configured title the section title is used; otherwise the configured
                // pattern is formatted with it, e.g. "Edit '%s'" and "Sports" give "Edit
                // 'Sports'". If the section has no title, the pattern is shown as it is.
                if (title == null) {
                    title = menu.getTitle();
                } else if (menu.getTitle() != null) {
                    title = String.format(Locale.getDefault(), title, menu.getTitle());
                }
                getWindow().setTitle(title);

                // Clears the header rows from an earlier call so that a rebuild from setMenu does
                // not stack duplicates.
                listView.removeHeaderView(addHeader);
                listView.removeHeaderView(sectionHeader);

                // The add row goes into the list only when the add action is not in the options
                // menu.
                if (canEdit(config)) {
                    // Add action as the first list entry
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    final View addView = inflater.inflate(SidebarResources.LayoutRes.sidebar_menu_item, listView, false);

                    final ItemViewHolder holder = ItemViewHolder.get(addView);
                    holder.title.setText(getAddItemTitle());
                    if (config.getAddItemIcon() != -1) {
                        holder.icon.setImageResource(config.getAddItemIcon());
                    }
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            addItem();
                        }
                    });
                    // Header views from an earlier call are removed above, so getHeaderCount
                    // includes only the current ones.
                    listView.addHeaderView(addView);
                    // Kept so the next rebuild can remove this row.
                    addHeader = addView;
                }

                // Optional section header
                if (config.getSectionTitle() != null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    final View sectionView = inflater.inflate(SidebarResources.LayoutRes.sidebar_menu_section_header, listView, false);
                    String sectionTitle = config.getSectionTitle();
                    if (menu.getTitle() != null) {
                        // Formatted only when the section has a title; otherwise the pattern text
                        // is shown unchanged.
                        sectionTitle = String.format(sectionTitle, menu.getTitle());
                    }
                    TextView sectionTextView = TextView.class.cast(sectionView.findViewById(SidebarResources.IdRes.section_title));
                    sectionTextView.setText(sectionTitle);
                    listView.addHeaderView(sectionView);
                    sectionHeader = sectionView;
                }

                // A new adapter on the current section; the list adds any header rows around it.
                adapter = new EditModeMenuAdapter(getContext(), getLayoutInflater(), menu);
                listView.setAdapter(adapter);
                if (listView instanceof DragSortListView) {
                    final DragSortListView dragSortListView = DragSortListView.class.cast(listView);
                    // Drops are reported to drop only when the layout's list supports drag
                    // sorting; otherwise reordering is possible only through the context menu.
                    dragSortListView.setDropListener(this);
                }
                // Long presses on rows open the menu built in onCreateContextMenu.
                registerForContextMenu(listView);
            }
        }
    }

    protected void addItem() {
        // Only the listener is told; the section is not changed here, so showing the new item is
        // up to the listener.
        ListViewSelection.clearSelection(listView);
        if (listener != null) {
            listener.onAddRequested();
        }
    }

    protected void removeItem(final SidebarMenuItem scope) {
        // The section is changed first; the adapter is refreshed and the listener told only when
        // removal succeeds and an adapter exists.
        if (menu.removeItem(scope) && adapter != null) {
            ListViewSelection.clearSelection(listView);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onRemoveRequested(scope);
            }
        }
    }

    protected void moveItem(final SidebarMenuItem scope, int from, final boolean topOfList) {
        if (adapter != null) {
            // Up means one index lower: from 2, up gives 1 and down gives 3.
            final int to = topOfList ? from - 1 : from + 1;
            if (menu.moveItem(from, to)) {
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onMoveRequested(scope, from, to);
                }
            }
        }
    }

    /**
     * Receives each edit after the dialog has already applied it to the section, except add, which
     * is only a request.
     */
    static interface EditModeListener {

        void onAddRequested();

        void onRemoveRequested(SidebarMenuItem item);

        void onMoveRequested(SidebarMenuItem item, int from, int to);
    }

    private int getDataPosition(final ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = AdapterView.AdapterContextMenuInfo.class.cast(menuInfo);
        // Example: with the add and section header rows, list position 3 is section index 1.
        return adapterContextMenuInfo.position - getHeaderCount();
    }

    private boolean canEdit(final EditModeConfig config) {
        boolean result = false;
        if (config != null && config.isAddable()) {
            // On Honeycomb or later the options menu shows the add action unless it is hidden, so
            // the list row is needed only when it is hidden there; on older versions the row is
            // always used.
            result = config.isAddHidden() || !isHoneycombOrLater();
        }
        return result;
    }

    private String getAddItemTitle() {
        // The built-in string is used unless the section config gives its own add title.
        String value = getContext().getResources().getString(SidebarResources.StringRes.sidebar_edit_mode_add_item);
        if (menu != null) {
            final EditModeConfig config = menu.getEditConfig();
            if (config != null && config.getAddItemTitle() != null) {
                value = config.getAddItemTitle();
            }
        }
        return value;
    }

    private int getHeaderCount() {
        int result = 0;
        final ListAdapter adapter = listView.getAdapter();
        // The list wraps the adapter in a header adapter when it has header rows; with none, the
        // adapter is unwrapped and the count is 0.
        if (adapter instanceof HeaderViewListAdapter) {
            result = HeaderViewListAdapter.class.cast(adapter).getHeadersCount();
        }
        return result;
    }

    private SidebarMenuItem getMenuItem(ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = AdapterView.AdapterContextMenuInfo.class.cast(menuInfo);
        // Uses the raw list position, since the header adapter skips the header rows itself when
        // looking up the item.
        return (SidebarMenuItem) listView.getAdapter().getItem(adapterContextMenuInfo.position);
    }

    private boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
