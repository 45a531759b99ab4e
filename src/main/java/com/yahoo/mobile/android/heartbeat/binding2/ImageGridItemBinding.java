/*
 * Binds one grid image: on a full refresh or an item change it loads the item's image URL into the
 * ImageView, and clicks are forwarded to the item's onClick. Observed changes come through a
 * single observer slot. executeBindings() takes a snapshot of the flags, clears them, and acts on
 * bit masks.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageItemViewModel;

/**
 * Bits: 0x1 means imageItem changed and 0x2 means full refresh. No setter for imageItem is shown
 * here, so executeBindings() reads whatever the field holds.
 */
public class ImageGridItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   private ImageItemViewModel imageItem;
   private long mDirtyFlags = -1L;
   private final ImageView imageView;
   private final View.OnClickListener mCallback3;


   public ImageGridItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // One local observable slot, matching the single case in onFieldChange().
      super(bindingComponent, root, 1);
      this.imageView = (ImageView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
      this.imageView.setTag(null);
      setRootTag(root);
      this.mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
      invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Full refresh: bit 0x2 is part of both the image mask 3 and the click-listener check.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         // There are no included bindings, so pending depends only on this binding's own flags.
         if(this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeImageItem((ImageItemViewModel) object, fieldId);
         break;
      default:
         changed = false;
         break;
      }

      return changed;
   }

   /**
    * Only a whole-object change (fieldId 0) marks the item dirty. Changes to specific properties
    * return false.
    */
   private boolean onChangeImageItem(ImageItemViewModel imageItem, int fieldId) {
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

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String imageUrl = null;
      ImageItemViewModel item = this.imageItem;
      // Mask 3 matches either bit. With a null item, imageUrl stays null and loadImage below still
      // receives null.
      if((dirtyFlags & 3L) != 0L && item != null) {
         imageUrl = item.getImageUrl();
      }

      if((2L & dirtyFlags) != 0L) {
         // The listener is attached only on a full refresh and reads imageItem when clicked.
         this.imageView.setOnClickListener(this.mCallback3);
      }

      if((dirtyFlags & 3L) != 0L) {
         ImageBindingAdapters.loadImage(this.imageView, imageUrl);
      }
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // A null item makes the click do nothing.
      ImageItemViewModel item = this.imageItem;
      if(item != null) {
         item.onClick(view);
      }
   }

   public static ImageGridItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
      if(!"layout/image_grid_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }

      return new ImageGridItemBinding(bindingComponent, view);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so no variable can be assigned through this path.
        return false;
    }
}
