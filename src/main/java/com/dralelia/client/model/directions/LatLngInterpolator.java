/*
 * Three strategies for the point a given fraction of the way between two coordinates. Linear
 * blends latitude and longitude directly. LinearFixed does the same but crosses the 180th meridian
 * the short way. Spherical follows the great circle.
 */
package com.dralelia.client.model.directions;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {
	LatLng interpolate(float progress, LatLng from, LatLng to);

	class Linear implements LatLngInterpolator {
		@Override
		public LatLng interpolate(float fromFraction, LatLng from, LatLng to) {
			// Fraction 0 gives from and fraction 1 gives to. Going from longitude 170 to -170,
			// this sweeps 340 degrees west through 0 rather than 20 degrees across 180.
			double lat = from.latitude + (to.latitude - from.latitude) * fromFraction;
			double lng = from.longitude + (to.longitude - from.longitude) * fromFraction;
			return new LatLng(lat, lng);
		}
	}

	class LinearFixed implements LatLngInterpolator {
		@Override
		public LatLng interpolate(float fraction, LatLng a, LatLng b) {
			double lat = (b.latitude - a.latitude) * fraction + a.latitude;
			double lngDelta = b.longitude - a.longitude;
			// NOTE:  This is for, when user tries to travel from ex:
			// NOTE:  i.e (longitude : from = 179 , longitude: to = -179)
			// NOTE: Take Travelled Longitude i.e( 179 to 180 | => | -180 to -179) as 180 degree => meaning it will still travel front and stop at the point where longitude = 180
			if (Math.abs(lngDelta) > 180) {
				// For example, 179 to -179 gives a delta of -358, adjusted to 2. Fraction 1 then
				// yields 181, which the LatLng constructor normalizes to -179.
				lngDelta -= Math.signum(lngDelta) * 360;
			}
			double lng = lngDelta * fraction + a.longitude;
			return new LatLng(lat, lng);
		}
	}

	class Spherical implements LatLngInterpolator {
		@Override
		public LatLng interpolate(float fraction, LatLng from, LatLng to) {
			double fromLat = toRadians(from.latitude);
			double fromLng = toRadians(from.longitude);
			double toLat = toRadians(to.latitude);
			double toLng = toRadians(to.longitude);
			double cosFromLat = cos(fromLat);
			double cosToLat = cos(toLat);

			double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
			double sinAngle = sin(angle);
			// Coincident points, and antipodal ones where the great circle is not unique, make
			// sin(angle) nearly zero; returning from avoids dividing by it.
			if (sinAngle < 1E-6) {
				return from;
			}
			// These are the slerp weights. At fraction 0.5 on a 90 degree arc, both equal
			// sin(45°)/sin(90°), about 0.707.
			double a = sin((1 - fraction) * angle) / sinAngle;
			double b = sin(fraction * angle) / sinAngle;

			// Do the interpolation
			double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
			double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
			double z = a * sin(fromLat) + b * sin(toLat);

			// arctan2
			double lat = atan2(z, sqrt(x * x + y * y));
			double lng = atan2(y, x);
			return new LatLng(toDegrees(lat), toDegrees(lng));
		}

		private double computeAngleBetween(double fromLatRad, double fromLngRad, double toLatRad, double toLngRad) {
			// Haversine's formula
			double dLat = fromLatRad - toLatRad;
			double dLng = fromLngRad - toLngRad;
			// Returns the central angle in radians, from 0 to pi.
			return 2 * asin(sqrt(pow(sin(dLat / 2), 2) +
					cos(fromLatRad) * cos(toLatRad) * pow(sin(dLng / 2), 2)));
		}
	}
}
