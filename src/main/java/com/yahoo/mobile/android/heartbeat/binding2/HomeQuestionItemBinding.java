/*
 * Binds one home-feed question row: a QuestionViewModel and an ActivityLauncher feed the title,
 * body, answer count, highlight and divider, plus three included bindings (identity row, star
 * layout and answer item). Setters and observable-field callbacks OR bits into mDirtyFlags and
 * request a rebind. executeBindings() takes a snapshot of the flags under the lock, clears them,
 * recomputes only the values whose masks match the snapshot, pushes them to views and included
 * bindings, and then flushes those included bindings. A click on the inner layout goes through
 * mCallback1 to the question's openAnswer, using whatever question and launcher the fields hold at
 * click time.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStarViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerViewModel;

/**
 * Dirty bits in mDirtyFlags: 0x1 identityRow, 0x2 starLayout, 0x4 question stats, 0x8 answer, 0x10
 * answerItem, 0x20 answer state, 0x40 question, 0x80 questionItem, 0x200 question field 42, and
 * 0x400 for a full refresh. Every mask in executeBindings() includes 0x400, so a full refresh runs every
 * section.
 */
public class HomeQuestionItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

   /**
    * Twelve binding slots. The static block registers three includes: container views 7, 4 and 1
    * host included layouts that land at indices 11, 10 and 9 of the mapped view array.
    */
   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(12);
   private static final SparseIntArray sViewsWithIds;
   private ActivityLauncher questionItem;
   private QuestionViewModel mQuestion;
   /**
    * Starts with every bit set until the constructor's invalidateAll() replaces it with the
    * full-refresh bit 0x400.
    */
   private long mDirtyFlags = -1L;
   public final HomeAnswerItemBinding answerItem;
   public final FrameLayout answerContainer;
   public final HomePostIdentityRowItemBinding identityRow;
   public final TextView answerLabel;
   public final TextView summaryQuestion;
   public final RelativeLayout answerState;
   public final TextView summary;
   private final LinearLayout mboundView0;
   private final RelativeLayout mboundView1;
   public final View highlightView;
   public final View divider;
   public final StarLayoutBinding starLayout;
   private final View.OnClickListener mCallback1;


   static {
      sIncludes.setIncludes(7, new String[]{"home_answer_item"}, new int[]{11}, new int[]{R.layout.home_answer_item});
      sIncludes.setIncludes(4, new String[]{"star_layout"}, new int[]{10}, new int[]{R.layout.star_layout});
      sIncludes.setIncludes(1, new String[]{"home_post_identity_row_item"}, new int[]{9},
            new int[]{R.layout.home_post_identity_row_item});
      sViewsWithIds = null;
   }

   public HomeQuestionItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
      // The 7 is the number of local observable slots, which matches cases 0 through 6 in
      // onFieldChange().
      super(bindingComponent, view, 7);
      Object[] views = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
      this.answerItem = (HomeAnswerItemBinding) views[11];
      this.answerContainer = (FrameLayout) views[7];
      // Clearing each bound view's tag removes the marker that mapBindings used to locate it, so
      // the tag is free for other uses.
      this.answerContainer.setTag(null);
      this.identityRow = (HomePostIdentityRowItemBinding) views[9];
      this.answerLabel = (TextView) views[5];
      this.answerLabel.setTag(null);
      this.summaryQuestion = (TextView) views[2];
      this.summaryQuestion.setTag(null);
      this.answerState = (RelativeLayout) views[4];
      this.answerState.setTag(null);
      this.summary = (TextView) views[3];
      this.summary.setTag(null);
      this.mboundView0 = (LinearLayout) views[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (RelativeLayout) views[1];
      this.mboundView1.setTag(null);
      this.highlightView = (View) views[6];
      this.highlightView.setTag(null);
      this.divider = (View) views[8];
      this.divider.setTag(null);
      this.starLayout = (StarLayoutBinding) views[10];
      setRootTag(view);
      // Source id 1 is what _internalCallbackOnClick receives for clicks on mboundView1.
      this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
      // Runs last so that every final field is assigned before the first rebind is requested.
      invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Assigns rather than ORs, so any pending partial bits are replaced by the single
         // full-refresh bit, which every section mask includes.
         this.mDirtyFlags = 1024L;
      }

      // The included bindings are invalidated too, so they also rebind completely on the next
      // pass.
      this.identityRow.invalidateAll();
      this.starLayout.invalidateAll();
      this.answerItem.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      // Starts as true so the early return inside the lock can report this binding's own dirty
      // bits. Otherwise the result depends only on the three includes.
      boolean pending = true;
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return pending;
         }
      }

      // also pending while any included layout still has work to do
      if(!this.identityRow.hasPendingBindings() && !this.starLayout.hasPendingBindings() && !this.answerItem.hasPendingBindings()) {
         pending = false;
      }

      return pending;
   }

   public void setQuestionItem(ActivityLauncher questionItem) {
      // No updateRegistration here, so the launcher is not observed. It changes only through this
      // setter.
      this.questionItem = questionItem;
      synchronized(this) {
         // Only the 0x480 section in executeBindings() reads questionItem, so only the included answer and
         // identity rows are re-fed.
         this.mDirtyFlags |= 0x80L;
      }

      // 43 is the same id that setVariable() routes to this setter.
      this.notifyPropertyChanged(43);
      super.requestRebind();
   }

   public ActivityLauncher getQuestionItem() {
      return this.questionItem;
   }

   public void setQuestion(QuestionViewModel question) {
      // Registering in slot 6 routes the view model's property changes to onChangeQuestion(). The
      // field is assigned after registration and before the dirty bit is set.
      updateRegistration(6, question);
      this.mQuestion = question;
      synchronized(this) {
         this.mDirtyFlags |= 0x40L;
      }

      // 66 is the same id that setVariable() routes to this setter.
      this.notifyPropertyChanged(66);
      super.requestRebind();
   }

   public QuestionViewModel getQuestion() {
      return this.mQuestion;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeIdentityRow((HomePostIdentityRowItemBinding) object, fieldId);
         break;
      case 1:
         changed = this.onChangeStarLayout((StarLayoutBinding) object, fieldId);
         break;
      case 2:
         changed = this.onChangeQuestionStats((PostViewModel) object, fieldId);
         break;
      case 3:
         changed = this.onChangeAnswer((AnswerViewModel) object, fieldId);
         break;
      case 4:
         changed = this.onChangeAnswerItem((HomeAnswerItemBinding) object, fieldId);
         break;
      case 5:
         changed = this.onChangeAnswerState((QuestionStarViewModel) object, fieldId);
         break;
      case 6:
         changed = this.onChangeQuestion((QuestionViewModel) object, fieldId);
         break;
      default:
         changed = false;
         break;
      }

      return changed;
   }

   /**
    * Each single-bit handler behaves the same way: fieldId 0 (whole-object change) sets its bit
    * and returns true. Any other field id returns false and leaves the flags untouched.
    */
   private boolean onChangeIdentityRow(HomePostIdentityRowItemBinding identityRow, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   private boolean onChangeStarLayout(StarLayoutBinding starLayout, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   private boolean onChangeQuestionStats(PostViewModel questionStats, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   private boolean onChangeAnswer(AnswerViewModel answer, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   private boolean onChangeAnswerItem(HomeAnswerItemBinding answerItem, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 0x10L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   private boolean onChangeAnswerState(QuestionStarViewModel answerState, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 0x20L;
            changed = true;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   /**
    * fieldId 0 sets 0x40, which re-reads the whole question. fieldId 42 sets 0x200, which only the
    * outer 0x66c mask and the 0x640 divider mask include. So a change to field 42 re-reads
    * isLoading and updates just the divider.
    */
   private boolean onChangeQuestion(QuestionViewModel question, int fieldId) {
      boolean changed = true;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 0x40L;
            break;
         }
      case 42:
         synchronized(this) {
            this.mDirtyFlags |= 0x200L;
            break;
         }
      default:
         changed = false;
         break;
      }

      return changed;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Taking the snapshot and clearing it under the lock means a change that arrives during
      // binding sets fresh bits and schedules another pass, so it is not lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      int highlightColor = 0;
      String answerCountText = null;
      Post post = null;
      CharSequence summaryText = null;
      PostOptionsHandler postOptionsHandler = null;
      int answerVisibility = 0;
      ActivityLauncher launcher = this.questionItem;
      int summaryVisibility = 0;
      CharSequence questionText = null;
      AnswerViewModel answer = null;
      QuestionStarViewModel questionStar = null;
      QuestionViewModel question = this.mQuestion;
      int dividerVisibility;
      PostViewModel postViewModel;
      // 0x66c covers every section that reads mQuestion. For example, if only setQuestionItem ran
      // (0x80), then 0x66c & 0x80 is 0, everything here is skipped, and only the 0x480 section
      // below runs.
      if((0x66cL & dirtyFlags) != 0L) {
         if((0x440L & dirtyFlags) != 0L) {
            boolean highlighted;
            int answerCount;
            // With no question, every derived value falls back to null, 0 or false. An answer
            // count of 0 still yields a plural label.
            if(question != null) {
               highlighted = question.isHighlighted();
               answerCount = question.getAnswerCount();
               post = question.getQuestion();
               summaryText = question.getBodyText();
               postOptionsHandler = question.getActionHandler();
               answerVisibility = question.getAnswersVisibility();
               summaryVisibility = question.getBodyTextVisibility();
               questionText = question.getTitle();
            } else {
               summaryText = null;
               post = null;
               answerVisibility = 0;
               postOptionsHandler = null;
               summaryVisibility = 0;
               answerCount = 0;
               questionText = null;
               highlighted = false;
            }

            if((0x440L & dirtyFlags) != 0L) {
               if(highlighted) {
                  // Bits 0x1000 and 0x800 record which highlight branch was taken for this pass.
                  dirtyFlags = 0x1000L | dirtyFlags;
               } else {
                  dirtyFlags = 0x800L | dirtyFlags;
               }
            }

            // Highlighted rows get the hb_gray_20 color, and others get transparent. The color
            // becomes the highlight view's background in the 0x440 section.
            highlightColor = highlighted ? android.databinding.DynamicUtil.getColorFromResource(this.highlightView, R.color.hb_gray_20)
                  : android.databinding.DynamicUtil.getColorFromResource(this.highlightView, android.R.color.transparent);
            this.answerLabel.getResources().getQuantityString(R.plurals.hb_answer_count_text, answerCount, Integer.valueOf(answerCount));
            // The plural form is chosen by answerCount, and the count is also passed as the format
            // argument.
            answerCountText = this.answerLabel.getResources().getQuantityString(R.plurals.hb_answer_count_text, answerCount, Integer.valueOf(answerCount));
         } else {
            answerCountText = null;
            highlightColor = 0;
            summaryText = null;
            post = null;
            postOptionsHandler = null;
            answerVisibility = 0;
            summaryVisibility = 0;
            questionText = null;
         }

         if((0x444L & dirtyFlags) != 0L) {
            if(question != null) {
               postViewModel = question.getHeader();
            } else {
               postViewModel = null;
            }

            // Registering the header in slot 2 makes its changes set 0x4. Registering null, when
            // there is no question, drops the observation of the previous header.
            updateRegistration(2, postViewModel);
         } else {
            postViewModel = null;
         }

         if((0x640L & dirtyFlags) != 0L) {
            boolean dividerHidden;
            if(question != null) {
               dividerHidden = question.isLoading();
            } else {
               dividerHidden = false;
            }

            if((0x640L & dirtyFlags) != 0L) {
               if(dividerHidden) {
                  dirtyFlags |= 0x4000L;
               } else {
                  dirtyFlags |= 0x2000L;
               }
            }

            // isLoading true gives 8 (View.GONE), and false gives 0 (View.VISIBLE).
            dividerVisibility = dividerHidden ? 8 : 0;
         } else {
            dividerVisibility = 0;
         }

         if((0x448L & dirtyFlags) != 0L) {
            if(question != null) {
               answer = question.getAnswerViewModel();
            } else {
               answer = null;
            }

            // Slot 3 observes the answer view model, so its whole-object changes set 0x8 and
            // re-feed answerItem.
            updateRegistration(3, answer);
         }

         if((0x460L & dirtyFlags) != 0L) {
            if(question != null) {
               questionStar = question.getActions();
            } else {
               questionStar = null;
            }

            // Slot 5 observes the actions view model, so its changes set 0x20 and re-feed
            // starLayout.
            updateRegistration(5, questionStar);
         }
      } else {
         postViewModel = null;
         dividerVisibility = 0;
      }

      if((0x480L & dirtyFlags) != 0L) {
         // The same launcher is handed to both the answer item and the identity row.
         this.answerItem.setPost(launcher);
         this.identityRow.setProfileViewModel(launcher);
      }

      if((0x448L & dirtyFlags) != 0L) {
         this.answerItem.setAnswer(answer);
      }

      if((0x440L & dirtyFlags) != 0L) {
         // answerVisibility drives both the answer container and the highlight view.
         this.answerContainer.setVisibility(answerVisibility);
         this.identityRow.setPostAuthor(postOptionsHandler);
         this.identityRow.setPost(post);
         android.databinding.adapters.TextViewBindingAdapter.setText(this.answerLabel, answerCountText);
         android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryQuestion, questionText);
         android.databinding.adapters.TextViewBindingAdapter.setText(this.summary, summaryText);
         this.summary.setVisibility(summaryVisibility);
         android.databinding.adapters.ViewBindingAdapter.setBackground(this.highlightView, android.databinding.adapters.Converters.convertColorToDrawable(highlightColor));
         this.highlightView.setVisibility(answerVisibility);
      }

      // one-time setup on the first binding pass
      if((0x400L & dirtyFlags) != 0L) {
         this.identityRow.setIdentityModel(ObjectType.QUESTION);
         ViewBindingAdapters.setFontByNameAndStyle(this.summaryQuestion, "Kreon", 400);
         ViewBindingAdapters.setFontByNameAndStyle(this.summary, "Kreon", 300);
         // The listener is attached only on a full refresh. It reads mQuestion and questionItem
         // when clicked, so rebinding a new question does not need to reattach it.
         this.mboundView1.setOnClickListener(this.mCallback1);
      }

      if((0x444L & dirtyFlags) != 0L) {
         this.identityRow.setIdentityPresenter(postViewModel);
      }

      if((0x640L & dirtyFlags) != 0L) {
         this.divider.setVisibility(dividerVisibility);
      }

      if((0x460L & dirtyFlags) != 0L) {
         this.starLayout.setQuestion(questionStar);
      }

      // Included bindings are flushed last, so the values set on them above take effect in this
      // same pass.
      this.identityRow.executePendingBindings();
      this.starLayout.executePendingBindings();
      this.answerItem.executePendingBindings();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // Reads both fields at click time. A null question ignores the click. A null launcher is
      // passed through as is.
      ActivityLauncher launcher = this.questionItem;
      QuestionViewModel question = this.mQuestion;
      if(question != null) {
         question.openAnswer(view, launcher, Screen.DISCOVER);
      }
   }

   public static HomeQuestionItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
      // Rejects any root whose tag is not this layout's marker, throwing RuntimeException with the
      // tag found.
      if(!"layout/home_question_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }

      return new HomeQuestionItemBinding(bindingComponent, view);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for ids 43 and 66. Any other id returns false, meaning this layout has
        // no such variable.
        switch (variableId) {
            case 43:
                setQuestionItem((ActivityLauncher) variable);
                return true;
            case 66:
                setQuestion((QuestionViewModel) variable);
                return true;
        }
        return false;
    }
}
