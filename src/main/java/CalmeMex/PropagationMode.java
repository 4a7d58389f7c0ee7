/*
 * Lists the choices ValuePropagation, Optimized and None.
 */
package CalmeMex;

public enum PropagationMode {
  ValuePropagation, Optimized, None
}
