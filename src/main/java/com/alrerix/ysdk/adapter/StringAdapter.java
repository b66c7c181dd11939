/*
 * Gson adapter that reads strings, numbers and booleans as text, e.g. 12.50 as "12.50" and true as
 * "true". Null stays null, and arrays or objects are skipped, then rejected with
 * IllegalArgumentException.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringAdapter extends TypeAdapter<String> {
    @Override
    public String read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case STRING:
            case NUMBER:
                return reader.nextString();
            case BOOLEAN:
                return String.valueOf(reader.nextBoolean());
            case NULL:
                reader.nextNull();
                return null;
            default:
                reader.skipValue();
                throw new IllegalArgumentException();
        }
    }


    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writer.value(value);
    }
}
