// Stand-in for the ReactiveCache library (io.reactivecache): a cache of values kept as JSON
// files in one folder, at most diskCacheSize megabytes.
package io.reactivecache;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;

public class ReactiveCache {
    final File dir;
    final GsonSpeaker speaker;
    final long maxBytes;

    private ReactiveCache(File dir, GsonSpeaker speaker, long maxBytes) {
        this.dir = dir;
        this.speaker = speaker;
        this.maxBytes = maxBytes;
    }

    public <T> ProviderBuilder<T> provider() {
        return new ProviderBuilder<>(this);
    }

    public static class Builder {
        private int diskCacheSizeMb = 100;

        public Builder diskCacheSize(int megabytes) {
            this.diskCacheSizeMb = megabytes;
            return this;
        }

        public ReactiveCache using(File cacheDirectory, GsonSpeaker speaker) {
            return new ReactiveCache(new File(cacheDirectory, "reactivecache"), speaker,
                    diskCacheSizeMb * 1024L * 1024L);
        }
    }
}
