/*
 * Shows offerwall entries, each with a title, subtitle, remote image and a claim button, and
 * credits the user when the button is tapped. A tap opens the entry's URL and stores the entry
 * locally with today's day/month/year through NewDbHandler. 1.5 seconds later it posts a
 * transaction record and a wallet update of 0.01 each to the backend. Every bind calls
 * checkSeenItem, which scans all stored entries and disables the button when the same vid was
 * stored with today's date or a later one. The fields todaysDate and dateToStr carry the formatted
 * dates from the click into the stored record and the request body.
 */
package com.briviren.alfhaads.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.briviren.alfhaads.Constants;
import com.briviren.alfhaads.Model.OfferwallModel;
import com.briviren.alfhaads.MyApplication;
import com.briviren.alfhaads.NewDbHandler;
import com.briviren.alfhaads.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferwallAdapter extends RecyclerView.Adapter<OfferwallAdapter.ViewHolder> {

    Context mContext;
    ArrayList<OfferwallModel> offerwallModelArrayList;
    ViewHolder viewHolder;
    private NewDbHandler databaseHandler;
    /**
     * Read once in the constructor and sent as user_id in both POST bodies, so an existing adapter
     * does not pick up a later login change.
     */
    private final String userid;
    /**
     * Set by buttonClick in dd/MM/yyyy and saved with the record; checkforseen parses stored dates
     * with the same pattern, so the two patterns must stay identical or parsing fails on bind.
     */
    String todaysDate;
    /**
     * Set in yyyy-MM-dd HH:mm:ss by the delayed runnable just before callTransactionMethod queues
     * its request, whose getParams sends it as the date field.
     */
    String dateToStr;

    public OfferwallAdapter(Context mContext, ArrayList<OfferwallModel> offerwallModelArrayList) {
        this.mContext = mContext;
        // The list is kept by reference, so a caller that changes it afterwards must call a notify
        // method itself.
        this.offerwallModelArrayList = offerwallModelArrayList;
        userid = MyApplication.getAppInstance().getLoginUserId();
        databaseHandler = new NewDbHandler(mContext);
    }


    @Override
    public OfferwallAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {


        View v = LayoutInflater.from(mContext).inflate(R.layout.single_offerwall_item, parent, false);

        viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv_title.setText(offerwallModelArrayList.get(position).getNews_title());
        holder.tv_sub_title.setText(offerwallModelArrayList.get(position).getNews_sub_title());

        try {
            // If a stored date does not parse, the exception is only printed and the button keeps
            // whatever enabled state and icon the recycled holder last had.
            if (checkSeenItem(offerwallModelArrayList.get(position))) {
                holder.iv_get.setEnabled(false);
                holder.iv_get.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_getdisable));
            } else {
                holder.iv_get.setEnabled(true);
                holder.iv_get.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_get));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The image address is Constants.imgurl followed by the entry's image name; an
            // exception thrown while starting the load is printed and binding goes on.
            Glide.with(mContext)
                    .load(Constants.imgurl + offerwallModelArrayList.get(position).getNews_image())
                    .into(holder.news_img);

        }catch (Exception e){
            e.printStackTrace();
        }

        holder.iv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no installed app can handle the URL, startActivity throws
                // ActivityNotFoundException and none of the following steps run, so nothing is
                // recorded or credited.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerwallModelArrayList.get(position).getUrl()));
                mContext.startActivity(intent);

                // Recording happens before the rebind below, so checkSeenItem already finds the
                // entry and the row comes back disabled.
                buttonClick(holder.iv_get, position);

                // A Handler built with no arguments uses the current thread's looper, here the
                // main thread, so both requests are queued on it 1500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Date currentTime = new Date();
                        final SimpleDateFormat sdf =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                         dateToStr = sdf.format(currentTime);

                        callTransactionMethod();
                        // The two requests are queued independently; neither waits for the other,
                        // so one can succeed while the other fails.
                        callWalletUpdateMethod();
                    }
                }, 1500);
                // Runs right away, not after the delay, rebinding every row so the tapped one
                // shows the disabled icon.
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return offerwallModelArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Disables the tapped button at once and stores the entry with today's date so later binds
     * treat it as claimed for that day.
     */
    public void buttonClick(ImageView mTopView, int position) {
        mTopView.setEnabled(false);

        // get the current date
        Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();
        // print the current time on the console
        System.out.println("Current time => " + currentDate);
        // convert the date to a string
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Day, month and year with no time, which is all checkforseen compares.
        todaysDate = simpleDateFormat.format(currentDate);
        //Store seen item information in to the database
        databaseHandler.addOfferwallData(new OfferwallModel(1, offerwallModelArrayList.get(position).getVid(),
                offerwallModelArrayList.get(position).getNews_title(),
                offerwallModelArrayList.get(position).getNews_sub_title(),
                offerwallModelArrayList.get(position).getNews_image(),
                offerwallModelArrayList.get(position).getUrl(),
                offerwallModelArrayList.get(position).getStatus(),
                todaysDate));

    }

    /**
     * Loads every stored entry on each call and returns true at the first one checkforseen
     * accepts; a null or empty result gives false, and a ParseException from any stored date
     * propagates to onBindViewHolder.
     */
    public boolean checkSeenItem(OfferwallModel offer) throws ParseException {
        List<OfferwallModel> seenItems = databaseHandler.getAllOfferwalldata(); //Get the seen items from the database
        Boolean value = false;
        if (seenItems != null) //Check that the result is not null
        {
            //Compare each item if the item has been seen in our list
            for (OfferwallModel item : seenItems) {
                if (checkforseen(item, offer)) {
                    Log.d("Check", item + "");

                    value = true;
                    break;
                }
            }
        }
        return value;
    }


    /**
     * An entry counts as seen only when its vid equals the stored vid, the stored date is
     * non-empty, and that date is not before today. Example: a record stored today parses to today
     * at midnight, which is not before today's midnight, so true; yesterday is before, so false; a
     * future date also gives true.
     */
    public boolean checkforseen(OfferwallModel item, OfferwallModel offer) throws ParseException {
        boolean value = false;
        if (item.getVid().equals(offer.getVid())) {

            if (!TextUtils.isEmpty(item.getDate())) {

                String seenDate = item.getDate();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date seenDay = formatter.parse(seenDate);

                // the item was taken today
                if (!seenDay.before(formatter.parse(formatter.format(new Date())))) {
                    value = true;

                }
            }

        }
        return value;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView news_img;
        TextView tv_title, tv_sub_title;
        ImageView iv_get;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            news_img = itemView.findViewById(R.id.news_img);
            iv_get = itemView.findViewById(R.id.iv_get);
        }
    }

    /**
     * Posts one form-encoded transaction of type Offerwall Bonus worth 0.01 for the current user,
     * dated with dateToStr.
     */
    private void callTransactionMethod() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "post_user_transaction_add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A success body must be an object with an ALL_IN_ONE_VIDEO array
                            // whose first element has msg and success; a body of another shape
                            // only prints the JSONException.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArrayVideos = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject ObjectVideo = jsonArrayVideos.getJSONObject(0);
                            ObjectVideo.getString("msg");
                            ObjectVideo.getString("success");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only a 400 response with a body is decoded, and its JSON msg is shown as a
                    // toast; other status codes and errors without a response, such as timeouts,
                    // end silently.
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if (error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data,
                                    "UTF-8");
                            if (statusCode == 400) {

                                 String msg= new JSONObject(jsonError).getString("msg");

                                   Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    Log.d("TAG", "error message" + msg);

                            }

                        }
                    }
                } catch (UnsupportedEncodingException | JSONException exception) {
                    // A 400 body that is not JSON or lacks msg lands here and shows the generic
                    // toast.
                    exception.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + exception.getMessage());
                    Toast.makeText(mContext.getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("type", "Offerwall Bonus");
                params.put("date", dateToStr);
                params.put("money", "0.01");
                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Posts a 0.01 wallet credit for the current user; the handling mirrors callTransactionMethod,
     * except that a parsed success shows Coin Added and a malformed success body shows the generic
     * error toast.
     */
    private void callWalletUpdateMethod( ) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "post_user_wallet_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArrayVideos = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject ObjectVideo = jsonArrayVideos.getJSONObject(0);
                            ObjectVideo.getString("msg");
                            ObjectVideo.getString("success");

                            Toast.makeText(mContext, "Coin Added", Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext.getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if (error.networkResponse.data != null) {
                            String jsonError = new String(error.networkResponse.data,
                                    "UTF-8");
                            if (statusCode == 400) {

                                 String msg= new JSONObject(jsonError).getString("msg");

                                    Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    Log.d("TAG", "error message" + msg);

                            }

                        }
                    }
                } catch (UnsupportedEncodingException | JSONException exception) {
                    exception.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + exception.getMessage());
                    Toast.makeText(mContext.getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("wallet", "0.01");
                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

}
