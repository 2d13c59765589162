/*
 * Holds typed references to fourteen views of the fragment_sd_card_sync layout, found by id under
 * a ConstraintLayout root. inflate creates the tree from R.layout.fragment_sd_card_sync,
 * optionally adds it to a parent and hands it to bind. bind looks up every view, stops at the
 * first missing id, and builds the object through the private constructor only after all lookups
 * succeed. Every field is final and set once, so a binding either has all fourteen views or is
 * never created.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class FragmentSdCardSyncBinding implements ViewBinding {
  /**
   * The view given to bind, kept as its ConstraintLayout type; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCopySettingFiles;

  @NonNull
  public final TextView configFilesDetectionStatusSubTitleTextView;

  @NonNull
  public final TextView configFilesDetectionStatusValueTextView;

  @NonNull
  public final TextView folderSubtitleTextView;

  @NonNull
  public final TextView folderValueTextView;

  /**
   * Required like every other view here: a layout without guideline2 makes bind throw.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView sdCardIdSubTitleTextView;

  @NonNull
  public final TextView sdCardIdValueTextView;

  @NonNull
  public final CardView sdCardInfoCardView;

  @NonNull
  public final TextView sdCardInformationTitleTextView;

  @NonNull
  public final TextView statusSubTitleTextView;

  @NonNull
  public final TextView statusValueTextView;

  @NonNull
  public final CardView toolDescriptionCardView;

  /**
   * Typed as AppCompatTextView, so the view carrying this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView toolDescriptionTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentSdCardSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCopySettingFiles,
      @NonNull TextView configFilesDetectionStatusSubTitleTextView,
      @NonNull TextView configFilesDetectionStatusValueTextView,
      @NonNull TextView folderSubtitleTextView, @NonNull TextView folderValueTextView,
      @NonNull Guideline guideline2, @NonNull TextView sdCardIdSubTitleTextView,
      @NonNull TextView sdCardIdValueTextView, @NonNull CardView sdCardInfoCardView,
      @NonNull TextView sdCardInformationTitleTextView,
      @NonNull TextView statusSubTitleTextView, @NonNull TextView statusValueTextView,
      @NonNull CardView toolDescriptionCardView, @NonNull AppCompatTextView toolDescriptionTextView) {
    this.rootView = rootView;
    this.buttonCopySettingFiles = buttonCopySettingFiles;
    this.configFilesDetectionStatusSubTitleTextView = configFilesDetectionStatusSubTitleTextView;
    this.configFilesDetectionStatusValueTextView = configFilesDetectionStatusValueTextView;
    this.folderSubtitleTextView = folderSubtitleTextView;
    this.folderValueTextView = folderValueTextView;
    this.guideline2 = guideline2;
    this.sdCardIdSubTitleTextView = sdCardIdSubTitleTextView;
    this.sdCardIdValueTextView = sdCardIdValueTextView;
    this.sdCardInfoCardView = sdCardInfoCardView;
    this.sdCardInformationTitleTextView = sdCardInformationTitleTextView;
    this.statusSubTitleTextView = statusSubTitleTextView;
    this.statusValueTextView = statusValueTextView;
    this.toolDescriptionCardView = toolDescriptionCardView;
    this.toolDescriptionTextView = toolDescriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSdCardSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSdCardSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the new root rather than parent; parent
    // is passed only for layout parameters, and adding happens below.
    View root = inflater.inflate(R.layout.fragment_sd_card_sync, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSdCardSyncBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    // Each break skips the return and lands on the throw, with missingId holding the name set just
    // before the failed lookup. For example, if only statusValueTextView is absent, the eleven
    // lookups before it succeed and the message ends with statusValueTextView.
    missingView: {
      missingId = "buttonCopySettingFiles";
      // findViewById searches rootView and its descendants. Its generic result is cast to Button
      // on assignment, so a view of another type with this id throws ClassCastException instead of
      // breaking.
      Button buttonCopySettingFiles = rootView.findViewById(R.id.buttonCopySettingFiles);
      if (buttonCopySettingFiles == null) {
        break missingView;
      }

      missingId = "configFilesDetectionStatusSubTitleTextView";
      TextView configFilesDetectionStatusSubTitleTextView = rootView.findViewById(R.id.configFilesDetectionStatusSubTitleTextView);
      if (configFilesDetectionStatusSubTitleTextView == null) {
        break missingView;
      }

      missingId = "configFilesDetectionStatusValueTextView";
      TextView configFilesDetectionStatusValueTextView = rootView.findViewById(R.id.configFilesDetectionStatusValueTextView);
      if (configFilesDetectionStatusValueTextView == null) {
        break missingView;
      }

      missingId = "folderSubtitleTextView";
      TextView folderSubtitleTextView = rootView.findViewById(R.id.folderSubtitleTextView);
      if (folderSubtitleTextView == null) {
        break missingView;
      }

      missingId = "folderValueTextView";
      TextView folderValueTextView = rootView.findViewById(R.id.folderValueTextView);
      if (folderValueTextView == null) {
        break missingView;
      }

      missingId = "guideline2";
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      if (guideline2 == null) {
        break missingView;
      }

      missingId = "sdCardIdSubTitleTextView";
      TextView sdCardIdSubTitleTextView = rootView.findViewById(R.id.sdCardIdSubTitleTextView);
      if (sdCardIdSubTitleTextView == null) {
        break missingView;
      }

      missingId = "sdCardIdValueTextView";
      TextView sdCardIdValueTextView = rootView.findViewById(R.id.sdCardIdValueTextView);
      if (sdCardIdValueTextView == null) {
        break missingView;
      }

      missingId = "sdCardInfoCardView";
      CardView sdCardInfoCardView = rootView.findViewById(R.id.sdCardInfoCardView);
      if (sdCardInfoCardView == null) {
        break missingView;
      }

      missingId = "sdCardInformationTitleTextView";
      TextView sdCardInformationTitleTextView = rootView.findViewById(R.id.sdCardInformationTitleTextView);
      if (sdCardInformationTitleTextView == null) {
        break missingView;
      }

      missingId = "statusSubTitleTextView";
      TextView statusSubTitleTextView = rootView.findViewById(R.id.statusSubTitleTextView);
      if (statusSubTitleTextView == null) {
        break missingView;
      }

      missingId = "statusValueTextView";
      TextView statusValueTextView = rootView.findViewById(R.id.statusValueTextView);
      if (statusValueTextView == null) {
        break missingView;
      }

      missingId = "toolDescriptionCardView";
      CardView toolDescriptionCardView = rootView.findViewById(R.id.toolDescriptionCardView);
      if (toolDescriptionCardView == null) {
        break missingView;
      }

      missingId = "toolDescriptionTextView";
      AppCompatTextView toolDescriptionTextView = rootView.findViewById(R.id.toolDescriptionTextView);
      if (toolDescriptionTextView == null) {
        break missingView;
      }

      // The ConstraintLayout cast runs only after all fourteen lookups succeed. A root of another
      // type therefore fails here with ClassCastException, not with the missing-view message.
      return new FragmentSdCardSyncBinding((ConstraintLayout) rootView, buttonCopySettingFiles,
          configFilesDetectionStatusSubTitleTextView, configFilesDetectionStatusValueTextView,
          folderSubtitleTextView, folderValueTextView, guideline2, sdCardIdSubTitleTextView,
          sdCardIdValueTextView, sdCardInfoCardView, sdCardInformationTitleTextView,
          statusSubTitleTextView, statusValueTextView, toolDescriptionCardView,
          toolDescriptionTextView);
    }
    // Reached only through a break; the recorded name is appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
