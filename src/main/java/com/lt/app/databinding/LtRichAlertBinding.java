/*
 * Binds the lt_rich_alert layout: a LinearLayout with a title, a content text, and a container for
 * buttons. Both inflate overloads create the tree and pass it to bind. bind looks up buttons,
 * content and title in that order, and builds the binding only when all three are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.lt.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cts6.nice.xbrc9ob.R;

public final class LtRichAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Stores views that are already resolved and validates nothing; bind is the checked way to
   * obtain an instance.
   */
  public LtRichAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
      @NonNull TextView content, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtRichAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and the root's layout params are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtRichAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps the returned view as the alert's own root,
    // which is what bind casts.
    View root = inflater.inflate(R.layout.lt_rich_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtRichAlertBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, for the error message.
    int id;
    missingId: {
      // Order decides the message: with both buttons and title missing, only buttons is reported.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = com.kwad.sdk.R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.kwad.sdk.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new LtRichAlertBinding((LinearLayout) rootView, buttons, content, title);
    }
    // Reached only through a break; the id that failed becomes its resource name in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
