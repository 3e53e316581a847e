/*
 * Edits an invoice reference as text: it loads the value's string into a 40-column field, marks
 * the editor modified on each text change, and refuses to save empty text, giving a lexicon
 * message.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Invoice reference field editor.
 */
public final class BInvoiceReferenceFE 
    extends BWbFieldEditor {    

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceReferenceFE.class);

  /**
   * Default constructor.
   */
  public BInvoiceReferenceFE() {
    // Every text edit marks the editor modified.
    linkTo(text, BTextEditor.textModified, setModified);
    setContent(text);
  }

  /**
   * Loads the value's text into the text field.
   */
  protected void doLoadValue(BObject value, Context context) throws Exception {
    text.setText(value.toString());
  }
  
  protected BObject doSaveValue(BObject value, Context cx) 
      throws CannotSaveException, Exception {
    String str = text.getText();
    // Only the length is checked, so text made of whitespace is accepted.
    if(str.length() == 0) {
      Lexicon lex = Lexicon.make(getType().getModule(), cx);
      throw new CannotSaveException(lex.getText("fieldeditors.invoiceRef.cannotBeEmpty"));
    }
    return BString.make(str);
  }
  
  @Override
  protected void doSetReadonly(boolean readonly) {
    // text is null only until this class's field initializers run, for example if the superclass
    // constructor calls this method.
    if(text != null) {
      text.setEditable(!readonly);
    }
  }

  private BTextField text = 
    new BTextField("", 40);
}
