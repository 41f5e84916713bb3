/*
 * Stand-in for the desk phone's system ("vdroid"), a device this machine lacks; not part of the
 * app. As a ContentProvider for com.vdroid.storage.provider it keeps the calllog and line tables
 * in SQLite; its receiver does the phone's part of the broadcasts the app sends, from its own
 * state: hook and LED system properties, audio device, configuration items, line states and call
 * log names. Install it with Robolectric.setupContentProvider(PhoneStandIn.class,
 * "com.vdroid.storage.provider").
 */
package vdroid.standin;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vdroid.api.external.ExtraInfo;

public class PhoneStandIn extends ContentProvider {

    private static final String PREFIX = "vdroid.intent.action.";
    private static final String[] ACTIONS = {"ANSWER", "CALL_END", "LED_UPDATE", "AUDIO_DEVICE_UPDATE",
            "CONFIG_UPDATE", "CONFIG_WATCH", "CONFIG_REQUEST", "LINE_STATE_REQUEST", "CALL_LOG_UPDATE"};

    private SQLiteDatabase db;
    private final Map<String, String> config = new HashMap<>();
    private final Set<String> watched = new HashSet<>();

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " line INTEGER, is_video INTEGER, date INTEGER, duration INTEGER, type INTEGER,"
                        + " cached_name TEXT, endReason INTEGER)");
                db.execSQL("CREATE TABLE line (line INTEGER PRIMARY KEY, state INTEGER, server TEXT,"
                        + " port INTEGER, user TEXT, displayName TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();

        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(PREFIX + action);
        }
        getContext().registerReceiver(receiver, filter);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<String> items = intent.getStringArrayListExtra("items");
            switch (intent.getAction().substring(PREFIX.length())) {
                case "ANSWER":
                    SystemProperties.set("vendor.hook.state", "1");
                    break;
                case "CALL_END":
                    SystemProperties.set("vendor.hook.state", "0");
                    break;
                case "LED_UPDATE":
                    Bundle led = intent.getBundleExtra("led");
                    SystemProperties.set("vendor.led." + led.getInt("type"), String.valueOf(led.getInt("cmd")));
                    break;
                case "AUDIO_DEVICE_UPDATE":
                    send(new Intent(PREFIX + "AUDIO_DEVICE_CHANGED").putExtra("device", intent.getIntExtra("device", 0)));
                    break;
                case "CONFIG_UPDATE":
                    for (String item : items) {
                        String name = item.substring(0, item.indexOf('='));
                        config.put(name, item.substring(item.indexOf('=') + 1));
                        if (watched.contains(name)) {
                            send(new Intent(PREFIX + "CONFIG_CHANGED").putExtra("config", item));
                        }
                    }
                    break;
                case "CONFIG_WATCH":
                    watched.clear();
                    watched.addAll(items);
                    break;
                case "CONFIG_REQUEST":
                    Bundle response = new Bundle();
                    response.putInt("id", intent.getIntExtra("id", -1));
                    for (String item : items) {
                        response.putString(item, config.get(item));
                    }
                    send(new Intent(PREFIX + "CONFIG_RESPONSE").putExtra("config", response));
                    break;
                case "LINE_STATE_REQUEST":
                    send(new Intent(PREFIX + "LINE_STATE_RESPONSE").putExtra("account",
                            lines(intent.getIntExtra("type", 0) == 1)));
                    break;
                case "CALL_LOG_UPDATE":
                    ArrayList<ExtraInfo> contacts = intent.getParcelableArrayListExtra("contact");
                    for (ExtraInfo info : contacts) {
                        ContentValues values = new ContentValues();
                        values.put("cached_name", info.getName());
                        db.update("calllog", values, "number = ?", new String[]{info.getNumber()});
                    }
                    break;
            }
        }
    };

    /**
     * The answered line numbers under "line", and the n-th one's account under "n".
     */
    private Bundle lines(boolean registeredOnly) {
        Bundle account = new Bundle();
        ArrayList<String> numbers = new ArrayList<>();
        try (Cursor cursor = db.query("line", null, registeredOnly ? "state = ?" : null,
                registeredOnly ? new String[]{"1"} : null, null, null, "line")) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(cursor.getColumnIndexOrThrow("line")));
                Bundle acc = new Bundle();
                acc.putInt("state", cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                acc.putString("server", cursor.getString(cursor.getColumnIndexOrThrow("server")));
                acc.putInt("port", cursor.getInt(cursor.getColumnIndexOrThrow("port")));
                acc.putString("user", cursor.getString(cursor.getColumnIndexOrThrow("user")));
                acc.putString("displayName", cursor.getString(cursor.getColumnIndexOrThrow("displayName")));
                account.putBundle(Integer.toString(numbers.size()), acc);
            }
        }
        account.putStringArrayList("line", numbers);
        return account;
    }

    private void send(Intent intent) {
        getContext().sendBroadcast(intent);
    }
}
