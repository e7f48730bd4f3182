package com.ss.union.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.stub.AccountService;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.Properties;

/**
 * Launches the example game under Robolectric: mvn -B test -Dtest=ExampleHost
 */
@RunWith(ExampleHost.Runner.class)
public class ExampleHost {

    @Test
    public void launch() throws Exception {
        // the account service's stand-in, served where the example's settings point (lg_base_url)
        Application app = RuntimeEnvironment.getApplication();
        String baseUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("lg_base_url");
        // The service listens on the port of lg_base_url so the SDK's requests reach it. It is
        // stopped in finally, even when the test throws.
        AccountService accounts = AccountService.start(URI.create(baseUrl).getPort());
        try {
            // Android creates an app's providers before its first activity; Robolectric leaves that
            // to the caller.
            Robolectric.setupContentProvider(SdkInitProvider.class);
            Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // Runs the work posted to the main looper, so init completes and the login dialog
            // exists before the lookup below.
            shadowOf(Looper.getMainLooper()).idle();
            // the player agrees to the privacy terms and signs in as a guest
            View page = ((DialogFragment) game.getFragmentManager().findFragmentByTag("FragmentDialog"))
                    .getDialog().getWindow().getDecorView();
            page.findViewById(ResourceHelper.getId("lg_privacy_checkbox")).performClick();
            page.findViewById(ResourceHelper.getId("lg_login_visitor_view")).performClick();
            // Waits up to 500 × 10 ms = 5 s for the dialog to close, which LoginManager does on
            // the login's answer. The loop ends without failing if the dialog never closes.
            for (int i = 0; i < 500 && game.getFragmentManager().findFragmentByTag("FragmentDialog") != null; i++) {
                // The sleep gives the request time; idle then runs whatever it has posted to the
                // main looper.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            accounts.stop();
        }
    }

    /**
     * Runs on the example's own manifest and resources (built by the pom), not the SDK's.
     */
    public static class Runner extends RobolectricTestRunner {

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            // Both paths resolve against the working directory, so the test must run from the
            // project root.
            properties.setProperty("android_merged_manifest", new File("example/AndroidManifest.xml").getAbsolutePath());
            properties.setProperty("android_resource_apk", new File("target/example.ap_").getAbsolutePath());
            return properties;
        }
    }
}
