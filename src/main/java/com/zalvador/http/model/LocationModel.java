/*
 * Holds a membership int, a state flag and a list of LocationBean.ListBean entries.
 */
package com.zalvador.http.model;

import com.zalvador.bean.LocationBean;

import java.util.List;

public class LocationModel {

    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    int isMember;
    boolean isState;
    List<LocationBean.ListBean> listSchoolModel;

    /**
     * The boolean field isState is read by isState() and written by setState(), following the
     * usual boolean-property naming.
     */
    public boolean isState() {
        return isState;
    }

    public void setState(boolean state) {
        isState = state;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public List<LocationBean.ListBean> getListSchoolModel() {
        return listSchoolModel;
    }

    public void setListSchoolModel(
            List<LocationBean.ListBean> listSchoolModel) {
        this.listSchoolModel = listSchoolModel;
    }
}
