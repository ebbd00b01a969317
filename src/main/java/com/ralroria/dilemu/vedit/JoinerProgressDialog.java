/*
 * Shows a dialog with a progress bar and a stop button. Values passed to setProgress and
 * setStopListener before the view exists are kept in fields, and onCreateView applies them; once
 * the view exists, the setters write straight to the widgets. show and dismiss commit their
 * fragment transactions while allowing state loss, so neither throws after the host has saved its
 * state.
 */
package com.ralroria.dilemu.vedit;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralroria.dilemu.R;

public class JoinerProgressDialog extends DialogFragment {
    private View.OnClickListener stopListener;
    private int progress;
    private ImageView stopButton;
    private ProgressBar progressBar;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog's window hosts the returned view.
        rootView = inflater.inflate(R.layout.layout_joiner_progress, null);
        stopButton = (ImageView) rootView.findViewById(R.id.joiner_iv_stop);
        progressBar = (ProgressBar) rootView.findViewById(R.id.joiner_pb_loading);
        // With a maximum of 100, progress reads as a percentage, so setProgress(40) fills 40% of
        // the bar.
        progressBar.setMax(100);
        // Applies the value stored by setProgress before the view existed, or 0 if it was never
        // called.
        progressBar.setProgress(progress);
        // Null if setStopListener was not called first, which leaves the button with no click
        // action.
        stopButton.setOnClickListener(stopListener);
        return rootView;
    }

    public void setStopListener(View.OnClickListener listener) {
        // Before onCreateView the button does not exist, so the listener is only stored for
        // onCreateView to attach.
        if(stopButton == null) {
            this.stopListener = listener;
        }else {
            stopListener = listener;
            stopButton.setOnClickListener(listener);
        }
    }

    public void setProgress(int progress) {
        // Once the bar exists, the new value goes to the bar and the field is left unchanged.
        if(progressBar == null) {
            this.progress = progress;
        }else {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces the default show so that showing after onSaveInstanceState does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss(){

        // Does nothing unless the fragment is added and has a manager, so calling dismiss twice or
        // before show is harmless.
        if (getFragmentManager() != null && getFragmentManager().beginTransaction() != null && isAdded()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }
}
