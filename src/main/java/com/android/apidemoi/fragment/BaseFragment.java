/*
 * Base class for screens shown in the activity's main container. Each fragment checks at creation
 * that its host activity implements CurrentFragmentInterface, and reports itself to it on every
 * start. The host can then route key presses to the visible fragment through onKeyDown.
 */
package com.android.apidemoi.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment
{

    protected CurrentFragmentInterface mCurrentFragment;

    public interface CurrentFragmentInterface
    {
        public void setSelectedFragment(BaseFragment selectedFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Failing fast here means onStart can use mCurrentFragment without a null check.
        if (!(getActivity() instanceof CurrentFragmentInterface))
        {
            throw new ClassCastException("Hosting Activity must implement CurrentFragmentInterface");
        }
        else
        {
            this.mCurrentFragment = (CurrentFragmentInterface) getActivity();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the host's selection follows whichever fragment became visible
        // last.
        mCurrentFragment.setSelectedFragment(this);
    }

    /**
     * 按键监听事件
     */
    protected abstract boolean onKeyDown(int keyCode, KeyEvent event);

}
