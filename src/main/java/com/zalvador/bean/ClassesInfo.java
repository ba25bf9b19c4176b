/*
 * Wraps an integer code, a message and a list of DataBean entries, each describing one class with
 * its grade and school ids, names, creator details and a status. All fields start at Java
 * defaults, zero or null, until their setters run, and nothing checks the values. setData stores
 * the list by reference, so later changes to the passed list show through getData.
 */
package com.zalvador.bean;

import java.util.List;

public class ClassesInfo {

    private int code;
    private String message;
    /**
     * Null until setData is called, so callers must tell a missing list apart from an empty one.
     */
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

        private int classesId;
        private String classesName;
        private String createBy;
        /**
         * Creation time kept as text; no date parsing happens here.
         */
        private String createByTime;
        private int createByType;
        private int gradeId;
        private String gradeName;
        private int schoolId;
        /**
         * Typed as Object, so any value, including null, can be stored; callers must cast or
         * inspect it themselves.
         */
        private Object status;

        public String getClassesName() {
            return classesName;
        }

        public void setClassesName(String classesName) {
            this.classesName = classesName;
        }

        public String getCreateByTime() {
            return createByTime;
        }

        public void setCreateByTime(String createByTime) {
            this.createByTime = createByTime;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getClassesId() {
            return classesId;
        }

        public void setClassesId(int classesId) {
            this.classesId = classesId;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public int getCreateByType() {
            return createByType;
        }

        public void setCreateByType(int createByType) {
            this.createByType = createByType;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }


    }
}
