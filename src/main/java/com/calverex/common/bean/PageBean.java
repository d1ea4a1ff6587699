package com.calverex.common.bean;

/**
 * Paging block of a list answer: pages count from 1.
 */
public class PageBean {

    /**
     * Both default to 0 when never set, which is below the first page.
     */
    private int currentPage;
    private int lastPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }
}
