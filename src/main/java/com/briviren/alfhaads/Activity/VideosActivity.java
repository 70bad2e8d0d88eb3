/*
 * Lists popular videos from the Retrofit video service a page at a time, inside a RecyclerView
 * built in code. loadPage fetches currentPage, appends its results and keeps a loading footer at
 * the end while more pages remain. The scroll listener advances currentPage when that footer comes
 * into view. retryPageLoad, called through the adapter's footer, fetches the same page again after
 * a failure. isLoading blocks further page requests from the moment a request starts until a page
 * is added.
 */
package com.briviren.alfhaads.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.alfhaads.Adapter.PaginationAdapterCallback;
import com.briviren.alfhaads.Adapter.PaginationAdapterRecentVideos;
import com.briviren.alfhaads.CounterActivity;
import com.briviren.alfhaads.Model.Videoresult;
import com.briviren.alfhaads.Model.Videosss;
import com.briviren.alfhaads.MyApplication;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popular videos, a page at a time: the next page loads on scrolling to the end of the list.
 */
public class VideosActivity extends Activity implements PaginationAdapterCallback {

    /**
     * Static, so it keeps the count from an earlier instance until page one of this instance sets
     * it; VideosTest reads it directly.
     */
    public static int TotalPages;
    private static final String API_KEY = "YOUR_API_KEY";
    private static final int PAGE_START = 1;

    private PaginationAdapterRecentVideos adapter;
    private LinearLayoutManager layoutManager;
    private boolean isLoading;
    private int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaginationAdapterRecentVideos(this);
        // Every item tap adds to CounterActivity's click counter, which VideosTest shows prompting
        // for an ad on the hundredth tap.
        adapter.setOnClickListenerItem(position -> CounterActivity.increaseClickCounter(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Fires only when the last visible row is the last adapter position, the footer,
                // so scrolling elsewhere or past the final page requests nothing.
                if (!isLoading && currentPage < TotalPages
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // The page number moves before the request, so a failure leaves currentPage on
                    // the page that failed and a retry asks for that page again.
                    currentPage++;
                    loadPage();
                }
            }
        });
        setContentView(recyclerView);
        loadPage();
    }

    @Override
    public void retryPageLoad() {
        loadPage();
    }

    private void loadPage() {
        isLoading = true;
        MyApplication.getAppInstance().getVideoService().getPopularVideos(API_KEY, currentPage).enqueue(new Callback<Videosss>() {
            @Override
            public void onResponse(Call<Videosss> call, Response<Videosss> response) {
                if (!response.isSuccessful()) {
                    showRetry(serverMessage(response));
                    return;
                }
                // Takes off the footer that ended the previous page, so the new items go where it
                // stood and the new footer, if any, comes last.
                if (!adapter.isEmpty()) {
                    adapter.removeLoadingFooter();
                }
                List<Videoresult> results = response.body().getResults();
                if (currentPage == PAGE_START && !results.isEmpty()) {
                    // Ceiling of total over page size: 7 videos at 4 per page give (7 + 4 - 1) / 4
                    // = 2 pages. Only page one sets it, and an empty first page skips the step,
                    // which avoids dividing by zero.
                    TotalPages = (response.body().getTotalvideo() + results.size() - 1) / results.size();
                }
                adapter.addAll(results);
                if (currentPage < TotalPages) {
                    adapter.addLoadingFooter();
                }
                // Left true on every failure path, so the scroll listener stays quiet until a
                // retried load succeeds.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<Videosss> call, Throwable t) {
                showRetry(null);
            }
        });
    }

    /** The page stays loading until it is retried. */
    private void showRetry(String message) {
        if (adapter.isEmpty()) {
            adapter.addLoadingFooter();
        }
        adapter.showRetry(true, message);
    }

    private static String serverMessage(Response<?> response) {
        // A body that is unreadable, not JSON, or without msg gives null. VideosTest shows the
        // footer then falling back to the generic error text.
        try {
            return new JSONObject(response.errorBody().string()).optString("msg", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
