/*
 * Binds a list of reactions into the child views of a container, one emoji row per reaction.
 * Existing child rows are reused through data binding, more rows are inflated when the list is
 * longer, and surplus rows are hidden with GONE.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.EmojiBinding;
import com.yahoo.mobile.android.heartbeat.swagger.model.Reaction;
import com.yahoo.mobile.android.heartbeat.viewmodel.ReactionViewModel;

import java.util.List;

public class ReactionBinder {

    /**
     * Editable variant that passes isReadOnly as false.
     */
    public static void bindReactions(View container, List<Reaction> reactions,
            String objectId, ReactionViewModel.ReactionListener listener, long index, long entityId) {

        fillReactionViews(container, reactions, objectId, false, listener, index, entityId);
    }
    
    public static void bindReactions(View container, List<Reaction> reactions,
            String objectId,
            boolean isReadOnly,
            ReactionViewModel.ReactionListener listener, long index, long entityId) {

        fillReactionViews(container, reactions, objectId, isReadOnly, listener, index, entityId);
    }
    
    /**
     * Row i shows reaction i. With three children and five reactions, two rows are inflated and
     * appended; with five children and three reactions, rows 3 and 4 are hidden. A null list
     * leaves every child as it was.
     */
    private static void fillReactionViews(View container, List<Reaction> reactions, String objectId, boolean isReadOnly,
                                   ReactionViewModel.ReactionListener listener, long index, long entityId) {
        // A view that is not a ViewGroup has no children to fill, so it is left alone.
        if (!(container instanceof ViewGroup)) {
            return;
        }
        int n, itemCount, i;
        EmojiBinding reactionRowBinding;
        ViewGroup container0 = (ViewGroup)container;
        n = container0.getChildCount();
        if (reactions != null) {
            itemCount = 0;
               if(reactions.size()>0){
                for(Reaction r : reactions){
                    if(itemCount >= n){
                        //allocate new views
                        reactionRowBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.item_emoji, container0, false);
                        bindReactionView(objectId, isReadOnly, r, reactionRowBinding, reactions.size(), listener, index, entityId);
                        container0.addView(reactionRowBinding.getRoot());

                    } else{
                        //reuse
                        reactionRowBinding = DataBindingUtil.getBinding(container0.getChildAt(itemCount));
                        // Reused children need a data binding from the item_emoji layout for
                        // getBinding to return this type.
                        bindReactionView(objectId, isReadOnly, r, reactionRowBinding, reactions.size(), listener, index, entityId);
                        // Shown again because an earlier, shorter list may have hidden it.
                        reactionRowBinding.getRoot().setVisibility(View.VISIBLE);
                    }
                    itemCount++;
                }
            }
            //hide unused views
            if(n > itemCount){
                for(i = itemCount; i < n; i++){
                    container0.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private static void bindReactionView(String objectId, boolean isReadOnly, Reaction r,
            EmojiBinding rowBinding, int itemCount, ReactionViewModel.ReactionListener listener, long index, long entity) {
        // A recycled view model gets the new listener, mode and reaction; the list size, index and
        // entity id are set only when it is created.
        ReactionViewModel vm = rowBinding.getViewModel();
        if (vm != null) {
            vm.setListener(listener);
            vm.setReadOnly(isReadOnly);
            vm.setReaction(r);
        } else {
            vm = new ReactionViewModel(r, isReadOnly, listener, itemCount, index, entity);
        }
        rowBinding.setViewModel(vm);
        // objectId is set on the binding on every call, for new and reused rows alike.
        rowBinding.setVariable(6, objectId);
    }
}
