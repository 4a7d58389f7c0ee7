/*
 * Throws IllegalStateException when a required condition is false, as an assertion that cannot be
 * switched off.
 */
package CalmeMex;

public class Check {
  public static void isTrue(boolean condition) {
    if (!condition)
      throw new IllegalStateException("Check failed.");
  }
}
