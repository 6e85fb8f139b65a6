/* Part of the taxi backend stand-in (see TaxiBackend): one order as the backend keeps it: the Order the
 * API sends, its rider, its driver, and what was sent about it that the Order has no key for (the
 * place_order request as sent, chat replies, panic signals, the cancel reason...). */
package taxibackend;

import com.google.gson.JsonObject;

final class Ride {
    final JsonObject order;
    final Account client;
    final JsonObject extras;
    Long driverId;

    Ride(JsonObject order, Account client, JsonObject extras) {
        this.order = order;
        this.client = client;
        this.extras = extras;
    }

    long id() {
        return order.get("id").getAsLong();
    }

    String state() {
        return order.get("state").getAsString();
    }

    void set(String key, Object value) {
        order.add(key, TaxiBackend.tree(value));
    }
}
