package com.jalnelin.princess.messenger.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelin.princess.messenger.R;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.PersistentData;
import com.jalnelin.princess.messenger.utils.SharedInstance;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import portal.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Each job of the app, from its screens, against the portal stand-in and its stubs/users.txt. */
@RunWith(AppRunner.class)
public class JobsTest {

    static PortalServer portal;
    Application app;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = new PortalServer(0, Paths.get("stubs/users.txt"));
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
    }

    @Before
    public void pointAtPortal() {
        System.setProperty(PCDataSource.PORTAL_URL_PROPERTY, portal.url());
        app = RuntimeEnvironment.getApplication();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    Intent nextScreen() throws InterruptedException {
        Intent intent = nextStarted();
        while (intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction()) == false) {
            intent = nextStarted();
        }
        return intent;
    }

    @Test
    public void splashSendsAnOfflineDeviceToTheErrorPage() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(ErrorMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensTheLoginScreenWithoutASession() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deviceGetsAGcmIdStoredForThisVersion() throws Exception {
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> PersistentData.getInstance(app).getRegistrationId(10) != null);
        assertEquals(PersistentData.getInstance(app).getRegistrationId(10), SharedInstance.getInstance().getRegId());
    }
}
