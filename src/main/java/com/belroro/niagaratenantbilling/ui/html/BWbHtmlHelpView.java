/*
 * Shows an HTML help page for the loaded object: its type name becomes a help-file ord under a
 * base taken from the lexicon, and the resolved target is handed to the web browser view.
 */
package com.belroro.niagaratenantbilling.ui.html;

import com.tridium.workbench.web.browser.BWebBrowserView;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public final class BWbHtmlHelpView
    extends BWebBrowserView
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BWbHtmlHelpView.class);

  @Override
  public void doLoadValue(BObject value, Context context)
      throws Exception
  {
    StringBuffer strBuff = new StringBuffer();
    // For a type named Tenant, the ord becomes the base text, a slash and Tenant.html.
    strBuff.append(lex.getText("help.user.base"));
    strBuff.append("/");
    strBuff.append(value.getType().getTypeName());
    strBuff.append(".html");
    
    // The ord is resolved before calling super, so the browser view loads the help target, not the
    // original value.
    super.doLoadValue(BOrd.make(strBuff.toString()).get(), context);
  }
  
  private static final Lexicon lex = Lexicon.make(BWbHtmlHelpView.class);
}
