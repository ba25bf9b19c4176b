/*
 * Mutable holder pairing an address string with a show flag; both fields are package-visible and
 * default to null and false.
 */
package com.zalvador.bean;

public class AddressBean {
    String address;
    boolean isShow;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
