/*
 * Drives each home tile's dialog and checks what reaches the phone side: activities started,
 * broadcasts recorded by the shadow application, and answers that come back as toasts, system
 * properties or provider rows. It also feeds in broadcasts the phone would send
 * (CALL_STATE_CHANGED, LINE_STATE_CHANGED, CONTACT_QUERY_REQUEST) and checks how the screen
 * reacts. Helpers act on the latest AlertDialog and idle the main looper after every press, so
 * receivers have run before the test asserts.
 */
package com.android.apidemoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.apidemoi.model.LineState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vdroid.api.external.ExtraInfo;

public class PhoneJobsTest extends AppTestBase {

    private static final String ACTION = "vdroid.intent.action.";
    private static final Uri PROVIDER = Uri.parse("content://com.vdroid.storage.provider");

    /** Types the text into the dialog's own field and presses its positive button. */
    private static void typeAndConfirm(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void fill(int id, String text) {
        ((EditText) shadowOf(dialog()).getView().findViewById(id)).setText(text);
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Matches the full action, vdroid.intent.action. plus name, across every broadcast sent since
     * the test began, in the order they were sent.
     */
    private List<Intent> broadcasts(String name) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((ACTION + name).equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private Intent lastBroadcast(String name) {
        List<Intent> found = broadcasts(name);
        // Throws IndexOutOfBoundsException when nothing under that name was sent, which fails the
        // test.
        return found.get(found.size() - 1);
    }

    private void addLine(int line, int state, String user) {
        ContentValues values = new ContentValues();
        values.put("line", line);
        values.put("state", state);
        values.put("server", "sip.example");
        values.put("port", 5060);
        values.put("user", user);
        // displayName is the user in upper case, e.g. bob gives BOB, which the expected
        // LineStateInfo text relies on.
        values.put("displayName", user.toUpperCase());
        app.getContentResolver().insert(Uri.withAppendedPath(PROVIDER, "line"), values);
    }

    /**
     * Tile 9 is Update Config; its positive button turns P1 Ban Dial Out on and its negative
     * button turns it off (value 0), as the tests below show.
     */
    private void setConfig(int button) {
        clickTile(9);
        press(button);
    }

    @Test
    public void openDialerStartsDialWithTheTypedNumberOnLineOne() {
        clickTile(0);
        typeAndConfirm("2001");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:2001", started.getDataString());
        assertEquals(1, started.getIntExtra("line", 0));
    }

    @Test
    public void callStartsAVoiceCallToTheTypedNumber() {
        clickTile(1);
        typeAndConfirm("2002");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:2002", started.getDataString());
        assertEquals(1, started.getIntExtra("line", 0));
        // The default is true, so reading false shows is_video was sent as false.
        assertFalse(started.getBooleanExtra("is_video", true));
    }

    @Test
    public void answerOnAnyLineTakesThePhoneOffHook() {
        clickTile(2);
        // -1 stands for any line here; the hook state is then read from the property the phone
        // updated.
        assertEquals(-1, lastBroadcast("ANSWER").getIntExtra("line", 0));
        clickTile(4);
        assertEquals("HookState:1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callEndOnAllLinesPutsThePhoneOnHook() {
        // Answering first sets the hook state to 1, so reading 0 afterwards shows Call End changed
        // it, rather than the property simply being unset.
        clickTile(2);
        clickTile(3);
        assertEquals(-1, lastBroadcast("CALL_END").getIntExtra("line", 0));
        clickTile(4);
        assertEquals("HookState:0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCallNumberSendsTheFieldsForTheCurrentCall() {
        // Sets the current call to id 7, which the sent details then carry as callID=7.
        send(new Intent(ACTION + "CALL_STATE_CHANGED").putExtra("call_id", 7));
        clickTile(5);
        fill(R.id.et_number, "2005");
        fill(R.id.et_name, "Jack");
        fill(R.id.et_iconUrl, "http://icon");
        fill(R.id.et_company, "Acme");
        fill(R.id.et_jobTitle, "Boss");
        fill(R.id.et_location, "Paris");
        fill(R.id.et_group, "VIP");
        press(AlertDialog.BUTTON_POSITIVE);

        TextView shown = activity.findViewById(R.id.tv_call_number);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("CallNumber{callID=7, number='2005', name='Jack', iconUrl='http://icon', company='Acme',"
                + " jobTitle='Boss', location='Paris', group='VIP'}", shown.getText().toString());
    }

    @Test
    public void changeAudioDeviceShowsThePhonesAnswer() {
        clickTile(6);
        clickItem(1);
        // After item 1 is picked, the toast reports the current channel (当前通道) as Speaker.
        assertEquals("当前通道：Speaker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ledUpdateIsShownAndItsStatusReadBackFromThePhone() {
        clickTile(7);
        // These three picks in the LED dialogs turn the Power LED on, shown as Led-Power   ON; the
        // second run reads the status back and shows Power   ON.
        clickItem(0);
        clickItem(0);
        clickItem(1);
        assertEquals("Led-Power   ON", ShadowToast.getTextOfLatestToast());

        clickTile(7);
        clickItem(1);
        clickItem(0);
        assertEquals("Power   ON", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatedConfigIsStoredAndRequestedBack() {
        // The negative button sends value 0, which Request Config on tile 8 then reports as OFF;
        // after the positive button it reports ON.
        setConfig(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out=0"),
                lastBroadcast("CONFIG_UPDATE").getStringArrayListExtra("items"));
        clickTile(8);
        assertEquals("P1 Ban Dial Out:OFF", ShadowToast.getTextOfLatestToast());

        setConfig(AlertDialog.BUTTON_POSITIVE);
        clickTile(8);
        assertEquals("P1 Ban Dial Out:ON", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchedConfigReportsItsChangesUntilUnwatched() {
        clickTile(10);
        // Tile 10's positive button watches the item, so turning it on produces a CONFIG_CHANGED
        // toast.
        press(AlertDialog.BUTTON_POSITIVE);
        setConfig(AlertDialog.BUTTON_POSITIVE);
        assertEquals("P1 Ban Dial Out Changed:ON", ShadowToast.getTextOfLatestToast());

        clickTile(10);
        press(AlertDialog.BUTTON_NEGATIVE);
        // After the negative button unwatches it, turning it off leaves the last toast as it was,
        // with only the one earlier CONFIG_CHANGED broadcast recorded.
        setConfig(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("P1 Ban Dial Out Changed:ON", ShadowToast.getTextOfLatestToast());
        assertEquals(1, broadcasts("CONFIG_CHANGED").size());
    }

    @Test
    public void lineStateRequestListsTheLinesAndShowsThePickedOne() {
        addLine(1, 0, "alice");
        addLine(2, 1, "bob");

        clickTile(11);
        clickItem(0);
        assertEquals("Select Line", shadowOf(dialog()).getTitle().toString());
        assertEquals(Arrays.asList("Line1", "Line2"), Arrays.asList(shadowOf(dialog()).getItems()));
        clickItem(1);
        assertEquals("LineStateInfo{line=2, state=1, server='sip.example', port=5060, user='bob', displayName='BOB'}",
                ShadowToast.getTextOfLatestToast());

        clickTile(11);
        clickItem(1);
        assertEquals(1, shadowOf(dialog()).getItems().length);
        clickItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("user='bob'"));
    }

    @Test
    public void openContactsViewsTheContactsList() {
        clickTile(12);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, started.getData());
    }

    @Test
    public void updateCallLogNamesThePhonesCallLogRows() {
        ContentValues values = new ContentValues();
        values.put("number", "2013");
        Uri calllog = Uri.withAppendedPath(PROVIDER, "calllog");
        // A calllog row with this number and no name, which Update Call Log should name Jack.
        app.getContentResolver().insert(calllog, values);

        clickTile(13);
        fill(R.id.et_number, "2013");
        fill(R.id.et_name, "Jack");
        press(AlertDialog.BUTTON_POSITIVE);

        List<ExtraInfo> sent = lastBroadcast("CALL_LOG_UPDATE").getParcelableArrayListExtra("contact");
        assertEquals(1, sent.size());
        try (Cursor cursor = app.getContentResolver().query(calllog, new String[]{"cached_name"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("Jack", cursor.getString(0));
        }
    }

    @Test
    public void contactQueriesAreAnsweredOnlyWhenSupported() {
        Intent query = new Intent(ACTION + "CONTACT_QUERY_REQUEST").putExtra("number", "88");
        clickTile(14);
        // The negative button turns contact queries off, so a CONTACT_QUERY_REQUEST gets no
        // response. After the positive button, the same request is answered with two matching
        // contacts, and the queried number is echoed back.
        press(AlertDialog.BUTTON_NEGATIVE);
        send(query);
        assertEquals(0, broadcasts("CONTACT_QUERY_RESPONSE").size());

        clickTile(14);
        press(AlertDialog.BUTTON_POSITIVE);
        send(query);
        Intent response = lastBroadcast("CONTACT_QUERY_RESPONSE");
        assertEquals("88", response.getStringExtra("queryNumber"));
        ArrayList<ExtraInfo> contacts = response.getParcelableArrayListExtra("contact");
        assertEquals("Jack", contacts.get(0).getName());
        assertEquals("8812345", contacts.get(0).getNumber());
        assertEquals("Mary", contacts.get(1).getName());
        assertEquals("8867890", contacts.get(1).getNumber());
    }

    @Test
    public void sendToBroadcastsTheTypedNumber() {
        clickTile(16);
        typeAndConfirm("2016");
        assertEquals("2016", lastBroadcast("SEND_TO").getStringExtra("number"));
    }

    @Test
    public void callStateFromThePhoneIsShownAndItsCallIdKept() {
        // phone_state 1, call_state 1 and direction 1 are shown as ring, incoming and InComing.
        send(new Intent(ACTION + "CALL_STATE_CHANGED").putExtra("call_id", 3).putExtra("number", "2020")
                .putExtra("line", 1).putExtra("phone_state", 1).putExtra("call_state", 1).putExtra("direction", 1));
        TextView shown = activity.findViewById(R.id.tv_call_state);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("CallState{callID=3, number='2020', line=1, phoneState=ring, callState=incoming,"
                + " direction=InComing}", shown.getText().toString());
    }

    /** The fade runs on a real 15 s timer; its animation must start on the UI thread. */
    @Test
    public void callStateFadesOutAfterFifteenSeconds() throws InterruptedException {
        send(new Intent(ACTION + "CALL_STATE_CHANGED").putExtra("call_id", 3).putExtra("number", "2020")
                .putExtra("line", 1).putExtra("phone_state", 1).putExtra("call_state", 1).putExtra("direction", 1));
        TextView shown = activity.findViewById(R.id.tv_call_state);
        // Checks the real clock every 100 ms for up to 17 s, 2 s past the 15 s timer, until the
        // fade animation is set on the view.
        for (int waited = 0; waited < 17000 && shown.getAnimation() == null; waited += 100) {
            Thread.sleep(100);
            idle();
        }
        // Then moves the main looper's clock forward so the fade finishes and the view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void lineStateChangeFromThePhoneIsToasted() {
        // state -1 shows as failed and failedReason -60 as TIMEOUT.
        send(new Intent(ACTION + "LINE_STATE_CHANGED").putExtra("line", 1).putExtra("state", -1)
                .putExtra("failedReason", -60));
        assertEquals("LineState{line=1, state=failed, failedReason=TIMEOUT}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lineStateSurvivesSerialization() throws Exception {
        LineState state = new LineState();
        state.setLine(2);
        state.setState(1);
        state.setFailedReason(200);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization: state 1 and reason 200 still print as success
        // and REGISTERED, so toString maps the codes to names after the object is read back.
        new ObjectOutputStream(bytes).writeObject(state);
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("LineState{line=2, state=success, failedReason=REGISTERED}", read.toString());
    }
}
