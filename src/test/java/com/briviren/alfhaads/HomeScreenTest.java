/*
 * Drives the home screen under Robolectric against the local backend, restarted from the shipped
 * data file before each test. Tests open BottomMainActivity and wait through Backend.idleUntil for
 * the expected adapter type and row count. They then read views, started intents, toasts and the
 * backend's stored data. Helpers report which drawable resource a row's icon was created from, or,
 * by reflection on the Glide request kept in the view tag, which resource Glide was asked to load.
 */
package com.briviren.alfhaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.alfhaads.Activity.BottomMainActivity;
import com.briviren.alfhaads.Adapter.OfferwallAdapter;
import com.briviren.alfhaads.Adapter.RedeemAdapter;
import com.briviren.alfhaads.Model.OfferwallModel;
import com.bumptech.glide.request.GenericRequest;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private BottomMainActivity home;
    private RecyclerView list;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() throws Exception {
        Backend.stop();
        // The first test moves the default zone; null restores the system zone so later tests see
        // the usual clock.
        TimeZone.setDefault(null);
    }

    private void openHome() throws Exception {
        home = Robolectric.buildActivity(BottomMainActivity.class).setup().get();
        list = home.findViewById(R.id.recycler);
        // Every test here expects two offer rows before it goes on.
        showsRows(OfferwallAdapter.class, 2);
    }

    private void showsRows(Class<?> adapter, int rows) throws Exception {
        // Checks the adapter class as well as the count, since the previous list's adapter may
        // still show the same number of rows.
        Backend.idleUntil(() -> adapter.isInstance(list.getAdapter()) && list.getChildCount() == rows);
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The resource that Glide was asked to load into the view. */
    private static Object glideModel(View row, int id) throws Exception {
        // GenericRequest keeps the loaded model in a private field, so reflection reads it from
        // the request that Glide stores as the view's tag.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(row.findViewById(id).getTag());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void getOpensTheOfferAndPaysTheUserOncePerDay() throws Exception {
        // a quarter past three in the afternoon, or so, wherever the clock stands
        int offset = (15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 33) % 24 - 9;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        MyApplication.getAppInstance().saveLogin("7", "Asha", "asha@mail.example");
        // One day of milliseconds back, in the day-first form. The saved record is therefore
        // yesterday's, and the row still shows the enabled icon.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        new NewDbHandler(MyApplication.getAppInstance()).addOfferwallData(
                new OfferwallModel(1, "11", "Install Word Puzzle", "Open it once", "o1.png", "", "1", yesterday));
        openHome();
        View row = list.getChildAt(0);
        assertEquals("Install Word Puzzle", text(row, R.id.tv_title));
        assertEquals("Open it once", text(row, R.id.tv_sub_title));
        assertEquals(R.drawable.ic_get, icon(row, R.id.iv_get));
        // Fails if Robolectric's CloseGuard reports a leaked Cursor that was opened inside
        // NewDbHandler.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage().contains("Cursor") && Arrays.toString(open.getStackTrace()).contains("NewDbHandler"));
        }

        row.findViewById(R.id.iv_get).performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("http://offers.example/word-puzzle", offer.getDataString());
        Backend.idleUntil(() -> "Coin Added".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = Backend.data().getJSONObject("users").getJSONObject("7");
        // The click credits the user in the stored data: one transaction of 0.01 leaves the wallet
        // at 1.26.
        assertEquals(1.26, user.getDouble("wallet"), 1e-9);
        assertEquals("Offerwall Bonus", user.getJSONArray("transactions").getJSONObject(0).getString("type"));
        assertEquals("0.01", user.getJSONArray("transactions").getJSONObject(0).getString("money"));
        assertEquals(1, user.getJSONArray("transactions").length());
        Date stamped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                user.getJSONArray("transactions").getJSONObject(0).getString("date"));
        // The transaction time is written as yyyy-MM-dd HH:mm:ss and must lie within a minute of
        // now.
        assertTrue(Math.abs(System.currentTimeMillis() - stamped.getTime()) < 60000);

        RecyclerView.Adapter<?> first = list.getAdapter();
        home.findViewById(R.id.btn_offerwall).performClick();
        // Waiting for a new adapter instance ensures the rows come from the reload and not from
        // the first list.
        Backend.idleUntil(() -> list.getAdapter() != first && list.getChildCount() == 2);
        // After the reload, the offer just taken shows the disabled icon and cannot be clicked,
        // while the second offer stays available. The stored record still starts with offer 11.
        assertEquals(R.drawable.ic_getdisable, icon(list.getChildAt(0), R.id.iv_get));
        assertFalse(list.getChildAt(0).findViewById(R.id.iv_get).isEnabled());
        assertEquals(R.drawable.ic_get, icon(list.getChildAt(1), R.id.iv_get));
        assertEquals("11", new NewDbHandler(home).getAllOfferwalldata().get(0).getVid());
    }

    @Test
    public void getForAnUnknownUserToastsTheServersMessage() throws Exception {
        // No login was saved here, so the request goes out for user 0, and the server's own
        // message is shown instead of the success toast.
        openHome();
        list.getChildAt(1).findViewById(R.id.iv_get).performClick();
        Backend.idleUntil(() -> ShadowToast.showedToast("Unknown user 0"));
        assertFalse(ShadowToast.showedToast("Coin Added"));
    }

    @Test
    public void redeemListsTheUsersRequestsWithTheirIcons() throws Exception {
        MyApplication.getAppInstance().saveLogin("7", "Asha", "asha@mail.example");
        openHome();
        home.findViewById(R.id.btn_redeem).performClick();
        showsRows(RedeemAdapter.class, 3);
        View paytm = list.getChildAt(0);
        assertEquals("Amount : 5", text(paytm, R.id.tv_amount));
        assertEquals("Number : 9876543210", text(paytm, R.id.tv_number));
        // Expected type and status drawables for the three rows, in list order.
        int[][] icons = {{R.drawable.paytm, R.drawable.suc}, {R.drawable.paypal, R.drawable.pandding},
                {R.drawable.bitcoin, R.drawable.suc}};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i][0], glideModel(list.getChildAt(i), R.id.iv_type));
            assertEquals(icons[i][1], glideModel(list.getChildAt(i), R.id.iv_status));
        }
    }
}
