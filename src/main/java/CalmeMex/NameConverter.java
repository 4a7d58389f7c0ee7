/*
 * Builds element names from a configurable prefix, suffix, namespace and separator. It checks the
 * input first when validating or strict is set, then lets an owner that is a CallbackHandler see
 * the result and veto it.
 */
package CalmeMex;

/**
 * Turns names into prefixed, suffixed and optionally namespaced element names.
 */
public class NameConverter
{
    public boolean configuring;
    private final Object owner;
    private boolean validating;
    private String prefix = "";
    private String suffix = "";
    private String namespace = "";
    private String separator = "";
    private boolean strict;

    public NameConverter(Object owner, Object extra)
    {
        this.owner = owner;
    }

    public void setValidating(boolean validating)
    {
        this.validating = validating;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public void setSeparator(String separator)
    {
        this.separator = separator;
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    /**
     * Gives prefix + name + suffix, preceded by namespace + separator when a namespace is set. The
     * owner, when it is a CallbackHandler, sees the result and may cancel it.
     */
    public String convertName(String name)
    {
        // When validating, a name must start with a letter, '_' or ':' and continue with letters,
        // digits, '_', ':', '.' or '-', so "1abc" fails with code 101.
        if (validating && !name.matches("[\\p{L}_:][\\p{L}\\p{N}_:.\\-]*"))
            throw new ComponentException(101, "Invalid name: '" + name + "'.");
        if (strict && !separator.isEmpty() && name.contains(separator))
            throw new ComponentException(102, "The name '" + name + "' already holds the separator.");
        // With prefix "p_", namespace "ns" and separator ":", the name "id" becomes "ns:p_id"; an
        // empty namespace leaves out the separator as well.
        String converted = prefix + name + suffix;
        if (!namespace.isEmpty())
            converted = namespace + separator + converted;
        if (owner instanceof CallbackHandler)
        {
            boolean[] cancel = {false};
            ((CallbackHandler) owner).onElement(name, converted, cancel);
            // A cancel returns the name exactly as it was passed in, without prefix or suffix.
            if (cancel[0])
                return name;
        }
        return converted;
    }
}
