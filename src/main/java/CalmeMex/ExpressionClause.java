package CalmeMex;

import java.util.ArrayList;

/**
 * A conjunction of references to variables.
 */
public class ExpressionClause extends ArrayList<ClauseRef> {
}
