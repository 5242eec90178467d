// Stand-in for the ReactiveCache library (io.reactivecache): a cache of values kept as JSON
// files in one folder.
package io.reactivecache;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;

public class ReactiveCache {
    final File dir;
    final GsonSpeaker speaker;

    private ReactiveCache(File dir, GsonSpeaker speaker) {
        this.dir = dir;
        this.speaker = speaker;
    }

    public <T> ProviderBuilder<T> provider() {
        return new ProviderBuilder<>(this);
    }

    public static class Builder {
        /** The values here are small: no size limit is kept. */
        public Builder diskCacheSize(int megabytes) {
            return this;
        }

        public ReactiveCache using(File cacheDirectory, GsonSpeaker speaker) {
            return new ReactiveCache(new File(cacheDirectory, "reactivecache"), speaker);
        }
    }
}
