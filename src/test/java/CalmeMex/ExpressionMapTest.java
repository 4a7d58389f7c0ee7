/*
 * Checks ExpressionMap, which maps a VariableRef to an Expression, itself a list of clauses, and
 * starts with one entry. propagateFrom and propagateTo combine two maps under a PropagationMode,
 * and None is rejected. remapVariables moves variables between groups, and removeUnresolved strips
 * self-references. Each test builds fresh maps over the shared context and lf.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class ExpressionMapTest {
    final ExpressionContext context = new ExpressionContext();
    final LogicalForm lf = new LogicalForm();

    static ExpressionClause clause(VariableRef... refs) {
        ExpressionClause clause = new ExpressionClause();
        for (VariableRef ref : refs)
            clause.add(new ClauseRef(ref));
        return clause;
    }

    static Expression expr(VariableRef variable, ExpressionClause... clauses) {
        Expression e = new Expression(variable);
        e.addAll(List.of(clauses));
        return e;
    }

    /**
     * The second constructor argument is the group read back by getGroup: x and y are in group 1,
     * and z is in group 2.
     */
    final VariableRef x = new VariableRef("x", 1), y = new VariableRef("y", 1), z = new VariableRef("z", 2);
    final ExpressionClause a = clause(new VariableRef("a", 1)), b = clause(new VariableRef("b", 2));

    @Test
    void propagateFromJoinsBothMaps() throws Exception {
        ExpressionMap left = new ExpressionMap(x, expr(x, a), context);
        left.put(y, expr(y, a));
        // This key is a separate VariableRef with the same name and group as x, so keys are
        // matched by equality, not identity.
        ExpressionMap right = new ExpressionMap(new VariableRef("x", 1), expr(x, b, a), context);
        right.put(z, expr(z, b));

        // Optimized keeps keys from both maps, and clauses for a shared key are merged without
        // duplicates: [a] with [b, a] gives [a, b].
        ExpressionMap optimized = left.propagateFrom(right, PropagationMode.Optimized, lf);
        assertEquals(List.of(a, b), optimized.get(x));
        assertEquals(List.of(a), optimized.get(y));
        assertEquals(List.of(b), optimized.get(z));

        // ValuePropagation keeps only the keys in both maps, so y and z drop out. A null other map
        // gives null.
        ExpressionMap values = left.propagateFrom(right, PropagationMode.ValuePropagation, lf);
        assertEquals(1, values.size());
        assertEquals(List.of(a, b), values.get(x));
        assertNull(new ExpressionMap(y, expr(y, a), context).propagateFrom(null, PropagationMode.ValuePropagation, lf));
        assertThrows(IllegalStateException.class, () -> left.propagateFrom(right, PropagationMode.None, lf));
    }

    @Test
    void propagateToKeepsSharedClauses() throws Exception {
        ExpressionMap source = new ExpressionMap(x, expr(x, a, b), context);
        source.put(y, expr(y, a));
        ExpressionMap target = new ExpressionMap(x, expr(x, b), context);
        target.put(y, expr(y, b));
        // Shared keys keep only the clauses in both expressions: for x, [a, b] with [b] gives [b].
        // y has nothing in common and is dropped, so one key remains.
        ExpressionMap result = source.propagateTo(target, PropagationMode.ValuePropagation, lf);
        assertEquals(1, result.size());
        assertEquals(List.of(b), result.get(x));
        assertThrows(IllegalStateException.class, () -> source.propagateTo(target, PropagationMode.None, lf));
    }

    @Test
    void remapMovesMatchingGroups() throws Exception {
        VariableRef inClause = new VariableRef("c", 2);
        ExpressionMap map = new ExpressionMap(x, expr(x, clause(inClause, new VariableRef("d", 3))), context);
        // Group 1 remaps only variables in group 1: x moves to 5, and c in group 2 stays. Group -1
        // matches every group, so c also moves to 7.
        map.remapVariables(new VariableGroup(1), 5);
        assertEquals(5, x.getGroup());
        assertEquals(2, inClause.getGroup());
        map.remapVariables(new VariableGroup(-1), 7);
        assertEquals(7, x.getGroup());
        assertEquals(7, inClause.getGroup());
    }

    @Test
    void removeUnresolvedDropsSelfReferences() {
        // removeUnresolved drops clauses that refer to the key's own variable, so x keeps only a.
        // y had only a self-reference and is removed. z has no clauses but is kept.
        ExpressionMap map = new ExpressionMap(x, expr(x, clause(x), a), context);
        map.put(y, expr(y, clause(new VariableRef("y", 1))));
        map.put(z, new Expression(z));
        assertSame(map, map.removeUnresolved(PropagationMode.Optimized));
        assertEquals(List.of(a), map.get(x));
        assertFalse(map.containsKey(y));
        assertTrue(map.containsKey(z));
        // If every entry is removed, the result is null instead of an empty map.
        assertNull(new ExpressionMap(y, expr(y, clause(y)), context).removeUnresolved(PropagationMode.Optimized));
    }
}
