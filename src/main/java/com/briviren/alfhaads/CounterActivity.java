/*
 * Counts clicks across the app in static state. One second after every hundredth click it shows a
 * modal reminder dialog on the most recently supplied context.
 */
package com.briviren.alfhaads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class CounterActivity {

    public static int clickcounter;
    static Context alertContext;

    public static void increaseClickCounter(Context context){
        alertContext = context;
        checkCounter();
    }

    public static void checkCounter(){
        // The pre-incremented value is captured so the delayed check tests this click's own
        // number: the 100th and 200th clicks qualify, the 150th does not.
        final int count = ++clickcounter;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(count%100==0){
                    displayAlert();
                }
            }
        },1000);
    }

    private static void displayAlert() {
        // Skips the dialog when the stored context is an Activity that is already finishing, since
        // showing a window on it would fail.
        if (alertContext instanceof Activity && ((Activity) alertContext).isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(alertContext);

        builder.setInverseBackgroundForced(true);
        builder.setMessage("Click on next ad")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


}
