/*
 * Shows a list of saved delivery addresses, each row with contact details, address text and icons
 * to select, edit or delete it. RecyclerView asks for a row through onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bindItem. bindItem fills the row and routes
 * every tap to the one OnAddressActionListener as a row position, so setListener has to be called
 * before the user can tap. selectMode, fixed when the adapter is built, decides whether the select
 * icon shows and whether the address text takes taps.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.AddressInfo;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {

    /**
     * Read on each bind and not copied, so changes made by the caller show after the next notify
     * call. A null list gives an empty list view.
     */
    private ArrayList<AddressInfo> addresses;
    private Activity activity;
    private OnAddressActionListener listener;
    /**
     * Only the value 1 is checked. Any other value hides the select icon and disables the address
     * text.
     */
    private int selectMode;

    public AddressAdapter(Activity activity, ArrayList<AddressInfo> addresses, int selectMode) {
        this.addresses = addresses;
        this.activity = activity;
        this.selectMode = selectMode;
    }

    @Override
    public int getItemCount() {
        if (addresses == null) {
            return 0;
        }
        return addresses.size();
    }

    public void setListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    public AddressHolder createHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(activity).inflate(R.layout.select_address_list_item, parent, false));
    }

    /**
     * Each click listener keeps the position from this bind, so the callbacks report that index
     * until the row is bound again. For example, the row at index 2 reports 2 from edit, onSelect
     * and onDelete.
     */
    public void bindItem(AddressHolder holder, final int position) {
        final AddressInfo info = addresses.get(position);
        holder.peopleInfo.setText(info.getLinkman() + "    " + info.getGender() + "    " + info.getPhoneNumber());
        holder.addressInfo.setText(info.getAddressOfMeal() + "~" + info.getHouseNumber());
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.edit(position);
            }
        });
        holder.addressInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });
        holder.peopleInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });
        holder.trashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
        // The trash icon is hidden only for the default address when selectMode is 1. Non-default
        // rows always set it back to visible, because a recycled holder may still carry GONE from
        // an earlier default row.
        if (info.isDefault()) {
            holder.selectImage.setImageResource(R.mipmap.whitecheck_r);
            if (selectMode == 1) {
                holder.trashImage.setVisibility(View.GONE);
            }
        } else {
            holder.selectImage.setImageResource(R.mipmap.whitecheck_d);
            holder.trashImage.setVisibility(View.VISIBLE);
        }
        // A disabled TextView does not fire its click listener, so outside mode 1 the address text
        // stops selecting. The people line stays enabled and can still call onSelect.
        if (selectMode == 1) {
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.addressInfo.setEnabled(true);
        } else {
            holder.selectImage.setVisibility(View.GONE);
            holder.addressInfo.setEnabled(false);
        }
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        ImageView editImage;
        ImageView trashImage;
        TextView peopleInfo;
        TextView addressInfo;
        AutoRelativeLayout layout;

        public AddressHolder(View convertView) {
            super(convertView);
            selectImage = (ImageView) convertView.findViewById(R.id.select_img);
            editImage = (ImageView) convertView.findViewById(R.id.type_edit_img);
            trashImage = (ImageView) convertView.findViewById(R.id.type_trash_img);
            peopleInfo = (TextView) convertView.findViewById(R.id.people_info);
            addressInfo = (TextView) convertView.findViewById(R.id.address_info);
            layout = (AutoRelativeLayout) convertView.findViewById(R.id.select_lay);
            // The view was inflated with the RecyclerView as its parent, so its params are
            // RecyclerView.LayoutParams and this cast holds. Each row is then forced to full width
            // with a height that fits its content.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) convertView.getLayoutParams();
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            convertView.setVisibility(View.VISIBLE);
            convertView.setLayoutParams(lp);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AddressHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Every callback gets the adapter position of the row that was tapped, so the caller looks the
     * address up in its own list.
     */
    public interface OnAddressActionListener {
        public void onSelect(int position);

        public void onDelete(int position);

        public void edit(int position);

    }

}
