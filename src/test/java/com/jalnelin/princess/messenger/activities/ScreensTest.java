/*
 * Drives SplashActivity, LoginActivity and ErrorMessageActivity under Robolectric with the
 * AppRunner class loading, against one local PortalServer that is started for the whole class and
 * reads stubs/users.txt. Before each test, the portal URL system property is pointed at that
 * server, and PCDataSource.portalUrl reads the property on every call. Network and GCM work runs
 * on real background threads that post their results to the main looper. Tests therefore poll with
 * waitFor, which lets the main looper run between checks, and they read started activities and
 * toasts from Robolectric's shadows.
 */
package com.jalnelin.princess.messenger.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.jalnelin.princess.messenger.BuildConfig;
import com.jalnelin.princess.messenger.R;
import com.jalnelin.princess.messenger.businessevents.RegisterEvents;
import com.jalnelin.princess.messenger.businessvalidations.LoginValidations;
import com.jalnelin.princess.messenger.businessvalidations.RegisterValidations;
import com.jalnelin.princess.messenger.models.GcmRegistrationRequest;
import com.jalnelin.princess.messenger.models.GcmRegistrationResponse;
import com.jalnelin.princess.messenger.models.LoginDetailsResponse;
import com.jalnelin.princess.messenger.networkutils.NetworkCalls;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.PersistentData;
import com.jalnelin.princess.messenger.utils.SharedInstance;

import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import portal.AppRunner;
import portal.PortalServer;

/** The app's screens, driven as a user drives them, against the portal stand-in and its stubs/users.txt. */
@RunWith(AppRunner.class)
public class ScreensTest {

    /**
     * Shared by all tests; port 0 lets the system choose a free port, which url() then reports.
     */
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

