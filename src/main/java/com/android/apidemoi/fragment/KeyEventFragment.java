/*
 * Shows the fields of key events that reach the app as a broadcast, while suppressing normal key
 * handling on the screen. On creation it saves the key-event system property and forces it to "1".
 * It also registers a receiver whose extras fill five text views, and onDestroy restores the saved
 * value and unregisters. The root view takes focus and consumes every key and long click, so only
 * the on-screen button leaves.
 */
package com.android.apidemoi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.apidemoi.DCApplication;
import com.android.apidemoi.R;
import com.android.apidemoi.utils.SystemPropertiesUtils;
import com.android.apidemoi.utils.ToastUtils;

public class KeyEventFragment extends BaseFragment {

    /**
     * Property read and written through SystemPropertiesUtils; its value is saved for restore in
     * onDestroy.
     */
    private static final String SYSTEM_PROPERTIES_KEYEVENT = "persist.sys.keyevent.disable";
    private final Receiver mReceiver = new Receiver();
    private TextView tv_key_code;
    private TextView tv_key_action;
    private TextView tv_key_scan_code;
    private TextView tv_key_repeat_count;
    private TextView tv_key_long_press;
    private int defaultConf;
    private Button btn_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_keyevent, container, false);
        // Focus, including in touch mode, is needed for the OnKeyListener on the root to receive
        // key events.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(keyListener);
        root.setOnLongClickListener(longClickListener);

        tv_key_code = root.findViewById(R.id.tv_key_code);
        tv_key_action = root.findViewById(R.id.tv_key_action);
        tv_key_scan_code = root.findViewById(R.id.tv_key_scan_code);
        tv_key_repeat_count = root.findViewById(R.id.tv_key_repeat_count);
        tv_key_long_press = root.findViewById(R.id.tv_key_long_press);

        btn_back = root.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_fragment, new HomeFragment()).commit();
            }
        });

        initConfig();
        mReceiver.init();
        return root;
    }

    /**
     * 初始化默认配置
     */
    private void initConfig() {
        // Defaults to 0 when unset; a non-integer value makes parseInt throw
        // NumberFormatException.
        defaultConf = Integer.parseInt(SystemPropertiesUtils.get(SYSTEM_PROPERTIES_KEYEVENT, "0"));
        // Writes only when the value differs, for example 0 becomes 1 while this screen exists.
        if (defaultConf != 1) {
            SystemPropertiesUtils.set(SYSTEM_PROPERTIES_KEYEVENT, "1");
        }
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes back the saved value, e.g. "0", even when no change was made at creation.
        SystemPropertiesUtils.set(SYSTEM_PROPERTIES_KEYEVENT, String.valueOf(defaultConf));
        mReceiver.destroy();
    }

    /**
     * Registered on the host activity, so the same activity must still be reachable through
     * getActivity when destroy runs.
     */
    private final class Receiver extends BroadcastReceiver {
        private static final String ACTION_KEY_EVENT = "android.intent.action.KEY_EVENT";
        private void init() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_KEY_EVENT);
            getActivity().registerReceiver(this, filter);
        }

        public void destroy() {
            getActivity().unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0 or false and are shown as such.
            int key_code = intent.getIntExtra("android.intent.extra.KEY_CODE", 0);
            int key_action = intent.getIntExtra("android.intent.extra.KEY_ACTION", 0);
            int key_scan_code = intent.getIntExtra("android.intent.extra.KEY_SCAN_CODE", 0);
            int key_repeat_count = intent.getIntExtra("android.intent.extra.KEY_REPEAT_COUNT", 0);
            boolean key_long_press = intent.getBooleanExtra("android.intent.extra.KEY_LONG_PRESS", false);

            tv_key_code.setText(String.valueOf(key_code));
            tv_key_action.setText(String.valueOf(key_action));
            tv_key_scan_code.setText(String.valueOf(key_scan_code));
            tv_key_repeat_count.setText(String.valueOf(key_repeat_count));
            tv_key_long_press.setText(String.valueOf(key_long_press));

        }
    }

    /**
     * 按键监听事件
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
        {
            // 拦截Back键盘
            if (keyEvent.getScanCode() == 20 || keyEvent.getScanCode() == 158) {
                ToastUtils.showToast(DCApplication.getContext(), "BackKey is not allowed to use in this view.Please click \"Back\" button");
            }

            // Returning true consumes every key, so no key reaches default handling on this view.
            return true;
        }
    };

    /**
     * 长按键盘事件
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Consumes the long click so no further long-press handling runs.
            return true;
        }
    };

}
