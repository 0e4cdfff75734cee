package com.ibm.security.jgss.i18n;

import java.text.MessageFormat;

/**
 * Throws unchecked exceptions whose message is a key's message from the
 * general bundle, with its arguments filled in.
 */
public final class I18NException
{
  public static void throwIllegalArgumentException(String key)
  {
    throwIllegalArgumentException(key, null);
  }

  public static void throwIllegalArgumentException(String key, Object[] args)
  {
    throw new IllegalArgumentException(message(key, args));
  }

  public static void throwUnsupportedOperationException(String key)
  {
    throw new UnsupportedOperationException(message(key, null));
  }

  /**
   * Gives the key's message from the general bundle, with the args filled in.
   */
  public static String message(String key, Object[] args)
  {
    return MessageFormat.format(PropertyResource.getGeneralInstance().getString(key), args);
  }
}
