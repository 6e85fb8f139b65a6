/*
 * Fetches driving directions from the Google Directions API and reshapes the first route into a
 * DirectionsResponse of bounds, polylines, steps and total seconds. Plain origin-to-destination
 * results are cached; requests with waypoints always go to the network. Helper methods match
 * positions against a returned path and compute remaining duration and bearings. geoApiContext and
 * orderContext must be injected before any fetch.
 */
package com.dralelia.client.model.directions;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsStep;
import com.google.maps.model.TrafficModel;
import com.google.maps.model.TravelMode;
import com.google.maps.model.Unit;
import com.dralelia.api.model.DirectionsResponse;
import com.dralelia.api.model.DirectionsResponseStep;
import com.dralelia.client.model.order.OrderContext;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;

import rx.Observable;
import rx.exceptions.Exceptions;

@Singleton
public class DirectionsViewModel {
	/**
	 * Holds up to 256 results for 1000*60*30 = 1,800,000 ms, which is 30 minutes. LruCache counts
	 * each entry as size one here.
	 */
	final private DirectionsCache<DirectionsResult> cache = new DirectionsCache<>(256, 1000 * 60 * 30);
	@Inject GeoApiContext geoApiContext;
	@Inject OrderContext orderContext;

	/**
	 * Delegates to the coordinate overload using the two addresses' latitudes and longitudes.
	 */
	public Observable<DirectionsResponse> getDirections(Address origin, Address destination, String... waypoints) {
		return Observable
				.just(origin, destination)
				.flatMap(address -> getDirections(
						origin.getLatitude(),
						origin.getLongitude(),
						destination.getLatitude(),
						destination.getLongitude(),
						waypoints));
	}

	public Observable<DirectionsResponse> getDirections(
			Double olat, Double olng,
			Double dlat, Double dlng,
			String... waypoints) {
		// fromCallable defers the blocking fetch until subscription, so the caller chooses the
		// thread. Any failure, such as a network error, a null result or an empty routes array,
		// becomes a null route. The fallback branch then builds a response instead of signalling
		// an error.
		return Observable
				.fromCallable(() -> fetchDirections(olat, olng, dlat, dlng, waypoints))
				.map(result -> result.routes[0])
				.onErrorReturn(e -> null)
				.map(route -> {
					DirectionsResponse response = new DirectionsResponse();
					if (route != null) {
						response.setBounds(new LatLngBounds.Builder()
								.include(mapToGms(route.bounds.northeast))
								.include(mapToGms(route.bounds.southwest))
								.build());
						response.setOverviewPolyline(mapToGms(route.overviewPolyline.decodePath()));
					} else {
						// With no route, the bounds just span origin and destination, and the
						// polylines, steps and zero duration leave consumers a usable frame.
						response.setBounds(new LatLngBounds.Builder()
								.include(new LatLng(olat, olng))
								.include(new LatLng(dlat, dlng))
								.build());
						response.setOverviewPolyline(new ArrayList<>());
					}
					List<LatLng> polyline = new ArrayList<>();
					List<DirectionsResponseStep> steps = new ArrayList<>();
					double duration = 0.0;
					if (route != null) {
						// Concatenates every step path across all legs into one polyline and sums
						// the step durations in seconds; a step without a duration adds 0.
						for (DirectionsLeg leg : route.legs) {
							for (DirectionsStep step : leg.steps) {
								DirectionsResponseStep s = new DirectionsResponseStep();
								s.setDuration(step.duration != null ? step.duration.inSeconds : 0.0);
								s.setPath(mapToGms(step.polyline.decodePath()));
								duration += s.getDuration();
								polyline.addAll(s.getPath());
								steps.add(s);
							}
						}
					}
					response.setDuration(duration);
					response.setSteps(steps);
					response.setPolyline(polyline);
					return response;
				});
	}

	private LatLng mapToGms(com.google.maps.model.LatLng latLng) {
		return new LatLng(latLng.lat, latLng.lng);
	}
	private com.google.maps.model.LatLng mapFromGms(LatLng latLng) {
		return new com.google.maps.model.LatLng(latLng.latitude, latLng.longitude);
	}
	private List<LatLng> mapToGms(List<com.google.maps.model.LatLng> latLngs) {
		List<LatLng> r = new ArrayList<>(latLngs.size());
		for (com.google.maps.model.LatLng l : latLngs) {
			r.add(mapToGms(l));
		}
		return r;
	}
	private List<com.google.maps.model.LatLng> mapFromGms(List<LatLng> latLngs) {
		List<com.google.maps.model.LatLng> r = new ArrayList<>(latLngs.size());
		for (LatLng l : latLngs) {
			r.add(mapFromGms(l));
		}
		return r;
	}

