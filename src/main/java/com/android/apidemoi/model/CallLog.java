/*
 * Plain data object for one call-history row, filled through setters; _id can be set but not read
 * back.
 */
package com.android.apidemoi.model;

import java.io.Serializable;

/**
 * One row of the calllog provider table. date and duration are in seconds.
 */
public class CallLog implements Serializable {

    private int _id;
    private String number;
    private int line;
    /**
     * CallLogScreenTest expects 1 to be labelled a voice call, 2 a video call, and 0 to get no
     * label.
     */
    private int is_video;
    private long date;
    private long duration;
    /**
     * The test's labels show 0 as incoming and 1 as outgoing, or as not connected when the
     * duration is 0; 2 shows as hung up when endReason is 1 and as missed when it is 0; 3 shows as
     * forwarded.
     */
    private int type;
    private String cached_name;
    private int endReason;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCached_name() {
        return cached_name;
    }

    public void setCached_name(String cached_name) {
        this.cached_name = cached_name;
    }

    public int getEndReason() {
        return endReason;
    }

    public void setEndReason(int endReason) {
        this.endReason = endReason;
    }
}
