/*
 * Orders VariableRefs by name and then by group number; a new comparator is built on each call.
 */
package CalmeMex;

import java.util.Comparator;

/**
 * Shared by the maps of one propagation: orders variables by name, then group.
 */
public class ExpressionContext {
  public Comparator<VariableRef> getComparator() {
    return Comparator.comparing(VariableRef::getName).thenComparingInt(VariableRef::getGroup);
  }
}
