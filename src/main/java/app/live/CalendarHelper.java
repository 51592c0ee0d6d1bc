/*
 * Wraps the Android calendar provider through a ContentResolver: it lists calendars, picks one as
 * the local calendar, inserts an event there and attaches an alert reminder to it.
 * findLocalCalendarId builds on listCalendars, and the id returned by insertEvent is the eventId
 * that addReminder takes. Course links are read from the string set returned by
 * PreferenceService.getIxbeVexMark(): a '<courseId>courseId' entry flags that a course has events,
 * and '<courseId>_<eventId>' entries name those events. hasCourseMark reads the flag, and
 * deleteCourseEvents removes the events and their entries. Each helper first offers its call to
 * PatchProxy and returns the patched result when one is supported.
 */
package app.live;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * 日历
 */
public class CalendarHelper {
    /**
     * Read by each PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, that result stands in for the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 给事件的日历添加一个提醒
     */
    public static void addReminder(long eventId, long minutes, ContentResolver contentResolver) {
        Object[] objArr = {new Long(eventId), new Long(minutes), contentResolver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13474, new Class[]{Long.TYPE, Long.TYPE, ContentResolver.class}, Void.TYPE).isSupported) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // 提醒的方式：通知栏提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // 提醒的时间。如要在事件开始前 10 分钟提醒，请使用 "minutes" 并将其设置为 10。
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        // The Uri of the inserted row is discarded, so a failed insert is not reported to the
        // caller.
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * 获取日历列表
     */
    public static List<CalendarInfo> listCalendars(ContentResolver contentResolver) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contentResolver}, null, changeQuickRedirect, true, 13470, new Class[]{ContentResolver.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<CalendarInfo> calendars = new ArrayList<>();
        // Null selection, arguments and sort order return every calendar row in provider order.
        // getLong(0), getString(1) and getString(2) depend on the column order of
        // CalendarInfo.PROJECTION, so reordering PROJECTION would put values in the wrong fields.
        Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                CalendarInfo.PROJECTION, null, null, null);
        // A null cursor yields an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CalendarInfo info = new CalendarInfo();
                info.id = cursor.getLong(0);
                info.name = cursor.getString(1);
                info.displayName = cursor.getString(2);
                calendars.add(info);
            }
            cursor.close();
        }

        return calendars;
    }

    /**
     * 删除掉课程关联的所有日历事件
     */
    public static boolean deleteCourseEvents(long courseId, Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(courseId), activity}, null, changeQuickRedirect, true, 13473, new Class[]{Long.TYPE, Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example marks: '42courseId' is the flag for course 42, and '42_1005' names event 1005 of
        // that course.
        HashSet<String> set = ServiceProvider.get(PreferenceService.class).getIxbeVexMark();
        // Without the flag entry nothing is deleted and false is returned, even if '<courseId>_'
        // entries exist.
        if (set != null && set.contains(courseId + "courseId")) {
            ContentResolver cr = activity.getContentResolver();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String mark = it.next();
                // The '_' in the prefix keeps course 4 from matching marks of course 42. The text
                // after it must parse as an int; otherwise parseInt throws NumberFormatException,
                // and any deletions made before that point stay done.
                if (mark.startsWith(courseId + "_")) {
                    int eventId = Integer.parseInt(mark.replace(courseId + "_", ""));
                    cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
                    // Removing through the iterator lets the set shrink while it is being walked;
                    // calling set.remove inside this loop would trip HashSet's
                    // ConcurrentModificationException check.
                    it.remove();
                }
            }
            // The flag is removed last, so hasCourseMark returns false afterwards. True is
            // returned however many delete calls actually matched a row.
            set.remove(courseId + "courseId");
            return true;
        }

        return false;
    }

    /**
     * 某个课程是否有过日历标记
     */
    public static boolean hasCourseMark(long courseId) {
        Object[] objArr = {new Long(courseId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13475, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        HashSet<String> set = ServiceProvider.get(PreferenceService.class).getIxbeVexMark();
        // Only the flag entry is checked, not whether any event marks remain.
        return set != null && set.contains(courseId + "courseId");
    }

    /**
     * 插入一个事件，返回事件id，失败返回-1
     */
    public static long insertEvent(String title, long startMillis, long endMillis,
                                   long calendarId, ContentResolver contentResolver) {
        Object[] objArr = {title, new Long(startMillis), new Long(endMillis), new Long(calendarId), contentResolver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13472, new Class[]{String.class, Long.TYPE, Long.TYPE, Long.TYPE, ContentResolver.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        // DTSTART and DTEND are epoch milliseconds, and the event is tagged with the device's
        // default time zone id.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        // A null Uri means the provider did not create the row. Otherwise the id is the Uri's last
        // path segment, so '.../events/42' gives 42; a segment that fails to parse also ends in
        // -1.
        Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }

        try {
            long id = Long.parseLong(uri.getLastPathSegment());
            return id;
        } catch (Exception e) {
            // nothing
        }

        return -1;
    }

    // 查找本地日历id：优先显示名含local的最小id，其次id为1的日历，否则取第一个
    public static long findLocalCalendarId(ContentResolver contentResolver) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contentResolver}, null, changeQuickRedirect, true, 13471, new Class[]{ContentResolver.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Example: calendars 3 'Local', 5 'local backup' and 1 'Phone' give 3, the smallest id
        // whose display name contains 'local' in any letter case. Without the two local ones, id 1
        // wins; without id 1 as well, the first row's id is returned.
        List<CalendarInfo> calendars = listCalendars(contentResolver);
        long result = -1;
        if (calendars != null && calendars.size() > 0) {
            // A single calendar is returned as is, skipping the name and id-1 checks.
            if (calendars.size() == 1) {
                return calendars.get(0).id;
            }
            // results only counts the local matches; result holds the smallest id among them.
            List<Long> results = new ArrayList<>();
            boolean useOne = false;
            for (CalendarInfo info : calendars) {
                if (info.id == 1) {
                    useOne = true;
                }
                if (info.displayName != null && info.displayName.toLowerCase().contains("local")) {
                    results.add(info.id);
                    if (result < 0 || result > info.id) {
                        result = info.id;
                    }
                }
            }

            if (results.size() > 0) {
                return result;
            }

            if (useOne) {
                return 1;
            }

            return calendars.get(0).id;
        }
        // Reached only when there are no calendars, so -1 signals that none exist.
        return result;
    }

    /**
     * One row of the Calendars table, filled column by column from a cursor in listCalendars; the
     * package-private constructor keeps creation inside this package.
     */
    public static class CalendarInfo {
        public static final String[] PROJECTION = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        };
        public long id;
        public String name;
        public String displayName;

        CalendarInfo() {}
    }

}
