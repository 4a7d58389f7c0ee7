/*
 * Holds one Expression per VariableRef, ordered by the comparator of an ExpressionContext, and
 * combines two such maps key by key. propagateFrom and propagateTo pair each key with the entry
 * for the same key in the other map, or with null when the other map lacks it, and keep only
 * non-null results. Both return a new map, or null when nothing survives, while remapVariables and
 * removeUnresolved change this map in place.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ExpressionMap extends TreeMap<VariableRef, Expression> {

  private ExpressionContext context;

  /**
   * A map always starts with one entry, which is why both merge methods create their result only
   * on the first kept expression.
   */
  public ExpressionMap(VariableRef left, Expression expr, ExpressionContext context) {
    super(context.getComparator());
    put(left, expr);
    this.context = context;
  }

  public ExpressionMap propagateFrom(ExpressionMap from, PropagationMode mode, LogicalForm lf)
      throws Exception {

    Check.isTrue(mode == PropagationMode.ValuePropagation || mode == PropagationMode.Optimized);

    ExpressionMap result = null;

    for (VariableRef key : this.keySet()) {
      Expression expr = this.get(key);

      // A key found only in this map is propagated against null.
      Expression expCmp = from == null || !from.containsKey(key) ? null : from
          .get(key);

      Expression newExpr = expr.propagateFrom(expCmp, mode, lf, context);

      if (newExpr == null) {
        continue;
      }

      if (result == null) {
        result = new ExpressionMap(key, newExpr, context);
      } else {
        result.put(key, newExpr);
      }
    }

    // Keys present only in from are propagated against null as well, so the result covers the
    // union of both key sets.
    if (from != null) {
      for (VariableRef key : from.keySet()) {
        if (!this.containsKey(key)) {
          Expression expr = from.get(key);
          Expression newExpr = expr.propagateFrom(null, mode, lf, context);

          if (newExpr == null) {
            continue;
          }

          if (result == null) {
            result = new ExpressionMap(key, newExpr, context);
          } else {
            result.put(key, newExpr);
          }
        }
      }
    }

    return result;
  }

  public ExpressionMap propagateTo(ExpressionMap to, PropagationMode mode,
      LogicalForm lf) throws Exception {

    Check.isTrue(mode == PropagationMode.ValuePropagation || mode == PropagationMode.Optimized);

    ExpressionMap result = null;

    for (VariableRef key : this.keySet()) {
      Expression expr = this.get(key);

      Expression expTo = to == null || !to.containsKey(key) ? null : to.get(key);

      Expression newExpr = expr.propagateTo(expTo, mode, lf, context);

      if (newExpr == null) {
        continue;
      }

      if (result == null) {
        result = new ExpressionMap(key, newExpr, context);
      } else {
        result.put(key, newExpr);
      }
    }

    // Same union rule as propagateFrom: keys present only in to are propagated against null.
    if (to != null) {
      for (VariableRef key : to.keySet()) {
        if (!this.containsKey(key)) {
          Expression expr = to.get(key);
          Expression newExpr = expr.propagateTo(null, mode, lf, context);

          if (newExpr == null) {
            continue;
          }

          if (result == null) {
            result = new ExpressionMap(key, newExpr, context);
          } else {
            result.put(key, newExpr);
          }
        }
      }
    }

    return result;
  }

  /**
   * Changes the VariableRef objects in place. The variable of each expression, and of every clause
   * reference whose group matches, is moved to newGroup.
   */
  public void remapVariables(VariableGroup group, int newGroup)
      throws Exception {

    for (Expression term : this.values()) {
      VariableRef left = term.getVariable();

      // Both the expression's own variable and each clause variable are tested against the group
      // of the given VariableGroup; the VariableRef objects are changed directly, so every other
      // holder of them sees the new group.
      if (GroupMatcher.matches(left.getGroup(),
          group.getGroup())) {
        left.setGroup(newGroup);
      }

      for (ExpressionClause d : term) {

        for (ClauseRef r : d) {
          VariableRef right = r.getVariable();

          if (GroupMatcher.matches(right.getGroup(),
              group.getGroup())) {
            right.setGroup(newGroup);
          }
        }
      }
    }
  }

  /**
   * Drops entries whose non-empty expression resolves to null, while empty expressions stay.
   * Returns null and leaves the map unchanged when every entry is unresolved, otherwise returns
   * this; with three keys and one unresolved, one entry is removed and the two-entry map comes
   * back.
   */
  public ExpressionMap removeUnresolved(PropagationMode mode) {
    List<VariableRef> unresolved = null;

    for (VariableRef key : this.keySet()) {
      Expression expr = this.get(key);

      if (expr.size() > 0) {
        if (expr.resolve(mode) == null) {
          if (unresolved == null) {
            unresolved = new ArrayList<VariableRef>();
          }

          // Keys are collected here and removed after the loop, because removing from a TreeMap
          // while iterating its keySet would throw ConcurrentModificationException.
          unresolved.add(key);
        }
      }
    }

    if (unresolved == null) {
      return this;
    }

    if (unresolved.size() == this.size()) {
      return null;
    }

    for (VariableRef key : unresolved) {
      this.remove(key);
    }

    return this;
  }

  public ExpressionContext getContext() {
    return context;
  }
}
