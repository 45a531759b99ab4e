/*
 * Turns one question and its answers into a single RecyclerView list by mapping each adapter
 * position to the post it belongs to and an ItemEntry that holds an integer view type and, for
 * body rows, the body entity. rebuildItems lays out the question rows (identity, title, body,
 * footer) and then each answer's rows (identity, body, footer, comments), while questionItemCount
 * and answerItemCounts record how many positions each block takes. onCreateViewHolder inflates a
 * data-binding layout for the stored type, and onBindViewHolder reads the same entry back and
 * hands the post or entity to that holder's view model. updateReactionCount, removeAnswer and
 * addAnswers use the per-block counts to find positions and send partial change notifications, so
 * the counts must stay in step with postEntities and setData must run before the methods that
 * touch answers.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.AnswerDetailCommentBinding;
import com.yahoo.mobile.android.heartbeat.binding2.AnswerFooterRowBinding;
import com.yahoo.mobile.android.heartbeat.binding2.DetailPageLinkPreviewBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineImageItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineQuestionDetailTextItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.InlineTextItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.QuestionDetailAnswerPostIdentityRowItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.QuestionDetailFooterBinding;
import com.yahoo.mobile.android.heartbeat.binding2.QuestionDetailQuestionPostIdentityRowItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.QuestionDetailTitleBinding;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.AccountListener;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionCardViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.TextViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerSummaryViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String CLS_TAG = "DetailQuestionPageAdapter";
    /**
     * Fixed int key for View.setTag(int, Object); answer identity rows and comment rows are tagged
     * under it with a CardPosition, which SpacingDecoration reads back.
     */
    private static final int answerTagKey = "answer".hashCode();
    private Context context;

    private ActivityLauncher activityLauncher;
    private AccountListener actionListener;
    
    private PostOptionsHandler postOptionsHandler;

    //question and list of answers
    private Question question;
    private List<Answer> answers;
    /**
     * Toggled by collapse and expand; each change redraws every row once answers have been set.
     */
    private boolean collapsed;
    private Screen screenSource;
    
    //integer counts for post sub modules
    private List<Integer> answerItemCounts = new ArrayList<>();
    /**
     * Positions taken by the question block: identity, title, body items and footer, so 3 plus the
     * body item count. It is also the adapter position of the first answer row.
     */
    private int questionItemCount = 0;
    
    //data source
    private SparseArray<Pair<Post, ItemEntry>> postEntities = new SparseArray<Pair<Post, ItemEntry>>();
    /**
     * Number of positions the adapter reports; while rows are being appended it is also the next
     * free key in postEntities.
     */
    private int itemCount = 0;

    public QuestionDetailAdapter(Context context,
                                 ActivityLauncher activityLauncher,
                                 PostOptionsHandler postOptionsHandler, AccountListener actionListener, Screen screenSource) {

        this.context = context;
        this.activityLauncher = activityLauncher;
        this.postOptionsHandler = postOptionsHandler;
        this.screenSource = screenSource;
        this.actionListener = actionListener;
    }

    /**
     * Replaces the question and answers and rebuilds every row. A null list becomes an empty one,
     * so later lookups and addAll calls have a list to work on. No notify call is made here.
     */
    public void setData(Question question, List<Answer> answerList) {
        this.question = question;
        if (answerList != null) {
            this.answers = answerList;
        } else {
            this.answers = new ArrayList<Answer>();
        } 

        rebuildItems();
    }

    /**
     * Recomputes postEntities, itemCount and both per-block counts from scratch. Example: a
     * question with one text body and two answers, the first with one image and the second with no
     * body, gives 0 identity, 1 title, 2 text, 3 footer (questionItemCount 4), then positions 4 to
     * 7 for the first answer (count 4) and 8 to 10 for the second (count 3), so itemCount ends at
     * 11.
     */
    public void rebuildItems() {
        itemCount = 0;
        postEntities.clear();
        answerItemCounts.clear();
        // With no question the list stays empty and itemCount stays 0.
        if (this.question == null) {
            return;
        }

        //user post identity row view, question title
        postEntities.put(itemCount++, new Pair<Post, ItemEntry>(question, 
                new ItemEntry(null, 0)));
        postEntities.put(itemCount++, new Pair<Post, ItemEntry>(question, 
                new ItemEntry(null, 1)));
        // Identity and title rows always exist, so the question block starts at two positions.
        questionItemCount = 2;

        //inline question body, if present
        if (this.question.getBody() != null) {
            // Body rows start at the current itemCount; the returned count advances both the
            // running position and the question block size.
            int bodyItemCount = addBodyEntities(question, itemCount, true);
            itemCount += bodyItemCount;
            questionItemCount += bodyItemCount;
        }
        
        //footer
        postEntities.put(itemCount++, new Pair<Post, ItemEntry>(question,
                new ItemEntry(null, 2)));
        // The footer closes the question block, so answers begin at questionItemCount.
        questionItemCount++;
        
        // Answers go through the same path that addAnswers uses, so initial and appended rows
        // share one layout.
        appendAnswers(this.answers);

        BroadwayLog.debug(CLS_TAG, "Total items to render: " + itemCount);
    }

    /**
     * Appends each non-null answer's rows at the end of postEntities and records one entry per
     * answer in answerItemCounts. Null answers get no rows and no count entry, so answerItemCounts
     * indexes only the non-null answers, in list order.
     */
    private void appendAnswers(List<Answer> as) {
        if (as == null) {
            return;
        }
        
        for (Answer a : as) {
            if (a == null) {
                continue;
            }
            //answer identity row
            postEntities.put(itemCount++, new Pair<Post, ItemEntry>(a, 
                  new ItemEntry(null, 3)));
            
            if (a.getBody() != null) {
                int bodyItemCount = addBodyEntities(a, itemCount, false);
                itemCount += bodyItemCount;
                // Three fixed rows (identity, footer, comments) plus the body rows, so an answer
                // with two body items takes 5 positions.
                answerItemCounts.add(new Integer(bodyItemCount + 3));
            } else {
                // An answer without a body still takes its identity, footer and comments rows.
                answerItemCounts.add(new Integer(3));
            }
            
            //answer footer
            postEntities.put(itemCount++, new Pair<Post, ItemEntry>(a,
                    new ItemEntry(null, 4)));
            
            //answer comments
            postEntities.put(itemCount++, new Pair<Post, ItemEntry>(a,
                    new ItemEntry(null, 5)));
        }
    }
    
    /**
     * @param isQuestion
     * @return number of items
     */
    private int addBodyEntities(Post p, int Idx, boolean isQuestion) {
        //different post may have different body item view type
        int numItems = 0;
        // Key of the last text row written, or -1 if the body has none; it is used after the loop
        // to place the edit mark.
        int lastTextIdx = -1;
        
        // Each entity yields at most one row, checked in the order text, image, link. An entity
        // with none of these takes no slot.
        for (Entity bodyIt : p.getBody()) {
            if (bodyIt == null) {
                continue;
            }
            
            // Question text uses view type 9 and answer text uses 6, so the two are inflated from
            // different layouts.
            if (bodyIt.getText() != null) {
                postEntities.put(Idx, new Pair<Post, ItemEntry>(p, new ItemEntry(bodyIt, 
                        isQuestion ? 9 : 6)));
                numItems++;
                lastTextIdx = Idx++;
            } else if (bodyIt.getImages() != null && bodyIt.getImages().size() > 0) {
                // The row is created for any non-empty image list, but the bound holder shows only
                // the first image.
                postEntities.put(Idx, new Pair<Post, ItemEntry>(p, new ItemEntry(bodyIt, 7))); 
                numItems++;
                Idx++;
            } else if (bodyIt.getLink() != null) {
                // Link rows use type 8 for both questions and answers.
                postEntities.put(Idx, new Pair<Post, ItemEntry>(p, new ItemEntry(bodyIt, 8))); 
                numItems++;
                Idx++;
            }
        }
        
        // A null edit flag counts as not edited.
        if (p.getIsEdited() != null && p.getIsEdited()) {
            if (lastTextIdx == -1) {
                //no text item to carry the edit mark, add an empty one
                Entity bodyIt = new Entity();
                bodyIt.setText(new TextEntity());
                // The added row is an empty text entity with view type 6 and edited set, even
                // inside a question body, and it counts toward the returned total.
                postEntities.put(Idx, new Pair<Post, ItemEntry>(p, new ItemEntry(bodyIt, 6, true)));
                numItems++;
                Idx++;
            } else {
                //mark the last text item as edited
                Pair<Post, ItemEntry> entity =  postEntities.get(lastTextIdx);
                // The edit mark goes on the last text row only, not on every text row of the post.
                if(entity != null && entity.second != null){
                    entity.second.setEdited(true);
                } 
            }
        }
        // Equals the number of keys written from the given Idx onward, so callers add it straight
        // to itemCount.
        return numItems;
    }

    /**
     * Inflates the data-binding layout for the view type stored in ItemEntry: 0 to 2 and 9 are
     * question rows, 3 to 5 are the fixed answer rows, and 6 to 8 are inline text, image and link
     * rows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // question identity view holder
                QuestionDetailQuestionPostIdentityRowItemBinding identityRowItemBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.question_detail_question_post_identity_row_item, parent, false);
                viewHolder = new QuestionIdentityViewHolder(identityRowItemBinding);
                break;

            case 1:
                // question title
                QuestionDetailTitleBinding titleBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.question_detail_title, parent, false);
                viewHolder = new TitleViewHolder(titleBinding);
                break;
                
            case 9:
                // question body text
                InlineQuestionDetailTextItemBinding inlineQuestionDetailTextItemBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.inline_question_detail_text_item, parent, false);
                viewHolder = new InlineQuestionTextViewHolder(inlineQuestionDetailTextItemBinding);
                break;

            case 2:
                // question footer
                QuestionDetailFooterBinding detailFooterBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.question_detail_footer, parent, false);
                viewHolder = new FooterViewHolder(detailFooterBinding);
                break;

            case 3:
                // answer identity
                QuestionDetailAnswerPostIdentityRowItemBinding answerIdentityBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.question_detail_answer_post_identity_row_item, parent, false);
                viewHolder = new AnswerIdentityViewHolder(answerIdentityBinding);
                break;
                
            case 4:
                // answer footer
                AnswerFooterRowBinding answerFooterRowBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_answer_footer_row, parent, false);
                viewHolder = new AnswerFooterViewHolder(answerFooterRowBinding);
                break;
            case 5:
                // answer comment
                AnswerDetailCommentBinding answerDetailCommentBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_answer_detail_comment, parent, false);
                viewHolder = new AnswerCommentViewHolder(answerDetailCommentBinding);
                break;
            case 6:
                // inline answer body text
                InlineTextItemBinding inlineAnswerTextItemBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.inline_text_item, parent, false);
                viewHolder = new InlineTextViewHolder(inlineAnswerTextItemBinding);
                break;
                
            case 7:
                // inline answer body image
                InlineImageItemBinding inlineAnswerImageItemBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.inline_image_item, parent, false);
                viewHolder = new InlineImageViewHolder(inlineAnswerImageItemBinding);
                break;
                
            case 8:
                // inline answer link
                DetailPageLinkPreviewBinding detailLinkPreviewBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_page_link_preview, parent, false);
                viewHolder = new LinkPreviewViewHolder(detailLinkPreviewBinding);
                break;

            // An unknown type leaves viewHolder null, and null is returned.
            default:
                BroadwayLog.error("DetailQuestionPageAdapter", "[onCreateViewHolder] : no view holder present");
                break;
        }

        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, using the post and entry
     * stored for this position. Question-level rows bind the adapter's question field, not the
     * stored post.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Relies on an entry existing for every position that is bound.
        Pair<Post, ItemEntry> viewEntryPair = postEntities.get(position);
        Post viewPost= viewEntryPair.first;
        ItemEntry viewEntry =  viewEntryPair.second;
        
        if (viewHolder instanceof QuestionIdentityViewHolder) {
            ((QuestionIdentityViewHolder)viewHolder).bind(context, question);
        } else if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder)viewHolder).bind(context, question);
        } else if (viewHolder instanceof InlineQuestionTextViewHolder) {
            // Question text rows come only from body entities, so the entity is set for them.
            if (viewEntry != null && viewEntry.entity != null) {
                ((InlineQuestionTextViewHolder)viewHolder).bind(context, viewPost, viewEntry.entity.getText(), viewEntry.edited);
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder)viewHolder).bind(context, question);
        } else if (viewHolder instanceof InlineTextViewHolder) {
            // Every entry of type 6 carries an entity, whether it comes from the body loop or is
            // the added edit row.
            if (viewEntry != null) {
                ((InlineTextViewHolder)viewHolder).bind(context, viewPost, viewEntry.entity.getText(), viewEntry.edited);
            }
        } else if (viewHolder instanceof AnswerIdentityViewHolder){
            AnswerIdentityViewHolder identityHolder = (AnswerIdentityViewHolder)viewHolder;
            if (viewPost != null) {
                identityHolder.bind(context, (Answer) viewPost);
                // Marks the top of an answer card so SpacingDecoration can add top padding.
                identityHolder.itemView.setTag(answerTagKey, CardPosition.HEADER);
            }
        } else if (viewHolder instanceof AnswerFooterViewHolder) {
            AnswerFooterViewHolder footerViewHolder = (AnswerFooterViewHolder) viewHolder;
            
            if (viewPost != null) {
                // The value passed to the footer's view model comes from AnalyticsTracker, which
                // is given this position, the entries and the answer list.
                int position0 = AnalyticsTracker.positionOf(position, postEntities, answers);
                footerViewHolder.bind(context, (Answer)viewPost, position0);
            }
        } else if (viewHolder instanceof AnswerCommentViewHolder) {
            AnswerCommentViewHolder commentViewHolder = (AnswerCommentViewHolder) viewHolder;
            
            if (viewPost != null) {
                int position0 = AnalyticsTracker.positionOf(position, postEntities, answers);
                // The expanded flag is true only for the row at the last index of postEntities,
                // which after rebuildItems is the final answer's comments row.
                commentViewHolder.bind(context, (Answer)viewPost, position == (postEntities.size() - 1), position0);
                // Marks the bottom of the answer card for bottom padding.
                commentViewHolder.itemView.setTag(answerTagKey, CardPosition.FOOTER);
            }
        } else if (viewHolder instanceof InlineImageViewHolder) {
            InlineImageViewHolder imageViewHolder = (InlineImageViewHolder) viewHolder;
            
            if (viewPost != null && viewEntry != null) {
                // Image rows exist only for non-empty image lists, so the first image is present.
                imageViewHolder.bind(context, viewPost, viewEntry.entity.getImages().get(0));
            }
        } else if (viewHolder instanceof LinkPreviewViewHolder) {
            LinkPreviewViewHolder linkViewHolder = (LinkPreviewViewHolder) viewHolder;
            
            if (viewPost != null) {
                // Link rows were only created where the entity's link was non-null.
                linkViewHolder.bind(context, viewPost, viewEntry.entity.getLink());
            }
        }
    }

    /**
     * Reports the running count kept by rebuildItems, addAnswers and removeAnswer, not the size of
     * postEntities.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the type stored when the row was laid out; onCreateViewHolder switches on these same
     * integers.
     */
    @Override
    public int getItemViewType(int position) {
        Pair<Post, ItemEntry> entry = postEntities.get(position);
        if (entry != null) {
            ItemEntry itemEntry = entry.second;
            if (itemEntry != null) {
                return itemEntry.viewType;
            }
        }
        BroadwayLog.debug("DetailQuestionPageAdapter", "[getItemViewType] : BUG BUG BUG " + position);
        // With no entry for the position, the row falls back to the answer text type 6.
        return 6;
    }

    
    
    //Tracking helpers
    //-------------------------------------------------------------------------
    public SparseArray<Pair<Post, ItemEntry>> getPostEntities() {
        // Hands out the live array, not a copy, so tracking code sees later rebuilds and removals.
        return postEntities;
    }
    
    /**
     * Redraws one answer's footer row after its reactions change. answerPos indexes
     * answerItemCounts, which counts only non-null answers.
     */
    public void updateReactionCount(int answerPos) {
        // An index past the recorded answers does nothing.
        if (answerItemCounts.size() > answerPos) {

            int count = questionItemCount;
            
            // Summing through answerPos inclusive gives the position just past that answer's last
            // row.
            for (int i = 0; i <= answerPos; i++) {
                count += answerItemCounts.get(i);
            }
            
            BroadwayLog.debug(CLS_TAG, "[updateReactionChanged] answerPos: " + answerPos + " count: " + (count - 2));
            // The footer sits two rows before that end, just ahead of the comments row. In the
            // rebuildItems example, answerPos 1 sums 4 + 4 + 3 = 11, and 11 - 2 = 9 is the second
            // answer's footer.
            notifyItemChanged(count - 2);
        }
    }    
    
    /**
     * Deletes the first answer with the given id from the list, along with its block of rows and
     * its entry in answerItemCounts, then notifies RecyclerView of the removed range. An empty id,
     * or one that matches no answer, changes nothing.
     */
    public void removeAnswer(String answerId) {
        if (TextUtils.isEmpty(answerId)) {
            return;
        }
        
        Iterator<Answer> answerIt = answers.iterator();
        // Counts every earlier non-null element to locate the answer's row count.
        int answerPos = 0;
        
        while (answerIt.hasNext()) {
            Answer answer = answerIt.next();
            if (answer == null || !answerId.equals(answer.getId())) {
                if (answer != null) {
                    answerPos++;
                }
                continue;
            }
            // The answer leaves the backing list before positions are computed. answerPos still
            // refers to the old order, which is the order of answerItemCounts until its entry is
            // dropped below.
            answerIt.remove();
            
            //calculate sub modules
            int startLocation = questionItemCount;
            // The block starts after the question block and every earlier answer block.
            for (int i = 0; i < answerPos; i++) {
                startLocation += answerItemCounts.get(i);
            }
            // Read before the entry at the same index is removed on the next steps.
            Integer subModuleCount = answerItemCounts.get(answerPos);
            BroadwayLog.debug(CLS_TAG, "[removeAnswer] answerPos: " + answerPos + " count: " + startLocation
                    + " sub modules removed: " + subModuleCount);
            answerItemCounts.remove(answerPos);
            
            //remove all sub modules
            for (int i = startLocation; i < startLocation + subModuleCount; i++) {
                BroadwayLog.debug(CLS_TAG, "[removeAnswer] mPostEntityWithViewTypeLookupArray removing location: " + i);
                // Drops the rows of the removed block.
                postEntities.removeAt(i);
            }
            
            //move others after this answer forward
            for (int i = startLocation + subModuleCount; i < itemCount; i++) {
                BroadwayLog.debug(CLS_TAG, "[removeAnswer] mPostEntityWithViewTypeLookupArray copying location: " + i + " to " + (i - subModuleCount));
                // Each later row is copied to the key subModuleCount lower, which closes the gap
                // left by the block.
                Pair<Post, ItemEntry> entity = postEntities.get(i);
                postEntities.put(i - subModuleCount, entity);
            }
            // Removing the second answer of the rebuildItems example gives startLocation 8 and
            // subModuleCount 3, so itemCount drops from 11 to 8.
            itemCount -= subModuleCount;
            
            // A range notification lets RecyclerView remove just these rows instead of redrawing
            // the whole list.
            notifyItemRangeRemoved(startLocation, subModuleCount);
            return;
        }
    }

    /**
     * Finds the first answer with the given id and, if it is the user's own, passes null to
     * question.answerByUser and redraws all rows. The answer stays in the list and postEntities is
     * not rebuilt.
     */
    public void clearUserAnswer(String answerId) {
        if (TextUtils.isEmpty(answerId)) {
            return;
        }
        
        Iterator<Answer> answerIt = answers.iterator();
        
        while (answerIt.hasNext()) {
            Answer answer = answerIt.next();
            if (answer == null || !answerId.equals(answer.getId())) {
                continue;
            }
            
            if (answer.getIsByUser()) {
                question.answerByUser(null);
                notifyDataSetChanged();
            }
            // Only the first answer with the id is considered, whether or not it belongs to the
            // user.
            return;
        }
    }
    
    /**
     * Repeated calls are ignored; a real change redraws every row, but only once answers have been
     * set.
     */
    public void collapse() {
        if (collapsed) {
            return;
        }
        
        collapsed = true;
        
        if(answers != null) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * Mirror of collapse, with the same guard against repeated calls.
     */
    public void expand() {
        if (!collapsed) {
            return;
        }
        
        collapsed = false;
        
        if(answers != null) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * Appends more answers after the current rows without rebuilding the earlier ones; null or
     * empty input is ignored.
     */
    public void addAnswers(List<Answer> moreAnswers) {
        if (moreAnswers == null || moreAnswers.size() <= 0) {
            return;
        }
        
        // New rows start right after the last current position.
        int startLocation = itemCount;
        appendAnswers(moreAnswers);
        // The number of rows inserted; it stays 0 when every given answer is null, and then
        // neither the list nor the view is changed.
        int count = itemCount - startLocation;
        if (count > 0) { 
            BroadwayLog.debug(CLS_TAG, "Adding answer count: " + moreAnswers.size() + " item count: " + count);
            // Added after appendAnswers so the list and the row layout grow together; null
            // elements are kept in answers even though they got no rows.
            answers.addAll(moreAnswers);
            // Example: appending one answer with no body to the 11-row list inserts positions 11
            // to 13.
            notifyItemRangeInserted(startLocation, count);
        }
        
    }

    
    //ViewHolders
    //-------------------------------------------------------------------------
    public class QuestionIdentityViewHolder extends RecyclerView.ViewHolder {

        QuestionDetailQuestionPostIdentityRowItemBinding binding;

        public QuestionIdentityViewHolder(QuestionDetailQuestionPostIdentityRowItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * A recycled holder refreshes the view model already on its binding with the question's
         * creator; a new one builds the view model and attaches the launcher once.
         */
        public void bind(Context context, Question question) {
            PostViewModel presenter = binding.getPostIdentity();

            if (presenter != null) {
                presenter.refresh(question.getCreator(), ObjectType.QUESTION, question);
                // Both branches apply the same header flags, so a recycled presenter always shows
                // the question's header layout.
                applyHeaderFlags(presenter);
            } else {
                presenter = new PostViewModel(QuestionDetailAdapter.this.context, question.getCreator(), ObjectType.QUESTION,
                        question, postOptionsHandler);
                applyHeaderFlags(presenter);
                binding.setPostIdentity(presenter);
                binding.setUser(activityLauncher);
            }

            // Forces the binding to update now, so the row has its final content before
            // RecyclerView measures it.
            binding.executePendingBindings();
        }

        private void applyHeaderFlags(PostViewModel presenter) {
            presenter.setShowSubtitle(true);
            presenter.setShowAvatar(true);
            presenter.setShowHeader(true);
            presenter.setCategoryFormatRes(R.string.hb_asked_in_category);
        }
    }

    public class AnswerIdentityViewHolder extends RecyclerView.ViewHolder {

        QuestionDetailAnswerPostIdentityRowItemBinding binding;

        public AnswerIdentityViewHolder(QuestionDetailAnswerPostIdentityRowItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Same reuse pattern as the question identity row, but with the answer's creator and with
         * the header hidden.
         */
        public void bind(Context context, Answer answer) {
            PostViewModel presenter = binding.getPresenter();

            if (presenter != null) {
                presenter.refresh(answer.getCreator(), ObjectType.ANSWER, answer);
                presenter.setShowSubtitle(true);
                presenter.setShowHeader(false);
                presenter.setShowAvatar(true);
            } else {
                presenter = new PostViewModel(QuestionDetailAdapter.this.context, answer.getCreator(), ObjectType.ANSWER, answer,
                        postOptionsHandler);
                binding.setPresenter(presenter);
                binding.setQuestion(activityLauncher);
                presenter.setShowSubtitle(true);
                presenter.setShowHeader(false);
                presenter.setShowAvatar(true);
            }

            binding.executePendingBindings();
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private QuestionDetailTitleBinding binding;

        public TitleViewHolder(QuestionDetailTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The title row and the question footer each build their own QuestionCardViewModel; a
         * recycled one only receives the new question.
         */
        public void bind(Context context, Question question) {
            QuestionCardViewModel vm = binding.getAnswer();

            if (vm != null) {
                vm.setQuestion(question);
            } else {
                vm = new QuestionCardViewModel(QuestionDetailAdapter.this.context, question, activityLauncher, postOptionsHandler, screenSource);
                binding.setAnswer(vm);
            }

            binding.executePendingBindings();

        }
    }
    
    public class InlineQuestionTextViewHolder extends RecyclerView.ViewHolder {
        //inline question detail view
        
        private InlineQuestionDetailTextItemBinding binding;
        public InlineQuestionTextViewHolder(InlineQuestionDetailTextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        /**
         * A recycled holder updates the existing TextViewModel with the post, text and edit mark;
         * a new one builds it with the adapter's context.
         */
        public void bind(Context context, Post post, TextEntity textEntity, boolean edited) {
            TextViewModel detailViewModel = binding.getDetail();
            
            if (detailViewModel != null) {
                detailViewModel.updateText(post, textEntity, edited);
            } else {
                detailViewModel = new TextViewModel(post, textEntity, QuestionDetailAdapter.this.context, edited);
                binding.setDetail(detailViewModel);
            }
            
            binding.executePendingBindings();
        }
        
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private QuestionDetailFooterBinding binding;
        public FooterViewHolder(QuestionDetailFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The event listener is set on every bind, so new and recycled view models both report to
         * the same listener.
         */
        public void bind(Context context, Question question) {
            QuestionCardViewModel vm = binding.getAnswer();

            if (vm != null) {
                vm.setQuestion(question);
            } else {
                vm = new QuestionCardViewModel(QuestionDetailAdapter.this.context, question, activityLauncher, postOptionsHandler, screenSource);
                binding.setAnswer(vm);
            }
            
            vm.setEventListener(actionListener);
            binding.executePendingBindings();

        }
    }
    
    public class InlineTextViewHolder extends RecyclerView.ViewHolder {
        //inline detail view
        
        private InlineTextItemBinding binding;
        public InlineTextViewHolder(InlineTextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        /**
         * Same reuse pattern as the question text holder, bound to the answer text layout's view
         * model.
         */
        public void bind(Context context, Post post, TextEntity textEntity, boolean edited) {
            TextViewModel detailViewModel = binding.getViewModel();
            
            if (detailViewModel != null) {
                detailViewModel.updateText(post, textEntity, edited);
            } else {
                detailViewModel = new TextViewModel(post, textEntity, QuestionDetailAdapter.this.context, edited);
                binding.setViewModel(detailViewModel);
            }
            
            binding.executePendingBindings();
        }
        
    }
    

    public class AnswerCommentViewHolder extends RecyclerView.ViewHolder {

        private AnswerDetailCommentBinding binding;

        public AnswerCommentViewHolder(AnswerDetailCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The position and the question's creation time reach the view model only when it is first
         * built; a recycled holder updates just the answer and the expanded flag.
         */
        public void bind(Context context, Answer answer, boolean isExpanded, int position) {
            AnswerSummaryViewModel vm = binding.getViewModel();

            if (vm != null) {
                vm.setAnswer(answer);
                vm.setExpanded(isExpanded);
            } else {

                vm = new AnswerSummaryViewModel(QuestionDetailAdapter.this.context, answer, activityLauncher, postOptionsHandler, position,
                        question.getCreatedAt());
                vm.setExpanded(isExpanded);
                binding.setViewModel(vm);
            }
            binding.executePendingBindings();
        }
    }

    public class AnswerFooterViewHolder extends RecyclerView.ViewHolder {

        private AnswerFooterRowBinding binding;

        /**
         * The click listener is attached once per holder and looks up the view model at click
         * time, so it acts on whichever answer was bound last.
         */
        public AnswerFooterViewHolder(final AnswerFooterRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The smiley opens the full reaction picker for this row's answer.
            binding.smileyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.getViewModel().openReactions(v);
                }
            });
        }

        /**
         * As with the comment row, the position and the question's creation time reach the view
         * model only on creation, while the listener is set again on every bind.
         */
        public void bind(Context context, Answer answer, final int position) {
            AnswerSummaryViewModel vm = binding.getViewModel();

            if (vm != null) {
                vm.setAnswer(answer);
            } else {

                vm = new AnswerSummaryViewModel(QuestionDetailAdapter.this.context, answer, activityLauncher, postOptionsHandler, position,
                        question.getCreatedAt());
                binding.setViewModel(vm);
            }
            vm.setEventListener(actionListener);
            binding.executePendingBindings();
        }
    }
    
    public class InlineImageViewHolder extends RecyclerView.ViewHolder {
        //inline detail view
        
        private InlineImageItemBinding binding;
        public InlineImageViewHolder(InlineImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        /**
         * A recycled holder swaps in the new post and image; a new one builds the view model with
         * the adapter's context.
         */
        public void bind(Context context, Post post, ImageEntity imageEntity) {
            ImageViewModel imageViewModel = binding.getInboundImageItemPresenter();
            
            if (imageViewModel != null) {
                imageViewModel.updatePost(post, imageEntity);
            } else {
                imageViewModel = new ImageViewModel(post, imageEntity, QuestionDetailAdapter.this.context);
                binding.setInboundImageItemPresenter(imageViewModel);
            }
            
            binding.executePendingBindings();
        }
        
    }
    
    public class LinkPreviewViewHolder extends RecyclerView.ViewHolder {
        //inline detail view
        
        private DetailPageLinkPreviewBinding binding;
        public LinkPreviewViewHolder(DetailPageLinkPreviewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        /**
         * A recycled view model only receives the new link entity; the launcher is fixed when the
         * view model is created.
         */
        public void bind(Context context, Post post, LinkPreviewEntity linkPreviewEntity) {
            LinkPreviewViewModel linkViewModel = binding.getLinkPreview();
            
            if (linkViewModel != null) {
                linkViewModel.setLinkPreview(linkPreviewEntity);
            } else {
                linkViewModel = new LinkPreviewViewModel(linkPreviewEntity, activityLauncher);
                binding.setLinkPreview(linkViewModel);
            }
            
            binding.executePendingBindings();
        }
    }

    //Support classes
    //-------------------------------------------------------------------------
    public static class ItemEntry {
        /**
         * Body entity for inline rows; it is null for identity, title, footer and comment rows.
         */
        public Entity entity;
        /**
         * One of the integers that onCreateViewHolder switches on.
         */
        public int viewType;
        /**
         * Set on the last text row of an edited post, or on the added empty row when that post has
         * no text.
         */
        public boolean edited;
        
        public ItemEntry(Entity entity, int viewType) {
             this.entity = entity;
             this.viewType = viewType;
             this.edited = false;
        }
        
        public ItemEntry(Entity entity, int viewType, boolean edited) {
            this.entity = entity;
            this.viewType = viewType;
            this.edited = edited;
       }
        
        /**
         * Called after the row is stored, so the flag can be placed on the last text row once the
         * whole body has been scanned.
         */
        public void setEdited(boolean edited) {
            this.edited = edited;
        }
    }
    
    /**
     * Values a row can carry under answerTagKey to say where it sits in an answer card.
     */
    enum CardPosition {
        HEADER, FOOTER, MIDDLE_BODY, FULL_CARD
    }
    
    /**
     * Adds horizontal padding to every row, plus top padding to answer headers and bottom padding
     * to answer footers, based on the CardPosition tag.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        
        private Rect padding;
        private int spacing = (int) DisplayUtils.dpToPx(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // No offsets are applied while padding is null.
            if (padding == null) {
                return;
            }

            // Rows that were never tagged read back null and get only the side padding.
            CardPosition position = (CardPosition) view.getTag(answerTagKey);
            outRect.left = padding.left;
            outRect.right = padding.right;

            // MIDDLE_BODY adds nothing beyond the side padding.
            if (position != null) {
                switch (position) {
                    case HEADER:
                        outRect.top = padding.top;
                        break;
                    case FOOTER:
                        outRect.bottom = padding.bottom;
                        break;
                    case FULL_CARD:
                        outRect.top = padding.top;
                        outRect.bottom = padding.bottom;
                        break;
                    case MIDDLE_BODY:
                        break;
                }
            }
        }
    }
}
