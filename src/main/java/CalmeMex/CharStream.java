/*
 * Declares a sink for a slice of a char array; a write may throw any exception.
 */
package CalmeMex;

/**
 * Receives decoded characters.
 */
public interface CharStream {
    void write(char[] chars, int offset, int length) throws Exception;
}
