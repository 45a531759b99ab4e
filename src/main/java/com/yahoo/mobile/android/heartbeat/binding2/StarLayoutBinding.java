/*
 * Renders a star toggle and a follower count from a QuestionStarViewModel held as question. Two
 * text views inside a text switcher get a text and color chosen by the follow state, and a third
 * view shows the follower count text. setQuestion registers the view model so that its change
 * callbacks, like setQuestion itself, set bit 0x1 and request a rebind; invalidateAll sets the
 * full-refresh bit 0x2. executeBindings reads the view model once, picks strings and colors from
 * isFollowing, and writes texts, colors and content descriptions. A click on the switcher reaches
 * _internalCallbackOnClick, which calls toggleStar.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel;

public class StarLayoutBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;

        VIEWS_WITH_IDS = null;
    }

    private final android.widget.RelativeLayout root;

    public final TextView followerCountView;
    public final TextView starFillView;
    /**
     * Click listener with source id 1, attached to the star switcher only during a full refresh.
     * It calls back into _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener clickListener;
    public final TextView starView;

    public final TextSwitcher starSwitcher;

    private QuestionStarViewModel question;

    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public StarLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, matching setQuestion's registration at 0.
        super(bindingComponent, root, 1);
        // Five slots: root 0, switcher 1, starView 2, starFillView 3 and follower count 4. Each
        // view has its tag cleared once it is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES,
                VIEWS_WITH_IDS);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.followerCountView = (TextView) bindings[4];
        this.followerCountView.setTag(null);
        this.starView = (TextView) bindings[2];
        this.starView.setTag(null);
        this.starFillView = (TextView) bindings[3];
        this.starFillView.setTag(null);
        this.starSwitcher = (TextSwitcher) bindings[1];
        this.starSwitcher.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // 0x2 passes both the 0x3 mask for texts and colors and the 0x2 mask for fonts
                    // and the listener, so the first pass does everything.
                    mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setQuestion(QuestionStarViewModel question) {
        // Registering at slot 0 routes the view model's change notifications back through
        // onChangeQuestion.
        updateRegistration(0, question);
        this.question = question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    // true if any field changed
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuestion((QuestionStarViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets 0x1. Other field ids return false and cause no rebind.
     */
    private boolean onChangeQuestion(QuestionStarViewModel question, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String questionFollowerCountTextAndroidStringStarsQuestionStarViewModelFollowerCountText = null;
        com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel question = this.question;
        boolean questionIsFollowing = false;
        com.yahoo.mobile.android.heartbeat.swagger.model.Question questionQuestion = null;
        java.lang.String questionStarViewAndroidStringFijiStarQuestionStarViewTextAndroidStringFijiStarFillString = null;
        java.lang.String questionStarViewAndroidStringStarQuestionStarViewText = null;
        java.lang.String questionStarViewAndroidStringFijiStarQuestionStarViewText = null;
        java.lang.Integer questionQuestionFollowerCount = null;
        java.lang.String questionFollowerCountTextQuestionStarViewModelFollowerCountText = null;
        int questionIsFollowingStarViewTextColorResStarViewTextColorRes = 0;
        java.lang.String questionStarFillViewAndroidStringFijiStarQuestionStarFillViewTextAndroidStringFijiStarString = null;
        java.lang.String questionStarFillViewText = null;
        java.lang.String questionQuestionStarStarSwitcherContentDescriptionAndroidStringUnstarQuestionQuestionStarStarSwitcherContentDescriptionAndroidStringStarQuestionString = null;
        int questionIsFollowingStarFillViewTextColorResStarFillViewTextColorRes = 0;

        // Mask 0x3 means the question changed or a full refresh is due. A null question leaves
        // isFollowing false, and leaves the follower count text and the inner question null.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (question != null) {
                        // read question.question
                        questionQuestion = question.getQuestion();
                        // read question.followerCountText
                        questionFollowerCountTextAndroidStringStarsQuestionStarViewModelFollowerCountText = question.getFollowerCountText();
                        // read question.following
                        questionIsFollowing = question.isFollowing();
                    }


                    // Every string and color computed below is a two-way choice on isFollowing.
                    // Following picks hb_unstar_question, hb_fuji_star_fill and hb_lightish_red;
                    // not following picks hb_star_question, hb_fuji_star and hb_charcoal_grey_50.
                    // The count description appends the hb_stars plural, using the question's
                    // follower count as quantity, or 0 when the question or its count is null. For
                    // example, count text "3" with count 3 yields "3" followed by the plural form
                    // for 3.
                    if((dirtyFlags & 0x3L) != 0) {
                        if(questionIsFollowing) {
                                dirtyFlags |= 0x8L;
                                    dirtyFlags |= 0x20L;
                                    dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x200L;
                                    dirtyFlags |= 0x800L;
                                    dirtyFlags |= 0x2000L;
                                    dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                                    dirtyFlags |= 0x10L;
                                    dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x100L;
                                    dirtyFlags |= 0x400L;
                                    dirtyFlags |= 0x1000L;
                                    dirtyFlags |= 0x4000L;
                        }
                    }
                        // read question.question != null ? question.question.followerCount : null
                        questionQuestionFollowerCount = questionQuestion != null ? questionQuestion.getFollowerCount() : null;
                        // read question.following ? @string/hb_unstar_question : @string/hb_star_question
                        questionStarFillViewAndroidStringFijiStarQuestionStarFillViewTextAndroidStringFijiStarString = questionIsFollowing ? starFillView.getResources().getString(R.string.hb_unstar_question) : starFillView.getResources().getString(R.string.hb_star_question);
                        // read question.following ? @string/hb_unstar_question : @string/hb_star_question
                        questionQuestionStarStarSwitcherContentDescriptionAndroidStringUnstarQuestionQuestionStarStarSwitcherContentDescriptionAndroidStringStarQuestionString = questionIsFollowing ? starSwitcher.getResources().getString(R.string.hb_unstar_question) : starSwitcher.getResources().getString(R.string.hb_star_question);
                        // read question.following ? @string/hb_unstar_question : @string/hb_star_question
                        questionStarViewAndroidStringFijiStarQuestionStarViewText = questionIsFollowing ? starView.getResources().getString(R.string.hb_unstar_question) : starView.getResources().getString(R.string.hb_star_question);
                        // read question.following ? @string/hb_fuji_star_fill : @string/hb_fuji_star
                        questionStarViewAndroidStringFijiStarQuestionStarViewTextAndroidStringFijiStarFillString = questionIsFollowing ? starView.getResources().getString(R.string.hb_fuji_star_fill) : starView.getResources().getString(R.string.hb_fuji_star);
                        // read question.following ? @color/hb_lightish_red : @color/hb_charcoal_grey_50
                        questionIsFollowingStarViewTextColorResStarViewTextColorRes = questionIsFollowing ? android.databinding.DynamicUtil.getColorFromResource(starView, R.color.hb_lightish_red) : android.databinding.DynamicUtil.getColorFromResource(starView, R.color.hb_charcoal_grey_50);
                        // read question.following ? @string/hb_fuji_star_fill : @string/hb_fuji_star
                        questionStarFillViewText = questionIsFollowing ? starFillView.getResources().getString(R.string.hb_fuji_star_fill) : starFillView.getResources().getString(R.string.hb_fuji_star);
                        // read question.following ? @color/hb_lightish_red : @color/hb_charcoal_grey_50
                        questionIsFollowingStarFillViewTextColorResStarFillViewTextColorRes = questionIsFollowing ? android.databinding.DynamicUtil.getColorFromResource(starFillView, R.color.hb_lightish_red) : android.databinding.DynamicUtil.getColorFromResource(starFillView, R.color.hb_charcoal_grey_50);
                        // read question.followerCountText + @plurals/hb_stars
                        questionFollowerCountTextQuestionStarViewModelFollowerCountText = questionFollowerCountTextAndroidStringStarsQuestionStarViewModelFollowerCountText + followerCountView.getResources().getQuantityString(R.plurals.hb_stars, questionQuestionFollowerCount != null ? questionQuestionFollowerCount : 0);
            }
        // The visible follower text is the view model's count text alone. The plural suffix goes
        // only into the content description.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.followerCountView, questionFollowerCountTextAndroidStringStarsQuestionStarViewModelFollowerCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starView, questionStarViewAndroidStringFijiStarQuestionStarViewTextAndroidStringFijiStarFillString);
            this.starView.setTextColor(questionIsFollowingStarViewTextColorResStarViewTextColorRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.starFillView, questionStarFillViewText);
            this.starFillView.setTextColor(questionIsFollowingStarFillViewTextColorResStarFillViewTextColorRes);

            // Content descriptions are set only when getBuildSdkInt reports 4 or higher. Each star
            // view's description is the star or unstar string, not its displayed text.
            if (getBuildSdkInt() >= 4) {
                this.followerCountView.setContentDescription(questionFollowerCountTextQuestionStarViewModelFollowerCountText);
                this.starView.setContentDescription(questionStarViewAndroidStringFijiStarQuestionStarViewText);
                this.starFillView.setContentDescription(questionStarFillViewAndroidStringFijiStarQuestionStarFillViewTextAndroidStringFijiStarString);
                this.starSwitcher.setContentDescription(questionQuestionStarStarSwitcherContentDescriptionAndroidStringUnstarQuestionQuestionStarStarSwitcherContentDescriptionAndroidStringStarQuestionString);
            }
        }
        // Fonts and the click listener are set only on a full refresh. setQuestion sets only 0x1
        // and leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            // Both star views get the font named by this literal string.
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontByName(this.starView, "fujicons");
            com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters.setFontByName(this.starFillView, "fujicons");
            this.starSwitcher.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {

        // The question is read once into a local, so the null check and toggleStar use the same
        // object. With no question the click is dropped.
        final com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel question = this.question;
        // question.toggleStar

        boolean questionJavaLangObjectNull = false;
        // question == null
        questionJavaLangObjectNull = (question) == (null);
        if ((questionJavaLangObjectNull)) {
            return;
        }
        question.toggleStar(view);
    }
    public static StarLayoutBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker string is accepted. Any other tag throws.
        if (!"layout/star_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new StarLayoutBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 64 is handled, through setQuestion. Other ids return false.
        switch (variableId) {
            case 64:
                setQuestion((QuestionStarViewModel) variable);
                return true;
        }
        return false;
    }
}
