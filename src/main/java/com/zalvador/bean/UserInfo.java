/*
 * Pairs an integer code and message with one DataBean holding a user profile. DataBean gathers
 * account identity (id, userCode, names, phone, login password), baby name, birthday, photo and
 * sex, school and class links, the cashPledge and schoolCashPledge amounts, memberType with its
 * end time, an integral count and several integer flags. Each field has its own getter and setter
 * with no validation or derived values, so every flag and amount reads back exactly as last set,
 * or as zero or null before that.
 */
package com.zalvador.bean;

public class UserInfo {

    private int code;
    /**
     * Single object, not a list; null until setData runs, so getData on a fresh instance returns
     * null.
     */
    private DataBean data;
    private String message;


    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference without copying, so later edits to the passed DataBean show through
     * getData.
     */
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

        /**
         * Capitalized field name unlike the other fields; getInvitationCode and setInvitationCode
         * read and write it.
         */
        private String InvitationCode;
        private int agencyId;
        /**
         * Birthday and creation times are strings, so their format is whatever the setter
         * received; no date type is used.
         */
        private String babyBirthday;
        private String babyCreateTime;
        private String babyName;
        private String babyPhotoUrl;
        private int babysex;
        /**
         * cashPledge and schoolCashPledge are separate doubles; nothing here links or sums them,
         * so each holds exactly what its setter received.
         */
        private double cashPledge;
        /**
         * Integer class id kept beside the classesName text; the two are set independently, so
         * they can disagree.
         */
        private int classes;
        private String classesName;
        private String createBy;
        private String createTime;
        private String glory;
        /**
         * Plain int with no bounds enforced here; it stores whatever value is set.
         */
        private int integral;
        /**
         * An int like LocalUserInfo.memberType; nothing here defines the allowed values.
         */
        private int memberType;
        private String nickName;
        private int schoolId;
        private int subscribe;
        private String userCode;
        private int userId;
        /**
         * Integer flag, not boolean, so any int can be stored; this class gives no meaning to
         * particular values.
         */
        private int userIsDelete;
        private String userName;
        private String userPhotoUrl;
        private int status;
        /**
         * Doubles hold amounts in binary floating point, so adding 0.1 and 0.2 gives
         * 0.30000000000000004; rounding for display is left to callers.
         */
        private double schoolCashPledge;
        private int isCashPledge;
        /**
         * takeUrl and borrowMark are plain strings; no URL or format checking is done.
         */
        private String takeUrl;
        private String borrowMark;
        private String loginPwd;
        private String userPhone;
        private String schoolName;
        /**
         * isGood, userSchoolCabinetType and isBoundWeiXin are ints rather than booleans, each zero
         * before its setter runs.
         */
        private int isGood;
        private int userSchoolCabinetType;
        private int isBoundWeiXin;
        //会员到期时间
        private String endTime;

        public int getIsBoundWeiXin() {
            return isBoundWeiXin;
        }

        public void setIsBoundWeiXin(int isBoundWeiXin) {
            this.isBoundWeiXin = isBoundWeiXin;
        }

        public int getUserSchoolCabinetType() {
            return userSchoolCabinetType;
        }

        public void setUserSchoolCabinetType(int userSchoolCabinetType) {
            this.userSchoolCabinetType = userSchoolCabinetType;
        }

        public int getIsGood() {
            return isGood;
        }

        public void setIsGood(int isGood) {
            this.isGood = isGood;
        }

        public double getSchoolCashPledge() {
            return schoolCashPledge;
        }

        public void setSchoolCashPledge(double schoolCashPledge) {
            this.schoolCashPledge = schoolCashPledge;
        }

        public int getIsCashPledge() {
            return isCashPledge;
        }

        public void setIsCashPledge(int isCashPledge) {
            this.isCashPledge = isCashPledge;
        }

        public String getTakeUrl() {
            return takeUrl;
        }

        public void setTakeUrl(String takeUrl) {
            this.takeUrl = takeUrl;
        }

        public String getLoginPwd() {
            return loginPwd;
        }

        public void setLoginPwd(String loginPwd) {
            this.loginPwd = loginPwd;
        }

        public String getBabyBirthday() {
            return babyBirthday;
        }

        public void setBabyBirthday(String babyBirthday) {
            this.babyBirthday = babyBirthday;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getClasses() {
            return classes;
        }

        public void setClasses(int classes) {
            this.classes = classes;
        }

        public int getAgencyId() {
            return agencyId;
        }

        public void setAgencyId(int agencyId) {
            this.agencyId = agencyId;
        }

        public String getBabyCreateTime() {
            return babyCreateTime;
        }

        public void setBabyCreateTime(String babyCreateTime) {
            this.babyCreateTime = babyCreateTime;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getClassesName() {
            return classesName;
        }

        public void setClassesName(String classesName) {
            this.classesName = classesName;
        }

        public String getBorrowMark() {
            return borrowMark;
        }

        public void setBorrowMark(String borrowMark) {
            this.borrowMark = borrowMark;
        }

        public String getBabyPhotoUrl() {
            return babyPhotoUrl;
        }

        public void setBabyPhotoUrl(String babyPhotoUrl) {
            this.babyPhotoUrl = babyPhotoUrl;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getBabysex() {
            return babysex;
        }

        public void setBabysex(int babysex) {
            this.babysex = babysex;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }


        public double getCashPledge() {
            return cashPledge;
        }

        public void setCashPledge(double cashPledge) {
            this.cashPledge = cashPledge;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserIsDelete() {
            return userIsDelete;
        }

        public void setUserIsDelete(int userIsDelete) {
            this.userIsDelete = userIsDelete;
        }

        public String getGlory() {
            return glory;
        }

        public void setGlory(String glory) {
            this.glory = glory;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getInvitationCode() {
            return InvitationCode;
        }

        /**
         * The parameter shares the capitalized field name, so this. is needed to reach the field.
         */
        public void setInvitationCode(String InvitationCode) {
            this.InvitationCode = InvitationCode;
        }

        public String getBabyName() {
            return babyName;
        }

        public void setBabyName(String babyName) {
            this.babyName = babyName;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        /**
         * Returns the end time as text; no parsing or expiry check happens here, so comparing it
         * with the current date is up to the caller.
         */
        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }


        /**
         * Returns the int status field, which is separate from userIsDelete and the other flags
         * and is not derived from them.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }


}
