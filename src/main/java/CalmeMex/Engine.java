/*
 * Holds named settings in SettingsCore. evaluate passes its script text to configure, and each
 * typed setter stores its value under the fixed name written in that setter. The error hook makes
 * the core's failures EngineExceptions built with code 600.
 */
package CalmeMex;

/**
 * The settings behind a DelegatingHandler, read and written with evaluate("Name[=Value]").
 */
public class Engine extends SettingsCore<EngineException> {
    public boolean initializing;

    /**
     * Both arguments are ignored.
     */
    public Engine(EventSink owner, Object delegate) {
    }

    /**
     * SettingsCore builds its failures through this hook, so the errors it raises are
     * EngineExceptions created with code 600.
     */
    @Override
    protected EngineException error(String message) {
        return new EngineException(600, message);
    }

    public String evaluate(String script) throws EngineException {
        return configure(script);
    }

    /**
     * Each setter stores under the name written in it, so setStrict stores "Strict".
     */
    public void setStrict(boolean value) throws EngineException { store("Strict", value); }

    public void setPrefix(String value) throws EngineException { store("Prefix", value); }

    public void setEncoding(String value) throws EngineException { store("Encoding", value); }

    public void setMaxDepth(int value) throws EngineException { store("MaxDepth", value); }

    public void setMinDepth(int value) throws EngineException { store("MinDepth", value); }

    public void setHome(String value) throws EngineException { store("Home", value); }

    public void setPath(String value) throws EngineException { store("Path", value); }

    public void setName(String value) throws EngineException { store("Name", value); }

    public void setLevel(int value) throws EngineException { store("Level", value); }

    public void setTimeout(int value) throws EngineException { store("Timeout", value); }

    public void setLimit(long value) throws EngineException { store("Limit", value); }

    public void setTag(String value) throws EngineException { store("Tag", value); }

    public void setSuffix(String value) throws EngineException { store("Suffix", value); }
}
