/*
 * Holds the DrawerLayout root of a bound layout; getRoot returns whatever value a caller has
 * placed in the public, non-final rootView field.
 */
package com.lt.app.databinding;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  public DrawerLayout rootView;

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }
}
