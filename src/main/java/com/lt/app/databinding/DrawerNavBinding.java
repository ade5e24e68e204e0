/*
 * Holds the NavigationView root of a bound layout; getRoot returns whatever value a caller has
 * placed in the public, non-final rootView field, unchanged.
 */
package com.lt.app.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;

public final class DrawerNavBinding implements ViewBinding {
  @NonNull
  public NavigationView rootView;

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }
}
