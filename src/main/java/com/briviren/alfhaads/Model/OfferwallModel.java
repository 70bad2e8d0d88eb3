/*
 * Holds one offerwall entry: string fields for id, title, subtitle, image, link, status and date,
 * plus an int serial number. BottomMainActivity fills one per JSON row through the full
 * constructor, using the row position as the serial number and an empty date. HomeScreenTest also
 * stores one through NewDbHandler with a dd/MM/yyyy date. The empty constructor leaves every field
 * null or zero for callers that set the fields one by one.
 */
package com.briviren.alfhaads.Model;

public class OfferwallModel {
    private int serialnumber;
    private String vid;
    private String news_title;
    private String news_sub_title;
    private String news_image;
    private String url;
    private String status;
    /**
     * Free text. The values in the shown code are an empty string and a day written as dd/MM/yyyy.
     */
    private String date;

    public OfferwallModel() {
    }

    public OfferwallModel(int serialnumber, String vid, String news_title, String news_sub_title,
                          String news_image, String url, String status, String date) {
        this.serialnumber = serialnumber;
        this.vid = vid;
        this.news_title = news_title;
        this.news_sub_title = news_sub_title;
        this.news_image = news_image;
        this.url = url;
        this.status = status;
        this.date = date;
    }

    public void setSerialnumber(int serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_sub_title() {
        return news_sub_title;
    }

    public void setNews_sub_title(String news_sub_title) {
        this.news_sub_title = news_sub_title;
    }

    public String getNews_image() {
        return news_image;
    }

    public void setNews_image(String news_image) {
        this.news_image = news_image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
