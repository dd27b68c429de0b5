// Stand-in for the host web application (not part of the platform's shipped code).
package io.miroren.takin.web.biz.service;

/**
 * A lock shared by the host's instances.
 */
public interface DistributedLock {

    /**
     * Takes the lock, waiting up to waitSeconds; it frees itself after leaseSeconds.
     */
    boolean tryLockSecondsTimeUnit(String lockKey, Long waitSeconds, Long leaseSeconds);

    /**
     * Frees the lock if it is held.
     */
    void unLockSafely(String lockKey);
}
