/*
 * Builds a URL from a base address plus an ordered list of key/value query arguments. Values are
 * URL-encoded as they are added, arguments can be removed by key, and toString joins them onto the
 * base. setURL either replaces the base or extends it.
 */
package cs.java.net;

import cs.java.collections.CSIteration;
import cs.java.collections.CSList;
import cs.java.collections.CSMapped;
import cs.java.lang.CSKeyValue;
import cs.java.lang.CSTextInterface;

import java.util.Map;

import static cs.java.lang.CSLang.iterate;
import static cs.java.lang.CSLang.list;
import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.string;
import static cs.java.lang.CSLang.stringify;
import static cs.java.lang.CSLang.urlEncode;

public class CSURL
{
    /**
     * Insertion order is kept and duplicate keys are allowed; the values stored here are already
     * encoded.
     */
    private final CSList<CSKeyValue<String, String>> _arguments = list();
    private String _baseUrl;
    public CSURL(String url)
    {
        _baseUrl=url;
    }
    public CSURL(String url, String ... keyValues)
    {
        this(url);
        add(map(keyValues));
    }
    public CSURL(String url, Map<String,String> map)
    {
        this(url);
        add(map);
    }
    public CSURL add(Map<String,String> map)
    {
        for (CSMapped<String> mapped: iterate(map))
            add(mapped.key(),mapped.value());
        return this;
    }
    public CSURL add(String key, Object value)
    {
        // Only the value is stringified and encoded; the key goes in as given.
        _arguments.add(new CSKeyValue<String, String>(key, urlEncode(stringify(value))));
        return this;
    }
    public CSURL remove(String key)
    {
        CSIteration<CSKeyValue<String, String>> iteration = iterate(_arguments);
        // Removes every argument with an equal key, using the iteration's own remove so the list
        // is not changed behind the loop.
        for (CSKeyValue<String, String> value : iteration)
            if (value.key.equals(key)) iteration.remove();
        return this;
    }
    @Override
    public String toString()
    {
        CSTextInterface url = string(_baseUrl);
        url.add("?");
        for (CSKeyValue<String, String> value : _arguments)
            url.add(value.key, "=", value.value, "&");
        // Drops the trailing "&", so base "b" with x=1 and y=2 gives "b?x=1&y=2"; with no
        // arguments it drops the "?" and returns the bare base.
        url.deleteLast(1);
        return url.toString();
    }

    public void setURL(String url)
    {
        // A value starting with "http" is taken as a full address; anything else is appended, so
        // base "b" plus "/x" becomes "b/x".
        if(url.startsWith("http"))
            _baseUrl=url;
        else
            _baseUrl+=url;
    }
}
