/*
 * Splits a LocalDateTime range into fixed windows of 10 hours or one day. Each window becomes a
 * TrafficRecorderCsvCreateQueryRequest with epoch-millisecond bounds taken at the fixed UTC+8
 * offset and a yyyy-MM-dd date. A window whose start and end fall on different dates becomes two
 * requests, one per date. Other fields are copied from queryExt by BeanUtils.copyProperties before
 * the time fields are set.
 */
package io.miroren.takin.web.plugin.traffic.recorder.util;

import com.google.common.collect.Lists;

import io.miroren.takin.web.ext.entity.traffic.TrafficRecorderQueryExt;
import io.miroren.takin.web.plugin.traffic.recorder.pojo.request.TrafficRecorderCsvCreateQueryRequest;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class TrafficRecorderUtils {

    /**
     * 按10小时切分查询区间，跨天的区间再按日期拆成两段
     */
    public static List<TrafficRecorderCsvCreateQueryRequest> getTrafficRecorderTen(TrafficRecorderQueryExt queryExt) {
        // If start equals or follows end, batch comes out 0 or negative and the result is empty.
        // For example, -15h gives batch -1, which is not incremented.
        Duration between = Duration.between(queryExt.getStartTime(), queryExt.getEndTime());
        long hours = between.toHours();
        long batch = hours / 10;
        // 不足10小时的剩余部分也单独成一批
        if (between.compareTo(Duration.ofHours(batch * 10)) > 0) {
            batch++;
        }

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<TrafficRecorderCsvCreateQueryRequest> requestList = Lists.newArrayList();
        for (int i = 0; i < batch; i ++) {
            TrafficRecorderCsvCreateQueryRequest request = new TrafficRecorderCsvCreateQueryRequest();
            // copyProperties fills the matching fields. The start, end and date fields are then
            // set explicitly below for each window.
            BeanUtils.copyProperties(queryExt, request);

            LocalDateTime startTime = queryExt.getStartTime().plusHours(i * 10);
            LocalDateTime endTime = queryExt.getStartTime().plusHours((i + 1) * 10);
            // The last window is clamped to the range end, so it may be shorter than 10 hours.
            if (endTime.isAfter(queryExt.getEndTime())) {
                endTime = queryExt.getEndTime();
            }
            String startTimeString = startTime.format(formatter);
            String endTimeString = endTime.format(formatter);
            // ZoneOffset.ofHours(8) is fixed, so the epoch values do not depend on the server's
            // default zone.
            request.setStartTime(startTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
            // A 10-hour window can cross at most one midnight, so either one request or two split
            // requests are enough. A window ending exactly at midnight also counts as crossing.
            if (startTimeString.equals(endTimeString)) {
                request.setEndTime(endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
                request.setDate(startTimeString);
                request.setPageSize(100);
                request.setCurrent(0);
                requestList.add(request);
            } else {
                // For a window from 20:00 to 06:00 the next day, the first half ends at 23:59:59
                // plus 999 ms, the last millisecond of the start date.
                String startTimeStr = startTimeString + " 23:59:59";
                request.setEndTime(LocalDateTime.parse(startTimeStr, df).toInstant(ZoneOffset.ofHours(8)).toEpochMilli() + 999);
                request.setDate(startTimeString);
                request.setPageSize(100);
                request.setCurrent(0);
                requestList.add(request);
                TrafficRecorderCsvCreateQueryRequest lastRequest = new TrafficRecorderCsvCreateQueryRequest();
                BeanUtils.copyProperties(queryExt, lastRequest);
                String endTimeStr = endTimeString + " 00:00:00";
                // The second half starts 1 ms before the end date's midnight, the same instant the
                // first half ends. It runs to the window end and carries the end date.
                lastRequest.setStartTime(LocalDateTime.parse(endTimeStr, df).toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - 1);
                lastRequest.setEndTime(endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
                lastRequest.setDate(endTimeString);
                lastRequest.setPageSize(100);
                lastRequest.setCurrent(0);
                requestList.add(lastRequest);
            }
        }

        return requestList;
    }

    /**
     * 按天切分查询区间，跨天的区间再按日期拆成两段
     */
    public static List<TrafficRecorderCsvCreateQueryRequest> getTrafficRecorderDay(TrafficRecorderQueryExt queryExt) {
        // A 36h range gives toDays 1. 36h is greater than 24h, so there are 2 windows, 0–24h and
        // 24–36h. A zero or reversed range gives none.
        Duration between = Duration.between(queryExt.getStartTime(), queryExt.getEndTime());
        long days = between.toDays();
        // 不足一天的剩余部分也单独成一批
        if (between.compareTo(Duration.ofDays(days)) > 0) {
            days++;
        }

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<TrafficRecorderCsvCreateQueryRequest> requestList = Lists.newArrayList();
        // Unlike the 10-hour variant, no page size or current page is set here.
        for (int i = 0; i < days; i ++) {
            TrafficRecorderCsvCreateQueryRequest request = new TrafficRecorderCsvCreateQueryRequest();
            BeanUtils.copyProperties(queryExt, request);

            // Each full window is exactly 24h long. If the start is at 00:00, a window ends at the
            // next midnight and is split into a whole-day request plus a request running from 1 ms
            // before that midnight to the midnight itself.
            LocalDateTime startTime = queryExt.getStartTime().plusDays(i);
            LocalDateTime endTime = queryExt.getStartTime().plusDays(i + 1);
            if (endTime.isAfter(queryExt.getEndTime())) {
                endTime = queryExt.getEndTime();
            }

            String startTimeString = startTime.format(formatter);
            String endTimeString = endTime.format(formatter);
            request.setStartTime(startTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
            if (startTimeString.equals(endTimeString)) {
                request.setEndTime(endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
                request.setDate(startTimeString);
                requestList.add(request);
            } else {
                String startTimeStr = startTimeString + " 23:59:59";
                request.setEndTime(LocalDateTime.parse(startTimeStr, df).toInstant(ZoneOffset.ofHours(8)).toEpochMilli() + 999);
                request.setDate(startTimeString);
                requestList.add(request);
                TrafficRecorderCsvCreateQueryRequest lastRequest = new TrafficRecorderCsvCreateQueryRequest();
                BeanUtils.copyProperties(queryExt, lastRequest);
                String endTimeStr = endTimeString + " 00:00:00";
                lastRequest.setStartTime(LocalDateTime.parse(endTimeStr, df).toInstant(ZoneOffset.ofHours(8)).toEpochMilli() - 1);
                lastRequest.setEndTime(endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
                lastRequest.setDate(endTimeString);
                requestList.add(lastRequest);
            }
        }
        return requestList;
    }
}
