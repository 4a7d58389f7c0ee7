/*
 * Matches group numbers for callers that filter by group.
 */
package CalmeMex;

public class GroupMatcher {
  /** True when the group equals the pattern, or the pattern is -1 (any group). */
  public static boolean matches(int group, int pattern) {
    return pattern == -1 || group == pattern;
  }
}
