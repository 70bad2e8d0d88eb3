/*
 * Lists redeem requests, each row showing a payout type icon, the amount, the number and a status
 * icon, with every image loaded through Glide from local drawables.
 */
package com.briviren.alfhaads.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briviren.alfhaads.Model.RedeemModel;
import com.briviren.alfhaads.R;

import java.util.ArrayList;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ViewHolder> {

    Context mContext;
    ArrayList<RedeemModel> arrayListredeem;
    ViewHolder viewHolder;

    public RedeemAdapter(Context mContext, ArrayList<RedeemModel> arrayListredeem) {
        this.mContext = mContext;
        this.arrayListredeem = arrayListredeem;
    }


    @Override
    public RedeemAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {


        View v = LayoutInflater.from(mContext).inflate(R.layout.single_redeem_item, parent, false);

        viewHolder = new ViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Type codes are compared as text, ignoring case, and "1", "2" and "3" each pick one
        // drawable. Any other code loads nothing, so a recycled row keeps the type icon of the row
        // it showed before.
        if (arrayListredeem.get(position).getType().equalsIgnoreCase("1")) {

            Glide.with(mContext)
                    .load(R.drawable.paytm)
                    .into(holder.iv_type);

        } else if (arrayListredeem.get(position).getType().equalsIgnoreCase("2")) {
            Glide.with(mContext)
                    .load( R.drawable.paypal)
                    .into(holder.iv_type);


        } else if (arrayListredeem.get(position).getType().equalsIgnoreCase("3")) {
            Glide.with(mContext)
                    .load( R.drawable.bitcoin)
                    .into(holder.iv_type);

        }
        // Both values are shown after a fixed label, for example "Amount : 50".
        holder.tv_amount.setText("Amount : "+arrayListredeem.get(position).getAmount());
        holder.tv_number.setText("Number : "+arrayListredeem.get(position).getNumber());


        // Only a status of "1" shows the success image; every other value, an empty one included,
        // shows the pending image.
        if (arrayListredeem.get(position).getStatus().equalsIgnoreCase("1")) {
            Glide.with(mContext)
                    .load( R.drawable.suc)
                    .into(holder.iv_status);


        } else {
            Glide.with(mContext)
                    .load(R.drawable.pandding)
                    .into(holder.iv_status);

        }

    }

    @Override
    public int getItemCount() {
        return arrayListredeem.size();
    }

    /**
     * Looks up the row's two images and two text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_amount,tv_number;
        ImageView iv_status;

        ViewHolder(View itemView) {
            super(itemView);
           iv_type = itemView.findViewById(R.id.iv_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_number = itemView.findViewById(R.id.tv_number);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }
}