	/**
	 * Builds the waypoint text from Double.toString values; for example, 52.5 and 13.4 give
	 * 52.5,13.4.
	 */
	public String waypoint(Double lat, Double lng) {
		return lat + "," + lng;
	}
	DirectionsResult fetchDirections(
			Double olat, Double olng,
			Double dlat, Double dlng,
			String... waypoints) {
		DirectionsResult result;
		// The cache is consulted only without waypoints, because the key ignores them. Holding the
		// lock makes DirectionsCache's read-then-remove of a stale entry a single step for
		// concurrent callers.
		synchronized (cache) {
			result = waypoints.length == 0 ? cache.get(olat, olng, dlat, dlng) : null;
		}
		if (result == null) {
			// The request runs outside the lock, so two concurrent misses for one key both call
			// the API and the later put wins.
			DirectionsApiRequest directionsRequest = DirectionsApi.newRequest(geoApiContext);
			directionsRequest.mode(TravelMode.DRIVING);
			directionsRequest.origin(new com.google.maps.model.LatLng(olat, olng));
			directionsRequest.destination(new com.google.maps.model.LatLng(dlat, dlng));
			directionsRequest.trafficModel(TrafficModel.BEST_GUESS);
			// The traffic model applies to requests with a departure time, which here is two
			// minutes from now.
			directionsRequest.units(Unit.METRIC)
					.departureTime(DateTime.now().plusMinutes(2).toInstant());
			// The region is biased to the current city's country when the order context has city
			// details; otherwise the API default applies.
			if (orderContext.getCityDetails() != null) {
				directionsRequest.region(orderContext.getCityDetails().getCountry());
			}
			if (waypoints.length > 0) {
				directionsRequest.waypoints(waypoints);
			}
			try {
				// await blocks until the response arrives. Only non-null results without waypoints
				// are cached.
				result = directionsRequest.await();
				if (result != null && waypoints.length == 0) {
					synchronized (cache) {
						cache.put(olat, olng, dlat, dlng, result);
					}
				}
			} catch (Throwable throwable) {
				// Exceptions.propagate rethrows runtime exceptions and errors as they are and
				// wraps checked ones, so the failure reaches onErrorReturn.
				throw Exceptions.propagate(throwable);
			}
		}
		return result;
	}

	public boolean locationIsOnPath(LatLng location, List<LatLng> path) {
		// Geodesic check with a 20 metre tolerance.
		return PolyUtil.isLocationOnPath(location, path, true, 20.0);
	}
	public int locationIndexOnPath(LatLng location, List<LatLng> path) {
		// Returns the index of the path segment near the location, or -1 when none lies within 20
		// metres.
		return PolyUtil.locationIndexOnPath(location, path, true, 20.0);
	}

	/**
	 * Treats index as a point position in the concatenated polyline. It sums the durations of the
	 * step where the running point count first reaches index and of all later steps. For example,
	 * with path sizes 3, 4, 5, durations 10, 20, 30 and index 5, the counts go 3 then 7, the loop
	 * stops at step 2, and the result is 30. Index 0 returns the total, -1 also sums every step,
	 * and an index at or past the total point count returns 0.
	 */
	public double durationOnPath(DirectionsResponse directionsResponse, int index) {
		double result = 0;
		if (directionsResponse != null
				&& directionsResponse.getPolyline() != null
				&& directionsResponse.getSteps() != null) {
			if (index == 0) {
				result = directionsResponse.getDuration();
			} else {
				List<DirectionsResponseStep> steps = directionsResponse.getSteps();
				int step;
				int currentIndex = 0;
				for (step = 0; step < steps.size(); step++) {
					if (currentIndex >= index) {
						break;
					}
					if (steps.get(step).getPath() != null) {
						currentIndex += steps.get(step).getPath().size();
					}
				}
				if (step < directionsResponse.getSteps().size()) {
					for (int i = step; i < steps.size(); i++) {
						result += steps.get(i).getDuration();
					}
				}
			}
		}
		return result;
	}

	public float getBearing(LatLng begin, LatLng end) {
		// Android's bearingTo gives the initial great-circle bearing in degrees east of true
		// north; the provider name is only a label.
		Location beginLocation = new Location("directions-provider");
		beginLocation.setLatitude(begin.latitude);
		beginLocation.setLongitude(begin.longitude);
		Location endLocation = new Location("directions-provider");
		endLocation.setLatitude(end.latitude);
		endLocation.setLongitude(end.longitude);
		return beginLocation.bearingTo(endLocation);
	}
	/**
	 * SphericalUtil.computeHeading gives degrees clockwise from north, in the range -180 to 180.
	 */
	public float getBearingDegrees(LatLng begin, LatLng end) {
		return (float)SphericalUtil.computeHeading(begin, end);
	}
}
