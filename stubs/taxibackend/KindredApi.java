/* Part of the taxi backend stand-in (see TaxiBackend): the Kindred HTTP API, every path that
 * com.dralelia.api.KindredHttpApiClient names, answered from the stand-in's state. Requests are read
 * into the app's payload classes; answers are the PayloadResponse envelope {"type", "success",
 * "payload"}, failures a non-2xx status with {"errors": ["text"]} (401 for a session that is
 * missing, expired or banned). */
package taxibackend;

import static taxibackend.TaxiBackend.num;
import static taxibackend.TaxiBackend.obj;
import static taxibackend.TaxiBackend.round2;
import static taxibackend.TaxiBackend.str;

import com.dralelia.api.model.DriversListRequestPayload;
import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.SetDriverPrefRequestPayload;
import com.dralelia.api.model.payloads.AddTipRequestPayload;
import com.dralelia.api.model.payloads.BraintreePaymentCreatePayload;
import com.dralelia.api.model.payloads.CardSwipePayload;
import com.dralelia.api.model.payloads.ChangePasswordPayload;
import com.dralelia.api.model.payloads.ChatMessagePayload;
import com.dralelia.api.model.payloads.CreateCarPayload;
import com.dralelia.api.model.payloads.DeleteCarPayload;
import com.dralelia.api.model.payloads.DriverOfferPayload;
import com.dralelia.api.model.payloads.DroppedPayload;
import com.dralelia.api.model.payloads.FeedbackPayload;
import com.dralelia.api.model.payloads.FirebaseAuthPayload;
import com.dralelia.api.model.payloads.HyperPayRegistrationRequestPayload;
import com.dralelia.api.model.payloads.NearestDriversRequestPayload;
import com.dralelia.api.model.payloads.OrderCostEstimationRequestPayload;
import com.dralelia.api.model.payloads.OrderIdPayload;
import com.dralelia.api.model.payloads.OrderMemoPayload;
import com.dralelia.api.model.payloads.OrdersListPayload;
import com.dralelia.api.model.payloads.PaymentMethodIdPayload;
import com.dralelia.api.model.payloads.PlaceOrderPayload;
import com.dralelia.api.model.payloads.PositionUpdatePayload;
import com.dralelia.api.model.payloads.PromoCodeRequestPayload;
import com.dralelia.api.model.payloads.ResetPasswordPayload;
import com.dralelia.api.model.payloads.TopUpRequestPayload;
import com.dralelia.api.model.payloads.ValidatePhoneNumberRequestPayload;
import com.dralelia.api.model.payloads.ZoneDetailsRequestPayload;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;

final class KindredApi {

    private final TaxiBackend b;

    KindredApi(TaxiBackend backend) {
        b = backend;
    }

