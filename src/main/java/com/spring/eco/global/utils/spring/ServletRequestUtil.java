package com.spring.eco.global.utils.spring;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers shared by the whole program.
 */
public class ServletRequestUtil {

    private ServletRequestUtil() {
    }

    /**
     * The client's address: the first X-Forwarded-For entry when a proxy set one, else the peer.
     */
    public static String getClientIP(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && !forwarded.isBlank() && !"unknown".equalsIgnoreCase(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * scheme://host[:port] and the context path, as the request reached this program.
     */
    public static String getServiceURL(HttpServletRequest request) {
        String scheme = request.getScheme();
        int port = request.getServerPort();
        boolean defaultPort = ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        return scheme + "://" + request.getServerName() + (defaultPort ? "" : ":" + port) + request.getContextPath();
    }

    /**
     * An absolute http(s) URL with a host and no line breaks, safe to redirect to.
     */
    public static boolean isSafeURL(String url) {
        if (url == null || url.indexOf('\r') >= 0 || url.indexOf('\n') >= 0) {
            return false;
        }
        try {
            URI uri = new URI(url);
            return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                    && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
