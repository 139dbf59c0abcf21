package au.gov.welberel.hiconline.lib.dataaccess;

/**
 * An interface for methods to be exposed in the <code>lib</code> to allow 
 * participating callers within a transaction to indicate to each other whether 
 * they think it's ok to commit or not (or rollback). Together with the methods in 
 * <code>ConnectionSource</code>, comprises a "transactional-capable" connection source.
 * 
 * @see au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource
 */
public interface TransactionalConnectionSource extends ConnectionSource {

    /**
     * Lets participants in one transaction learn whether another has already voted for rollback.
     */
    public boolean isRollbackOnly();
    public void setRollbackOnly();
	
}
