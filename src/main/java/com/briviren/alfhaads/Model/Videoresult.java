package com.briviren.alfhaads.Model;

/**
 * One video of an ALL_IN_ONE_VIDEO list; Gson fills the fields by their JSON names.
 */
public class Videoresult {
    private String vid;
    private String video_title;
    private String video_thumbnail;
    private int view;
    private String likes;

    public String getVid() {
        return vid;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public int getView() {
        return view;
    }

    public String getLikes() {
        return likes;
    }
}
