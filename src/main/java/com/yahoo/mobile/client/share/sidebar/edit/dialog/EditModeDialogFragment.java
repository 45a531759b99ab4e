/*
 * Hosts the section edit-mode dialog as a support DialogFragment and keeps an "add item" screen
 * alive across pause and recreation. The host supplies a section and an EditModeCallbacks handler.
 * Add, remove and move events from the dialog are forwarded to that handler only when both are
 * set, and cancel and dismiss each log the close and report onChanged. The section object itself
 * is not saved, so its id and edit config go into the instance state, and loadSection rebuilds the
 * section from a SidebarMenu after recreation. onPause saves and removes the "add item" fragment,
 * and a later handler or section update reopens it through findPosition.
 */
package com.yahoo.mobile.client.share.sidebar.edit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.SidebarFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeCallbacks;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeItem;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

/**
 * This support fragment is used to do a job of what DialogFragment does, plus it keeps track of
 * opening/closing "add item" screen
 */
public class EditModeDialogFragment extends DialogFragment
        implements EditModeItem, EditModeDialog.EditModeListener {

    /**
     * Creates a new instance of dialog fragment.
     *
     * @param themeId    Theme ID
     * @return new fragment
     */
    public static EditModeDialogFragment newInstance(int themeId) {
        // The theme id travels in the arguments so it survives recreation; ensureThemedContext
        // reads it back, falling back to SidebarFragment.DEFAULT_THEME.
        EditModeDialogFragment fragment = new EditModeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("themeId", themeId);
        fragment.setArguments(args);
        return fragment;
    }

    private Context themedContext;
    /**
     * Instance state of the "add item" fragment, captured in onPause; it is non-null only while
     * that screen has to be reopened.
     */
    private SavedState addItemSavedState;
    private EditModeCallbacks editModeHandler;
    /**
     * Saved in place of the section object; 0 means no section was set, and loadSection then has
     * nothing to restore.
     */
    private int sectionId;
    private EditModeConfig editModeConfig;
    private SidebarSection section;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the id, config and add-item state come back here; the section itself has to be
        // supplied again through setSection or loadSection.
        if (savedInstanceState != null) {
            sectionId = savedInstanceState.getInt("sectionId");
            editModeConfig = savedInstanceState.getParcelable("editModeConfig");
            addItemSavedState = (SavedState) savedInstanceState
                    .getParcelable("addItemFragmentSavedState");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails when the fragment is not attached to an activity, because the themed context is
        // built from the activity.
        if (!ensureThemedContext()) {
            throw new IllegalStateException("Themed context is not set");
        }
        Analytics.getInstance().logEditMode(true);
        // After recreation the section can still be null at this point, until setSection or
        // loadSection supplies it.
        return new EditModeDialog(themedContext, section, this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel and dismiss each log edit mode as closed and report onChanged, so the host can
        // refresh after the edits.
        Analytics.getInstance().logEditMode(false);
        if (editModeHandler != null) {
            editModeHandler.onChanged(EditModeDialogFragment.this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Analytics.getInstance().logEditMode(false);
        if (editModeHandler != null) {
            editModeHandler.onChanged(EditModeDialogFragment.this);
        }
    }

    private boolean ensureThemedContext() {
        if (themedContext != null) {
            return true;
        }

        Context activity = getActivity();
        if (activity == null) {
            return false;
        }

        // The result is cached after the first call. Arguments are absent when the fragment was
        // not built by newInstance, and the default theme is used in that case.
        Bundle args = getArguments();
        int themeId = SidebarFragment.DEFAULT_THEME;
        if (args != null) {
            themeId = args.getInt("themeId", SidebarFragment.DEFAULT_THEME);
        }
        themedContext = new ContextThemeWrapper(activity, themeId);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("sectionId", sectionId);
        outState.putParcelable("editModeConfig", editModeConfig);
        if (addItemSavedState != null) {
            outState.putParcelable("addItemFragmentSavedState", addItemSavedState);
        }
    }

    /**
     * Setting a handler is what allows a saved "add item" screen to be reopened, since reopening
     * goes through the handler.
     */
    public void setEditModeHandler(EditModeCallbacks handler) {
        editModeHandler = handler;
        openAddItem();
    }

    public void setSection(SidebarSection section) {
        this.section = section;
        // A null section is stored, but the previous id and config are kept, so loadSection can
        // still restore them later.
        if (section != null) {
            sectionId = section.getSectionId();
            editModeConfig = section.getEditConfig();
        }
        updateDialog();
    }

    public void loadSection(SidebarMenu menu) {
        // Acts only when the section or its config is missing and a non-zero id was saved. For
        // example, a saved id of 5 looks up section 5 in the menu, reattaches the saved config,
        // and then refreshes the dialog.
        if ((section == null || section.getEditConfig() == null) && sectionId != 0) {
            if (section == null) {
                section = menu.findSection(sectionId);
            }
            section.setEditConfig(editModeConfig);
            updateDialog();
        }
    }

    private void updateDialog() {
        // Nothing is pushed unless the section's edit config is present and enabled; a dialog that
        // is not showing does not receive the menu.
        if (section != null && section.getEditConfig() != null && section.getEditConfig()
                .isEnabled()) {
            final EditModeDialog dialog = (EditModeDialog) getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.setMenu(section);
            }
            openAddItem();
        } else {
            Log.w("EditMode", "Section is null or doesn't have edit mode");
        }
    }

    // Reopens the "add item" screen when its state was saved and it is not currently shown
    private void openAddItem() {
        // Uses the handler's findPosition, the same path a user add request takes; the tag check
        // keeps a second copy from being opened while one is shown.
        if (addItemSavedState != null && editModeHandler != null
                && getFragmentManager().findFragmentByTag("editModeAdditem") == null) {
            editModeHandler.findPosition(this, section);
        }
    }

    // Takes the "add item" screen down while paused, keeping its state for reopening later
    @Override
    public void onPause() {
        Fragment addItem = getFragmentManager().findFragmentByTag("editModeAdditem");
        if (addItem != null) {
            // The state is saved before the fragment is removed, and onSaveInstanceState persists
            // it too. Clearing it when no screen is shown prevents a stale reopen.
            addItemSavedState = getFragmentManager().saveFragmentInstanceState(addItem);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(addItem);
            fragmentTransaction.commit();
        } else {
            addItemSavedState = null;
        }

        super.onPause();
    }

    // EditModeListener

    @Override
    public void onAddRequested() {
        // Each of the three listener callbacks does nothing unless both a handler and a section
        // are set.
        if (editModeHandler != null && section != null) {
            editModeHandler.findPosition(this, section);
        }
    }

    @Override
    public void onRemoveRequested(SidebarMenuItem item) {
        if (editModeHandler != null && section != null) {
            // The removed item is not passed on; the handler only learns that something changed.
            editModeHandler.onChanged(this);
        }
    }

    @Override
    public void onMoveRequested(SidebarMenuItem item, final int oldPosition,
            final int newPosition) {
        if (editModeHandler != null && section != null) {
            editModeHandler.onItemMoved(this, section, item, oldPosition, newPosition);
        }
    }
}
