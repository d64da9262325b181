/*
 * Feeds a spinner from one of three backing lists: content models, option models or plain strings,
 * checked in that order. The first non-null list decides the count, the items and the text of each
 * row. Closed and drop-down rows share one bind path. That path inflates a row or reuses one,
 * keeps its holder as the view's tag, and writes the chosen entry's text into the label.
 */
package com.welvera.welvera.forms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.OptionsDataModel;
import com.welvera.welvera.widget.RobotoTextView;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter{
    private List<ContentModel>contentItems;
    private List<OptionsDataModel> optionItems;
    private List<String> stringItems;
    private boolean contentsPresent;

    /**
     * A non-null contentItems wins over optionItems in every lookup. For example, an empty but
     * non-null contentItems gives a count of 0 even if optionItems holds three entries.
     */
    public SpinnerAdapter(List<ContentModel> contentItems, List<OptionsDataModel> optionItems) {
        this.contentItems = contentItems;
        this.optionItems = optionItems;
        if(contentItems!=null){
            setContentsPresent(true);
        }else {
            setContentsPresent(false);
        }
    }

    /**
     * Only the string list is set here, so the two model lists stay null and the strings are used.
     */
    public SpinnerAdapter(List<String> items){
        this.stringItems = items;
    }

    public List<String> getStringItems() {
        return stringItems;
    }

    public List<ContentModel> getContentItems() {
        return contentItems;
    }
    public List<OptionsDataModel> getOptionItems() {
        return optionItems;
    }

    @Override
    public int getCount() {
        // Example: contentItems null and optionItems of size 3 gives 3, and all three lists null
        // gives 0.
        return contentItems != null ? contentItems.size() : optionItems  != null ? optionItems.size() : stringItems != null ? stringItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range throw from List.get. Null comes back only when no list is set.
        return contentItems != null ? contentItems.get(position) : optionItems != null ? optionItems.get(position) : stringItems !=null ? stringItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the backing list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position,convertView,parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and binding as the closed spinner.
        return bindView(position,convertView,parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so a new one is inflated without
        // attaching it to the parent.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item,parent,false);
            holder = new ViewHolder(convertView);
            // Keeping the holder on the row lets reused rows skip the view lookup. Any convertView
            // passed in must carry this tag.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Uses the same precedence as getCount. If all lists are null, the label keeps whatever
        // text the reused row already had.
        if(contentItems !=null){
                holder.label.setText(contentItems.get(position).getValue());
        }else if (optionItems != null){
            holder.label.setText(optionItems.get(position).getValue());
        }else if (stringItems != null){
            holder.label.setText(stringItems.get(position));
        }

        return convertView;
    }

    public void setContentsPresent(boolean contentsPresent) {
        this.contentsPresent = contentsPresent;
    }

    static class ViewHolder{
        @Bind(R.id.label)
        RobotoTextView label;

        ViewHolder(View view){
            // Fills label from the row view right away, so the row layout must contain a view with
            // id label.
            ButterKnife.bind(this,view);
        }
    }
}
