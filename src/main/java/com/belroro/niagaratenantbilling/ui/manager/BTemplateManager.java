/*
 * Workbench manager view that lists BTemplate components, creates new ones of that type and shows
 * one column per row; import and export commands are switched off in the constructor.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.template.BTemplate;

import javax.baja.agent.BPxView;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Manager used to display a table of {@link BTemplate}
 *
 */
public final class BTemplateManager extends BSimpleAbstractManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTemplateManager.class);

  public BTemplateManager()
  {
    setIncludeImportExportCommands(false);
  }

  @Override
  protected Type getComponentNewType()
  {
    return BTemplate.TYPE;
  }

  @Override
  protected MgrColumn[] getComponentColumns()
  {
    return new MgrColumn[]
        {
            colPxFile
        };
  }

  /**
   * Column follows the path from the template's view property down to that view's pxFile, so the
   * cell shows the nested file value rather than the view itself.
   */
  MgrColumn colPxFile = new MgrColumn.PropPath(new Property[] {BTemplate.view, BPxView.pxFile}, 1);

}
