/*
 * Gson adapter that reads a BigDecimal from a JSON number or string. An empty string becomes zero,
 * while unparseable text and JSON null become null. Any other token is skipped and read as null,
 * and writing emits the value unchanged.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalAdapter extends TypeAdapter<BigDecimal> {
    @Override
    public BigDecimal read(JsonReader reader) throws IOException {

        switch (reader.peek()) {
            case NUMBER:
            case STRING:
                // Numbers are read as their literal text too, so "1.10" keeps its scale instead of
                // passing through a double.
                String value = reader.nextString();
                if (value == null || "".equals(value)) {
                    return new BigDecimal(0);
                }
                try {
                    return new BigDecimal(value);
                } catch (NumberFormatException e) {
                    return null;
                }
            case NULL:
                reader.nextNull();
                return null;
            default:
                reader.skipValue();
                return null;
        }

    }

    @Override
    public void write(JsonWriter writer, BigDecimal bigDecimal) throws IOException {
        writer.value(bigDecimal);
    }
}
