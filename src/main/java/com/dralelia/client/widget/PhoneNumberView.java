/*
 * Drives a phone-entry layout made of a country-code field and a national-number field,
 * reformatting the number as it is typed through a text watcher. Choosing a country goes through
 * setCountryItem, which sets the code text, loads the flag and replaces the watcher with one built
 * for that country. It is reached from the dropdown popup's selection callback, from
 * showDefaultCountryCode matching the configured ISO code, and from setPhoneNumberAndPrefix after
 * parsing a full number. Only the list given to showDefaultCountryCode is stored and searched by
 * getItemByCountryCode, so a parsed number picks up its flag and format only after that call.
 */
package com.dralelia.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.dralelia.api.model.CountryItem;
import com.dralelia.client.R;
import com.dralelia.images.ImageLoader;
import com.dralelia.images.LoaderCallback;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class PhoneNumberView {

    private Context context;
    private View view;
    /**
     * Set only by showDefaultCountryCode; while it is null, getItemByCountryCode finds nothing.
     */
    private List<CountryItem> countryItems;
    private Drawable dropdownIcon;
    private DropdownEditView<DropdownCountryItem> prefixesDropdown;
    /**
     * The one watcher attached to phoneNumber; setCountryItem removes it before adding a
     * replacement so formats never stack.
     */
    private PhoneNumberFormattingTextWatcher textWatcher;
    private ImageLoader imageLoader;

    private View.OnClickListener codeDropdownClickListener;
    private OnCountrySelectedListener onCountrySelected;

    @BindView(R.id.textInputLayout_telephone)
    TextInputLayout phoneNumberLayout;

    @BindView(R.id.telephone)
    EditText phoneNumber;

    @BindView(R.id.country_code)
    EditText countryCode;

    @BindView(R.id.country_code_auto_complete_background)
    View countryCodeAutoCompleteBackground;

    @BindView(R.id.country_code_auto_complete)
    AutoCompleteTextView countryCodeAutoComplete;

    @BindView(R.id.country_code_popup_anchor)
    View countryCodePopupAnchor;


    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryItem item);
    }

    public PhoneNumberView(View view, ImageLoader imageLoader) {
        context = view.getContext();
        this.view = view;
        this.imageLoader = imageLoader;

        // Must run before anything below, since every bound field is null until ButterKnife fills
        // it.
        ButterKnife.bind(this, view);

        dropdownIcon = context.getResources().getDrawable(R.drawable.ic_dropdown_indicator);
        // Not focusable, so the code can't be typed; it changes only through setText calls in this
        // class.
        countryCode.setFocusable(false);

        // Format phone number on-the-fly
        textWatcher = new PhoneNumberFormattingTextWatcher();
        // Starts with a watcher that has no country; the first setCountryItem call swaps it out.
        phoneNumber.addTextChangedListener(textWatcher);

        // prepare popup dropdown
        prefixesDropdown = new DropdownEditView<>(
                countryCodeAutoComplete,
                countryCodePopupAnchor,
                (item, convertView, parent) -> {
                    // Rows are recycled; the holder is stored in the tag only when a row is
                    // freshly inflated, so getTag on a reused row returns its existing holder.
                    View dropdownItemView = convertView;
                    if (dropdownItemView == null) {
                        dropdownItemView = LayoutInflater.from(context).inflate(R.layout.view_country_item, parent, false);
                        dropdownItemView.setTag(new CountryItemHolder(dropdownItemView));
                    }
                    CountryItemHolder dropdownItemHolder = (CountryItemHolder) dropdownItemView.getTag();
                    imageLoader.getImage(dropdownItemHolder.flag, item.country.flagUrl);
                    // Same label format as DropdownCountryItem.toString, so the row text matches
                    // the autocomplete text.
                    dropdownItemHolder.countryPrefix.setText(context.getString(R.string.country_prefix, item.country.countryName, item.country.prefix));
                    return dropdownItemView;
                }
        );
    }

    public CharSequence getCountryCode() {
        return countryCode.getText();
    }

    public CharSequence getPhoneNumber() {
        // Drops every non-digit the watcher inserted, e.g. "(555) 123-4567" becomes "5551234567".
        return phoneNumber.getText().toString().replaceAll("\\D", "");
    }

    public String getPhoneNumberWithPrefix() {
        // Tests the raw text length, not the digit count: an empty field gives "" even when a code
        // is set, and text with no digits gives just the code.
        if (this.phoneNumber.getText().length() > 0) {
            // E.g. code "+44" and number "7911 123456" give "+447911123456".
            return getCountryCode().toString() + getPhoneNumber();
        }

        return "";
    }

    public void setPhoneNumber(CharSequence text) {
        phoneNumber.setText(text);
    }

    public void setHint(@StringRes int id) {
        phoneNumberLayout.setHint(context.getString(id));
    }

    public void setCodeDropdownClickListener(View.OnClickListener codeDropdownClickListener) {
        this.codeDropdownClickListener = codeDropdownClickListener;
    }

    public void setOnCountrySelected(OnCountrySelectedListener onCountrySelected) {
        this.onCountrySelected = onCountrySelected;
    }

    /**
     * Wraps each item so the dropdown can label it by toString; the list is not kept in
     * countryItems.
     */
    public void showCountriesPopup(List<CountryItem> countryItems) {
        DropdownCountryItem[] items = new DropdownCountryItem[countryItems.size()];
        for (int i = 0; i < countryItems.size(); i++) {
            CountryItem countryItem = countryItems.get(i);
            items[i] = new DropdownCountryItem(countryItem);
        }

        // The autocomplete and its background are shown only while the popup is open; the callback
        // hides them again whether or not an item was picked.
        countryCodeAutoComplete.setVisibility(View.VISIBLE);
        countryCodeAutoCompleteBackground.setVisibility(View.VISIBLE);
        prefixesDropdown.showPopup(
                items,
                (position, item) -> {
                    // A null item means the popup closed without a pick, so only the hiding below
                    // runs.
                    if (item != null) {
                        setCountryItem(item.country);

                        if (onCountrySelected != null) {
                            onCountrySelected.onCountrySelected(item.country);
                        }
                    }

                    countryCodeAutoComplete.setVisibility(View.GONE);
                    countryCodeAutoCompleteBackground.setVisibility(View.GONE);
                }
        );
    }

    public void showDefaultCountryCode(List<CountryItem> countryItems) {
        this.countryItems = countryItems;
        // A code already present, whether chosen or parsed, is kept; the list is still stored
        // first so later lookups work.
        if (!TextUtils.isEmpty(countryCode.getText())) {
            return;
        }
        String countryCode = context.getString(R.string.config_registration_default_country_code);
        for (CountryItem item : countryItems) {
            // Matches on iso, not prefix; the first match wins, and with no match the code field
            // stays empty.
            if (StringUtils.equals(item.iso, countryCode)) {
                setCountryItem(item);
                break;
            }
        }
    }

    private void setCountryItem(CountryItem item) {
        countryCode.setText(context.getString(R.string.prefix, item.prefix));

        // set flag
        imageLoader.getImage(item.flagUrl, R.dimen.flag_width, R.dimen.flag_height, new LoaderCallback<Drawable>() {
            @Override
            public void onLoadComplete(Drawable flagImage) {
                // Flag on the left, dropdown indicator on the right.
                countryCode.setCompoundDrawablesWithIntrinsicBounds(flagImage, null, dropdownIcon, null);
            }

            @Override
            public void onLoadFailed(Exception e) {
            }
        });

        // set phone number format
        if (textWatcher != null) {
            phoneNumber.removeTextChangedListener(textWatcher);
        }
        // The new watcher formats for this country's iso and caps length at maxPhoneNumberLength.
        textWatcher = new PhoneNumberFormattingTextWatcher(item.iso, item.maxPhoneNumberLength);
        phoneNumber.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.code_dropdown_button)
    public void onClickCodeDropdown(View view) {
        if (codeDropdownClickListener != null) {
            codeDropdownClickListener.onClick(view);
        }
    }

    /**
     * Splits a full international number into code and national digits and applies the matching
     * country; null or empty input is ignored.
     */
    public void setPhoneNumberAndPrefix(String phoneNumberText) {
        if (phoneNumberText == null || phoneNumberText.length() == 0) {
            return;
        }
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // A leading "+" lets parse work with a null default region, e.g. "447911123456"
            // becomes "+447911123456", giving code 44 and national number 7911123456.
            phoneNumberText = phoneNumberText.startsWith("+") ? phoneNumberText : ("+" + phoneNumberText);

            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumberText, null);
            int countryCode = numberProto.getCountryCode();
            long nationalNumber = numberProto.getNationalNumber();

            // A zero code means no country was found; the whole text then goes into the number
            // field.
            if (countryCode != 0) {
                String countryCodeText = "+" + countryCode;
                String nationalText = String.valueOf(nationalNumber);

                // Writes "+44" directly; if a matching item exists, setCountryItem then overwrites
                // it with the formatted prefix string.
                this.countryCode.setText(countryCodeText);
                this.phoneNumber.setText(nationalText);

                // Looks up by the bare numeric code, e.g. "44", against each item's prefix.
                CountryItem countryItem = getItemByCountryCode(String.valueOf(countryCode));
                if (countryItem != null) {
                    setCountryItem(countryItem);
                }
            } else {
                // fallback
                phoneNumber.setText(phoneNumberText);
            }
        } catch (Exception e) {
            // Logs the failure and shows the text as it stands, normally with the added "+".
            Timber.e(e, "failed to parse phone number: %s", phoneNumberText);
            phoneNumber.setText(phoneNumberText);
        }
    }

    private CountryItem getItemByCountryCode(String countryCode) {
        if (countryItems == null) {
            return null;
        }
        for (CountryItem item : countryItems) {
            if (StringUtils.equals(item.prefix, countryCode)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Row views for one dropdown entry, bound once when the row is inflated and reused through the
     * view tag.
     */
    static class CountryItemHolder {
        @BindView(R.id.flag)
        ImageView flag;

        @BindView(R.id.country_prefix)
        TextView countryPrefix;

        private View view;

        CountryItemHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * An inner class because toString needs context; the label is built on first call and cached
     * in itemText.
     */
    class DropdownCountryItem {
        final CountryItem country;
        String itemText;

        public DropdownCountryItem(CountryItem country) {
            this.country = country;
        }

        @Override
        public String toString() {
            if (itemText == null) {
                itemText = context.getString(R.string.country_prefix, country.countryName, country.prefix);
            }
            return itemText;
        }
    }
}
