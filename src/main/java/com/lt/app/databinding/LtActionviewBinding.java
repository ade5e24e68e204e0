/*
 * Wraps the lt_actionview layout, a LinearLayout that contains a RecyclerView, so callers reach
 * the list without repeated lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds the list child, and if the list is absent it fails at once with that id's
 * resource name.
 */
package com.lt.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cts6.nice.xbrc9ob.R;

public final class LtActionviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Stores views that have already been resolved. bind is the path that checks they exist before
   * it calls this constructor.
   */
  public LtActionviewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtActionviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtActionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand. If true were passed to inflate, it would
    // return the parent, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.lt_actionview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtActionviewBinding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block to one shared error path. On success the
    // block returns and never falls through.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new LtActionviewBinding((LinearLayout) rootView, list);
    }
    // getResourceName turns the numeric id into a name of the form package:id/list, so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
