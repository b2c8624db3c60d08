/*
 * Host stand-in: Robolectric is the host here. Under it, the Apache client that the app finds on a
 * device would go straight to the network; this makes it use the JVM proxy setting, like
 * HttpURLConnection, so that its requests reach the server stand-in too.
 */
package com.lantanex.hh.hote;

import java.net.ProxySelector;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Makes every AbstractHttpClient (so DefaultHttpClient) plan routes with the JVM ProxySelector. */
@SuppressWarnings("deprecation")
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ProxyAwareHttpClientShadow {
    @RealObject AbstractHttpClient realObject;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // Routes follow the JVM ProxySelector, unlike Apache HttpClient's default
        // DefaultHttpRoutePlanner, which ignores the http.proxyHost and http.proxyPort properties.
        return new ProxySelectorRoutePlanner(realObject.getConnectionManager().getSchemeRegistry(),
                ProxySelector.getDefault());
    }
}
