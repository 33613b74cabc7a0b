/*
 * Holds work that completes later and tells listeners about it. Callers register onSuccess,
 * onFailed, onDone and onSend handlers. The code doing the work calls sending, then success or
 * failed; these set the state flags and run every handler of that kind, and onDone handlers run
 * after either outcome. cancel blocks later success and failed calls, and reset or resend clears
 * the outcome for another run. Dependent responses are chained with connect, failIfFail and the
 * protected failed(part).
 */
package cs.android.rpc;

import cs.android.viewbase.CSContextController;
import cs.android.viewbase.CSViewController;
import cs.java.callback.CSRun;
import cs.java.callback.CSRunWith;
import cs.java.net.CSURL;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The result of some work that finishes later: it succeeds with data or fails with a message.
 * Listeners stay registered across resends, and a listener added after the outcome runs at once.
 */
public class CSResponse<T> extends CSContextController
{
    /**
     * Keeps its last value across reset; only success(T) overwrites it.
     */
    protected T _data;
    protected boolean _cached;
    protected boolean _useCache;
    protected boolean _reload;
    private CSURL _url;
    private String _title = "";
    private String _id;
    private String _message;
    private Exception _exception;
    private boolean _sent;
    private boolean _success;
    private boolean _failed;
    private boolean _canceled;
    private int _failedCount;
    /**
     * The response whose failure was taken over through failed(part); null when this one failed
     * directly.
     */
    private CSResponse<?> _failedResponse;
    private CSViewController<?> _controller;
    private final Set<String> _noReportMessages = new HashSet<>();
    private final List<CSRunWith<T>> _onSuccess = new ArrayList<>();
    private final List<CSRunWith<CSResponse>> _onFailed = new ArrayList<>();
    private final List<CSRunWith<CSResponse<T>>> _onDone = new ArrayList<>();
    private final List<CSRunWith<CSResponse<T>>> _onSend = new ArrayList<>();

    public CSResponse()
    {
    }

    public CSResponse(CSURL url)
    {
        _url = url;
    }

    /**
     * Accessor that accepts null, so data(null) gives null instead of throwing.
     */
    public static <T> T data(CSResponse<T> response)
    {
        return response == null ? null : response.data();
    }

    public T data()
    {
        return _data;
    }

    public CSURL url()
    {
        return _url;
    }

    public String content()
    {
        return null;
    }

    public String postData()
    {
        return "";
    }

    public String message()
    {
        return _message;
    }

    public String title()
    {
        return _title;
    }

    public CSResponse<T> title(String title)
    {
        _title = title;
        return this;
    }

    public String id()
    {
        return _id;
    }

    public CSResponse<T> id(String id)
    {
        _id = id;
        return this;
    }

    public Exception getException()
    {
        return _exception;
    }

    public boolean isSuccess()
    {
        return _success;
    }

    public boolean isFailed()
    {
        return _failed;
    }

    public boolean isDone()
    {
        return _success || _failed;
    }

    /**
     * The response whose failure this one carries: itself, or the part that failed.
     */
    public CSResponse failedResponse()
    {
        return _failedResponse == null ? this : _failedResponse;
    }

    public int failedCount()
    {
        return _failedCount;
    }

    public void addNoReportMessage(String message)
    {
        _noReportMessages.add(message);
    }

    public boolean isShouldBeReported()
    {
        // A null message is checked like any other, so adding null suppresses reports of failures
        // that have no message.
        return !_noReportMessages.contains(message());
    }

    public boolean isCanceled()
    {
        return _canceled;
    }

    public void cancel()
    {
        // Only blocks later success and failed calls; it does not stop the work or clear an
        // outcome already reached.
        _canceled = true;
    }

    public CSResponse<T> reload(boolean reload)
    {
        _reload = reload;
        return this;
    }

    public CSResponse<T> cached(boolean cached)
    {
        _cached = cached;
        return this;
    }

    public void setController(CSViewController<?> controller)
    {
        _controller = controller;
    }

