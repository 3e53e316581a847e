/*
 * Checks that each tenant-billing field editor that Workbench picks for a value and its facets is
 * the expected class, loads that value and saves an equivalent one back, and that two of the
 * editors apply their own input rules. Every editor goes through inShell, which builds it with
 * BWbFieldEditor.makeFor, adds it to the shared BNiagaraWbShell and only then loads the value. The
 * helper first finds a widget inside an editor by a depth-first search. Before each test, boot
 * builds a fresh TestStation under the temp home and adds profile to the auto billing container as
 * "monthly".
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGroup;
import com.belroro.niagaratenantbilling.meter.BMeter;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.test.BImportHistoryData;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.BString;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FieldEditorTest
{
  /**
   * JUnit gives each test a new directory here, and the TestStation keeps its station files in it.
   */
  @TempDir File home;
  TestStation st;
  BNiagaraWbShell shell = new BNiagaraWbShell();
  /**
   * Added as "monthly" in boot. The first test points the tenant at it, so the profile editor
   * loads a real handle ord instead of BOrd.NULL.
   */
  BAutoBillingProfile profile = new BAutoBillingProfile();

  @BeforeEach
  void boot() throws Exception
  {
    // The service, tenant, contract and meter fields used below all come from this station.
    st = new TestStation(home).tree();
    st.service.getAutoBilling().add("monthly", profile);
  }

  @Test
  void editorsLoadAndSaveTheirValues() throws Exception
  {
    // The tenant gets a profile of its own, and the tax rate gets a set value, so these two
    // editors round-trip values they were actually given.
    st.tenant.setAutoBillingProfile(profile.getHandleOrd());
    st.contract.setTaxRatePercentage(new BStatusNumeric(10));
    BImportHistoryData annex = new BImportHistoryData();
    // Readings for "annexMeter" are imported under the device "annex", so the history drop-down
    // lists two devices: "annex" and the station's own.
    st.importReadings("annexMeter", TestStation.DAY1, 1, 2);
    annex.setFileOrd(BOrd.make("file:^annexMeter.csv"));
    annex.setHistoryId(BHistoryId.make("annex", "annexMeter"));
    st.service.importHistoryFromCSV(annex);
    assertEquals(2, first(inShell(st.meter.getHistoryId(), BFacets.make("fieldEditor", "niagaraTenantBilling:HistorySelectionFE")),
      BListDropDown.class).getList().getItemCount(), "the devices annex and station");
    // Each row holds the expected editor class and then one of two shapes: a component with a slot
    // Property, whose value and slot facets are read from it, or a plain value with the facets to
    // use. The NumericTrendHistorySelection and MultiDualComponentOrd rows use the second shape.
    Object[][] cases = {
      { BDualComponentOrdFE.class, st.contract, BContract.template },
      { BHistorySelectionFE.class, st.meter, BMeter.historyId },
      { BNumericTrendHistorySelectionFE.class, st.meter.getHistoryId(), BFacets.make("fieldEditor", "niagaraTenantBilling:NumericTrendHistorySelectionFE") },
      { BInvoiceReferenceFE.class, st.service.getInvoices(), BInvoiceGroup.invoiceReference },
      { BMeterListFE.class, st.contract, BContract.meters },
      { BMultiDualComponentOrdFE.class, BOrdList.make(new BOrd[] { st.meter.getHandleOrd() }),
        BFacets.make("parentType", BString.make("niagaraTenantBilling:Utility"), "childType", BString.make("niagaraTenantBilling:Meter")) },
      { BStatusNumericFE.class, st.contract, BContract.taxRatePercentage },
      { BTenantAutoBillingProfileFE.class, st.tenant, BTenant.autoBillingProfile },
    };
    for (Object[] c : cases)
    {
      boolean slot = c[2] instanceof Property;
      BObject value = slot ? ((BComponent)c[1]).get((Property)c[2]) : (BObject)c[1];
      BFacets facets = slot ? ((BComponent)c[1]).getSlotFacets((Property)c[2]) : (BFacets)c[2];
      // A complex value is copied before the editor sees it, so expected is a separate instance
      // from the one passed to loadValue; simple values are compared as they are.
      BObject expected = value instanceof BComplex ? ((BComplex)value).newCopy() : value;
      BWbFieldEditor fe = inShell(value, facets);
      assertEquals(c[0], fe.getClass());
      // equivalent compares contents, so the copy taken above can match whatever instance
      // saveValue returns.
      assertTrue(expected.equivalent(fe.saveValue()), c[0] + " saved " + fe.saveValue());
    }
  }

  @Test
  void emptyInvoiceReferenceCannotSaveAndProfileCheckBoxChoosesOwnersOrOwn() throws Exception
  {
    // The editor loads a non-empty reference with the invoiceReference slot facets. Clearing its
    // text field must then make saveValue throw CannotSaveException with this exact message.
    BWbFieldEditor ref = inShell(BString.make("INV<REF>"), st.service.getInvoices().getSlotFacets(BInvoiceGroup.invoiceReference));
    first(ref, BTextField.class).setText("");
    CannotSaveException e = assertThrows(CannotSaveException.class, ref::saveValue);
    assertEquals("The invoice reference cannot be empty", e.getMessage());

    // BOrd.NULL means the tenant has no profile of its own, so the check box starts selected. The
    // first press unchecks it, and saveValue then returns the default profile's handle ord. The
    // second press checks it again, and saveValue returns BOrd.NULL.
    BWbFieldEditor fe = inShell(BOrd.NULL, st.tenant.getSlotFacets(BTenant.autoBillingProfile));
    BCheckBox useOwners = first(fe, BCheckBox.class);
    assertTrue(useOwners.isSelected(), "no profile of its own");
    useOwners.press();
    assertEquals(st.service.getAutoBilling().getDefaultAutoBillingProfile().getHandleOrd(), fe.saveValue(), "unchecked: the first profile");
    useOwners.press();
    assertEquals(BOrd.NULL, fe.saveValue());
  }

  /** Made as Workbench makes it, then put in the shell and loaded there (the drop-downs query through it). */
  private BWbFieldEditor inShell(BObject value, BFacets facets)
  {
    BWbFieldEditor fe = BWbFieldEditor.makeFor(value, facets);
    // The trailing "?" lets add pick a unique slot name, so one test can add several editors to
    // the same shell.
    shell.add("fe?", fe);
    fe.loadValue(value, facets);
    return fe;
  }

  /**
   * Searches depth-first with the root checked first, then each child's subtree in child order.
   * Returns null when nothing matches.
   */
  static <T extends BComponent> T first(BComponent root, Class<T> cls)
  {
    if (cls.isInstance(root)) return cls.cast(root);
    for (BComponent c : root.getChildren(BComponent.class))
    {
      T t = first(c, cls);
      if (t != null) return t;
    }
    return null;
  }
}
