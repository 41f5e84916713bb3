/*
 * Collects the caller details a screen sent with CALL_NUMBER_UPDATE so they can be shown. Fields
 * can only be set, so toString is the only way their values come out.
 */
package com.android.apidemoi.model;

import java.io.Serializable;

/**
 * Serializable holder for the caller details sent with CALL_NUMBER_UPDATE.
 */
public class CallNumber implements Serializable {

    /**
     * In PhoneJobsTest this holds the call_id of the CALL_STATE_CHANGED broadcast received just
     * before, which is 7.
     */
    private int callID;
    private String number;
    private String name;
    private String iconUrl;
    private String company;
    private String jobTitle;
    private String location;
    private String group;

    public void setCallID(int callID) {
        this.callID = callID;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // PhoneJobsTest compares this exact text. An unset string prints as 'null' inside its
        // quotes and an unset callID as 0, e.g. CallNumber{callID=0, number='null', ...}.
        return "CallNumber{" +
                "callID=" + callID +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", company='" + company + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", location='" + location + '\'' +
                ", group='" + group + '\'' +
                '}';
    }
}
