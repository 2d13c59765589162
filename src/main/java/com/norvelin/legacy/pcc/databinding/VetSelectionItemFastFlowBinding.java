/*
 * Binds the vet_selection_item_fast_flow layout to typed references: inflate builds the tree, bind
 * looks up nine child views by id, and the private constructor stores them with the
 * ConstraintLayout root. Among them are two CardView panels, one named collapsed and one expanded,
 * two RecyclerViews and four Buttons. The binding only exposes these views; it sets no visibility,
 * adapters or listeners itself.
 */
package com.norvelin.legacy.pcc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norvelin.legacy.pcc.R;

public final class VetSelectionItemFastFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonEventCollapsed;

  @NonNull
  public final CardView collapsedPanel;

  @NonNull
  public final RecyclerView eventSelectorContainer;

  @NonNull
  public final CardView expandedPanel;

  @NonNull
  public final ConstraintLayout firstEventSelector;

  @NonNull
  public final Button remarkEventCollapsed;

  @NonNull
  public final RecyclerView remarkSelectorContainer;

  @NonNull
  public final Button selectedTechCollapsed;

  /**
   * Whatever the name suggests, the layout must declare this view as a Button, since bind casts it
   * to Button.
   */
  @NonNull
  public final Button technicianSelectorContainer;

  /**
   * Stores references only; four Button, two RecyclerView and two CardView parameters share types,
   * so argument order is what keeps each field on its own view.
   */
  private VetSelectionItemFastFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonEventCollapsed, @NonNull CardView collapsedPanel,
      @NonNull RecyclerView eventSelectorContainer, @NonNull CardView expandedPanel,
      @NonNull ConstraintLayout firstEventSelector, @NonNull Button remarkEventCollapsed,
      @NonNull RecyclerView remarkSelectorContainer, @NonNull Button selectedTechCollapsed,
      @NonNull Button technicianSelectorContainer) {
    this.rootView = rootView;
    this.buttonEventCollapsed = buttonEventCollapsed;
    this.collapsedPanel = collapsedPanel;
    this.eventSelectorContainer = eventSelectorContainer;
    this.expandedPanel = expandedPanel;
    this.firstEventSelector = firstEventSelector;
    this.remarkEventCollapsed = remarkEventCollapsed;
    this.remarkSelectorContainer = remarkSelectorContainer;
    this.selectedTechCollapsed = selectedTechCollapsed;
    this.technicianSelectorContainer = technicianSelectorContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VetSelectionItemFastFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VetSelectionItemFastFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root without attaching it; attachToParent true with a
    // null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.vet_selection_item_fast_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VetSelectionItemFastFlowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by name.
    int id;
    String missingId;
    missingId: {
      // Resource ids here are snake_case while fields and error names are camelCase: a missing
      // button_event_collapsed is reported as buttonEventCollapsed.
      id = R.id.button_event_collapsed;
      Button buttonEventCollapsed = (Button) rootView.findViewById(id);
      if (buttonEventCollapsed == null) {
        missingId = "buttonEventCollapsed";
        break missingId;
      }

      id = R.id.collapsedPanel;
      CardView collapsedPanel = (CardView) rootView.findViewById(id);
      if (collapsedPanel == null) {
        missingId = "collapsedPanel";
        break missingId;
      }

      id = R.id.event_selector_container;
      RecyclerView eventSelectorContainer = (RecyclerView) rootView.findViewById(id);
      if (eventSelectorContainer == null) {
        missingId = "eventSelectorContainer";
        break missingId;
      }

      id = R.id.expanded_panel;
      CardView expandedPanel = (CardView) rootView.findViewById(id);
      if (expandedPanel == null) {
        missingId = "expandedPanel";
        break missingId;
      }

      id = R.id.first_event_selector;
      ConstraintLayout firstEventSelector = (ConstraintLayout) rootView.findViewById(id);
      if (firstEventSelector == null) {
        missingId = "firstEventSelector";
        break missingId;
      }

      id = R.id.remark_event_collapsed;
      Button remarkEventCollapsed = (Button) rootView.findViewById(id);
      if (remarkEventCollapsed == null) {
        missingId = "remarkEventCollapsed";
        break missingId;
      }

      id = R.id.remark_selector_container;
      RecyclerView remarkSelectorContainer = (RecyclerView) rootView.findViewById(id);
      if (remarkSelectorContainer == null) {
        missingId = "remarkSelectorContainer";
        break missingId;
      }

      id = R.id.selected_tech_collapsed;
      Button selectedTechCollapsed = (Button) rootView.findViewById(id);
      if (selectedTechCollapsed == null) {
        missingId = "selectedTechCollapsed";
        break missingId;
      }

      id = R.id.technician_selector_container;
      Button technicianSelectorContainer = (Button) rootView.findViewById(id);
      if (technicianSelectorContainer == null) {
        missingId = "technicianSelectorContainer";
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
      // lookups have succeeded.
      return new VetSelectionItemFastFlowBinding((ConstraintLayout) rootView, buttonEventCollapsed,
          collapsedPanel, eventSelectorContainer, expandedPanel, firstEventSelector,
          remarkEventCollapsed, remarkSelectorContainer, selectedTechCollapsed,
          technicianSelectorContainer);
    }
    // Lookups stop at the first miss, so when expanded_panel and technician_selector_container are
    // both absent the message names only expandedPanel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
