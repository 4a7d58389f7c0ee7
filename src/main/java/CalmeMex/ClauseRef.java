/*
 * Wraps one VariableRef as an immutable record; getVariable returns the same value as the
 * variable() accessor.
 */
package CalmeMex;

/**
 * A reference to a variable within a clause.
 */
public record ClauseRef(VariableRef variable) {
  public VariableRef getVariable() {
    return variable;
  }
}
