package com.zentero.mobile.connect.alipay;

public final class R {

    private R() {
    }

}
