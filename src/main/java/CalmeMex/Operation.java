/*
 * Implementations do their work in execute and exchange inputs and outputs through an
 * OperationContext.
 */
package CalmeMex;

/**
 * An operation that a caller runs with its inputs and reads the outputs of.
 */
public interface Operation
{
    String getInfo();

    void execute(OperationContext context) throws ServiceException;
}
