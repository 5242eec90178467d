// Stand-in for the Jolyglot library (io.victoralbertos.jolyglot): turns objects into JSON and
// back with Gson, for the ReactiveCache stand-in.
package io.victoralbertos.jolyglot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonSpeaker {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public JsonElement toJsonTree(Object src) {
        return gson.toJsonTree(src);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }
}
