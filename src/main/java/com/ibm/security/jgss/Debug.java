/*
 * Writes categorized debug traces for this JGSS package to standard output, controlled by a set of
 * category bits. The bits come either from a BitSet the caller passes in or from an option string
 * read once when the class loads and split into tokens by parseOptions; out, log and toString then
 * read them through on. The text pieces and category labels live in two static arrays built from
 * masked literals in the static initializer. A failure while parsing or printing replaces the bits
 * with an empty set, which turns tracing off for that instance.
 */
package com.ibm.security.jgss;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.PropertyResource;

import java.security.AccessController;
import java.util.BitSet;
import java.util.StringTokenizer;

public class Debug
{
  public static final int OPTS_ALL = 1;
  public static final int OPTS_OFF = 2;
  public static final int OPTS_CAT_APPLICATION = 3;
  public static final int OPTS_CAT_CONTEXT = 4;
  public static final int OPTS_CAT_CREDENTIAL = 5;
  public static final int OPTS_CAT_MARSHAL = 6;
  public static final int OPTS_CAT_MIC = 7;
  public static final int OPTS_CAT_PROVIDER = 8;
  public static final int OPTS_CAT_WRAP = 9;
  public static final int OPTS_CAT_UNMARSHAL = 10;
  public static final int OPTS_CAT_QOP = 11;
  /**
   * Size hint for every BitSet built here; the category constants use bits 1 to 11.
   */
  private final int bitCount = 12;
  /**
   * Replaced rather than cleared whenever tracing is turned off, so an empty set means no output.
   */
  private BitSet options;
  private HexDumpEncoder hexEncoder;
  /**
   * Option string read once per class load; null sends parseOptions to its application-only
   * default.
   */
  private static String envOptions;
  private static String startupText;
  /**
   * Indexed directly by category constant, so its 12 entries cover constants 0 to 11.
   */
  private static final String[] categoryNames;
  private static final String[] strings;

  public Debug()
  {
    this.options = new BitSet(bitCount);
    this.hexEncoder = new HexDumpEncoder();
    try
    {
      parseOptions();
    }
    catch (Exception e)
    {
      // Bits set before the failure are dropped by the reset below, so a half-parsed option string
      // gives no tracing at all.
      System.out.println(strings[12] + e.toString());

      this.options = new BitSet(bitCount);
    }
  }

  public Debug(BitSet options) {
    this.options = new BitSet(bitCount);
    this.hexEncoder = new HexDumpEncoder();
    try
    {
      // The caller's BitSet is stored by reference, so later set or unset calls on this object
      // change the caller's set too.
      if (options != null)
        this.options = options;
      else
        parseOptions();
    }
    catch (Exception e)
    {
      System.out.println(strings[15] + e.toString());

      this.options = new BitSet(bitCount);
    }
  }

  public void out(int category, String str)
  {
    String thisThread = Thread.currentThread().getName();
    // OPTS_ALL and OPTS_OFF are switches, not output categories, so messages tagged with them are
    // never printed.
    if ((category == OPTS_ALL) || (category == OPTS_OFF))
    {
      return;
    }
    try
    {
      if (!on(category)) {
        return;
      }

       // Leaves out the thread name when the message already contains it, so the name is not
       // printed twice.
       String shownThread = thisThread; if (str.indexOf(thisThread) >= 0) {
        shownThread = "";
       }
       System.out.println(categoryNames[category] + " " + shownThread + " " + str);

       System.out.flush();
    }
    catch (Exception e) {
    	System.out.println(strings[13] + e.toString());
    	
    	this.options = new BitSet(bitCount);
    }
    
    return;
  }

