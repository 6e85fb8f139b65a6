/* Part of the taxi backend stand-in (see TaxiBackend): Google's directions and distance-matrix web
 * services, as google-maps-services asks them once the app's GeoApiContext is pointed here
 * (maps_api_base_url). Routes are straight lines between the points, one leg and one step per pair,
 * driven at TaxiBackend.SPEED_KMH; distances are great-circle. Also Google's Places web service, as
 * the Places stand-ins ask it at the same address: autocomplete over the places the backend holds
 * (TaxiBackend.addPlace) and a place's details by its id. */
package taxibackend;

import static taxibackend.TaxiBackend.obj;
import static taxibackend.TaxiBackend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.internal.PolylineEncoding;
import com.google.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

final class MapsApi {

    private MapsApi() {
    }

    static MockResponse answer(TaxiBackend b, Req r) {
        switch (r.path) {
            case "maps/api/directions/json":
                return b.json(200, directions(r));
            case "maps/api/distancematrix/json":
                return b.json(200, distanceMatrix(r));
            case "maps/api/place/autocomplete/json":
                return b.json(200, autocomplete(b, r));
            case "maps/api/place/details/json":
                JsonObject place = b.places.get(String.valueOf(r.query("place_id")));
                return b.json(200, place == null ? obj("status", "NOT_FOUND") : obj("status", "OK", "result", place));
            default:
                return b.json(404, obj("status", "INVALID_REQUEST", "error_message", "Not served here: " + r.path));
        }
    }

    private static JsonObject directions(Req r) {
        List<LatLng> points = new ArrayList<>();
        points.add(point(r.query("origin")));
        if (r.query("waypoints") != null) {
            for (String waypoint : r.query("waypoints").split("\\|")) {
                if (!waypoint.startsWith("optimize:")) points.add(point(waypoint.replaceFirst("^via:", "")));
            }
        }
        points.add(point(r.query("destination")));
        if (points.contains(null)) return obj("status", "NOT_FOUND", "geocoded_waypoints", new JsonArray(), "routes", new JsonArray());
        JsonArray legs = new JsonArray();
        double north = -90, south = 90, east = -180, west = 180;
        for (int i = 0; i < points.size(); i++) {
            LatLng to = points.get(i);
            north = Math.max(north, to.lat);
            south = Math.min(south, to.lat);
            east = Math.max(east, to.lng);
            west = Math.min(west, to.lng);
            if (i == 0) continue;
            LatLng from = points.get(i - 1);
            double meters = TaxiBackend.km(from.lat, from.lng, to.lat, to.lng) * 1000;
            JsonObject step = obj("distance", distance(meters), "duration", duration(meters), "start_location", location(from),
                    "end_location", location(to), "polyline", obj("points", PolylineEncoding.encode(List.of(from, to))),
                    "travel_mode", "DRIVING", "html_instructions", "Drive to " + to.toUrlValue());
            legs.add(obj("distance", distance(meters), "duration", duration(meters), "start_location", location(from),
                    "end_location", location(to), "start_address", from.toUrlValue(), "end_address", to.toUrlValue(),
                    "steps", List.of(step)));
        }
        JsonObject route = obj("summary", "Straight line", "legs", legs, "warnings", new JsonArray(), "waypoint_order", new JsonArray(),
                "bounds", obj("northeast", location(new LatLng(north, east)), "southwest", location(new LatLng(south, west))),
                "overview_polyline", obj("points", PolylineEncoding.encode(points)), "copyrights", "");
        return obj("status", "OK", "geocoded_waypoints", new JsonArray(), "routes", List.of(route));
    }

    private static JsonObject distanceMatrix(Req r) {
        String[] origins = String.valueOf(r.query("origins")).split("\\|");
        String[] destinations = String.valueOf(r.query("destinations")).split("\\|");
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                LatLng from = point(origin), to = point(destination);
                if (from == null || to == null) {
                    elements.add(obj("status", "NOT_FOUND"));
                } else {
                    double meters = TaxiBackend.km(from.lat, from.lng, to.lat, to.lng) * 1000;
                    elements.add(obj("status", "OK", "distance", distance(meters), "duration", duration(meters),
                            "duration_in_traffic", duration(meters)));
                }
            }
            rows.add(obj("elements", elements));
        }
        return obj("status", "OK", "origin_addresses", List.of(origins), "destination_addresses", List.of(destinations), "rows", rows);
    }

    /**
     * The places whose name and address hold every word of the input (any case). With a
     * "rectangle:south,west|north,east" location bias, those inside it come first, then by the
     * distance to its centre.
     */
    private static JsonObject autocomplete(TaxiBackend b, Req r) {
        List<String> words = List.of(String.valueOf(r.query("input")).toLowerCase(Locale.ROOT).trim().split("\\s+"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : b.places.values()) {
            String text = (str(place, "name") + " " + str(place, "formatted_address")).toLowerCase(Locale.ROOT);
            if (words.stream().allMatch(text::contains)) found.add(place);
        }
        String bias = r.query("locationbias");
        String[] corners = bias != null && bias.startsWith("rectangle:") ? bias.substring("rectangle:".length()).split("\\|") : new String[0];
        LatLng southwest = corners.length == 2 ? point(corners[0]) : null, northeast = corners.length == 2 ? point(corners[1]) : null;
        if (southwest != null && northeast != null) {
            double centreLat = (southwest.lat + northeast.lat) / 2, centreLng = (southwest.lng + northeast.lng) / 2;
            found.sort(Comparator.comparing((JsonObject place) -> {
                LatLng at = position(place);
                return at.lat < southwest.lat || at.lat > northeast.lat || at.lng < southwest.lng || at.lng > northeast.lng;
            }).thenComparingDouble(place -> TaxiBackend.km(centreLat, centreLng, position(place).lat, position(place).lng)));
        }
        JsonArray predictions = new JsonArray();
        for (JsonObject place : found) {
            predictions.add(obj("place_id", str(place, "place_id"), "description", str(place, "name") + ", " + str(place, "formatted_address"),
                    "structured_formatting", obj("main_text", str(place, "name"), "secondary_text", str(place, "formatted_address"))));
        }
        return obj("status", found.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private static LatLng position(JsonObject place) {
        JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
        return new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
    }

    /** "lat,lng", or null for anything else (an address: not geocoded here). */
    private static LatLng point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject location(LatLng point) {
        return obj("lat", point.lat, "lng", point.lng);
    }

    private static JsonObject distance(double meters) {
        return obj("value", Math.round(meters), "text", String.format(Locale.ROOT, "%.1f km", meters / 1000));
    }

    private static JsonObject duration(double meters) {
        long seconds = Math.round(meters / (TaxiBackend.SPEED_KMH / 3.6));
        return obj("value", seconds, "text", Math.max(1, Math.round(seconds / 60.0)) + " mins");
    }
}
