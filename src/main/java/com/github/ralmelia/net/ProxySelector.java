/*
 * Routes connections to a single configured HTTP or SOCKS proxy only for hosts that match a
 * configured list, and sends everything else direct. setProxy parses a proxy URL and may install a
 * process-wide Authenticator that answers only for that proxy's host and port. setHosts supplies
 * the match list used by select.
 */
package com.github.ralmelia.net;

import android.net.Uri;

import com.github.ralmelia.utils.Util;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public final class ProxySelector extends java.net.ProxySelector {

    private List<String> hosts;
    private Proxy proxy;

    @Override
    public List<Proxy> select(URI uri) {
        // Without both a proxy and a non-empty host list, every request goes direct. Hosts are
        // checked in order, and the first match wins.
        if (proxy == null || hosts == null || hosts.isEmpty()) return Collections.singletonList(Proxy.NO_PROXY);
        if (uri.getHost() == null || "127.0.0.1".equals(uri.getHost())) return Collections.singletonList(Proxy.NO_PROXY);
        for (String host : hosts)
            if (Util.containOrMatch(uri.getHost(), host)) return Collections.singletonList(proxy);
        return Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public void setProxy(String url) {
        this.proxy = getProxy(url);
    }

    private Proxy getProxy(String url) {
        if (url == null) return Proxy.NO_PROXY;
        Uri uri = Uri.parse(url);

        String userInfo = uri.getUserInfo();
        if (userInfo != null && userInfo.contains(":")) {
            setAuthenticator(userInfo);
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();

        if (scheme == null || host == null || port <= 0) {
            return Proxy.NO_PROXY;
        }

        // Prefix match, so both http and https map to an HTTP proxy.
        if (scheme.startsWith("http")) {
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
        } else if (scheme.startsWith("socks")) {
            return new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(host, port));
        } else {
            return Proxy.NO_PROXY;
        }
    }

    private void setAuthenticator(String userInfo) {
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                // Only answer requests that come from the configured proxy itself.
                Proxy current = proxy;
                // The field is read at request time, so a later setProxy changes which host and
                // port this authenticator accepts.
                if (current == null || !(current.address() instanceof InetSocketAddress)) return null;
                InetSocketAddress address = (InetSocketAddress) current.address();
                if (!address.getHostName().equalsIgnoreCase(getRequestingHost())
                        || address.getPort() != getRequestingPort()) return null;
                // 保留空段，"user:" 也拆成两段
                String[] parts = userInfo.split(":", -1);
                // u:p:x splits into three parts, and only p becomes the password.
                if (parts.length >= 2) {
                    return new PasswordAuthentication(parts[0], parts[1].toCharArray());
                }
                return new PasswordAuthentication(userInfo, new char[0]);
            }
        });
    }
}
