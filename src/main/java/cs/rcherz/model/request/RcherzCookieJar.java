/*
 * Keeps OkHttp cookies in memory, keyed by host name, and adds any cookies set through
 * saveLoginCookies to the front of every request's cookies.
 */
package cs.rcherz.model.request;

import cs.java.collections.CSList;
import cs.java.net.CSURL;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static cs.java.lang.CSLang.*;

public class RcherzCookieJar implements CookieJar {
    private final Map<String, List<Cookie>> _cookieStore = map();
    private CSList<Cookie> customCookies = list();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each response replaces the host's whole list instead of merging into it, so cookies that
        // the latest response did not send are dropped for that host.
        _cookieStore.put(url.host(), cookies);
    }

    @Override
    public CSList<Cookie> loadForRequest(HttpUrl url) {
        // Login cookies come first, followed by those stored for the request's host.
        return list(customCookies).append(_cookieStore.get(url.host()));
    }

    /**
     * This overload returns only the stored host cookies, without the login cookies, and gives an
     * empty list when the host has none.
     */
    public List<Cookie> loadForRequest(CSURL requestUrl) {
        List<Cookie> cookies = _cookieStore.get(HttpUrl.parse(requestUrl.toString()).host());
        if (set(cookies))
            return cookies;
        else
            return list();
    }

    public void saveLoginCookies(List<Cookie> cookies) {
        // The given cookies are copied into a new list that replaces any earlier login cookies.
        customCookies = list(cookies);
    }
}
