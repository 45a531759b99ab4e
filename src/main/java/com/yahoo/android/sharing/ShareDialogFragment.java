/*
 * Shows a themed dialog of share options and routes the user's choice to ShareController.
 * newInstance stores the content and theme on fields. onCreate builds a themed inflater and the
 * controller and retains the instance. onCreateView inflates either the grid or the dialog layout
 * and passes it the list filled by addTarget, so targets should be added before then. onResume has
 * the controller query share targets, fetch logos and fill the layout's items, while the show
 * overloads and onCancel record analytics events.
 */
package com.yahoo.android.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.sharing.layout.ShareDialogLayout;
import com.yahoo.android.sharing.layout.ShareGridLayout;
import com.yahoo.android.sharing.layout.ShareLayout;
import com.yahoo.android.sharing.provider.AppShareProvider;
import com.yahoo.android.sharing.provider.ShareProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogFragment extends DialogFragment implements ShareLayout.SelectionListener {
    /**
     * Only these four theme values are honoured. setupInflater replaces any other value, such as
     * the 0 left by the public constructor, with DEFAULT_THEME.
     */
    public static final int THEME_LIGHT = R.style.Theme_Sharing_Light; 
    public static final int THEME_DARK = R.style.Theme_Sharing_Dark;
    public static final int DEFAULT_THEME = THEME_LIGHT;
    public static final int GRID_LIGHT_THEME = R.style.Theme_Sharing_Grid_Light; 
    public static final int GRID_DARK_THEME = R.style.Theme_Sharing_Grid_Dark;
    
    private ShareContent shareContent = new ShareContent();
    private List<ShareProvider> targets = new ArrayList<ShareProvider>();
    /**
     * Created empty and handed to the controller in onCreate; this class itself never reads or
     * writes it afterwards.
     */
    private final Map<String, ShareContent> contentsByPackage = new HashMap<String, ShareContent>();
    private ShareController controller;
    
    private LayoutInflater inflater;
    private int theme;
    private ShareLayout shareLayout;
    private Context themeContext;
    private Drawable shareImage;
    private boolean showShareImage;
    
    public static ShareDialogFragment newInstance(ShareContent shareContent) {
        return newInstance(shareContent, DEFAULT_THEME);
    }
    
    /**
     * Content and theme are stored on fields, not in the arguments Bundle. setRetainInstance in
     * onCreate is what keeps them across activity recreation.
     */
    public static ShareDialogFragment newInstance(ShareContent shareContent, int theme) {
        ShareDialogFragment df = new ShareDialogFragment();
        df.shareContent = shareContent;
        df.theme = theme;
        return df;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the themed inflater before any view exists; onCreateView repeats this with the
        // inflater it is given.
        setupInflater(getActivity().getLayoutInflater());
        controller = new ShareController(getActivity(), shareContent, contentsByPackage);
        // Retaining keeps shareContent, theme, targets and controller when the activity is
        // recreated, so onCreate does not run again and the controller is not rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    
    /**
     * Falls back to an inflater from the activity when none is passed. Returns false only if
     * neither exists, and in that case leaves the previous inflater and themeContext in place.
     */
    private boolean setupInflater(LayoutInflater isafe) {
        if(theme != THEME_LIGHT && theme != THEME_DARK && theme != GRID_LIGHT_THEME && theme != GRID_DARK_THEME) {
            theme = DEFAULT_THEME;
        }
        LayoutInflater safe = isafe;
        if(safe == null) {
            Activity act = getActivity();
            if(act == null) {
                return false;
            }
            safe = LayoutInflater.from(act);
        }
        // Wrapping the base context with the theme and cloning the inflater into it makes every
        // view inflated afterwards resolve its attributes from the chosen sharing theme.
        themeContext = new ContextThemeWrapper(safe.getContext(), theme);
        this.inflater = safe.cloneInContext(themeContext);
        return true;
    }
    
    @Override
    public View onCreateView(LayoutInflater isafe, ViewGroup container, Bundle savedInstanceState) {
        // Re-run because, after activity recreation, the retained fragment gets a new inflater
        // whose context belongs to the new activity.
        setupInflater(isafe);
        // Grid themes get the grid layout with a subtitle and an optional image. Every other
        // theme, after setupInflater's fallback, uses the dialog layout.
        if(theme == GRID_LIGHT_THEME || theme == GRID_DARK_THEME) {
            shareLayout = (ShareGridLayout) inflater.inflate(R.layout.share_grid_layout, container, false);
            shareLayout.setTitle(shareContent.getUrl());
            ((ShareGridLayout)shareLayout).setSubTitle(shareContent.getSubject());
            shareLayout.setServiceProviders(targets, ShareDialogFragment.this);
            if (showShareImage) {
                ((ShareGridLayout)shareLayout).setShareImageTitle(shareImage);
            }
        } else {
            shareLayout = (ShareDialogLayout) inflater.inflate(R.layout.share_dialog_layout, container, false);
            shareLayout.setTitle(shareContent.getUrl());
            shareLayout.setServiceProviders(targets, ShareDialogFragment.this);
        }
        return (View) shareLayout;
    }
    
    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown from
        // dismissing the fragment, so the dialog is shown again after recreation.
        if(getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        // Stops the logo loading started in onResume, which was given this dialog and layout,
        // before the view goes away.
        controller.cancelLogoFetch();
        super.onDestroyView();
    }

    @Override
    public void onSelect(ShareProvider target) {
        // Only app providers close the dialog, and they do so before the controller shares; other
        // provider types leave it open.
        if(target instanceof AppShareProvider) {
            dismiss();
        }
        controller.share(target);
    }

    /**
     * There is no duplicate check, so the same provider added twice takes two of the four slots. A
     * fifth call returns false without storing anything.
     */
    public boolean addTarget(ShareProvider target) {
        // at most four targets are accepted
        if(targets.size() >= 4) {
            return false;
        } else {
            targets.add(target);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so share targets are re-queried and items are reset each time the
        // dialog returns. shareLayout must already exist from onCreateView.
        controller.queryShareTargets();
        controller.fetchLogos(getDialog(), shareLayout, this);
        shareLayout.setItems(controller.getShareItems(), this);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(),  R.style.Widget_Sharing_DialogLayout_NoTitle);
    }
    
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Both show overloads record the shown event before the dialog is actually shown.
        Analytics.trackShown();
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Analytics.trackShown();
        super.show(manager, tag);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel is recorded only here; the dismiss() call in onSelect does not route through
        // onCancel, so a chosen app provider is not counted as a cancel.
        Analytics.trackCancelled();
        super.onCancel(dialog);
    }
}
