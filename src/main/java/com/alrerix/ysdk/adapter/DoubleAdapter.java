/*
 * Gson adapter reading a Double from a number or a numeric string. Empty or unparseable strings
 * become 0 and JSON null stays null. Arrays or objects are skipped and then rejected with
 * IllegalArgumentException.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter<Double> {

    @Override
    public Double read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                return reader.nextDouble();
            case STRING:
                String value = reader.nextString();
                if (value == null || "".equals(value)) {
                    return 0d;
                }
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    // Text such as "abc" yields 0 rather than an error, so a malformed field reads
                    // the same as a real zero.
                    return 0d;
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
    public void write(JsonWriter writer, Double value) throws IOException {
        writer.value(value);
    }
}
