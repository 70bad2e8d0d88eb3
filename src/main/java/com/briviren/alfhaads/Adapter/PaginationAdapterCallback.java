/*
 * Lets an adapter ask its host to load the failed page again.
 */
package com.briviren.alfhaads.Adapter;

public interface PaginationAdapterCallback {

        void retryPageLoad();

}
