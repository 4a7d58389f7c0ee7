/*
 * Checks ConnectionPool against in-memory H2 databases, each under its own name so pools never
 * share data. DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive after its last connection
 * closes. The tests cover the size limit, reuse of released connections, resetting auto-commit,
 * destroying discarded or closed connections, idle eviction, and an unreachable database.
 */
package CalmeMex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

    static ConnectionPool pool(String name, long timeoutMillis, int maxSize) {
        return new ConnectionPool("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", timeoutMillis, maxSize);
    }

    @Test
    void lendsUpToMaxSizeAndTakesBack() throws Exception {
        ConnectionPool pool = pool("lend", 60_000, 2);
        PooledConnection first = pool.acquire();
        PooledConnection second = pool.acquire();
        assertTrue(first.isValid() && second.isValid());
        assertTrue(first.getConnection().createStatement().executeQuery("SELECT 1").next());
        // With maxSize 2 and both connections lent out, acquire returns null rather than blocking.
        assertNull(pool.acquire());
        first.getConnection().setAutoCommit(false);
        pool.release(first);
        PooledConnection again = pool.acquire();
        // A released connection is lent again as the same object, with auto-commit set back to
        // true.
        assertSame(first, again);
        assertTrue(again.getConnection().getAutoCommit());
        pool.releaseAndDiscard(second);
        // releaseAndDiscard frees a slot, and the next acquire builds a new connection.
        PooledConnection fresh = pool.acquire();
        assertNotNull(fresh);
        assertNotSame(second, fresh);
    }

    @Test
    void closedConnectionIsDestroyedOnRelease() throws Exception {
        ConnectionPool pool = pool("closed", 60_000, 1);
        PooledConnection lent = pool.acquire();
        // A connection closed by its borrower is destroyed when it is released, rather than lent
        // again.
        lent.getConnection().close();
        pool.release(lent);
        PooledConnection next = pool.acquire();
        assertNotSame(lent, next);
        assertTrue(next.isValid());
    }

    @Test
    void evictionKeepsFreshAndDropsExpired() throws Exception {
        ConnectionPool pool = pool("evict", 60_000, 1);
        PooledConnection kept = pool.acquire();
        pool.release(kept);
        // Two evictions within the 60-second timeout keep the idle connection.
        pool.evictIdle();
        pool.evictIdle();
        assertSame(kept, pool.acquire());

        ConnectionPool shortLived = pool("expire", 20, 1);
        PooledConnection expired = shortLived.acquire();
        shortLived.release(expired);
        // 50 ms is more than the 20 ms timeout, so eviction invalidates the connection, and the
        // next acquire creates a new one.
        Thread.sleep(50);
        shortLived.evictIdle();
        assertFalse(expired.isValid());
        assertNotSame(expired, shortLived.acquire());
    }

    @Test
    void unreachableDatabaseGivesNoValidConnection() throws Exception {
        ConnectionPool pool = new ConnectionPool("jdbc:h2:tcp://127.0.0.1:1/none", 60_000, 1);
        PooledConnection lent = pool.acquire();
        // Failing to connect gives null or an invalid connection, not an exception.
        assertTrue(lent == null || !lent.isValid());
    }
}
