/*
 * Shows one list that the bottom buttons fill from the backend. The Offerwall and Redeem buttons
 * each fetch a JSON list over Volley and swap in a new adapter, while Videos opens VideosActivity.
 * Both lists go through load, which hands the response's ALL_IN_ONE_VIDEO array to a per-list
 * ItemsListener that builds the rows. The offer list loads once on creation, so it is what the
 * screen starts with.
 */
package com.briviren.alfhaads.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.briviren.alfhaads.Adapter.OfferwallAdapter;
import com.briviren.alfhaads.Adapter.RedeemAdapter;
import com.briviren.alfhaads.Constants;
import com.briviren.alfhaads.Model.OfferwallModel;
import com.briviren.alfhaads.Model.RedeemModel;
import com.briviren.alfhaads.MyApplication;
import com.briviren.alfhaads.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: a list above a bottom bar of Offerwall (the default), Videos and Redeem.
 */
public class BottomMainActivity extends Activity {

    /**
     * Shared by both lists. Each load replaces its adapter rather than updating the old one, so
     * tests can wait for a new adapter instance.
     */
    private RecyclerView recyclerView;

    /**
     * Lets each list's row builder throw JSONException so that load catches parse errors in one
     * place.
     */
    private interface ItemsListener {
        void onItems(JSONArray items) throws JSONException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_main);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_offerwall).setOnClickListener(v -> loadOfferwall());
        findViewById(R.id.btn_videos).setOnClickListener(v -> startActivity(new Intent(this, VideosActivity.class)));
        findViewById(R.id.btn_redeem).setOnClickListener(v -> loadRedeem());
        loadOfferwall();
    }

    private void loadOfferwall() {
        load(Constants.baseurl + "get_offerwall", items -> {
            ArrayList<OfferwallModel> offers = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject offer = items.getJSONObject(i);
                // The row position becomes the serial number and the date is left empty. A missing
                // key throws JSONException before setAdapter, so the list shown before stays in
                // place.
                offers.add(new OfferwallModel(i, offer.getString("vid"), offer.getString("news_title"),
                        offer.getString("news_sub_title"), offer.getString("news_image"), offer.getString("url"),
                        offer.getString("status"), ""));
            }
            recyclerView.setAdapter(new OfferwallAdapter(this, offers));
        });
    }

    private void loadRedeem() {
        // The user id comes from the saved login. After logout it reads "0", as SessionTest shows.
        load(Constants.baseurl + "get_user_redeem?user_id=" + MyApplication.getAppInstance().getLoginUserId(), items -> {
            ArrayList<RedeemModel> requests = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject request = items.getJSONObject(i);
                requests.add(new RedeemModel(request.getString("type"), request.getString("amount"),
                        request.getString("number"), request.getString("status")));
            }
            recyclerView.setAdapter(new RedeemAdapter(this, requests));
        });
    }

    private void load(String url, ItemsListener listener) {
        MyApplication.getAppInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
            try {
                // Both endpoints wrap their rows in the same ALL_IN_ONE_VIDEO key. A body of any
                // other shape is only logged and leaves the list as it was.
                listener.onItems(new JSONObject(response).getJSONArray("ALL_IN_ONE_VIDEO"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show()));
    }
}
