package CalmeMex;

/**
 * Base of the key-ring records.
 */
public class RecordBase
{
}
