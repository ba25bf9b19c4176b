/*
 * Wraps a code, message and one DataBean describing a breakage work order: order number, applicant
 * and responsible user, book name, code, cover and price, borrowing times and phones, damage and
 * side codes, schedule text and code, remark, timestamps, a discounted amount and a list of image
 * URLs. Every value is stored and returned as given, with times kept as strings and codes as ints
 * or strings. imageUrlList stays null until set, unlike the pre-filled lists in BreakageBean.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 工单详情
 */
public class WorkOrderDetalis {

    private int code;
    /**
     * One object rather than a list; getData returns null on a fresh instance.
     */
    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public static class DataBean {

        private  String breakageOrderNum;//工单编号
        /**
         * Applicant name as text; no user id is kept alongside it.
         */
        private String applyUser;
        private String bookCoverUrl;
        private String bookName;
        /**
         * byUserPhone and userPhone are separate strings set independently; this class does not
         * keep them in step.
         */
        private String byUserPhone;//借阅用户手机号
        private String createTime;//创建时间（申请时间）
        /**
         * damageCondition and frontBack are ints with no range defined here, so any int is
         * accepted.
         */
        private int damageCondition;//损坏程度
        private String dutyUser;//责任用户
        private int frontBack;//正面背面
        /**
         * Schedule text, kept apart from scheduleCode; neither is derived from the other, so
         * setting one leaves the other unchanged.
         */
        private String schedule;
        private String breakageRemark;//备注
        /**
         * Integer id, distinct from the string breakageOrderNum; both are stored and set
         * separately.
         */
        private int breakageWorkOrderId;
        private String updateTime;//更新时间
        /**
         * Double, like discountPrice; nothing here computes one from the other, so a 100.0 price
         * with an 80.0 discountPrice is simply two stored values.
         */
        private double bookPrice;

        private String userBorrowTime;//用户借阅时间
        private String bookCode;
        private String scheduleCode;//工单状态Code

        private double discountPrice;//折扣后金额
        /**
         * userBorrowTime and byUserBorrowTime are distinct strings with separate accessors.
         */
        private String byUserBorrowTime;
        private String userPhone;
        /**
         * Returns the status code string; compare its value with equals rather than ==.
         */
        public String getScheduleCode() {
            return scheduleCode;
        }

        public void setScheduleCode(String scheduleCode) {
            this.scheduleCode = scheduleCode;
        }

        public String getUserBorrowTime() {
            return userBorrowTime;
        }

        public void setUserBorrowTime(String userBorrowTime) {
            this.userBorrowTime = userBorrowTime;
        }

        public String getBookCode() {
            return bookCode;
        }

        public void setBookCode(String bookCode) {
            this.bookCode = bookCode;
        }

        public String getByUserBorrowTime() {
            return byUserBorrowTime;
        }

        public void setByUserBorrowTime(String byUserBorrowTime) {
            this.byUserBorrowTime = byUserBorrowTime;
        }

        public int getFrontBack() {
            return frontBack;
        }

        public void setFrontBack(int frontBack) {
            this.frontBack = frontBack;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        /**
         * Returns the stored amount only; no discount is calculated here.
         */
        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getBreakageOrderNum() {
            return breakageOrderNum;
        }

        public void setBreakageOrderNum(String breakageOrderNum) {
            this.breakageOrderNum = breakageOrderNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Declared among the accessors; null until setImageUrlList runs, so iterating
         * getImageUrlList on a fresh instance throws NullPointerException.
         */
        private List<ImageUrlListBean> imageUrlList;

        public int getBreakageWorkOrderId() {
            return breakageWorkOrderId;
        }

        public void setBreakageWorkOrderId(int breakageWorkOrderId) {
            this.breakageWorkOrderId = breakageWorkOrderId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getApplyUser() {
            return applyUser;
        }

        public void setApplyUser(String applyUser) {
            this.applyUser = applyUser;
        }

        public String getDutyUser() {
            return dutyUser;
        }

        public void setDutyUser(String dutyUser) {
            this.dutyUser = dutyUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getByUserPhone() {
            return byUserPhone;
        }

        public void setByUserPhone(String byUserPhone) {
            this.byUserPhone = byUserPhone;
        }

        public double getBookPrice() {
            return bookPrice;
        }

        public void setBookPrice(double bookPrice) {
            this.bookPrice = bookPrice;
        }

        public String getBreakageRemark() {
            return breakageRemark;
        }

        public void setBreakageRemark(String breakageRemark) {
            this.breakageRemark = breakageRemark;
        }

        public int getDamageCondition() {
            return damageCondition;
        }

        public void setDamageCondition(int damageCondition) {
            this.damageCondition = damageCondition;
        }

        public String getBookCoverUrl() {
            return bookCoverUrl;
        }

        public void setBookCoverUrl(String bookCoverUrl) {
            this.bookCoverUrl = bookCoverUrl;
        }

        public List<ImageUrlListBean> getImageUrlList() {
            return imageUrlList;
        }

        /**
         * Stores the caller's list reference, so later changes to that list appear through
         * getImageUrlList.
         */
        public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
            this.imageUrlList = imageUrlList;
        }

        /**
         * Wrapper for a single image URL string, one per entry in imageUrlList.
         */
        public static class ImageUrlListBean {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
