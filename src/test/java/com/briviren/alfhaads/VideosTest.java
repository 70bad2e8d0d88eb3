/*
 * Exercises VideosActivity against the local backend. Each test opens the screen and waits for the
 * first page, four videos plus a loading footer. The tests then check paging, retry after a failed
 * or empty page, likes, the hundredth-tap ad prompt and parsing of category and image pages. The
 * footer helper scrolls to the last position and runs the main looper until that holder is laid
 * out, so tests can read or click the footer's views.
 */
package com.briviren.alfhaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.alfhaads.Activity.VideosActivity;
import com.briviren.alfhaads.Adapter.PaginationAdapterRecentVideos;
import com.briviren.alfhaads.Model.Imagesss;
import com.briviren.alfhaads.Model.Videos;
import com.briviren.alfhaads.Services.VideoService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private RecyclerView list;
    private PaginationAdapterRecentVideos adapter;

    @Before
    public void openVideos() throws Exception {
        Backend.start();
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // VideosActivity sets its RecyclerView directly as the content view, so it is the first
        // child of android.R.id.content.
        list = (RecyclerView) ((ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
        adapter = (PaginationAdapterRecentVideos) list.getAdapter();
        // The five adapter items are the first page's four videos and the footer at position 4.
        Backend.idleUntil(() -> adapter.getItemCount() == 5 && list.getChildCount() > 0);
    }

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
    }

    /** Scrolls to the end of the list and returns the footer's view with this id. */
    private View footer(int id) {
        list.scrollToPosition(adapter.getItemCount() - 1);
        RecyclerView.ViewHolder holder = null;
        // Up to 100 rounds of 20 ms give the scroll and any rebinding up to two seconds of looper
        // time.
        for (int i = 0; i < 100 && holder == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            holder = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        }
        return holder.itemView.findViewById(id);
    }

    private String footerText() {
        return ((TextView) footer(R.id.loadmore_errortxt)).getText().toString();
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() throws Exception {
        // The first page's size and the reported total give a ceiling of two pages, so no footer
        // is added after page two.
        assertEquals(2, VideosActivity.TotalPages);
        assertEquals("Morning Yoga", ((TextView) list.getChildAt(0).findViewById(R.id.videotitle)).getText().toString());
        // Binding position 4 directly checks the footer's progress view without relying on
        // scrolling.
        RecyclerView.ViewHolder loading = adapter.createViewHolder(list, adapter.getItemViewType(4));
        adapter.bindViewHolder(loading, 4);
        assertEquals(View.VISIBLE, loading.itemView.findViewById(R.id.loadmore_progress).getVisibility());

        list.scrollToPosition(4);
        // Scrolling to the footer triggers page two. Its three videos replace the footer, and as
        // the last page they get no new one.
        Backend.idleUntil(() -> adapter.getItemCount() == 7);
        assertEquals("Kite Festival", adapter.getItem(6).getVideo_title());
        assertEquals(0, adapter.getItemViewType(6));
    }

    @Test
    public void aFailedPageShowsRetryAndRetryLoadsIt() throws Exception {
        Backend.stop();
        // With the backend stopped, reaching the footer requests page two. The request fails, and
        // the footer turns to its error layout with the generic message, since a failure carries
        // no server text.
        footer(R.id.loadmore_progress);
        Backend.idleUntil(() -> footer(R.id.loadmore_errorlayout).isShown());
        assertEquals(list.getContext().getString(R.string.error_msg_unknown), footerText());

        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/backend-data.json")));
        JSONArray videos = data.getJSONArray("videos");
        // Keeping only four videos leaves page two empty, so the backend answers with an error
        // whose msg the footer shows.
        while (videos.length() > 4) {
            videos.remove(4);
        }
        Backend.start(data.toString());
        footer(R.id.loadmore_retry).performClick();
        Backend.idleUntil(() -> "No more items on page 2".equals(footerText()));

        // With the full data back, a second retry loads page two normally.
        Backend.start();
        footer(R.id.loadmore_retry).performClick();
        Backend.idleUntil(() -> adapter.getItemCount() == 7);
        assertEquals("Kite Festival", adapter.getItem(6).getVideo_title());
    }

    @Test
    public void eachLikeReachesTheBackendAndTurnsItsHeartRed() throws Exception {
        ImageView heart = list.getChildAt(0).findViewById(R.id.listmore);
        // The heart turns red at once, before the backend answers. The toast and the stored like
        // counts confirm that each request reached it.
        heart.performClick();
        assertEquals(R.drawable.like_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        Backend.idleUntil(() -> "You liked Morning Yoga".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, Backend.data().getJSONArray("videos").getJSONObject(0).getInt("likes"));

        ImageView other = list.getChildAt(1).findViewById(R.id.listmore);
        other.performClick();
        assertEquals(R.drawable.like_red, shadowOf(other.getDrawable()).getCreatedFromResId());
        Backend.idleUntil(() -> "You liked City Lights".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.data().getJSONArray("videos").getJSONObject(1).getInt("likes"));
    }

    @Test
    public void everyHundredthTapAsksToClickTheNextAd() {
        CounterActivity.clickcounter = 0;
        // Taps 1 to 99 give no dialog, and the hundredth shows one. The static counter is reset
        // first so earlier taps do not count.
        for (int tap = 1; tap < 100; tap++) {
            list.getChildAt(0).findViewById(R.id.videocard).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        list.getChildAt(0).findViewById(R.id.videocard).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Click on next ad", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void categoryAndImagePagesParse() throws Exception {
        VideoService service = MyApplication.getAppInstance().getVideoService();
        // Synchronous calls through the same service check that category and image responses map
        // onto their model classes.
        Videos category = service.getCategoryVideos("YOUR_API_KEY", 2, 1).execute().body();
        assertEquals(3, category.getTotalvideo());
        assertEquals("Street Food Tour", category.getResults().get(0).getVideo_title());
        assertEquals("3", category.getResults().get(0).getVid());
        Imagesss images = service.getAllImages("YOUR_API_KEY", 1).execute().body();
        assertEquals(2, images.getTotalvideo());
        assertEquals("Good Morning", images.getResults().get(1).getVideo_title());
    }
}
