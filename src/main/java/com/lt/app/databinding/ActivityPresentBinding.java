/*
 * Holds the LinearLayout root of a bound layout; getRoot returns whatever a caller last stored in
 * the public, mutable rootView field.
 */
package com.lt.app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPresentBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
