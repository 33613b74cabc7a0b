package cs.android.rpc;

/**
 * Work done in steps, each step added when the one before succeeds. It fails when a step fails,
 * and succeeds with the step added last through addLast, or when success is called.
 */
public class CSMultiResponse<T> extends CSResponse<T>
{
    public CSMultiResponse()
    {
    }

    public CSMultiResponse(String title)
    {
        title(title);
    }

    public <R extends CSResponse> R add(R response)
    {
        response.onFailed(failed -> failed(response));
        return response;
    }

    @SuppressWarnings("unchecked")
    public <R extends CSResponse> R addLast(R response)
    {
        add(response);
        response.onSuccess(() -> success((T) response.data()));
        return response;
    }
}