    MockResponse answer(Req r) {
        switch (r.path) {
            case "init": {
                Ride current = b.currentRide(auth(r));
                return ok(r, obj("order", current != null ? current.order : null));
            }
            case "register_push_notification_token":
                auth(r).pushToken = r.payload(FirebaseAuthPayload.class).token;
                return ok(r, null);
            case "client_reset_password":
                return resetPassword(r);
            case "client_change_password": {
                Account a = b.resetTokens.remove(String.valueOf(r.header("X-AUTH-TOKEN")));
                if (a == null) a = auth(r);
                String password = r.payload(ChangePasswordPayload.class).getPassword();
                if (password == null || password.isEmpty()) throw fail(r, 400, "Please enter the new password");
                a.password = password;
                return ok(r, new JsonObject());
            }
            case "place_order":
                return placeOrder(r);
            case "client_cancel_order": {
                Account a = auth(r);
                OrderIdPayload p = r.payload(OrderIdPayload.class);
                Ride ride = ride(r, a, p.getOrderId());
                if (!List.of("new", "driving_to_client", "no_driver", "scheduled").contains(ride.state())) {
                    throw fail(r, 400, "This ride can no longer be cancelled");
                }
                b.clientCancels(ride, p.getCancelReason());
                return ok(r, obj("orderId", ride.id()));
            }
            case "dropped": {
                Ride ride = ride(r, auth(r), r.payload(DroppedPayload.class).getOrderId());
                b.dropOff(ride.id());
                return ok(r, obj("orderId", ride.id()));
            }
            case "order_get":
                return ok(r, ride(r, auth(r), r.payload(OrderIdPayload.class).getOrderId()).order);
            case "position_update": {
                PositionUpdatePayload p = r.payload(PositionUpdatePayload.class);
                ride(r, null, p.getOrderId()).extras.add("client_position", obj("lat", p.getLat(), "lng", p.getLng(), "course", p.getCourse()));
                return new MockResponse().setResponseCode(204);
            }
            case "driver_offer": {
                DriverOfferPayload p = r.payload(DriverOfferPayload.class);
                ride(r, null, p.getOrderId()).extras.addProperty("offered_fee", p.getOfferedFee());
                return new MockResponse().setResponseCode(204);
            }
            case "orders_get_all":
                return orders(r, ride -> TaxiBackend.PAST.contains(ride.state()),
                        Comparator.comparingLong(ride -> -ride.id()));
            case "scheduled_orders_get_all":
            case "upcoming_orders_get_all":
                return orders(r, ride -> ride.state().equals("scheduled"),
                        Comparator.comparingDouble(ride -> num(ride.order, "scheduled_for_date")));
            case "scheduled_order_cancel": {
                Account a = auth(r);
                OrderIdPayload p = r.payload(OrderIdPayload.class);
                Ride ride = ride(r, a, p.getScheduledOrderId() != 0 ? p.getScheduledOrderId() : p.getOrderId());
                if (!ride.state().equals("scheduled")) throw fail(r, 400, "This ride is not scheduled");
                b.clientCancels(ride, p.getCancelReason());
                return ok(r, obj("orderId", ride.id(), "scheduledOrderId", ride.id()));
            }
            case "get_notifications":
                return ok(r, auth(r).notifications);
            case "get_cars":
                return ok(r, auth(r).cars);
            case "create_car":
                return createCar(r);
            case "delete_car": {
                Account a = auth(r);
                Long id = r.payload(DeleteCarPayload.class).getCarId();
                if (!a.cars.removeIf(car -> car.get("id").getAsLong() == Objects.requireNonNullElse(id, -1L))) {
                    throw fail(r, 404, "No such car");
                }
                return ok(r, obj("car_id", id));
            }
            case "client_logout":
                b.sessions.remove(String.valueOf(r.header("X-AUTH-TOKEN")));
                return ok(r, null);
            case "buzz_message": {
                Ride ride = ride(r, auth(r), r.payload(OrderIdPayload.class).getOrderId());
                ride.extras.addProperty("client_buzzes", num(ride.extras, "client_buzzes") + 1);
                return ok(r, true);
            }
            case "order_picture":
                return orderPicture(r);
            case "client_is_registered": {
                String phone = r.payload(ValidatePhoneNumberRequestPayload.class).getPromoCode();
                if (TaxiBackend.digits(phone).length() < 6) throw fail(r, 400, "Please enter a valid phone number");
                return ok(r, obj("is_registered", b.byPhone(phone) != null));
            }
            case "braintree_initial_token":
                // The token is a string made up here from the account id and a fresh id, not one
                // issued by Braintree's gateway, so the Braintree client SDK cannot use it to
                // reach Braintree.
                return ok(r, obj("client_token", "client-token-" + auth(r).id + "-" + b.id()));
            case "braintree_create_payment_method": {
                Account a = auth(r);
                BraintreePaymentCreatePayload p = r.payload(BraintreePaymentCreatePayload.class);
                if (p.getPaymentMethodNonce() == null || p.getPaymentMethodNonce().isBlank()) throw fail(r, 400, "The card was not sent");
                JsonObject card = b.addCard(a, null, null, p.getPaymentMethodNonce(), Boolean.TRUE.equals(p.getIsDefault()));
                return ok(r, obj("payment_method_nonce", p.getPaymentMethodNonce(), "is_default", card.get("is_default")));
            }
            case "braintree_set_payment_method_default": {
                Account a = auth(r);
                JsonObject card = card(r, a);
                a.cards.forEach(c -> c.addProperty("is_default", c == card));
                return ok(r, true);
            }
            case "braintree_delete_payment_method":
            case "hiperpay_delete_payment_method": {
                Account a = auth(r);
                JsonObject card = card(r, a);
                a.cards.remove(card);
                if (card.get("is_default").getAsBoolean() && !a.cards.isEmpty()) a.cards.get(0).addProperty("is_default", true);
                return ok(r, true);
            }
            case "braintree_payment_methods_list":
            case "hiperpay_payment_methods_list":
                return ok(r, auth(r).cards);
            case "hiperpay_client_initial_checkout": {
                Account a = auth(r);
                // The checkout id is made up here rather than created through HyperPay's checkout
                // API, so HyperPay's payment pages cannot open it. It only lets the
                // registration-result call below match a checkout that this account started.
                String checkoutId = "checkout-" + b.id();
                a.checkouts.add(checkoutId);
                return ok(r, obj("checkoutId", checkoutId));
            }
            case "hiperpay_client_initial_registration_result": {
                Account a = auth(r);
                HyperPayRegistrationRequestPayload p = r.payload(HyperPayRegistrationRequestPayload.class);
                if (!a.checkouts.remove(String.valueOf(p.getCheckoutId()))) throw fail(r, 400, "No such checkout");
                // The expiry comes as yyyyMM; the processor declines a card past it.
                if (p.getExpirationDate() != null && p.getExpirationDate() < Long.parseLong(
                        new java.text.SimpleDateFormat("yyyyMM", Locale.ROOT).format(new java.util.Date()))) {
                    throw fail(r, 400, "The card has expired");
                }
                b.addCard(a, p.getCardBrand(), p.getLastNumbers(), p.getCheckoutId(), false);
                return ok(r, true);
            }
            case "update_order_memo": {
                OrderMemoPayload p = r.payload(OrderMemoPayload.class);
                ride(r, auth(r), p.getOrderId()).set("memo", p.getMemo());
                return ok(r, true);
            }
            case "client_driver_preferences_get":
                return drivers(r);
            case "client_driver_preferences":
                return driverPreference(r);
            case "process_swipe":
                return cardSwipe(r);
            case "promo_code_valid": {
                auth(r);
                String code = r.payload(PromoCodeRequestPayload.class).getPromoCode();
                boolean valid = code != null && b.promoCodes.containsKey(code.trim().toUpperCase(Locale.ROOT));
                return ok(r, obj("is_valid", valid, "error", valid ? null : "This promo code is not valid"));
            }
            case "panic_button_request": {
                Ride ride = ride(r, auth(r), r.payload(OrderIdPayload.class).getOrderId());
                ride.extras.addProperty("panic_signals", num(ride.extras, "panic_signals") + 1);
                return ok(r, obj("orderId", ride.id()));
            }
            case "chat_message_send": {
                ChatMessagePayload p = r.payload(ChatMessagePayload.class);
                Ride ride = ride(r, auth(r), p.getOrderId());
                if (p.getMessage() == null || p.getMessage().isBlank()) throw fail(r, 400, "The message is empty");
                if (!ride.extras.has("client_messages")) ride.extras.add("client_messages", new JsonArray());
                ride.extras.getAsJsonArray("client_messages").add(p.getMessage());
                return ok(r, true);
            }
            case "client_stats":
                return stats(r);
            case "picked_up": {
                Ride ride = ride(r, auth(r), r.payload(OrderIdPayload.class).getOrderId());
                b.pickedUp(ride.id());
                return ok(r, obj("orderId", ride.id()));
            }
            case "app_details":
                auth(r).appDetails = r.payload();
                return ok(r, null);
            case "user_feedback": {
                FeedbackPayload p = r.payload(FeedbackPayload.class);
                auth(r).feedback.add(obj("name", p.getName(), "email", p.getEmail(), "feedback", p.getFeedback()));
                return ok(r, true);
            }
            case "nearest_drivers":
            case "nearest_drivers_multi":
                return nearestDrivers(r);
            case "estimation_cost": {
                Account a = auth(r);
                OrderCostEstimationRequestPayload p = r.payload(OrderCostEstimationRequestPayload.class);
                JsonObject type = p.getOrderType() == null ? null : b.rideTypes.get(p.getOrderType());
                if (type == null) throw fail(r, 400, "Please choose a ride type");
                if (a.lat == null || p.getDestinationLat() == null || p.getDestinationLng() == null) {
                    throw fail(r, 400, "The pickup or the destination is not known");
                }
                return ok(r, TaxiBackend.estimate(type, a.lat, a.lng, p.getDestinationLat(), p.getDestinationLng(), b.surgePercent));
            }
            case "order_add_tips":
                return addTip(r);
            case "client_get_balance_operations": {
                List<JsonObject> operations = new ArrayList<>(auth(r).balanceOps);
                Collections.reverse(operations);
                return ok(r, operations);
            }
            case "client_list_topup": {
                List<JsonObject> topUps = new ArrayList<>(auth(r).topUps);
                Collections.reverse(topUps);
                TopUpRequestPayload p = r.payload(TopUpRequestPayload.class);
                return ok(r, page(topUps, p.getOffset(), p.getLimit()));
            }
            case "zone_details": {
                Account a = auth(r);
                ZoneDetailsRequestPayload p = r.payload(ZoneDetailsRequestPayload.class);
                at(a, p.getLat(), p.getLng());
                for (JsonObject zone : b.zones) {
                    if (p.getLat() != null && TaxiBackend.km(p.getLat(), p.getLng(), num(zone, "lat"), num(zone, "lng")) * 1000
                            <= num(zone, "order_radius")) {
                        return ok(r, zone);
                    }
                }
                return ok(r, null);
            }
            case "referrer_check": {
                String name = b.referrerName(r.query("referrer_code"));
                if (name == null) throw fail(r, 404, "This referral code is not valid");
                return ok(r, obj("referrer_name", name));
            }
            case "client_unlink_parent_account":
                auth(r).parentId = null;
                return ok(r, null);
            case "sysdata":
                return ok(r, obj("carMakes", b.carMakes, "colors", b.colors, "texts", b.texts));
            default:
                throw fail(r, 404, "No such call: " + r.path);
        }
    }

