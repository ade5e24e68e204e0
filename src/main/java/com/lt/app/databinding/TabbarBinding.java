/*
 * Holds an LTTabView as layout root; getRoot returns whatever a caller last stored in the public,
 * mutable rootView field.
 */
package com.lt.app.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lt.app.views.LTTabView;

public final class TabbarBinding implements ViewBinding {
  @NonNull
  public LTTabView rootView;

  @Override
  @NonNull
  public LTTabView getRoot() {
    return rootView;
  }
}
