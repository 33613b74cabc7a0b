/*
 * A key and a value held together in public final fields.
 */
package cs.java.lang;

public class CSKeyValue<K, V>
{
    public final K key;
    public final V value;

    public CSKeyValue(K key, V value)
    {
        this.key = key;
        this.value = value;
    }
}