    private MockResponse ok(Req r, Object payload) {
        return b.json(200, obj("type", r.path, "success", true, "payload", payload));
    }

    private Req.Fail fail(Req r, int code, String message) {
        return new Req.Fail(b.json(code, obj("type", r.path, "success", false, "errors", List.of(message))));
    }

    private Account auth(Req r) {
        Account a = b.session(r.header("X-AUTH-TOKEN"));
        if (a == null) throw fail(r, 401, "Your session has expired, please sign in again");
        return a;
    }

    /** The order of the body's id, else of the X-STORM-ORDER-ID header; the rider's, or a linked account's. */
    private Ride ride(Req r, Account a, long id) {
        if (id == 0 && r.header("X-STORM-ORDER-ID") != null) id = Long.parseLong(r.header("X-STORM-ORDER-ID"));
        Ride ride = b.rides.get(id);
        if (ride == null || a != null && ride.client != a && !Objects.equals(ride.client.parentId, a.id)) {
            throw fail(r, 404, "No such order");
        }
        return ride;
    }

    private JsonObject card(Req r, Account a) {
        long id = r.payload(PaymentMethodIdPayload.class).getPaymentMethodId();
        for (JsonObject card : a.cards) if (card.get("id").getAsLong() == id) return card;
        throw fail(r, 404, "No such payment method");
    }

