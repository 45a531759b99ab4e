/*
 * Backs one emoji reaction on an answer and lets the user add or remove their own reaction.
 * toggleReaction flips the reaction state it is given, changes its count by one and animates the
 * count switcher. postReaction then records emoji usage, sends the add or remove request and, on
 * the main thread, reports analytics using the count from before the toggle. The getters read the
 * reaction stored by setReaction, which can be a different object from the one toggled.
 * notifyChange at the end of the animation refreshes the bindings.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.animation.SwitcherAnimations;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiRepository;
import com.yahoo.mobile.android.heartbeat.model.emojis.Emoji;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewReaction;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.mobile.android.heartbeat.util.ResourceUtils;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ReactionViewModel extends BaseObservable {
    /**
     * When true, toggling does nothing and getReactionIcon returns no border drawable.
     */
    private boolean readOnly;
    private Reaction reaction;
    public ObservableField<String> emoji;

    /**
     * Nothing in the constructor injects these. toggleReaction assigns them by lookup, so
     * postReaction relies on toggleReaction having run first.
     */
    @Inject private SwaggerNetworkApi mSwaggerNetworkApi;
    @Inject private EmojiRepository mEmojiHelper;
    private ReactionListener listener;
    /**
     * Passed on with parentId and childId to every analytics event about this reaction.
     */
    private int index;
    private long parentId;
    private long childId;
    /**
     * Interface definition for a callback for reaction event
     */
    public interface ReactionListener {
        void onReactionToggled();

        void onReactionCleared(Reaction reactionState);
    }

    public ReactionViewModel(Reaction reaction, boolean readOnly, ReactionListener listener, int index, long parentId, long childId) {
        // Must run before setReaction, which writes into the emoji field and would otherwise find
        // it null.
        createEmojiField();
        setReaction(reaction);
        setReadOnly(readOnly);
        setListener(listener);
        this.index = index;
        this.parentId = parentId;
        this.childId = childId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Reaction getReaction() { return reaction; }

    /**
     * Returns null when read-only. Otherwise it shows a red border if the user has reacted and a
     * plain border if not.
     */
    public Drawable getReactionIcon() {
        Drawable result = null;
        if (!isReadOnly()) {
            result = ResourceUtils.getDrawable(reaction.getHasUserReacted() ? R.drawable.emoji_red_border : R.drawable.emoji_no_border);
        }
        return result;
    }

    public String getCountText() {
        return Integer.toString(reaction.getCount());
    }

    public boolean isReactedByUser() { return reaction.getHasUserReacted(); }

    private SwaggerNetworkApi resolveNetworkApi() {
        return DependencyInjector.get(SwaggerNetworkApi.class, new Annotation[0]);
    }

    private EmojiRepository resolveEmojiHelper() {
        return DependencyInjector.get(EmojiRepository.class, new Annotation[0]);
    }

    /**
     * A null reaction is ignored and the previous one is kept. A reaction with no emoji keeps the
     * previously shown emoji text.
     */
    public void setReaction(Reaction reaction) {
        if (reaction != null) {
            if (reaction.getEmoji() != null) {
                emoji.set(reaction.getEmoji());
            }
            this.reaction = reaction;
            notifyChange();
        }
    }

    public void setListener(ReactionListener listener) {
        this.listener = listener;
    }

    public void createEmojiField() {
        emoji = new ObservableField<>();
    }

    /**
     * Only reactionState is changed, along with the switcher's text; the stored reaction refreshes
     * through notifyChange when the animation ends.
     */
    public void toggleReaction(final View view, final Reaction reactionState, final String answerId, final TextSwitcher switcher) {
        if (!isReadOnly()) {
            mSwaggerNetworkApi = resolveNetworkApi();
            mEmojiHelper = resolveEmojiHelper();
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notifyChange();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            // The count, request and animation happen only when the view sits in a ViewGroup.
            // onReactionToggled is still called either way when the view model is not read-only.
            if (view.getParent() instanceof ViewGroup) {
                int count = reactionState.getCount();
                Boolean hasUserReacted = reactionState.getHasUserReacted();
                // A null hasUserReacted counts as not reacted, so the toggle adds a reaction.
                if (hasUserReacted != null && hasUserReacted) {
                    /* Reaction has been removed */
                    count--;
                    SwitcherAnimations.animateDownWithColors(view.getContext(), switcher, animationListener);
                    postReaction(count, answerId, reactionState.getEmoji(), false);
                    reactionState.setHasUserReacted(false);
                } else {
                    count++;
                    SwitcherAnimations.animateUpWithColors(view.getContext(), switcher, animationListener);
                    postReaction(count, answerId, reactionState.getEmoji(), true);
                    reactionState.setHasUserReacted(true);
                }
                // Fires when removing the last reaction. Example: a count of 1 with the user's
                // reaction becomes 0, and the listener gets onReactionCleared.
                if (count == 0 && listener != null) {
                    listener.onReactionCleared(reactionState);
                }
                reactionState.setCount(count);
                switcher.setText(Integer.toString(count));
                SwitcherAnimations.clearAnimations(switcher);
            }
            if (listener != null) {
                listener.onReactionToggled();
            }
        }
    }

    /* Returns the count as it was before the reaction was toggled */
    private int adjustCount(int initialCount, boolean reacting) {
        // Example: adding a reaction that brought the count to 5 reports 4; removing one that left
        // 2 reports 3.
        if (!reacting) {
            return initialCount + 1;
        } else {
            return initialCount - 1;
        }
    }

    public void postReaction(final int count, final String id, final String emojiCode, final boolean reacting) {
        // Only added reactions are recorded as emoji usage; removals are not.
        if (reacting) {
            Emoji emoji = new Emoji();
            emoji.setContent(emojiCode);
            mEmojiHelper.recordEmojiUsage(emoji);
        }

        // Shared by both requests. Analytics is sent only from onNext on the main thread, and
        // failures are not reported.
        final rx.Observer<Void> subscriber = new rx.Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void result) {
                if (reacting) {
                    AnalyticsTracker.trackReactOnReply(emojiCode, id, adjustCount(count, reacting), index, childId, parentId);
                } else {
                    AnalyticsTracker.trackUnreactOnReply(emojiCode, id, adjustCount(count, reacting), index, childId, parentId);
                }
            }
        };

        final AnswerApi answerApi = mSwaggerNetworkApi.getAnswerApi();

        // The request body carries just the emoji code; the answer is named by id.
        final NewReaction reactionEntity = new NewReaction();
        reactionEntity.setEmoji(emojiCode);
        if (reacting) {
            answerApi.addReactionByAnswerId(id, reactionEntity)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            answerApi.removeReactionByAnswerId(id, reactionEntity)
                    .subscribeOn(mSwaggerNetworkApi.getScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
