/*
 * Binds a ProfileStatsViewModel to a header of five stat tabs. Each tab has a count TextView with
 * its own text, color and size, plus a label color and circle background that depend on whether
 * the tab is selected. setViewModel() and property-change callbacks, routed through
 * onFieldChange() into onViewModelChanged(), only OR bits into dirtyFlags and request a rebind.
 * executeBindings() later takes and clears those bits under the instance lock and updates only the
 * views whose masks they hit. There are ten click targets, a layout and a count label per tab, and
 * _internalCallbackOnClick() maps each listener's id to one of five view model tab handlers.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.profile.viewmodel.ProfileStatsViewModel;

/**
 * Data binding class for the profile stats tab header: five tabs, each with a count label and a
 * circle background. Every view update runs through a dirty-flag bitmask that is swapped out in
 * executeBindings().
 */
public class MeHeaderTabLayoutBinding extends android.databinding.ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both null values are passed straight into mapBindings(), so the layout is mapped with no
     * included layouts and no extra id-only views.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * These fields are filled from fixed slots of the mapBindings() array. In executeBindings(),
     * circle1 to circle5 only receive backgrounds. label1 to label4 get counts, colors, sizes and
     * click listeners, while label5 only gets a selection color.
     */
    public final FrameLayout circle1;
    public final LinearLayout tab0Layout;
    public final FrameLayout circle2;
    public final LinearLayout tab2Layout;
    public final FrameLayout circle3;
    public final LinearLayout tab4Layout;
    public final FrameLayout circle4;
    public final LinearLayout tab3Layout;
    public final FrameLayout circle5;
    public final LinearLayout tab5Layout;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    // views
    public final LinearLayout tab1Layout;
    /**
     * Together with label5, these four labels only carry the selected or unselected text color of
     * a tab: tab1Label for followers, tab2Label for followed questions, tab3Label for questions
     * and tab4Label for answers.
     */
    private final TextView tab1Label;
    private final TextView tab2Label;
    private final TextView tab3Label;
    private final TextView tab4Label;
    // variables
    private ProfileStatsViewModel viewModel;
    /**
     * Shows the follower count, color and size, and is also one of the two click targets for
     * onFollowersTabClicked().
     */
    public final TextView tab0Label;
    /**
     * Starts at -1 (all bits set), so every group is "dirty" until invalidateAll() in the constructor
     * replaces it with the full-rebind bit 0x200000.
     */
    private long dirtyFlags = -1;
    /**
     * Each listener wraps this binding with a fixed id that _internalCallbackOnClick() receives as
     * its state. Every tab has two listeners that reach the same handler, one on its layout and
     * one on its count label. For example, tab1Layout (1) and label4 (2) both call
     * onQuestionsTabClicked().
     */
    private final android.view.View.OnClickListener label1ClickListener;
    private final android.view.View.OnClickListener tab3LayoutClickListener;
    private final android.view.View.OnClickListener tab0LabelClickListener;
    private final android.view.View.OnClickListener tab5LayoutClickListener;
    private final android.view.View.OnClickListener label3ClickListener;
    private final android.view.View.OnClickListener tab2LayoutClickListener;
    private final android.view.View.OnClickListener tab1LayoutClickListener;
    private final android.view.View.OnClickListener tab4LayoutClickListener;
    private final android.view.View.OnClickListener label4ClickListener;
    private final android.view.View.OnClickListener label2ClickListener;

    /**
     * Casts each of the 21 array slots into its field and clears the view's tag, then tags the
     * root, builds the listeners and calls invalidateAll() last. The listeners must exist before
     * that call, because the first executeBindings() pass attaches them.
     */
    public MeHeaderTabLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 1 matches the single observed slot, id 0, which setViewModel() registers and
        // onFieldChange() checks.
        super(bindingComponent, root, 1);
        // Slot indices are tied to the layout. A wrong index would either fail the cast with
        // ClassCastException or wire the wrong view to a value.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.tab1Layout = (LinearLayout) bindings[1];
        this.tab1Layout.setTag(null);
        this.tab1Label = (TextView) bindings[12];
        this.tab1Label.setTag(null);
        this.tab2Layout = (LinearLayout) bindings[13];
        this.tab2Layout.setTag(null);
        this.tab2Label = (TextView) bindings[16];
        this.tab2Label.setTag(null);
        this.tab3Layout = (LinearLayout) bindings[17];
        this.tab3Layout.setTag(null);
        this.tab3Label = (TextView) bindings[4];
        this.tab3Label.setTag(null);
        this.tab4Layout = (LinearLayout) bindings[5];
        this.tab4Layout.setTag(null);
        this.tab4Label = (TextView) bindings[8];
        this.tab4Label.setTag(null);
        this.tab5Layout = (LinearLayout) bindings[9];
        this.tab5Layout.setTag(null);
        this.tab0Layout = (LinearLayout) bindings[0];
        this.tab0Layout.setTag(null);
        this.tab0Label = (TextView) bindings[11];
        this.tab0Label.setTag(null);
        this.circle1 = (FrameLayout) bindings[10];
        this.circle1.setTag(null);
        this.label1 = (TextView) bindings[19];
        this.label1.setTag(null);
        this.circle2 = (FrameLayout) bindings[18];
        this.circle2.setTag(null);
        this.label2 = (TextView) bindings[7];
        this.label2.setTag(null);
        this.circle3 = (FrameLayout) bindings[6];
        this.circle3.setTag(null);
        this.label3 = (TextView) bindings[15];
        this.label3.setTag(null);
        this.circle4 = (FrameLayout) bindings[14];
        this.circle4.setTag(null);
        this.label4 = (TextView) bindings[3];
        this.label4.setTag(null);
        this.circle5 = (FrameLayout) bindings[2];
        this.circle5.setTag(null);
        this.label5 = (TextView) bindings[20];
        this.label5.setTag(null);
        setRootTag(root);
        // listeners
        label1ClickListener = new android.databinding.generated.callback.OnClickListener(this, 10);
        tab3LayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 9);
        tab0LabelClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        tab5LayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        label3ClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        tab2LayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        tab1LayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        tab4LayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        label4ClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        label2ClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // rebind dirty flag
        invalidateAll();
    }

    /**
     * Sets only bit 0x200000, not OR-ed into existing bits. Every update block in executeBindings() includes
     * that bit in its mask, and it alone reattaches the click listeners.
     */
    public void invalidateAll() {
        // The lock is the same monitor used by setViewModel(), onViewModelChanged() and
        // executeBindings(), so this assignment cannot interleave with their read-modify-write of
        // dirtyFlags.
        synchronized (this) {
            dirtyFlags = 0x200000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit, including the full-rebind bit, waits for executeBindings().
        // Reading under the lock also makes writes from other threads visible here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * updateRegistration(0, …) moves property observation to the new model, so its later changes
     * arrive in onFieldChange(). Bit 0x1 is in every data mask, so the next pass recomputes every
     * text, color, size and background. With null, each selection falls back to false (default
     * circle and hb_charcoal_grey_40), each count to null text, and each color and size to 0.
     */
    public void setViewModel(ProfileStatsViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 80 is the same id that setVariable() accepts for this model.
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; any other slot returns false and marks nothing
        // dirty.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((ProfileStatsViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the dirty bit that belongs to the changed view model property.
    private boolean onViewModelChanged(ProfileStatsViewModel ProfileStatsViewModel, int fieldId) {
        // Each property id maps to one bit. For example, id 2 sets 0x40, so executeBindings() sees
        // mask 0x200041 hit and refreshes only label2's text from getAnswerCount(). Id 0 sets 0x1,
        // the same bit setViewModel() uses, so it refreshes everything. Unlisted ids return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Ids 2, 3 and 4 drive label2's text, color and size (0x40, 0x80, 0x100). Id 8 sets
            // the answers selection bit 0x20.
            case 2: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 3: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
            // Ids 25, 26 and 27 drive label3's text, color and size. Id 28 sets the
            // followed-questions selection bit 0x2000.
            case 25: {
                synchronized (this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 26: {
                synchronized (this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 27: {
                synchronized (this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 28: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
            // Ids 30, 31 and 32 drive label1's text, color and size. Id 33 sets the followees
            // selection bit 0x20000.
            case 30: {
                synchronized (this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 31: {
                synchronized (this) {
                    dirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 32: {
                synchronized (this) {
                    dirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 33: {
                synchronized (this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
            }
            // Ids 60, 61 and 62 drive label4's text, color and size (0x4, 0x8, 0x10). Id 67 below
            // sets the questions selection bit 0x2.
            case 60: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 61: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 62: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            case 67: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // Ids 76, 77 and 78 drive tab0Label's text, color and size. Id 79 sets the followers
            // selection bit 0x200.
            case 76: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
            case 77: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
            case 78: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 79: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and zeroes dirtyFlags under the lock, so bits set while views are being updated
     * survive for the next pass instead of being wiped with this one. Each value is read from the
     * view model only when its mask hits, and the matching view is written under the same mask. As
     * a result, the 0 and null defaults reach a view only when the view model is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float followeeCountTextSize = 0;
        int questionsTabColor = 0;
        float questionCountTextSize = 0;
        int followeesTabColor = 0;
        Drawable questionsCircleBackground = null;
        // Read once into a local, so every value in this pass comes from the same model even if
        // setViewModel() runs meanwhile.
        ProfileStatsViewModel viewModel = this.viewModel;
        Drawable followeesCircleBackground = null;
        float followedQuestionCountTextSize = 0;
        java.lang.String answerCount = null;
        float answerCountTextSize = 0;
        java.lang.String followerCount = null;
        java.lang.String followedQuestionCount = null;
        float followerCountTextSize = 0;
        Drawable followedQuestionsCircleBackground = null;
        java.lang.String followeeCount = null;
        java.lang.String questionCount = null;
        int followedQuestionsLabelColor = 0;
        int followeesLabelColor = 0;
        int followedQuestionsTabColor = 0;
        int answersTabColor = 0;
        int followersTabColor = 0;
        int questionsLabelColor = 0;
        int answersLabelColor = 0;
        Drawable answersCircleBackground = null;
        int followersLabelColor = 0;
        Drawable followersCircleBackground = null;

        // 0x3fffff covers bits 0 through 21, which are all the bits that invalidateAll(),
        // setViewModel() or onViewModelChanged() can set.
        if ((dirtyFlags & 0x3fffffL) != 0) {
            // The mask is the full-rebind bit, the model bit 0x1 and the answers-selection bit
            // 0x20. When selected, circle3 gets me_page_selected_stats_circle_bg and tab4Label
            // gets hb_charcoal_grey; otherwise they get the default circle drawable and
            // hb_charcoal_grey_40.
            if ((dirtyFlags & 0x200021L) != 0) {
                boolean isAnswersSelected = false;
                if (viewModel != null) {
                    isAnswersSelected = viewModel.isAnswersSelected();
                }
                if ((dirtyFlags & 0x200021L) != 0) {
                    if (isAnswersSelected) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                    }
                }

                answersCircleBackground = isAnswersSelected ? android.databinding.DynamicUtil.getDrawableFromResource(circle3, R.drawable.me_page_selected_stats_circle_bg) : android.databinding.DynamicUtil.getDrawableFromResource(circle3, R.drawable.me_page_default_stats_circle_bg);
                answersLabelColor = isAnswersSelected ? android.databinding.DynamicUtil.getColorFromResource(tab4Label, R.color.hb_charcoal_grey) : android.databinding.DynamicUtil.getColorFromResource(tab4Label, R.color.hb_charcoal_grey_40);
            }
            // Every remaining value follows one pattern: its mask is 0x200000 | 0x1 | its own
            // property bit. Here that bit is 0x100000, the followee count text size for label1.
            if ((dirtyFlags & 0x300001L) != 0) {
                followeeCountTextSize = viewModel != null ? viewModel.getFolloweeCountTextSize() : 0;
            }
            if ((dirtyFlags & 0x200009L) != 0) {
                questionsTabColor = viewModel != null ? viewModel.getQuestionsTabColor() : 0;
            }
            // Bit 0x2 is the questions selection, feeding circle5's background and tab3Label's
            // color with the same selected/default resource pair.
            if ((dirtyFlags & 0x200003L) != 0) {
                boolean isQuestionsSelected = false;
                if (viewModel != null) {
                    isQuestionsSelected = viewModel.isQuestionsSelected();
                }
                if ((dirtyFlags & 0x200003L) != 0) {
                    if (isQuestionsSelected) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000000L;
                    }
                }

                questionsCircleBackground = isQuestionsSelected ? android.databinding.DynamicUtil.getDrawableFromResource(circle5, R.drawable.me_page_selected_stats_circle_bg) : android.databinding.DynamicUtil.getDrawableFromResource(circle5, R.drawable.me_page_default_stats_circle_bg);
                questionsLabelColor = isQuestionsSelected ? android.databinding.DynamicUtil.getColorFromResource(tab3Label, R.color.hb_charcoal_grey) : android.databinding.DynamicUtil.getColorFromResource(tab3Label, R.color.hb_charcoal_grey_40);
            }
            if ((dirtyFlags & 0x200011L) != 0) {
                questionCountTextSize = viewModel != null ? viewModel.getQuestionCountTextSize() : 0;
            }
            if ((dirtyFlags & 0x280001L) != 0) {
                followeesTabColor = viewModel != null ? viewModel.getFolloweesTabColor() : 0;
            }
            // Bit 0x2000 is the followed-questions selection, feeding circle4's background and
            // tab2Label's color.
            if ((dirtyFlags & 0x202001L) != 0) {
                boolean isFollowedQuestionsSelected = false;
                if (viewModel != null) {
                    isFollowedQuestionsSelected = viewModel.isFollowedQuestionsSelected();
                }
                if ((dirtyFlags & 0x202001L) != 0) {
                    if (isFollowedQuestionsSelected) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                    }
                }

                followedQuestionsCircleBackground = isFollowedQuestionsSelected ? android.databinding.DynamicUtil.getDrawableFromResource(circle4, R.drawable.me_page_selected_stats_circle_bg) : android.databinding.DynamicUtil.getDrawableFromResource(circle4, R.drawable.me_page_default_stats_circle_bg);
                followedQuestionsLabelColor = isFollowedQuestionsSelected ? android.databinding.DynamicUtil.getColorFromResource(tab2Label, R.color.hb_charcoal_grey) : android.databinding.DynamicUtil.getColorFromResource(tab2Label, R.color.hb_charcoal_grey_40);
            }
            if ((dirtyFlags & 0x210001L) != 0) {
                followedQuestionCountTextSize = viewModel != null ? viewModel.getFollowedQuestionCountTextSize() : 0;
            }
            // Counts are strings taken as the model returns them; with no model they stay null and
            // the label is given null text.
            if ((dirtyFlags & 0x200041L) != 0) {
                answerCount = viewModel != null ? viewModel.getAnswerCount() : null;
            }
            if ((dirtyFlags & 0x200101L) != 0) {
                answerCountTextSize = viewModel != null ? viewModel.getAnswerCountTextSize() : 0;
            }
            if ((dirtyFlags & 0x200401L) != 0) {
                followerCount = viewModel != null ? viewModel.getFollowerCount() : null;
            }
            if ((dirtyFlags & 0x204001L) != 0) {
                followedQuestionCount = viewModel != null ? viewModel.getFollowedQuestionCount() : null;
            }
            // Bit 0x20000 is the followees selection, feeding circle2's background and label5's
            // color.
            if ((dirtyFlags & 0x220001L) != 0) {
                boolean isFolloweesSelected = false;
                if (viewModel != null) {
                    isFolloweesSelected = viewModel.isFolloweesSelected();
                }
                if ((dirtyFlags & 0x220001L) != 0) {
                    if (isFolloweesSelected) {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x1000000000L;
                    }
                }

                followeesCircleBackground = isFolloweesSelected ? android.databinding.DynamicUtil.getDrawableFromResource(circle2, R.drawable.me_page_selected_stats_circle_bg) : android.databinding.DynamicUtil.getDrawableFromResource(circle2, R.drawable.me_page_default_stats_circle_bg);
                followeesLabelColor = isFolloweesSelected ? android.databinding.DynamicUtil.getColorFromResource(label5, R.color.hb_charcoal_grey) : android.databinding.DynamicUtil.getColorFromResource(label5, R.color.hb_charcoal_grey_40);
            }
            if ((dirtyFlags & 0x201001L) != 0) {
                followerCountTextSize = viewModel != null ? viewModel.getFollowerCountTextSize() : 0;
            }
            if ((dirtyFlags & 0x240001L) != 0) {
                followeeCount = viewModel != null ? viewModel.getFolloweeCount() : null;
            }
            if ((dirtyFlags & 0x200005L) != 0) {
                questionCount = viewModel != null ? viewModel.getQuestionCount() : null;
            }
            if ((dirtyFlags & 0x208001L) != 0) {
                followedQuestionsTabColor = viewModel != null ? viewModel.getFollowedQuestionsTabColor() : 0;
            }
            if ((dirtyFlags & 0x200081L) != 0) {
                answersTabColor = viewModel != null ? viewModel.getAnswersTabColor() : 0;
            }
            if ((dirtyFlags & 0x200801L) != 0) {
                followersTabColor = viewModel != null ? viewModel.getFollowersTabColor() : 0;
            }
            // Bit 0x200 is the followers selection, feeding circle1's background and tab1Label's
            // color.
            if ((dirtyFlags & 0x200201L) != 0) {
                boolean isFollowersSelected = false;
                if (viewModel != null) {
                    isFollowersSelected = viewModel.isFollowersSelected();
                }
                if ((dirtyFlags & 0x200201L) != 0) {
                    if (isFollowersSelected) {
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x4000000000L;
                    }
                }

                followersLabelColor = isFollowersSelected ? android.databinding.DynamicUtil.getColorFromResource(tab1Label, R.color.hb_charcoal_grey) : android.databinding.DynamicUtil.getColorFromResource(tab1Label, R.color.hb_charcoal_grey_40);
                followersCircleBackground = isFollowersSelected ? android.databinding.DynamicUtil.getDrawableFromResource(circle1, R.drawable.me_page_selected_stats_circle_bg) : android.databinding.DynamicUtil.getDrawableFromResource(circle1, R.drawable.me_page_default_stats_circle_bg);
            }
        }
        // Listeners are attached only on a full rebind, because property bits never include
        // 0x200000. Each invalidateAll() reattaches the same listener objects created in the
        // constructor.
        if ((dirtyFlags & 0x200000L) != 0) {
            this.tab1Layout.setOnClickListener(tab1LayoutClickListener);
            this.tab2Layout.setOnClickListener(tab2LayoutClickListener);
            this.tab3Layout.setOnClickListener(tab3LayoutClickListener);
            this.tab4Layout.setOnClickListener(tab4LayoutClickListener);
            this.tab5Layout.setOnClickListener(tab5LayoutClickListener);
            this.tab0Label.setOnClickListener(tab0LabelClickListener);
            this.label1.setOnClickListener(label1ClickListener);
            this.label2.setOnClickListener(label2ClickListener);
            this.label3.setOnClickListener(label3ClickListener);
            this.label4.setOnClickListener(label4ClickListener);
        }
        // Each write block reuses the exact mask that computed its value, so a view is never given
        // a value left at its default from a skipped computation.
        if ((dirtyFlags & 0x200201L) != 0) {
            this.tab1Label.setTextColor(followersLabelColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.circle1, followersCircleBackground);
        }
        if ((dirtyFlags & 0x202001L) != 0) {
            this.tab2Label.setTextColor(followedQuestionsLabelColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.circle4, followedQuestionsCircleBackground);
        }
        if ((dirtyFlags & 0x200003L) != 0) {
            this.tab3Label.setTextColor(questionsLabelColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.circle5, questionsCircleBackground);
        }
        if ((dirtyFlags & 0x200021L) != 0) {
            this.tab4Label.setTextColor(answersLabelColor);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.circle3, answersCircleBackground);
        }
        // tab0Label shows followers (bits 0x400, 0x800, 0x1000), label1 followees, label2 answers,
        // label3 followed questions and label4 questions. Text, color and size each sit under a
        // separate bit, so one property change reaches one setter.
        if ((dirtyFlags & 0x200401L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab0Label, followerCount);
        }
        if ((dirtyFlags & 0x200801L) != 0) {
            this.tab0Label.setTextColor(followersTabColor);
        }
        if ((dirtyFlags & 0x201001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tab0Label, followerCountTextSize);
        }
        if ((dirtyFlags & 0x240001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label1, followeeCount);
        }
        if ((dirtyFlags & 0x280001L) != 0) {
            this.label1.setTextColor(followeesTabColor);
        }
        if ((dirtyFlags & 0x300001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.label1, followeeCountTextSize);
        }
        if ((dirtyFlags & 0x220001L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.circle2, followeesCircleBackground);
            this.label5.setTextColor(followeesLabelColor);
        }
        if ((dirtyFlags & 0x200041L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label2, answerCount);
        }
        if ((dirtyFlags & 0x200081L) != 0) {
            this.label2.setTextColor(answersTabColor);
        }
        if ((dirtyFlags & 0x200101L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.label2, answerCountTextSize);
        }
        if ((dirtyFlags & 0x204001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label3, followedQuestionCount);
        }
        if ((dirtyFlags & 0x208001L) != 0) {
            this.label3.setTextColor(followedQuestionsTabColor);
        }
        if ((dirtyFlags & 0x210001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.label3, followedQuestionCountTextSize);
        }
        if ((dirtyFlags & 0x200005L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label4, questionCount);
        }
        if ((dirtyFlags & 0x200009L) != 0) {
            this.label4.setTextColor(questionsTabColor);
        }
        if ((dirtyFlags & 0x200011L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.label4, questionCountTextSize);
        }
    }

    /**
     * Each OnClickListener calls this with the id it was built with, passing the tapped view
     * through to the handler. A null model makes the tap a no-op. Ids pair up per tab: 1 and 2
     * questions, 3 and 4 answers, 5 and 6 followers, 7 and 8 followed questions, 9 and 10
     * followees.
     */
    @Override
    public final void _internalCallbackOnClick(int state, android.view.View callbackArg_0) {
        // viewModel
        ProfileStatsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch (state) {
                case (9): {
                    viewModel.onFolloweesTabClicked(callbackArg_0);
                    break;
                }
                case (8): {
                    viewModel.onFollowedQuestionsTabClicked(callbackArg_0);
                    break;
                }
                case (7): {
                    viewModel.onFollowedQuestionsTabClicked(callbackArg_0);
                    break;
                }
                case (6): {
                    viewModel.onFollowersTabClicked(callbackArg_0);
                    break;
                }
                case (5): {
                    viewModel.onFollowersTabClicked(callbackArg_0);
                    break;
                }
                case (4): {
                    viewModel.onAnswersTabClicked(callbackArg_0);
                    break;
                }
                case (3): {
                    viewModel.onAnswersTabClicked(callbackArg_0);
                    break;
                }
                case (2): {
                    viewModel.onQuestionsTabClicked(callbackArg_0);
                    break;
                }
                case (1): {
                    viewModel.onQuestionsTabClicked(callbackArg_0);
                    break;
                }
                case (10): {
                    viewModel.onFolloweesTabClicked(callbackArg_0);
                    break;
                }
            }
        }
    }

    /**
     * Accepts only a root whose tag equals the layout marker string. Any other tag, including
     * null, throws RuntimeException before any view is mapped.
     */
    public static MeHeaderTabLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/me_header_tab_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeHeaderTabLayoutBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 80:
                setViewModel((ProfileStatsViewModel) variable);
                return true;
        }
        return false;
    }
}
