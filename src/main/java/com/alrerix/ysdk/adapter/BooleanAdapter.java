/*
 * Gson adapter that accepts booleans, strings and numbers as a Boolean, returns null for JSON
 * null, and skips arrays or objects before throwing IllegalArgumentException.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BOOLEAN:
                return reader.nextBoolean();
            case STRING:
                // Only "true" in any letter case gives true; "1" or "yes" give false.
                return Boolean.parseBoolean(reader.nextString());
            case NUMBER:
                // Any nonzero integer is true, e.g. 2 gives true and 0 gives false.
                return reader.nextInt() == 0 ? false : true;
            case NULL:
                reader.nextNull();
                return null;
            default:
                reader.skipValue();
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void write(JsonWriter writer, Boolean value) throws IOException {
        writer.value(value);
    }
}
