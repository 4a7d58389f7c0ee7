/*
 * Mutable state shared while a script is printed: the text built so far, and the base folders with
 * the latest pushed on top.
 */
package CalmeMex;

import java.util.Stack;

/**
 * Where a script prints to, and the stack of base folders for relative names.
 */
public class TransformContext {
    public Stack<String> baseNames = new Stack<String>();
    public final StringBuilder output = new StringBuilder();
}
