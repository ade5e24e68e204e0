/*
 * Binds the lt_rich_dialog layout, whose only bound view is its FrameLayout root. inflate creates
 * the tree and attaches it when asked. bind does no child lookups: it checks for null and then
 * casts.
 */
package com.lt.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cts6.nice.xbrc9ob.R;

public final class LtRichDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public LtRichDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtRichDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtRichDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lt_rich_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtRichDialogBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView, rather than producing a
    // binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout's top element to be a FrameLayout; any other type throws
    // ClassCastException.
    return new LtRichDialogBinding((FrameLayout) rootView);
  }
}
