/*
 * Holds the mutable state of the current ride order in one singleton: addresses, ride types and
 * estimates, payment and fee choices, the current and linked orders, and user data. Most setters
 * are package-private, so writes come from this package, while the getters are public. Some
 * setters derive other fields: setCityDetails and setUser both recompute the ride types offered to
 * the user, and setRideTypes picks a default ride type. Those two inputs may arrive in either
 * order, because each recomputation reads the other's current value. The user's list stays empty
 * until a user and a non-null ride type list are both present.
 */
package com.dralelia.client.model.order;

import android.location.Address;

import androidx.collection.LongSparseArray;

import com.dralelia.api.model.CityDetails;
import com.dralelia.api.model.MyCar;
import com.dralelia.api.model.Order;
import com.dralelia.api.model.PaymentType;
import com.dralelia.api.model.ProductModel;
import com.dralelia.api.model.Profile;
import com.dralelia.api.model.RideEstimate;
import com.dralelia.api.model.RideType;
import com.dralelia.api.model.User;
import com.dralelia.api.model.UserAddress;
import com.dralelia.api.model.Zone;
import com.dralelia.api.model.ZonePoint;
import com.dralelia.api.model.ZonePointGroup;
import com.dralelia.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Singleton;

@Singleton
public class OrderContext {

	private String currency;
	/**
	 * Null until setCityDetails runs, then true or false depending on whether the details were
	 * non-null.
	 */
	private Boolean hasCityDetails;
	private Address pickup;
	private Address destination;
	private ArrayList<ProductModel> products;
	private PaymentType paymentType;
	private RideType rideType;
	private RideEstimate rideEstimate;
	/**
	 * Keyed by ride type id; it starts empty, but setRideEstimatesByRideType stores the caller's
	 * array in its place.
	 */
	private LongSparseArray<RideEstimate> rideEstimateByRideType = new LongSparseArray<>();
	private List<RideType> rideTypes;
	/**
	 * Derived by setRideTypes from rideTypes and user, and replaced by a new list on each
	 * recomputation rather than changed in place.
	 */
	private List<RideType> rideTypesForUser = new ArrayList<>();
	private CityDetails cityDetails;
	private String promoCode;
	private double offeredFee;
	private Order linkedOrder;
	private String messageForDriver;
	private String driverReferrerCode;
	private Boolean useBalanceForPayment;
	private Order order;
	private String cancelReason;
	private OrderState orderState;
	private Profile profile;
	private Zone zone;
	private ZonePoint zonePoint;
	private ZonePointGroup zonePointGroup;
	private OrderEvent orderEvent;
	private Date scheduleRideDate;
	private User user;
	private UserAddress homeAddress;
	private UserAddress workAddress;
	private Boolean hasHourlyCharge;
	private Boolean hasOxygenCharge;
	private Boolean hasWeightCharge;
	private MyCar selectedCar;
	private String department;

	/**
	 * Primitive fields such as these paddings and transmissionType read 0 until set, while the
	 * Boolean flags read null.
	 */
	private int mapPaddingBottom;
	private int mapPaddingTop;
	private String unitNumber;
	private int transmissionType;

	public Order getOrder() {
		return order;
	}

	public OrderState getOrderState() {
		return orderState;
	}

	/**
	 * Boxed, so it returns null before setCityDetails has run, and unboxing that result throws
	 * NullPointerException.
	 */
	public Boolean hasCityDetails() {
		return hasCityDetails;
	}

	public CityDetails getCityDetails() {
		return cityDetails;
	}

	/**
	 * Returns the currency set explicitly when there is one, otherwise the city's currency, and
	 * null when neither exists. With the currency unset, the city's value is returned; once a
	 * currency is set, it wins over the city's.
	 */
	public String getCurrency() {
		String currency = this.currency;

		if (currency == null) {
			if (cityDetails != null) {
				if (cityDetails.getCurrency() != null)
					currency = cityDetails.getCurrency();
			}
		}

		return currency;
	}

