/*
 * Simulates server responses without any network. The URL is built from the server base, and after
 * one second a supplied map or raw JSON resource is loaded into the data and success is reported.
 * post records and logs a single name/value pair and otherwise behaves like get. None of the paths
 * reports a failure.
 */
package cs.rcherz.model.request;

import cs.android.json.CSJSON;
import cs.android.json.CSJSONObject;
import cs.android.rpc.CSResponse;
import cs.java.callback.CSRun;
import cs.java.collections.CSMap;
import cs.java.net.CSURL;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.main.RcherzModel;

import java.io.InputStream;
import java.util.Map;

import static cs.java.lang.CSLang.*;

public class RequestMock<T extends ServerData> extends CSResponse<T> {

    private CSMap _postValues;

    public RequestMock(String url, T data, Object... values) {
        // The path is appended directly to the base URL, and the values are turned into strings
        // for the query.
        super(new CSURL(RcherzModel.model().server().URL() + url, strings(values)));
        _data = data;
    }

    public RequestMock(String url, Object... values) {
        this(url, (T) new ServerData(), values);
    }

    public CSResponse<T> get(CSMap returns) {
        info("sending get to: ", url(), " server returning: ", CSJSON.toJSONString(returns));
        process(json(returns));
        return this;
    }

    private void process(CSJSONObject returns) {
        sending(this);
        // The one-second delay mimics network latency before the data is loaded and success is
        // reported.
        doLater(1000, new CSRun() {
            @Override
            public void run() {
                _data.load(returns);
                success(_data);
            }
        });
    }

    public CSResponse<T> get(int resId) {
        // The raw resource is read fully into a string and the stream is closed before the JSON is
        // parsed.
        InputStream is = context().getResources().openRawResource(resId);
        String json = asString(is);
        close(is);
        info("sending get to: ", url(), " server returning: ", json);
        process(CSJSON.parse(json).asObject());
        return this;
    }

    public CSResponse post(String name, Object value, Map returns) {
        // The single name/value pair is kept only so it can be logged as the post data.
        _postValues = map(name, value);
        info("sending post to: ", url(), " postData: ", CSJSON.toJSONString(_postValues), " server returning: ", CSJSON.toJSONString(returns));
        process(json(returns));
        return this;
    }
}
