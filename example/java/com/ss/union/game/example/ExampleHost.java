package com.ss.union.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Properties;

/**
 * Launches the example game under Robolectric: mvn -B test -Dtest=ExampleHost
 */
@RunWith(ExampleHost.Runner.class)
public class ExampleHost {

    @Test
    public void launch() {
        // Android creates an app's providers before its first activity; Robolectric leaves that
        // to the caller.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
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
            properties.setProperty("android_merged_manifest", new File("example/AndroidManifest.xml").getAbsolutePath());
            properties.setProperty("android_resource_apk", new File("target/example.ap_").getAbsolutePath());
            return properties;
        }
    }
}
