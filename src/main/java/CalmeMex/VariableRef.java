/*
 * Identifies a variable by name and group number; two refs are equal only when both match.
 */
package CalmeMex;

import java.util.Objects;

/**
 * A variable: its name and the group it belongs to.
 */
public class VariableRef {
  private final String name;
  private int group;

  public VariableRef(String name, int group) {
    this.name = name;
    this.group = group;
  }

  public String getName() {
    return name;
  }

  public int getGroup() {
    return group;
  }

  /**
   * Changing the group changes equals and hashCode, so a ref must not be altered while it is held
   * in a hash-based set or map.
   */
  public void setGroup(int group) {
    this.group = group;
  }

  @Override
  public boolean equals(Object o) {
    // The name comparison is case-sensitive.
    return o instanceof VariableRef && ((VariableRef) o).name.equals(name) && ((VariableRef) o).group == group;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, group);
  }
}