	public ArrayList<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductModel> products) {
		this.products = products;
	}

	public void setOfferedFee(double offeredFee) {
		this.offeredFee = offeredFee;
	}

	public double getOfferedFee() {
		return offeredFee;
	}

	public List<RideType> getRideTypes() {
		return rideTypes;
	}

	public List<RideType> getRideTypesForUser() {
		return rideTypesForUser;
	}

	/**
	 * Scans the full city list, not the user-filtered one, and returns the first type whose id
	 * matches; null when the list is unset or nothing matches.
	 */
	public RideType getRideType(long rideTypeId) {
		if (rideTypes != null)
			for (RideType type : rideTypes) {
				if (type.getId() == rideTypeId)
					return type;
			}

		return null;
	}

	public Address getPickup() {
		return pickup;
	}

	public Address getDestination() {
		return destination;
	}

	public RideType getRideType() {
		return rideType;
	}

	/**
	 * Returns the same list object as getRideTypesForUser.
	 */
	public List<RideType> getTaxiTypesForUser() {
		return rideTypesForUser;
	}

	public User getUser() {
		return user;
	}

	public UserAddress getHomeAddress() {
		return homeAddress;
	}

	public UserAddress getWorkAddress() {
		return workAddress;
	}

	public Date getScheduleRideDate() {
		return scheduleRideDate;
	}

	public Profile getProfile() {
		return profile;
	}

	public OrderEvent getOrderEvent() {
		return orderEvent;
	}

	public Order getLinkedOrder() {
		return linkedOrder;
	}

	public String getMessageForDriver() {
		return messageForDriver;
	}

	public String getDepartment() {
		return department;
	}

	public String getUnitNumber() {
		return unitNumber;
	}

	public int getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(int transmissionType) {
		this.transmissionType = transmissionType;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public RideEstimate getRideEstimate() {
		return rideEstimate;
	}

	/**
	 * Looks up the estimate by the selected ride type's id; null when no type is selected or none
	 * is stored for that id.
	 */
	public RideEstimate getRideEstimateForRideType() {
		return rideType != null ? rideEstimateByRideType.get(rideType.getId()) : null;
	}

	/**
	 * Null until setUseBalanceForPayment runs; after that it is never null, because that setter
	 * takes a primitive.
	 */
	public Boolean useBlanaceForPayment() {
		return useBalanceForPayment;
	}

	public Boolean getHasHourlyCharge() {
		return hasHourlyCharge;
	}

	public Boolean getHasOxygenCharge() {
		return hasOxygenCharge;
	}

	public Boolean getHasWeightCharge() {
		return hasWeightCharge;
	}

	public String getDriverReferrerCode() {
		return driverReferrerCode;
	}

	public int getMapPaddingBottom() {
		return mapPaddingBottom;
	}

	public int getMapPaddingTop() {
		return mapPaddingTop;
	}

	public Zone getZone() {
		return zone;
	}

	public ZonePoint getZonePoint() {
		return zonePoint;
	}

	public ZonePointGroup getZonePointGroup() {
		return zonePointGroup;
	}

	void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Restores pickup, destination and ride type from the given order.
	 */
	void recoverFromOrder(Order order) {
		// The order is stored even when null, which clears it and leaves the addresses and ride
		// type as they were.
		this.order = order;

		if (order == null)
			return;

		if (Utils.value(order.getPickupLat()) != 0 || Utils.value(order.getPickupLng()) != 0) {
			Address pickup = new Address(Locale.getDefault());
			pickup.setAddressLine(0, order.getPickup());
			pickup.setLatitude(order.getPickupLat());
			pickup.setLongitude(order.getPickupLng());

			this.pickup = pickup;
		}

		// The destination follows the same rule and is only replaced when at least one coordinate
		// is nonzero.
		if (Utils.value(order.getDestinationLat()) != 0 || Utils.value(order.getDestinationLng()) != 0) {
			Address destination = new Address(Locale.getDefault());
			destination.setAddressLine(0, order.getDestination());
			destination.setLatitude(order.getDestinationLat());
			destination.setLongitude(order.getDestinationLng());

			this.destination = destination;
		}

		if (order.getRideType() != null) {
			// The type is replaced only when none is selected or the ids differ, so a selected
			// instance with the same id is kept. This goes straight to setRideType, so
			// rideTypesForUser is not recomputed.
			if (rideType == null || Utils.value(rideType.getId()) != Utils.value(order.getRideType().getId()))
				setRideType(order.getRideType());
		}
	}

	void setOrderState(OrderState orderState) {
		this.orderState = orderState;
	}

	void setCityDetails(CityDetails cityDetails) {
		this.hasCityDetails = cityDetails != null;
		this.cityDetails = cityDetails;

		// Null details set rideTypes to null and empty the user's list, but the selected ride type
		// stays.
		if (this.cityDetails != null)
			setRideTypes(cityDetails.getRideType());
		else
			setRideTypes(null);
	}

	void setCurrency(String currency) {
		this.currency = currency;
	}

	void setRideTypes(List<RideType> rideTypes) {
		this.rideTypes = rideTypes;

		// 7 is only the initial capacity.
		List<RideType> rideTypesForUser = new ArrayList<>(7);

		if (user != null && rideTypes != null) {
			for (RideType type : rideTypes) {
				// A type is kept when its family flag equals whether the user has a parent. For
				// example, from [family type A, regular type B], a user with a parent keeps only A
				// and a user without one keeps only B.
				if (type.isFamily() == user.hasParent())
					rideTypesForUser.add(type);
			}
		}

		//select first
		if (!rideTypesForUser.isEmpty() && rideType == null)
			setRideType(rideTypesForUser.get(0));

		// Assigned as a new list after the default is chosen, so a list returned earlier by
		// getRideTypesForUser keeps its old contents.
		this.rideTypesForUser = rideTypesForUser;
	}

	void setUser(User user) {
		// The user is stored first because setRideTypes reads it to filter the city's ride types
		// again.
		this.user = user;

		if (cityDetails != null)
			setRideTypes(cityDetails.getRideType());
		else
			setRideTypes(null);
	}

	void setPickup(Address pickup) {
		// Unlike setDestination, this rejects null, so the pickup cannot be cleared through this
		// setter.
		if (pickup == null)
			throw new NullPointerException("OrderContext.pickup == null");

		this.pickup = pickup;
	}

	void setDestination(Address destination) {
		this.destination = destination;
	}

	void setRideType(RideType rideType) {
		this.rideType = rideType;
	}

	void setHomeAddress(UserAddress homeAddress) {
		this.homeAddress = homeAddress;
	}

	void setWorkAddress(UserAddress workAddress) {
		this.workAddress = workAddress;
	}

	void setScheduleRideDate(Date scheduleRideDate) {
		this.scheduleRideDate = scheduleRideDate;
	}

	void setProfile(Profile profile) {
		this.profile = profile;
	}

	void setOrderEvent(OrderEvent orderEvent) {
		this.orderEvent = orderEvent;
	}

	void setLinkedOrder(Order order) {
		this.linkedOrder = order;
	}

	void setMessageForDriver(String messageForDriver) {
		this.messageForDriver = messageForDriver;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	void setRideEstimate(RideEstimate rideEstimate) {
		this.rideEstimate = rideEstimate;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show through
	 * getRideEstimateForRideType.
	 */
	void setRideEstimatesByRideType(LongSparseArray<RideEstimate> rideEstimateByRideType) {
		this.rideEstimateByRideType = rideEstimateByRideType;
	}

	void setUseBalanceForPayment(boolean useBalanceForPayment) {
		this.useBalanceForPayment = useBalanceForPayment;
	}

	/**
	 * The charge setters take primitives, so once one is called its getter no longer returns null.
	 */
	void setHasHourlyCharge(boolean hasHourlyCharge) {
		this.hasHourlyCharge = hasHourlyCharge;
	}

	public void setHasOxygenCharge(boolean hasOxygenCharge) {
		this.hasOxygenCharge = hasOxygenCharge;
	}

	public void setHasWeightCharge(boolean hasWeightCharge) {
		this.hasWeightCharge = hasWeightCharge;
	}

	void setDriverReferrerCode(String driverReferrerCode) {
		this.driverReferrerCode = driverReferrerCode;
	}

	/**
	 * Takes top before bottom.
	 */
	void setMapPadding(int paddingTop, int paddingBottom) {
		this.mapPaddingBottom = paddingBottom;
		this.mapPaddingTop = paddingTop;
	}

	void setZone(Zone zone) {
		this.zone = zone;
	}

	void setZonePoint(ZonePoint zonePoint) {
		this.zonePoint = zonePoint;
	}

	void setZonePointGroup(ZonePointGroup group) {
		this.zonePointGroup = group;
	}

	void setSelectedCar(MyCar car) {
		this.selectedCar = car;
	}

	public MyCar getSelectedCar() {
		return selectedCar;
	}
}
