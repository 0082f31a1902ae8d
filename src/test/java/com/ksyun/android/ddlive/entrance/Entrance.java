package com.ksyun.android.ddlive.entrance;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the entrance tests share: the entry screen, typing, tapping and the message bar. */
final class Entrance {

    /** Opens the entry screen, where the splash leads a user without a session. */
    static Activity entry() throws Exception {
        TestBackend.get();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view and follows the screens that open. */
    static Activity tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return Screens.follow(a);
    }

    /** Taps the view, waits (the first request of a test run can be slow) until a screen starts, and follows. */
    static Activity go(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.follow(a);
    }

    /** The text of the last top bar (a toast) shown, or null. */
    static String bar() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }
}
