/*
 * Checks Debug by capturing what it prints. printed swaps System.out for an in-memory stream
 * around one call and returns the text, and each test compares that text with the line Debug
 * should write, or with nothing when the category is off. The tests also cover which categories
 * are on by default, set and unset, options given to the constructor, and toString.
 */
package com.ibm.security.jgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.BitSet;

import org.junit.Test;

public class DebugTest
{
  private final String eol = System.lineSeparator();

  private String printed(Runnable call)
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // Autoflush makes each println reach the buffer at once.
    System.setOut(new PrintStream(captured, true));
    try
    {
      call.run();
    }
    finally
    {
      // Restoring in finally means a call that throws does not leave later tests writing into the
      // buffer.
      System.setOut(stdout);
    }
    return captured.toString();
  }

  @Test
  public void withoutTheSwitchOnlyTheApplicationCategoryIsOn()
  {
    Debug debug = new Debug();
    assertTrue(debug.on(Debug.OPTS_CAT_APPLICATION));
    assertTrue(debug.on());
    for (int category = 4; category <= 11; category++)
      assertFalse(debug.on(category));
  }

  @Test
  public void textLineOnlyForCategoriesThatAreOn()
  {
    Debug debug = new Debug();
    String thread = Thread.currentThread().getName();
    assertEquals(" " + thread + " hello" + eol, printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, "hello")));
    assertEquals("", printed(() -> debug.out(Debug.OPTS_CAT_WRAP, "hello")));
    // Even with every option set, out with OPTS_ALL or OPTS_OFF as its category prints nothing.
    debug.set(Debug.OPTS_ALL);
    assertEquals("", printed(() -> debug.out(Debug.OPTS_ALL, "hello")));
    assertEquals("", printed(() -> debug.out(Debug.OPTS_OFF, "hello")));
  }

  @Test
  public void byteDumpAndNullLine()
  {
    Debug debug = new Debug();
    String dump = printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, new byte[] {0x01, (byte) 0xab}));
    assertTrue(dump, dump.startsWith(" " + Thread.currentThread().getName() + " 00000000 01 AB"));
    // A null array still prints the line's end, with no thread name before it.
    assertEquals(eol, printed(() -> debug.out(Debug.OPTS_CAT_APPLICATION, (byte[]) null)));
    assertEquals("", printed(() -> debug.out(Debug.OPTS_CAT_MIC, new byte[] {1})));
  }

  @Test
  public void setUnsetAndGivenOptions()
  {
    BitSet given = new BitSet(12);
    given.set(Debug.OPTS_CAT_MIC);
    // Options given to the constructor replace the defaults, so the application category is off
    // here.
    Debug debug = new Debug(given);
    assertTrue(debug.on(Debug.OPTS_CAT_MIC));
    assertFalse(debug.on(Debug.OPTS_CAT_APPLICATION));
    debug.set(Debug.OPTS_CAT_QOP);
    debug.unset(Debug.OPTS_CAT_MIC);
    assertFalse(debug.on(Debug.OPTS_CAT_MIC));
    assertTrue(debug.on(Debug.OPTS_CAT_QOP));
    debug.unset(Debug.OPTS_ALL);
    assertFalse(debug.on());
    debug.set(Debug.OPTS_ALL);
    assertTrue(debug.on(Debug.OPTS_CAT_WRAP));
    // Setting OPTS_OFF turns every category off, whereas setting a single category adds it to
    // those already on.
    debug.set(Debug.OPTS_OFF);
    assertFalse(debug.on());
  }

  @Test
  public void toStringNamesTheClassAndTheMessages()
  {
    Debug debug = new Debug(new BitSet(12));
    assertEquals(Debug.class.getName(), debug.toString());
    debug.set(Debug.OPTS_CAT_CONTEXT);
    assertEquals(Debug.class.getName(), debug.toString());
    debug.set(Debug.OPTS_ALL);
    assertEquals(Debug.class.getName(), debug.toString());
  }
}
