/*
 * Binds an inline image row from an ImageViewModel: the image URL, its best size scaled to the
 * screen, and a background color chosen by whether the item is a question. Clicks on the image go
 * to the presenter's onImageClick. Property-specific field changes set separate bits so that each
 * view update runs only when its inputs changed. A full refresh (0x10) runs all of them.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.swagger.model.AssetImageSize;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;

public class InlineImageItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private ImageViewModel mInboundImageItemPresenter;
   private long mDirtyFlags = -1L;
   public final ImageView image;
   private final LinearLayout mboundView0;
   private final View.OnClickListener mCallback5;


   public InlineImageItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // Two binding slots: index 0 is the root LinearLayout and index 1 is the image.
      Object[] views = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
      this.image = (ImageView) views[1];
      this.image.setTag(null);
      this.mboundView0 = (LinearLayout) views[0];
      this.mboundView0.setTag(null);
      setRootTag(root);
      this.mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 1);
      invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // 16 (0x10) is the full-refresh bit. Every mask in executeBindings() contains it.
         this.mDirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         // There are no included bindings, so only this binding's own flags count.
         if(this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   public void setInboundImageItemPresenter(ImageViewModel inboundImageItemPresenter) {
      // Slot 0 routes the presenter's property changes to
      // onChangeInboundImageItemPresenterHeight().
      updateRegistration(0, inboundImageItemPresenter);
      this.mInboundImageItemPresenter = inboundImageItemPresenter;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // 103 is the same id that setVariable() routes to this setter.
      this.notifyPropertyChanged(103);
      super.requestRebind();
   }

   public ImageViewModel getInboundImageItemPresenter() {
      return this.mInboundImageItemPresenter;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeInboundImageItemPresenterHeight((ImageViewModel) object, fieldId);
         break;
      default:
         changed = false;
         break;
      }

      return changed;
   }

   /**
    * Maps each field id to a bit: 0 to 0x1 (everything), 9 to 0x4 (size, mask 0x15), 39 to 0x8
    * (URL, mask 0x19) and 59 to 0x2 (background, mask 0x13). For example, a change to field 39
    * sets only 0x8, so the image reloads while size and background are left alone. Unknown ids
    * return false.
    */
   private boolean onChangeInboundImageItemPresenterHeight(ImageViewModel inboundImageItemPresenterHeight, int fieldId) {
      boolean changed = true;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            break;
         }
      case 9:
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            break;
         }
      case 39:
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            break;
         }
      case 59:
         synchronized(this) {
            this.mDirtyFlags |= 2L;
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
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      ImageViewModel presenter = this.mInboundImageItemPresenter;
      AssetImageSize imageSize = null;
      String imageUrl = null;
      int backgroundColor = 0;
      // 0x1f matches any bit, so the presenter's values are read only when at least one section
      // will run.
      if((0x1fL & dirtyFlags) != 0L) {
         if((0x13L & dirtyFlags) != 0L) {
            boolean transparentBackground;
            if(presenter != null) {
               // With no presenter, transparentBackground is false, so the background resolves to
               // white.
               transparentBackground = presenter.isQuestion();
            } else {
               transparentBackground = false;
            }

            if((0x13L & dirtyFlags) != 0L) {
               if(transparentBackground) {
                  // Bits 0x40 and 0x20 record which background branch was taken for this pass.
                  dirtyFlags |= 0x40L;
               } else {
                  dirtyFlags |= 0x20L;
               }
            }

            backgroundColor = transparentBackground ? android.databinding.DynamicUtil.getColorFromResource(this.mboundView0, android.R.color.transparent)
                  : android.databinding.DynamicUtil.getColorFromResource(this.mboundView0, android.R.color.white);
         }

         // Size and URL are read only when their own masks are dirty. Otherwise they stay null,
         // and their sections below are skipped as well.
         if((0x15L & dirtyFlags) != 0L && presenter != null) {
            imageSize = presenter.getBestImageSize();
         }

         if((0x19L & dirtyFlags) != 0L && presenter != null) {
            imageUrl = presenter.getImageUrl();
         }
      }

      if((0x10L & dirtyFlags) != 0L) {
         // The listener is attached once, on a full refresh, and reads the presenter when clicked.
         this.image.setOnClickListener(this.mCallback5);
      }

      if((0x19L & dirtyFlags) != 0L) {
         // Receives null when there is no presenter.
         ImageBindingAdapters.loadNonEmptyImage(this.image, imageUrl);
      }

      if((0x15L & dirtyFlags) != 0L) {
         // Passes the best image size, which may be null, along with the fixed factor 0.65 to the
         // height adapter.
         ImageBindingAdapters.fitHeightToScreen(this.image, imageSize, 0.65);
      }

      if((0x13L & dirtyFlags) != 0L) {
         // The color chosen above becomes a drawable for the root layout's background.
         android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(backgroundColor));
      }
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      ImageViewModel presenter = this.mInboundImageItemPresenter;
      // A null presenter makes the click do nothing.
      if(presenter != null) {
         presenter.onImageClick(view);
      }
   }

   public static InlineImageItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
      if(!"layout/inline_image_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }

      return new InlineImageItemBinding(bindingComponent, view);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only id 103 is accepted. Any other id returns false.
            case 103:
                setInboundImageItemPresenter((ImageViewModel) variable);
                return true;
        }
        return false;
    }
}
