/*
 * Gson adapter reading a Float from numbers and numeric strings. Empty or unparseable strings give
 * 0 and null stays null. Arrays or objects are skipped before an IllegalArgumentException is
 * thrown.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatAdapter extends TypeAdapter<Float> {
    @Override
    public Float read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                // The number is read at double precision and then narrowed, so 0.1 becomes the
                // nearest float and values beyond float range become infinity.
                return (float) reader.nextDouble();
            case STRING:
                String value = reader.nextString();
                if (value == null || "".equals(value)) {
                    return 0f;
                }
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    return 0f;
                }
            case NULL:
                reader.nextNull();
                return null;
            default:
                reader.skipValue();
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void write(JsonWriter writer, Float value) throws IOException {
        writer.value(value);
    }
}
