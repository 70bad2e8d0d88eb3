package com.briviren.alfhaads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.alfhaads.Activity.BottomMainActivity;
import com.briviren.alfhaads.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (not a test; `mvn test` leaves it out): the backend stand-in on its shipped data
 * file, then the launcher under Robolectric, and prints the visible views of the home screen it
 * opens. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            BottomMainActivity home = Robolectric.buildActivity(BottomMainActivity.class, next).setup().get();
            RecyclerView list = home.findViewById(R.id.recycler);
            Backend.idleUntil(() -> list.getChildCount() > 0);
            print(home.getWindow().getDecorView(), "");
        } finally {
            Backend.stop();
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
