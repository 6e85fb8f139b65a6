/* Part of the taxi backend stand-in (see TaxiBackend): the older Jom API under legacy/, every call of
 * com.dralelia.api.JomHttpApiClient a job reaches, plus the app-version file, the top-up page and
 * the uploaded pictures beside it. Answers are the DataResponse envelope {"status", "errors",
 * "data"}; a refused call is {"status": false, "errors": [{"subject", "message"}]}, a missing or
 * expired session HTTP 401. Sign-in, registration and Facebook sign-in give the session token as
 * data; registration "sends" the SMS code that confirms the account (see TaxiBackend.lastSmsPin). */
package taxibackend;

import static taxibackend.TaxiBackend.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class JomApi {

    private final TaxiBackend b;

    JomApi(TaxiBackend backend) {
        b = backend;
    }

    MockResponse answer(Req r) {
        switch (r.path) {
            case "legacy/api/client-login.php": {
                Account a = b.byPhone(r.form("email"));
                if (a == null) a = b.byEmail(r.form("email"));
                if (a == null || !a.password.equals(r.form("password"))) throw error("login", "The phone number or the password is not correct");
                if (a.banned) throw error("login", "This account has been blocked");
                return data(b.newToken(a));
            }
            case "legacy/api/client-register.php":
                return r.form("token") != null ? updateProfile(r) : register(r);
            case "legacy/api/profile-client-get.php":
                return data(b.profile(auth(r.form("token"))));
            case "legacy/api/client-confirm-sms.php": {
                Account a = auth(r.form("token"));
                if (a.smsPin == null || !a.smsPin.equals(r.form("pin"))) throw error("pin", "The code is not valid");
                a.smsPin = null;
                a.confirmed = true;
                return data("confirmed");
            }
            case "legacy/api/client-resend-pin.php": {
                Account a = auth(r.form("token"));
                a.smsPin = b.sendSms(r.query("phone") != null ? r.query("phone") : a.phone);
                return data("sent");
            }
            case "legacy/api/client-fb-check-login.php": {
                String id = r.form("fbUserId");
                Account a = null;
                for (Account account : b.accounts.values()) if (id != null && id.equals(account.fbUserId)) a = account;
                if (a == null) a = b.byEmail(r.form("fbEmail"));
                if (a == null || a.banned) return data(obj("registered", false));
                a.fbUserId = id;
                return data(obj("registered", true, "token", b.newToken(a)));
            }
            case "legacy/api/topup-gift-certificate.php": {
                Account a = auth(r.form("token"));
                String code = String.valueOf(r.form("certificate")).trim().toUpperCase(Locale.ROOT);
                Double amount = b.giftCertificates.remove(code);
                if (amount == null) throw error("certificate", "This gift certificate is not valid or was already used");
                b.addBalance(a, amount);
                a.giftTotal += amount;
                return data(String.valueOf(a.balance()));
            }
            case "legacy/api/client-upload.php": {
                Account a = auth(r.header("X-AUTH-TOKEN"));
                byte[] picture = r.part("file");
                if (picture == null) throw error("file", "No picture was sent");
                a.photo = save("client-" + a.id + "-" + b.id() + ".jpg", picture);
                return data(obj("photo", a.photo, "photo_url", b.fileUrl(a.photo)));
            }
            case "legacy/api/review-driver-post.php":
                return review(r);
            case "legacy/api/city-details-get.php": {
                List<JsonObject> cities = new ArrayList<>();
                JsonObject city = b.city(Double.parseDouble(r.form("lat")), Double.parseDouble(r.form("lng")));
                if (city != null) cities.add(city);
                return data(cities);
            }
            case "legacy/api/client-messages-get.php":
                return data(auth(r.query("token")).notifications);
            case "legacy/api/delete-notification.php": {
                Account a = auth(r.query("token"));
                String id = r.query("id");
                if (!a.notifications.removeIf(n -> n.get("id").getAsString().equals(id))) throw error("id", "No such notification");
                return data(id);
            }
            case "legacy/api/app-version.php":
                return b.json(200, obj("android_client_version", b.latestAppVersion));
            case "legacy/api/client-topup.php": {
                Account a = auth(r.query("token"));
                // Only the balance from the account's records is shown, with no payment form, so
                // loading this page never adds to a.balance() or a.topUps.
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body><h1>Top up</h1>"
                        + "<p>Balance: " + a.balance() + "</p><p>No card payment can be taken here.</p></body></html>");
            }
            default:
                byte[] file = r.path.startsWith("legacy/uploads/") ? b.files.get(r.path.substring("legacy/uploads/".length())) : null;
                if (file == null) return b.json(404, obj("status", false, "errors", List.of(obj("subject", "path", "message", "Not found"))));
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(file));
        }
    }

    private MockResponse data(Object data) {
        return b.json(200, obj("status", true, "errors", new JsonArray(), "data", data));
    }

    private Req.Fail error(String subject, String message) {
        return new Req.Fail(b.json(200, obj("status", false, "errors", List.of(obj("subject", subject, "message", message)))));
    }

    private Account auth(String token) {
        Account a = b.session(token);
        if (a == null) {
            throw new Req.Fail(b.json(401, obj("status", false, "errors",
                    List.of(obj("subject", "token", "message", "Your session has expired, please sign in again")))));
        }
        return a;
    }

    private String save(String name, byte[] bytes) {
        b.files.put(name, bytes);
        return name;
    }

    private static boolean blank(String text) {
        return text == null || text.isBlank();
    }

    private MockResponse register(Req r) {
        for (String field : List.of("name", "surname", "phone", "password")) {
            if (blank(r.form(field))) throw error(field, "Please enter the " + field);
        }
        if (b.byPhone(r.form("phone")) != null) throw error("phone", "This phone number has already been used");
        if (b.byEmail(r.form("email")) != null) throw error("email", "This email address has already been used");
        if (!blank(r.form("referral")) && b.referrerName(r.form("referral")) == null) throw error("referral", "This referral code is not valid");
        Account a = b.newAccount(r.form("phone"), r.form("email"), r.form("password"), r.form("name"), r.form("surname"));
        a.emergencyContact = r.form("emergencyContact");
        a.udid = r.form("udid");
        a.pin = r.form("pin");
        a.weight = r.form("weight");
        a.personalNumber = blank(r.form("personal_number")) ? "" : r.form("personal_number");
        a.referredBy = blank(r.form("referral")) ? null : r.form("referral").trim();
        if (r.form("lat") != null && r.form("lng") != null) {
            a.lat = Double.parseDouble(r.form("lat"));
            a.lng = Double.parseDouble(r.form("lng"));
        }
        if (!blank(r.form("photo"))) a.photo = save("client-" + a.id + "-" + b.id() + ".jpg", Base64.getMimeDecoder().decode(r.form("photo")));
        if ("0".equals(r.form("sms"))) {
            a.confirmed = true;
        } else {
            a.smsPin = b.sendSms(a.phone);
        }
        return data(b.newToken(a));
    }

    /** The token form of client-register.php: the fields sent replace the profile's; a new phone is confirmed again by SMS. */
    private MockResponse updateProfile(Req r) {
        Account a = auth(r.form("token"));
        String phone = r.form("phone");
        if (!blank(phone) && !TaxiBackend.digits(phone).equals(TaxiBackend.digits(a.phone))) {
            Account other = b.byPhone(phone);
            if (other != null && other != a) throw error("phone", "This phone number has already been used");
            a.phone = phone;
            a.confirmed = false;
            a.smsPin = b.sendSms(phone);
        }
        String email = r.form("email");
        if (!blank(email)) {
            Account other = b.byEmail(email);
            if (other != null && other != a) throw error("email", "This email address has already been used");
            a.email = email;
        }
        if (!blank(r.form("parent_code"))) {
            Account parent = null;
            for (Account account : b.accounts.values()) if (account.accountCode.equalsIgnoreCase(r.form("parent_code").trim())) parent = account;
            if (parent == null || parent == a) throw error("parent_code", "No account has this code");
            a.parentId = parent.id;
        }
        if (r.form("name") != null) a.name = r.form("name");
        if (r.form("surname") != null) a.surname = r.form("surname");
        if (r.form("emergencyContact") != null) a.emergencyContact = r.form("emergencyContact");
        if (r.form("panic_phone_number") != null) a.panicPhone = r.form("panic_phone_number");
        if (r.form("pin") != null) a.pin = r.form("pin");
        if (!blank(r.form("photo"))) a.photo = r.form("photo");
        return data("saved");
    }

    /** A rating of a finished ride's driver, once per rider; the driver's rating is the mean of theirs. */
    private MockResponse review(Req r) {
        Account a = auth(r.form("token"));
        Ride ride = b.rides.get(Long.parseLong(String.valueOf(r.form("order_id"))));
        if (ride == null || ride.client != a || !ride.state().equals("dropped")) throw error("order_id", "This ride can't be rated");
        JsonArray reviews = ride.order.getAsJsonArray("reviews");
        for (int i = 0; i < reviews.size(); i++) {
            if (reviews.get(i).getAsJsonObject().get("fk_client_id").getAsLong() == a.id) throw error("order_id", "This ride was already rated");
        }
        float rating = Float.parseFloat(String.valueOf(r.form("rating")));
        if (rating < 1 || rating > 5) throw error("rating", "Please rate the ride from 1 to 5 stars");
        long id = b.id();
        reviews.add(obj("id", id, "fk_driver_id", ride.driverId, "fk_client_id", a.id, "fk_order_id", ride.id(),
                "date_created", TaxiBackend.iso(new Date()), "review", r.form("review"), "rating", rating));
        double sum = 0;
        int count = 0;
        for (Ride any : b.rides.values()) {
            for (int i = 0; any.driverId != null && any.driverId.equals(ride.driverId) && i < any.order.getAsJsonArray("reviews").size(); i++) {
                sum += any.order.getAsJsonArray("reviews").get(i).getAsJsonObject().get("rating").getAsDouble();
                count++;
            }
        }
        b.drivers.get(ride.driverId).addProperty("rating", TaxiBackend.round2(sum / count));
        return data(String.valueOf(id));
    }
}
