/*
 * Holds the RelativeLayout root of a bound layout; getRoot returns whatever value a caller has
 * placed in the public, mutable rootView field.
 */
package com.lt.app.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
