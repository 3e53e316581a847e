// Stand-in for Niagara's javax.baja.ui.wizard.WizardModel.
package javax.baja.ui.wizard;

import javax.baja.gx.Size;
import javax.baja.ui.BWidget;

public abstract class WizardModel
{
  public static final int BACK = 1, NEXT = 2, FINISH = 4;

  public abstract void init();
  public void back() { }
  public void next() { }
  public boolean finish() { return true; }
  public String getTitle() { return ""; }
  public Size getPreferredSizeOfSteps() { return new Size(0, 0); }

  public BWizard getWizard() { if (wizard == null) wizard = new BWizard(); return wizard; }

  /** Shows the step with the buttons (BACK|NEXT|FINISH) it offers. */
  public void update(BWidget step, int buttons) { this.step = step; this.buttons = buttons; updates++; }

  BWizard wizard;
  BWidget step;
  int buttons, updates;
}