    private static void at(Account a, Double lat, Double lng) {
        if (lat != null && lng != null) {
            a.lat = lat;
            a.lng = lng;
        }
    }

    private static <T> List<T> page(List<T> items, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), items.size());
        return items.subList(from, limit > 0 ? Math.min(items.size(), from + limit) : items.size());
    }

    private MockResponse orders(Req r, Predicate<Ride> which, Comparator<Ride> order) {
        Account a = auth(r);
        OrdersListPayload p = r.payload(OrdersListPayload.class);
        List<Ride> rides = new ArrayList<>();
        for (Ride ride : b.rides.values()) if (ride.client == a && which.test(ride)) rides.add(ride);
        rides.sort(order);
        List<JsonObject> orders = new ArrayList<>();
        for (Ride ride : page(rides, p.getOffset(), p.getLimit())) orders.add(ride.order);
        return ok(r, orders);
    }

    private MockResponse resetPassword(Req r) {
        ResetPasswordPayload p = r.payload(ResetPasswordPayload.class);
        Account a = b.byPhone(p.getPhone());
        if (a == null) throw fail(r, 404, "No account uses this phone number");
        if (r.method.equals("PUT")) {
            if (a.resetPin == null || !a.resetPin.equals(p.getPin())) throw fail(r, 400, "The code is not valid");
            a.resetPin = null;
            String token = "reset-" + java.util.UUID.randomUUID();
            b.resetTokens.put(token, a);
            return ok(r, obj("token", token));
        }
        a.resetPin = b.sendSms(a.phone);
        return ok(r, true);
    }

    private MockResponse placeOrder(Req r) {
        Account a = auth(r);
        PlaceOrderPayload p = r.payload(PlaceOrderPayload.class);
        JsonObject type = p.getOrderType() == null ? null : b.rideTypes.get(p.getOrderType());
        if (type == null) throw fail(r, 400, "Please choose a ride type");
        if (p.getOrderType() == TaxiBackend.FAMILY && a.parentId == null) throw fail(r, 400, "This ride type is for linked accounts");
        if (p.getStartLat() == null || p.getStartLng() == null) throw fail(r, 400, "Please choose a pickup");
        if (b.city(p.getStartLat(), p.getStartLng()) == null) throw fail(r, 400, "There is no service at this pickup");
        boolean scheduled = p.getStartDateTime() != null && p.getStartDateTime() > b.now();
        if (!scheduled && b.currentRide(a) != null) throw fail(r, 400, "You already have a ride in progress");
        PaymentType pay = p.getPaymentType() != null ? p.getPaymentType() : PaymentType.cash;
        JsonObject card = null;
        if (pay == PaymentType.braintree || pay == PaymentType.hyperpay || pay == PaymentType.stripe) {
            card = b.defaultCard(a);
            if (card == null) throw fail(r, 400, "There is no payment method on your account, please add a card");
        }
        if (pay == PaymentType.balance && a.balance() <= 0) throw fail(r, 400, "There is no credit on your balance");
        JsonObject promo = null;
        if (p.getPromoCode() != null && !p.getPromoCode().isBlank()) {
            promo = b.promoCodes.get(p.getPromoCode().trim().toUpperCase(Locale.ROOT));
            if (promo == null) throw fail(r, 400, "This promo code is not valid");
        }
        Ride ride = b.newRide(a, type, p.getStartLat(), p.getStartLng(), p.getStartPlace(),
                p.getDestinationLat(), p.getDestionationLng(), p.getDestination(), r.payload().deepCopy());
        ride.set("payment_method_id", pay.id);
        if (card != null) {
            ride.set("pm_card_type", card.get("card_type"));
            ride.set("pm_masked_number", card.get("masked_number"));
        }
        if (promo != null) {
            ride.set("promo_code_value", promo.get("value"));
            ride.set("promo_code_discount_type", promo.get("discount_type"));
        }
        ride.set("message_for_driver", p.getMessageForDriver());
        ride.set("department", p.getDepartment());
        ride.set("unit_number", p.getUnitNumber());
        ride.set("fare_estimate", p.getFareEstimate());
        ride.set("surge_percent", b.surgePercent);
        ride.set("has_hourly_charge", p.getHasHourlyCharge() != null && p.getHasHourlyCharge() == 1);
        ride.set("transmission_type", p.getTransmissionType());
        ride.set("start_zone_point_id", p.getStartZonePointId());
        if (scheduled) {
            ride.set("state", "scheduled");
            ride.set("scheduled_for_date", (double) p.getStartDateTime());
        }
        b.placed(ride);
        return ok(r, ride.order);
    }

    private MockResponse createCar(Req r) {
        Account a = auth(r);
        CreateCarPayload p = r.payload(CreateCarPayload.class);
        JsonObject model = p.getCarModelId() == null ? null : b.carModel(p.getCarModelId());
        if (model == null) throw fail(r, 400, "Please choose the car's make and model");
        if (p.getCarYear() == null || !p.getCarYear().trim().matches("\\d{4}")) throw fail(r, 400, "Please enter the car's year");
        if (p.getCarPlate() == null || p.getCarPlate().isBlank()) throw fail(r, 400, "Please enter the car's plate");
        JsonObject carModel = model.deepCopy();
        carModel.addProperty("car_color", p.getCarColor());
        JsonObject car = obj("id", b.id(), "client_id", a.id, "car_plate", p.getCarPlate().trim(),
                "car_year", Integer.parseInt(p.getCarYear().trim()), "car_color", p.getCarColor(), "is_active", 1, "carModel", carModel);
        a.cars.add(car);
        return ok(r, car);
    }

    /** order_picture: the multipart parts orderId and imageType and the picture, kept and shown to a parent. */
    private MockResponse orderPicture(Req r) {
        String orderId = r.partText("orderId");
        Ride ride = ride(r, null, orderId != null ? Long.parseLong(orderId.trim()) : 0);
        byte[] picture = r.part(null);
        if (picture == null) throw fail(r, 400, "No picture was sent");
        String imageType = "end".equals(String.valueOf(r.partText("imageType")).trim()) ? "end" : "start";
        String name = "order-" + ride.id() + "-" + imageType + "-" + b.id() + ".jpg";
        b.files.put(name, picture);
        if (b.parentOf(ride.client) != null) {
            b.linkedImage(ride.id(), imageType, b.fileUrl(name));
        } else {
            ride.set("end".equals(imageType) ? "family_end_picture" : "family_start_picture", b.fileUrl(name));
        }
        return ok(r, obj("uploaded", 1));
    }

    private MockResponse drivers(Req r) {
        Account a = auth(r);
        int preference = r.payload(DriversListRequestPayload.class).getPreference();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : b.drivers.values()) {
            long id = d.get("id").getAsLong();
            int mine = a.driverPrefs.getOrDefault(id, 0);
            boolean rode = b.rides.values().stream().anyMatch(ride -> ride.client == a && Objects.equals(ride.driverId, id));
            if (preference == 0 ? mine != 0 || rode : mine == preference) list.add(b.driverFor(a, d));
        }
        return ok(r, list);
    }

    /** driverId -1 with a driver's code: that driver. Preference 0 clears, 1 favourite, 2 blocked. */
    private MockResponse driverPreference(Req r) {
        Account a = auth(r);
        SetDriverPrefRequestPayload p = r.payload(SetDriverPrefRequestPayload.class);
        JsonObject driver = b.drivers.get(p.getDriverId());
        if (p.getDriverId() == -1) {
            for (JsonObject d : b.drivers.values()) {
                if (p.getDriveReferralCode() != null && p.getDriveReferralCode().trim().equalsIgnoreCase(str(d, "referrer_code"))) driver = d;
            }
        }
        if (driver == null) throw fail(r, 404, "No driver has this code");
        long id = driver.get("id").getAsLong();
        if (p.getPreference() == 0) {
            a.driverPrefs.remove(id);
        } else {
            a.driverPrefs.put(id, p.getPreference());
        }
        return ok(r, b.driverFor(a, driver));
    }

    /**
     * A dispatcher's PIN order: the swiped card pays (nothing is charged), the rider is the account
     * of the phone (else the dispatcher), the pickup is the dispatcher's ({@link Account#lat}).
     */
    private MockResponse cardSwipe(Req r) {
        Account a = auth(r);
        CardSwipePayload p = r.payload(CardSwipePayload.class);
        if (!a.dispatcher) throw fail(r, 403, "Only dispatchers can place PIN orders");
        String track = p.getTrack2() != null && !p.getTrack2().isBlank() ? p.getTrack2() : p.getTrack1();
        // The reader sends a track as the hex of its encrypted bytes; the reader stand-in has no
        // keys, so they are the stripe's text (";PAN=…" or "%BPAN^…").
        if (track != null && track.matches("([0-9A-Fa-f]{2})+")) track = new String(new java.math.BigInteger("01" + track, 16)
                .toByteArray(), 1, track.length() / 2, java.nio.charset.StandardCharsets.US_ASCII);
        if (track == null || TaxiBackend.digits(track.split("[=^]")[0]).length() < 12) throw fail(r, 400, "The card could not be read");
        JsonObject type = p.getOrderType() == null ? null : b.rideTypes.get(p.getOrderType());
        if (type == null) throw fail(r, 400, "Please choose a ride type");
        if (a.lat == null) throw fail(r, 400, "Please choose a pickup");
        Account rider = b.byPhone(p.getPhoneNumber());
        Ride ride = b.newRide(rider != null ? rider : a, type, a.lat, a.lng, null,
                p.getDestinationLat(), p.getDestinationLng(), p.getDestination(), obj("rider_phone", p.getPhoneNumber(), "placed_by", a.id));
        String number = TaxiBackend.digits(track.split("[=^]")[0]);
        String pin = b.sendSms(p.getPhoneNumber());
        ride.set("pin", pin);
        ride.set("payment_method_id", PaymentType.braintree.id);
        ride.set("pm_card_type", "Unknown");
        ride.set("pm_masked_number", "**** " + number.substring(number.length() - 4));
        b.placed(ride);
        return ok(r, obj("pin", pin));
    }

    private MockResponse stats(Req r) {
        Account a = auth(r);
        double topUps = 0, spent = 0, deductions = 0;
        for (JsonObject topUp : a.topUps) topUps += num(topUp, "absolute_value");
        for (JsonObject op : a.balanceOps) if (num(op, "value") < 0) deductions -= num(op, "value");
        for (Ride ride : b.rides.values()) if (ride.client == a && ride.state().equals("dropped")) spent += num(ride.order, "trip_cost");
        return ok(r, obj("total_earned", 0.0, "total_spent", round2(spent), "total_credit_card_topup", round2(topUps),
                "topup_bonus", 0.0, "topup_gift", round2(a.giftTotal), "topup_deduction", round2(deductions)));
    }

    private MockResponse nearestDrivers(Req r) {
        Account a = auth(r);
        NearestDriversRequestPayload p = r.payload(NearestDriversRequestPayload.class);
        if (p.getLat() == null || p.getLng() == null) throw fail(r, 400, "The position is missing");
        // Drivers near any point the map is centred on; the pickup stays the zone query's, and only while none
        // is known is this point taken (the app's first query, for the pickup, can overtake that zone query).
        if (a.lat == null) at(a, p.getLat(), p.getLng());
        JsonObject answer = new JsonObject();
        for (JsonObject d : b.nearDrivers(a, p.getLat(), p.getLng())) {
            String id = d.get("id").getAsString();
            if (r.path.equals("nearest_drivers")) {
                answer.add(id, d);
            } else {
                String type = String.valueOf(b.driverRideType.get(d.get("id").getAsLong()));
                if (!answer.has(type)) answer.add(type, new JsonArray());
                answer.getAsJsonArray(type).add(d);
            }
        }
        return ok(r, answer);
    }

    /** A tip on a finished ride (charged nothing): on the order and its receipt. */
    private MockResponse addTip(Req r) {
        AddTipRequestPayload p = r.payload(AddTipRequestPayload.class);
        Ride ride = ride(r, auth(r), p.getOrderId());
        if (!ride.state().equals("dropped")) throw fail(r, 400, "Tips are added once the ride is over");
        if (p.getTipValue() == null || p.getTipValue() <= 0) throw fail(r, 400, "Please enter the tip");
        double tip = round2(num(ride.order, "tip_value") + p.getTipValue());
        ride.set("tip_value", tip);
        ride.set("tip_payed", true);
        JsonObject receipt = ride.order.getAsJsonObject("receipt");
        receipt.addProperty("tip_value", tip);
        receipt.addProperty("total_with_tips", round2(num(ride.order, "trip_cost") + tip));
        return ok(r, ride.order);
    }
}
