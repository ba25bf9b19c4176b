/*
 * Holds one page of messages plus paging state: whether more pages exist, the next page number,
 * the page size and this page's size. Each message has a string id, a title, context text, a
 * creation time and an int type.
 */
package com.zalvador.http.model;

import java.util.List;

/**
 * 消息列表
 */
public class NewsList_Result {

    /**
     * hasNextPage and nextPage are set separately, and nothing keeps nextPage meaningful when
     * hasNextPage is false, so check the flag first.
     */
    private boolean hasNextPage;
    private int nextPage;
    private int pageSize;
    /**
     * size is a stored number, not derived from list, so it can differ from list.size().
     */
    private int size;
    private List<ListBean> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * newsId is a string, so ids must be compared with equals, not ==.
         */
        private String newsId;
        private String title;
        private String context;
        private String createTime;
        /**
         * msgType is a bare int that reads 0 when unset.
         */
        private int msgType;

        public String getNewsId() {
            return newsId;
        }

        public void setNewsId(String newsId) {
            this.newsId = newsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }
    }
}
