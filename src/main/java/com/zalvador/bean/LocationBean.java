/*
 * Holds a list of organizations, each with an integer id, a name and a boolean state, and no code
 * or message wrapper.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 地点
 */
public class LocationBean {

    /**
     * Null until set; check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int organizationId;
        private String organizationName;
        /**
         * An unset boolean is false, so an entry missing this value reads the same as false.
         */
        private boolean state;

        public int getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(int organizationId) {
            this.organizationId = organizationId;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
