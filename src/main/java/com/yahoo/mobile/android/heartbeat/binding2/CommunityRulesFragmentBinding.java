/*
 * Holds the community rules layout's views and applies font styles to the header and three rule
 * texts through ViewBindingAdapters.setFontStyle on its full binding pass. It has no variables and
 * observes nothing. After the first executeBindings clears the single dirty bit, nothing sets it
 * again until invalidateAll is called.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ViewBindingAdapters;

public class CommunityRulesFragmentBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes =
        null;
    
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image and content container have ids but no expressions, so they take slots 5 and 6
        // by id.
        sViewsWithIds.put(R.id.onboard_imageview, 5);
        sViewsWithIds.put(R.id.content_container, 6);
    }
    
    // views
    public final LinearLayout contentContainer;
    public final LinearLayout rootLayout;
    public final TextView headerText;
    private final TextView firstRuleText;
    private final TextView secondRuleText;
    public final ImageView onboardImage;
    public final TextView thirdRuleText;
    private long mDirtyFlags = -1L;
    
    public CommunityRulesFragmentBinding(DataBindingComponent bindingComponent,
            View root) {
        // 0 observed objects, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0);
        // Seven slots, 0 to 6. Slots 0 to 4 are tagged views whose tags are cleared below; 5 and 6
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes,
                sViewsWithIds);
        this.contentContainer = (LinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[4];
        this.headerText.setTag(null);
        this.firstRuleText = (TextView) bindings[1];
        this.firstRuleText.setTag(null);
        this.secondRuleText = (TextView) bindings[2];
        this.secondRuleText.setTag(null);
        this.onboardImage = (ImageView) bindings[5];
        this.thirdRuleText = (TextView) bindings[3];
        this.thirdRuleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit, and it means restyle everything.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Styles are applied only when the bit is set, meaning after construction or
        // invalidateAll. The header gets 700, the first and third rules 500, and the second rule
        // 300.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setFontStyle(this.headerText, 700);
            ViewBindingAdapters.setFontStyle(this.firstRuleText, 500);
            ViewBindingAdapters.setFontStyle(this.secondRuleText, 300);
            ViewBindingAdapters.setFontStyle(this.thirdRuleText, 500);
        }
        // batch finished
    }
    public static CommunityRulesFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_community_rules_0".equals(view.getTag())) {
            throw new RuntimeException(
                "view tag isn't correct on view:" + view.getTag());
        }
        return new CommunityRulesFragmentBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