    /**
     * Polls for up to 10 seconds. Each round sleeps 10 ms so background threads can progress, then
     * runs main-looper work due within the next 100 ms, which is where PCDataSource delivers
     * results. A timeout fails through the assertion instead of hanging the run.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits for a started-activity intent and then consumes it, so a second call sees only later
     * starts.
     */
    Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashSendsAnOfflineDeviceToTheErrorPage() throws Exception {
        // With no active network, PCDataSource.checkNetworkConnection yields false and the splash
        // must open the error page.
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
        // BaseActivity.onCreate finds no id for this version code and starts a registration; the
        // test waits until one is stored and then expects the same id in SharedInstance.
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> PersistentData.getInstance(app).getRegistrationId(BuildConfig.VERSION_CODE) != null);
        assertEquals(PersistentData.getInstance(app).getRegistrationId(BuildConfig.VERSION_CODE), SharedInstance.getInstance().getRegId());
    }

    @Test
    public void splashLogsInAgainWithTheSavedSession() throws Exception {
        // The test relies on anna/secret being a valid line of the users file, so the saved
        // session logs in again and a view of portal.url() + "messages" is started.
        PersistentData.getInstance(app).storeUserLoggedInData("anna", "secret", "anna@example.org");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(portal.url() + "messages", nextStarted().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClearsAStaleSessionAndOpensTheLoginScreen() throws Exception {
        // Same user with a wrong password: the saved session must be cleared and the login screen
        // shown.
        PersistentData.getInstance(app).storeUserLoggedInData("anna", "old", "anna@example.org");
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PersistentData.getInstance(app).getLoginStatus());
    }

    /**
     * Waits until a GCM id is stored, so that a login started from this screen has an id to send
     * to api/device; the registration runs on a background thread started in
     * BaseActivity.onCreate.
     */
    LoginActivity loginScreen() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        waitFor(() -> PersistentData.getInstance(app).getRegistrationId(BuildConfig.VERSION_CODE) != null);
        return login;
    }

    /**
     * Fills both fields and clicks at once; any network result arrives later through the main
     * looper.
     */
    void logIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Resets the toast shadow after reading it, so the next call waits for a fresh toast instead
     * of returning the same one again.
     */
    String nextToast() throws Exception {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void loginSavesTheSessionRegistersTheDeviceAndOpensMessages() throws Exception {
        logIn(loginScreen(), "anna", "secret");
        assertEquals(portal.url() + "messages", nextStarted().getDataString());
        assertTrue(PersistentData.getInstance(app).getLoginStatus());
        // anna is expected to be the first user in the file, so PortalServer gives her uid 1 and
        // keeps the posted registration id under that key.
        assertEquals(PersistentData.getInstance(app).getRegistrationId(BuildConfig.VERSION_CODE), portal.device("1"));
        // Posts straight to the portal with NetworkCalls; the query string has no effect, since
        // PortalServer routes on the /api/login path and reads only the form body, and the answer
        // carries a uid only on a match.
        assertTrue(new NetworkCalls().getResponseFromUrl(portal.url() + "api/login?from=https",
                Arrays.asList(new BasicNameValuePair("userName", "anna"), new BasicNameValuePair("password", "secret"))).contains("\"uid\""));
    }

    @Test
    public void loginAnswersEachWrongInput() throws Exception {
        LoginActivity login = loginScreen();
        // Empty user name must give the enterEmail message, compared after trimming; an empty
        // password with a name gives enterPassword, and a wrong password gives invalidLogin.
        logIn(login, "", "");
        assertEquals(app.getString(R.string.enterEmail), nextToast().trim());
        logIn(login, "anna", "");
        assertEquals(app.getString(R.string.enterPassword), nextToast());
        logIn(login, "anna", "wrong");
        assertEquals(app.getString(R.string.invalidLogin), nextToast());
        // Calls the callback directly to check that UNABLETOCONNECT shows a toast starting with
        // the messagingNotAvailable text.
        login.enumResponse(Constants.LoginResponseEnum.UNABLETOCONNECT);
        assertTrue(nextToast().startsWith(app.getString(R.string.messagingNotAvailable)));
        // The test expects bob/hunter2 to be a blocked line, for which PortalServer answers status
        // 2; the app must open the error page and keep no saved login.
        logIn(login, "bob", "hunter2");
        assertEquals(ErrorMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(PersistentData.getInstance(app).getLoginStatus());
    }

    @Test
    public void loginWithoutAPortalClosesTheProgress() throws Exception {
        // Nothing is expected to listen on port 1, so doLogin throws and PCDataSource hands null
        // to the handler; the test expects the progress dialog closed and no screen started.
        System.setProperty(PCDataSource.PORTAL_URL_PROPERTY, "http://127.0.0.1:1/");
        logIn(loginScreen(), "anna", "secret");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDeviceRegistrationsShowTheErrorPage() throws Exception {
        // Each row holds a uid, a registration id, a portal URL override (empty keeps the current
        // one) and the expected error extra. Uid 999 lies beyond the users, so PortalServer
        // answers success 0; an empty id gives -1; an unreachable portal gives a null result, for
        // which no message extra is expected.
        Object[][] cases = {{"999", "id", "", app.getString(R.string.failedServerRegistration)},
                {"1", "", "", app.getString(R.string.failedGcmRegistration)},
                {"1", "id", "http://127.0.0.1:1/", null}};
        for (Object[] c : cases) {
            // The override is not undone between rows, so it can only sit in the last row without
            // changing the rows before it.
            if (!c[2].equals("")) System.setProperty(PCDataSource.PORTAL_URL_PROPERTY, (String) c[2]);
            // A login is saved before each row so the test can check that every failed
            // registration clears it.
            PersistentData.getInstance(app).storeUserLoggedInData("anna", "secret", "anna@example.org");
            GcmRegistrationRequest request = new GcmRegistrationRequest();
            request.setUid((String) c[0]);
            request.setRegistrationId((String) c[1]);
            // Each row builds a new login screen, which waits for a stored GCM id, and then hands
            // the request straight to RegisterEvents.
            new RegisterEvents().gcmRegistrationToServer(loginScreen(), request);
            Intent intent = nextStarted();
            assertEquals(ErrorMessageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[3], intent.getStringExtra("failedGcmRegistrationMessage"));
            assertFalse(PersistentData.getInstance(app).getLoginStatus());
        }
    }

    @Test
    public void needAccountOpensTheRegisterPageOrToastsWithoutABrowser() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvNeedAccount).performClick();
        // The register link must start a view of portal.url() + "passenger/register" and finish
        // the login screen.
        assertEquals(portal.url() + "passenger/register", nextStarted().getDataString());
        assertTrue(login.isFinishing());
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no activity resolves, so the second click must show a toast about a missing web browser.
        shadowOf(app).checkActivities(true);
        loginScreen().findViewById(R.id.tvNeedAccount).performClick();
        assertTrue(nextToast().contains("web browser"));
    }

    @Test
    public void errorPageShowsTheMessageAndGoesBackToTheStart() throws Exception {
        // Built with the failedGcmRegistrationMessage extra, whose text the page must show.
        ErrorMessageActivity error = Robolectric.buildActivity(ErrorMessageActivity.class,
                new Intent(app, ErrorMessageActivity.class).putExtra("failedGcmRegistrationMessage", "failed")).setup().get();
        TextView text = error.findViewById(R.id.textViewErrorPage);
        assertEquals("failed", text.getText().toString());
        ((ViewGroup) text.getParent()).getChildAt(1).performClick();
        // The child at index 1 of the text's parent is clicked as the page's button; it must start
        // SplashActivity again.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without the extra, the page must fall back to the errorMessage string.
        TextView plain = Robolectric.setupActivity(ErrorMessageActivity.class).findViewById(R.id.textViewErrorPage);
        assertEquals(app.getString(R.string.errorMessage), plain.getText().toString());
    }

    @Test
    public void backKeyLeavesToTheHomeScreen() throws Exception {
        // Both screens must start a HOME intent and finish, which is what
        // BaseActivity.processBackPressed does.
        for (Activity screen : new Activity[] {Robolectric.setupActivity(SplashActivity.class), loginScreen()}) {
            // Clears starts left over from onCreate, such as the splash's redirect, so the next
            // started intent is the one caused by the back key.
            shadowOf(app).clearNextStartedActivities();
            screen.onBackPressed();
            assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void loginMenuHandlesSettings() throws Exception {
        LoginActivity login = loginScreen();
        // RoboMenu lets the options menu be built without a window; the settings item must be
        // reported as handled.
        RoboMenu menu = new RoboMenu(login);
        login.onCreateOptionsMenu(menu);
        assertTrue(login.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void validationsTellUnknownAnswers() {
        // Unknown answers: a login user with no status gives INVALID, status "7" gives
        // UNABLETOCONNECT, and a registration success of 5 gives DATANULL.
        assertEquals(Constants.LoginResponseEnum.INVALID, new LoginValidations().validateLoginResponse(
                new LoginDetailsResponse(new LoginDetailsResponse.User(null, null, null))));
        assertEquals(Constants.LoginResponseEnum.UNABLETOCONNECT, new LoginValidations().validateLoginResponse(
                new LoginDetailsResponse(new LoginDetailsResponse.User(null, null, "7"))));
        assertEquals(Constants.RegisterResponseEnum.DATANULL,
                new RegisterValidations().validateRegisterResponse(new GcmRegistrationResponse(5)));
    }
}
