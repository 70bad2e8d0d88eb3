/*
 * Shared string constants: the backend API and image base URLs, a storage folder path and name,
 * and event labels.
 */
package com.briviren.alfhaads;

public interface Constants {
    public static final String baseurl = "http://backend.example/alfaads/api/";

    public static final String imgurl = "http://backend.example/alfaads/images/";

    public static final String Ext_dir = "/sdcard/Video Song Status/";
    public static final String dir_name = "/Video Song Status";


    String CT_ACTION_NAME = "Action Name";

    // CT Logout Events
    String CT_LOGOUT = "Logout Clicked";
}
