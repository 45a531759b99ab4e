/*
 * Binds a QuestionViewModel and a LaunchBase onto a question item layout that embeds an
 * identity-row binding and a star-layout binding. Setters and observable-change callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later snapshots and clears those
 * bits, reads the view model only for the groups whose mask bits are set, and pushes the values
 * into text views, visibilities and the two included bindings. The post-owner view model and the
 * question star are re-registered as observed fields on each pass, so their changes come back
 * through onFieldChange. Two click listeners forward taps to the view model together with the
 * current LaunchBase.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.event.ActionSource;
import com.yahoo.mobile.android.heartbeat.handler.ShowMoreOptionsHandler;
import com.yahoo.mobile.android.heartbeat.launch.LaunchBase;
import com.yahoo.mobile.android.heartbeat.model.PostType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostOwnerViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.QuestionStar;
import com.yahoo.mobile.android.heartbeat.viewmodel.question.QuestionViewModel;

public class AnswerTabQuestionItemBinding extends ViewDataBinding implements OnClickListener.Listener {
   /**
    * Nine binding slots in all; the static block places the two included layouts in slots 7 and 8.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
   /**
    * No view here is located by id alone, so mapBindings gets no id table.
    */
   private static final SparseIntArray sViewsWithIds = null;
   public final HomePostIdentityRowItemBinding homeIdentityRow;
   public final TextView homePostQuestion;
   public final RelativeLayout homePostQuestionFooterContainer;
   public final TextView homeQuestionDetails;
   private LaunchBase mLaunchBase;
   /**
    * mCallback64 reports click id 2 and mCallback63 click id 1 back to _internalCallbackOnClick,
    * which picks the view-model action by that id.
    */
   private final View.OnClickListener mCallback64;
   private final View.OnClickListener mCallback63;
   private QuestionViewModel mQuestionViewModel;
   // Bit flags marking which bound values need rebinding
   private long mDirtyFlags;
   private final FrameLayout mboundView0;
   private final RelativeLayout mboundView1;
   private final TextView mboundView5;
   public final View questionPostSeparator;
   public final StarLayoutBinding starLayoutContainer;

   static {
      // The view at index 1 holds home_post_identity_row_item, bound into slot 7; the view at
      // index 4 holds star_layout, bound into slot 8.
      sIncludes.setIncludes(1, new String[]{"home_post_identity_row_item"}, new int[]{7}, new int[]{R.layout.home_post_identity_row_item});
      sIncludes.setIncludes(4, new String[]{"star_layout"}, new int[]{8}, new int[]{R.layout.star_layout});
   }

   public AnswerTabQuestionItemBinding(DataBindingComponent bindingComponent, View root) {
      // The 5 is the number of observed local fields, ids 0 to 4, which onFieldChange dispatches
      // on.
      super(bindingComponent, root, 5);
      this.mDirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.homeIdentityRow = (HomePostIdentityRowItemBinding)bindings[7];
      this.homePostQuestion = (TextView)bindings[2];
      // Each located view's lookup tag is cleared once mapBindings has resolved it.
      this.homePostQuestion.setTag((Object)null);
      this.homePostQuestionFooterContainer = (RelativeLayout)bindings[4];
      this.homePostQuestionFooterContainer.setTag((Object)null);
      this.homeQuestionDetails = (TextView)bindings[3];
      this.homeQuestionDetails.setTag((Object)null);
      this.mboundView0 = (FrameLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.mboundView1 = (RelativeLayout)bindings[1];
      this.mboundView1.setTag((Object)null);
      this.mboundView5 = (TextView)bindings[5];
      this.mboundView5.setTag((Object)null);
      this.questionPostSeparator = (View)bindings[6];
      this.questionPostSeparator.setTag((Object)null);
      this.starLayoutContainer = (StarLayoutBinding)bindings[8];
      this.setRootTag(root);
      // Both listeners must exist before the first rebind attaches them to mboundView1 and
      // mboundView5 under bit 128.
      this.mCallback64 = new OnClickListener(this, 2);
      this.mCallback63 = new OnClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This assigns rather than ORs, because bit 128 alone is enough: it is part of every mask
         // executeBindings tests (144, 148, 152, 160, 208, 220), so every group rebinds and the
         // one-time setup runs again.
         this.mDirtyFlags = 128L;
      }

      // The included bindings are invalidated too, so they also refresh when executeBindings
      // flushes them at the end of the pass.
      this.homeIdentityRow.invalidateAll();
      this.starLayoutContainer.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in either included binding counts as pending here, since this binding's
      // rebind drives both.
      return this.homeIdentityRow.hasPendingBindings() || this.starLayoutContainer.hasPendingBindings();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      switch(variableId) {
      // Id 49 sets the LaunchBase and id 75 the QuestionViewModel; any other id returns false to
      // tell the caller this layout has no such variable, and a value of the wrong type fails the
      // cast.
      case 49:
         this.setLaunchBase((LaunchBase)variable);
         break;
      case 75:
         this.setQuestionViewModel((QuestionViewModel)variable);
         break;
      default:
         variableSet = false;
      }

      return variableSet;
   }

   public void setLaunchBase(LaunchBase LaunchBase) {
      // The LaunchBase is not observed; bit 32 alone marks it, and the 160 mask turns that into
      // setLaunchBase on the identity row.
      this.mLaunchBase = LaunchBase;
      synchronized(this) {
         this.mDirtyFlags |= 32L;
      }

      this.notifyPropertyChanged(49);
      super.requestRebind();
   }

   public LaunchBase getLaunchBase() {
      return this.mLaunchBase;
   }

   public void setQuestionViewModel(QuestionViewModel QuestionViewModel) {
      // Points observed field 4 at the new model, so its later property changes arrive through
      // onChangeQuestionView.
      this.updateRegistration(4, QuestionViewModel);
      this.mQuestionViewModel = QuestionViewModel;
      synchronized(this) {
         // Bit 16 covers every value read from the view model: texts, details, identity-row data,
         // owner, star and separator.
         this.mDirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(75);
      super.requestRebind();
   }

   public QuestionViewModel getQuestionViewModel() {
      return this.mQuestionViewModel;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeHomeIdentity((HomePostIdentityRowItemBinding)object, fieldId);
      case 1:
         return this.onChangeStarLayoutCo((StarLayoutBinding)object, fieldId);
      case 2:
         return this.onChangeQuestionPost((PostOwnerViewModel)object, fieldId);
      case 3:
         return this.onChangeQuestionStar((QuestionStar)object, fieldId);
      case 4:
         return this.onChangeQuestionView((QuestionViewModel)object, fieldId);
      default:
         return false;
      }
   }

   /**
    * Bit 1 marks a change in the included identity row; that row's own views are refreshed by its
    * executePendingBindings at the end of every rebind.
    */
   private boolean onChangeHomeIdentity(HomePostIdentityRowItemBinding HomeIdentity, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      default:
         return false;
      }
   }

   private boolean onChangeStarLayoutCo(StarLayoutBinding StarLayoutCo, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      default:
         return false;
      }
   }

   /**
    * Bit 4 selects the 148 group, which re-reads the owner view model and hands it to the identity
    * row.
    */
   private boolean onChangeQuestionPost(PostOwnerViewModel QuestionPost, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      default:
         return false;
      }
   }

   /**
    * Bit 8 selects the 152 group, which re-reads the question star and hands it to the star
    * layout.
    */
   private boolean onChangeQuestionStar(QuestionStar QuestionStar, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      default:
         return false;
      }
   }

   private boolean onChangeQuestionView(QuestionViewModel QuestionView, int fieldId) {
      // fieldId 0 marks the whole model dirty with bit 16, while fieldId 48 sets only bit 64; 64
      // lies in masks 220 and 208 only, so that change refreshes just the separator visibility.
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      case 48:
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return true;
         }
      default:
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // The snapshot is taken and cleared under the lock, so bits set by another thread during
      // this pass remain for the next one.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Locals start at null, 0 or false, so a null view model binds empty texts, VISIBLE details,
      // a visible separator and the be-first-to-answer footer.
      Post QuestionViewModelHomeIdentityPost = null;
      CharSequence QuestionViewModelDetailsTextHomeQuestionDetailsStringJavaLangObjectNull = null;
      String QuestionViewModelPostIdHomeIdentityPostId = null;
      ShowMoreOptionsHandler QuestionViewModelShowMoreOptionsHandlerHomeIdentityShowMoreOptionsHandler = null;
      LaunchBase launchBase = this.mLaunchBase;
     int AnswerTabQuestionItemBindingQuestionViewModelDetailsVisibility = 0;
      int QuestionViewModelSeparatorVisibilityQuestionPostSeparator = 0;
      CharSequence QuestionViewModelQuestionTextHomePostQuestionStringJavaLangObjectNull = null;
      PostOwnerViewModel questionViewModelPostOwnerViewModel = null;
      QuestionStar questionViewModelQuestionStar = null;
      QuestionViewModel questionViewModel = this.mQuestionViewModel;
      boolean QuestionViewModelHasAnswers = false;
      String QuestionViewModelHasAnswersMboundViewItemAddAnswerMboundViewItemBeFirstToAnswer = null;
      boolean QuestionViewModelSeparatorHidden = false;
      // 220 = 128|64|16|8|4, the union of every bit that needs view-model values; a
      // LaunchBase-only change (bit 32) skips all reads.
      if((220L & dirtyFlags) != 0L) {
         if((144L & dirtyFlags) != 0L) {
            if(questionViewModel != null) {
               QuestionViewModelHasAnswers = questionViewModel.hasAnswers();
               QuestionViewModelHomeIdentityPost = questionViewModel.getPost();
               QuestionViewModelDetailsTextHomeQuestionDetailsStringJavaLangObjectNull = questionViewModel.getDetailsText();
               QuestionViewModelPostIdHomeIdentityPostId = questionViewModel.getPostId();
               QuestionViewModelShowMoreOptionsHandlerHomeIdentityShowMoreOptionsHandler = questionViewModel.getShowMoreOptionsHandler();
               AnswerTabQuestionItemBindingQuestionViewModelDetailsVisibility = questionViewModel.getDetailsVisibility();
               QuestionViewModelQuestionTextHomePostQuestionStringJavaLangObjectNull = questionViewModel.getQuestionText();
            }

            if((144L & dirtyFlags) != 0L) {
               if(QuestionViewModelHasAnswers) {
                  dirtyFlags |= 512L;
               } else {
                  dirtyFlags |= 256L;
               }
            }

            // With answers the footer shows the add-answer string, and without them the
            // be-first-to-answer string.
            QuestionViewModelHasAnswersMboundViewItemAddAnswerMboundViewItemBeFirstToAnswer = QuestionViewModelHasAnswers?this.mboundView5.getResources().getString(R.string.hb_answer_tab_item_add_answer):this.mboundView5.getResources().getString(R.string.hb_answer_tab_item_be_first_to_answer);
         }

         if((148L & dirtyFlags) != 0L) {
            if(questionViewModel != null) {
               questionViewModelPostOwnerViewModel = questionViewModel.getPostOwnerViewModel();
            }

            // Re-registering slot 2 on each pass keeps observation on whichever owner model the
            // question model currently returns.
            this.updateRegistration(2, questionViewModelPostOwnerViewModel);
         }

         if((208L & dirtyFlags) != 0L) {
            if(questionViewModel != null) {
               QuestionViewModelSeparatorHidden = questionViewModel.isSeparatorHidden();
            }

            if((208L & dirtyFlags) != 0L) {
               if(QuestionViewModelSeparatorHidden) {
                  dirtyFlags |= 2048L;
               } else {
                  dirtyFlags |= 1024L;
               }
            }

            // 8 is View.GONE and 0 is View.VISIBLE, so a hidden separator also takes no space.
            QuestionViewModelSeparatorVisibilityQuestionPostSeparator = QuestionViewModelSeparatorHidden?8:0;
         }

         if((152L & dirtyFlags) != 0L) {
            if(questionViewModel != null) {
               questionViewModelQuestionStar = questionViewModel.getQuestionStar();
            }

            this.updateRegistration(3, questionViewModelQuestionStar);
         }
      }

      // Writes come after all reads, each gated by the same mask that decided whether its value
      // was computed.
      if((144L & dirtyFlags) != 0L) {
         this.homeIdentityRow.setShowMoreOptionsHandler(QuestionViewModelShowMoreOptionsHandlerHomeIdentityShowMoreOptionsHandler);
         this.homeIdentityRow.setPost(QuestionViewModelHomeIdentityPost);
         this.homeIdentityRow.setPostId(QuestionViewModelPostIdHomeIdentityPostId);
         TextViewBindingAdapter.setText(this.homePostQuestion, QuestionViewModelQuestionTextHomePostQuestionStringJavaLangObjectNull);
         TextViewBindingAdapter.setText(this.homeQuestionDetails, QuestionViewModelDetailsTextHomeQuestionDetailsStringJavaLangObjectNull);
         this.homeQuestionDetails.setVisibility(AnswerTabQuestionItemBindingQuestionViewModelDetailsVisibility);
         TextViewBindingAdapter.setText(this.mboundView5, QuestionViewModelHasAnswersMboundViewItemAddAnswerMboundViewItemBeFirstToAnswer);
      }

      // Bit 128 is set only by invalidateAll, so the post type, text styles and click listeners
      // are applied once per full invalidation, not on each model change.
      if((128L & dirtyFlags) != 0L) {
         this.homeIdentityRow.setPostType(PostType.QUESTION);
         TextBindingAdapter.setTextAppearance(this.homePostQuestion, R.style.H1TextAppearance);
         TextBindingAdapter.setTextAppearance(this.homeQuestionDetails, R.style.H2TextAppearance);
         this.mboundView1.setOnClickListener(this.mCallback63);
         this.mboundView5.setOnClickListener(this.mCallback64);
      }

      if((148L & dirtyFlags) != 0L) {
         this.homeIdentityRow.setPostOwnerViewModel(questionViewModelPostOwnerViewModel);
      }

      // 160 = 128|32, which means a new LaunchBase or a full invalidation.
      if((160L & dirtyFlags) != 0L) {
         this.homeIdentityRow.setLaunchBase(launchBase);
      }

      if((208L & dirtyFlags) != 0L) {
         this.questionPostSeparator.setVisibility(QuestionViewModelSeparatorVisibilityQuestionPostSeparator);
      }

      if((152L & dirtyFlags) != 0L) {
         this.starLayoutContainer.setQuestionStar(questionViewModelQuestionStar);
      }

      // The included bindings are flushed on every pass, so their pending changes apply together
      // with this layout's.
      this.homeIdentityRow.executePendingBindings();
      this.starLayoutContainer.executePendingBindings();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      boolean QuestionView = false;
      LaunchBase launchBase;
      QuestionViewModel QuestionView1;
      switch(sourceId) {
      case 1:
         launchBase = this.mLaunchBase;
         QuestionView1 = this.mQuestionViewModel;
         QuestionView = QuestionView1 != null;
         if(QuestionView) {
            QuestionView1.onQuestionClicked(callbackArg_0, launchBase, ActionSource.ANSWER);
         }
         break;
      case 2:
         launchBase = this.mLaunchBase;
         QuestionView1 = this.mQuestionViewModel;
         QuestionView = QuestionView1 != null;
         if(QuestionView) {
            QuestionView1.onAnswerClicked(callbackArg_0, launchBase);
         }
      }

   }

   /**
    * The parent-taking forms let DataBindingUtil inflate and bind the layout; the forms without a
    * parent inflate detached and bind the result directly.
    */
   public static AnswerTabQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static AnswerTabQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (AnswerTabQuestionItemBinding)DataBindingUtil.inflate(inflater, R.layout.answer_tab_question_item, root, attachToRoot, bindingComponent);
   }

   public static AnswerTabQuestionItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static AnswerTabQuestionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.answer_tab_question_item, (ViewGroup)null, false), bindingComponent);
   }

   public static AnswerTabQuestionItemBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static AnswerTabQuestionItemBinding bind(View view, DataBindingComponent bindingComponent) {
      // The root tag names the layout this binding expects; a view from another layout, or an
      // untagged one, throws before the constructor casts its slots.
      if(!"layout/answer_tab_question_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new AnswerTabQuestionItemBinding(bindingComponent, view);
      }
   }
}
