package CalmeMex;

/**
 * Implemented by the caller's option keys.
 */
public interface OptionKey {
}
