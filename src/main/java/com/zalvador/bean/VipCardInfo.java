/*
 * Wraps a code, message and list of DataBean entries, each describing one vip card option with its
 * moneyCount, bookDeposit, id, top texts, image URL, month label, long time value and give
 * settings. DataBean also carries an isSelect flag that starts false and changes only through
 * setSelect, so a freshly filled list has nothing selected.
 */
package com.zalvador.bean;

import java.util.List;

public class VipCardInfo {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Int here, while moneyCount is a double, so the two amounts use different numeric types.
         */
        private int bookDeposit;
        private double moneyCount;
        private int vipId;
        private String topInfo;
        private String topHint;
        /**
         * Held as a long rather than an int, so values beyond 2147483647 fit; this class does not
         * fix the unit.
         */
        private long vipCrdeLongTime;
        private String vipImgUrl;
        /**
         * Month kept as a string, so it must be parsed before any arithmetic.
         */
        private String vipMonth;
        private String  giveExplain;
        /**
         * Int flag paired with giveExplain; this class attaches no meaning to its values.
         */
        private  int giveIsOpen;
        /**
         * Per-instance selection state; setting one entry does not clear the others, so single
         * selection across the list has to be kept by callers.
         */
        private boolean isSelect = false;


        public String getGiveExplain() {
            return giveExplain;
        }

        public void setGiveExplain(String giveExplain) {
            this.giveExplain = giveExplain;
        }

        public int getGiveIsOpen() {
            return giveIsOpen;
        }

        public void setGiveIsOpen(int giveIsOpen) {
            this.giveIsOpen = giveIsOpen;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTopInfo() {
            return topInfo;
        }

        public void setTopInfo(String topInfo) {
            this.topInfo = topInfo;
        }

        public String getTopHint() {
            return topHint;
        }

        public void setTopHint(String topHint) {
            this.topHint = topHint;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public double getMoneyCount() {
            return moneyCount;
        }

        public void setMoneyCount(double moneyCount) {
            this.moneyCount = moneyCount;
        }

        public String getVipImgUrl() {
            return vipImgUrl;
        }

        public void setVipImgUrl(String vipImgUrl) {
            this.vipImgUrl = vipImgUrl;
        }

        public String getVipMonth() {
            return vipMonth;
        }

        public void setVipMonth(String vipMonth) {
            this.vipMonth = vipMonth;
        }

        public int getBookDeposit() {
            return bookDeposit;
        }

        public void setBookDeposit(int bookDeposit) {
            this.bookDeposit = bookDeposit;
        }

        public long getVipCrdeLongTime() {
            return vipCrdeLongTime;
        }

        public void setVipCrdeLongTime(long vipCrdeLongTime) {
            this.vipCrdeLongTime = vipCrdeLongTime;
        }
    }
}
