package com.ibm.security.jgss.i18n;

import java.util.ResourceBundle;

/**
 * The messages of the GSS-API layer, read from the general message bundle.
 */
public class PropertyResource
{
  private static final PropertyResource general =
    new PropertyResource(ResourceBundle.getBundle("com.ibm.security.jgss.i18n.general"));

  private final ResourceBundle bundle;

  private PropertyResource(ResourceBundle bundle)
  {
    this.bundle = bundle;
  }

  public static PropertyResource getGeneralInstance()
  {
    return general;
  }

  /**
   * Gives the key's message, or the key itself where the bundle has none.
   */
  public String getString(String key)
  {
    return bundle.containsKey(key) ? bundle.getString(key) : key;
  }
}
