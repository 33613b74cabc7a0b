package cs.android.rpc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Responses that run at the same time. It succeeds, with the first one's data, when all of them
 * have succeeded, and fails as soon as one fails. Null parts are left out.
 */
public class CSConcurrentResponse<T> extends CSResponse<T>
{
    private final List<CSResponse<?>> _parts = new ArrayList<>();

    public CSConcurrentResponse()
    {
    }

    public CSConcurrentResponse(CSResponse<T> first, CSResponse<?>... rest)
    {
        List<CSResponse<?>> parts = new ArrayList<>();
        parts.add(first);
        parts.addAll(Arrays.asList(rest));
        add(parts.toArray(new CSResponse<?>[0]));
    }

    public CSConcurrentResponse<T> add(CSResponse<?>... responses)
    {
        List<CSResponse<?>> added = new ArrayList<>();
        for (CSResponse<?> response : responses)
            if (response != null) added.add(response);
        // All parts are known before any listener runs, so a part that already succeeded cannot
        // finish the whole early.
        _parts.addAll(added);
        for (CSResponse<?> response : added)
        {
            response.onFailed(failed -> failed(response));
            response.onSuccess(this::onPartSuccess);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void onPartSuccess()
    {
        for (CSResponse<?> part : _parts)
            if (!part.isSuccess()) return;
        success((T) _parts.get(0).data());
    }

    @Override
    public CSResponse<T> resend()
    {
        super.resend();
        for (CSResponse<?> part : new ArrayList<>(_parts)) part.resend();
        return this;
    }
}
