/*
 * Gson adapter mapping PaymentType to and from its numeric id: write emits value.id, and read
 * peeks the token, resolving numbers through PaymentType.valueOfId, while strings go to parse,
 * which tries an id first and falls back to a case-insensitive name match.
 */
package com.dralelia.api.json;

import com.dralelia.api.model.PaymentType;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * PaymentType travels as its numeric id (cash 0, braintree 1, balance 2, hyperpay 3, stripe 4).
 * Reading also takes the id as a string or the constant's name; an unknown id reads as null, like
 * PaymentType.valueOfId.
 */
public class PaymentTypeAdapter extends TypeAdapter<PaymentType> {

    @Override
    public void write(JsonWriter out, PaymentType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.id);
        }
    }

    @Override
    public PaymentType read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case NULL:
                in.nextNull();
                return null;
            case NUMBER:
                // nextInt fails on a fractional number such as 1.5 instead of rounding it.
                return PaymentType.valueOfId(in.nextInt());
            case STRING:
                return parse(in.nextString());
            default:
                throw new JsonSyntaxException("expected a payment type id but was " + token + " at " + in.getPath());
        }
    }

    private static PaymentType parse(String text) {
        String value = text.trim();
        try {
            // " 3 " trims to 3 and resolves by id; "STRIPE" is not a number, so the catch compares
            // it against the constant names ignoring case.
            return PaymentType.valueOfId(Integer.valueOf(value));
        } catch (NumberFormatException notAnId) {
            for (PaymentType type : PaymentType.values()) {
                if (type.name().equalsIgnoreCase(value)) return type;
            }
            // A string that is neither an id nor a name gives null, the same result as an unknown
            // id.
            return null;
        }
    }
}
