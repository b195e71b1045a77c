/*
 * The host's part for the README's start command: starts the portal stand-in, points the app at it,
 * launches SplashActivity under Robolectric and prints what the user sees at each step. With the
 * system properties start.user and start.password it types them into the login screen and taps login.
 * Run by stubs/start.sh.
 */
package portal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnelin.princess.messenger.BuildConfig;
import com.jalnelin.princess.messenger.R;
import com.jalnelin.princess.messenger.activities.SplashActivity;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.PersistentData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

@RunWith(AppRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer(0, Paths.get("stubs/users.txt"));
        System.setProperty(PCDataSource.PORTAL_URL_PROPERTY, portal.url());
        System.out.println("Portal stand-in at " + portal.url());
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        show(screen);
        boolean typed = false;
        for (int step = 0; step < 500; step++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
                if (typed) break;
            }
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                continue;
            }
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                System.out.println("Browser opens: " + intent.getData());
                break;
            }
            if (intent.getComponent() == null) {
                System.out.println("Started: " + intent);
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            show(screen);
            if (screen.findViewById(R.id.btnLogin) != null) {
                String user = System.getProperty("start.user", "");
                if (user.isEmpty()) {
                    System.out.println("Login screen: no user given, stopping here.");
                    break;
                }
                System.out.println("Typing user " + user + " and tapping login");
                ((EditText) screen.findViewById(R.id.edtUsername)).setText(user);
                ((EditText) screen.findViewById(R.id.edtPassword)).setText(System.getProperty("start.password", ""));
                // the device's GCM registration, which the login hands on to the portal, arrives first
                while (PersistentData.getInstance(screen).getRegistrationId(BuildConfig.VERSION_CODE) == null) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                screen.findViewById(R.id.btnLogin).performClick();
                typed = true;
            } else if (!(screen instanceof SplashActivity) && screen.findViewById(R.id.textViewErrorPage) != null) {
                break;
            }
        }
        portal.stop();
    }

    private static void show(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + shadowOf((android.app.ProgressDialog) dialog).getMessage());
        }
    }

    private static void texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
