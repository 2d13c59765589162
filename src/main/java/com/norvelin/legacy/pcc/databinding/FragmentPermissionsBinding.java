/*
 * Exposes the views of the fragment_permissions layout as typed fields on a ViewDataBinding.
 * Callers get an instance in one of two ways: inflate builds the view tree from
 * R.layout.fragment_permissions, and bind attaches to a tree that already exists. Both paths end
 * in ViewDataBinding's own inflateInternal or bind, and a concrete subclass fills the five fields
 * through the protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that takes one.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norvelin.legacy.pcc.R;

public abstract class FragmentPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout bottomBar;

  @NonNull
  public final Button buttonQuit;

  @NonNull
  public final Button buttonRequestPermissions;

  @NonNull
  public final TextView permissionsContent;

  @NonNull
  public final ScrollView scrollView3;

  /**
   * Stores views the subclass has already located, once each. _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected FragmentPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout bottomBar, Button buttonQuit, Button buttonRequestPermissions,
      TextView permissionsContent, ScrollView scrollView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.buttonQuit = buttonQuit;
    this.buttonRequestPermissions = buttonRequestPermissions;
    this.permissionsContent = permissionsContent;
    this.scrollView3 = scrollView3;
  }

  @NonNull
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root lets the inflater give the new tree layout parameters from it. The generic
    // inflateInternal returns the result already typed as this class.
    return ViewDataBinding.<FragmentPermissionsBinding>inflateInternal(inflater, R.layout.fragment_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned tree is detached and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<FragmentPermissionsBinding>inflateInternal(inflater, R.layout.fragment_permissions, null, false, component);
  }

  @NonNull
  public static FragmentPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static FragmentPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind with this layout id returns a ViewDataBinding. The cast throws
    // ClassCastException if that binding is not a FragmentPermissionsBinding.
    return (FragmentPermissionsBinding)bind(component, view, R.layout.fragment_permissions);
  }
}
