/*
 * Holds the default character encoding name as a shared constant.
 */
package CalmeMex;

public class Defaults {
    public static final String DEFAULT_ENCODING = "UTF-8";
}
