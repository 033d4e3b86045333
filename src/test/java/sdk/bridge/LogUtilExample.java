package sdk.bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A short tour of LogUtil, with Robolectric as the Android host. Not one of the tests: run it with
 * mvn -B test -Dtest=LogUtilExample
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilExample {

    @Test
    public void run() {
        // Print every Log call as logcat would show it
        ShadowLog.stream = System.out;
        LogUtil.setDebug(true);
        LogUtil.customTagPrefix = "DEMO";

        LogUtil.i("app started");
        LogUtil.w("cache is cold", new IllegalStateException("no cache"));
        LogUtil.d("user %s has %d items", "ann", 3);
        LogUtil.w(new IllegalStateException("should not happen"));

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("id", 42);
        params.put("name", "ann");
        LogUtil.printlnParams("login", params);
    }
}
