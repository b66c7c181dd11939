/*
 * Gson adapter that turns numbers and numeric strings into a Long, truncating fractions. Empty or
 * unparseable strings give 0 and null stays null. Arrays or objects are skipped before an
 * IllegalArgumentException is thrown.
 */
package com.alrerix.ysdk.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LongAdapter extends TypeAdapter<Long> {
    @Override
    public Long read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                try {
                    return reader.nextLong();
                } catch (NumberFormatException e) {
                    // nextLong fails on a value like 1.5 without consuming it, so the same token
                    // is reread as text and BigDecimal truncation gives 1, with no detour through
                    // a double.
                    return new BigDecimal(reader.nextString()).longValue();
                }
            case STRING:
                String value = reader.nextString();
                if (value == null || "".equals(value)) {
                    return 0L;
                }
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    try {
                        // Strings like "1.5" or "2e3" give 1 and 2000; values beyond long range
                        // keep only their low 64 bits.
                        return new BigDecimal(value).longValue();
                    } catch (NumberFormatException e1) {
                    }
                    return 0L;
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
    public void write(JsonWriter writer, Long value) throws IOException {
        writer.value(value);
    }
}
