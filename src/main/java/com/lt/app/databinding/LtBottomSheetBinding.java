/*
 * Binds the lt_bottom_sheet layout: a LinearLayout root holding a title bar, a title text, left
 * and right button rows, and a NestedScrollView container. inflate builds the tree and passes it
 * to bind. bind resolves the five child views one after another and creates the binding only when
 * all of them are found. The first view it cannot find stops the lookups and throws a
 * NullPointerException that carries that view's resource name.
 */
package com.lt.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cts6.nice.xbrc9ob.R;

public final class LtBottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftButtons;

  @NonNull
  public final LinearLayout rightButtons;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final NestedScrollView webContainer;

  /**
   * Takes views that are already resolved and checks nothing; callers that skip bind must supply
   * non-null views themselves.
   */
  public LtBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftButtons, @NonNull LinearLayout rightButtons,
      @NonNull AppCompatTextView title, @NonNull FrameLayout titleBar,
      @NonNull NestedScrollView webContainer) {
    this.rootView = rootView;
    this.leftButtons = leftButtons;
    this.rightButtons = rightButtons;
    this.title = title;
    this.titleBar = titleBar;
    this.webContainer = webContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually afterwards, so bind always gets the
    // sheet's own LinearLayout and never the parent.
    View root = inflater.inflate(R.layout.lt_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, for the error message.
    int id;
    // Every lookup sets id first, so that when a break happens, id still holds the view that was
    // not found.
    missingId: {
      // The checks run in the order left_buttons, right_buttons, title, title_bar, web_container;
      // when several are missing, the message reports the earliest of them.
      id = R.id.left_buttons;
      LinearLayout leftButtons = ViewBindings.findChildViewById(rootView, id);
      if (leftButtons == null) {
        break missingId;
      }

      id = R.id.right_buttons;
      LinearLayout rightButtons = ViewBindings.findChildViewById(rootView, id);
      if (rightButtons == null) {
        break missingId;
      }

      id = com.kwad.sdk.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.kc.openset.R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.web_container;
      NestedScrollView webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LtBottomSheetBinding((LinearLayout) rootView, leftButtons, rightButtons, title,
          titleBar, webContainer);
    }
    // Reached only through a break. The numeric id becomes a readable resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
