package com.briviren.alfhaads.Model;

/**
 * An image: it arrives in the same shape as a video.
 */
public class Imageresult extends Videoresult {
}
