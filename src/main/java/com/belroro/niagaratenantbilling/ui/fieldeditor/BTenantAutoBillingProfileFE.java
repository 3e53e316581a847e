/*
 * Chooses an auto billing profile ord, or none at all, with a checkbox placed beside a
 * BDualComponentOrdFE. A checked box stands for a null ord and makes the dual editor read-only. An
 * unchecked box saves whatever ord the dual editor holds. Loading passes the dual editor facets
 * that name the auto billing group and profile types.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import com.belroro.niagaratenantbilling.BTenantBillingService;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Select an Ord to a component.
 */
public final class BTenantAutoBillingProfileFE
  extends BWbFieldEditor
{
  public BTenantAutoBillingProfileFE()
  {
    // Every click on the checkbox runs doCheckBoxModified.
    linkTo(null, checkBox, BCheckBox.actionPerformed, checkBoxModified);
    BGridPane pane = new BGridPane(2);
    pane.add(null, checkBox);
    BBorderPane border = new BBorderPane(dualCompFe, 0, 0, 0, 2);
    pane.add(null, border);
    // Edits in the dual editor mark this editor as modified too.
    linkTo(null, dualCompFe, BWbPlugin.setModified, BWbPlugin.setModified);
    setContent(new BBorderPane(pane, 2, 0, 2, 0));
  }

////////////////////////////////////////////////////////////////
// Load and SaveValue
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject value, Context context)
    throws Exception
  {
    // The parent and child type facets are layered onto the caller's context, so the dual editor
    // loads with them and keeps the caller's other settings.
    BFacets f = BFacets.make("parentType", BString.make("niagaraTenantBilling:AutoBillingGroup"), "childType", BString.make("niagaraTenantBilling:AutoBillingProfile"));
    BasicContext cx = new BasicContext(context, f);
    dualCompFe.loadValue(value, cx);
    BOrd ord = (BOrd)value;
    // A null ord checks the box and locks the dual editor; any other ord unchecks it and leaves
    // the editor editable.
    dualCompFe.setReadonly(ord.isNull());
    checkBox.setSelected(ord.isNull());
    repaint();
  }

  @Override
  protected BObject doSaveValue(BObject value, Context cx)
    throws CannotSaveException, Exception
  {
    // A checked box wins over any ord still held by the dual editor.
    if (checkBox.isSelected())
    {
      return BOrd.NULL;
    }
    return dualCompFe.saveValue(value, cx);
  }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  /**
   * Action - checkBoxModified.
   */
  public static final Action checkBoxModified = newAction(0, null);

  /**
   * CheckBox has been modified.
   * 
   * @see #checkBoxModified
   */
  public void checkBoxModified()
  {
    invoke(checkBoxModified, null, null);
  }

  /**
   * Implementation for {@link #checkBoxModified}.
   * 
   * @see #checkBoxModified
   */
  public void doCheckBoxModified()
    throws Exception
  {
    // Locks or unlocks the dual editor to match the box, then asks it to select something if it
    // has no selection.
    dualCompFe.setReadonly(checkBox.isSelected());
    dualCompFe.selectIfNothingSelected();
    setModified();
    repaint();
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private BCheckBox checkBox = new BCheckBox(lex.get("fieldeditors.tenantautobilling.checklabel"), true);
  private BDualComponentOrdFE dualCompFe = new BDualComponentOrdFE();

  private static final Lexicon lex = Lexicon.make(BTenantBillingService.class);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BTenantAutoBillingProfileFE.class);
}
