/*
 * Holds a ProgressBar as layout root; getRoot returns whatever a caller last stored in the public,
 * mutable rootView field, unchanged.
 */
package com.lt.app.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LsBinding implements ViewBinding {
  @NonNull
  public ProgressBar rootView;

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }
}
