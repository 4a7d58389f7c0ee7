/*
 * Looks up a setting by name; RequestContext answers ignoring case.
 */
package CalmeMex;

/**
 * Named request settings.
 */
public interface RequestSettings {
    String getString(String name);
}
