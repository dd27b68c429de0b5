/*
 * Checks how TrafficRecorderUtils cuts a query's time range into batch requests: steps of at most
 * ten hours, or of a day, counted from the range's start, with a further cut at the end of each
 * day. The helpers render each request as local time, so the expected lists show the cut points
 * directly.
 */
package io.miroren.takin.web.plugin.traffic.recorder.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCsvCreateQueryRequest;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TrafficRecorderUtilsTest {

    /**
     * Every range uses the same app name, so the tests can check that it is copied into each
     * request.
     */
    private static TrafficRecorderQueryExt range(String start, String end) {
        TrafficRecorderQueryExt queryExt = new TrafficRecorderQueryExt();
        queryExt.setAppName("shop");
        queryExt.setStartTime(LocalDateTime.parse(start));
        queryExt.setEndTime(LocalDateTime.parse(end));
        return queryExt;
    }

    /**
     * Each request as "date from-to" in UTC+8 local time; a query takes the rows after its start up
     * to its end, so a part that starts where the day's part ends misses no millisecond.
     */
    private static List<String> describe(List<TrafficRecorderCsvCreateQueryRequest> requests) {
        return requests.stream().map(r -> r.getDate() + " " + local(r.getStartTime()) + "-" + local(r.getEndTime()))
            .collect(Collectors.toList());
    }

    private static String local(long millis) {
        // Splits the epoch milliseconds into whole seconds and a nanosecond part; LocalTime's text
        // drops zero seconds, giving 10:00 but 23:59:59.999.
        return LocalDateTime.ofEpochSecond(millis / 1000, (int) (millis % 1000) * 1_000_000, ZoneOffset.ofHours(8))
            .toLocalTime().toString();
    }

    @Test
    void tenHourBatchesSplitAtMidnight() {
        // From 10:00 to 04:30 the next day, the first ten hours end at 20:00, and the next
        // ten-hour step is cut at the day's last millisecond. The rest runs to 04:30 and carries
        // the next date, although it starts at the previous day's last millisecond.
        List<TrafficRecorderCsvCreateQueryRequest> requests =
            TrafficRecorderUtils.getTrafficRecorderTen(range("2026-12-17T10:00", "2026-12-18T04:30"));
        assertEquals(List.of("2026-12-17 10:00-20:00", "2026-12-17 20:00-23:59:59.999", "2026-12-18 23:59:59.999-04:30"),
            describe(requests));
        assertEquals("shop", requests.get(2).getAppName());
        assertEquals(100, requests.get(2).getPageSize());
    }

    @Test
    void dayBatchesSplitAtMidnight() {
        // From 20:00 to 01:00 two days later, day-long steps run from 20:00 to 20:00, and each is
        // cut at midnight, so four parts result.
        assertEquals(List.of("2026-12-17 20:00-23:59:59.999", "2026-12-18 23:59:59.999-20:00",
            "2026-12-18 20:00-23:59:59.999", "2026-12-19 23:59:59.999-01:00"), describe(TrafficRecorderUtils.getTrafficRecorderDay(
            range("2026-12-17T20:00", "2026-12-19T01:00"))));
    }
}
