/*
 * Holds one programme of a channel's guide, turning its "HH:mm" start and end into full Dates when
 * constructed. The start is placed on startDate and the end on date. When the end would come
 * before the start, it is moved one day later, so a programme that runs past midnight keeps a
 * positive length.
 */
package com.draradex.kotlin.core.common.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A programme of a live channel's guide for one day: start and end as "HH:mm", placed on startDate and on the day
 * shown (an end before the start falls on the next day).
 */
public class Epginfo {
    private final String title;
    private final String start;
    private final String end;
    private final int index;
    private final Date startdateTime;
    private final Date enddateTime;

    public Epginfo(Date date, String title, Date startDate, String start, String end, int index) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.index = index;
        this.startdateTime = at(startDate, start);
        // E.g. start "23:30" and end "00:30" on the same day: the end parses before the start, so
        // it becomes 00:30 of the following day.
        Date stop = at(date, end);
        if (stop != null && startdateTime != null && stop.before(startdateTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(stop);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            stop = calendar.getTime();
        }
        this.enddateTime = stop;
    }

    /**
     * Formats the day as yyyy-MM-dd and parses it together with the time. A null day, an empty
     * time or an unparsable time gives null, which skips the next-day adjustment.
     */
    private static Date at(Date day, String time) {
        if (day == null || time == null || time.isEmpty()) return null;
        String dayText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dayText + " " + time);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getTitle() { return title; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public int getIndex() { return index; }
    public Date getStartdateTime() { return startdateTime; }
    public Date getEnddateTime() { return enddateTime; }
}
