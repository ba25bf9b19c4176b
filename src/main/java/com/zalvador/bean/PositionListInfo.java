/*
 * Holds a single text field, locationDetail, with no code or message wrapper.
 */
package com.zalvador.bean;

/**
 * 借阅地点
 */
public class PositionListInfo {

    private String locationDetail;

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }
}
