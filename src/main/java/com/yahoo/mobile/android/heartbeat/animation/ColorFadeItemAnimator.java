/*
 * Animates RecyclerView item changes by fading the item's background from its old color to its new
 * one, but only when the change carries a highlight payload. The pre-layout record captures the
 * background color, adapter position and payload flag, and the post-layout record captures color
 * and position. animateChange compares the two records and runs a position-staggered ARGB fade; in
 * every other case it falls back to the default change animation.
 */
package com.yahoo.mobile.android.heartbeat.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class ColorFadeItemAnimator extends DefaultItemAnimator {

    /**
     * Snapshot of one holder's state. backgroundColor stays 0 when the background is not a
     * ColorDrawable, and position can be RecyclerView.NO_POSITION when the holder has no adapter
     * position.
     */
    private class ColorItemInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
        int backgroundColor;
        int position;
        boolean highlighted = false;

        @Override
        public RecyclerView.ItemAnimator.ItemHolderInfo setFrom(RecyclerView.ViewHolder holder) {
            if (holder.itemView.getBackground() instanceof ColorDrawable) {
                backgroundColor = ((ColorDrawable) holder.itemView.getBackground()).getColor();
            }
            position = holder.getAdapterPosition();
            return super.setFrom(holder);
        }

        public void readPayloads(List<Object> payloads) {
            if (payloads != null) {
                for (Object payload : payloads) {
                    if (payload instanceof ColorChangePayload) {
                        // When several ColorChangePayload objects are present, the last one in the
                        // list decides the flag.
                        highlighted = ((ColorChangePayload)payload).highlight;
                    }
                }
            }
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
        // Reusing the holder means oldHolder and newHolder in animateChange refer to the same
        // view, so the fade runs on the view that stays on screen.
        return true;
    }

    @Override
    public RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder,
                              int changeFlags, List<Object> payloads) {
        ColorItemInfo info = new ColorItemInfo();
        info.setFrom(viewHolder);
        info.readPayloads(payloads);
        return info;
    }

    @Override
    public RecyclerView.ItemAnimator.ItemHolderInfo recordPostLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder) {
        // Payloads are not read here, so only the pre-layout info's highlighted flag decides
        // whether the fade runs.
        ColorItemInfo info = new ColorItemInfo();
        info.setFrom(viewHolder);
        return info;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                        RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        if ((preInfo instanceof ColorItemInfo) && (postInfo instanceof ColorItemInfo)) {
            final ColorItemInfo oi = (ColorItemInfo)preInfo;
            final ColorItemInfo ni = (ColorItemInfo)postInfo;

            // Only highlighted changes get the fade; everything else goes to the
            // DefaultItemAnimator path below.
            if (oi.highlighted) {
                // Staggers the fade by adapter position, 100 ms per row after the first: an item
                // at position 3 waits 200 ms.
                final int delay = (ni.position - 1) * 100;
                // Sets the old color first so the view does not show the new color during the
                // start delay.
                newHolder.itemView.setBackgroundColor(oi.backgroundColor);
                ValueAnimator color = ValueAnimator.ofObject(
                        new ArgbEvaluator(),
                        oi.backgroundColor,
                        ni.backgroundColor);
                color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        newHolder.itemView.setBackgroundColor((int) animator.getAnimatedValue());
                    }
                });
                color.setStartDelay(delay);
                color.setDuration(250);
                color.start();
                color.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pins the exact final color and tells RecyclerView this change animation
                        // is done, which matches the true returned below.
                        newHolder.itemView.setBackgroundColor(ni.backgroundColor);
                        ColorFadeItemAnimator.this.dispatchAnimationFinished(newHolder);
                    }
                });
                color.start();
                // True means a finish will be dispatched later, from onAnimationEnd.
                return true;
            }
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    /**
     * Marker placed in an item change's payload list; highlight set to true asks this animator to
     * run the color fade for that change.
     */
    public static class ColorChangePayload {
        public boolean highlight;

        public ColorChangePayload(boolean highlight) {
            this.highlight = highlight;
        }
    }
}
