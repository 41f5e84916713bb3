/*
 * Holds the state of one phone call as plain integer codes plus the dialed or calling number, and
 * implements Serializable so it can be passed as a whole. The setters store values unchecked, and
 * only toString interprets the codes by looking each one up in its name array.
 */
package com.android.apidemoi.model;

import java.io.Serializable;

public class CallState implements Serializable {

    private int callID;
    private String number;
    private int line;
    private int  phoneState;
    private int callState;
    private int direction;

    /**
     * Names for phoneState, indexed by the code itself: 0 is idle, 1 is ring and 2 is offhook.
     */
    private final String[] phoneStates = {
            "idle",
            "ring",
            "offhook"
    };

    /**
     * Names for callState, indexed directly by the code, so the array order is the code table;
     * reordering entries changes every printed name.
     */
    private final String[] callStates = {
            "idle",
            "incoming",
            "predial",
            "dialing",
            "trying",
            "alerting",
            "received",
            "ring",
            "taling",
            "holding",
            "held",
            "transfering",
            "ending"
    };

    /**
     * Names for direction, indexed by the code; for example, direction 2 prints as Missed.
     */
    private final String[] directions = {
            "OutGoing",
            "InComing",
            "Missed",
            "Forward",
            "Discard"
    };

    public int getCallID() {
        return callID;
    }

    public void setCallID(int callID) {
        this.callID = callID;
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

    public int getPhoneState() {
        return phoneState;
    }

    public void setPhoneState(int phoneState) {
        this.phoneState = phoneState;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public String toString(){

        // Each code is range-checked before indexing, so negative or too-large values print as
        // invalid instead of throwing; for example, phoneState 3 is past the last index, 2.
        String outPhoneState = "invalid";
        if (phoneState >= 0 && phoneState <= phoneStates.length - 1) {
            outPhoneState = phoneStates[phoneState];
        }

        String outCallState = "invalid";
        if (callState >= 0 && callState <= callStates.length - 1) { outCallState = callStates[callState]; }

        String outDirection = "invalid";
        if (direction >= 0 && direction <= directions.length - 1) { outDirection = directions[direction]; }

        return "CallState{" +
                "callID=" + callID +
                ", number='" + number + '\'' +
                ", line=" + line +
                ", phoneState=" + outPhoneState +
                ", callState=" + outCallState +
                ", direction=" + outDirection +
                '}';
    }

}
