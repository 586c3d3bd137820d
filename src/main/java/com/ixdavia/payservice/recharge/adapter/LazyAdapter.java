/*
 * Shows stored push messages in a list, one list_row per message, with title, text, arrival time,
 * an optional image and a delete icon. Each row's views are looked up once and cached in a
 * ViewHolder kept as the row's tag. Tapping the delete icon removes the message by id from
 * FcmMessageDataSource, drops it from the in-memory list and refreshes the list. The image is
 * loaded only when the sender field holds a path whose last segment is longer than one character.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.FcmMessageDataSource;
import com.ixdavia.payservice.recharge.model.FcmMessage;
import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

public class LazyAdapter extends BaseAdapter {

    /**
     * Static and replaced by each new instance, so all instances use the inflater from the latest
     * context.
     */
    private static LayoutInflater inflater = null;
    String TAG = "LazyAdapter";
    private Context activity;
    private List<FcmMessage> data;
    /**
     * Null until the first delete tap, then opened once and reused for later deletes by this
     * adapter.
     */
    private FcmMessageDataSource gcmMessageDataSource;

    public LazyAdapter(Context a, LinkedList<FcmMessage> d, String adap) {
        activity = a;
        data = d;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the message.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A fresh row has its views found and stored as the tag; a recycled row reuses that holder
        // instead of calling findViewById again.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row, parent, false);

            holder = new ViewHolder();
            holder.titleTV = (TextView) vi.findViewById(R.id.titleTxt);
            holder.messageTV = (TextView) vi.findViewById(R.id.messageTxt);
            holder.dateTimeTV = (TextView) vi.findViewById(R.id.arrivedTime);
            holder.image = (ImageView) vi.findViewById(R.id.img);
            holder.imgdelete = (ImageView) vi.findViewById(R.id.imgdelete);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final FcmMessage gcmMessage = data.get(position);
        String msg = gcmMessage.getMessage();
        Log.e(TAG, "msg : "
                + msg);

        holder.titleTV.setText(gcmMessage.getTitle());
        String imgpath = gcmMessage.getSender();


        // The listener is replaced on every bind, so a recycled row's icon refers to the message
        // and position shown now.
        holder.imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int id = gcmMessage.getId();

                    // Open the data source lazily on first delete
                    if (gcmMessageDataSource == null) {
                        gcmMessageDataSource = new FcmMessageDataSource(activity);
                        gcmMessageDataSource.open();
                    }
                    gcmMessageDataSource.deletemsg(id);
                    // The position captured at bind time is removed, and notifyDataSetChanged then
                    // rebinds the rows so their listeners get the shifted positions. If deletemsg
                    // throws, the catch skips this removal and the row stays.
                    data.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        });

        // A path of five characters or fewer hides the image and only sets the message text.
        if (imgpath.length() > 5) {
            // Visibility is set on every path because a recycled row keeps whatever visibility it
            // had before.
            holder.image.setVisibility(View.VISIBLE);
            try {


                String newimg = "";
                // Keeps the text after the last slash, so "img/a.png" gives "a.png" and loads,
                // while no slash, or a trailing slash as in "img/x/", leaves it empty and hides
                // the image.
                if (imgpath.contains("/")) {
                    newimg = imgpath.substring(imgpath.lastIndexOf("/") + 1, imgpath.length()).trim();

                }


                if (newimg.length() > 1) {

                    // Glide receives the full path, not the trimmed last segment.
                    Glide.with(activity).load(imgpath).into(holder.image);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

            } catch (Exception e1) {
                try {
                    holder.image.setVisibility(View.GONE);
                    e1.printStackTrace();
                } catch (Exception rrr) {
                    rrr.printStackTrace();
                }
            }


            try {
                holder.messageTV.setText(gcmMessage.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {

            holder.image.setVisibility(View.GONE);
            holder.messageTV.setText(gcmMessage.getMessage());
        }

        holder.dateTimeTV.setText(gcmMessage.getDateTime().trim());

        return vi;
    }


    public class ViewHolder {
        public TextView titleTV, messageTV, dateTimeTV;
        public ImageView imgdelete, image;

    }
}
