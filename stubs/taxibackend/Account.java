/* Part of the taxi backend stand-in (see TaxiBackend): a rider's account as the backend keeps it, with
 * what belongs to it (cards, cars, notifications, balance, driver preferences). TaxiBackend.profile
 * turns it into the Profile the Jom API sends. */
package taxibackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {
    final long id;
    String phone, email, password, name, surname, emergencyContact, panicPhone, photo, pin, weight, udid;
    String personalNumber = "";
    final String referrerCode, accountCode;
    String referredBy, fbUserId, pushToken, smsPin, resetPin;
    boolean confirmed, banned, dispatcher;
    Long parentId;
    /**
     * The pickup: the last point of a zone query (the app sends one for each new pickup; the map's nearest-driver
     * queries are for wherever it is centred and don't move it), else the registration's or the first nearest-driver
     * query's point.
     */
    Double lat, lng;
    double giftTotal;
    JsonObject appDetails;
    final JsonArray feedback = new JsonArray();
    final List<JsonObject> cards = new ArrayList<>(), cars = new ArrayList<>(), notifications = new ArrayList<>();
    final List<JsonObject> balanceOps = new ArrayList<>(), topUps = new ArrayList<>();
    final Set<String> checkouts = new HashSet<>();
    /** Driver id to preference: 1 favourite, 2 blocked. */
    final Map<Long, Integer> driverPrefs = new HashMap<>();

    Account(long id) {
        this.id = id;
        referrerCode = "R" + id;
        accountCode = "A" + id;
    }

    double balance() {
        double sum = 0;
        for (JsonObject op : balanceOps) sum += op.get("value").getAsDouble();
        return TaxiBackend.round2(sum);
    }

    String fullName() {
        return (name + " " + surname).trim();
    }
}
