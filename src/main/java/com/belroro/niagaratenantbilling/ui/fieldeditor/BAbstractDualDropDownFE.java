package com.belroro.niagaratenantbilling.ui.fieldeditor;

import javax.baja.gx.BInsets;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public abstract class BAbstractDualDropDownFE extends BWbFieldEditor {    

  ////////////////////////////////////////////////////////////////
  // Action
  ////////////////////////////////////////////////////////////////
  
  /** Slot for the parentDropDownChanged action. */
  public static final Action parentDropDownChanged = newAction(0, null);
  
  /** Invoke the parentDropDownChanged action. */
  public void parentDropDownChanged() { invoke(parentDropDownChanged, null, null); }
  
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractDualDropDownFE.class);

  /**
   * Default constructor.
   */
  public BAbstractDualDropDownFE() {
    BFlowPane pane = new BFlowPane(BHalign.left);

    pane.add(null, parentDropDown);

    childDropBorderPane = new BBorderPane(childDropDown, 0, 0, 0, 2);
    pane.add(null, childDropBorderPane);

    linkTo(null, parentDropDown,
        BListDropDown.listActionPerformed, parentDropDownChanged);

    linkTo(null, childDropDown,
        BListDropDown.listActionPerformed, setModified);

    setContent(
        new BBorderPane(pane, 2, 0, 2, 0));
  }

  /**
   * Clears both drop down lists and applies the readonly state.
   */
  protected void doLoadValue(BObject value, Context context) throws Exception {
    parentDropDown.getList().setSelectedItem(null);
    childDropDown.getList().setSelectedItem(null);
    parentDropDown.getList().removeAllItems();
    childDropDown.getList().removeAllItems();

    parentDropDown.setEnabled(!isReadonly());
    childDropDown.setEnabled(!isReadonly());
  }

  @Override
  protected void doSetReadonly(boolean readonly) {
    parentDropDown.setEnabled(!readonly);
    childDropDown.setEnabled(!readonly);
  }
  
  public final void doParentDropDownChanged() {
    onParentDropDownChanged();
    setModified();
  }

  /**
   * Action callback for the drop down changing.
   */
  protected abstract void onParentDropDownChanged();

  /**
   * Parent drop down list.
   */
  protected BListDropDown parentDropDown = new BListDropDown();

  /**
   * Child drop down list.
   */
  protected BListDropDown childDropDown = new BListDropDown();

  /**
   * Select the first item in the drop down if nothing is currently selected.
   */
  public void selectIfNothingSelected() {
    if ((parentDropDown.getList().getItemCount() > 0)
        && (parentDropDown.getList().getSelectedIndex() <= -1)) {
      parentDropDown.getList().setSelectedIndex(0);
      parentDropDownChanged();
    }
  }
  
  /**
   * Check to see if the parent drop down list is empty.
   * @return true if the list is empty.
   */
  public boolean isEmpty() {
    return parentDropDown.getList().getItemCount() <= 0;
  }
  
  /**
   * Make the parent drop down hidden.
   */
  protected final void hideParentDropDown() {
    parentDropDown.setVisible(false);
    childDropBorderPane.setPadding(BInsets.make(0.0, 0, 0, 0));
  }

  private BBorderPane childDropBorderPane = null;
}
