/*
 * Holds a list of school notices, each with an int id, a title, content and a creation time
 * string; the accessors store and return values unchanged.
 */
package com.zalvador.bean;

import java.util.List;

/**
 * 学校通知
 */
public class SchoolMatterInfo {

    /**
     * There is no code or message wrapper here: the list itself is the top level, and it is null
     * until set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int mattersId;
        private String title;
        private String content;
        /**
         * A raw string; no date parsing happens here.
         */
        private String createTime;

        public int getMattersId() {
            return mattersId;
        }

        public void setMattersId(int mattersId) {
            this.mattersId = mattersId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
