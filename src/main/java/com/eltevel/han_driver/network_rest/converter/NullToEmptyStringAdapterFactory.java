/*
 * A Gson factory that handles only String. For any other type, create returns null so Gson falls
 * back to its other adapters. When reading, a JSON null becomes "", a boolean becomes "true" or
 * "false", and a number becomes its text; an object or array in a String field makes nextString
 * throw. When writing, a null String becomes "".
 */
package com.eltevel.han_driver.network_rest.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a JSON null string as "" so the callers can call String methods on every field.
 */
public class NullToEmptyStringAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<String>() {
            @Override
            public String read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed before returning, or the reader would stay
                    // stuck on it.
                    reader.nextNull();
                    return "";
                }
                if (reader.peek() == JsonToken.BOOLEAN) {
                    return Boolean.toString(reader.nextBoolean());
                }
                // nextString also accepts number tokens, so 12 in the JSON reads as "12".
                return reader.nextString();
            }

            @Override
            public void write(JsonWriter writer, String value) throws IOException {
                writer.value(value == null ? "" : value);
            }
        };
    }
}
