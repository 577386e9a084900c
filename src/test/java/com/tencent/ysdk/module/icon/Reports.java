/*
 * Records each stat call as an event code and its args map at the same index of two parallel
 * lists, and last and count query those lists by code. Both report methods feed the same recorder,
 * so a test need not know which one the icon code called.
 */
package com.tencent.ysdk.module.icon;

import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.stat.StatInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper: takes the stat module's place in StatApi and keeps every event sent; restore()
 * puts the module back for the tests that follow.
 */
public class Reports implements StatInterface {
    /**
     * Holds the module that was first displaced. install does not overwrite it when the current
     * one is already a Reports, so a second install still lets restore return the real module.
     */
    private static Object replaced;
    public final List<String> names = new ArrayList<>();
    public final List<Map> maps = new ArrayList<>();

    private static Field field() throws Exception {
        Field field = StatApi.class.getDeclaredField("statInterfaceImp");
        field.setAccessible(true);
        return field;
    }

    public static Reports install() throws Exception {
        Reports reports = new Reports();
        Object current = field().get(StatApi.getInstance());
        replaced = current instanceof Reports ? replaced : current;
        field().set(StatApi.getInstance(), reports);
        return reports;
    }

    public static void restore() throws Exception {
        if (field().get(StatApi.getInstance()) instanceof Reports) {
            field().set(StatApi.getInstance(), replaced);
        }
    }

    /** The last report of this event, or null. */
    public Map last(String name) {
        // names and maps share indexes, so the newest matching name gives its map.
        int i = names.lastIndexOf(name);
        return i < 0 ? null : maps.get(i);
    }

    public int count(String name) {
        int n = 0;
        for (String s : names) {
            n += s.equals(name) ? 1 : 0;
        }
        return n;
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public void reportEvent(String eventCode, Map map, boolean isRealTime) {
        // Passes success true and -1 for elapse and size, so both entry points are recorded the
        // same way.
        reportEventForResult(eventCode, true, -1, -1, map, null, isRealTime);
    }

    @Override
    public boolean reportEventForResult(String eventCode, boolean isSuccess, long elapse, long size,
                                        Map args, Map extParams, boolean isRealTime) {
        names.add(eventCode);
        // args is stored as given, even when null, so last can return null for an event reported
        // without a map.
        maps.add(args);
        return true;
    }
}
