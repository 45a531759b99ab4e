/*
 * Binds the app bar layout and exposes its root AppBarLayout and a Toolbar found by id; it takes
 * no variables and observes nothing, so setVariable and onFieldChange always return false and a
 * rebind only clears the dirty flag.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;

public class BasicAppbarLayoutBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   public final AppBarLayout appBarLayout;
   // Bit flags marking which bound values need rebinding
   private long mDirtyFlags;
   public final Toolbar toolbar;


   static {
      // The toolbar is found by its id and placed in binding slot 1, with the root in slot 0.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 1);
   }

   public BasicAppbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
      // Zero observed fields, matching onFieldChange never reporting a change.
      super(bindingComponent, root, 0);
      this.mDirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
      this.appBarLayout = (AppBarLayout)bindings[0];
      // The root's lookup tag is cleared once resolved, and setRootTag then attaches this binding
      // to the root view.
      this.appBarLayout.setTag((Object)null);
      this.toolbar = (Toolbar)bindings[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Only bit 1 is used; it keeps hasPendingBindings true until the next executeBindings
         // clears it.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // This layout declares no variables, so every id is rejected.
      return false;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // Nothing is written to the views; the pass only resets the flag so that
         // hasPendingBindings turns false.
         long dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
   }

   public static BasicAppbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static BasicAppbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (BasicAppbarLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.basic_appbar_layout, root, attachToRoot, bindingComponent);
   }

   public static BasicAppbarLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static BasicAppbarLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.basic_appbar_layout, (ViewGroup)null, false), bindingComponent);
   }

   public static BasicAppbarLayoutBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static BasicAppbarLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
      // A view without this layout's root tag throws instead of being bound.
      if(!"layout/basic_appbar_layout_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new BasicAppbarLayoutBinding(bindingComponent, view);
      }
   }
}
