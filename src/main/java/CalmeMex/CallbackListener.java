package CalmeMex;

/**
 * Receives the callbacks that a CallbackAdapter forwards.
 */
public interface CallbackListener extends CallbackHandler
{
}
