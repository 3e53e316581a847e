// Stand-in for Niagara's javax.baja.ui.util.UiLexicon.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
{
  public UiLexicon(Class<?> cls) { lex = Lexicon.make(cls); }

  public String getText(String key) { return lex.getText(key); }

  private final Lexicon lex;
}
