/*
 * Carries one line's account details from a LINE_STATE_RESPONSE to the screen, which shows
 * toString in a toast; fields can only be set.
 */
package com.android.apidemoi.model;

import java.io.Serializable;

/**
 * Serializable holder for one line's account, as answered in LINE_STATE_RESPONSE.
 */
public class LineStateInfo implements Serializable {

    private int line;
    private int state;
    private String server;
    private int port;
    private String user;
    private String displayName;

    public void setLine(int line) {
        this.line = line;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        // PhoneJobsTest matches this text exactly, e.g. LineStateInfo{line=2, state=1,
        // server='sip.example', port=5060, user='bob', displayName='BOB'}; state prints as its raw
        // number.
        return "LineStateInfo{" +
                "line=" + line +
                ", state=" + state +
                ", server='" + server + '\'' +
                ", port=" + port +
                ", user='" + user + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
