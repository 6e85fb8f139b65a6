/*
 * Gson adapter that lets Boolean fields accept the server's mixed encodings: read dispatches on
 * the peeked token, and string tokens go through parse, which trims before matching.
 */
package com.dralelia.api.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads booleans the server sends as true/false, as numbers (0 is false, any other number true)
 * or as the strings "true"/"false"/"1"/"0". Writes plain JSON true/false; null stays null.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.booleanValue());
        }
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return null;
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Read as a double so 0.5 or 2 give true and only an exact zero such as 0 or 0.0
                // gives false.
                return in.nextDouble() != 0;
            case STRING:
                return parse(in.nextString());
            default:
                // Arrays and objects are rejected, and the path in the message locates the bad
                // field.
                throw new JsonSyntaxException("expected a boolean but was " + token + " at " + in.getPath());
        }
    }

    private static Boolean parse(String text) {
        String value = text.trim();
        // The words match in any case, so " TRUE " passes after trimming, but numeric strings must
        // be exactly 1 or 0, so "2" fails.
        if (value.equalsIgnoreCase("true") || value.equals("1")) return Boolean.TRUE;
        if (value.equalsIgnoreCase("false") || value.equals("0")) return Boolean.FALSE;
        throw new JsonSyntaxException("not a boolean: \"" + text + "\"");
    }
}
