/*
 * Supplies Android-specific TLS behaviour. At construction it builds a prioritized list of socket
 * adapters and keeps only those that report support on this runtime. configureTlsExtensions and
 * selectProtocol then hand the socket to the first kept adapter that matches it. Certificate chain
 * cleaning prefers the platform's X509TrustManagerExtensions and falls back to a trust-root index,
 * and cleartext checks defer to the system network security policy.
 */
package tls;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import adapters.Api29SocketAdapter;
import adapters.ExtensionsCertificateCleaner;
import adapters.Jdk8SocketAdapterFactory;
import adapters.OptionalSocketAdapterFactory;
import adapters.ReflectionSocketAdapter;
import adapters.SocketAdapter;
import adapters.SunSocketAdapterFactory;
import app.core.FeatureRegistrar;
import app.report.CertificateChainCleaner;
import certs.BasicCertificateChainCleaner;
import checks.Intrinsics;
import collections.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

public final class AndroidPlatform extends Platform {
    /**
     * True only when FeatureRegistrar reports Dalvik and the SDK level is 29 or higher; computed
     * once at class load and not read by the instance methods shown here.
     */
    public static final boolean supportsAlpn;
    /**
     * Holds adapters in the same order as the candidate array, so earlier entries win when several
     * match a socket; filled once in the constructor and only read afterwards.
     */
    public final ArrayList supportedProviders;

    static {
        boolean supported;
        if (FeatureRegistrar.isDalvik() && Build.VERSION.SDK_INT >= 29) {
            supported = true;
        } else {
            supported = false;
        }
        supportsAlpn = supported;
    }

    public AndroidPlatform() {
        ArrayList listOf;
        SocketAdapter[] socketAdapterArr = new SocketAdapter[4];
        int i = 0;
        // The API 29 adapter is built only under the same Dalvik and SDK 29+ condition as
        // supportsAlpn, otherwise this slot holds null; the three reflection adapters follow as
        // lower-priority fallbacks.
        socketAdapterArr[0] = (!FeatureRegistrar.isDalvik() || Build.VERSION.SDK_INT < 29) ? null : new Api29SocketAdapter();
        socketAdapterArr[1] = new ReflectionSocketAdapter(SunSocketAdapterFactory.INSTANCE);
        socketAdapterArr[2] = new ReflectionSocketAdapter(Jdk8SocketAdapterFactory.INSTANCE);
        socketAdapterArr[3] = new ReflectionSocketAdapter(OptionalSocketAdapterFactory.INSTANCE);
        listOf = CollectionUtils.toList(socketAdapterArr);
        // Keep only the adapters usable on this runtime
        ArrayList supportedAdapters = new ArrayList();
        // Filtering keeps the original order, e.g. if only the Sun and JDK 8 factories report
        // support, the list becomes those two in that order.
        int size = listOf.size();
        while (i < size) {
            Object obj = listOf.get(i);
            i++;
            if (((SocketAdapter) obj).isSupported()) {
                supportedAdapters.add(obj);
            }
        }
        this.supportedProviders = supportedAdapters;
    }

    @Override
    public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        // X509TrustManagerExtensions rejects trust managers it cannot wrap with
        // IllegalArgumentException; the exception is swallowed so the null check below selects the
        // fallback path.
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException unused) {
        }
        if (x509TrustManagerExtensions != null) {
            return new ExtensionsCertificateCleaner(trustManager, x509TrustManagerExtensions);
        }
        // The fallback cleaner works from the trust root index built by the inherited
        // buildTrustRootIndex.
        return new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String str, List list) throws IOException, NoSuchMethodException {
        Intrinsics.checkNotNullParameter(list, "protocols");
        ArrayList arrayList = this.supportedProviders;
        int size = arrayList.size();
        int i = 0;
        Object obj = null;
        // Linear search for the first adapter whose matchesSocket accepts this socket; if none
        // matches, obj stays null and the method returns without configuring anything.
        while (i < size) {
            Object candidate = arrayList.get(i);
            i++;
            if (((SocketAdapter) candidate).matchesSocket(socket)) {
                obj = candidate;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) obj;
        if (socketAdapter != null) {
            socketAdapter.configureTls(socket, str, list);
        }
    }

    @Override
    public final String selectProtocol(SSLSocket socket) throws NoSuchMethodException {
        ArrayList arrayList = this.supportedProviders;
        int size = arrayList.size();
        int i = 0;
        Object obj = null;
        while (i < size) {
            Object candidate = arrayList.get(i);
            i++;
            if (((SocketAdapter) candidate).matchesSocket(socket)) {
                obj = candidate;
                break;
            }
        }
        SocketAdapter socketAdapter = (SocketAdapter) obj;
        // Uses the same first-match search as configureTlsExtensions; null means no adapter
        // handles this socket, so no negotiated protocol is reported.
        if (socketAdapter != null) {
            return socketAdapter.selectProtocol(socket);
        }
        return null;
    }

    @Override
    public final boolean isCleartextTrafficPermitted(String str) {
        Intrinsics.checkNotNullParameter(str, "hostname");
        // The answer is per hostname, as defined by the app's network security configuration.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(str);
    }
}
