/*
 * Computes dataflow joins over one variable's disjunction of clauses. propagateFrom merges two
 * incoming paths as a union, propagateTo intersects with the facts already at a target, and
 * resolve drops clauses that refer to the variable itself. A null Expression means nothing is
 * known: in ValuePropagation a missing side gives null, while other modes keep this side's
 * clauses. The propagate methods return new objects, but resolve changes this one in place.
 */
package CalmeMex;

import java.util.ArrayList;

/**
 * The alternative clauses (a disjunction) that a variable may equal at a point of a logical form.
 */
public class Expression extends ArrayList<ExpressionClause> {
  private final VariableRef variable;

  public Expression(VariableRef variable) {
    this.variable = variable;
  }

  public VariableRef getVariable() {
    return variable;
  }

  /** The same clauses for the same variable, or null in ValuePropagation (unknown on the other path). */
  private Expression withoutOther(PropagationMode mode) {
    if (mode == PropagationMode.ValuePropagation)
      return null;
    Expression copy = new Expression(variable);
    copy.addAll(this);
    return copy;
  }

  /**
   * The join of two incoming paths: these clauses, then those of other that are not present.
   */
  public Expression propagateFrom(Expression other, PropagationMode mode, LogicalForm lf, ExpressionContext ctx) {
    if (other == null)
      return withoutOther(mode);
    // Passing Optimized forces a copy instead of null, so the union always starts from these
    // clauses.
    Expression result = withoutOther(PropagationMode.Optimized);
    for (ExpressionClause clause : other)
      if (!result.contains(clause))
        result.add(clause);
    return result;
  }

  /**
   * The flow into a target that holds facts already: the clauses present in both, or null.
   */
  public Expression propagateTo(Expression target, PropagationMode mode, LogicalForm lf, ExpressionContext ctx) {
    if (target == null)
      return withoutOther(mode);
    Expression result = new Expression(variable);
    for (ExpressionClause clause : this)
      if (target.contains(clause))
        result.add(clause);
    return result.isEmpty() ? null : result;
  }

  /**
   * Drops the clauses that refer to this expression's own variable; null when none is left.
   */
  public Expression resolve(PropagationMode mode) {
    // A clause is dropped if any of its references names this variable: for x, the clause {x, y}
    // goes and {y} stays. The mode is not consulted.
    removeIf(clause -> clause.stream().anyMatch(ref -> ref.getVariable().equals(variable)));
    // Returns this same object after the change, so any other holder sees the removal.
    return isEmpty() ? null : this;
  }
}
