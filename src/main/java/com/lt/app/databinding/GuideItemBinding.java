/*
 * Holds the FrameLayout root of a bound layout; getRoot returns whatever a caller last stored in
 * the public, mutable rootView field.
 */
package com.lt.app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
