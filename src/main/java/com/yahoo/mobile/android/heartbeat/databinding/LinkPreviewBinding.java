/*
 * Binds a link preview card to a LinkPreview model. It shows an optional image, a title and a
 * description, and forwards card clicks to the model. Model replacement and observed property
 * changes set bits in a dirty mask. executeBindings takes and clears that mask and refreshes only
 * the affected views. The image's visibility comes from the model's shouldShowImage result.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.link.LinkPreview;

public class LinkPreviewBinding extends android.databinding.ViewDataBinding
    implements android.databinding.generated.callback.OnClickListener.Listener {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  public final android.widget.ImageView linkpreviewImageview;
  private final android.widget.RelativeLayout mboundView0;
  private final android.widget.TextView mboundView2;
  private final android.widget.TextView mboundView3;
  /**
   * Click listener with source id 1; it calls _internalCallbackOnClick and is attached to the card
   * root during a full refresh.
   */
  private final android.view.View.OnClickListener mCallback1;
  private com.yahoo.mobile.android.heartbeat.viewmodel.link.LinkPreview mLinkPreview;
  /**
   * Bit 0x1 means the model changed or was replaced, 0x2 observed field 37, 0x4 observed field 43,
   * and 0x8 a full refresh; -1 sets every bit until the constructor's invalidateAll sets 0x8.
   */
  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public LinkPreviewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    super(bindingComponent, root, 1);
    // Maps the four bound views by index: 0 root card, 1 image, 2 title, 3 description.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.linkpreviewImageview = (android.widget.ImageView) bindings[1];
    this.linkpreviewImageview.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the mask with the full-refresh bit, which every refresh mask below includes.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Only id 51 is accepted; any other id returns false.
    boolean variableSet = true;
    switch (variableId) {
      case 51 :
        setLinkPreview((com.yahoo.mobile.android.heartbeat.viewmodel.link.LinkPreview) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setLinkPreview(LinkPreview linkPreview) {
    // Observes the model in slot 0 so its property changes reach onFieldChange with localFieldId
    // 0.
    updateRegistration(0, linkPreview);
    this.mLinkPreview = linkPreview;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }
  public LinkPreview getLinkPreview() {
    return mLinkPreview;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLinkPreview((LinkPreview) object, fieldId);
    }
    return false;
  }
  /**
   * Field 0 marks the whole model dirty, 37 only the image visibility, and 43 only the image load;
   * other ids return false and trigger no rebind.
   */
  private boolean onChangeLinkPreview(LinkPreview LinkPreview, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      case 37: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      case 43: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the mask under the lock, so changes made during binding schedule another
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean shouldShowImageLinkPreview = false;
    int linkpreviewImageviewAndroidVisibility10LinkpreviewImageviewAndroidVisibility8 = 0;
    java.lang.String linkTitleLinkPreview = null;
    java.lang.String linkDescLinkPreview = null;
    java.lang.String linkImageUrlLinkPreview = null;
    com.yahoo.mobile.android.heartbeat.viewmodel.link.LinkPreview linkPreview = mLinkPreview;
    com.h.a.b.f.a_2 linkImageOptionsLinkPreview = null;

    // Masks: 0xd (model, field 43, full) reloads the image URL and options, 0x9 (model, full) the
    // title and description, and 0xb (model, field 37, full) the image visibility.
    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xdL) != 0 && linkPreview != null) {
          // read linkPreview.linkImageUrl
          linkImageUrlLinkPreview = linkPreview.getLinkImageUrl();
          // read linkPreview.linkImageOptions
          linkImageOptionsLinkPreview = linkPreview.getLinkImageOptions();
        }
        if ((dirtyFlags & 0x9L) != 0 && linkPreview != null) {
          // read linkPreview.linkTitle
          linkTitleLinkPreview = linkPreview.getLinkTitle();
          // read linkPreview.linkDesc
          linkDescLinkPreview = linkPreview.getLinkDesc();
        }


        if ((dirtyFlags & 0xbL) != 0) {

            // read linkPreview.shouldShowImage()
            shouldShowImageLinkPreview = linkPreview != null ? linkPreview.shouldShowImage() : false;
            if((dirtyFlags & 0xbL) != 0) {
                if(shouldShowImageLinkPreview) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // For example, shouldShowImage returning true gives VISIBLE; false or no model gives
            // GONE, so the image takes no space.
            linkpreviewImageviewAndroidVisibility10LinkpreviewImageviewAndroidVisibility8 = shouldShowImageLinkPreview ? android.view.View.VISIBLE : android.view.View.GONE;
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {

      this.linkpreviewImageview.setVisibility(linkpreviewImageviewAndroidVisibility10LinkpreviewImageviewAndroidVisibility8);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // The image load also runs when the image is hidden, and with null URL and options when no
      // model is set.
      com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapter.loadImage(this.linkpreviewImageview, linkImageUrlLinkPreview, linkImageOptionsLinkPreview);
    }
    // Only a full refresh attaches the click listener and sets the 500 maximum length on the title
    // and description.
    if ((dirtyFlags & 0x8L) != 0) {

      this.mboundView0.setOnClickListener(mCallback1);
      com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setMaxLength(this.mboundView2, 500);
      com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setMaxLength(this.mboundView3, 500);
    }
    if ((dirtyFlags & 0x9L) != 0) {

      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, linkTitleLinkPreview);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, linkDescLinkPreview);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

    com.yahoo.mobile.android.heartbeat.viewmodel.link.LinkPreview linkPreview = mLinkPreview;
    boolean linkPreviewJavaLangObjectNull = false;



    // Ignores the click while no model is set; otherwise it passes the clicked view to the model's
    // onClick.
    linkPreviewJavaLangObjectNull = (linkPreview) != (null);
    if (linkPreviewJavaLangObjectNull) {



        linkPreview.onClick(callbackArg_0);
    }
  }
  public static LinkPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static LinkPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return (LinkPreviewBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.link_preview, root, attachToRoot, bindingComponent);
  }
  public static LinkPreviewBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static LinkPreviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates detached from any parent, then bind validates the layout tag.
    return bind(inflater.inflate(R.layout.link_preview, null, false), bindingComponent);
  }
  public static LinkPreviewBinding bind(android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static LinkPreviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // Throws a RuntimeException when the view's tag does not match this layout's root tag, so a
    // view from another layout is never bound.
    if (!"layout/link_preview_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LinkPreviewBinding(bindingComponent, view);
  }
}
