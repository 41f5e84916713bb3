/*
 * Presents a five-column grid of device-API demo tiles and reports the broadcasts those API calls
 * produce. onCreateView builds a fixed tile list, binds it to the RecyclerView with one click
 * handler that switches on tile position, and registers the inner Receiver; onDestroy unregisters
 * it. Most tiles open AlertDialogs whose button handlers call ApiUtils, while the Receiver turns
 * incoming vdroid broadcasts into toasts, pickers or two fading status lines. Two pieces of state
 * link both paths: the last call ID, which the Receiver writes and the call-number tile reads, and
 * the contact-query flag, which a tile writes and the Receiver reads.
 */
package com.android.apidemoi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apidemoi.DCApplication;
import com.android.apidemoi.R;
import com.android.apidemoi.adaptor.DCListAdapter;
import com.android.apidemoi.fragment.looptest.HandsetVoiceLoopTest;
import com.android.apidemoi.fragment.looptest.HeadsetVoiceLoopTest;
import com.android.apidemoi.fragment.looptest.SpeakerVoiceLoopTest;
import com.android.apidemoi.model.CallNumber;
import com.android.apidemoi.model.CallState;
import com.android.apidemoi.model.DCListItem;
import com.android.apidemoi.model.LineState;
import com.android.apidemoi.model.LineStateInfo;
import com.android.apidemoi.utils.ApiUtils;
import com.android.apidemoi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vdroid.api.external.ExtraInfo;

/**
 * Each fading status line owns one Timer/TimerTask pair, kept in the fields below. The receiver is
 * live from view creation until onDestroy.
 */
@SuppressWarnings("all")
public class HomeFragment extends BaseFragment {

    private TextView tv_callState;
    private TextView tv_callNumber;
    private RecyclerView recyclerView;
    /**
     * Tile models in display order. A tile's index here is the position the click switch handles,
     * so inserting or reordering entries in initListData shifts every case after it.
     */
    private List<DCListItem> list = new ArrayList<>();
    // receive and handle api message from the Android ecosystem
    private final Receiver mReceiver = new Receiver();

    /**
     * Call ID from the most recent CALL_STATE_CHANGED broadcast, or -1 when that extra is absent.
     * It is 0 before any broadcast arrives. The Update Call Number tile sends it so the update
     * targets that call.
     */
    private int currentCallID;
    /**
     * Pending fade for tv_callState. updateTextView cancels it when new call-state text arrives,
     * so an older timer cannot hide the newer text early.
     */
    private Timer callStateTimer;
    private TimerTask callStateTask;
    /**
     * Pending fade for tv_callNumber, replaced the same way as the call-state pair.
     */
    private Timer callNumberTimer;
    private TimerTask callNumberTask;
    /**
     * Set by the query-contacts tile's Yes and No buttons and false by default. While false,
     * CONTACT_QUERY_REQUEST broadcasts are ignored and no response is sent.
     */
    private boolean supportQueryContacts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tv_callState = view.findViewById(R.id.tv_call_state);
        tv_callNumber = view.findViewById(R.id.tv_call_number);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The list is filled before the adapter is built from it. The receiver is registered last,
        // after the text views it writes to have been found.
        initListData();
        initListView();
        mReceiver.init();

