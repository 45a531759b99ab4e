/*
 * Plain mutable holder for one share entry: the resolved activity info, display label, icon,
 * package name, a selected flag and a rank. No logic runs here. Fields start as null, false or 0
 * until their setters are called, and nothing keeps them consistent with each other, such as
 * packageName with resolveInfo.
 */
package com.yahoo.android.sharing;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * Data holder for a single share target entry.
 */
public class ShareTarget {
  private ResolveInfo resolveInfo;
  private boolean selected;
  private String label;
  private Drawable icon;
  private String packageName;
  private int rank;
  
  public ResolveInfo getResolveInfo() {
    return resolveInfo;
  }
  public void setResolveInfo(ResolveInfo resolveInfo) {
    this.resolveInfo = resolveInfo;
  }
  public boolean isSelected() {
    return selected;
  }
  public void setSelected(boolean selected) {
    this.selected = selected;
  }
  public String getLabel() {
    return label;
  }
  public void setLabel(String label) {
    this.label = label;
  }
  public Drawable getIcon() {
    return icon;
  }
  public void setIcon(Drawable icon) {
    this.icon = icon;
  }
  public String getPackageName() {
    return packageName;
  }
  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
  public int getRank() {
    return rank;
  }
  public void setRank(int rank) {
    this.rank = rank;
  }
}
