/*
 * Answers boolean options by key, passing each lookup to the wrapped OptionMap.
 */
package CalmeMex;

/**
 * The options collected in an OptionMap.
 */
public class Options {

    private final OptionMap map;

    public Options(OptionMap map) {
        this.map = map;
    }

    public boolean getBoolean(OptionKey key) {
        return map.getBoolean(key);
    }
}
