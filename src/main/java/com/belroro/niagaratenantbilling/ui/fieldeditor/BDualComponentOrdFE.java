/*
 * Lets the user pick one component ord through two drop downs: parents of one configured type and
 * their children of another. doLoadValue builds a BQL query from the parentType and childType
 * facets plus any extended predicate, runs it against the workbench shell's active ord,
 * batch-resolves the returned handle ords, and groups the components by parent. Parents and
 * children are sorted by name and subscribed, then the parent list is filled. selectCurrentOrd
 * restores the stored ord's parent and child. Choosing another parent rebuilds the child list, and
 * doSaveValue returns the selected child's handle ord or the null ord. setExtendedPredicate and
 * setSelectFirstItem only affect loads that run after they are called.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.Comparator;
import java.util.HashMap;
import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.SortUtil;
import javax.baja.status.BIStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.list.BList;
import javax.baja.ui.list.ListRenderer;
import javax.baja.workbench.BWbShell;

public class BDualComponentOrdFE extends BAbstractDualDropDownFE {    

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
  public static final Type TYPE = Sys.loadType(BDualComponentOrdFE.class);

  /**
   * Default constructor.
   */
  public BDualComponentOrdFE() {
    // Each list holds ComponentItem values, so both share the status-aware Renderer, which casts
    // every item to ComponentItem.
    parentDropDown.getList().setRenderer(new Renderer());
    childDropDown.getList().setRenderer(new Renderer());
  }

  /**
   * Initiate the load of the provided component ord.
   */
  protected void doLoadValue(BObject value, Context cx) throws Exception {
    // The superclass clears both lists and applies the readonly state, so each load starts from
    // empty lists and does not keep entries from an earlier load.
    super.doLoadValue(value, cx);
    
    // Without a workbench shell there is no active ord to run the query against, so the lists stay
    // empty and currentOrd keeps its previous value.
    if(BWbShell.getWbShell(this) == null) {
      return;
    }
    // The edited value must be a BOrd; any other type fails this cast before the try block.
    currentOrd = (BOrd)value;
    
    try{
      BOrd activeOrd = BWbShell.getWbShell(this).getActiveOrd();
      StringBuffer buff = new StringBuffer();
      // handleOrd is selected first, so column 0 holds the handle ord. With childType
      // baja:RecordComponent and parentType baja:RecordContainer the text is "select handleOrd,
      // name from baja:RecordComponent where parent.type = 'baja:RecordContainer' ... order by
      // parent.handleOrd".
      buff.append("station:|slot:/|bql:select handleOrd, name from ")
        .append(getChildType(cx).toString())
        .append(" where parent.type = '")
        .append(getParentType(cx).toString())
        .append("'");
      // The extended predicate is wrapped in parentheses, so an "or" inside it cannot escape the
      // parent-type condition.
      if(exPredicate.length() > 0) {
        buff.append(" and (")
          .append(exPredicate)
          .append(")");
      }
      buff.append(" order by parent.handleOrd");
      
      if(TenantBillingToolkit.log.isLoggable(Level.FINE)) {
        TenantBillingToolkit.log.fine("Comp FE ORD: " + buff);
      }
      
      // The query ord is made relative to the active ord, so it runs against the station that the
      // shell is currently viewing.
      BITable result = (BITable)BOrd.make(activeOrd, buff.toString()).get();

      if(result == null) {
        return;
      }

      ColumnList columns = result.getColumns();
      Column ordColumn = columns.get(0);

      TableCursor c = result.cursor();
      Array ordArray = new Array(BOrd.class);
      while(c.next()) {
        // Each handle ord is made relative to the active ord and normalized, so the batch below
        // can resolve it from the local host.
        BOrd newOrd = BOrd.make(activeOrd, c.cell(ordColumn).toString(null)).normalize();
        ordArray.add(newOrd);
      }

      // All handle ords are resolved in one batch call instead of one get per ord.
      BatchResolve batch = new BatchResolve((BOrd[])ordArray.trim());
      batch.resolve(BLocalHost.INSTANCE);

      BComponent[] comps = batch.getTargetComponents();

      // Maps each parent component to an Array of its matching children; a parent with no matching
      // child never becomes a key and never appears in the list.
      HashMap compHash = new HashMap();
      for( int i = 0; i < comps.length; ++i ) {
        Object o = compHash.get(comps[i].getParent());
        if(o == null) {
          o = new Array(BComponent.class);
        }
        ((Array)o).add(comps[i]);
        compHash.put(comps[i].getParent(), o);
      }
      
      Object[] keys = compHash.keySet().toArray();
      // Subscriptions from the previous load are dropped before the new set of components is
      // subscribed.
      sub.unsubscribeAll();
      try{
        // Orders components by slot name; the same comparator sorts both the parents and each
        // parent's children.
        Comparator cmp = new Comparator() {
          public int compare(Object v1, Object v2) {
            return ((BComponent)v1).getName().compareTo(((BComponent)v2).getName());
          }
        };
        SortUtil.sort(keys, keys, cmp);

        for(int i = 0; i < keys.length; ++i) {
          final BComponent comp = (BComponent)keys[i];
          // Slots are loaded on the parent and on each child before they are sorted, subscribed
          // and displayed.
          comp.loadSlots();
          sub.subscribe(comp);

          BComponent[] children = 
            (BComponent[])((Array)compHash.get(comp)).trim();
          for( int j = 0; j < children.length; ++j ) {
            children[j].loadSlots();
          }
          SortUtil.sort(children, children, cmp);

          sub.subscribe(children, 0, null);

          // The item keeps the sorted children, so a parent change refills the child list from
          // memory without running the query again.
          ParentComponentItem parComp = new ParentComponentItem(comp, children);
          parentDropDown.getList().addItem(parComp.getImage(), parComp);
        }
      }catch(Exception e) {
        // On failure every subscription is released, but parent items added before the failure
        // stay in the list.
        TenantBillingToolkit.log.log(Level.SEVERE, "Error loading the components", e);
        sub.unsubscribeAll();
      }

      // Runs even after the inner catch, so a partly filled list can still get a selection.
      selectCurrentOrd();
    }catch(Exception e) {
      // Also catches the UnsupportedOperationException thrown when the type facets or the context
      // are missing; the editor then shows whatever was loaded before the failure.
      TenantBillingToolkit.log.log(Level.SEVERE, "Error could not load information from history service", e);
    }
  }

  /**
   * Releases the subscriptions made by the last load once the editor is stopped.
   */
  public void stopped() {
    sub.unsubscribeAll();
  }

  /**
   * currentOrd is updated here as well, so a later selectCurrentOrd matches the saved value.
   */
  protected BObject doSaveValue(BObject value, Context cx) {
    ComponentItem item = 
      (ComponentItem)childDropDown.getList().getSelectedItem();
    if(item != null) {
      currentOrd = item.getComponent().getHandleOrd();
    }
    else{
      currentOrd = BOrd.NULL;
    }
    return BOrd.make(currentOrd.toString());
  }

  /**
   * Resolves currentOrd, finds the list index of its parent and selects it. For example, if the
   * stored component's parent is the third parent item, newIndex becomes 2 and that child is
   * preselected.
   */
  private void selectCurrentOrd() {
    if(parentDropDown.getList().getItemCount() > 0) {
      try{
        int newIndex = -1;
        BList list = parentDropDown.getList();
        BComponent comp = null;
        // For a null ord, comp stays null and newIndex stays -1, so only the select-first option
        // can pick a parent.
        if((currentOrd != null) && !currentOrd.isNull()) {
          comp = (BComponent)BOrd.make(BWbShell.getWbShell(this).getActiveOrd(), currentOrd).get();
          BComponent parentComp = (BComponent)comp.getParent();
          
          for(int i = 0; i < list.getItemCount(); ++i) {
            if(((ComponentItem)list.getItem(i)).getComponent().equals(parentComp)) {
              newIndex = i;
              break;
            }
          }
        }
        // The fallback shows a value different from the loaded one, so the editor is marked
        // modified.
        if(selectFirstItemInList && (newIndex == -1)) {
          newIndex = 0;
          setModified();
        }
        // With no match and no fallback, nothing is selected and the child list stays empty.
        if(newIndex > -1) {
          list.setSelectedIndex(newIndex);
          // Passing comp preselects it among the children; if it is null or under another parent,
          // the first child is selected.
          updateChildDropDown(comp);
        }
      }catch(Exception e) {
        //Could not resolve if comp does not exist.
        TenantBillingToolkit.log.log(Level.FINE, "Could not resolve component for current Ord", e);
        // Reached when the stored ord no longer resolves or does not name a component; the parent
        // selection is cleared.
        try{
          parentDropDown.getList().setSelectedItem(null);
        }catch(Exception e2) {
          TenantBillingToolkit.log.log(Level.FINE, "Fatal error selecting no list argument", e2);
        }
      }
    }
  }

  /**
   * Component item for drop down display.
   */
  private static class ComponentItem {
    /**
     * Wraps one component for a drop down; toString supplies the list text and getImage the icon.
     */
    ComponentItem(BComponent comp) {
      this.comp = comp;
    }

    BComponent getComponent() {
      return comp;
    }

    @Override
    public String toString() {
      // A component with a status shows its display name followed by its status flags in braces.
      if(comp instanceof BIStatus) {
        StringBuffer buff = new StringBuffer();
        buff.append(comp.getDisplayName(null))
          .append(" {")
          .append(((BIStatus)comp).getStatus().flagsToString(null))
          .append("}");
        return buff.toString();
      }
      else{
        return comp.getDisplayName(null);
      }
    }

    public BImage getImage() {
      if(comp instanceof BIStatus) {
        final BIStatus s = (BIStatus)comp;
        // Disabled components get the greyed form of their icon so they stand out in the list.
        if(s.getStatus().isDisabled()) {
          return BImage.make(comp.getIcon()).getDisabledImage();
        }
      }
      return BImage.make(comp.getIcon());
    }

    private BComponent comp = null;
  }

  private static final class ParentComponentItem 
      extends ComponentItem {
    ParentComponentItem(BComponent comp, BComponent[] children) {
      super(comp);
      this.children = children;
    }

    BComponent[] getChildren() {
      return children;
    }

    private BComponent[] children;
  }
  
  @Override
  public void onParentDropDownChanged() {
    // No child is given, so updateChildDropDown selects the first child of the new parent.
    updateChildDropDown(null);
  }
  
  /**
   * Refills the child list from the selected parent's stored children and selects comp if it is
   * one of them.
   */
  private void updateChildDropDown(BComponent comp) {
    try{
      childDropDown.getList().setSelectedItem(null);
      childDropDown.getList().removeAllItems();
      ParentComponentItem parentItem = 
        (ParentComponentItem)parentDropDown.getList().getSelectedItem();
      if(parentItem != null) {
        BComponent[] childComps = parentItem.getChildren();
        
        int indexCount = 0;
        // Defaults to 0, so the first child is selected when comp is null or not found. If comp
        // matches the third child, newIndex becomes 2.
        int newIndex = 0;
        for( int i = 0; i < childComps.length; ++i ) {
          if((comp != null) && comp.equals(childComps[i])) {
            newIndex = indexCount;
          }
          ComponentItem childItem = new ComponentItem(childComps[i]);
          childDropDown.getList().addItem(childItem.getImage(), childItem);
          ++indexCount;
        }

        if(childDropDown.getList().getItemCount() > 0) {
          childDropDown.getList().setSelectedIndex(newIndex);
        }
        
        // With only one parent there is nothing to choose, so the parent list is hidden; nothing
        // in this class shows it again.
        if(parentDropDown.getList().getItemCount() == 1) {
          hideParentDropDown();
        }
      }

      // The child list's contents and the parent list's visibility may have changed, so the
      // containing widget is laid out again.
      BWidget parent = (BWidget)getParent();
      if(parent != null) {
        (parent).relayout();
      }
    }catch(Exception e) {
      TenantBillingToolkit.log.log(Level.FINE, "Error updating child drop down list", e);
    }
  }
  
  /**
   * Makes the editor select the first parent item when the current ord
   * cannot be matched to one.
   */
  public void setSelectFirstItem() {
    this.selectFirstItemInList = true;
  }
  
  /**
   * Extended predicate for the "where" block of the BQL query. Should be appended by ands.
   * ex. setExtendedPredicate("id = 123 and handleOrd = 324324234234")
   *  produces:
   *  station:|slot:/|bql:select handleOrd, name from baja:RecordComponent where parent.type = 'baja:RecordContainer' and (id = 123 and handleOrd = 324324234234) order by parent.handleOrd
   * @param exPredicate The extended predicate to add to the end of the where block
   */
  public void setExtendedPredicate(String exPredicate) {
    this.exPredicate = exPredicate;
  }
  
  /**
   * Colors items by component status and leaves other items with the default colors.
   */
  private static class Renderer extends ListRenderer {
    @Override
    public BBrush getBackground(ListRenderer.Item item) {
      ComponentItem compItem = (ComponentItem)item.value;
      if(compItem.getComponent() instanceof BIStatus) {
        BColor c = ((BIStatus)compItem.getComponent()).getStatus()
          .getBackgroundColor(BColor.black);
        // Black is passed as the default and treated as "no status color", so a status color that
        // is really black also falls back to the default background.
        return (c == BColor.black) ? null : c.toBrush();
      }
      return null;
    }

    @Override
    public BBrush getForeground(ListRenderer.Item item) {
      ComponentItem compItem = (ComponentItem)item.value;
      if(compItem.getComponent() instanceof BIStatus) {
        BColor c = ((BIStatus)compItem.getComponent()).getStatus()
          .getForegroundColor(BColor.black);
        // Status components always get a foreground brush, which is black when the status has no
        // color of its own.
        return c.toBrush();
      }
      return super.getForeground(item);
    }
  }

  /**
   * Events are ignored; the subscriber is only used to subscribe and unsubscribe the listed
   * components.
   */
  private static class Sub extends Subscriber {
    public void event(BComponentEvent event) {
    }
  }

  /**
   * Reads the parentType facet as a type spec; throws when the context or the facet is missing,
   * and doLoadValue logs that failure.
   */
  protected Type getParentType(Context cx) throws Exception { 
    Type type; 
    
    if ( cx != null ) {
      BString parentType = (BString)cx.getFacet( PARENT_TYPE_FACETS_KEY );
      if ( parentType != null ) {
        type = Sys.getType(parentType.getString());
        
      } else { 
        throw new UnsupportedOperationException("Parent type not implemented in facets"); 
      } 
             
    } else { 
      throw new UnsupportedOperationException("Parent type not implemented in facets"); 
    } 
            
    return type; 
  }
  
  /**
   * Reads the childType facet the same way and throws when it is missing, so both facets are
   * required for the query to run.
   */
  protected Type getChildType(Context cx) throws Exception { 
    Type type;     
    if ( cx != null ) {
      BString childType = (BString)cx.getFacet( CHILD_TYPE_FACETS_KEY );
      if ( childType != null ) {
        type = Sys.getType(childType.getString());
        
      } else { 
        throw new UnsupportedOperationException("Child type not implemented in facets"); 
      } 
             
    } else { 
      throw new UnsupportedOperationException("Child type not implemented in facets"); 
    } 
            
    return type; 
  }
  
  private BOrd currentOrd = BOrd.NULL;
  private boolean selectFirstItemInList = false;
  /**
   * When empty, the query has no extra condition.
   */
  private String exPredicate = "";
  
  private Sub sub = new Sub();
  
  /**
   * The name of our parent type facets' key.
   */
  public static final String PARENT_TYPE_FACETS_KEY = "parentType";
  
  /**
   * The name of our child type facets' key.
   */
  public static final String CHILD_TYPE_FACETS_KEY = "childType";
}
