/*
 * Lets the user pick a history id through two drop downs: devices, and the histories of the
 * selected device. init runs the history BQL against the shell's active ord, splits each id into
 * its device name and history name, groups history items under device items in idMap, lists the
 * devices in sorted order, then selectValue restores the current id. doLoadValue and setHistoryBQL
 * both call init. Choosing a device refills the history list from idMap, and doSaveValue builds an
 * id from the selected history item's names.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BImage;
import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;

public class BHistorySelectionFE extends BAbstractDualDropDownFE {    

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistorySelectionFE.class);

  /**
   * Lists and idMap are cleared first, so repeated calls do not pile up entries.
   */
  private void init() {
    try{
      parentDropDown.getList().removeAllItems();
      childDropDown.getList().removeAllItems();
      idMap.clear();
      
      if(BWbShell.getWbShell(this) == null)
        return;
      
      final BITable result =
        (BITable)BOrd.make(BWbShell.getWbShell(this).getActiveOrd(), historyBql).get();

      if(result == null) {
        return;
      }

      ColumnList columns = result.getColumns();
      Column idColumn = columns.get(0);

      TableCursor c = result.cursor();
      BHistoryId id = null;
      HistoryItem deviceItem = null;
      HistoryItem historyItem = null;
      List list = null;
      while(c.next()) {
        // Column 0 holds the id as a string, which is parsed back into a BHistoryId.
        id = BHistoryId.make(((BString)c.cell(idColumn)).getString());
        // Items compare by name only, so ids such as /devA/kwh and /devA/gas share one device key
        // "devA" holding two history items.
        deviceItem = new HistoryItem(id, id.getDeviceName());
        historyItem = new HistoryItem(id, id.getHistoryName());

        // The key stored in the map is the device item built from the first id of that device.
        list = (List)idMap.get(deviceItem);
        if(list == null) {
          idMap.put(deviceItem, new ArrayList(
              Collections.singleton(historyItem)));
        }
        else{
          list.add(historyItem);
        }
      }
      c.close();

      Object[] devs = idMap.keySet().toArray();
      // Devices are sorted with SortUtil's default ordering before they are added to the parent
      // list.
      SortUtil.sort(devs);
      for( int j = 0; j < devs.length; ++j ) {
        parentDropDown.getList().addItem(deviceImg, devs[j]);
      }
      
      selectValue();
    }catch(Exception e) {
      TenantBillingToolkit.log.log(Level.SEVERE, "Error could not load information from history service", e);
    }
  }
  
  /**
   * Only the map is cleared; the drop down lists keep their items.
   */
  public void stopped() {
    idMap.clear();
  }
  
  /**
   * Setting a new query reloads at once, using whatever currentId is loaded at that moment.
   */
  public void setHistoryBQL(BOrd historyBql) {
    this.historyBql = historyBql;
    init();
  }

  /**
   * Initiate the load of the provided history id.
   */
  @Override
  protected void doLoadValue(BObject value, Context context) {
    currentId = (BHistoryId)value;
    init();
  }

  protected BObject doSaveValue(BObject value, Context cx) {
    BHistoryId id = BHistoryId.NULL;
    HistoryItem item = (HistoryItem)childDropDown.getList().getSelectedItem();
    if(item != null) {
      id = item.getId();
    }
    // Without a selection the names come from BHistoryId.NULL.
    return BHistoryId.make(id.getDeviceName(), id.getHistoryName());
  }

  private void selectValue() {
    // A null current id leaves every list unselected.
    if((currentId != null) && !currentId.isNull()) {
      final HistoryItem deviceItem = new HistoryItem(currentId, currentId.getDeviceName());
      final HistoryItem historyItem = new HistoryItem(currentId, currentId.getHistoryName());

      // The lookup works with a newly built item because equality uses the name alone.
      List list = (List)idMap.get(deviceItem);
      if(list != null) {
        parentDropDown.getList().setSelectedItem(deviceItem);
        // Fills the history list and marks the editor modified before the stored history is
        // selected by name.
        doParentDropDownChanged();
        childDropDown.getList().setSelectedItem(historyItem);
      } else if(parentDropDown.getList().getItemCount() > 0) {
        parentDropDown.getList().setSelectedIndex(0);
        doParentDropDownChanged();
      }
    }
  }

  /**
   * Two items are equal when their name strings match; the id is ignored in equality and hashing.
   */
  private static final class HistoryItem {
    HistoryItem(BHistoryId id, String compStr) {
      this.id = id;
      this.compStr = compStr;
    }

    BHistoryId getId() {
      return id;
    }

    @Override
    public String toString() {
      // Names are shown with slot path escapes removed.
      return SlotPath.unescape(compStr);
    }

    @Override
    public boolean equals(Object obj) {
      if(obj == null) {
        return false;
      }
      if(obj instanceof HistoryItem) {
        return ((HistoryItem)obj).compStr.equals(this.compStr);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return compStr.hashCode();
    }

    private BHistoryId id = BHistoryId.NULL;
    private String compStr = "";
  }
  
  @Override
  public void onParentDropDownChanged() {    
    // The previous history selection is kept if the new device has a history of the same name.
    // Switching from devA/kwh to a devB that also has kwh keeps kwh; otherwise the first history
    // is selected.
    final HistoryItem deviceItem = 
      (HistoryItem)parentDropDown.getList().getSelectedItem();
    if(deviceItem != null) {

      List list = (List)idMap.get(deviceItem);

      HistoryItem historyItem = (HistoryItem)childDropDown
        .getList().getSelectedItem();
      childDropDown.getList().removeAllItems();
      if(list != null) {
        Iterator i = list.iterator();

        while(i.hasNext()) {
          childDropDown.getList().addItem(historyImg, i.next());
        }
        childDropDown.getList().setSelectedItem(historyItem);
        if((childDropDown.getList().getSelectedItem() == null) && (childDropDown.getList().getItemCount() > 0)) {
          childDropDown.getList().setSelectedIndex(0);
        }
      }
    }
  }

  private BHistoryId currentId = BHistoryId.NULL;

  private static final BImage deviceImg = BImage.make(BIcon.std("device.png"));
  private static final BImage historyImg = BImage.make(BIcon.std("history.png"));
  
  private Map idMap = new HashMap();  
  /**
   * By default every history id is listed, ordered by id.
   */
  private BOrd historyBql = BOrd.make("history:|bql:select id order by id");
}