    /**
     * Clears the outcome before the work runs again; listeners and the failure count stay.
     */
    public void reset()
    {
        // _sent and _data are not cleared, so send handlers added after a reset still run at once.
        _success = _failed = _canceled = false;
        _message = null;
        _exception = null;
        _failedResponse = null;
    }

    public CSResponse<T> resend()
    {
        reset();
        return this;
    }

    public CSResponse<T> onSuccess(CSRun run)
    {
        return onSuccess(data -> run.run());
    }

    public CSResponse<T> onSuccess(CSRunWith<T> run)
    {
        _onSuccess.add(run);
        // A late registration receives the current _data, which success() without an argument
        // leaves at its earlier value, possibly null.
        if (_success) run.run(_data);
        return this;
    }

    public CSResponse<T> onFailed(CSRun run)
    {
        return onFailed(response -> run.run());
    }

    public CSResponse<T> onFailed(CSRunWith<CSResponse> run)
    {
        _onFailed.add(run);
        if (_failed) run.run(this);
        return this;
    }

    public CSResponse<T> onDone(CSRun run)
    {
        return onDone(response -> run.run());
    }

    public CSResponse<T> onDone(CSRunWith<CSResponse<T>> run)
    {
        _onDone.add(run);
        if (isDone()) run.run(this);
        return this;
    }

    public CSResponse<T> onSend(CSRun run)
    {
        return onSend(response -> run.run());
    }

    public CSResponse<T> onSend(CSRunWith<CSResponse<T>> run)
    {
        _onSend.add(run);
        if (_sent) run.run(this);
        return this;
    }

    /**
     * Marks the work as started and tells the send listeners which response went out.
     */
    @SuppressWarnings("unchecked")
    public CSResponse<T> sending(CSResponse<?> response)
    {
        _sent = true;
        // Iterates over a copy so a handler may register more handlers; the cast only relabels the
        // response passed in, which may be a different one.
        for (CSRunWith<CSResponse<T>> run : new ArrayList<>(_onSend)) run.run((CSResponse<T>) response);
        return this;
    }

    public void success(T data)
    {
        _data = data;
        success();
    }

    public void success()
    {
        // A canceled response ignores success, so none of its handlers run.
        if (_canceled) return;
        _success = true;
        // Clearing _failed stops isFailed and late onFailed registrations from reporting an
        // earlier failure.
        _failed = false;
        for (CSRunWith<T> run : new ArrayList<>(_onSuccess)) run.run(_data);
        done();
    }

    public CSResponse<T> failed(Exception exception, String message)
    {
        if (_canceled) return this;
        _exception = exception;
        _message = message;
        _failed = true;
        _success = false;
        // Counts failures since construction, and reset does not clear it; two failed sends with a
        // resend between give 2.
        _failedCount++;
        for (CSRunWith<CSResponse> run : new ArrayList<>(_onFailed)) run.run(this);
        // onDone handlers run after the failure handlers, so they see the final state.
        done();
        return this;
    }

    public CSResponse<T> failedWithMessage(String message)
    {
        return failed(null, message);
    }

    /**
     * Fails with the failure of a part or a response this one depends on.
     */
    protected CSResponse<T> failed(CSResponse<?> part)
    {
        // failedResponse follows the chain: if A failed because its part B failed, then C failing
        // on A records B.
        CSResponse<?> failed = part.failedResponse();
        // Set first: the failure handlers read the failed part.
        _failedResponse = failed;
        return failed(failed.getException(), failed.message());
    }

    private void done()
    {
        for (CSRunWith<CSResponse<T>> run : new ArrayList<>(_onDone)) run.run(this);
    }

    /**
     * Finishes as the other response finishes.
     */
    public CSResponse<T> connect(CSResponse<T> other)
    {
        // If other is already done, this response finishes now; each later outcome of other is
        // passed on as well.
        other.onSuccess(data -> success(data));
        other.onFailed(response -> failed(other));
        return this;
    }

    /**
     * This response fails when the other one fails; the other is returned for chaining.
     */
    public <R extends CSResponse> R failIfFail(R other)
    {
        // Only failure is passed on; a success of other leaves this response untouched.
        other.onFailed(response -> failed(other));
        return other;
    }
}
