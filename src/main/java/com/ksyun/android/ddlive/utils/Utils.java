package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class Utils {

    /**
     * Seconds since the epoch as local "yyyy-MM-dd HH:mm".
     */
    public static String DateToString(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * The system status bar height in pixels; 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void hiddenKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for view once it is laid out, so it also works right after creation.
     */
    public static void showKeyBoard(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * True when this app's main process is in the foreground.
     */
    public static boolean isAppForeGround(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. Null gives false.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String mobileModel() {
        return Build.MODEL;
    }

    public static String systemVERSION() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when uri can be opened and decodes as an image.
     */
    public static boolean selectVailedImage(Uri uri) {
        if (uri == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = KsyunLiveClient.sApplicationContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Tells WorkerService's heart-beat the user's state: -1 none (stops reporting), 1 in the
     * foreground outside a room, 2 in roomInfo's room.
     */
    public static void sendUserRoomState(int state, RoomInfo roomInfo) {
        EventBus.getDefault().post(new KsyunEventBus.EventRoomEnterLeftMessage(roomInfo, state));
    }

    /**
     * Shares a room to platformName (a ShareSDK platform NAME): title is the app name, text the
     * user's name, image the avatar, and the link is the configured share URL with the room, the
     * user and shareType (0 prepare, 1 in room, 2 live over) as query parameters. The outcome
     * goes to listener.
     */
    public static void sharaToSocial(String name, String avatarUrl, int roomId, int openId, String platformName,
                                     PlatformActionListener listener, Context context, int shareType) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(context.getString(R.string.app_name));
        params.setText(name);
        params.setImageUrl(avatarUrl);
        params.setUrl(Uri.parse(GlobalInfo.getShare_getdrill_url()).buildUpon()
                .appendQueryParameter("RoomId", String.valueOf(roomId))
                .appendQueryParameter("OpenId", String.valueOf(openId))
                .appendQueryParameter("ShareType", String.valueOf(shareType))
                .build().toString());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
