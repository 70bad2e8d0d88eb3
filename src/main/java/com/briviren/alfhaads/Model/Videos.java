/*
 * Holds one decoded JSON page of category results, mapping "totalvideo" to a count and
 * "ALL_IN_ONE_VIDEO" to a list of Result items.
 */
package com.briviren.alfhaads.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Videos {

    @SerializedName("totalvideo")
    @Expose
    private int totalvideo;
    @SerializedName("ALL_IN_ONE_VIDEO")
    @Expose
    private List<Result> results = new ArrayList<>();

    public int getTotalvideo() {
        return totalvideo;
    }

    public void setTotalvideo(int totalvideo) {
        this.totalvideo = totalvideo;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

}
