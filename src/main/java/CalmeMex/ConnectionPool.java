package CalmeMex;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ConnectionPool {
	private String name;
	private long timeoutMillis;
	private int maxSize;
	private int waitMillis;
	private AtomicInteger idleCount, totalCount;
	private final LinkedList<PooledConnection> idleObjects = new LinkedList<PooledConnection>();
	/**
	 * Holds one permit per entry in idleObjects and starts at zero because the pool starts empty.
	 * It is fair, so waiters are served in arrival order.
	 */
	private Semaphore permits;

  public ConnectionPool(String name, long timeoutMillis, int maxSize) {
		this.name = name;
		this.timeoutMillis = timeoutMillis;
		this.maxSize = maxSize;
		this.idleCount = new AtomicInteger(0);
		this.totalCount = new AtomicInteger(0);
		this.permits = new Semaphore(0, true);
		this.waitMillis = 1000;
	}

	public String getName() {
		return name;
	}

	public PooledConnection acquire() throws ServiceException {
		PooledConnection obj = null;
		// A new connection is opened up front only when none is idle and the pool is below
		// maxSize. Otherwise the call waits up to waitMillis for one to be returned.
		if (idleCount.get() == 0 && totalCount.get() < maxSize)
			obj = create();
		if (obj == null)
			obj = pollIdle(waitMillis);
		if (obj != null && !obj.isValid()) {
			destroy(obj);
			obj = null;
		}
		// Replaces an invalid idle connection, or covers a wait that timed out, if a slot remains.
		// Returns null when the pool is full.
		if (obj == null && totalCount.get() < maxSize)
			obj = create();
		return obj;
	}

	public void release(PooledConnection obj) {
		returnToPool(obj, true);
	}

	/**
	 * Closes the connection instead of pooling it, which frees a slot in totalCount for create().
	 */
	public void releaseAndDiscard(PooledConnection obj) {
		destroy(obj);
	}

	public void evictIdle() {
		int idleCountVal = this.idleCount.get();
		// Bounded by the idle count at entry, so the sweep ends even while other threads keep
		// returning connections.
		for (int i = 0; i < idleCountVal; i++) {
			if (this.idleCount.get() > 0) {
				try {
					PooledConnection obj = pollIdle(1);
					// Object was borrowed in another thread
					if (obj != null) {
						if (!obj.isValid() || obj.getExpiryTime() < System.currentTimeMillis())
							// Object is broken or has been idle past its expiry time
							destroy(obj);
						else
							returnToPool(obj, false);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void returnToPool(PooledConnection obj, boolean resetExpiryTime) {
		// Read before reset() and written back just before queuing, so the pooled entry keeps
		// these three values across the reset.
		String connectionString = obj.getConnectionString();
		String catalog = obj.getCatalog();
		String schema = obj.getSchema();
		// A release starts a fresh idle period of timeoutMillis. The eviction sweep passes false,
		// and the connection keeps the expiry it had.
		long expiredTimeMillis = resetExpiryTime ? System.currentTimeMillis() + timeoutMillis : obj.getExpiryTime();

		// Connection that was returned is broken, destroy it
		if (!obj.isValid()) {
			destroy(obj);
			return;
		}

		// Reset connection's internal state
		obj.reset();
		// Set expiry time before putting it into the idle queue
		obj.setExpiryTime(expiredTimeMillis);

		boolean valid = true;
		// Any exception from the test query counts as a failed check. The connection is then
		// closed, not pooled.
		try {
			// Validate connection
			String testQuery = getTestQuery(connectionString, null, null, null, false);

			if (!HttpUtil.testConnection(this.name, testQuery, true))
				valid = false;
		} catch (Exception e) {
			valid = false;
		}

		if (!valid) {
			destroy(obj);
			return;
		}

		// Add object back to queue
		synchronized (idleObjects) {
			obj.setCatalog(catalog);
			obj.setSchema(schema);
			obj.setConnectionString(connectionString);
			// The list, idleCount and the permit all change under one lock, so a permit taken in
			// pollIdle always finds an entry to remove.
			idleObjects.addLast(obj);
			this.idleCount.incrementAndGet();
			permits.release();
		}
	}

	private PooledConnection pollIdle(int waitMillis) {
		PooledConnection obj = null;
		boolean acquired = false;
		long deadline = waitMillis + System.currentTimeMillis();
		while (true) {
			// With a positive limit, the loop stops once the deadline passes. With zero or less,
			// it loops until a permit arrives.
			if (waitMillis > 0 && !(waitMillis > 0 && deadline > System.currentTimeMillis()))
				break;
			try {
				if (waitMillis <= 0)
					// No wait limit: poll in short intervals
					acquired = permits.tryAcquire(20L, TimeUnit.MILLISECONDS);
				else
					acquired = permits.tryAcquire(waitMillis, TimeUnit.MILLISECONDS);
				if (acquired)
					// Pool has idle objects
					break;
			} catch (InterruptedException e) {
				// Stops waiting and keeps the interrupt status for the caller
				Thread.currentThread().interrupt();
				break;
			}
		}

		if (acquired) {
			// A permit was taken, so the list holds at least one entry.
			synchronized (idleObjects) {
				this.idleCount.decrementAndGet();
				obj = idleObjects.removeFirst();
			}
		}
		return obj;
	}

	private void destroy(PooledConnection obj) {
		// Must run exactly once for each connection from create(). Otherwise totalCount drifts and
		// maxSize is checked against the wrong number.
		totalCount.decrementAndGet();
		obj.close();
	}

	private PooledConnection create() {
		// Counted before the connection is built, which reserves its slot. A count past maxSize, from
		// a thread that passed the size check at the same time, is taken back and nothing is made.
		if (totalCount.incrementAndGet() > maxSize) {
			totalCount.decrementAndGet();
			return null;
		}
		return new PooledConnection(this.getName(), getDefaultTimeout());
	}

	/** The query that checks a returned connection. */
	public static String getTestQuery(String connectionString, String catalog, String schema, String driver,
			boolean strict) {
		return "SELECT 1";
	}

	/** The login timeout in seconds. */
	public static int getDefaultTimeout() {
		return 15;
	}
}
