/*
 * Mutable text over a StringBuilder: each editing method changes the builder in place and returns
 * this, and toString copies out the current text.
 */
package cs.java.lang;

/**
 * CSTextInterface over a StringBuilder.
 */
public class CSText implements CSTextInterface
{
    private final StringBuilder _text;

    public CSText(String text)
    {
        // Null starts an empty text.
        _text = new StringBuilder(text == null ? "" : text);
    }

    /**
     * Every occurrence of part is removed.
     */
    public static String remove(String text, String part)
    {
        // Matches plain text, not a regex: remove("a-b-c", "-") gives "abc".
        return text.replace(part, "");
    }

    @Override
    public CSTextInterface add(Object... parts)
    {
        // A null part appends "null", as StringBuilder.append does.
        for (Object part : parts) _text.append(part);
        return this;
    }

    @Override
    public CSTextInterface addSpace()
    {
        return add(" ");
    }

    @Override
    public CSTextInterface addLine()
    {
        return add("\n");
    }

    @Override
    public CSTextInterface deleteLast(int count)
    {
        // Clamped at zero: deleteLast(5) on "abc" leaves "" instead of throwing.
        _text.setLength(Math.max(0, _text.length() - count));
        return this;
    }

    @Override
    public CSTextInterface cut(int start, int end)
    {
        // End is exclusive: cut(1, 3) on "abcde" leaves "ade".
        _text.delete(start, end);
        return this;
    }

    @Override
    public CSTextInterface leaveStart(int length)
    {
        if (_text.length() > length) _text.setLength(length);
        return this;
    }

    @Override
    public CSTextInterface removeEnd(String suffix)
    {
        // Removes one occurrence only: removeEnd("!") on "hi!!" leaves "hi!".
        if (_text.toString().endsWith(suffix)) deleteLast(suffix.length());
        return this;
    }

    @Override
    public int length()
    {
        return _text.length();
    }

    @Override
    public char charAt(int index)
    {
        return _text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end)
    {
        return _text.subSequence(start, end);
    }

    @Override
    public String toString()
    {
        return _text.toString();
    }
}
