/*
 * Robolectric tests of LogUtil that read ShadowLog records to check each method's priority,
 * message and attached throwable. setUp puts the shared static prefix and debug flag back before
 * every test, and logs() reads only records tagged WT_LOG. Expected messages carry a location
 * prefix built by line() and at() from the test's own stack frame, so they follow where each call
 * actually sits. freshLogUtil loads a second, independent copy of LogUtil to observe its state
 * before any test changed it.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /**
     * Parallel arrays: index i pairs a Log priority with the LogUtil method name, e.g. index 3 is
     * ERROR and "e"; the loops below call the levels in exactly this order.
     */
    private static final int[] TYPES =
            {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.VERBOSE, Log.ASSERT};
    private static final String[] LEVELS = {"d", "i", "w", "e", "v", "wtf"};

    private final Exception ex = new Exception("boom");

    @Before
    public void setUp() {
        // Needed because tests assign these statics; a later test would otherwise find nothing
        // under WT_LOG or see no output at all.
        LogUtil.customTagPrefix = "WT_LOG";
        LogUtil.setDebug(true);
    }

    @Test
    public void setDebugSwitchesEveryLevel() throws Exception {
        // A fresh LogUtil, as at a program's start, cannot reach android.util.Log: any write fails
        Class<?> fresh = freshLogUtil();
        // The test only goes on if these reflective calls return normally; an exception thrown
        // inside e or wtf would leave invoke wrapped and fail the test.
        fresh.getMethod("e", String.class).invoke(null, "at start");
        fresh.getMethod("wtf", Throwable.class).invoke(null, ex);

        LogUtil.setDebug(false);
        LogUtil.d("off");
        LogUtil.i("off", ex);
        LogUtil.w(ex);
        LogUtil.e("%s", "off");
        LogUtil.v("off");
        LogUtil.wtf("off");
        LogUtil.printlnParams("off", null);
        // None of the seven calls made with debug off, printlnParams with a null map included,
        // leaves a record.
        assertTrue(logs().isEmpty());

        LogUtil.setDebug(true);
        LogUtil.v("on");
        LogUtil.setDebug(false);
        LogUtil.v("off again");
        assertEquals(1, logs().size());
    }

    @Test
    public void customTagPrefixTagsFollowingLines() throws Exception {
        // Read from the separate copy because the shared class's field was already set in setUp.
        assertEquals("WT_LOG", freshLogUtil().getField("customTagPrefix").get(null));
        LogUtil.customTagPrefix = "MY_APP";
        LogUtil.i("tagged");
        LogUtil.w(ex);
        assertEquals(2, ShadowLog.getLogsForTag("MY_APP").size());
        // Records tagged MY_APP are not also filed under WT_LOG.
        assertTrue(logs().isEmpty());
    }

    @Test
    public void eachLevelWritesTheContentUnformatted() {
        // line() returns its own calling line, so +1 is the first log call, and each later call
        // sits one line lower; inserting a line between them shifts every expected location.
        int line = line() + 1;
        // Each text holds "% ", which as a format string would need an argument, so a matching
        // message shows the one-argument forms write content as is.
        LogUtil.d("100% d");
        LogUtil.i("100% i");
        LogUtil.w("100% w");
        LogUtil.e("100% e");
        LogUtil.v("100% v");
        LogUtil.wtf("100% wtf");
        assertEquals(6, logs().size());
        for (int i = 0; i < 6; i++) {
            assertLine(logs().get(i), TYPES[i], at(line + i) + "100% " + LEVELS[i], null);
        }
    }

    @Test
    public void eachLevelAttachesTheThrowable() {
        // d("msg", ex) binds to d(String, Throwable): the format form would attach nothing
        int line = line() + 1;
        LogUtil.d("d", ex);
        LogUtil.i("i", ex);
        LogUtil.w("w", ex);
        LogUtil.e("e", ex);
        LogUtil.v("v", ex);
        LogUtil.wtf("wtf", ex);
        assertEquals(6, logs().size());
        for (int i = 0; i < 6; i++) {
            assertLine(logs().get(i), TYPES[i], at(line + i) + LEVELS[i], ex);
        }
    }

    @Test
    public void formatFormsFormatTheContent() {
        int line = line() + 1;
        LogUtil.d("%s=%d", "d", 0);
        LogUtil.i("%s=%d", "i", 1);
        LogUtil.e("%s=%d", "e", 3);
        LogUtil.d(ex, "%s=%d", "d", 0);
        LogUtil.i(ex, "%s=%d", "i", 1);
        LogUtil.e(ex, "%s=%d", "e", 3);
        assertEquals(6, logs().size());
        // d, i and e, as indexed in TYPES and LEVELS
        int[] levels = {0, 1, 3};
        for (int i = 0; i < 6; i++) {
            // i % 3 walks 0, 1, 2 over the plain forms and again over the throwable forms; e.g. i
            // = 5 gives level 3, expecting "e=3" at ERROR with ex attached.
            int level = levels[i % 3];
            assertLine(logs().get(i), TYPES[level], at(line + i) + LEVELS[level] + "=" + level,
                    i < 3 ? null : ex);
        }
    }

    @Test
    public void throwableAloneHasNoLocation() {
        LogUtil.w(ex);
        LogUtil.wtf(ex);
        assertEquals(Log.WARN, logs().get(0).type);
        // w(Throwable) passes no message, only the same throwable instance.
        assertNull(logs().get(0).msg);
        assertSame(ex, logs().get(0).throwable);
        // wtf writes the throwable at ERROR, a record per line of its trace
        assertEquals(Log.ERROR, logs().get(1).type);
        assertTrue(logs().get(1).msg.startsWith("boom"));
        for (LogItem item : logs()) {
            assertTrue(item.msg == null || !item.msg.contains("【"));
        }
    }

    @Test
    public void printlnParamsDrawsABox() {
        Map<String, Object> params = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so b is boxed before a, and the null value prints
        // as "null".
        params.put("b", 2);
        params.put("a", null);
        int line = line() + 1;
        LogUtil.printlnParams("100% sure", params);
        assertBox(at(line), "║100% sure", "║key = b value = 2", "║key = a value = null");
    }

    @Test
    public void printlnParamsWithoutEntriesSaysNoData() {
        int line = line() + 1;
        LogUtil.printlnParams("none", null);
        assertBox(at(line), "║none", "║没有数据");

        // Cleared so assertBox counts only the second box's records.
        ShadowLog.clear();
        line = line() + 1;
        LogUtil.printlnParams("empty", Collections.<String, Object>emptyMap());
        assertBox(at(line), "║empty", "║没有数据");
    }

    private static Class<?> freshLogUtil() throws Exception {
        URL classes = new File("target/classes").toURI().toURL();
        // A null parent leaves only the bootstrap loader above it, so LogUtil is loaded again with
        // fresh statics that setUp never touched.
        return new URLClassLoader(new URL[]{classes}, null).loadClass(LogUtil.class.getName());
    }

    private static List<LogItem> logs() {
        return ShadowLog.getLogsForTag("WT_LOG");
    }

    private static int line() {
        // Frame 0 is line() itself; frame 1 is the caller.
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    /** The location prefix LogUtil gives a call made on this line of the calling test. */
    private static String at(int line) {
        // Takes the caller's name, so at() must be called straight from the test method; e.g.
        // at(114) there yields
        // "【sdk.bridge.LogUtilTest.eachLevelWritesTheContentUnformatted(LogUtilTest.java:114)】:".
        String method = new Throwable().getStackTrace()[1].getMethodName();
        return "【sdk.bridge.LogUtilTest." + method + "(LogUtilTest.java:" + line + ")】:";
    }

    /** Asserts a box of DEBUG lines, each naming the same call. */
    private static void assertBox(String at, String msg, String... entries) {
        // Four frame lines (top border, message, divider, bottom border) plus one per entry.
        assertEquals(entries.length + 4, logs().size());
        assertLine(logs().get(0), Log.DEBUG, at + "╔" + "═".repeat(40), null);
        assertLine(logs().get(1), Log.DEBUG, at + msg, null);
        assertLine(logs().get(2), Log.DEBUG, at + "╟" + "─".repeat(40), null);
        for (int i = 0; i < entries.length; i++) {
            assertLine(logs().get(3 + i), Log.DEBUG, at + entries[i], null);
        }
        assertLine(logs().get(3 + entries.length), Log.DEBUG, at + "╚" + "═".repeat(40), null);
    }

    private static void assertLine(LogItem item, int type, String msg, Throwable tr) {
        assertEquals(type, item.type);
        assertEquals(msg, item.msg);
        // Identity, not equality: LogUtil must pass along the very throwable it was given.
        assertSame(tr, item.throwable);
    }
}
