/*
 * Binds a QuestionStar view model to a star widget: two TextViews show a filled or outline star
 * glyph in red or grey, and a TextSwitcher's content description, like the root RelativeLayout's,
 * joins the star count text with a pluralised star label chosen by the question's follower count.
 * Setters record what changed as bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock and pushes only the affected values to the
 * views. Clicks on the TextSwitcher come back through _internalCallbackOnClick, which hands them
 * to the current QuestionStar with the current ActionCallback, and the static inflate and bind
 * methods build an instance from the star_layout layout.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapter.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.callback.ActionCallback;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStar;

/**
 * Also acts as the listener behind mCallback32, so clicks on the TextSwitcher arrive at
 * _internalCallbackOnClick.
 */
public class StarLayoutBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private QuestionStar mQuestionStar;
    private ActionCallback mStarActionCallback;
    /**
     * Bit set of pending changes: 1 for the question star, 2 for the action callback, 4 for a full
     * rebind. It starts with all bits set, and the constructor's invalidateAll replaces that with
     * 4.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final TextView starImageview;
    public final TextView starImageview2;
    public final TextSwitcher starTextswitcher;
    /**
     * The only click listener, with source id 1; it is created once in the constructor and
     * attached to the TextSwitcher only during a full rebind.
     */
    private final android.view.View.OnClickListener mCallback32;

    public StarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, slot 0, into which setQuestionStar
        // registers the QuestionStar.
        super(bindingComponent, root, 1);
        // Collects the layout's four views by binding index: 0 is the root, 1 the TextSwitcher,
        // and 2 and 3 the two star TextViews; each tag is then cleared once the view has been
        // picked up.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.starImageview = (TextView) bindings[2];
        this.starImageview.setTag(null);
        this.starImageview2 = (TextView) bindings[3];
        this.starImageview2.setTag(null);
        this.starTextswitcher = (TextSwitcher) bindings[1];
        this.starTextswitcher.setTag(null);
        setRootTag(root);
        this.mCallback32 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings sets the fonts, the click listener
        // and all star values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier pending bits are replaced; bit 4 alone already
            // makes executeBindings refresh every view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 73 /*73*/:
                setQuestionStar((QuestionStar) variable);
                break;
            case 94 /*94*/:
                setStarActionCallback((ActionCallback) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 2 feeds no view in executeBindings; the click handler reads mStarActionCallback when a
     * click happens, so a new callback takes effect on the next click.
     */
    public void setStarActionCallback(ActionCallback StarActionCallback) {
        this.mStarActionCallback = StarActionCallback;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    public ActionCallback getStarActionCallback() {
        return this.mStarActionCallback;
    }

    public void setQuestionStar(QuestionStar QuestionStar) {
        // Moves the observer in slot 0 to this QuestionStar, so its later change notifications
        // reach onFieldChange.
        updateRegistration(0, QuestionStar);
        this.mQuestionStar = QuestionStar;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    public QuestionStar getQuestionStar() {
        return this.mQuestionStar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeQuestionStar((QuestionStar) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 is handled: it sets bit 1 so glyphs, colours and descriptions are refreshed
     * on the next rebind; other ids return false and cause no rebind.
     */
    private boolean onChangeQuestionStar(QuestionStar QuestionStar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        int questionStarStarIsStarredStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2HbLightishRedStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2Hb1150;
        int questionStarStarIsStarredStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHbLightishRedStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHb1150;
        String descriptionStarTextswitcherDescription;
        String descriptionMboundView0ContentDescription;
        String questionStarStarIsStarredStarImageview2TextGetHbFujiStarFillStarImageview2GetHbFujiStar;
        String questionStarStarIsStarredStarImageviewTextGetHbFujiStarFillStarImageviewGetHbFujiStar;
        int questionStarStarIsStarred = 0;
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step, so a change marked while the views
        // are being updated sets a fresh bit and is applied on the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ActionCallback starActionCallback = this.mStarActionCallback;
        Question questionStarStarQuestion = null;
        String questionStarStarText = null;
        QuestionStar questionStar = this.mQuestionStar;
        // bit 1: the question star changed, bit 4: everything was invalidated
        if ((dirtyFlags & 5) != 0) {
            // With no QuestionStar the defaults stay: not starred, no question and no star text.
            if (questionStar != null) {
                questionStarStarQuestion = questionStar.getQuestion();
                questionStarStarText = questionStar.getStarCountText();
                questionStarStarIsStarred = questionStar.isStarred() ? 1 : 0;
            }
            if ((dirtyFlags & 5) != 0) {
                if (questionStarStarIsStarred != 0) {
                    dirtyFlags |= 16 | 64 | 256 | 1024;
                } else {
                    dirtyFlags |= 8 | 32 | 128 | 512;
                }
            }
            // If there is no QuestionStar, no question or no follower count, a count of 0 is used.
            Integer questionStarStarQuestionGetFollowerCount = questionStarStarQuestion != null && questionStarStarQuestion.getFollowerCount() != null ? questionStarStarQuestion.getFollowerCount() : Integer.valueOf(0);
            // Example: when isStarred() is true both star TextViews get hb_lightish_red and the
            // hb_fuji_star_fill glyph; otherwise they get hb_11_grey_50 and hb_fuji_star.
            questionStarStarIsStarredStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2HbLightishRedStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2Hb1150 = questionStarStarIsStarred != 0 ? DynamicUtil.getColorFromResource(this.starImageview2, R.color.hb_lightish_red) : DynamicUtil.getColorFromResource(this.starImageview2, R.color.hb_11_grey_50);
            questionStarStarIsStarredStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHbLightishRedStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHb1150 = questionStarStarIsStarred != 0 ? DynamicUtil.getColorFromResource(this.starImageview, R.color.hb_lightish_red) : DynamicUtil.getColorFromResource(this.starImageview, R.color.hb_11_grey_50);
            if (questionStarStarIsStarred != 0) {
                questionStarStarIsStarredStarImageviewTextGetHbFujiStarFillStarImageviewGetHbFujiStar = this.starImageview.getResources().getString(R.string.hb_fuji_star_fill);
            } else {
                questionStarStarIsStarredStarImageviewTextGetHbFujiStarFillStarImageviewGetHbFujiStar = this.starImageview.getResources().getString(R.string.hb_fuji_star);
            }
            if (questionStarStarIsStarred != 0) {
                questionStarStarIsStarredStarImageview2TextGetHbFujiStarFillStarImageview2GetHbFujiStar = this.starImageview2.getResources().getString(R.string.hb_fuji_star_fill);
            } else {
                questionStarStarIsStarredStarImageview2TextGetHbFujiStarFillStarImageview2GetHbFujiStar = this.starImageview2.getResources().getString(R.string.hb_fuji_star);
            }
            // The follower count only picks the plural form of hb_stars; the leading part of both
            // descriptions below comes from getStarCountText.
            String starTextswitcherTextquestionstarstariscollectiongetHbplurals1getQuantityStringStarTextswitcherResourcesGetQuantityStringRHbPluralsHbStars2GetFollowerCountIntValue = this.starTextswitcher.getResources().getQuantityString(R.plurals.hb_stars, questionStarStarQuestionGetFollowerCount.intValue());
            descriptionMboundView0ContentDescription = this.mboundView0.getResources().getQuantityString(R.plurals.hb_stars, questionStarStarQuestionGetFollowerCount.intValue());
            descriptionStarTextswitcherDescription = questionStarStarText + starTextswitcherTextquestionstarstariscollectiongetHbplurals1getQuantityStringStarTextswitcherResourcesGetQuantityStringRHbPluralsHbStars2GetFollowerCountIntValue;
            descriptionMboundView0ContentDescription = questionStarStarText + descriptionMboundView0ContentDescription;
        } else {
            questionStarStarIsStarredStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2HbLightishRedStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2Hb1150 = 0;
            questionStarStarIsStarredStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHbLightishRedStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHb1150 = 0;
            questionStarStarIsStarredStarImageview2TextGetHbFujiStarFillStarImageview2GetHbFujiStar = null;
            questionStarStarIsStarredStarImageviewTextGetHbFujiStarFillStarImageviewGetHbFujiStar = null;
            descriptionStarTextswitcherDescription = null;
            descriptionMboundView0ContentDescription = null;
        }
        if ((dirtyFlags & 5) != 0) {
            // setContentDescription is only called when getBuildSdkInt() is 4 or higher; below
            // that the descriptions are computed but not applied.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(descriptionMboundView0ContentDescription);
                this.starTextswitcher.setContentDescription(descriptionStarTextswitcherDescription);
            }
            TextViewBindingAdapter.setText(this.starImageview, questionStarStarIsStarredStarImageviewTextGetHbFujiStarFillStarImageviewGetHbFujiStar);
            this.starImageview.setTextColor(questionStarStarIsStarredStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHbLightishRedStarImageviewAndroidDatabindingLibraryActionBinderFGetColorStarImageviewHb1150);
            TextViewBindingAdapter.setText(this.starImageview2, questionStarStarIsStarredStarImageview2TextGetHbFujiStarFillStarImageview2GetHbFujiStar);
            this.starImageview2.setTextColor(questionStarStarIsStarredStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2HbLightishRedStarImageview2AndroidDatabindingLibraryActionBinderFGetColorStarImageview2Hb1150);
        }
        // Fonts and the click listener depend on no variable, so they are set only on a full
        // rebind. Example: setQuestionStar sets bit 1, so 1 & 5 refreshes glyphs, colours and
        // descriptions, but 1 & 4 skips this block.
        if ((dirtyFlags & 4) != 0) {
            TextBindingAdapter.setFont(this.starImageview, "fujicons");
            TextBindingAdapter.setFont(this.starImageview2, "fujicons");
            this.starTextswitcher.setOnClickListener(this.mCallback32);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean hasQuestionStar;
        QuestionStar questionStar = this.mQuestionStar;
        ActionCallback starActionCallback = this.mStarActionCallback;
        if (questionStar != null) {
            hasQuestionStar = true;
        } else {
            hasQuestionStar = false;
        }
        if (hasQuestionStar) {
            questionStar.onStarClicked(callbackArg_0, starActionCallback);
        }
    }

    /**
     * Inflates star_layout under an optional parent through DataBindingUtil, using the default
     * binding component.
     */
    public static StarLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static StarLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (StarLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.star_layout, root, attachToRoot, bindingComponent);
    }

    public static StarLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static StarLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and wraps the new view through bind, so the root tag check
        // applies here too.
        return bind(inflater.inflate(R.layout.star_layout, null, false), bindingComponent);
    }

    public static StarLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static StarLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged as the root of star_layout; any other view, including one
        // with no tag, ends in a RuntimeException that names the tag found.
        if ("layout/star_layout_0".equals(view.getTag())) {
            return new StarLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
