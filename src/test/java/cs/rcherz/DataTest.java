/*
 * Checks the data rules the screens rely on, without the activity harness: CSURL building and
 * argument removal, CSJSONData's defaults for missing keys, Result's total and unsaved flag,
 * Formats' filtering and sorting, and Names' sorting. Each JSON test fills an object through load
 * and then reads it back.
 */
package cs.rcherz;

import org.junit.Test;

import cs.android.json.CSJSONData;
import cs.java.net.CSURL;
import cs.rcherz.application.server.data.formats.Formats;
import cs.rcherz.data.common.Name;
import cs.rcherz.data.common.Names;
import cs.rcherz.data.results.Result;

import static cs.java.lang.CSLang.json;
import static cs.java.lang.CSLang.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the screens rest on in the framework's URL and JSON layer and in the app's data classes.
 */
public class DataTest
{
    /**
     * Parses the text and loads it into the given object, which is returned with its own type so
     * the test can keep using it.
     */
    private static <T extends CSJSONData> T load(T data, String json)
    {
        data.load(json(json).asObject());
        return data;
    }

    @Test
    public void urlKeepsOrderAndDuplicatesEncodesValuesAndRemovesEveryArgumentOfAKey()
    {
        // The constructor takes name-value pairs and add appends, so the second b comes after a;
        // the space is encoded as + and & as %26.
        CSURL url = new CSURL("http://host/en/", "b", "1", "a", "x y").add("b", 2).add("c", "&");
        assertEquals("http://host/en/?b=1&a=x+y&b=2&c=%26", url.toString());
        // remove drops both b arguments and keeps the rest in order.
        url.remove("b");
        assertEquals("http://host/en/?a=x+y&c=%26", url.toString());
        // A relative path is added after the base, while a full URL replaces host and path; the
        // query survives both.
        url.setURL("mobile/list");
        assertEquals("http://host/en/mobile/list?a=x+y&c=%26", url.toString());
        url.setURL("http://other/");
        assertEquals("http://other/?a=x+y&c=%26", url.toString());
        // With no arguments, no ? is written.
        assertEquals("http://host/", new CSURL("http://host/").toString());
    }

    @Test
    public void missingKeysReadAsNothing()
    {
        CSJSONData data = load(new CSJSONData(), "{\"n\":\"7\",\"flag\":true}");
        // The stored string "7" comes back as the integer 7.
        assertEquals(Integer.valueOf(7), data.getInteger("n"));
        assertTrue(data.getBool("flag"));
        assertNull(data.getString("none"));
        assertNull(data.getBoolean("none"));
        // getBool turns a missing key into false where getBoolean gives null; arrays and lists
        // come back empty instead of null.
        assertFalse(data.getBool("none"));
        assertNull(data.getInteger("none"));
        assertNull(data.getData("none"));
        assertEquals(0, data.getArray("none").getSize());
        assertTrue(data.getList("none").isEmpty());
    }

    @Test
    public void resultTotalLeavesOutTheShootOffAndMarksAChangedTotalUnsaved()
    {
        // One day with two distances: distance 7 has ends 9 and 10, giving 19, and distance 1 is
        // left out, so 19 replaces the stored 10.
        Result result = load(new Result("5"), "{\"finalResult\":\"10\",\"days\":[{\"id\":\"1\",\"distances\":["
                + "{\"id\":\"7\",\"ends\":[{\"endSum\":9},{\"endSum\":10}]},"
                + "{\"id\":\"1\",\"ends\":[{\"endSum\":10}]}]}]}");
        int[] changes = {0};
        // The listener counts offline changes; the second calculateSum yields the same 19, and the
        // count staying at 1 shows that only a changed total fires it.
        result.onOfflineChanged(() -> changes[0]++);
        assertEquals("19", result.calculateSum());
        assertTrue(result.isUnsaved());
        result.calculateSum();
        assertEquals(1, changes[0]);
        // Once the flag is cleared, recomputing an unchanged total leaves it off.
        result.unsaved(false);
        result.calculateSum();
        assertFalse(result.isUnsaved());
    }

    @Test
    public void formatsAreFilteredByOrganisationAndDisciplineAndSortedByName()
    {
        // Organisation 1 has formats for disciplines 1 and 2 plus one with no days; organisation 2
        // has one more.
        Formats formats = load(new Formats(), "{\"formats\":["
                + "{\"id\":\"1\",\"name\":\"WA 720\",\"organisationId\":1,\"days\":[{\"id\":1,\"disciplineId\":1}]},"
                + "{\"id\":\"2\",\"name\":\"Indoor 18\",\"organisationId\":1,\"days\":[{\"id\":2,\"disciplineId\":2}]},"
                + "{\"id\":\"3\",\"name\":\"Any\",\"organisationId\":1,\"days\":[]},"
                + "{\"id\":\"4\",\"name\":\"Other\",\"organisationId\":2,\"days\":[{\"id\":3,\"disciplineId\":1}]}]}");
        // Organisation 1 with discipline 1 keeps WA 720 and the day-less Any and drops Indoor 18
        // and Other, and the output comes sorted by name.
        assertEquals(list("Any", "WA 720"), names(formats.prepareFilteredFormats(new Name("1", "A"), new Name("1", "Outdoor"))));
        // With a null organisation and discipline, all four are kept.
        assertEquals(list("Any", "Indoor 18", "Other", "WA 720"), names(formats.prepareFilteredFormats(null, null)));
    }

    @Test
    public void listDataSortsByNameAndById()
    {
        Names names = new Names(new Name("2", "b"), new Name("10", "c"), new Name("1", "a"));
        Names.sortByName(names);
        assertEquals(list("a", "b", "c"), names(names.values()));
        // Ids are compared as strings, so 10 sorts between 1 and 2.
        Names.sortById(names);
        assertEquals("1,10,2", names.createIdsCommaSeparated());
    }

    /**
     * Turns items into their names so lists can be compared directly.
     */
    private static java.util.List<String> names(java.util.List<? extends cs.java.lang.CSName> items)
    {
        return cs.java.lang.CSLang.toNames(items);
    }
}
