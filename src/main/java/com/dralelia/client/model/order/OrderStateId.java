/*
 * Int ids of the order states, used as TinyMachine state numbers and in entry annotations. They
 * are not declared in numeric order, and each must be unique. Value marks int parameters meant to
 * hold one of them and is kept only in source.
 */
package com.dralelia.client.model.order;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

interface OrderStateId {
	int INITIAL = 0;
	int SETUP_ORDER = 1;
	int CONFIRM_ORDER = 2;
	int PLACE_ORDER = 3;
	int PLACE_SCHEDULED_ORDER = 4;
	int CONFIRM_SCHEDULED_ORDER = 15;
	int SUBMIT_SCHEDULED_ORDER = 16;
	int SCHEDULED_ORDER = 17;
	int PLACE_ORDER_RETRY = 18;
	int ADD_PRODUCTS = 22;
	int WAIT_FOR_DRIVERS = 5;
	int NO_DRIVER_FOUND = 6;
	int DRIVER_INCOMING = 7;
	int GOING_TO_DESTINATION = 8;
	int ORDER_FINISHED = 9;
    int LINKED_ORDER = 10;
	int LINKED_ORDER_FINISHED = 14;
    int SETUP_LINKED_ORDER = 21;
    int ADJUSTING_CURRENT_ORDER = 11;
	int CANCELLING_CURRENT_ORDER = 12;
	int CANCELED_BY_DRIVER = 13;
	int CONFIRM_PIN_ORDER = 20;
	int PRE_AUTHORISATION_FAILED=19;
	@Retention(RetentionPolicy.SOURCE)
	@interface Value {
	}
}
