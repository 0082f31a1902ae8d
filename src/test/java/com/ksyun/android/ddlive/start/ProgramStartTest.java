/*
 * Launches the app the way the system would, from the manifest's launcher intent, and follows each
 * screen it opens until none follows. On a new install with the stub backend running, the last
 * screen must be the login screen.
 */
package com.ksyun.android.ddlive.start;

import android.app.Activity;
import android.content.Intent;

import com.ksyun.android.ddlive.Screens;
import com.ksyun.android.ddlive.TestBackend;
import com.ksyun.android.ddlive.laidian.LaiDianApplication;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The program's start: the launcher activity of the manifest, opened in its host, and each screen after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @Test
    public void newInstallEndsOnEntryScreen() throws Exception {
        // Starts the stub backend before the launch, so screens that call it get answers.
        TestBackend.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LaiDianApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // open starts the launcher activity; follow then walks to the screen where the chain of
        // started activities ends.
        Activity last = Screens.follow(Screens.open(launcher));
        assertEquals(LoginActivity.class, last.getClass());
    }
}
