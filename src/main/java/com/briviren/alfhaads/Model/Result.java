package com.briviren.alfhaads.Model;

/**
 * A category video: the same item as Videoresult.
 */
public class Result extends Videoresult {
}
