// Stand-in for the ReactiveCache library (io.reactivecache): sets up the Provider of one key.
package io.reactivecache;

import java.util.concurrent.TimeUnit;

public class ProviderBuilder<T> {
    private final ReactiveCache cache;
    private boolean expirable = true;
    private long lifeMillis = -1; // -1: no life set, kept until replaced or evicted

    ProviderBuilder(ReactiveCache cache) {
        this.cache = cache;
    }

    /** An expirable value is dropped once its life has run out; any other is kept. */
    public ProviderBuilder<T> expirable(boolean expirable) {
        this.expirable = expirable;
        return this;
    }

    public ProviderBuilder<T> lifeCache(long duration, TimeUnit unit) {
        this.lifeMillis = unit.toMillis(duration);
        return this;
    }

    public Provider<T> withKey(String key) {
        return new Provider<>(cache, key, expirable ? lifeMillis : -1);
    }
}
