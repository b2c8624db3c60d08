/*
 * Host stand-in: Robolectric is the host here, and its own TabHost and ActivityGroup never start a
 * tab's activity. These let the framework's real code run, as on a device.
 */
package com.lantanex.hh.hote;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Pass-through shadows (no @Implementation methods): listed under shadows in robolectric.properties they replace
 * Robolectric's ShadowTabHost / ShadowTabHost.ShadowTabSpec / ShadowActivityGroup, so the real
 * framework TabHost, TabSpec and ActivityGroup code runs.
 */
public final class RealTabHostShadows {
    private RealTabHostShadows() {}

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {}

    @SuppressWarnings("deprecation")
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity {}

    /**
     * SDK 35 ActivityThread.performLaunchActivity (reached through LocalActivityManager.startActivity ->
     * ActivityThread.startActivityNow) calls this with ActivityThread.mSystemContext, which is null under
     * Robolectric (NPE), and with a context it needs IPackageManager.getSdkSandboxPackageName, which
     * Robolectric does not support. Our activities are never SDK-sandbox activities.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandboxActivity {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, whatever the intent, unlike the framework's method, which looks at the
            // intent to decide.
            return false;
        }
    }
}
