// Stand-in for Niagara's com.tridium.ui.theme.Theme.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public class Theme
{
  public static Theme widget() { return INSTANCE; }

  /**
   * Fixed colors and font here, unlike Niagara's Theme, which takes them from the active theme.
   */
  public BBrush getControlBackground() { return BColor.make(0xd4d0c8).toBrush(); }
  public BBrush getControlHighlight() { return BColor.white.toBrush(); }
  public BBrush getControlShadow() { return BColor.make(0x808080).toBrush(); }
  public BFont getBoldText() { return BFont.DEFAULT; }

  private static final Theme INSTANCE = new Theme();
}
