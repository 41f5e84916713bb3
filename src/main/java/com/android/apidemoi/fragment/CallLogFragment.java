/*
 * Shows the device call log from a content provider in a vertical RecyclerView. onCreateView
 * builds the list and adapter over the shared callLogList, then checkPermission either loads at
 * once or requests the storage-provider permission. In that case onRequestPermissionsResult loads
 * the data when nothing is denied, or returns to HomeFragment. initCallLog refills the list in
 * place and each caller then notifies the adapter.
 */
package com.android.apidemoi.fragment;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apidemoi.R;
import com.android.apidemoi.adaptor.CallLogAdapter;
import com.android.apidemoi.model.CallLog;

import java.util.ArrayList;
import java.util.List;

public class CallLogFragment extends BaseFragment {
    private static final String TABLE_NAME = "calllog";

    private static final String CALLS_ID = "_id";
    private static final String CALLS_NUMBER = "number";
    private static final String CALLS_NAME = "cached_name";
    private static final String CALLS_NORMALIZEDNUM = "normalized_number";
    private static final String CALLS_FORMATTEDNUM = "formatted_number";
    private static final String CALLS_MATCHEDNUM = "matched_number";
    private static final String CALLS_ALIAS = "alias";
    private static final String CALLS_NUMBER_TYPE = "cached_number_type";
    private static final String CALLS_NUMBER_LABEL = "cached_number_label";
    private static final String CALLS_PHOTO_URI = "cached_photo_uri";
    private static final String CALLS_PHOTO_ID = "cached_photo_id";
    private static final String CALLS_PRESENTATION = "presentation";
    private static final String CALLS_TYPE = "type";
    private static final String CALLS_DURATION = "duration";
    private static final String CALLS_DATE = "date";
    private static final String CALLS_NEW = "new";
    private static final String CALLS_READ = "is_read";
    private static final String CALLS_TEL = "is_tel";
    private static final String CALLS_VIDEO = "is_video";
    private static final String CALLS_LINE = "line";
    private static final String CALLS_CONTACTSOURCE = "contact_source";
    private static final String CALLS_LOOKUP = "lookup_uri";
    private static final String CALLS_ENDREASON = "endReason";
    private static final String CALLS_LOCATION = "geocoded_location";
    private static final String CALLS_DISPLAY = "display";
    private static final String CALLS_COUNTRYISO = "country_iso";
    private static final Uri AUTHORITY_URI =
            Uri.parse("content://com.vdroid.storage.provider");
    //content://com.vdroid.storage.provider/calllog
    private static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

    private ImageButton ib_back;
    private RecyclerView recyclerView;
    /**
     * The adapter holds callLogList itself, so it must exist before initCallLog runs.
     */
    private CallLogAdapter adapter;
    /**
     * index: _id number line is_video date duration type cached_name endReason
     *         0    1      2       3       4      5         6       7         8
     */
    private String[] columns = {CALLS_ID, CALLS_NUMBER, CALLS_LINE, CALLS_VIDEO,
            CALLS_DATE, CALLS_DURATION, CALLS_TYPE,
            CALLS_NAME, CALLS_ENDREASON};

    /**
     * Shared with the adapter and refilled in place; replacing the object would detach it from the
     * adapter.
     */
    private List<CallLog> callLogList = new ArrayList<>();

    String[] permission = new String[]{
            "com.vdroid.permission.STORAGE_PROVIDER",
    };
    /**
     * Collects each permission from the array that is not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_calllog, container, false);
        ib_back = root.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // init recyclerview & adapter
        recyclerView = root.findViewById(R.id.list_calllog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CallLogAdapter(getContext(), callLogList);
        recyclerView.setAdapter(adapter);

        // Loads the log once the permission is held, or asks for it first.
        checkPermission();

        return root;
    }

    /**
     * Loads synchronously when every permission is held; otherwise the load waits for the
     * permission callback.
     */
    private void checkPermission() {
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permission[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission[i]);
            }
        }

        if (!mPermissionList.isEmpty()) {
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            // Request code 1 is the only code the result handler acts on.
            requestPermissions(permissions, 1);
        } else {
            initCallLog();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With an empty results array the loop finds no denial, so the log is loaded.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                // Any single denial shows a toast and returns home. The log loads only when none
                // is denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (!hasPermissionDismiss) {
                initCallLog();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
                back();
            }
        }
        // The base handler runs after the fragment's own handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Queries all rows newest-id first and rebuilds the list; an empty result still leaves the
     * list cleared.
     */
    private void initCallLog() {
        callLogList.clear();
        Cursor cursor = getContext().getContentResolver().query(CONTENT_URI,
                columns, null, null, CALLS_ID+" DESC");
        // moveToFirst is false for zero rows; the cursor is closed before returning in that case
        // too.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return;
        }
        // The finally block closes the cursor even if a column read throws.
        try {
            do {
                CallLog callLog = new CallLog();
                // getColumnIndex returns -1 for a column the provider does not return, and the
                // getter then fails.
                callLog.set_id(cursor.getInt(cursor.getColumnIndex(CALLS_ID)));
                callLog.setNumber(cursor.getString(cursor.getColumnIndex(CALLS_NUMBER)));
                callLog.setLine(cursor.getInt(cursor.getColumnIndex(CALLS_LINE)));
                callLog.setIs_video(cursor.getInt(cursor.getColumnIndex(CALLS_VIDEO)));
                callLog.setDate(cursor.getLong(cursor.getColumnIndex(CALLS_DATE)));
                callLog.setDuration(cursor.getLong(cursor.getColumnIndex(CALLS_DURATION)));
                callLog.setType(cursor.getInt(cursor.getColumnIndex(CALLS_TYPE)));
                callLog.setCached_name(cursor.getString(cursor.getColumnIndex(CALLS_NAME)));
                callLog.setEndReason(cursor.getInt(cursor.getColumnIndex(CALLS_ENDREASON)));
                callLogList.add(callLog);
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the main container without adding to the back stack, so this screen is not restored
     * by Back.
     */
    private void back() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key presses routed from the host are not handled here.
        return false;
    }
}
