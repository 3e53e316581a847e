// Stand-in for Niagara's com.tridium.workbench.web.browser.BWebBrowserView.
package com.tridium.workbench.web.browser;

import javax.baja.file.BIFile;
import javax.baja.file.BajaFileUtil;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.view.BWbView;

/** Shows the page (file) it is loaded with, or that an ord resolves to, as its text. */
public class BWebBrowserView extends BWbView
{
  public void doLoadValue(BObject value, Context cx) throws Exception
  {
    BIFile page = (BIFile)(value instanceof BOrd ? ((BOrd)value).get() : value);
    // Raw text only here; Niagara's view renders the page as a browser would.
    setContent(new BTextEditor(BajaFileUtil.readString(page), false));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWebBrowserView.class);
}
