/*
 * Serializable snapshot of one line's registration, holding the line number, a state code and a
 * failure reason code, which only toString turns into readable names.
 */
package com.android.apidemoi.model;

import androidx.collection.ArrayMap;

import java.io.Serializable;
import java.util.Map;

public class LineState implements Serializable {

    private int line;
    private int state;
    private int failedReason;


    /**
     * Indexed by state+1, so state -1 prints as failed, 0 as unregister, 1 as success and 2 as
     * ongoing.
     */
    private final String[] states = {
            "failed",
            "unregister",
            "success",
            "ongoing"
    };

    /**
     * Static lookup from reason code to name, shared by all instances; a code absent from the map,
     * such as 404, comes back as null and prints as null.
     */
    private static final Map<Integer,String> reasons = new ArrayMap<Integer,String>(){
        { put(-102,"NET_NOT_AVAILABLE"); }
        { put(-101,"PORT_BIND_ERR"); }
        { put(-60,"TIMEOUT");  }
        { put(-5,"SYSTEM_ERROR");  }
        { put(-1,"BAD_SERVER");  }
        { put(0,"UNAPPLIED");  }
        { put(1,"WAIT_STUN");  }
        { put(2,"STARTING");  }
        { put(100,"TRYING");  }
        { put(200,"REGISTERED");  }
        { put(403,"403");  }
    };



    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(int failedReason) {
        this.failedReason = failedReason;
    }

    @Override
    public String toString(){
        // For example, state 1 with failedReason 200 prints as state=success,
        // failedReason=REGISTERED.
        return "LineState{" +
                "line=" + line +
                ", state=" + states[state+1] +
                ", failedReason=" + reasons.get(failedReason) +
                '}';
    }
}
