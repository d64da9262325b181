/*
 * Serves as the IKad callback target for one screen. readKad records the target holder and then
 * starts a terminal read, an audio read or the manual screen. The chosen reader later calls back
 * showProgress, showProgressMessage, onKadInfo or showError. The holder set in readKad is shared
 * state, so a result lands in whichever holder was passed last, and results are dropped if readKad
 * was never called. The context must be a BaseActivity, since errors and the manual screen cast to
 * it.
 */
package com.welvera.welvera.forms.worker.kad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylelix.mykad.MyKadInfo;
import com.welvera.welvera.R;
import com.welvera.welvera.activities.forms.PassportKadActivity;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.worker.impl.IKad;
import com.welvera.welvera.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses how a card is read. It uses the USB terminal when the terminal is connected,
 * otherwise the audio reader when a wired headset is on, otherwise the manual entry screen. Card
 * results are written into the holder's MyKad section.
 */
public class KadHandler implements IKad {
    Context context;
    /**
     * Set by readKad and read by the callbacks; stays null until the first readKad call.
     */
    LayoutHolder layoutHolder;
    /**
     * Owns the card terminal and audio manager and is exposed through getKadHelper; the terminal
     * only receives a device through that helper's USB receiver.
     */
    private MyKadHelper kadHelper;
    ProgressView progressView;

    /**
     * Each handler makes its own helper, so each has its own terminal and USB receiver.
     */
    public KadHandler(Context context){
        this.context=context;
        if (progressView==null)
            progressView=new ProgressView(context,context.getString(R.string.err_msg_smartcard_not_connected));
        if (kadHelper==null)
            kadHelper = new MyKadHelper(context);
    }

    @Override
    public void showProgress() {
        if(progressView != null){
            progressView.show();
        }
    }

    @Override
    public void onKadInfo(MyKadInfo info) {
        if(progressView != null){
            progressView.hide();
        }
        if(layoutHolder!=null && layoutHolder.getMyKadHolder()!=null){
            List<ContentModel> content=new ArrayList<>();
            ContentModel contentModel=new ContentModel();
            // Labels are taken from PassportKadActivity.labels by position, so each index must stay
            // paired with the matching info getter below.
            contentModel.setLabel(PassportKadActivity.labels[0]);
            contentModel.setValue(info.getName());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[1]);
            contentModel.setValue(info.getGender());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[2]);
            contentModel.setValue(info.getIdNumber());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[3]);
            contentModel.setValue(info.getOldIdNumber());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[4]);
            // The three address lines are joined with single spaces, e.g. "1 Main St", "Block A",
            // "Town" gives "1 Main St Block A Town".
            contentModel.setValue(info.getAddress1()+" "+info.getAddress2()+" "+ info.getAddress3());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[5]);
            contentModel.setValue(info.getPostcode());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[6]);
            contentModel.setValue(info.getCity());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[7]);
            contentModel.setValue(info.getState());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[8]);
            contentModel.setValue(info.getRace());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[9]);
            contentModel.setValue(info.getReligion());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel(PassportKadActivity.labels[10]);
            contentModel.setValue(info.getCitizenship());
            content.add(contentModel);

            contentModel=new ContentModel();
            contentModel.setLabel("kadSource");
            contentModel.setValue(Integer.toString(0));
            content.add(contentModel);
            layoutHolder.getMyKadHolder().bindContents(content,layoutHolder.getMyKadHolder(),context);
        }
    }

    @Override
    public void showError(final Object message) {
        ((BaseActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressView != null){
                    progressView.hide();
                }
                if(layoutHolder!=null && layoutHolder.getMyKadHolder()!=null){
                    ((BaseActivity)context).showMessage(message.toString());
                }
            }
        });
    }

    @Override
    public void showProgressMessage(String message) {
        if(progressView != null){
            progressView.setMessage(message);
        }
    }

    /**
     * Called once per read request. A new MyKadReader is made each time because an AsyncTask can
     * run only once. The audio reader needs no reference kept, since its constructor starts
     * reading and it reports back through this handler.
     */
    public void readKad(LayoutHolder holder){
        this.layoutHolder=holder;
        if(kadHelper!=null){
            // A null terminal reports the not-connected error instead of trying the audio or
            // manual path.
            if(kadHelper.getTerminal()!=null){
                if (kadHelper.getTerminal().isConnected())
                    new MyKadReader(context,kadHelper.getTerminal(),this).execute();
                else {
                    if (kadHelper.getAudioManager()!=null && kadHelper.getAudioManager().isWiredHeadsetOn())
                        new MyKadAudioReader(kadHelper.getAudioManager(), this);
                    else {
                        // No reader available: open the manual entry screen
                        Bundle bundle=new Bundle();
                        // Opens the manual screen in editable MyKad mode; its result comes back to
                        // the activity's onActivityResult under request code 1003.
                        bundle.putBoolean("Editable", true);
                        bundle.putString("Type","myKad");
                        Intent intent=new Intent(context, PassportKadActivity.class);
                        intent.putExtras(bundle);
                        ((BaseActivity)context).startActivityForResult(intent,1003);
                    }
                }
            }else {
                showError(context.getString(R.string.err_smart_card_not_connected));
            }
        }
    }

    public MyKadHelper getKadHelper() {
        return kadHelper;
    }
}
