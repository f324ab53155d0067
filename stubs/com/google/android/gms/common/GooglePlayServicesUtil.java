// Stand-in for Google Play services' error dialogs: a plain dialog naming the error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;

public class GooglePlayServicesUtil {
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        Log.d("PlayServices", "error dialog for error " + errorCode);
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode).create();
    }
}
