/*
 * Holds a plain View as layout root; getRoot returns whatever a caller last stored in the public,
 * mutable rootView field.
 */
package com.lt.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomTabCircleBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
