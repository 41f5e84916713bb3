/*
 * Checks the Call Log screen, tile 20. With the storage permission granted, it lists the phone's
 * calllog rows newest first, and its back button returns home. With the permission denied, it
 * shows a toast and returns home. CallLogAdapter turns each mix of line, video flag, type,
 * duration and end reason into the expected labels.
 */
package com.android.apidemoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apidemoi.adaptor.CallLogAdapter;
import com.android.apidemoi.fragment.CallLogFragment;
import com.android.apidemoi.fragment.HomeFragment;
import com.android.apidemoi.model.CallLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CallLogScreenTest extends AppTestBase {

    /**
     * The permission the screen asks for before it reads com.vdroid.storage.provider.
     */
    private static final String PERMISSION = "com.vdroid.permission.STORAGE_PROVIDER";

    private void addCall(String number, String name) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("cached_name", name);
        values.put("line", 1);
        values.put("type", 0);
        values.put("duration", 30);
        app.getContentResolver().insert(Uri.parse("content://com.vdroid.storage.provider/calllog"), values);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePhonesCallsNewestFirstAndBackReturnsHome() {
        shadowOf(app).grantPermissions(PERMISSION);
        addCall("3001", null);
        // Added second, this row is expected at position 0; a named call shows as name(number),
        // e.g. Mary(3002).
        addCall("3002", "Mary");
        clickTile(20);

        RecyclerView list = activity.findViewById(R.id.list_calllog);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mary(3002)", text(list.findViewHolderForAdapterPosition(0), R.id.call_log_number));
        assertEquals("3001", text(list.findViewHolderForAdapterPosition(1), R.id.call_log_number));

        activity.findViewById(R.id.ib_back).performClick();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void aDeniedPermissionToastsAndReturnsHome() {
        shadowOf(app).denyPermissions(PERMISSION);
        clickTile(20);
        // Until the request is answered, the Call Log screen stays shown; only the denial sends it
        // home.
        assertTrue(shown() instanceof CallLogFragment);

        // The screen asks for the permission itself, and the test answers the recorded request
        // with -1 (PERMISSION_DENIED) through onRequestPermissionsResult, as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof HomeFragment);
    }

    private static CallLog call(String number, String name, int line, int isVideo, int type, long duration, int endReason) {
        CallLog callLog = new CallLog();
        callLog.setNumber(number);
        callLog.setCached_name(name);
        callLog.setLine(line);
        callLog.setIs_video(isVideo);
        callLog.setType(type);
        callLog.setDuration(duration);
        callLog.setEndReason(endReason);
        // In seconds, matching CallLog's unit; only the end of the datetime text, the direction
        // label, is checked, so the exact time doesn't matter.
        callLog.setDate(System.currentTimeMillis() / 1000);
        return callLog;
    }

    @Test
    public void adapterLabelsEachKindOfCall() {
        List<CallLog> calls = new ArrayList<>();
        calls.add(call("3001", "Jack", 1, 1, 0, 125, 0));
        calls.add(call("-1", "", 23, 2, 1, 0, 0));
        calls.add(call("3003", null, 2, 0, 1, 45, 0));
        calls.add(call("3004", null, 1, 1, 2, 0, 1));
        calls.add(call("3005", null, 1, 1, 2, 0, 0));
        calls.add(call("3006", null, 1, 1, 3, 0, 0));
        CallLogAdapter adapter = new CallLogAdapter(activity, calls);
        // Each row lists the number, line, call type, direction and duration labels. For example,
        // 125 s shows as 2分5秒 (2 min 5 s), 45 s as 45秒, and 0 s as empty. Number -1 with an empty
        // name shows 未知号码 (unknown number). Rows 4 and 5 differ only in endReason, which turns
        // type 2 into 已挂断 (hung up) or 未接 (missed).
        String[][] expected = {
                {"Jack(3001)", "Line:SIP1", "语音通话", "呼入", "2分5秒"},
                {"未知号码", "Line:Bluetooth", "视频通话", "未接通", ""},
                {"3003", "Line:SIP2", "", "呼出", "45秒"},
                {"3004", "Line:SIP1", "语音通话", "已挂断", ""},
                {"3005", "Line:SIP1", "语音通话", "未接", ""},
                {"3006", "Line:SIP1", "语音通话", "前转", ""},
        };
        for (int i = 0; i < expected.length; i++) {
            // A new holder for each row, bound directly, so the checks don't depend on a
            // RecyclerView laying out.
            CallLogAdapter.CalllogHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(expected[i][0], text(holder, R.id.call_log_number));
            assertEquals(expected[i][1], text(holder, R.id.call_log_line));
            assertEquals(expected[i][2], text(holder, R.id.call_log_type));
            // The datetime text ends with two spaces and then the direction label.
            assertTrue(text(holder, R.id.call_log_datetime).endsWith("  " + expected[i][3]));
            assertEquals(expected[i][4], text(holder, R.id.call_log_duration));
        }
    }
}
