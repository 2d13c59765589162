/*
 * Holds typed references to the views of the activity_about_form layout, whose root is a
 * ScrollView. Both inflate overloads inflate that layout and pass the root to bind, which can also
 * be called directly on an already inflated view. bind looks up 35 child views by id in the same
 * order as the fields, stops at the first one that is absent and throws a NullPointerException
 * naming it, so an instance exists only when every field is set. Apart from a CardView and a
 * LinearLayout, every view is a TextView, and each is set once in the private constructor.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class ActivityAboutFormBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the very view given to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView addressView2;

  @NonNull
  public final TextView applicationNameView;

  @NonNull
  public final TextView buildTypeView;

  @NonNull
  public final TextView companyNameView;

  /**
   * One of only two fields that are not TextViews: the view carrying this id must be a CardView,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final CardView developmentToolsView;

  @NonNull
  public final TextView deviceAlternateEncodingView;

  @NonNull
  public final TextView deviceAndroidView;

  @NonNull
  public final TextView deviceBluetoothView;

  @NonNull
  public final TextView deviceIdView;

  @NonNull
  public final TextView deviceLanguageView;

  @NonNull
  public final TextView deviceMemoryView;

  @NonNull
  public final TextView deviceModelView;

  @NonNull
  public final TextView deviceNetworkView;

  @NonNull
  public final TextView deviceUpTimeView;

  @NonNull
  public final TextView expirationView;

  @NonNull
  public final TextView faxView;

  @NonNull
  public final TextView firebaseInstanceID;

  @NonNull
  public final TextView folderTitle;

  /**
   * The other non-TextView field; the layout must put this id on a LinearLayout or a subclass of
   * it.
   */
  @NonNull
  public final LinearLayout herdPermissionsView;

  @NonNull
  public final TextView licenseView;

  @NonNull
  public final TextView permissionsView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView programExpireDate;

  @NonNull
  public final TextView releaseVersionCodeView;

  @NonNull
  public final TextView releaseVersionView;

  @NonNull
  public final TextView sDCardIdView;

  @NonNull
  public final TextView sdCardFolderView;

  @NonNull
  public final TextView sdCardFreeSpaceView;

  @NonNull
  public final TextView sdCardStatusView;

  @NonNull
  public final TextView serialView;

  @NonNull
  public final TextView softwareLicenseView;

  @NonNull
  public final TextView typeView;

  @NonNull
  public final TextView webView;

  /**
   * Takes the root plus 35 views in the order of the fields. Most parameters share the TextView
   * type, so two swapped arguments would still compile; the call at the end of bind must list them
   * in exactly this order.
   */
  private ActivityAboutFormBinding(@NonNull ScrollView rootView, @NonNull TextView accountView,
      @NonNull TextView addressView, @NonNull TextView addressView2,
      @NonNull TextView applicationNameView, @NonNull TextView buildTypeView,
      @NonNull TextView companyNameView, @NonNull CardView developmentToolsView,
      @NonNull TextView deviceAlternateEncodingView, @NonNull TextView deviceAndroidView,
      @NonNull TextView deviceBluetoothView, @NonNull TextView deviceIdView,
      @NonNull TextView deviceLanguageView, @NonNull TextView deviceMemoryView,
      @NonNull TextView deviceModelView, @NonNull TextView deviceNetworkView,
      @NonNull TextView deviceUpTimeView, @NonNull TextView expirationView,
      @NonNull TextView faxView, @NonNull TextView firebaseInstanceID,
      @NonNull TextView folderTitle, @NonNull LinearLayout herdPermissionsView,
      @NonNull TextView licenseView, @NonNull TextView permissionsView,
      @NonNull TextView phoneView, @NonNull TextView programExpireDate,
      @NonNull TextView releaseVersionCodeView, @NonNull TextView releaseVersionView,
      @NonNull TextView sDCardIdView, @NonNull TextView sdCardFolderView,
      @NonNull TextView sdCardFreeSpaceView, @NonNull TextView sdCardStatusView,
      @NonNull TextView serialView, @NonNull TextView softwareLicenseView,
      @NonNull TextView typeView, @NonNull TextView webView) {
    // Each field is assigned once here and, being final, never changes afterwards, so a binding
    // keeps pointing at the same views for its lifetime.
    this.rootView = rootView;
    this.accountView = accountView;
    this.addressView = addressView;
    this.addressView2 = addressView2;
    this.applicationNameView = applicationNameView;
    this.buildTypeView = buildTypeView;
    this.companyNameView = companyNameView;
    this.developmentToolsView = developmentToolsView;
    this.deviceAlternateEncodingView = deviceAlternateEncodingView;
    this.deviceAndroidView = deviceAndroidView;
    this.deviceBluetoothView = deviceBluetoothView;
    this.deviceIdView = deviceIdView;
    this.deviceLanguageView = deviceLanguageView;
    this.deviceMemoryView = deviceMemoryView;
    this.deviceModelView = deviceModelView;
    this.deviceNetworkView = deviceNetworkView;
    this.deviceUpTimeView = deviceUpTimeView;
    this.expirationView = expirationView;
    this.faxView = faxView;
    this.firebaseInstanceID = firebaseInstanceID;
    this.folderTitle = folderTitle;
    this.herdPermissionsView = herdPermissionsView;
    this.licenseView = licenseView;
    this.permissionsView = permissionsView;
    this.phoneView = phoneView;
    this.programExpireDate = programExpireDate;
    this.releaseVersionCodeView = releaseVersionCodeView;
    this.releaseVersionView = releaseVersionView;
    this.sDCardIdView = sDCardIdView;
    this.sdCardFolderView = sdCardFolderView;
    this.sdCardFreeSpaceView = sdCardFreeSpaceView;
    this.sdCardStatusView = sdCardStatusView;
    this.serialView = serialView;
    this.softwareLicenseView = softwareLicenseView;
    this.typeView = typeView;
    this.webView = webView;
  }

  /**
   * Returns the root as a ScrollView instead of a plain View, so callers can scroll it or read its
   * scroll position without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the root gets no parent to take layout params
   * from and is left detached.
   */
  @NonNull
  public static ActivityAboutFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach false yields layout params suited to that parent,
    // while actual attachment is left to the addView below.
    View root = inflater.inflate(R.layout.activity_about_form, parent, false);
    // Requires a non-null parent when attachToParent is true, as addView is invoked on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view raises its exception with the root
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAboutFormBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before every lookup so it always names the view being sought; a
    // break jumps past the return to the throw after the block, and the block can only end by
    // returning or breaking.
    missingId: {
      missingId = "accountView";
      // findViewById checks rootView itself and every descendant, returning null when none carries
      // the id. A ScrollView may hold only one direct child, so these views sit inside that child,
      // and the subtree search reaches them at any depth.
      TextView accountView = rootView.findViewById(R.id.accountView);
      if (accountView == null) {
        break missingId;
      }

      missingId = "addressView";
      TextView addressView = rootView.findViewById(R.id.addressView);
      if (addressView == null) {
        break missingId;
      }

      missingId = "addressView2";
      TextView addressView2 = rootView.findViewById(R.id.addressView2);
      if (addressView2 == null) {
        break missingId;
      }

      missingId = "applicationNameView";
      TextView applicationNameView = rootView.findViewById(R.id.applicationNameView);
      if (applicationNameView == null) {
        break missingId;
      }

      missingId = "buildTypeView";
      TextView buildTypeView = rootView.findViewById(R.id.buildTypeView);
      if (buildTypeView == null) {
        break missingId;
      }

      missingId = "companyNameView";
      TextView companyNameView = rootView.findViewById(R.id.companyNameView);
      if (companyNameView == null) {
        break missingId;
      }

      missingId = "developmentToolsView";
      // The result is cast to CardView on assignment; a view of another class under this id throws
      // ClassCastException here instead of producing a null.
      CardView developmentToolsView = rootView.findViewById(R.id.developmentToolsView);
      if (developmentToolsView == null) {
        break missingId;
      }

      missingId = "deviceAlternateEncodingView";
      TextView deviceAlternateEncodingView = rootView.findViewById(R.id.deviceAlternateEncodingView);
      if (deviceAlternateEncodingView == null) {
        break missingId;
      }

      missingId = "deviceAndroidView";
      TextView deviceAndroidView = rootView.findViewById(R.id.deviceAndroidView);
      if (deviceAndroidView == null) {
        break missingId;
      }

      missingId = "deviceBluetoothView";
      TextView deviceBluetoothView = rootView.findViewById(R.id.deviceBluetoothView);
      if (deviceBluetoothView == null) {
        break missingId;
      }

      missingId = "deviceIdView";
      TextView deviceIdView = rootView.findViewById(R.id.deviceIdView);
      if (deviceIdView == null) {
        break missingId;
      }

      missingId = "deviceLanguageView";
      TextView deviceLanguageView = rootView.findViewById(R.id.deviceLanguageView);
      if (deviceLanguageView == null) {
        break missingId;
      }

      missingId = "deviceMemoryView";
      TextView deviceMemoryView = rootView.findViewById(R.id.deviceMemoryView);
      if (deviceMemoryView == null) {
        break missingId;
      }

      missingId = "deviceModelView";
      TextView deviceModelView = rootView.findViewById(R.id.deviceModelView);
      if (deviceModelView == null) {
        break missingId;
      }

      missingId = "deviceNetworkView";
      TextView deviceNetworkView = rootView.findViewById(R.id.deviceNetworkView);
      if (deviceNetworkView == null) {
        break missingId;
      }

      missingId = "deviceUpTimeView";
      TextView deviceUpTimeView = rootView.findViewById(R.id.deviceUpTimeView);
      if (deviceUpTimeView == null) {
        break missingId;
      }

      missingId = "expirationView";
      TextView expirationView = rootView.findViewById(R.id.expirationView);
      if (expirationView == null) {
        break missingId;
      }

      missingId = "faxView";
      TextView faxView = rootView.findViewById(R.id.faxView);
      if (faxView == null) {
        break missingId;
      }

      missingId = "firebaseInstanceID";
      TextView firebaseInstanceID = rootView.findViewById(R.id.firebaseInstanceID);
      if (firebaseInstanceID == null) {
        break missingId;
      }

      missingId = "folderTitle";
      TextView folderTitle = rootView.findViewById(R.id.folderTitle);
      if (folderTitle == null) {
        break missingId;
      }

      missingId = "herdPermissionsView";
      // Same as the other lookups, but the cast is to LinearLayout, so the id must sit on a
      // LinearLayout for this step to pass.
      LinearLayout herdPermissionsView = rootView.findViewById(R.id.herdPermissionsView);
      if (herdPermissionsView == null) {
        break missingId;
      }

      missingId = "licenseView";
      TextView licenseView = rootView.findViewById(R.id.licenseView);
      if (licenseView == null) {
        break missingId;
      }

      missingId = "permissionsView";
      TextView permissionsView = rootView.findViewById(R.id.permissionsView);
      if (permissionsView == null) {
        break missingId;
      }

      missingId = "phoneView";
      TextView phoneView = rootView.findViewById(R.id.phoneView);
      if (phoneView == null) {
        break missingId;
      }

      missingId = "programExpireDate";
      TextView programExpireDate = rootView.findViewById(R.id.programExpireDate);
      if (programExpireDate == null) {
        break missingId;
      }

      missingId = "releaseVersionCodeView";
      TextView releaseVersionCodeView = rootView.findViewById(R.id.releaseVersionCodeView);
      if (releaseVersionCodeView == null) {
        break missingId;
      }

      missingId = "releaseVersionView";
      TextView releaseVersionView = rootView.findViewById(R.id.releaseVersionView);
      if (releaseVersionView == null) {
        break missingId;
      }

      missingId = "sDCardIdView";
      // Looks up R.id.sDCardIdView with its capital D; an id spelled sdCardIdView in the layout
      // would be a different id, would not match, and would stop bind here.
      TextView sDCardIdView = rootView.findViewById(R.id.sDCardIdView);
      if (sDCardIdView == null) {
        break missingId;
      }

      missingId = "sdCardFolderView";
      TextView sdCardFolderView = rootView.findViewById(R.id.sdCardFolderView);
      if (sdCardFolderView == null) {
        break missingId;
      }

      missingId = "sdCardFreeSpaceView";
      TextView sdCardFreeSpaceView = rootView.findViewById(R.id.sdCardFreeSpaceView);
      if (sdCardFreeSpaceView == null) {
        break missingId;
      }

      missingId = "sdCardStatusView";
      TextView sdCardStatusView = rootView.findViewById(R.id.sdCardStatusView);
      if (sdCardStatusView == null) {
        break missingId;
      }

      missingId = "serialView";
      TextView serialView = rootView.findViewById(R.id.serialView);
      if (serialView == null) {
        break missingId;
      }

      missingId = "softwareLicenseView";
      TextView softwareLicenseView = rootView.findViewById(R.id.softwareLicenseView);
      if (softwareLicenseView == null) {
        break missingId;
      }

      missingId = "typeView";
      TextView typeView = rootView.findViewById(R.id.typeView);
      if (typeView == null) {
        break missingId;
      }

      missingId = "webView";
      // Last lookup: reaching it means the 34 lookups before it all succeeded.
      TextView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView; passing bind any other root throws
      // ClassCastException after every child lookup has already run.
      return new ActivityAboutFormBinding((ScrollView) rootView, accountView, addressView,
          addressView2, applicationNameView, buildTypeView, companyNameView, developmentToolsView,
          deviceAlternateEncodingView, deviceAndroidView, deviceBluetoothView, deviceIdView,
          deviceLanguageView, deviceMemoryView, deviceModelView, deviceNetworkView, deviceUpTimeView,
          expirationView, faxView, firebaseInstanceID, folderTitle, herdPermissionsView, licenseView,
          permissionsView, phoneView, programExpireDate, releaseVersionCodeView, releaseVersionView,
          sDCardIdView, sdCardFolderView, sdCardFreeSpaceView, sdCardStatusView, serialView,
          softwareLicenseView, typeView, webView);
    }
    // Example: if accountView is missing, the very first lookup breaks and the message ends in
    // accountView without any other view being sought; if only webView is missing, all 34 earlier
    // lookups run first. When several are missing, only the earliest in field order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
