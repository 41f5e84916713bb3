/*
 * Wraps each phone operation in one Intent. Dialing, calling and viewing contacts start
 * activities; every other operation is a broadcast named vdroid.intent.action. plus a suffix, with
 * its arguments as extras or a Bundle. Hook and LED state are read straight from system properties
 * rather than requested. Broadcast methods return at once, and any answer comes back later as
 * another broadcast.
 */
package com.android.apidemoi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.util.ArrayList;

import vdroid.api.external.ExtraInfo;

/**
 * Calls into the phone system: activities it handles, broadcasts it listens for, and system
 * properties it keeps.
 */
public class ApiUtils {

    private static final String ACTION_PREFIX = "vdroid.intent.action.";

    public static void openDialer(Context context, String number, int line) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.putExtra("line", line);
        startActivity(context, intent);
    }

    public static void call(Context context, String number, int line, boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.putExtra("line", line);
        intent.putExtra("is_video", isVideo);
        startActivity(context, intent);
    }

    /**
     * PhoneJobsTest sends line -1 here and then reads hook state 1 back.
     */
    public static void answer(Context context, int line) {
        context.sendBroadcast(action("ANSWER").putExtra("line", line));
    }

    public static void callEnd(Context context, int line) {
        context.sendBroadcast(action("CALL_END").putExtra("line", line));
    }

    /**
     * Reads vendor.hook.state, which defaults to "0" when unset; a value that isn't a number makes
     * parseInt throw NumberFormatException.
     */
    public static int getHookState(Context context) {
        return Integer.parseInt(SystemPropertiesUtils.get("vendor.hook.state", "0"));
    }

    public static void updateCallNumber(Context context, int callID, String number, String name, String iconUrl,
                                        String company, String jobTitle, String location, String group) {
        // These Bundle keys are what the receiver reads; call_id says which call the details
        // belong to.
        Bundle bundle = new Bundle();
        bundle.putInt("call_id", callID);
        bundle.putString("number", number);
        bundle.putString("name", name);
        bundle.putString("iconUrl", iconUrl);
        bundle.putString("company", company);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("location", location);
        bundle.putString("group", group);
        context.sendBroadcast(action("CALL_NUMBER_UPDATE").putExtra("call_update", bundle));
    }

    public static void updateAudioDevice(Context context, int device) {
        context.sendBroadcast(action("AUDIO_DEVICE_UPDATE").putExtra("device", device));
    }

    public static void updateLED(Context context, int type, int cmd) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("cmd", cmd);
        context.sendBroadcast(action("LED_UPDATE").putExtra("led", bundle));
    }

    public static int getLedState(Context context, int type) {
        // One property per LED type, e.g. type 0 reads vendor.led.0; an unset property reads as 0.
        return Integer.parseInt(SystemPropertiesUtils.get("vendor.led." + type, "0"));
    }

    public static void requestConfig(Context context, int id, ArrayList<String> items) {
        context.sendBroadcast(action("CONFIG_REQUEST").putExtra("id", id).putStringArrayListExtra("items", items));
    }

    /**
     * Each item formats as ITEM=VALUE.
     */
    public static void updateConfig(Context context, ArrayList<String> items) {
        // PhoneJobsTest sends the single item "<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban
        // Dial Out=0", where everything before the = names the item.
        context.sendBroadcast(action("CONFIG_UPDATE").putStringArrayListExtra("items", items));
    }

    /**
     * Watches the named items; an empty list watches none.
     */
    public static void watchConfig(Context context, ArrayList<String> items) {
        context.sendBroadcast(action("CONFIG_WATCH").putStringArrayListExtra("items", items));
    }

    /**
     * type 0 asks for all lines, 1 for the registered ones.
     */
    public static void requestLineState(Context context, int type) {
        context.sendBroadcast(action("LINE_STATE_REQUEST").putExtra("type", type));
    }

    public static void openContacts(Context context) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
    }

    public static void updateCallLog(Context context, ArrayList<ExtraInfo> list) {
        // Sent under the extra name contact; in PhoneJobsTest the phone then writes the name into
        // the cached_name of calllog rows with the same number.
        context.sendBroadcast(action("CALL_LOG_UPDATE").putParcelableArrayListExtra("contact", list));
    }

    public static void sendTo(Context context, String number) {
        context.sendBroadcast(action("SEND_TO").putExtra("number", number));
    }

    private static Intent action(String name) {
        // E.g. action("ANSWER") gives vdroid.intent.action.ANSWER; the tests filter broadcasts by
        // this same prefix.
        return new Intent(ACTION_PREFIX + name);
    }

    private static void startActivity(Context context, Intent intent) {
        // Needed because context may be the application context, and starting an activity from
        // outside an activity without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
