/*
 * Drives a paged list of videos with a trailing placeholder row that shows either a progress bar
 * or a retry message. Videos sit in a static list shared by every instance; addLoadingFooter
 * appends an empty Videoresult and sets isLoadingAdded so the last position renders as that
 * footer, and removeLoadingFooter takes it off, so a caller appends a page, adds the footer, and
 * removes it before the next page. Tapping the retry row clears the error and calls retryPageLoad
 * on the host context. A video's heart toggles a local liked set and sends a like request whose
 * reply messages appear as toasts.
 */
package com.briviren.alfhaads.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briviren.alfhaads.Activity.VideosActivity;
import com.briviren.alfhaads.Constants;
import com.briviren.alfhaads.Model.Videoresult;
import com.briviren.alfhaads.MyApplication;
import com.briviren.alfhaads.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaginationAdapterRecentVideos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Video ids liked through this adapter instance; nothing saves them, and they alone decide
         * the heart icon at bind time.
         */
        private final Set<String> likedVids = new HashSet<>();
        private static final String BASE_URL_IMG = "";
        /**
         * Static, so every instance reads and writes the same list; each constructor call and each
         * setMovies replace it for all of them.
         */
        public  static List<Videoresult> movieVideoresults;

        private Context context;
        private OnClickListenerItem onClickListenerItem;


        /**
         * True while the last list element is the placeholder added by addLoadingFooter.
         */
        private boolean isLoadingAdded = false;
        /**
         * When true the footer shows the error layout instead of the progress bar.
         */
        private boolean retryPageLoad = false;

        /**
         * Keeps the last non-null message passed to showRetry; while null the footer falls back to
         * the error_msg_unknown string.
         */
        private String errorMsg;

        private PaginationAdapterCallback mCallback;

        private static final int ITEM = 0;
        private static final int LOADING = 1;

        public PaginationAdapterRecentVideos(Context context) {
            this.context = context;
            // The context must implement PaginationAdapterCallback, otherwise this cast throws
            // ClassCastException.
            this.mCallback = (PaginationAdapterCallback) context;
            movieVideoresults = new ArrayList<>();
        }

        public List<Videoresult> getMovies() {
            return movieVideoresults;
        }

        /**
         * No notify call follows, so the caller must refresh the view after replacing the list; a
         * null list gives a count of zero.
         */
        public void setMovies(List<Videoresult> movieResults) {
            PaginationAdapterRecentVideos.movieVideoresults = movieResults;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position can be a footer, and only while isLoadingAdded is set.
            // Example: ten videos plus the footer give size 11, so position 10 is LOADING and
            // positions 0 to 9 are ITEM.
            return (position == movieVideoresults.size() - 1  && isLoadingAdded) ? LOADING : ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case ITEM:
                    View viewItem = inflater.inflate(R.layout.list_item_video, parent, false);
                    viewHolder = new MovieVH(viewItem);
                    break;
                case LOADING:
                    if (viewType==VideosActivity.TotalPages) {
                        View viewLoadingnone = inflater.inflate(R.layout.item_progress_none, parent, false);
                        viewHolder = new LoadingVH(viewLoadingnone);

                    }else {
                        View viewLoading = inflater.inflate(R.layout.item_progress_recent, parent, false);
                        viewHolder = new LoadingVH(viewLoading);
                    }
                    break;
            }
            return viewHolder;
        }

        /**
         * Receives the adapter position of a tapped video card.
         */
        public interface OnClickListenerItem {
            void onClickedItem(int position);
        }

        public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
            this.onClickListenerItem = onClickListenerItem;
        }




        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Videoresult result = movieVideoresults.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    final MovieVH movieVH = (MovieVH) holder;


                    // A zero count hides the label; otherwise it reads like "12 Views".
                    if (result.getView() == 0) {
                        movieVH.view_count.setVisibility(View.GONE);
                    } else {
                        movieVH.view_count.setVisibility(View.VISIBLE);
                        movieVH.view_count.setText(result.getView() + " Views");
                    }


                    // Tapping a heart that is not yet liked marks it and sends one like request;
                    // tapping a liked heart only clears it locally with no request. Like, unlike,
                    // like therefore sends two requests for the same video.
                    movieVH.listmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!likedVids.contains(result.getVid())) {
                                movieVH.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.like_red));
                                likedVids.add(result.getVid());
                                String likesurl=Constants.baseurl + "video_like_count?api_key=YOUR_API_KEY&video_id="+result.getVid();
                                makeJsonObjectRequest(likesurl);
                            } else {
                                movieVH.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.heart));
                                likedVids.remove(result.getVid());
                            }
                            // Rebinds all rows, and the icon line below then redraws every heart
                            // from likedVids.
                            notifyDataSetChanged();
                        }
                    });



                    movieVH.like_count.setText("" + result.getLikes());
                    // Set on every bind from likedVids so a recycled holder never keeps the heart
                    // of the row it showed before.
                    movieVH.listmore.setImageDrawable(context.getResources().getDrawable(likedVids.contains(result.getVid()) ? R.drawable.like_red : R.drawable.heart));


                    movieVH.videocard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListenerItem != null) {
                                // The position passed is the one captured when this row was bound.
                                onClickListenerItem.onClickedItem(position);
                            }
                        }
                    });

                    movieVH.videotitle.setText(result.getVideo_title());

                    try {
                        // Both the original and the resized thumbnail are cached on disk; an
                        // exception thrown while starting the load is printed and binding goes on.
                        Glide
                                .with(context)
                                .load(Constants.imgurl + result.getVideo_thumbnail())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .crossFade()
                                .into(movieVH.mPosterImg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case LOADING:
                    LoadingVH loadingVH = (LoadingVH) holder;

                    // The footer's state comes from retryPageLoad, which showRetry sets before
                    // asking for this rebind.
                    if (retryPageLoad) {

                        loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                        loadingVH.mProgressBar.setVisibility(View.GONE);

                        loadingVH.mErrorTxt.setText(
                                errorMsg != null ?
                                        errorMsg :
                                        context.getString(R.string.error_msg_unknown));

                    } else {
                        loadingVH.mErrorLayout.setVisibility(View.GONE);
                        loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return movieVideoresults == null ? 0 : movieVideoresults.size();
        }

        public void add(Videoresult r) {
            movieVideoresults.add(r);
            // Announces the insert at the new last index so only that row is laid out.
            notifyItemInserted(movieVideoresults.size() - 1);
        }

        public void addAll(List<Videoresult> videoResults) {
            // Sends one insert notification per item rather than a single range notification.
            for (Videoresult result : videoResults) {
                add(result);
            }
        }

        public void remove(Videoresult r) {
            // indexOf relies on Videoresult.equals; only the first match is removed, and a missing
            // item does nothing.
            int position = movieVideoresults.indexOf(r);
            if (position > -1) {
                movieVideoresults.remove(position);
                notifyItemRemoved(position);
            }
        }

        public void clear() {
            // Resets the footer flag, then removes items from the front one at a time, each with
            // its own removal notification.
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }

        public boolean isEmpty() {
            return getItemCount() == 0;
        }

        public void addLoadingFooter() {
            // Calling this twice appends two placeholders, while the flag still marks only the
            // last one as a footer.
            isLoadingAdded = true;
            add(new Videoresult());
        }


        /**
         * Removes whatever element is last, so it must only be called while the footer is present;
         * on an empty list getItem(-1) throws IndexOutOfBoundsException.
         */
        public void removeLoadingFooter() {
            isLoadingAdded = false;
            int position = movieVideoresults.size() - 1;
            Videoresult result = getItem(position);

            if (result != null) {
                movieVideoresults.remove(position);
                notifyItemRemoved(position);
            }
        }

        public Videoresult getItem(int position) {
            return movieVideoresults.get(position);
        }


        public void showRetry(boolean show, @Nullable String errorMsg) {
            retryPageLoad = show;
            // notifyItemChanged only schedules a rebind, so the message stored on the next line is
            // already set when the footer binds; a null message keeps the previous one.
            notifyItemChanged(movieVideoresults.size() - 1);

            if (errorMsg != null) this.errorMsg = errorMsg;
        }

        protected class MovieVH extends RecyclerView.ViewHolder {
            private ImageView mPosterImg;
            private TextView videotitle;
            private ImageView listmore;
            private TextView view_count;
            private TextView like_count;
            LinearLayout videocard;


            public MovieVH(View itemView) {
                super(itemView);

                videotitle = itemView.findViewById(R.id.videotitle);
                videocard = itemView.findViewById(R.id.videocard);
                mPosterImg = itemView.findViewById(R.id.imgThumbVideo);
                listmore = itemView.findViewById(R.id.listmore);
                view_count = itemView.findViewById(R.id.view_count);
                like_count = itemView.findViewById(R.id.like_count);
            }
        }


        /**
         * Both the retry button and the whole error layout trigger the retry.
         */
        protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ProgressBar mProgressBar;
            private ImageButton mRetryBtn;
            private TextView mErrorTxt;
            private LinearLayout mErrorLayout;

            public LoadingVH(View itemView) {
                super(itemView);

                mProgressBar = itemView.findViewById(R.id.loadmore_progress);
                mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
                mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
                mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

                mRetryBtn.setOnClickListener(this);
                mErrorLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.loadmore_retry:
                    case R.id.loadmore_errorlayout:

                        // Switches the footer back to the progress bar before the host starts
                        // loading again.
                        showRetry(false, null);
                        if (mCallback != null) {
                            mCallback.retryPageLoad();
                        }

                        break;
                }
            }
        }

        private void makeJsonObjectRequest(String url) {

            StringRequest jsonObjReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseLikeResponse(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            });


            // A 5000 ms timeout, one retry and a backoff multiplier of 1.0 give the retry 5000 +
            // 5000 × 1.0 = 10000 ms, so a failing request makes at most two attempts before the
            // error toast.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    1.0f));
            MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);

        }

        /**
         * Expects an object holding an ALL_IN_ONE_VIDEO array and shows each element's message as
         * a long toast. Each element must also have likes and status; if any key is missing, the
         * JSONException ends the loop and later elements show nothing.
         */
        private void parseLikeResponse(String response) {

            String message;
            try {

                JSONObject object = new JSONObject(response);
                JSONArray jsonArray = object.getJSONArray("ALL_IN_ONE_VIDEO");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonObject.getString("likes");
                    jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_LONG)
                            .show();
                }
            } catch (
                    JSONException e) {
                // a malformed response is ignored
            }

        }

}
