/*
 * Supplies TLS application-protocol negotiation through the standard JSSE ALPN API. A class-load
 * check records whether that API exists. configureTlsExtensions writes the offered protocol names
 * into the socket's SSL parameters, and selectProtocol reads back what the handshake chose.
 */
package tls;

import checks.Intrinsics;
import collections.CollectionCapacity;
import http.Protocol;
import text.NumberParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class Jdk9Platform extends Platform {
    public static final boolean hasApplicationProtocol;

    static {
        boolean supported;
        Integer parseOrNull;
        boolean result = false;
        // The specification version is parsed as an integer, e.g. "17" gives 17 and passes the >=
        // 9 test; a missing property or a value the parser returns null for falls through to the
        // reflection probe.
        String property = System.getProperty("java.specification.version");
        if (property != null) {
            parseOrNull = NumberParser.parseOrNull(property);
        } else {
            parseOrNull = null;
        }
        if (parseOrNull != null) {
            if (parseOrNull.intValue() >= 9) {
                supported = true;
            } else {
                supported = false;
            }
        } else {
            // Unknown version: probe for the ALPN accessor directly
            try {
                // The presence of the public getApplicationProtocol method on SSLSocket is taken
                // as proof that the ALPN API exists.
                SSLSocket.class.getMethod("getApplicationProtocol", new Class[0]);
                supported = true;
            } catch (NoSuchMethodException unused) {
                supported = false;
            }
        }
        if (supported) {
            result = true;
        }
        hasApplicationProtocol = result;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        SSLParameters sslParameters = socket.getSSLParameters();
        ArrayList arrayList = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // HTTP_1_0 is dropped from the offered list, e.g. [HTTP_1_0, HTTP_1_1, HTTP_2] becomes
            // the protocolName strings of the last two, in the same order.
            if (((Protocol) next) != Protocol.HTTP_1_0) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionCapacity.capacityFor(arrayList));
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            arrayList2.add(((Protocol) obj).protocolName);
        }
        sslParameters.setApplicationProtocols((String[]) arrayList2.toArray(new String[0]));
        // Changes to the parameter object apply to the socket only once written back here, so this
        // call must come after the protocols are set.
        socket.setSSLParameters(sslParameters);
    }

    @Override
    public final String selectProtocol(SSLSocket socket) {
        String str;
        try {
            str = socket.getApplicationProtocol();
        } catch (UnsupportedOperationException unused) {
            str = null;
        }
        // getApplicationProtocol gives null before the protocol is known and an empty string when
        // ALPN was not used; both become null for callers.
        if (str == null || str.equals("")) {
            return null;
        }
        return str;
    }
}
