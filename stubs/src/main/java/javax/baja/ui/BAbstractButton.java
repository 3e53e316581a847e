// Stand-in for Niagara's javax.baja.ui.BAbstractButton.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

public abstract class BAbstractButton extends BWidget
{
  public static final Topic actionPerformed = newTopic(0, null);

  public Command getCommand() { return command; }
  /**
   * The useLabel and useIcon flags are ignored, so the button takes neither label nor icon from
   * the command, unlike in Niagara.
   */
  public void setCommand(Command c, boolean useLabel, boolean useIcon) { command = c; }
  public BImage getImage() { return image; }

  /** Headless click: invokes the command, then fires actionPerformed. */
  public void press()
  {
    if (!isEnabled()) return;
    if (command != null) command.invoke();
    fire(actionPerformed, new BWidgetEvent(this), null);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);

  Command command;
  BImage image = BImage.NULL;
}
