// Stand-in for Niagara's javax.baja.util.Lexicon.
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BModule;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

/** Reads lexicon/<module>.lexicon (key=value) from the class path. */
public class Lexicon
{
  public static Lexicon make(String module) { return lexicons.computeIfAbsent(module, Lexicon::new); }

  /**
   * The context is ignored, unlike Niagara, where it picks the lexicon of the context's language.
   */
  public static Lexicon make(String module, Context cx) { return make(module); }

  public static Lexicon make(BModule module) { return make(module.getModuleName()); }

  public static Lexicon make(BModule module, Context cx) { return make(module.getModuleName()); }

  public static Lexicon make(Class<?> cls) { return make(Sys.loadType(cls).getModule().getModuleName()); }

  public static Lexicon make(Class<?> cls, Context cx) { return make(cls); }

  protected Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream("lexicon/" + module + ".lexicon"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (Exception e) { throw new IllegalStateException("cannot read lexicon of " + module, e); }
  }

  public String getModuleName() { return module; }

  public String get(String key) { return props.getProperty(key); }

  public String get(String key, String def) { return props.getProperty(key, def); }

  /** The text of the key; the key itself when the lexicon has none. */
  public String getText(String key) { return props.getProperty(key, key); }

  public String getText(String key, Object[] args) { return MessageFormat.format(getText(key), args); }

  public String getText(String key, Object arg) { return getText(key, new Object[] { arg }); }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> lexicons = new ConcurrentHashMap<>();
}
