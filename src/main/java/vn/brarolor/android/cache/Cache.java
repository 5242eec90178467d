/*
 * Wraps a ReactiveCache disk provider that keeps a single value of type T under one key in the
 * given directory, serialized with Gson and expiring after a number of days.
 */
package vn.brarolor.android.cache;

import io.reactivecache.Provider;
import io.reactivecache.ReactiveCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class Cache<T> {
    private ReactiveCache reactiveCache;
    private Provider<T> providerCache;

    /**
     * Without a day count, stored entries expire after five days.
     */
    public Cache(File dirCache, String fileName) {
        reactiveCache = new ReactiveCache.Builder()
                .diskCacheSize(100)
                .using(dirCache, new GsonSpeaker());

        providerCache = reactiveCache.<T>provider()
                .expirable(true)
                .lifeCache(5L, TimeUnit.DAYS)
                .withKey(fileName);
    }

    public Cache(File dirCache, String fileName, int daysLifeCache) {
        reactiveCache = new ReactiveCache.Builder()
                .diskCacheSize(100)
                .using(dirCache, new GsonSpeaker());

        providerCache = reactiveCache.<T>provider()
                .expirable(true)
                .lifeCache(daysLifeCache, TimeUnit.DAYS)
                .withKey(fileName);
    }

    /**
     * Each write replaces whatever is stored under the key; subscribing is what starts the write.
     */
    public void cache(T data) {
        Observable.just(data)
                .compose(providerCache.replace())
                .subscribe();
    }

    public T get() {
        // Blocks the calling thread until the read completes.
        return providerCache.readNullable().toBlocking().single();
    }

    public void clear() {
        providerCache.evict();
    }
}
