/*
 * Holds one decoded JSON page of image results: Gson fills the count from the "totalvideo" key and
 * the list from the "ALL_IN_ONE_VIDEO" key.
 */
package com.briviren.alfhaads.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Imagesss {
    @SerializedName("totalvideo")
    @Expose
    private int totalvideo;
    @SerializedName("ALL_IN_ONE_VIDEO")
    @Expose
    private List<Imageresult> results = new ArrayList<>();

    public int getTotalvideo() {
        return totalvideo;
    }

    public void setTotalvideo(int totalvideo) {
        this.totalvideo = totalvideo;
    }

    public List<Imageresult> getResults() {
        return results;
    }

    public void setResults(List<Imageresult> results) {
        this.results = results;
    }
}
