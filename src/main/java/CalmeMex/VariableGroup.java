/*
 * Immutable wrapper for a single group number, stored as passed to the constructor.
 */
package CalmeMex;

/**
 * A group of variables; -1 stands for every group.
 */
public class VariableGroup {
  private final int group;

  public VariableGroup(int group) {
    this.group = group;
  }

  public int getGroup() {
    return group;
  }
}
