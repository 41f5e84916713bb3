/*
 * Stand-in for the phone SDK's vdroid.api.external.ExtraInfo, which can't be had here: the
 * Parcelable contact details that the app hands to the phone system. Only the members that the
 * app and PhoneStandIn call.
 */
package vdroid.api.external;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraInfo implements Parcelable {

    private String number;
    private String name;
    private String url;
    private String company;
    private String jobTitle;
    private String location;

    public ExtraInfo() {
    }

    private ExtraInfo(Parcel in) {
        number = in.readString();
        name = in.readString();
        url = in.readString();
        company = in.readString();
        jobTitle = in.readString();
        location = in.readString();
    }

    public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
        @Override
        public ExtraInfo createFromParcel(Parcel in) {
            return new ExtraInfo(in);
        }

        @Override
        public ExtraInfo[] newArray(int size) {
            return new ExtraInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(company);
        dest.writeString(jobTitle);
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
