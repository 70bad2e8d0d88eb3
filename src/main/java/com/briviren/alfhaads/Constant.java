/*
 * Shares the last notification video id as mutable static app-wide state.
 */
package com.briviren.alfhaads;

public class Constant {
    public static String LATEST_ID;
}