  public void out(int category, byte[] bytes)
  {
    String thisThread = Thread.currentThread().getName();
    if ((category == OPTS_ALL) || (category == OPTS_OFF))
    {
      return;
    }
    try
    {
      if (!on(category)) {
        return;
      }
      // A null buffer prints only the category label and a fixed text, without the thread name.
      if (bytes == null) {
        System.out.println(categoryNames[category] + strings[0]);

        System.out.flush();
        return;
      }

      String bufStr = this.hexEncoder.encodeBuffer(bytes);
      System.out.println(categoryNames[category] + " " + thisThread + " " + bufStr);

      System.out.flush();
    } catch (Throwable e) {
        this.options = new BitSet(bitCount);
    }
    return;
  }

  /**
   * Prints the message line before the hex dump; each call checks the category on its own.
   */
  void log(int category, byte[] bytes, String str)
  {
    out(category, str);
    out(category, bytes);
    return;
  }

  public boolean on()
  {
    // True when OPTS_ALL or any single category is set; a bit at OPTS_OFF, which only the BitSet
    // constructor can place, is not counted.
    return (this.options.get(OPTS_ALL)) || (this.options.get(OPTS_CAT_APPLICATION)) || (this.options.get(OPTS_CAT_CONTEXT)) || (this.options.get(OPTS_CAT_CREDENTIAL)) || (this.options.get(OPTS_CAT_MARSHAL)) || (this.options.get(OPTS_CAT_MIC)) || (this.options.get(OPTS_CAT_PROVIDER)) || (this.options.get(OPTS_CAT_WRAP)) || (this.options.get(OPTS_CAT_UNMARSHAL)) || (this.options.get(OPTS_CAT_QOP));
  }

  public boolean on(int category)
  {
    // OPTS_ALL acts as a wildcard: with only bit 1 set, on(OPTS_CAT_MIC) returns true.
    return (this.options.get(category)) || (this.options.get(OPTS_ALL));
  }

  public void set(int category)
  {
    // Setting OPTS_OFF drops every bit instead of setting bit 2.
    if (category == OPTS_OFF)
      this.options = new BitSet(bitCount);
    else
      this.options.set(category);
    return;
  }

  public void unset(int category)
  {
    if (category == OPTS_OFF)
      return;
    // Unsetting OPTS_ALL clears every category as well, not just the wildcard bit.
    if (category == OPTS_ALL)
      this.options = new BitSet(bitCount);
    else {
      this.options.clear(category);
    }
    return;
  }

  @Override
  public String toString()
  {
    String string = getClass().getName() + "";
    // With OPTS_ALL set, only the class name and a localized text are returned, whatever other
    // bits are on.
    if (this.options.get(OPTS_ALL))
    {
      PropertyResource nls = PropertyResource.getGeneralInstance();
      return string + nls.getString(strings[4]) + "";
    }if (!on())
    {
      PropertyResource nls = PropertyResource.getGeneralInstance();
      string = string + nls.getString(strings[9]) + "";
    }
    else {
      // Category texts are added in this fixed order and are not looked up through
      // PropertyResource.
      if (this.options.get(OPTS_CAT_APPLICATION))
        string = string + strings[8];
      if (this.options.get(OPTS_CAT_CONTEXT))
        string = string + strings[1];
      if (this.options.get(OPTS_CAT_CREDENTIAL))
        string = string + strings[2];
      if (this.options.get(OPTS_CAT_MARSHAL))
        string = string + strings[10];
      if (this.options.get(OPTS_CAT_MIC))
        string = string + strings[11];
      if (this.options.get(OPTS_CAT_PROVIDER))
        string = string + strings[6];
      if (this.options.get(OPTS_CAT_WRAP))
        string = string + strings[5];
      if (this.options.get(OPTS_CAT_UNMARSHAL))
        string = string + strings[3];
      if (this.options.get(OPTS_CAT_QOP))
        string = string + strings[7];
    }
    return string + "";
  }

