// Stand-in for Niagara's javax.baja.ui.wizard.BWizard.
package javax.baja.ui.wizard;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BWizard extends BDialog
{
  /** Runs the model headless: init, next while offered, finish when offered; a step that does not advance ends it. */
  public static boolean open(BWidget owner, WizardModel model)
  {
    model.wizard = new BWizard();
    System.out.println("[wizard] " + model.getTitle());
    model.init();
    for (int i = 0; i < 100; i++)
    {
      int n = model.updates;
      if ((model.buttons & WizardModel.NEXT) != 0) { model.next(); if (model.updates == n) return false; }
      else return (model.buttons & WizardModel.FINISH) != 0 && model.finish();
    }
    return false;
  }

  public void setNextAsDefault() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWizard.class);
}
