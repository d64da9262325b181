/*
 * Shows a MyKad row from a list of label and value entries. bindContents scans the list, writes
 * the Name entry into the first pair and the New IC Number entry into the second, and then picks
 * one of two states. If an IC number was found, the details frame is shown, the list is stored and
 * a tap opens PassportKadActivity as read-only with the list. Otherwise only the empty marker is
 * shown.
 */
package com.welvera.welvera.forms.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.activities.forms.PassportKadActivity;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.widget.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class MyKadHolder {
    @Bind(R.id.label)
    public RobotoTextView label;
    @Bind(R.id.hint)
    public RobotoTextView hint;
    @Bind(R.id.kad)
    public FloatingActionButton kad;
    @Bind(R.id.kadLabel)
    public RobotoTextView kadLabel;
    @Bind(R.id.kadValue)
    public RobotoTextView kadValue;
    @Bind(R.id.kadLabel2)
    public RobotoTextView kadLabel2;
    @Bind(R.id.kadValue2)
    public RobotoTextView kadValue2;
    @Bind(R.id.kadDetails)
    public FrameLayout kadDetails;
    @Bind(R.id.empty)
    public RobotoTextView empty;
    @Bind(R.id.required)
    public TextView required;

    private List<ContentModel>contentItems;
    private View rootView;

    public MyKadHolder(View view){
        ButterKnife.bind(this,view);
        this.rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Writes into the holder passed in, but stores the list on this instance; callers normally
     * pass the same object for both.
     */
    public void bindContents(final List<ContentModel>list,MyKadHolder holder,final Context context){
        // Only the IC number decides the state; a Name entry alone still leaves details hidden.
        boolean hasIcNumber = false;
        if(list != null && list.size() != 0){
            for(int i=0;i<list.size();i++){
                ContentModel model = list.get(i);
                // Entries that are null or lack a label or value are skipped. Labels match
                // ignoring case, and a later match overwrites an earlier one.
                if(model !=null && model.getLabel() != null && model.getValue() != null){
                    // Example: entries labelled "name" and "NEW IC NUMBER" fill both pairs and set
                    // hasIcNumber, so details become visible.
                    if(model.getLabel().equalsIgnoreCase("Name")){
                        holder.kadLabel.setText(model.getLabel());
                        holder.kadValue.setText(model.getValue());
                    }else if (model.getLabel().equalsIgnoreCase("New IC Number")){
                        holder.kadLabel2.setText(model.getLabel());
                        holder.kadValue2.setText(model.getValue());
                        hasIcNumber = true;
                    }
                }
            }
        }
        if(hasIcNumber){
            holder.kadDetails.setVisibility(View.VISIBLE);
            // The list is stored only in the found state, so getContentItems stays unchanged when
            // no IC number exists.
            setContentItems(list);
            holder.empty.setVisibility(View.GONE);
            // A new listener replaces any earlier one on each bind that finds an IC number.
            holder.kadDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Editable",false);
                    bundle.putString("Type","myKad");
                    // The cast requires the list to be an ArrayList at run time. Its elements go
                    // into the bundle as parcelables.
                    bundle.putParcelableArrayList("contents", (ArrayList<ContentModel>) list);
                    Intent intent = new Intent(context,PassportKadActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }else {
            // Pair texts are written only on a match, so in this state they can still hold earlier
            // values, but they are hidden.
            holder.kadDetails.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
        }
    }




    public List<ContentModel> getContentItems() {
        return contentItems;
    }

    public void setContentItems(List<ContentModel> contentItems) {
        this.contentItems = contentItems;
    }
}
