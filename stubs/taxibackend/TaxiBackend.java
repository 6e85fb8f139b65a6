/* Stand-in for the taxi backend the app was written for, which can't be had here: the Kindred HTTP API
 * and its WebSocket, the older Jom API, the Google directions and distance-matrix web services
 * that google-maps-services asks (once GeoApiContext is pointed here), and Google's Places web
 * service that the Places stand-ins ask (address search, place details). It is one okhttp
 * MockWebServer whose Dispatcher routes by path (KindredApi, JomApi, MapsApi, the WebSocket upgrade
 * at /ws) and answers from what it holds in memory: accounts and their sessions, orders, drivers,
 * cars, cards, notifications, balance, promo codes, gift certificates, referral codes and the named
 * places that Google's Places service is asked for, each answer computed from the request and that
 * state. Payment processors are billing: cards are registered as sent (one past its expiry is
 * declined) and nothing is ever charged.
 *
 * Tests start it in-process before the app: TaxiBackend.start(TaxiBackend.PORT), reset() between
 * tests, shutdown() at the end. The public methods below "the other side" are what drivers and
 * operators do on a real backend: they move a placed order on (each step pushes its WebSocket
 * message to the rider) and add the data a rider gets from elsewhere. */
package taxibackend;

import com.dralelia.api.json.BooleanTypeAdapter;
import com.dralelia.api.json.PaymentTypeAdapter;
import com.dralelia.api.model.PaymentType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class TaxiBackend {

    /** The port the app's settings (res/values/settings.xml) point at. */
    public static final int PORT = 18080;
    /** The centre of the seeded city; the seeded drivers wait around it. */
    public static final double DEFAULT_LAT = 40.7580, DEFAULT_LNG = -73.9855;
    /** The ride type the app offers only to accounts linked to a parent. */
    static final long FAMILY = 2;
    /** Rides, estimates and routes run in straight lines at this speed. */
    static final double SPEED_KMH = 30;
    static final Set<String> ACTIVE = Set.of("new", "driving_to_client", "picked");
    static final Set<String> PAST = Set.of("dropped", "canceled", "canceled_by_driver", "no_driver", "noshow", "finalized");

    /** The app's Gson settings (ApiModule.newGson), used to read the app's payload classes. */
    final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(PaymentType.class, new PaymentTypeAdapter())
            .create();
    private final MockWebServer server = new MockWebServer();
    private final KindredApi kindred = new KindredApi(this);
    private final JomApi jom = new JomApi(this);
    private final Random random = new Random();

    long nextId;
    Map<Long, Account> accounts;
    Map<String, Account> sessions, resetTokens;
    Set<String> expiredTokens;
    /** Phone digits to the last code sent there by SMS. */
    Map<String, String> smsSent;
    Map<Long, Ride> rides;
    Map<Long, JsonObject> drivers, rideTypes;
    Map<Long, Long> driverRideType;
    Set<Long> busyDrivers;
    List<JsonObject> cities, zones;
    /** Named places by place id, as Google's Places details answer gives them (see MapsApi). */
    Map<String, JsonObject> places;
    JsonArray carMakes, colors;
    JsonObject texts;
    Map<String, JsonObject> promoCodes;
    Map<String, Double> giftCertificates;
    Map<String, String> referralCodes;
    Map<String, byte[]> files;
    Map<WebSocket, String> sockets = new HashMap<>();
    String latestAppVersion;
    /** Down for maintenance: every HTTP call answers 503 (see serviceDown). */
    boolean down;
    /** Surge pricing in the city, percent added to fares (see surge). */
    double surgePercent;

    private TaxiBackend() {
        seed();
    }

    /** Starts the stand-in on 127.0.0.1 and the given port (PORT for the app's settings). */
    public static TaxiBackend start(int port) {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        TaxiBackend backend = new TaxiBackend();
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.dispatch(request);
            }
        });
        try {
            backend.server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return backend;
    }

    /** Runs the stand-in alone: java taxibackend.TaxiBackend [port]. */
    public static void main(String[] args) {
        TaxiBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Taxi backend stand-in at http://127.0.0.1:" + backend.port() + "/");
    }

    public void shutdown() {
        synchronized (this) {
            for (WebSocket socket : sockets.keySet()) socket.close(1001, "The backend stopped");
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Forgets everything since the start: back to the seeds, WebSockets dropped. */
    public synchronized void reset() {
        for (WebSocket socket : sockets.keySet()) socket.close(1001, "The backend was reset");
        seed();
    }

    public int port() {
        return server.getPort();
    }

    /**
     * What a real backend holds before any rider acts, kept small: three ride types (Standard,
     * Family, XL), one city around DEFAULT_LAT/LNG, three car makes with their models and five
     * colours for sysdata, the terms and legal texts, the published app version (the app's own,
     * 1.0.7), three drivers waiting near the city centre and four named places around it.
     */
    private void seed() {
        nextId = 100;
        accounts = new LinkedHashMap<>();
        sessions = new HashMap<>();
        resetTokens = new HashMap<>();
        expiredTokens = new HashSet<>();
        smsSent = new HashMap<>();
        rides = new LinkedHashMap<>();
        drivers = new LinkedHashMap<>();
        driverRideType = new HashMap<>();
        busyDrivers = new HashSet<>();
        zones = new ArrayList<>();
        promoCodes = new HashMap<>();
        giftCertificates = new HashMap<>();
        referralCodes = new HashMap<>();
        files = new HashMap<>();
        sockets = new HashMap<>();
        latestAppVersion = "1.0.7";
        down = false;
        surgePercent = 0;
        rideTypes = new LinkedHashMap<>();
        rideType(1, "Standard", 2.5, 1.5, 0.3, 7, 5, 1, 4, 30, "Everyday rides for up to 4");
        rideType(FAMILY, "Family", 2.5, 1.5, 0.3, 7, 5, 1, 4, 30, "Rides for the accounts of your family");
        rideType(3, "XL", 4, 2.2, 0.45, 10, 7, 1.5, 6, 40, "Larger cars for up to 6");
        cities = new ArrayList<>();
        cities.add(obj("id", 1, "ride_types", rideTypes.values(), "currency", "USD", "country", "us",
                "lat", DEFAULT_LAT, "lng", DEFAULT_LNG, "tel", "+12125550100"));
        carMakes = new JsonArray();
        String[][] makes = {{"Toyota", "Camry", "Corolla", "Prius"}, {"Ford", "Focus", "Fusion"}, {"Honda", "Civic", "Accord"}};
        long modelId = 10;
        for (int i = 0; i < makes.length; i++) {
            JsonArray models = new JsonArray();
            for (int j = 1; j < makes[i].length; j++) {
                models.add(obj("id", modelId++, "name", makes[i][j], "car_make_id", i + 1, "car_make_name", makes[i][0]));
            }
            carMakes.add(obj("id", i + 1, "name", makes[i][0], "models", models));
        }
        colors = (JsonArray) tree(List.of("White", "Black", "Silver", "Red", "Blue"));
        texts = obj("terms", obj("content", "<h1>Terms of use</h1><p>Rides are booked with the drivers of the service.</p>"),
                "legal", obj("content", "<h1>Legal</h1><p>The service is run by its operator.</p>"));
        driver("John", "Miller", "+12125550101", "JOHN1", 1, DEFAULT_LAT + 0.004, DEFAULT_LNG + 0.003, 10, "White", "NYC 1001");
        driver("Maria", "Lopez", "+12125550102", "MARIA2", 1, DEFAULT_LAT - 0.003, DEFAULT_LNG + 0.005, 15, "Silver", "NYC 1002");
        driver("Sam", "Carter", "+12125550103", "SAM3", 3, DEFAULT_LAT + 0.006, DEFAULT_LNG - 0.004, 14, "Black", "NYC 1003");
        places = new LinkedHashMap<>();
        addPlace("Grand Central Terminal", "89 E 42nd St, New York, NY 10017", 40.7527, -73.9772);
        addPlace("Empire State Building", "350 5th Ave, New York, NY 10118", 40.7484, -73.9857);
        addPlace("Rockefeller Center", "45 Rockefeller Plaza, New York, NY 10111", 40.7587, -73.9787);
        addPlace("Madison Square Garden", "4 Pennsylvania Plaza, New York, NY 10001", 40.7505, -73.9934);
    }

    private void rideType(long id, String name, double base, double perKm, double perMinute, double minimum,
                          double cancellation, double booking, int capacity, double hourly, String description) {
        rideTypes.put(id, obj("id", id, "name", name, "base_price", base, "price_per_unit", perKm, "price_per_minute", perMinute,
                "minimum_price", minimum, "cancellation_fee", cancellation, "booking_fee", booking, "maximum_capacity", capacity,
                "hourly_charge_price", hourly, "description", description));
    }

    private long driver(String name, String surname, String phone, String code, long rideType, double lat, double lng,
                        long modelId, String color, String plate) {
        long id = id();
        JsonObject model = carModel(modelId).deepCopy();
        model.addProperty("car_color", color);
        drivers.put(id, obj("id", id, "indicative", "+1", "phone", phone, "name", name, "surname", surname,
                "referrer_code", code, "rating", 5.0, "is_dummy", 0, "date_used", 0, "car_model", str(model, "name"),
                "car_make", str(model, "car_make_name"), "carModel", model, "current_lat", lat, "current_lng", lng,
                "registration_number", plate, "car_color", color, "client_preference", 0));
        driverRideType.put(id, rideType);
        return id;
    }

    // ---------------------------------------------------------------------------------------------
    // Routing

    private synchronized MockResponse dispatch(RecordedRequest request) {
        Req r = new Req(request, gson);
        try {
            if (r.path.equals("ws")) return upgrade(r);
            if (down) return json(503, obj("type", r.path, "success", false, "errors", List.of("The service is down for maintenance, please try again later")));
            if (r.path.startsWith("maps/api/")) return MapsApi.answer(this, r);
            if (r.path.startsWith("legacy/")) return jom.answer(r);
            return kindred.answer(r);
        } catch (Req.Fail fail) {
            return fail.response;
        } catch (IllegalStateException | IllegalArgumentException | JsonParseException e) {
            return json(400, obj("type", r.path, "success", false, "errors", List.of(String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            // A request the stand-in can't read (e.g. a field missing): answered, so the app never waits.
            return json(500, obj("type", r.path, "success", false, "errors", List.of(e.toString())));
        }
    }

    /** The WebSocket: one per session token; the pushes go to the sockets of live sessions. */
    private MockResponse upgrade(Req r) {
        String token = r.header("X-AUTH-TOKEN");
        if (session(token) == null) {
            return json(401, obj("success", false, "errors", List.of("Your session has expired, please sign in again")));
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (TaxiBackend.this) {
                    sockets.put(socket, token);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                closed(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed(socket);
            }
        });
    }

    private synchronized void closed(WebSocket socket) {
        sockets.remove(socket);
    }

    /** Sends {"type", "success", "payload"} to every socket of the account's live sessions. */
    void push(Account account, String type, Object payload) {
        String frame = gson.toJson(obj("type", type, "success", true, "payload", payload));
        for (Map.Entry<WebSocket, String> socket : sockets.entrySet()) {
            if (session(socket.getValue()) == account) socket.getKey().send(frame);
        }
    }

    MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts and sessions

    long id() {
        return nextId++;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    Account newAccount(String phone, String email, String password, String name, String surname) {
        Account a = new Account(id());
        a.phone = phone;
        a.email = email;
        a.password = password;
        a.name = name;
        a.surname = surname;
        accounts.put(a.id, a);
        return a;
    }

    String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return token;
    }

    /** The account of a live session: known, not expired, not banned. */
    Account session(String token) {
        Account a = token == null || expiredTokens.contains(token) ? null : sessions.get(token);
        return a == null || a.banned ? null : a;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    /** Same digits, or the given number without its country code. */
    Account byPhone(String phone) {
        String given = digits(phone);
        if (given.length() < 6) return null;
        for (Account a : accounts.values()) {
            String stored = digits(a.phone);
            if (stored.equals(given) || stored.endsWith(given)) return a;
        }
        return null;
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && !email.isBlank() && email.trim().equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private Account account(String phone) {
        Account a = byPhone(phone);
        if (a == null) throw new IllegalArgumentException("No account has the phone " + phone);
        return a;
    }

    /** "Sends" a 4-digit code by SMS: kept for the check and for lastSmsPin. */
    String sendSms(String phone) {
        String pin = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsSent.put(digits(phone), pin);
        return pin;
    }

    JsonObject profile(Account a) {
        Account parent = a.parentId == null ? null : accounts.get(a.parentId);
        long done = rides.values().stream().filter(r -> r.client == a && r.state().equals("dropped")).count();
        long favourites = a.driverPrefs.values().stream().filter(p -> p == 1).count();
        return obj("id", a.id, "current_balance", a.balance(), "account_code", a.accountCode, "udid", a.udid, "email", a.email,
                "confirmed_sms", a.confirmed, "active", !a.banned, "name", a.name, "surname", a.surname, "phone", a.phone,
                "panic_phone_number", a.panicPhone, "personal_number", a.personalNumber, "photo", a.photo,
                "photo_url", a.photo == null ? null : fileUrl(a.photo), "referrer_code", a.referrerCode,
                "fav_drivers", String.valueOf(favourites), "total_orders", String.valueOf(done), "parent_id", a.parentId,
                "weight", a.weight, "parent", parent == null ? null : obj("name", parent.name, "surname", parent.surname, "phone", parent.phone),
                "pin", a.pin, "is_dispatcher", a.dispatcher ? "1" : "0", "emergencyContact", a.emergencyContact);
    }

    /** A user's referral code, a driver's, or one added with addReferralCode: the referrer's name. */
    String referrerName(String code) {
        if (code == null || code.isBlank()) return null;
        for (Account a : accounts.values()) if (a.referrerCode.equalsIgnoreCase(code.trim())) return a.fullName();
        for (JsonObject d : drivers.values()) {
            if (code.trim().equalsIgnoreCase(str(d, "referrer_code"))) return str(d, "name") + " " + str(d, "surname");
        }
        return referralCodes.get(code.trim().toUpperCase(Locale.ROOT));
    }

    void addBalance(Account a, double value) {
        a.balanceOps.add(obj("client_name", a.fullName(), "transaction_date", iso(new Date()), "value", round2(value)));
    }

    JsonObject addCard(Account a, String brand, String lastNumbers, String token, boolean makeDefault) {
        boolean isDefault = makeDefault || a.cards.isEmpty();
        if (isDefault) a.cards.forEach(card -> card.addProperty("is_default", false));
        JsonObject card = obj("id", id(), "card_type", brand != null ? brand : "Unknown",
                "masked_number", lastNumbers != null ? "**** " + lastNumbers : null, "last_numbers", lastNumbers,
                "is_default", isDefault, "client_id", a.id, "braintree_payment_method_token", token, "card_brand", brand, "status", 1);
        a.cards.add(card);
        return card;
    }

    JsonObject defaultCard(Account a) {
        for (JsonObject card : a.cards) if (card.get("is_default").getAsBoolean()) return card;
        return null;
    }

    String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getPort() + "/legacy/uploads/" + name;
    }

    // ---------------------------------------------------------------------------------------------
    // Places, drivers, prices

    JsonObject city(double lat, double lng) {
        for (JsonObject city : cities) {
            if (km(lat, lng, num(city, "lat"), num(city, "lng")) <= 50) return city;
        }
        return null;
    }

    JsonObject carModel(long id) {
        for (JsonElement make : carMakes) {
            for (JsonElement model : make.getAsJsonObject().getAsJsonArray("models")) {
                if (model.getAsJsonObject().get("id").getAsLong() == id) return model.getAsJsonObject();
            }
        }
        return null;
    }

    /** The driver as this rider sees it: with the rider's preference for them. */
    JsonObject driverFor(Account a, JsonObject driver) {
        JsonObject copy = driver.deepCopy();
        copy.addProperty("client_preference", a.driverPrefs.getOrDefault(driver.get("id").getAsLong(), 0));
        return copy;
    }

    /** Free drivers within 10 km that the rider has not blocked, nearest first. */
    List<JsonObject> nearDrivers(Account a, double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject d : drivers.values()) {
            long id = d.get("id").getAsLong();
            if (!busyDrivers.contains(id) && a.driverPrefs.getOrDefault(id, 0) != 2 && distanceTo(d, lat, lng) <= 10) {
                near.add(driverFor(a, d));
            }
        }
        near.sort((x, y) -> Double.compare(distanceTo(x, lat, lng), distanceTo(y, lat, lng)));
        return near;
    }

    static double distanceTo(JsonObject driver, double lat, double lng) {
        return km(num(driver, "current_lat"), num(driver, "current_lng"), lat, lng);
    }

    static long minutes(double km) {
        return Math.max(1, Math.round(km / SPEED_KMH * 60));
    }

    /** The OrderCostEstimationPayload of a straight ride of the type between two points, with the surge percent added. */
    static JsonObject estimate(JsonObject type, double lat, double lng, double toLat, double toLng, double surgePercent) {
        double distance = round2(km(lat, lng, toLat, toLng));
        long minutes = minutes(distance);
        double distanceCost = round2(distance * num(type, "price_per_unit"));
        double durationCost = round2(minutes * num(type, "price_per_minute"));
        double fare = round2(Math.max(num(type, "minimum_price"),
                num(type, "base_price") + distanceCost + durationCost + num(type, "booking_fee")));
        double surgeCost = round2(fare * surgePercent / 100);
        double total = round2(fare + surgeCost);
        return obj("distance", distance, "distance_cost", distanceCost, "surge_percent", surgePercent, "surge_cost", surgeCost, "zone_price", 0.0,
                "total", total, "base_price", type.get("base_price"), "price_per_minute", type.get("price_per_minute"),
                "minutes", (double) minutes, "duration_cost", durationCost, "cancellation_fee", type.get("cancellation_fee"),
                "booking_fee", type.get("booking_fee"), "price_per_unit", type.get("price_per_unit"), "c2c_price", 0.0);
    }

    // ---------------------------------------------------------------------------------------------
    // Orders

    /** A new order ("new", unpaid) of the ride type from the pickup to the destination (may be null). */
    Ride newRide(Account client, JsonObject type, double lat, double lng, String place,
                 Double toLat, Double toLng, String destination, JsonObject placed) {
        long id = id();
        JsonObject city = city(lat, lng);
        JsonObject order = obj("id", id, "state", "new", "status", "initialized", "unique_identifier", "T" + id,
                "address", place, "lat", lat, "lng", lng, "start_place", place, "start_lat", lat, "start_lng", lng,
                "destination", destination, "destination_lat", toLat, "destination_lng", toLng,
                "currency", city != null ? str(city, "currency") : "USD", "city_id", city != null ? city.get("id") : null,
                "order_type", type.get("id"), "taxiType", type,
                "clientRel", obj("id", client.id, "name", client.name, "surname", client.surname),
                "cancellation_fee", 0.0, "tip_payed", false, "tip_value", 0.0, "payment_method_id", PaymentType.cash.id,
                "positions", new JsonArray(), "reviews", new JsonArray(), "ongoing_date", now());
        for (String key : List.of("base_price", "price_per_unit", "price_per_minute", "minimum_price", "booking_fee", "hourly_charge_price")) {
            order.add(key, type.get(key));
        }
        Ride ride = new Ride(order, client, placed);
        rides.put(id, ride);
        return ride;
    }

    Ride currentRide(Account a) {
        Ride current = null;
        for (Ride r : rides.values()) if (r.client == a && ACTIVE.contains(r.state())) current = r;
        return current;
    }

    Account parentOf(Account a) {
        return a.parentId == null ? null : accounts.get(a.parentId);
    }

    /** A linked account's parent follows its orders: order_placed once, new_order with each change. */
    void placed(Ride r) {
        Account parent = parentOf(r.client);
        if (parent != null) push(parent, "order_placed", obj("orderId", r.id(), "order", r.order));
    }

    private void move(Ride r, String state, String status, String type, Object payload) {
        r.set("state", state);
        r.set("status", status);
        push(r.client, type, payload);
        Account parent = parentOf(r.client);
        if (parent != null) push(parent, "new_order", r.order);
    }

    private Ride ride(long orderId, String... states) {
        Ride r = rides.get(orderId);
        if (r == null) throw new IllegalArgumentException("No order " + orderId);
        if (states.length > 0 && !List.of(states).contains(r.state())) {
            throw new IllegalStateException("Order " + orderId + " is " + r.state());
        }
        return r;
    }

    private void freeDriver(Ride r) {
        busyDrivers.remove(r.driverId);
    }

    /** The client cancels: a fee of the ride type once a driver is on the way. */
    void clientCancels(Ride r, String reason) {
        if (r.state().equals("driving_to_client")) r.set("cancellation_fee", r.order.getAsJsonObject("taxiType").get("cancellation_fee"));
        r.extras.addProperty("cancel_reason", reason);
        freeDriver(r);
        r.set("state", "canceled");
        r.set("status", "canceled");
        push(r.client, "client_cancel_order", obj("orderId", r.id()));
        Account parent = parentOf(r.client);
        if (parent != null) push(parent, "new_order", r.order);
    }

    // ---------------------------------------------------------------------------------------------
    // The other side: what drivers do with a placed order (each step pushes to the rider)

    /**
     * The driver of the order's code, or else the nearest free driver (of its ride type first)
     * takes the order: "driver found", with the driver's ETA to the pickup.
     */
    public synchronized void driverAccepts(long orderId) {
        Ride r = ride(orderId, "new", "scheduled", "no_driver");
        String code = r.extras.has("driver_code") ? r.extras.get("driver_code").getAsString() : null;
        double lat = num(r.order, "lat"), lng = num(r.order, "lng");
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject d : drivers.values()) {
            long id = d.get("id").getAsLong();
            if (busyDrivers.contains(id) || r.client.driverPrefs.getOrDefault(id, 0) == 2) continue;
            if (code != null && code.equalsIgnoreCase(str(d, "referrer_code"))) {
                best = d;
                break;
            }
            double km = distanceTo(d, lat, lng) + (driverRideType.get(id) == r.order.get("order_type").getAsLong() ? 0 : 10000);
            if (km < bestKm) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) throw new IllegalStateException("No free driver for order " + orderId);
        r.driverId = best.get("id").getAsLong();
        busyDrivers.add(r.driverId);
        r.set("driverRel", driverFor(r.client, best));
        r.set("eta", minutes(distanceTo(best, lat, lng)));
        move(r, "driving_to_client", "ongoing", "driver_found", r.order);
    }

    /** The driver has the rider on board: "picked up". */
    public synchronized void pickedUp(long orderId) {
        Ride r = ride(orderId, "driving_to_client");
        r.set("pickup_date", now());
        moveDriver(r, num(r.order, "lat"), num(r.order, "lng"));
        move(r, "picked", "ongoing", "picked_up_notify", obj("orderId", orderId, "order", r.order));
    }

    /** The driver is at this point: a position update (kept on the order's route once picked up). */
    public synchronized void driverPosition(long orderId, double lat, double lng) {
        Ride r = ride(orderId, "driving_to_client", "picked");
        JsonObject driver = drivers.get(r.driverId);
        double fromLat = num(driver, "current_lat"), fromLng = num(driver, "current_lng");
        double course = (Math.toDegrees(Math.atan2(Math.sin(Math.toRadians(lng - fromLng)) * Math.cos(Math.toRadians(lat)),
                Math.cos(Math.toRadians(fromLat)) * Math.sin(Math.toRadians(lat))
                        - Math.sin(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lng - fromLng)))) + 360) % 360;
        moveDriver(r, lat, lng);
        if (r.state().equals("picked")) {
            r.order.getAsJsonArray("positions").add(obj("orderId", orderId, "driverID", r.driverId, "lat", lat, "lng", lng,
                    "timestamp", (double) now()));
        }
        push(r.client, "position_update_notify", obj("orderId", orderId, "lat", lat, "lng", lng, "course", round2(course)));
    }

    private void moveDriver(Ride r, double lat, double lng) {
        for (JsonObject driver : List.of(drivers.get(r.driverId), r.order.getAsJsonObject("driverRel"))) {
            driver.addProperty("current_lat", lat);
            driver.addProperty("current_lng", lng);
        }
    }

    /**
     * The ride ends at the destination (or where the driver is): the fare of the straight route
     * from the pickup through the positions, plus the surge it was placed in, less the promo code, part paid from the balance when
     * the rider chose so (cards are charged nothing), and its receipt; the driver's date_used is now: "dropped".
     */
    public synchronized void dropOff(long orderId) {
        Ride r = ride(orderId, "picked");
        JsonObject o = r.order, type = o.getAsJsonObject("taxiType");
        List<double[]> path = new ArrayList<>();
        path.add(new double[]{num(o, "lat"), num(o, "lng")});
        for (JsonElement p : o.getAsJsonArray("positions")) path.add(new double[]{num(p.getAsJsonObject(), "lat"), num(p.getAsJsonObject(), "lng")});
        if (o.has("destination_lat")) path.add(new double[]{num(o, "destination_lat"), num(o, "destination_lng")});
        double distance = 0;
        for (int i = 1; i < path.size(); i++) distance += km(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
        distance = round2(distance);
        long minutes = minutes(distance);
        double distanceCost = round2(distance * num(type, "price_per_unit")), timeCost = round2(minutes * num(type, "price_per_minute"));
        double fare = round2(Math.max(num(type, "minimum_price"), num(type, "base_price") + distanceCost + timeCost + num(type, "booking_fee")));
        double surgeCost = round2(fare * num(o, "surge_percent") / 100);
        double subtotal = round2(fare + surgeCost);
        double promo = num(o, "promo_code_value");
        double discount = round2(Math.min(subtotal, num(o, "promo_code_discount_type") == 2 ? subtotal * promo / 100 : promo));
        double total = round2(subtotal - discount);
        boolean useBalance = num(r.extras, "use_balance_for_payment") == 1 || num(o, "payment_method_id") == PaymentType.balance.id;
        double fromBalance = useBalance ? Math.max(0, Math.min(total, r.client.balance())) : 0;
        if (fromBalance > 0) addBalance(r.client, -fromBalance);
        double[] end = path.get(path.size() - 1);
        moveDriver(r, end[0], end[1]);
        freeDriver(r);
        drivers.get(r.driverId).addProperty("date_used", now());
        JsonObject driver = o.getAsJsonObject("driverRel");
        SimpleDateFormat plain = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        r.set("trip_cost", total);
        r.set("raw_trip_cost", subtotal);
        r.set("total_distance_covered", distance);
        r.set("total_trip_time", minutes * 60.0);
        r.set("total_payed_with_balance", fromBalance);
        r.set("finish_date", now());
        r.set("receipt", obj("id", id(), "order_id", orderId, "address", o.get("address"), "destination", o.get("destination"),
                "amount_payed_to_driver", round2(total - fromBalance), "base_price", type.get("base_price"),
                "booking_fee", type.get("booking_fee"), "schedule_booking_fee", 0.0, "car_type_name", type.get("name"),
                "client_name", r.client.fullName(), "currency_text", o.get("currency"), "distance_in_units", distance,
                "distance_price", distanceCost, "distance_unit_name", "km",
                "driver_name", str(driver, "name") + " " + str(driver, "surname"), "driver_photo", driver.get("photo"),
                "has_hourly_charge", false, "hourly_charge_price", 0.0, "minimum_price", type.get("minimum_price"),
                "pm_masked_number", o.get("pm_masked_number"), "receipt_datetime", iso(new Date()), "subtotal", subtotal,
                "time_price", timeCost, "tip_value", 0.0, "total_hourly_cost", 0.0, "total_trip_minutes", (double) minutes,
                "total_with_tips", total, "finish_date", plain.format(new Date()), "total_hourly_hours", 0.0,
                "pickup_date", plain.format(new Date(o.get("pickup_date").getAsLong() * 1000)), "city_to_city_fare_price", 0.0,
                "surge_increase_percent", num(o, "surge_percent"), "surge_cost", surgeCost, "discounted_value", discount,
                "total_payed_with_balance", fromBalance, "zone_extra_price", 0.0, "cancellation_fee", 0.0));
        move(r, "dropped", "finished", "dropped_notify", obj("orderId", orderId, "order", o));
    }

    /**
     * A driver books a scheduled order ahead of its time (the driver of its code, else the first
     * of its ride type the rider has not blocked): it stays scheduled, now with its driver.
     */
    public synchronized void driverBooks(long orderId) {
        Ride r = ride(orderId, "scheduled");
        String code = r.extras.has("driver_code") ? r.extras.get("driver_code").getAsString() : null;
        JsonObject booked = null;
        for (JsonObject d : drivers.values()) {
            long id = d.get("id").getAsLong();
            if (r.client.driverPrefs.getOrDefault(id, 0) == 2) continue;
            if (code != null ? code.equalsIgnoreCase(str(d, "referrer_code"))
                    : booked == null && driverRideType.get(id) == r.order.get("order_type").getAsLong()) booked = d;
        }
        if (booked == null) throw new IllegalStateException("No driver for order " + orderId);
        r.driverId = booked.get("id").getAsLong();
        r.set("driverRel", driverFor(r.client, booked));
    }

    /** The driver gives the order up: "cancelled by driver". */
    public synchronized void driverCancels(long orderId) {
        Ride r = ride(orderId, "driving_to_client");
        freeDriver(r);
        move(r, "canceled_by_driver", "canceled", "driver_cancel_order", obj("orderId", orderId));
    }

    /** No driver took the order: "no drivers found". */
    public synchronized void noDriversFound(long orderId) {
        move(ride(orderId, "new"), "no_driver", "failed", "no_drivers_found", obj("orderId", orderId));
    }

    /** The driver waited in vain at the pickup: "client not present", with the cancellation fee. */
    public synchronized void clientNotPresent(long orderId) {
        Ride r = ride(orderId, "driving_to_client");
        r.set("cancellation_fee", r.order.getAsJsonObject("taxiType").get("cancellation_fee"));
        freeDriver(r);
        move(r, "noshow", "canceled", "not_present_notify", obj("orderId", orderId));
    }

    /** The card processor refused to hold the fare: "pre-authorisation failed", the order ends. */
    public synchronized void preAuthFailed(long orderId) {
        Ride r = ride(orderId, "new", "driving_to_client");
        freeDriver(r);
        move(r, "canceled", "failed", "pre_authorisation_failed", obj("orderId", orderId));
    }

    /** A chat message from the order's driver. */
    public synchronized void driverMessage(long orderId, String text) {
        Ride r = ride(orderId, "driving_to_client", "picked");
        if (!r.extras.has("driver_messages")) r.extras.add("driver_messages", new JsonArray());
        r.extras.getAsJsonArray("driver_messages").add(text);
        push(r.client, "chat_message_receive", obj("orderId", orderId, "message", text));
    }

    /** The driver buzzes the rider (is at the pickup). */
    public synchronized void buzz(long orderId) {
        push(ride(orderId, "driving_to_client", "picked").client, "buzz_message", obj("orderId", orderId));
    }

    /** The driver asks the rider to call them. */
    public synchronized void callRequest(long orderId) {
        push(ride(orderId, "driving_to_client", "picked").client, "call_request_receive", obj("orderId", orderId));
    }

    /** The driver's picture of a linked account's pickup ("start") or drop-off ("end"), sent to its parent. */
    public synchronized void linkedImage(long orderId, String imageType, String imageUrl) {
        Ride r = ride(orderId);
        Account parent = parentOf(r.client);
        if (parent == null) throw new IllegalStateException("Order " + orderId + " is not a linked account's");
        r.set("end".equals(imageType) ? "family_end_picture" : "family_start_picture", imageUrl);
        push(parent, "order_picture", obj("orderId", orderId, "imageType", imageType, "imageUrl", imageUrl));
    }

    // ---------------------------------------------------------------------------------------------
    // The other side: operators, and data a rider gets from elsewhere

    /** A rider who registered before (e.g. on another device); confirmed. Gives the account id. */
    public synchronized long addUser(String phone, String email, String password, String name, String surname) {
        Account a = newAccount(phone, email, password, name, surname);
        a.confirmed = true;
        return a.id;
    }

    /** Ids given from here on start at id, as a real backend's run high (past the seed's small ones). */
    public synchronized void idsFrom(long id) {
        nextId = id;
    }

    /** A free driver of the ride type waiting at the point (a Toyota Camry); gives the driver id. */
    public synchronized long addDriver(String name, String surname, String phone, String referrerCode, long rideTypeId,
                                       double lat, double lng) {
        return driver(name, surname, phone, referrerCode, rideTypeId, lat, lng, 10, "White", "T " + nextId);
    }

    /** A promo code: money off, or a percentage off when percent. */
    public synchronized void addPromoCode(String code, double value, boolean percent) {
        promoCodes.put(code.toUpperCase(Locale.ROOT), obj("value", value, "discount_type", percent ? 2 : 1));
    }

    /** A gift certificate worth the amount, redeemable once. */
    public synchronized void addGiftCertificate(String code, double amount) {
        giftCertificates.put(code.toUpperCase(Locale.ROOT), amount);
    }

    /** A referral code from elsewhere (a partner, a campaign) with its referrer's name. */
    public synchronized void addReferralCode(String code, String referrerName) {
        referralCodes.put(code.toUpperCase(Locale.ROOT), referrerName);
    }

    /** A card the rider registered before (e.g. on another device); the first one is the default. Gives the card id. */
    public synchronized long addPaymentMethod(String phone, String brand, String lastNumbers) {
        return addCard(account(phone), brand, lastNumbers, "card-" + nextId, false).get("id").getAsLong();
    }

    /** A pickup zone (radius in metres) with one group of pickup points; gives the zone id. */
    public synchronized long addZone(String name, double lat, double lng, double radiusMeters) {
        long id = id();
        zones.add(obj("id", id, "lat", lat, "lng", lng, "order_radius", radiusMeters, "name", name, "title", name,
                "description", name, "pointGroups", List.of(obj("id", id, "title", name, "points", new JsonArray()))));
        return id;
    }

    public synchronized void addZonePoint(long zoneId, String title, double lat, double lng) {
        for (JsonObject zone : zones) {
            if (zone.get("id").getAsLong() == zoneId) {
                zone.getAsJsonArray("pointGroups").get(0).getAsJsonObject().getAsJsonArray("points")
                        .add(obj("id", id(), "group_id", zoneId, "lat", lat, "lng", lng, "title", title));
            }
        }
    }

    /** A named place that Google's Places service knows (address search, place details); gives its place id. */
    public synchronized String addPlace(String name, String address, double lat, double lng) {
        String id = "place-" + (places.size() + 1);
        places.put(id, obj("place_id", id, "name", name, "formatted_address", address,
                "geometry", obj("location", obj("lat", lat, "lng", lng))));
        return id;
    }

    /** A card top-up the processor reports for the rider: top-up history and balance. */
    public synchronized void addTopUp(String phone, double amount) {
        Account a = account(phone);
        long id = id();
        a.topUps.add(obj("id", id, "absolute_value", amount, "transaction_date", iso(new Date()), "client_id", a.id,
                "value_for_client_balance", amount, "comment", "Card top-up", "client_transaction_type", 1, "reference", "TU" + id));
        addBalance(a, amount);
    }

    /** Surge pricing in the city: the percent added to the estimates and to the fares of orders placed from now on (0 ends it). */
    public synchronized void surge(double percent) {
        surgePercent = percent;
    }

    public synchronized void sendNotification(String phone, String text) {
        account(phone).notifications.add(0, obj("id", id(), "message", text,
                "date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()),
                "sent_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date())));
    }

    /** Links the child account to the parent's (the family ride type, the parent follows its orders). */
    public synchronized void linkAccounts(String parentPhone, String childPhone) {
        account(childPhone).parentId = account(parentPhone).id;
    }

    /** Lets the account place PIN orders by card swipe. */
    public synchronized void makeDispatcher(String phone) {
        account(phone).dispatcher = true;
    }

    /** Blocks the account: its sessions end (HTTP 401) and it can't sign in. */
    public synchronized void banUser(String phone) {
        account(phone).banned = true;
    }

    /** Every session token of the account stops being accepted (HTTP 401). */
    public synchronized void expireToken(String phone) {
        Account a = account(phone);
        sessions.forEach((token, owner) -> {
            if (owner == a) expiredTokens.add(token);
        });
    }

    /** The account signed in on another device: "other device connected" to its sockets. */
    public synchronized void otherDeviceConnected(String phone) {
        push(account(phone), "other_connection_error", "Your account was signed in on another device");
    }

    /** The WebSocket server restarts (a deploy): every socket is closed, the sessions stay signed in. */
    public synchronized void restartWebSockets() {
        for (WebSocket socket : sockets.keySet()) socket.close(1001, "The server is restarting");
    }

    /** The backend goes down for maintenance (every HTTP call answers 503), or comes back. */
    public synchronized void serviceDown(boolean down) {
        this.down = down;
    }

    public synchronized void setLatestAppVersion(String version) {
        latestAppVersion = version;
    }

    /** The last code "sent" by SMS to the phone (sign-up confirmation or password reset), or null. */
    public synchronized String lastSmsPin(String phone) {
        return smsSent.get(digits(phone));
    }

    public synchronized Long accountId(String phone) {
        Account a = byPhone(phone);
        return a == null ? null : a.id;
    }

    /** The id of the account's latest order, or null. */
    public synchronized Long lastOrderId(String phone) {
        Account a = account(phone);
        Long last = null;
        for (Ride r : rides.values()) if (r.client == a) last = r.id();
        return last;
    }

    /** A copy of the order as the API sends it, with "extras": what was sent about it besides. */
    public synchronized JsonObject order(long orderId) {
        Ride r = ride(orderId);
        JsonObject copy = r.order.deepCopy();
        copy.add("extras", r.extras.deepCopy());
        return copy;
    }

    /** A copy of the account: its profile and what the app sent or registered for it. */
    public synchronized JsonObject user(String phone) {
        Account a = account(phone);
        return obj("profile", profile(a), "push_token", a.pushToken, "app_details", a.appDetails, "feedback", a.feedback.deepCopy(),
                "payment_methods", a.cards, "cars", a.cars, "notifications", a.notifications, "balance_operations", a.balanceOps,
                "referred_by", a.referredBy).deepCopy();
    }

    // ---------------------------------------------------------------------------------------------
    // JSON and numbers

    static JsonElement tree(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) array.add(tree(item));
            return array;
        }
        throw new IllegalArgumentException("not JSON: " + value.getClass());
    }

    /** An object of key/value pairs; null values are left out, as the app's Gson does. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) object.add((String) pairs[i], tree(pairs[i + 1]));
        }
        return object;
    }

    static double num(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A Date as Gson's default adapter reads it (ISO 8601, UTC). */
    static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
