package com.dralelia.client.widget;

import android.text.Editable;

/**
 * Android's as-you-type phone number formatting for a country, which also cuts the number at the
 * country's greatest number of digits.
 */
public class PhoneNumberFormattingTextWatcher extends android.telephony.PhoneNumberFormattingTextWatcher {

    private final int maxPhoneNumberLength;
    private boolean cutting;

    /**
     * Formats for the default locale's country, with no length limit.
     */
    public PhoneNumberFormattingTextWatcher() {
        // Zero means no cut, formatting only.
        maxPhoneNumberLength = 0;
    }

    public PhoneNumberFormattingTextWatcher(String iso, int maxPhoneNumberLength) {
        super(iso);
        this.maxPhoneNumberLength = maxPhoneNumberLength;
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // s.delete below calls this watcher again; the nested call returns so only the outer call
        // formats.
        if (cutting) {
            return;
        }
        if (maxPhoneNumberLength > 0) {
            int digits = 0;
            for (int i = 0; i < s.length(); i++) {
                // Only digits count: with limit 10, "555 123 45678" is cut at its eleventh digit
                // to "555 123 4567".
                if (Character.isDigit(s.charAt(i)) && ++digits > maxPhoneNumberLength) {
                    cutting = true;
                    s.delete(i, s.length());
                    cutting = false;
                    break;
                }
            }
        }
        super.afterTextChanged(s);
    }
}