  private void parseOptions()
  {
    // With no option string, tracing defaults to the application category only.
    if (envOptions == null)
    {
      this.options.set(OPTS_CAT_APPLICATION);

      return;
    }String token = null;
    StringTokenizer stringTokenizer = new StringTokenizer(envOptions, strings[29]);

    while (stringTokenizer.hasMoreTokens())
    {
      token = stringTokenizer.nextToken();
      // This token clears all bits and stops parsing, so it overrides every token before and after
      // it.
      if (token.equalsIgnoreCase(strings[26]))
      {
        this.options = new BitSet(bitCount);

        return;
      }if (token.equalsIgnoreCase(strings[32]))
      {
        this.options.set(OPTS_ALL);

        return;
      }if ((token.equalsIgnoreCase(strings[35])) || (token.equalsIgnoreCase(strings[33])))
        this.options.set(OPTS_CAT_APPLICATION);
      else if ((token.equalsIgnoreCase(strings[34])) || (token.equalsIgnoreCase(strings[37])))
        this.options.set(OPTS_CAT_CONTEXT);
      else if ((token.equalsIgnoreCase(strings[18])))
        this.options.set(OPTS_CAT_WRAP);
      else if ((token.equalsIgnoreCase(strings[22])))
        this.options.set(OPTS_CAT_MIC);
      else if ((token.equalsIgnoreCase(strings[16])) || (token.equalsIgnoreCase(strings[28])))
        this.options.set(OPTS_CAT_MARSHAL);
      else if ((token.equalsIgnoreCase(strings[20])) || (token.equalsIgnoreCase(strings[23])))
        this.options.set(OPTS_CAT_UNMARSHAL);
      else if ((token.equalsIgnoreCase(strings[24])) || (token.equalsIgnoreCase(strings[27])) || (token.equalsIgnoreCase(strings[36])) || (token.equalsIgnoreCase(strings[38])))
        this.options.set(OPTS_CAT_PROVIDER);
      else
        if ((token.equalsIgnoreCase(strings[19])) || (token.equalsIgnoreCase(strings[25])) || (token.equalsIgnoreCase(strings[17])) || (token.equalsIgnoreCase(strings[21])))
          this.options.set(OPTS_CAT_CREDENTIAL);
        else if (token.equalsIgnoreCase(strings[31]))
          this.options.set(OPTS_CAT_QOP);
        else if (token.equalsIgnoreCase(strings[30])) {
          // This token prints the startup text and ends the whole process with status 1.
          System.out.println(startupText);
          System.out.flush();

          System.exit(1);
	      }
    }
    // If the tokens named no known category, falls back to the application category.
    if (this.options.isEmpty())
      this.options.set(OPTS_CAT_APPLICATION);
  }

  private static String implementationVersion(String className)
  {
    // Kept when the class cannot be loaded or its package has no implementation version.
    String version = strings[14];
    try {
      String pkgVer = Class.forName(className).getPackage().getImplementationVersion();
      version = pkgVer.substring(pkgVer.indexOf("") + 1);
    }
    catch (Exception e)
    {
      // the default version text is kept
    }
    return version;
  }

  // Reverses the masking applied to the embedded string literals.
  private static String decode(String s)
  {
    return unmask(toChars(s));
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x70;
    return chars;
  }

  private static String unmask(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 15;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 126;
          break;
        default:
          key = 112;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  static
  {
    // Built before the option string is read, because the error message and version check below
    // decode their text on the same path and the constructors index these arrays.
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    categoryNames = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    try
    {
      // The option string is read inside a privileged action; on failure it stays null, which
      // gives the application-only default.
      Debug.envOptions = AccessController.doPrivileged(new DebugOptionsAction());
    } catch (Exception e) {
    	System.err.println(decode("") + e.toString());

    	envOptions = null;
    }

    Debug.startupText = decode("");
    // equalsIgnoreCase returns false for a null argument, so this version line prints only when an
    // option string was read.
    if (decode("").equalsIgnoreCase(envOptions))
    {
      System.out.println(decode("") + implementationVersion(decode("")));
    }
  }
}
