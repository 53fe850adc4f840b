/*
 * Holds the data for one onboarding page. That data is a page number, a background color kept as a
 * string, an image resource id, and title and description text, set through the full constructor
 * or the setters.
 */
package com.sysabex.onboard.model;

public class OnboardPage {
    public String bgColor;
    public String title;
    public String description;
    public int imgResId;
    public int pageNum;

    /**
     * Leaves every field at its default: null for the strings and zero for the ints.
     */
    public OnboardPage() {
    }

    public OnboardPage(int pageNum, String bgColor, int imgResId, String title, String description) {
        this.bgColor = bgColor;
        this.title = title;
        this.description = description;
        this.pageNum = pageNum;
        this.imgResId = imgResId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
