/*
 * Binds a list of call-log records to rows of a RecyclerView, filling five text views per row from
 * each CallLog. onCreateViewHolder inflates one row layout and caches its views in a
 * CalllogHolder, and onBindViewHolder turns the record's raw fields into display text. The adapter
 * keeps the list reference it was given, so the owner's in-place changes appear after a notify
 * call.
 */
package com.android.apidemoi.adaptor;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apidemoi.R;
import com.android.apidemoi.model.CallLog;

import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CalllogHolder> {
    /**
     * Values of the record's type field that pick the status text in onBindViewHolder; any other
     * value leaves that text empty.
     */
    private static final int TYPE_INCOMING = 0;
    private static final int TYPE_OUTGOING = 1;
    private static final int TYPE_MISSED = 2;
    private static final int TYPE_FORWARD = 3;

    /**
     * Number value that gets a fixed placeholder label instead of digits, unless a cached name is
     * present.
     */
    private static final String PRIVATE_NUMBER = "-1";

    /**
     * Line number shown as Bluetooth; every other line is shown as SIP followed by its number.
     */
    private static final int LINE_BLUETOOTH = 23;

    /**
     * Same list object the caller passed in, not a copy, so the caller can refill it and notify.
     */
    private List<CallLog> callLogList;

    private LayoutInflater mInflater;

    public CallLogAdapter(Context context, List<CallLog> list) {
        mInflater = LayoutInflater.from(context);
        callLogList = list;
    }

    public static class CalllogHolder extends RecyclerView.ViewHolder {

        TextView number;
        TextView type;
        TextView line;
        TextView datetime;
        TextView duration;

        public CalllogHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.call_log_number);
            type = itemView.findViewById(R.id.call_log_type);
            line = itemView.findViewById(R.id.call_log_line);
            datetime = itemView.findViewById(R.id.call_log_datetime);
            duration = itemView.findViewById(R.id.call_log_duration);
        }
    }

    @Override
    public CalllogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 填充布局，获得View
        View view = mInflater.inflate(R.layout.calllog_item, parent, false);
        // 实例化CalllogHolder并返回
        return new CalllogHolder(view);
    }

    @Override
    public void onBindViewHolder(CalllogHolder holder, int position) {
        CallLog callLog = callLogList.get(position);

        String name = callLog.getCached_name();
        String number = callLog.getNumber();
        // A non-empty cached name wins and shows as name(number); with no name, the private marker
        // "-1" gets the placeholder label.
        if (name != null && !name.isEmpty())
            holder.number.setText(name+"("+number+")");
        else if (PRIVATE_NUMBER.equals(number))
            holder.number.setText("未知号码");
        else
            holder.number.setText(number);

        holder.line.setText("Line:"+((callLog.getLine() == LINE_BLUETOOTH)?"Bluetooth":"SIP"+callLog.getLine()));

        int isVedio = callLog.getIs_video();
        // Only the values 2 and 1 get a type label; any other value clears it.
        if (isVedio == 2)
            holder.type.setText("视频通话");
        else if (isVedio == 1)
            holder.type.setText("语音通话");
        else
            holder.type.setText("");

        // The stored date is multiplied by 1000, so it is taken as seconds; the result is a
        // relative span such as minutes ago, at one-second granularity.
        CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(callLog.getDate() * 1000,
                System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);

        // Duration is in seconds: 125 gives 2 minutes 5 seconds, 45 gives seconds only, and 0 or
        // less leaves the text empty.
        long d = callLog.getDuration();
        int minutes = (int) (d / 60);
        int seconds = (int) (d % 60);
        String dur = "";
        if (d > 0) {
            if (minutes > 0) {
                dur = minutes + "分" + seconds + "秒";
            } else {
                dur = seconds + "秒";
            }
        }

        String desc = "";
        switch(callLog.getType()) {
            case TYPE_INCOMING:
                desc = "呼入";
                break;
            case TYPE_OUTGOING:
                // An outgoing call with no positive duration is labelled as not connected.
                if (d <= 0)
                    desc = "未接通";
                else
                    desc = "呼出";
                break;
            case TYPE_MISSED:
                // Only end reason 1 gives the hung-up label; any other value gives the missed
                // label.
                int endReason = callLog.getEndReason();
                if (endReason == 1)
                    desc = "已挂断";
                else
                    desc = "未接";
                break;
            case TYPE_FORWARD:
                desc = "前转";
                break;
        }

        // Relative time and status share one view, separated by two spaces.
        holder.datetime.setText(timeSpan + "  " + desc);
        holder.duration.setText(dur);
    }

    @Override
    public int getItemCount() {
        return callLogList.size();
    }
}