        return view;
    }

    /**
     * Appends the 21 tiles; the loop bound of 1 makes its body run a single time. Each item pairs
     * a label string resource with an icon. Its position, from 0 for the dialer to 20 for the call
     * log, is the case number handled in initListView.
     */
    private void initListData() {
        for (int i = 0; i < 1; i++) {

            DCListItem itemOpenDialer = new DCListItem(getResources().getString(R.string.item_open_dialer), R.mipmap.ic_dial);
            list.add(itemOpenDialer);

            DCListItem itemCall = new DCListItem(getResources().getString(R.string.item_call_number), R.mipmap.ic_call);
            list.add(itemCall);

            DCListItem itemAnswer = new DCListItem(getResources().getString(R.string.item_answer), R.mipmap.ic_answer);
            list.add(itemAnswer);

            DCListItem itemCallEnd = new DCListItem(getResources().getString(R.string.item_call_end), R.mipmap.ic_call_end);
            list.add(itemCallEnd);

            DCListItem itemHookState = new DCListItem(getResources().getString(R.string.item_hook_state), R.mipmap.ic_dialer);
            list.add(itemHookState);

            DCListItem itemUpdateCallNumber = new DCListItem(getResources().getString(R.string.item_call_number_update), R.mipmap.ic_call_state);
            list.add(itemUpdateCallNumber);

            DCListItem itemUpdateAudioDevice = new DCListItem(getResources().getString(R.string.item_audio_device_update), R.mipmap.ic_audio_device);
            list.add(itemUpdateAudioDevice);

            DCListItem itemUpdateLED = new DCListItem(getResources().getString(R.string.item_led_control), R.mipmap.ic_led);
            list.add(itemUpdateLED);

            DCListItem itemRequestConfig = new DCListItem(getResources().getString(R.string.item_config_request), R.mipmap.ic_config);
            list.add(itemRequestConfig);

            DCListItem itemUpdateConfig = new DCListItem(getResources().getString(R.string.item_config_update), R.mipmap.ic_update_config);
            list.add(itemUpdateConfig);

            DCListItem itemWatchConfig = new DCListItem(getResources().getString(R.string.item_config_watch), R.mipmap.ic_watch_config);
            list.add(itemWatchConfig);

            DCListItem itemRequestLineState = new DCListItem(getResources().getString(R.string.item_line_state_request), R.mipmap.ic_line_state);
            list.add(itemRequestLineState);

            DCListItem itemOpenContacts = new DCListItem(getResources().getString(R.string.item_contacts), R.mipmap.ic_contacts);
            list.add(itemOpenContacts);

            DCListItem itemUpdateCallLog = new DCListItem(getResources().getString(R.string.item_call_log_update), R.mipmap.ic_calllog);
            list.add(itemUpdateCallLog);

            DCListItem itemQueryContact = new DCListItem(getResources().getString(R.string.item_contact_query_request), R.mipmap.ic_contact_query);
            list.add(itemQueryContact);

            DCListItem itemKeyEvent = new DCListItem(getResources().getString(R.string.item_key_event), R.mipmap.ic_key_event);
            list.add(itemKeyEvent);

            DCListItem itemSendTo = new DCListItem(getResources().getString(R.string.item_send_to), R.mipmap.ic_send_to);
            list.add(itemSendTo);

            DCListItem itemHandsetLoop = new DCListItem(getResources().getString(R.string.item_handset_loop), R.mipmap.ic_handset);
            list.add(itemHandsetLoop);

            DCListItem itemHeadsetLoop = new DCListItem(getResources().getString(R.string.item_headset_loop), R.mipmap.ic_headset);
            list.add(itemHeadsetLoop);

            DCListItem itemSpeakerLoop = new DCListItem(getResources().getString(R.string.item_speaker_loop), R.mipmap.ic_handfree);
            list.add(itemSpeakerLoop);

            DCListItem itemCallLog = new DCListItem(getResources().getString(R.string.item_call_log), R.mipmap.ic_calllog);
            list.add(itemCallLog);

        }
    }

    private void initListView() {

        // Five columns, so the 21 tiles fill four full rows and put one tile on a fifth row.
        GridLayoutManager layoutManager = new GridLayoutManager(DCApplication.getContext(), 5);
        DCListAdapter adapter = new DCListAdapter(list);
        // One listener serves every tile and dispatches on adapter position. Tiles that need input
        // build a dialog and call ApiUtils only from its button handler, so nothing is sent if the
        // dialog is dismissed.
        adapter.setOnItemClickLitener(new DCListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (position) {

                    case 0:
                        // A new EditText is made on each tap and captured by the Confirm handler,
                        // which reads its text only when the button is pressed.
                        EditText et_dail_number = new EditText(getActivity());
                        et_dail_number.setInputType(InputType.TYPE_CLASS_PHONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Please enter phone number")
                                .setView(et_dail_number)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes the typed text as entered, possibly empty, with
                                        // the literal 1 as the third argument.
                                        ApiUtils.openDialer(DCApplication.getContext(),
                                                et_dail_number.getText().toString(), 1);
                                    }
                                })
                                .create().show();
                        break;
                    case 1:

                        EditText et_call = new EditText(getActivity());
                        et_call.setInputType(InputType.TYPE_CLASS_PHONE);

                        new AlertDialog.Builder(getActivity())
                                .setTitle("Please enter phone number")
                                .setView(et_call)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Same input flow as tile 0, but it places the call
                                        // through ApiUtils.call with the fixed arguments 1 and
                                        // false.
                                        ApiUtils.call(DCApplication.getContext(), et_call.getText().toString(), 1, false);
                                    }
                                })
                                .create().show();
                        break;
                    case 2:

                        // not specify the line to answer call:
                        ApiUtils.answer(DCApplication.getContext(), -1);
                        break;
                    case 3:

                        // not specify the line to end all call:
                        ApiUtils.callEnd(DCApplication.getContext(), -1);
                        break;
                    case 4:

                        // A synchronous query. The returned int is shown raw in a long toast
                        // without being mapped to a name.
                        int hookState = ApiUtils.getHookState(DCApplication.getContext());
                        Toast.makeText(getActivity(), "HookState:" + hookState, Toast.LENGTH_LONG).show();

                        break;
                    case 5:

                        // Inflated with a null parent because AlertDialog.setView attaches it. The
                        // seven fields are looked up before the dialog exists so the Submit
                        // handler can capture them.
                        View dialog_update_callNumber = LayoutInflater.from(DCApplication.getContext()).inflate(R.layout.dialog_update_callnumber, null);

                        EditText et_callNumber_number = dialog_update_callNumber.findViewById(R.id.et_number);
                        et_callNumber_number.setInputType(InputType.TYPE_CLASS_PHONE);
                        EditText et_callNumber_name = dialog_update_callNumber.findViewById(R.id.et_name);

                        EditText et_callNumber_iconUrl = dialog_update_callNumber.findViewById(R.id.et_iconUrl);
                        EditText et_callNumber_company = dialog_update_callNumber.findViewById(R.id.et_company);
                        EditText et_callNumber_jobTitle = dialog_update_callNumber.findViewById(R.id.et_jobTitle);
                        EditText et_callNumber_location = dialog_update_callNumber.findViewById(R.id.et_location);
                        EditText et_callNumber_group = dialog_update_callNumber.findViewById(R.id.et_group);

                        AlertDialog alert_callNumber = new AlertDialog.Builder(getActivity())
                                .setView(dialog_update_callNumber)
                                .setTitle("Update Call Number")
                                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // Each field is read when Submit is pressed. A blank field
                                        // is sent as an empty string, never as null.
                                        String number = et_callNumber_number.getText().toString().isEmpty() ? "" : et_callNumber_number.getText().toString();
                                        String name = et_callNumber_name.getText().toString().isEmpty() ? "" : et_callNumber_name.getText().toString();
                                        String iconUrl = et_callNumber_iconUrl.getText().toString().isEmpty() ? "" : et_callNumber_iconUrl.getText().toString();
                                        String company = et_callNumber_company.getText().toString().isEmpty() ? "" : et_callNumber_company.getText().toString();
                                        String jobTitle = et_callNumber_jobTitle.getText().toString().isEmpty() ? "" : et_callNumber_jobTitle.getText().toString();
                                        String location = et_callNumber_location.getText().toString().isEmpty() ? "" : et_callNumber_location.getText().toString();
                                        String group = et_callNumber_group.getText().toString().isEmpty() ? "" : et_callNumber_group.getText().toString();
                                        // currentCallID comes from the last call-state broadcast.
                                        // With no broadcast yet it is still 0, and after a
                                        // broadcast without a call_id extra it is -1.
                                        ApiUtils.updateCallNumber(DCApplication.getContext(), currentCallID, number, name, iconUrl, company, jobTitle, location, group);
                                    }
                                })
                                .create();
                        alert_callNumber.show();

                        break;

                    case 6:
                        // The chosen index, 0 to 3, is passed unchanged to updateAudioDevice, so
                        // the array order defines the code sent; for example, Headset sends 2. The
                        // Receiver's AUDIO_DEVICE_CHANGED handling maps 0 to 3 back to the same
                        // four names.
                        String[] dev = {"Default", "Speaker", "Headset", "Handset"};
                        AlertDialog.Builder builder_audioDev = new AlertDialog.Builder(getActivity())
                                .setTitle("Change Audio Device")
                                .setItems(dev, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int index) {

                                        ApiUtils.updateAudioDevice(DCApplication.getContext(), index);
                                    }
                                });
                        builder_audioDev.create().show();
                        break;
                    case 7:
                        // These arrays drive a chain of dialogs: first the action, then the LED
                        // type, then the command for Update only. The index into ledType is sent
                        // as the numeric type, and the index into ledCmd as the command.
                        String[] ledSelect = {"Update", "Get Status"};
                        String[] ledType = {"Power", "Mute", "HeadSet", "Speaker"};
                        String[] ledCmd = {"OFF", "ON", "Blink"};

                        AlertDialog.Builder builder_led = new AlertDialog.Builder(getActivity())
                                .setTitle("LED Control")
                                .setItems(ledSelect, new DialogInterface.OnClickListener() {
                                    @SuppressLint("DefaultLocale")
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Index 0 is Update; any other index, which here can only
                                        // be Get Status, takes the query branch.
                                        if (which == 0) {
                                            AlertDialog.Builder ty = new AlertDialog.Builder(getActivity())
                                                    .setTitle("Select LED Type")
                                                    .setItems(ledType, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int index) {

                                                            // The type index is copied into a local because the
                                                            // inner listener's own parameter is also named index
                                                            // and would shadow it. Example: choosing Mute then
                                                            // Blink calls updateLED(context, 1, 2).
                                                            int current_type = index;
                                                            AlertDialog.Builder cmd = new AlertDialog.Builder(getActivity())
                                                                    .setTitle("Set Status")
                                                                    .setItems(ledCmd, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int index) {

                                                                            ApiUtils.updateLED(DCApplication.getContext(), current_type, index);
                                                                        }
                                                                    });
                                                            cmd.create().show();
                                                        }
                                                    });
                                            ty.create().show();

                                        } else {
                                            AlertDialog.Builder ty = new AlertDialog.Builder(getActivity())
                                                    .setTitle("Select Led Type")
                                                    .setItems(ledType, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int index) {

                                                            // Reads the LED state synchronously. 0 shows OFF, 1
                                                            // shows ON, and every other value, not only 2, shows
                                                            // Blink.
                                                            int cmd = ApiUtils.getLedState(DCApplication.getContext(), index);
                                                            String ledcmd;
                                                            if (cmd == 0) {
                                                                ledcmd = "OFF";
                                                            } else if (cmd == 1) {
                                                                ledcmd = "ON";
                                                            } else {
                                                                ledcmd = "Blink";
                                                            }

                                                            Toast.makeText(getActivity(), ledType[index] + "   " + ledcmd, Toast.LENGTH_LONG).show();
                                                        }
                                                    });
                                            ty.create().show();
                                        }
                                    }
                                });
                        builder_led.create().show();
                        break;
                    case 8:
                        // A one-entry list naming a single configuration item, requested with ID
                        // 0. The Receiver's CONFIG_RESPONSE branch handles only id 0 and reads
                        // this same key, so the two strings must stay identical.
                        ArrayList<String> itemsRequest = new ArrayList<>();

                        // request single configuration
                        itemsRequest.add("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out");

                        ApiUtils.requestConfig(DCApplication.getContext(), 0, itemsRequest);

                        break;
                    case 9:
                        // A fresh list is made on each tap. ON appends the item with "=1" and OFF
                        // appends it with "=0" before sending; the CONFIG_CHANGED toast later
                        // reads back the part after '='.
                        ArrayList<String> itemsUpdate = new ArrayList<>();
                        AlertDialog.Builder builder_config = new AlertDialog.Builder(getActivity())
                                .setTitle("Set 'P1 Ban Dial Out' Config")
                                .setPositiveButton("ON", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        itemsUpdate.add("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out=1");
                                        ApiUtils.updateConfig(DCApplication.getContext(), itemsUpdate);
                                    }
                                })
                                .setNegativeButton("OFF", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        itemsUpdate.add("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out=0");
                                        ApiUtils.updateConfig(DCApplication.getContext(), itemsUpdate);
                                    }
                                });
                        builder_config.create().show();

                        break;
                    case 10:
                        // Yes sends a one-item list naming the item to watch, and No empties the
                        // list and sends it with no items. The list is created per tap and the
                        // dialog closes on either button, so it holds at most one entry when sent.
                        ArrayList<String> itemsWatchConfig = new ArrayList<>();
                        AlertDialog watchConfig = new AlertDialog.Builder(getActivity())
                                .setTitle("Watch 'P1 Ban Dial Out' Config")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        itemsWatchConfig.add("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out");
                                        ApiUtils.watchConfig(DCApplication.getContext(), itemsWatchConfig);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // removeAll given the list itself removes every element,
                                        // leaving it empty.
                                        itemsWatchConfig.removeAll(itemsWatchConfig);
                                        ApiUtils.watchConfig(DCApplication.getContext(), itemsWatchConfig);
                                    }
                                })
                                .create();
                        watchConfig.show();
                        break;
                    case 11:

                        // The chosen index, 0 for all lines or 1 for registered lines, is passed
                        // to requestLineState. The Receiver shows a line picker when a
                        // LINE_STATE_RESPONSE broadcast arrives.
                        String[] requestAccount = {"All Lines", "Registered Lines"};
                        AlertDialog.Builder builder_requestLineState = new AlertDialog.Builder(getActivity())
                                .setTitle("Request Line State")
                                .setItems(requestAccount, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int index) {
                                        ApiUtils.requestLineState(DCApplication.getContext(), index);
                                    }
                                });
                        builder_requestLineState.create().show();
                        break;

                    case 12:
                        ApiUtils.openContacts(DCApplication.getContext());
                        break;
                    case 13:
                        // Same pattern as tile 5 but with six fields and no group. The values are
                        // packed into a single ExtraInfo inside a list for updateCallLog.
                        View dialog_updateCallog = LayoutInflater.from(DCApplication.getContext()).inflate(R.layout.dialog_update_calllog, null);

                        EditText et_number = dialog_updateCallog.findViewById(R.id.et_number);
                        et_number.setInputType(InputType.TYPE_CLASS_PHONE);
                        EditText et_name = dialog_updateCallog.findViewById(R.id.et_name);

                        EditText et_iconUrl = dialog_updateCallog.findViewById(R.id.et_iconUrl);
                        EditText et_company = dialog_updateCallog.findViewById(R.id.et_company);
                        EditText et_jobTitle = dialog_updateCallog.findViewById(R.id.et_jobTitle);
                        EditText et_Location = dialog_updateCallog.findViewById(R.id.et_location);
                        AlertDialog alert_updateCallog = new AlertDialog.Builder(getActivity())
                                .setView(dialog_updateCallog)
                                .setTitle("Update Call Log")
                                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // This local list shadows the fragment's tile list field
                                        // inside the handler.
                                        ArrayList<ExtraInfo> list = new ArrayList<>();

                                        ExtraInfo info = new ExtraInfo();

                                        info.setNumber(et_number.getText().toString().isEmpty() ? "" : et_number.getText().toString());
                                        info.setName(et_name.getText().toString().isEmpty() ? "" : et_name.getText().toString());
                                        info.setUrl(et_iconUrl.getText().toString().isEmpty() ? "" : et_iconUrl.getText().toString());
                                        info.setCompany(et_company.getText().toString().isEmpty() ? "" : et_company.getText().toString());
                                        info.setJobTitle(et_jobTitle.getText().toString().isEmpty() ? "" : et_jobTitle.getText().toString());
                                        info.setLocation(et_Location.getText().toString().isEmpty() ? "" : et_Location.getText().toString());
                                        list.add(info);


                                        ApiUtils.updateCallLog(DCApplication.getContext(), list);


                                    }
                                })
                                .create();
                        alert_updateCallog.show();

                        break;
                    case 14:
                        // Only toggles a flag and makes no API call. The effect appears when a
                        // CONTACT_QUERY_REQUEST broadcast arrives and the Receiver checks
                        // supportQueryContacts.
                        AlertDialog.Builder supportQueryContactRequest = new AlertDialog.Builder(getActivity())
                                .setTitle("Support to query 3rd app's contacts")
                                .setMessage("Open dialer and input query number to check the effect after setting.")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        supportQueryContacts = true;
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        supportQueryContacts = false;
                                    }
                                });
                        supportQueryContactRequest.create().show();
                        break;
                    case 15:
                        // Replaces the container's content without adding to the back stack, so
                        // this fragment is removed and destroyed. That runs onDestroy, which
                        // unregisters the receiver. Tiles 17 to 20 navigate the same way.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new KeyEventFragment()).commit();

                        break;
                    case 16:
                        EditText et_send_to = new EditText(getActivity());
                        et_send_to.setInputType(InputType.TYPE_CLASS_PHONE);
                        AlertDialog.Builder sendTo = new AlertDialog.Builder(getActivity())
                                .setTitle("Send To")
                                .setView(et_send_to)
                                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Sends the typed text as entered, possibly empty.
                                        ApiUtils.sendTo(DCApplication.getContext(), et_send_to.getText().toString());
                                    }
                                });
                        sendTo.create().show();
                        break;
                    case 17:
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HandsetVoiceLoopTest()).commit();
                        break;
                    case 18:
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new HeadsetVoiceLoopTest()).commit();
                        break;
                    case 19:
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new SpeakerVoiceLoopTest()).commit();
                        break;
                    case 20:
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new CallLogFragment()).commit();
                        break;
                    default:
                        break;
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles no keys: returns false for every key code and event.
        return false;
    }

    /**
     * Shows info on textView and schedules it to fade out 15 s later, or hides and clears the view
     * at once when info is empty. timer and task are the view's pending pair, passed in so they
     * can be cancelled, and the new pair is written back to the matching fields. Example:
     * call-state text at 0 s and again at 10 s cancels the first timer, so the view fades at 25 s
     * instead of 15 s.
     */
    private void updateTextView(final TextView textView, final String info, Timer timer, TimerTask task) {

        if (!info.isEmpty()) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(info);
            // Cancelling the Timer discards its scheduled task and lets its thread end. Both are
            // null until the first message for this view.
            if (null != timer && null != task) {
                timer.cancel();
                task.cancel();
            }
            // fade the text out after 15 seconds
            Timer newTimer = new Timer();
            TimerTask newTask = new TimerTask() {
                @Override
                public void run() {
                    // The animation object is built on the timer's thread; only starting it needs
                    // the UI thread, which the post below handles.
                    Animation animation = AnimationUtils.loadAnimation(DCApplication.getContext(), R.anim.fade_out);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // GONE takes the view out of the layout once the fade ends. Its text
                            // stays until the next message replaces it.
                            textView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // the timer runs on its own thread; the view is animated on the UI thread
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            textView.startAnimation(animation);
                        }
                    });
                }
            };
            // One-shot, 15000 ms after this call.
            newTimer.schedule(newTask, 15000);
            // An identity comparison chooses which field pair to store. Any view other than
            // tv_callState is treated as the call-number view.
            if (textView == tv_callState) {
                callStateTimer = newTimer;
                callStateTask = newTask;
            } else {
                callNumberTimer = newTimer;
                callNumberTask = newTask;
            }
        } else {
            textView.setVisibility(View.GONE);
            textView.setText("");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must follow init, because unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered. getActivity must still return the host activity at
        // this point.
        mReceiver.destroy();

    }

    /**
     * A non-static inner class, so onReceive can write the fragment's fields and views directly.
     * It is registered dynamically on the hosting activity, and only for the nine actions below.
     */
    private final class Receiver extends BroadcastReceiver {

        //broadcast
        private static final String ACTION_CALL_STATE_CHANGED = "vdroid.intent.action.CALL_STATE_CHANGED";
        private static final String ACTION_CALL_NUMBER_UPDATE = "vdroid.intent.action.CALL_NUMBER_UPDATE";
        private static final String ACTION_DEVICE_CHANGED = "vdroid.intent.action.AUDIO_DEVICE_CHANGED";
        private static final String ACTION_LED_UPDATE = "vdroid.intent.action.LED_UPDATE";
        private static final String ACTION_CONFIG_RESPONSE = "vdroid.intent.action.CONFIG_RESPONSE";
        private static final String ACTION_CONFIG_CHANGED = "vdroid.intent.action.CONFIG_CHANGED";
        private static final String ACTION_LINE_STATE_CHANGED = "vdroid.intent.action.LINE_STATE_CHANGED";
        private static final String ACTION_LINE_STATE_RESPONSE = "vdroid.intent.action.LINE_STATE_RESPONSE";
        private static final String ACTION_CONTACT_QUERY_REQUEST = "vdroid.intent.action.CONTACT_QUERY_REQUEST";

        /**
         * Registers all nine actions in one filter on the activity. destroy must unregister
         * through that same activity.
         */
        private void init() {

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_CALL_STATE_CHANGED);
            filter.addAction(ACTION_CALL_NUMBER_UPDATE);
            filter.addAction(ACTION_DEVICE_CHANGED);
            filter.addAction(ACTION_LED_UPDATE);
            filter.addAction(ACTION_CONFIG_RESPONSE);
            filter.addAction(ACTION_CONFIG_CHANGED);
            filter.addAction(ACTION_LINE_STATE_CHANGED);
            filter.addAction(ACTION_LINE_STATE_RESPONSE);
            filter.addAction(ACTION_CONTACT_QUERY_REQUEST);
            getActivity().registerReceiver(this, filter);
        }

        public void destroy() {
            getActivity().unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string. Every action here was added by the filter, so the
            // default branch only guards.
            String action = intent.getAction();

            switch (action) {

                case ACTION_CALL_STATE_CHANGED:
                    Bundle callState = intent.getExtras();
                    // Stored apart from the CallState model because tile 5 later needs it. Missing
                    // int extras default to -1, and a missing number defaults to the text "null".
                    currentCallID = callState.getInt("call_id", -1);
                    CallState state = new CallState();
                    state.setCallID(callState.getInt("call_id", -1));
                    state.setNumber(callState.getString("number", "null"));
                    state.setLine(callState.getInt("line", -1));
                    state.setPhoneState(callState.getInt("phone_state", -1));
                    state.setCallState(callState.getInt("call_state", -1));
                    state.setDirection(callState.getInt("direction", -1));
                    // The CallState's toString is the text shown. Passing the current timer pair
                    // lets updateTextView cancel a pending fade before scheduling a new one.
                    updateTextView(tv_callState, state.toString(), callStateTimer, callStateTask);
                    break;
                case ACTION_CALL_NUMBER_UPDATE:
                    // Unlike call state, these fields arrive nested in a "call_update" bundle
                    // extra rather than as top-level extras.
                    Bundle callNumber = intent.getBundleExtra("call_update");
                    CallNumber number = new CallNumber();
                    number.setCallID(callNumber.getInt("call_id", -1));
                    number.setNumber(callNumber.getString("number", "null"));
                    number.setName(callNumber.getString("name", "null"));
                    number.setIconUrl(callNumber.getString("iconUrl", "null"));
                    number.setCompany(callNumber.getString("company", "null"));
                    number.setJobTitle(callNumber.getString("jobTitle", "null"));
                    number.setLocation(callNumber.getString("location", "null"));
                    number.setGroup(callNumber.getString("group", "null"));
                    updateTextView(tv_callNumber, number.toString(), callNumberTimer, callNumberTask);
                    break;
                case ACTION_DEVICE_CHANGED:
                    Bundle deviceState = intent.getExtras();
                    // A missing extra reads as 0 and shows Default. Codes outside 0 to 3 show
                    // nothing.
                    int device = deviceState.getInt("device", 0);

                    switch (device) {

                        case 0:
                            ToastUtils.showToast(getContext(), "当前通道：Default");
                            break;
                        case 1:
                            ToastUtils.showToast(getContext(), "当前通道：Speaker");
                            break;
                        case 2:
                            ToastUtils.showToast(getContext(), "当前通道：Headset");
                            break;
                        case 3:
                            ToastUtils.showToast(getContext(), "当前通道：Handset");
                            break;
                        default:
                            break;
                    }
                    break;
                case ACTION_LED_UPDATE:
                    Bundle cmd = intent.getBundleExtra("led");
                    StringBuilder sb = new StringBuilder();

                    // The message is built in two parts, a type label and then a command label;
                    // for example, type 1 with cmd 2 gives "Led-Mute   Blink". Missing keys read
                    // as 0. Unknown codes add no text, so the toast may show only one part or be
                    // empty.
                    int type = cmd.getInt("type");
                    switch (type) {
                        case 0:
                            sb.append("Led-Power");
                            break;
                        case 1:
                            sb.append("Led-Mute");
                            break;
                        case 2:
                            sb.append("Led-Headset");
                            break;
                        case 3:
                            sb.append("Led-Speaker");
                            break;
                        default:
                            break;
                    }

                    int value = cmd.getInt("cmd");
                    switch (value) {

                        case 0:
                            sb.append("   OFF");
                            break;
                        case 1:
                            sb.append("   ON");
                            break;
                        case 2:
                            sb.append("   Blink");
                            break;
                        default:
                            break;

                    }

                    ToastUtils.showToast(getContext(), sb.toString());

                    break;
                case ACTION_CONFIG_RESPONSE:
                    Bundle config = intent.getBundleExtra("config");
                    // Only ID 0, the ID the request tile uses, is handled. Other IDs and a missing
                    // id (-1) are ignored.
                    int id = config.getInt("id", -1);
                    switch (id) {
                        case 0:
                            // request single configuration
                            String banOutgoingCalls = config.getString("<CALL FEATURE MODULE>_--Port Config--    :_P1 Ban Dial Out", null);
                            // "0" shows OFF; any other value, including null from a missing key,
                            // shows ON.
                            ToastUtils.showToast(getContext(), "P1 Ban Dial Out:" + ("0".equals(banOutgoingCalls) ? "OFF" : "ON"));
                            break;

                    }
                    break;
                case ACTION_CONFIG_CHANGED:
                    String items = intent.getStringExtra("config");
                    // An empty string means there is nothing to show, and the return leaves
                    // onReceive at once.
                    if (items.isEmpty()) {
                        return;
                    }

                    //formats as ITEM=VALUE
                    String value_b = items.substring(items.indexOf("=") + 1);
                    ToastUtils.showToast(getContext(), "P1 Ban Dial Out Changed:" + ("0".equals(value_b) ? "OFF" : "ON"));

                    break;

                case ACTION_LINE_STATE_CHANGED:
                    LineState lineState = new LineState();
                    // These extras are top-level ints that default to 0 when absent. LineState's
                    // toString becomes the toast.
                    lineState.setLine(intent.getIntExtra("line", 0));
                    lineState.setState(intent.getIntExtra("state", 0));
                    lineState.setFailedReason(intent.getIntExtra("failedReason", 0));
                    ToastUtils.showToast(getContext(), lineState.toString());
                    break;
                case ACTION_LINE_STATE_RESPONSE:
                    Bundle bundle = intent.getBundleExtra("account");
                    // Only the list's size is used, to count entries. Each line's details come
                    // from sub-bundles of the same "account" bundle, keyed "1", "2" and so on.
                    ArrayList<String> lines = bundle.getStringArrayList("line");
                    if (lines != null) {
                        String[] line = new String[lines.size()];
                        // Labels are 1-based: three entries give "Line1", "Line2" and "Line3" in
                        // slots 0 to 2.
                        for (int i = 1; i <= line.length; i++) {
                            line[i - 1] = "Line" + i;
                        }
                        AlertDialog.Builder builder_line = new AlertDialog.Builder(getActivity())
                                .setTitle("Select Line")
                                .setItems(line, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int index) {

                                        Bundle acc = bundle.getBundle(Integer.toString(index + 1));

                                        LineStateInfo lineStateInfo = new LineStateInfo();
                                        lineStateInfo.setLine(index + 1);
                                        lineStateInfo.setState(acc.getInt("state"));
                                        lineStateInfo.setServer(acc.getString("server"));
                                        lineStateInfo.setPort(acc.getInt("port"));
                                        lineStateInfo.setUser(acc.getString("user"));
                                        lineStateInfo.setDisplayName(acc.getString("displayName"));

                                        ToastUtils.showToast(getContext(), lineStateInfo.toString());
                                    }
                                });
                        builder_line.create().show();
                    }

                    break;
                case ACTION_CONTACT_QUERY_REQUEST:
                    // Unless tile 14 has set the flag, the request is dropped and no response is
                    // broadcast.
                    if (supportQueryContacts) {

                        String queryNumber = intent.getStringExtra("number");
                        // Builds two demo contacts by appending fixed suffixes to the queried
                        // number: querying "100" yields "10012345" for Jack and "10067890" for
                        // Mary. Both are always added.
                        String localNumber = queryNumber + "12345";
                        String remoteNumber = queryNumber + "67890";
                        ArrayList<ExtraInfo> contacts = new ArrayList<>();

                        //如果存在联系人1则构造数据
                        ExtraInfo info_jack = new ExtraInfo();
                        info_jack.setNumber(localNumber);
                        info_jack.setName("Jack");
                        contacts.add(info_jack);

                        //如果存在联系人2则构造数据
                        ExtraInfo info_mary = new ExtraInfo();
                        info_mary.setNumber(remoteNumber);
                        info_mary.setName("Mary");
                        contacts.add(info_mary);

                        // Reuses the incoming intent, so its original extras, including "number",
                        // travel with the response. The action is changed to
                        // CONTACT_QUERY_RESPONSE before broadcasting. "contact" carries the two
                        // ExtraInfo entries as parcelables.
                        intent.putExtra("queryNumber", queryNumber);
                        intent.putParcelableArrayListExtra("contact", contacts);
                        intent.setAction("vdroid.intent.action.CONTACT_QUERY_RESPONSE");
                        DCApplication.getContext().sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }

        }
    }

}
