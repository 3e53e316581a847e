/*
 * A Workbench field editor for a meter list that edits each entry as one row: a dual component ord
 * chooser, a percentage editor bounded from 0 to 100, and a remove button, with one add button
 * beside the rows. Loading rebuilds the rows from the list's ord and percentage arrays, and saving
 * reads them back in row order to build a new list. Each row's editors are held in a RowWidgets
 * object, which is pickled into the facets of the slot holding that row's remove button. Both
 * saving and removal reach a row through that slot.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import com.belroro.niagaratenantbilling.meter.BMeterList;

import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public final class BMeterListFE
extends BWbFieldEditor
{
  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  public BMeterListFE()
  {
    // Three columns so each row's three widgets line up. addUi must add exactly three children per
    // row, in order, or the rows shift.
    gridPane.setColumnCount(3);
    BGridPane contentPane = new BGridPane();
    contentPane.setColumnCount(2);
    contentPane.setColumnAlign(BHalign.left);
    contentPane.setRowAlign(BValign.top);
    
    BButton addCompButton = new BButton(ADD_IMG);
    addCompButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(addCompButton, BButton.actionPerformed, addComp);
    BBorderPane addButtonPane = new BBorderPane(addCompButton, 0.0, 5.0, 0.0, 0.0);
    // The add button sits in the left column and the grid of rows in the right; the top row
    // alignment keeps the button level with the first row.
    contentPane.add(null, addButtonPane);
    contentPane.add(null, gridPane);
    setContent(contentPane);
  }

  ////////////////////////////////////////////////////////////////
  // Work
  ////////////////////////////////////////////////////////////////

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    BFacets newFacets = BFacets.make("parentType", BString.make("niagaraTenantBilling:Utility"), "childType", BString.make("niagaraTenantBilling:Meter"));
    // Kept for later rows: addUi builds on loadedContext, so rows can only be added after a load.
    // The parentType and childType facets reach each ord editor through it.
    loadedContext = new BasicContext(cx, newFacets);

    // Clearing first stops a reload from appending rows to the old ones.
    gridPane.removeAll();
    BMeterList list = (BMeterList) value;
    
    BOrd [] ords = list.getOrds();
    // Percentages are read by the same index as ords, so the array needs at least as many entries
    // as ords.
    BDouble [] percentages = list.getDoubles();

    // An empty list still shows one blank row preset to 100%.
    if (ords.length == 0) addUi(BOrd.NULL, BDouble.make(100));
    else
    {
      for (int i = 0; i < ords.length; i++)
      {
        addUi(ords[i], percentages[i]);
      }
    }

    relayout();
  }

  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
  {
    Property[] props = gridPane.getDynamicPropertiesArray();
    Array<BOrd> ordArray = new Array<>(BOrd.class);
    Array<BDouble> percArray = new Array<>(BDouble.class);
    
    for (int i = 0; i < props.length; i++)
    {
      // Only the remove-button slot is added with a name, "remove?", and the other children are
      // added unnamed, so this picks out one slot per row. Rows are saved in slot order.
      if (props[i].getName().indexOf("remove") > -1)
      {
        RowWidgets rowWidgets = (RowWidgets) gridPane.getSlotFacets(props[i]).getPickle();
        ordArray.add((BOrd) rowWidgets.compFe.saveValue(cx));
        percArray.add((BDouble) rowWidgets.percFe.saveValue(cx));
      }
    }
    
    // The trimmed arrays are sized to the rows found, so a grid with two rows yields two ords and
    // two percentages.
    return BMeterList.make(ordArray.trim(), percArray.trim());
  }

  private void addUi(BOrd ord, BDouble percentage)
  {
    RowWidgets rowWidgets = new RowWidgets();

    // the dual component slot chooser FE
    rowWidgets.compFe = new BDualComponentOrdFE();
    gridPane.add(null, rowWidgets.compFe);
    // the meter percentage FE
    BFacets percFacets = BFacets.makeNumeric(BUnit.getUnit("percent"), BDouble.make(0), BDouble.make(100));
    BasicContext percentageContext = new BasicContext(loadedContext, percFacets);
    rowWidgets.percFe = BWbFieldEditor.makeFor(percentage, percentageContext);
    BGridPane percPane = new BGridPane();
    percPane.add(null, new BLabel(lex.getText("fieldeditors.meterlist.meterpercent")+": "));
    percPane.add(null, rowWidgets.percFe);
    gridPane.add(null, new BBorderPane(percPane, 0.0, 0.0, 0.0, 5.0));
    // the remove component button
    BButton removeButton = new BButton(REMOVE_IMG);
    removeButton.setButtonStyle(BButtonStyle.toolBar);
    linkTo(removeButton, BButton.actionPerformed, removeComp);
    // Pickling the row into this slot's facets lets doSaveValue and doRemoveComp find the row's
    // editors from the button alone.
    gridPane.add("remove?", new BBorderPane(removeButton, 0.0, 0.0, 0.0, 5.0), 0, BFacets.makePickle(BFacets.DEFAULT, rowWidgets), null);

    // load the values
    rowWidgets.compFe.loadValue(ord, loadedContext);
    rowWidgets.percFe.loadValue(percentage, percentageContext);
    // Edits in either child editor mark this whole editor as modified.
    linkTo(rowWidgets.compFe, BWbFieldEditor.setModified, setModified);
    linkTo(rowWidgets.percFe, BWbFieldEditor.setModified, setModified);
  }
  
  private static class RowWidgets
  {
    private BDualComponentOrdFE compFe = new BDualComponentOrdFE();
    private BWbFieldEditor percFe = null;
  }

  ////////////////////////////////////////////////////////////////
  // Events
  ////////////////////////////////////////////////////////////////

  public static final Action addComp = newAction(0, new BWidgetEvent(), null);

  public void addComp(BWidgetEvent event) { invoke(addComp, event, null); }

  public void doAddComp(BWidgetEvent event)
  {
    addUi(BOrd.NULL, BDouble.make(100));
    relayout();
    setModified();
    
    // When the editor is inside a dialog, the dialog is resized so the new row is visible.
    BDialog d = findDialog(this);
    if (d != null)
    {
      d.relayout();
      d.setScreenSizeToPreferredSize();
    }
  }

  /**
   * Walks up the parent chain recursively and returns null if no dialog encloses the editor.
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
    // The event widget is the remove button. Its parent is the border pane that holds the row
    // pickle.
    BWidget rowPane = (BWidget) event.getWidget().getParent();
    Property p = rowPane.getPropertyInParent();
    RowWidgets rowWidgets = (RowWidgets) rowPane.getSlotFacets(p).getPickle();

    gridPane.remove(event.getWidget().getParent());
    gridPane.remove(rowWidgets.compFe);
    // percFe sits in percPane, which sits in the border pane added to the grid, so two getParent
    // calls reach the grid child.
    gridPane.remove(rowWidgets.percFe.getParent().getParent()); // remove the border pane around the percentage pane
    
    // Removing the last row leaves the grid empty, so a default row is added to keep at least one.
    if (gridPane.getChildren(BWidget.class).length == 0)
    {
      addUi(BOrd.NULL, BDouble.make(100));
    }
    
    relayout();
    setModified();
  }

  ////////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////////

  private BGridPane gridPane = new BGridPane();
  /**
   * Standard icons, shared by all instances for the add and remove buttons.
   */
  private static final BImage ADD_IMG = BImage.make(BIcon.std("add.png"));
  private static final BImage REMOVE_IMG = BImage.make(BIcon.std("close.png"));
  private Context loadedContext;
  
  ////////////////////////////////////////////////////////////////
  // Lexicon
  ////////////////////////////////////////////////////////////////

  private static final Lexicon lex = Lexicon.make(BMeterListFE.class);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMeterListFE.class);
}
