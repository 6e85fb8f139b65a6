/*
 * Checks how the Gson from ApiModule reads and writes booleans, payment types and response
 * envelopes. setUp opens a Toothpick scope keyed on the test instance, installs the module and
 * takes its Gson; tearDown closes that same scope, so each test starts with fresh bindings. Each
 * test feeds JSON strings through fromJson or objects through toJson and asserts on fields,
 * getters or the produced text.
 */
package com.dralelia.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.DataResponse;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.PaymentMethodsPayload;
import com.dralelia.api.model.payloads.PlaceOrderPayload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import toothpick.Scope;
import toothpick.Toothpick;

/**
 * The JSON rules the API layer rests on, checked through the Gson that ApiModule binds (the one
 * the Retrofit clients and the WebSocket client use). Building the module touches no network.
 * Robolectric, because RxJava probes android.os.Build when its schedulers start; a plain
 * Application, as the module needs nothing of the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiJsonTest {

    private Gson gson;

    @Before
    public void setUp() {
        // Keyed on this instance, so no bindings carry over between tests; tearDown must close the
        // same key.
        Scope scope = Toothpick.openScope(this);
        scope.installModules(new ApiModule("http://127.0.0.1:1/", "ws://127.0.0.1:1/", "http://127.0.0.1:1/legacy/", 0, false));
        gson = scope.getInstance(Gson.class);
    }

    @After
    public void tearDown() {
        Toothpick.closeScope(this);
    }

    /**
     * One boxed and one primitive field, so both the Boolean and the boolean read paths are
     * exercised.
     */
    static class Flags {
        Boolean boxed;
        boolean primitive;
    }

    @Test
    public void booleansAreReadFromNumbersStringsAndBooleansAndWrittenAsBooleans() {
        // Numbers map as 1 to true and 0 to false, for either field kind.
        Flags numbers = gson.fromJson("{\"boxed\": 1, \"primitive\": 0}", Flags.class);
        assertEquals(Boolean.TRUE, numbers.boxed);
        assertFalse(numbers.primitive);

        Flags booleans = gson.fromJson("{\"boxed\": false, \"primitive\": true}", Flags.class);
        assertEquals(Boolean.FALSE, booleans.boxed);
        assertTrue(booleans.primitive);

        // String forms are accepted too: "0" reads as false and "true" as true.
        Flags strings = gson.fromJson("{\"boxed\": \"0\", \"primitive\": \"true\"}", Flags.class);
        assertEquals(Boolean.FALSE, strings.boxed);
        assertTrue(strings.primitive);

        // A JSON null leaves the boxed field null rather than turning it into false.
        assertNull(gson.fromJson("{\"boxed\": null}", Flags.class).boxed);

        // A model field sent as 0/1, as the server does for is_default.
        PaymentMethodsPayload methods = gson.fromJson("[{\"id\": 7, \"is_default\": 1}, {\"id\": 8, \"is_default\": 0}]", PaymentMethodsPayload.class);
        assertTrue(methods.get(0).isDefault());
        assertFalse(methods.get(1).isDefault());

        // Only boxed is set; primitive keeps its default false and is still written, and both come
        // out as JSON booleans, not 0/1.
        Flags written = new Flags();
        written.boxed = true;
        assertEquals("{\"boxed\":true,\"primitive\":false}", gson.toJson(written));
    }

    @Test
    public void paymentTypesTravelAsTheirIds() {
        // Every constant must round-trip through its numeric id in both directions; adding a
        // constant with a clashing id breaks this loop.
        for (PaymentType type : PaymentType.values()) {
            assertEquals(String.valueOf(type.id), gson.toJson(type));
            assertEquals(type, gson.fromJson(String.valueOf(type.id), PaymentType.class));
        }
        // A quoted id is read as well, so "4" gives stripe.
        assertEquals(PaymentType.stripe, gson.fromJson("\"4\"", PaymentType.class));
        // An id that matches no constant reads as null instead of throwing.
        assertNull(gson.fromJson("9", PaymentType.class));

        PlaceOrderPayload order = new PlaceOrderPayload();
        order.setPaymentType(PaymentType.hyperpay);
        // The order is re-parsed as a JSON tree so the field can be checked under its wire name,
        // where hyperpay appears as 3.
        JsonObject json = JsonParser.parseString(gson.toJson(order)).getAsJsonObject();
        assertEquals(3, json.get("payment_method_id").getAsInt());
        // The reverse direction on the same wire field: id 2 reads back as balance.
        assertEquals(PaymentType.balance, gson.fromJson("{\"payment_method_id\": 2}", PlaceOrderPayload.class).getPaymentType());
    }

    @Test
    public void responseEnvelopesCarryPayloadErrorsAndSuccess() {
        PayloadResponse<PaymentMethodsPayload> list = gson.fromJson(
                "{\"type\": \"braintree_payment_methods_list\", \"success\": true, \"payload\": [{\"id\": 7, \"card_type\": \"Visa\"}]}",
                new TypeToken<PayloadResponse<PaymentMethodsPayload>>(){}.getType());
        assertTrue(list.isSuccessful());
        assertEquals(7, list.getPayload().get(0).getId());
        assertNull(list.getErrors());

        // The error body of a failed HTTP call: no success flag, so the errors decide.
        PayloadResponse<String> failed = gson.fromJson("{\"errors\": [\"no payment method\"], \"payload\": null}",
                new TypeToken<PayloadResponse<String>>(){}.getType());
        assertFalse(failed.isSuccessful());
        assertArrayEquals(new String[] {"no payment method"}, failed.getErrors());
        assertNull(failed.getPayload());

        // success as 0 goes through the same number-to-boolean rule and counts as failure even
        // with a payload present.
        PayloadResponse<Boolean> refused = gson.fromJson("{\"success\": 0, \"payload\": false}",
                new TypeToken<PayloadResponse<Boolean>>(){}.getType());
        assertFalse(refused.isSuccessful());

        // A WebSocket frame is parsed whole, the top-level type included.
        PayloadResponse<ChatMessagePayload> chat = gson.fromJson(
                "{\"type\": \"chat_message_receive\", \"payload\": {\"orderId\": 12, \"message\": \"On my way\"}}",
                new TypeToken<PayloadResponse<ChatMessagePayload>>(){}.getType());
        // Neither a success flag nor errors is present here, and the envelope still counts as
        // successful, unlike the failed body above, which carried errors.
        assertTrue(chat.isSuccessful());
        assertEquals(12, chat.getPayload().getOrderId());
        assertEquals("On my way", chat.getPayload().getMessage());

        // The Jom envelope keeps its errors as subject/message pairs.
        DataResponse<String> jom = gson.fromJson(
                "{\"status\": 0, \"errors\": [{\"subject\": \"phone\", \"message\": \"Invalid phone number\"}]}",
                new TypeToken<DataResponse<String>>(){}.getType());
        // status 0 marks this envelope as failed; its errors are objects, read through getSubject
        // rather than as plain strings.
        assertFalse(jom.isSuccessful());
        assertEquals("phone", jom.getErrors().get(0).getSubject());
        assertNull(jom.getData());
        // status given as a JSON boolean also decides success, alongside the numeric form above.
        DataResponse<String> token = gson.fromJson("{\"status\": true, \"data\": \"abc\"}",
                new TypeToken<DataResponse<String>>(){}.getType());
        assertTrue(token.isSuccessful());
        assertEquals("abc", token.getData());
    }
}
