// Stand-in for the ReactiveCache library (io.reactivecache): reads, replaces and evicts the value
// stored under one key. The file holds the value as JSON with its expiry and the runtime class of
// the value and of its elements (map values, list items), so that it comes back as it went in.
package io.reactivecache;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

public class Provider<T> {
    private final ReactiveCache cache;
    private final File file;
    private final long lifeMillis;

    Provider(ReactiveCache cache, String key, long lifeMillis) {
        this.cache = cache;
        this.file = new File(cache.dir, key + ".json");
        this.lifeMillis = lifeMillis;
    }

    /** Stores each item that passes under the key, replacing what was there. */
    public Observable.Transformer<T, T> replace() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> items) {
                return items.doOnNext(new Action1<T>() {
                    @Override
                    public void call(T item) {
                        write(item);
                    }
                });
            }
        };
    }

    /** Emits the stored value, or null when there is none or its life has run out. */
    public Observable<T> readNullable() {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return read();
            }
        });
    }

    public void evict() {
        synchronized (cache) {
            file.delete();
        }
    }

    private static class Record {
        long expiresAt; // 0: never
        String type;
        String elementType;
        JsonElement data;
    }

    private void write(T value) {
        Record record = new Record();
        // A negative lifeMillis gives 0, which never expires. ProviderBuilder passes -1 for
        // expirable(false), so such values never expire here. In the library, expirable(false)
        // only spares a value from eviction when the disk cache reaches its size limit.
        record.expiresAt = lifeMillis >= 0 ? System.currentTimeMillis() + lifeMillis : 0;
        if (value != null) {
            record.type = value.getClass().getName();
            Collection<?> elements = value instanceof Map ? ((Map<?, ?>) value).values()
                    : value instanceof Collection ? (Collection<?>) value : null;
            if (elements != null) {
                for (Object element : elements) {
                    if (element != null) {
                        record.elementType = element.getClass().getName();
                        break;
                    }
                }
            }
        }
        record.data = cache.speaker.toJsonTree(value);
        // No disk size limit is checked on writing. The library evicts expirable values once the
        // size set by diskCacheSize is reached.
        synchronized (cache) {
            try {
                cache.dir.mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(cache.speaker.toJson(record).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private T read() throws IOException, ClassNotFoundException {
        Record record;
        synchronized (cache) {
            if (!file.exists()) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            String json = bytes.toString("UTF-8");
            record = cache.speaker.fromJson(json, Record.class);
            if (record.expiresAt != 0 && record.expiresAt <= System.currentTimeMillis()) {
                file.delete();
                return null;
            }
        }
        if (record.type == null) {
            return null;
        }
        ClassLoader loader = Provider.class.getClassLoader();
        Class<?> type = Class.forName(record.type, true, loader);
        Type full = type;
        if (record.elementType != null) {
            Class<?> element = Class.forName(record.elementType, true, loader);
            full = Map.class.isAssignableFrom(type)
                    ? TypeToken.getParameterized(type, String.class, element).getType()
                    : TypeToken.getParameterized(type, element).getType();
        }
        return cache.speaker.fromJson(record.data, full);
    }
}
