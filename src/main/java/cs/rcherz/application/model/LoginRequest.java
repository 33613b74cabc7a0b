/*
 * Login request that parses the reply into UserData. Before the base request handles the reply, it
 * copies the cookies the HTTP client holds for the login URL into the Android WebView cookie store
 * for the server URL. It also saves those cookies as login cookies.
 */
package cs.rcherz.application.model;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.androidnetworking.error.ANError;

import cs.rcherz.application.server.data.UserData;
import cs.rcherz.model.request.Request;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.Response;

public class LoginRequest extends Request<UserData>
{
    public LoginRequest(String url, String ... values)
    {
        super(url, new UserData(), values);
        addNoReportMessage("Invalid username or password");
    }

    @Override
    protected void processContent(String content,Response response,ANError error)
    {
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> cookies = _cookieJar.loadForRequest(url());

        // Each cookie becomes a "name=value; domain=..." string, and the copy runs whether or not
        // error is set.
        for(Cookie cookie:cookies)
            cookieManager.setCookie(AppModel.model().server().URL(), cookie.name() + "=" + cookie.value()+"; domain="+cookie.domain());

        cookieSyncManager.sync();
        _cookieJar.saveLoginCookies(cookies);

        super.processContent(content,response, error);
    }


}
