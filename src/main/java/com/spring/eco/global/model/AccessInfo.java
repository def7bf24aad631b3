/*
 * Works out where a request came from in the constructor alone: the client IP from
 * ServletRequestUtil, then the first BROWSERS entry whose token, followed by '/', ' ' or ':' and
 * digits, occurs in the User-Agent, then the first OPERATING_SYSTEMS entry found anywhere in it.
 * Any field left unmatched keeps the UNKNOWN marker, and the browser version stays empty. The
 * isUnknown methods test for that marker.
 */
package com.spring.eco.global.model;

import com.spring.eco.global.utils.spring.ServletRequestUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Where a request came from: the client's address, and the browser and OS its User-Agent names.
 */
public class AccessInfo {

    private static final String UNKNOWN = "UNKNOWN";

    /** browser name and the User-Agent token that carries its version, most specific first */
    private static final String[][] BROWSERS = {
        {"Edge", "Edg(?:e|A|iOS)?"},
        {"Whale", "Whale"},
        {"Samsung Internet", "SamsungBrowser"},
        {"Opera", "OPR"},
        {"Firefox", "Firefox"},
        {"Chrome", "Chrome"},
        {"Safari", "Version"},
        {"Internet Explorer", "MSIE|Trident"}
    };

    /**
     * Order matters: Android agents also carry "Linux", and iOS agents carry "like Mac OS X", so
     * Android and iOS must be tried before Linux and Mac OS.
     */
    private static final String[][] OPERATING_SYSTEMS = {
        {"Windows", "Windows"},
        {"Android", "Android"},
        {"iOS", "iPhone|iPad|iPod"},
        {"Mac OS", "Mac OS X|Macintosh"},
        {"Linux", "Linux"}
    };

    private final String accessIp;
    private String browserType = UNKNOWN;
    private String browserVersion = "";
    private String osType = UNKNOWN;

    public AccessInfo(HttpServletRequest request) {
        String ip = ServletRequestUtil.getClientIP(request);
        // A null or empty address is stored as UNKNOWN so that isUnknownIp can report it.
        this.accessIp = ip == null || ip.isEmpty() ? UNKNOWN : ip;

        String userAgent = request.getHeader("User-Agent");
        if (userAgent == null) {
            // Without a User-Agent both types stay UNKNOWN and the version stays empty.
            return;
        }
        for (String[] browser : BROWSERS) {
            Matcher matcher = Pattern.compile("(?:" + browser[1] + ")[/ :]([\\d.]+)").matcher(userAgent);
            if (matcher.find()) {
                this.browserType = browser[0];
                this.browserVersion = matcher.group(1);
                break;
            }
        }
        for (String[] os : OPERATING_SYSTEMS) {
            if (Pattern.compile(os[1]).matcher(userAgent).find()) {
                this.osType = os[0];
                break;
            }
        }
    }

    public String getAccessIp() {
        return accessIp;
    }

    public String getBrowserType() {
        return browserType;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public String getOsType() {
        return osType;
    }

    public boolean isUnknownIp() {
        return UNKNOWN.equals(accessIp);
    }

    public boolean isUnknownBrowser() {
        return UNKNOWN.equals(browserType);
    }

    public boolean isUnknownOs() {
        return UNKNOWN.equals(osType);
    }
}
