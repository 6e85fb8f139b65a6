package com.dralelia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.dralelia.api.model.Order;
import com.dralelia.api.model.PaymentType;
import com.dralelia.client.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared across the app.
 */
public final class Utils {

    private Utils() {
    }

    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface Function<T, V> {
        V apply(T item);
    }

    public interface Equality<T> {
        boolean equal(T first, T second);
    }

    // Null-safe unboxing: a missing value counts as zero or false.

    public static double value(Double value) {
        return value != null ? value : 0d;
    }

    public static long value(Long value) {
        return value != null ? value : 0L;
    }

    public static boolean value(Boolean value) {
        return value != null && value;
    }

    /**
     * Unlike the other overloads, the caller chooses what a missing value becomes.
     */
    public static int value(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** The whole part of the value (a missing one counts as zero). */
    public static long longValue(Double value) {
        // The cast drops the fraction toward zero: 2.7 gives 2, -2.7 gives -2.
        return (long) value(value);
    }

    /** Rounded half up to the given number of decimals; a missing value counts as zero. */
    public static Double rounded(Double value, int digits) {
        // BigDecimal.valueOf goes through the double's decimal text, so 2.675 at two digits gives
        // 2.68, not the 2.67 its binary value would round to.
        return BigDecimal.valueOf(value(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    // Formatting

    /**
     * The amount with two decimals and the currency's symbol in the default locale, e.g. "$12.50" for
     * USD; an unknown currency code is written after the number ("12.50 XYZ").
     */
    public static String formatCurrency(Double amount, String currency) {
        Currency code = null;
        try {
            // Upper-cased with an English locale so "usd" is found; null or an unknown code leaves
            // code null.
            code = currency != null ? Currency.getInstance(currency.trim().toUpperCase(Locale.ENGLISH)) : null;
        } catch (IllegalArgumentException e) {
            // not an ISO 4217 code: written as it is
        }
        if (code == null) {
            // The default locale picks the decimal mark, e.g. "12,50 XYZ" in German.
            String number = String.format(Locale.getDefault(), "%.2f", value(amount));
            return TextUtils.isEmpty(currency) ? number : number + " " + currency;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(code);
        // Two decimals for every currency, so yen also shows ".00".
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(value(amount));
    }

    /**
     * A distance in the account's unit (as the server sends it) with two decimals; the unit is named
     * after the account's units (the receipt's unit name: miles when imperial, kilometres otherwise).
     */
    public static String formatDistance(Context context, Double distance, String units) {
        // The number is shown as sent, not converted; only the label follows the units.
        return String.format(Locale.getDefault(), "%.2f %s", value(distance), DistanceUnits.isImperial(units) ? "mi" : "km");
    }

    /** Minutes as "12 min", or "1 h 05 min" from an hour on. */
    public static String formatDuration(Context context, double minutes) {
        // Rounded before the split, so 59.6 minutes gives "1 h 00 min", not "60 min".
        long total = Math.round(minutes);
        return total < 60 ? total + " min" : String.format(Locale.getDefault(), "%d h %02d min", total / 60, total % 60);
    }

    /** Minutes as "12 min", for the pickup pin. */
    public static String formatDurationShort(Context context, double minutes) {
        return Math.round(minutes) + " min";
    }

    public static String formatHours(Context context, long hours) {
        // Only exactly 1 is singular; 0 gives "0 hours".
        return hours + (hours == 1 ? " hour" : " hours");
    }

    /** Whole hours begun: 61 minutes are 2 hours. */
    public static long formatMinutesToHours(double minutes) {
        // Math.ceil: 60 gives 1, 61 gives 2, 0 gives 0.
        return (long) Math.ceil(minutes / 60d);
    }

    /** A fraction as a percentage, 0.15 giving "15%". */
    public static String formatPercent(double fraction) {
        return NumberFormat.getPercentInstance().format(fraction);
    }

    /** The date read with one pattern and written with another; text that does not parse stays as it is. */
    public static String reformatDate(String date, String inputFormat, String outputFormat) {
        try {
            // Both patterns use the default locale, so month and day names are read and written in
            // the device's language; the parser is lenient, so month 13 rolls into the next year
            // rather than failing.
            return new SimpleDateFormat(outputFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    // Addresses and locations

    /** The address lines joined by ", "; null for no address. */
    public static String addressString(Address address) {
        return address != null ? addressString(addressLines(address), 0) : null;
    }

    /** The non-empty lines from index {@code from} on, joined by ", ". */
    public static String addressString(CharSequence[] lines, int from) {
        StringBuilder result = new StringBuilder();
        // A null array or a start past the end gives an empty string.
        for (int i = from; lines != null && i < lines.length; i++) {
            if (!TextUtils.isEmpty(lines[i])) {
                result.append(result.length() > 0 ? ", " : "").append(lines[i]);
            }
        }
        return result.toString();
    }

    public static String[] addressLines(Address address) {
        if (address == null) {
            return new String[0];
        }
        // getMaxAddressLineIndex is -1 for an address without lines, giving an empty array.
        String[] lines = new String[address.getMaxAddressLineIndex() + 1];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = address.getAddressLine(i);
        }
        return lines;
    }

    /** An address with coordinates, other than 0,0. */
    public static boolean isAddressValid(Address address) {
        // Exactly 0,0 counts as no position, even with both coordinates set.
        return address != null && address.hasLatitude() && address.hasLongitude()
                && (address.getLatitude() != 0 || address.getLongitude() != 0);
    }

    /** A location other than 0,0. */
    public static boolean isLocationValid(Location location) {
        return location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    /** The address's coordinates as a Location; null when the address is not valid. */
    public static Location locationFromAddress(Address address) {
        if (!isAddressValid(address)) {
            return null;
        }
        Location location = new Location("address");
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        return location;
    }

    // Lists

    /**
     * The items that match, in their order; null when there is no list.
     */
    public static <T> List<T> filter(List<T> items, Predicate<T> predicate) {
        if (items == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Each item mapped, in order; null when there is no list. */
    public static <T, V> List<V> toList(List<T> items, Function<T, V> function) {
        if (items == null) {
            return null;
        }
        List<V> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(function.apply(item));
        }
        return result;
    }

    /** The position of the first item equal to {@code item} by {@code equality}, or -1. */
    public static <T> int indexOf(T item, List<T> items, Equality<T> equality) {
        // A null list gives -1; equality gets the searched item first.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (equality.equal(item, items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // Payment

    /**
     * Shows only the last four characters of a card number, as "**** 1234"; masking a masked
     * number again gives the same text. Null stays null.
     */
    public static String maskPaymentMethod(String number) {
        if (number == null) {
            return null;
        }
        String trimmed = number.trim();
        // Four characters or fewer come back unmasked; "**** 1234" masks to itself since its last
        // four stay the same.
        if (trimmed.length() <= 4) {
            return trimmed;
        }
        return "**** " + trimmed.substring(trimmed.length() - 4);
    }

    /** "Cash" or "Balance" for those payment types, otherwise the card's type and masked number. */
    public static String getPaymentMethodTypeName(Context context, Order order) {
        PaymentType type = PaymentType.valueOfId(order.getPaymentTypeId());
        if (type == PaymentType.cash || type == PaymentType.balance) {
            return type == PaymentType.cash ? "Cash" : context.getString(R.string.nav_balance);
        }
        String cardType = order.getPaymentMethodCardType();
        String number = maskPaymentMethod(order.getPaymentMethodMaskedNumber());
        // The trim drops the joining space when either part is missing, e.g. "Visa".
        return ((cardType != null ? cardType : "") + " " + (number != null ? number : "")).trim();
    }

    // Ride types

    /**
     * The drawable named after the ride type's picture (its file name without folders and extension,
     * lower case, other characters than letters and digits as "_"), "_selected" appended when
     * selected if such a drawable exists; a placeholder car for a picture without a drawable.
     */
    @DrawableRes
    public static int getTaxiTypeIcon(Context context, String picture, boolean selected) {
        if (picture != null) {
            // Example: ".../img/Car-XL.png" becomes "car_xl"; without '/' the whole text is kept,
            // since lastIndexOf gives -1.
            String name = picture.substring(picture.lastIndexOf('/') + 1);
            name = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name)
                    .toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "_");
            Resources res = context.getResources();
            // getIdentifier gives 0 when no drawable has that name, which falls back to the plain
            // name.
            int id = selected ? res.getIdentifier(name + "_selected", "drawable", context.getPackageName()) : 0;
            // An empty name, as from "/" or ".png", is not looked up.
            if (id == 0 && !name.isEmpty()) {
                id = res.getIdentifier(name, "drawable", context.getPackageName());
            }
            if (id != 0) {
                return id;
            }
        }
        return R.drawable.ic_placeholder_car_01;
    }

    /** The picture's address: as it is when absolute, otherwise resolved against the base URL. */
    public static String getTaxiTypeIconLink(String baseUrl, String picture) {
        if (picture == null || picture.startsWith("http://") || picture.startsWith("https://")) {
            return picture;
        }
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return base + (picture.startsWith("/") ? picture.substring(1) : picture);
    }

    // Phone numbers

    /** The number in E.164 form ("+4930123456"); read as international even without its "+". */
    public static String normalizedPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }
        // PhoneNumberUtil.parse with no region only reads numbers starting with "+", so one is
        // added: "4930123456" becomes "+4930123456".
        String text = phone.trim().startsWith("+") ? phone.trim() : "+" + phone.trim();
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.format(util.parse(text, null), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // Unparseable input comes back untouched, untrimmed too.
            return phone;
        }
    }

    /** Opens the dialer with the normalized number. */
    public static void callPhoneNumber(Activity activity, String phone) {
        callPlainPhoneNumber(activity, normalizedPhoneNumber(phone));
    }

    /** Opens the dialer with the number as it is. */
    public static void callPlainPhoneNumber(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    // App, links and sharing

    public static String getCurrentAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPlayStoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** The store link carrying the referrer code, so the invited user's install is credited. */
    public static String getReferralShareLink(Context context, String referrerCode) {
        // Uri.encode keeps characters like '&' or spaces in the code from breaking the query.
        return getPlayStoreLink(context) + "&referrer=" + Uri.encode(referrerCode);
    }

    public static void startShareActivity(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void openExternalUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the activity again, with its own extras and the given ones, as the only one of the
     * task, e.g. after the language changed.
     */
    public static void restartActivities(Activity activity, Bundle extras) {
        // The given extras are put last, so they win over the activity's own under the same key;
        // CLEAR_TASK with NEW_TASK removes every other activity of the task.
        Intent intent = new Intent(activity, activity.getClass()).putExtras(activity.getIntent()).putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // Alerts

    /** An alert with an OK button; a title of 0 shows none. */
    public static void showAlert(Activity activity, @StringRes int title, @StringRes int message) {
        // 0 is never a valid resource id, so it marks no title.
        showAlert(activity, title != 0 ? activity.getString(title) : null, activity.getString(message));
    }

    /** As above, the message formatted with the argument. */
    public static void showAlert(Activity activity, @StringRes int title, @StringRes int message, String argument) {
        showAlert(activity, title != 0 ? activity.getString(title) : null, activity.getString(message, argument));
    }

    /** An alert with an OK button; a null title shows none. */
    public static void showAlert(Activity activity, String title, String message) {
        // A null button listener just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // Views

    /**
     * The listener of the given type: the parent fragment if it is one, otherwise the activity if it
     * is one, otherwise null.
     */
    public static <L> L getFragmentListener(Fragment fragment, Class<L> listenerClass) {
        // The parent fragment is tried first, so a nested fragment reports to it even when the
        // activity also implements the listener; isInstance is false for null.
        Fragment parent = fragment.getParentFragment();
        if (listenerClass.isInstance(parent)) {
            return listenerClass.cast(parent);
        }
        Activity activity = fragment.getActivity();
        return listenerClass.isInstance(activity) ? listenerClass.cast(activity) : null;
    }

    /** Hides the soft keyboard shown for the view's window; nothing without a view. */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token of any view attached to the window serves.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Tints the view's background with the colour (or colour state list). */
    public static void tint(View view, @ColorRes int color) {
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(view.getContext(), color));
    }

    /** Tints the button's background with one colour while enabled and another while disabled. */
    public static void tint(Button button, @ColorRes int color, @ColorRes int disabledColor) {
        Context context = button.getContext();
        // State sets are matched in order and the empty one matches everything, so the disabled
        // set must come first or it never shows.
        ViewCompat.setBackgroundTintList(button, new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                new int[]{ContextCompat.getColor(context, disabledColor), ContextCompat.getColor(context, color)}));
    }

    /** The view's bottom edge in window coordinates. */
    public static int getViewGlobalBottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // location[1] is the top edge; adding the height gives the bottom.
        return location[1] + view.getHeight();
    }

    public static ColorStateList getStateListColor(Resources resources, @ColorRes int color) {
        return ResourcesCompat.getColorStateList(resources, color, null);
    }

    // Spans

    /** Colours the text between start and end. */
    public static void highlight(int start, int end, int color, SpannableString text) {
        // Exclusive at both ends: text inserted at either edge is not coloured.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Makes the text between start and end a link in the colour that calls the listener when tapped. */
    public static void linkify(String linkText, int start, int end, int color, SpannableString text, View.OnClickListener listener) {
        // Taps reach a ClickableSpan only when the TextView has a LinkMovementMethod.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // super sets the link colour and underline; the colour is then replaced, keeping
                // the underline.
                super.updateDrawState(paint);
                paint.setColor(color);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
