package com.welvera.welvera.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welvera.welvera.global.model.impl.FragmentCommunicator;

/**
 * Base of the app's fragments: keeps the host screen, through which a fragment shows progress and
 * messages.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;
    protected FragmentCommunicator progressHandler;

    /**
     * The host is kept only when it is a BaseActivity or a FragmentCommunicator; otherwise that
     * field stays null, so check before use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) baseActivity = (BaseActivity) context;
        if (context instanceof FragmentCommunicator) {
            progressHandler = (FragmentCommunicator) context;
        }
    }

    /**
     * Both references are cleared, so a detached fragment keeps no hold on its old activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        baseActivity = null;
        progressHandler = null;
    }
}
