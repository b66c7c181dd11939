/*
 * Gson adapter that turns numbers and numeric strings into an Integer, truncating fractions. Empty
 * or unparseable strings give 0 and null stays null. Arrays or objects are skipped before an
 * IllegalArgumentException is thrown.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class IntegerAdapter extends TypeAdapter<Integer> {
    @Override
    public Integer read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                try {
                    return reader.nextInt();
                } catch (NumberFormatException e) {
                    return (int) reader.nextDouble();
                }
            case STRING:
                String value = reader.nextString();
                if (value == null || "".equals(value)) {
                    return 0;
                }
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    try {
                        // Handles strings such as "3.7" or "1e2", giving 3 and 100.
                        return (int) new BigDecimal(value).doubleValue();
                    } catch (NumberFormatException e1) {
                    }
                    return 0;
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
    public void write(JsonWriter writer, Integer value) throws IOException {
        writer.value(value);
    }
}
