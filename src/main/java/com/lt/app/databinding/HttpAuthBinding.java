/*
 * Holds the LinearLayoutCompat root of a bound layout; getRoot returns whatever value a caller has
 * placed in the public, mutable rootView field.
 */
package com.lt.app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class HttpAuthBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
