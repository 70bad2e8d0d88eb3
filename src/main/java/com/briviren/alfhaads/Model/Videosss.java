/*
 * Holds one decoded JSON page of Videoresult items, read from the same two keys as the other list
 * models but with a different element type.
 */
package com.briviren.alfhaads.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Videosss {
    @SerializedName("totalvideo")
    @Expose
    private int totalvideo;
    @SerializedName("ALL_IN_ONE_VIDEO")
    @Expose
    private List<Videoresult> results = new ArrayList<>();

    public int getTotalvideo() {
        return totalvideo;
    }

    public void setTotalvideo(int totalvideo) {
        this.totalvideo = totalvideo;
    }

    public List<Videoresult> getResults() {
        return results;
    }

    public void setResults(List<Videoresult> results) {
        // Stores the given list itself, so later changes to the caller's list show here.
        this.results = results;
    }
}
