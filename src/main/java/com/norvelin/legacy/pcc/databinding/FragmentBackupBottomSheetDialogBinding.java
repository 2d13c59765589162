/*
 * Binds the fragment_backup_bottom_sheet_dialog layout, a LinearLayout at the top holding two
 * TextViews that callers reach through the fields below. The inflate methods create the tree and
 * delegate to bind. bind checks both views in turn and throws at the first one missing, so a
 * returned instance always holds two non-null views.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class FragmentBackupBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewBackupMenuItemDelete;

  @NonNull
  public final TextView textViewBackupMenuItemShare;

  private FragmentBackupBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewBackupMenuItemDelete,
      @NonNull TextView textViewBackupMenuItemShare) {
    this.rootView = rootView;
    this.textViewBackupMenuItemDelete = textViewBackupMenuItemDelete;
    this.textViewBackupMenuItemShare = textViewBackupMenuItemShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root stays the layout's own top view. The parent, if given, is
    // used only to build layout params until the explicit addView call.
    View root = inflater.inflate(R.layout.fragment_backup_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its binding name.
    String viewName;
    missingId: {
      viewName = "textViewBackupMenuItemDelete";
      // The resource ID textView_backup_menu_item_delete becomes the field name
      // textViewBackupMenuItemDelete. The field name is what the error message shows if this view
      // is absent.
      TextView textViewBackupMenuItemDelete = rootView.findViewById(R.id.textView_backup_menu_item_delete);
      if (textViewBackupMenuItemDelete == null) {
        break missingId;
      }

      viewName = "textViewBackupMenuItemShare";
      TextView textViewBackupMenuItemShare = rootView.findViewById(R.id.textView_backup_menu_item_share);
      if (textViewBackupMenuItemShare == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast fails with ClassCastException if the top
      // view passed in is not a LinearLayout.
      return new FragmentBackupBottomSheetDialogBinding((LinearLayout) rootView,
          textViewBackupMenuItemDelete, textViewBackupMenuItemShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
