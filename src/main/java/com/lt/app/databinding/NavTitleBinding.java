/*
 * Holds a TextView as layout root; getRoot returns whatever a caller last stored in the public,
 * mutable rootView field.
 */
package com.lt.app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NavTitleBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
