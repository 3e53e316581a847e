/*
 * Edits an ordered list of component ords as a three-column grid with one row per ord. Each row
 * holds the shared add button or a blank cell, a BDualComponentOrdFE, and a remove button or a
 * blank cell. Loading rebuilds the grid from the BOrdList and records the context, which later
 * rows added by the add action also use. Saving reads the row editors back in grid order into a
 * new BOrdList. The add and remove actions edit the grid in place and mark this editor modified.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * This field editor presents a list of component ords, one
 * BDualComponentOrdFE per row, with buttons to add and remove rows.
 */
public final class BMultiDualComponentOrdFE
extends BWbFieldEditor
{
  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  public BMultiDualComponentOrdFE()
  {
    // Three columns match the three cells that addUi adds for every row.
    gridPane.setColumnCount(3);

    addCompButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(addCompButton, BButton.actionPerformed, addComp);

    setContent(gridPane);
  }

  ////////////////////////////////////////////////////////////////
  // Work
  ////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    this.loadedContext = cx;
    
    // The single add button is kept across loads; it is swapped out of its old parent for a blank
    // widget so that it can be re-added to the rebuilt first row.
    if (addCompButton.getParent() != null)
    {
      Property p = addCompButton.getPropertyInParent();
      addCompButton.getParentWidget().set(p, new BNullWidget());
    }

    gridPane.removeAll();
    // The value must be a BOrdList; an empty list still gets one row with a null ord so that the
    // add button is shown.
    BOrd[] ords = ((BOrdList) value).toArray();
    
    if (ords.length == 0) addUi(BOrd.NULL);
    else
    {
      for (int i = 0; i < ords.length; i++)
      {
        addUi(ords[i]);
      }
    }

    relayout();
  }

  /**
   * Rows come back in the order they sit in the grid, so a list loaded empty saves as a list with
   * one entry from its placeholder row.
   */
  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    BDualComponentOrdFE[] compFes = gridPane.getChildren(BDualComponentOrdFE.class);
    BOrd[] ords = new BOrd[compFes.length];
    
    for (int i = 0; i < compFes.length; i++)
    {
      ords[i] = (BOrd) compFes[i].saveValue(cx);
    }
    
    return BOrdList.make(ords);
  }

  /**
   * Appends one row and must be called in grid order, since whether the grid is empty decides if
   * this is the first row.
   */
  private void addUi(BOrd ord)
  {
    // the remove component button
    BButton removeButton = new BButton(REMOVE_IMG);
    removeButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(removeButton, BButton.actionPerformed, removeComp);
    BBorderPane removeButtonPane = new BBorderPane(removeButton, 0.0, 0.0, 0.0, 5.0);

    // compFe and remove button
    boolean first = gridPane.getChildren(BWidget.class).length == 0;
    // The name the grid pane actually assigns is read back and used as the prefix for the row's
    // other two cells, which lets doRemoveComp find them again.
    String name;

    if (first)
    {
      // the main add component button
      BBorderPane addButtonPane = new BBorderPane(addCompButton, 0.0, 5.0, 0.0, 0.0);
      name = gridPane.add("widget?", addButtonPane).getName();
    }
    else
    {
      name = gridPane.add("widget?", new BNullWidget()).getName();
    }
    
    BDualComponentOrdFE compFe = new BDualComponentOrdFE();
    gridPane.add(name+"compFe", compFe);
    
    // Only later rows get a remove button, so the first row, which carries the add button, cannot
    // be removed.
    if (!first)
    {
      gridPane.add(name+"remove", removeButtonPane);
    }
    else
    {
      gridPane.add(null+"remove", new BNullWidget()); // placeholder fills the row's third column
    }

    // Uses the context recorded by the most recent doLoadValue.
    compFe.loadValue(ord, loadedContext);

    // Any edit inside the row marks this whole editor as modified.
    linkTo(compFe, BDualComponentOrdFE.setModified, setModified);
  }

  ////////////////////////////////////////////////////////////////
  // Events
  ////////////////////////////////////////////////////////////////

  public static final Action addComp = newAction(0, new BWidgetEvent(), null);

  public void addComp(BWidgetEvent event) { invoke(addComp, event, null); }

  public void doAddComp(BWidgetEvent event)
  {
    addUi(BOrd.NULL);
    relayout();
    setModified();
    
    // When the editor is shown in a dialog, the dialog is resized to fit the new row.
    BDialog d = findDialog(this);
    if (d != null)
    {
      d.relayout();
      d.setScreenSizeToPreferredSize();
    }
  }

  /**
   * Walks up the parent chain from the given component and returns the first BDialog, or null once
   * the chain ends.
   */
  private BDialog findDialog(BComplex w)
  {
    if (w == null)
    {
      return null;
    }
    else if (w instanceof BDialog)
    {
      return (BDialog)w;
    }
    else
    {
      return findDialog(w.getParent());
    }
  }

  public static final Action removeComp = newAction(0, new BWidgetEvent(), null);

  public void removeComp(BWidgetEvent event) { invoke(removeComp, event, null); }

  public void doRemoveComp(BWidgetEvent event, Context cx)
  {
    // The clicked button sits in a border pane named prefix plus "remove", so cutting that suffix
    // off the pane's name gives the prefix of the row's other cells.
    BWidget rowPane = (BWidget) event.getWidget().getParent();
    String name = rowPane.getName();
    gridPane.remove(name);
    
    int index = name.indexOf("remove");
    name = name.substring(0, index);
    // Removes the first-column cell and the row's editor, which together with the removed pane
    // clears the whole row.
    gridPane.remove(name);
    gridPane.remove(name+"compFe");
    relayout();
    setModified();
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////////

  private BGridPane gridPane = new BGridPane();
  private BButton addCompButton = new BButton(ADD_IMG);
  private static final BImage ADD_IMG = BImage.make(BIcon.std("add.png"));
  private static final BImage REMOVE_IMG = BImage.make(BIcon.std("close.png"));
  private Context loadedContext;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMultiDualComponentOrdFE.class);
}
