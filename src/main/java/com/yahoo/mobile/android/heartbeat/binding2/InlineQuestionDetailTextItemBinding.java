/*
 * Binds one question-detail text row: the spanned text built by a TextViewModel is shown in a
 * TextView. On the first full pass, that TextView also gets a touch listener and a Kreon font
 * style. The setter and observable-field callbacks set dirty bits, and executeBindings() takes a
 * snapshot of them, clears them, and applies whatever work their masks call for.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.binding.TextViewTouchBinder;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.TextViewModel;

public class InlineQuestionDetailTextItemBinding extends android.databinding.ViewDataBinding {

   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private TextViewModel detail;
   /**
    * Starts with every bit set until the constructor's invalidateAll() sets just 0x4.
    */
   private long dirtyFlags = -1L;
   public final LinearLayout container;
   private final TextView detailText;


   public InlineQuestionDetailTextItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
      super(bindingComponent, view, 1);
      // Two binding slots: index 0 is the root container and index 1 is the detail text.
      Object[] views = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
      this.container = (LinearLayout) views[0];
      this.container.setTag(null);
      this.detailText = (TextView) views[1];
      this.detailText.setTag(null);
      setRootTag(view);
      // Runs after both views are assigned, so the first pass can reach them.
      invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // 4 is the full-refresh bit. It also triggers the one-time touch and style setup in executeBindings().
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         // There are no included bindings, so pending depends only on this binding's own flags.
         if(this.dirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   public void setDetail(TextViewModel detail) {
      // Slot 0 routes the model's property changes to onChangeDetail(). 103 below is the id that
      // setVariable() maps here.
      updateRegistration(0, detail);
      this.detail = detail;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(103);
      super.requestRebind();
   }

   public TextViewModel getDetail() {
      return this.detail;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeDetail((TextViewModel) object, fieldId);
         break;
      default:
         changed = false;
         break;
      }

      return changed;
   }

   /**
    * fieldId 0 sets 0x1 and fieldId 18 sets 0x2. Both fall inside mask 7, so either one rebuilds
    * the whole spanned text. Other ids return false.
    */
   private boolean onChangeDetail(TextViewModel detail, int fieldId) {
      boolean changed = true;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.dirtyFlags |= 1L;
            break;
         }
      case 18:
         synchronized(this) {
            this.dirtyFlags |= 2L;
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
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      TextViewModel model = this.detail;
      SpannableStringBuilder text = null;
      // Mask 7 matches any bit. With a null model, text stays null and null is passed to the
      // TextView.
      if((flags & 7L) != 0L && model != null) {
         text = model.buildSpannedText();
      }

      // The text is set on every pass that has any dirty bit, including the first full refresh.
      if((flags & 7L) != 0L) {
         android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, text);
      }

      // one-time setup on the first binding pass
      if((4L & flags) != 0L) {
         TextViewTouchBinder.enableTouchListener(this.detailText, Boolean.TRUE);
         ViewBindingAdapters.setFontByNameAndStyle(this.detailText, "Kreon", 300);
      }
   }

   public static InlineQuestionDetailTextItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
      // Throws RuntimeException, reporting the tag found, unless the root carries this layout's
      // tag.
      if(!"layout/inline_question_detail_text_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }

      return new InlineQuestionDetailTextItemBinding(bindingComponent, view);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 103 is accepted. Any other id returns false.
        switch (variableId) {
            case 103:
                setDetail((TextViewModel) variable);
                return true;
        }
        return false;
    }
}
