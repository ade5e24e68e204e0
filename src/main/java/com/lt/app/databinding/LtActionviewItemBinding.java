/*
 * Wraps the lt_actionview_item layout, a LinearLayout row with an ImageView and a TextView.
 * inflate creates the row, adds it to the parent only on request, and passes it to bind. bind
 * resolves the icon and then the title, and constructs the binding only when both exist. Otherwise
 * it throws a NullPointerException that names the first missing id.
 */
package com.lt.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kwad.sdk.R;

public final class LtActionviewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  public LtActionviewItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtActionviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that bind receives the row itself; passing true to inflate
    // would return the parent.
    View root = inflater.inflate(com.cts6.nice.xbrc9ob.R.layout.lt_actionview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtActionviewItemBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. If both icon and title are absent, the message names only
      // icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the item's top element to be a LinearLayout; any other type throws
      // ClassCastException.
      return new LtActionviewItemBinding((LinearLayout) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
