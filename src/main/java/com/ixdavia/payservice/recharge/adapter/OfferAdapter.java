/*
 * Binds a list of offer records into RecyclerView rows that show the name, description, rupee
 * price and a Glide-loaded image, and wires each row's two buttons. The details button opens a
 * full-screen dialog with the same offer. That dialog takes its image from a matching file in
 * external storage if one exists, and otherwise hands its ImageView to DownloadImageTask. Both the
 * row's book button and the details dialog's book button open one booking form. The form
 * recomputes quantity times price as the user types and enforces the minimum quantity. It then
 * posts an OFFERBOOK request on a background thread and shows the server's reply in an info
 * dialog. The shared offerModel field is reassigned by every bind and by both row click handlers.
 */
package com.ixdavia.payservice.recharge.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.fragments.DownloadImageTask;
import com.ixdavia.payservice.recharge.model.OfferModel;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder> {

    /**
     * Context used for inflating dialogs, reading strings and default preferences, showing toasts
     * and starting Glide loads.
     */
    Context mContext;
    ProgressBar progressBar;
    String imgnm;
    /**
     * The caller's list reference is stored as given, so the caller's later changes to that list
     * are what getItemCount and the click handlers read.
     */
    private List<OfferModel> plist;
    /**
     * Holds the current item. Each bind and each row click overwrite it. The booking forms copy
     * the values they need into final locals when they open.
     */
    private OfferModel offerModel;

    /**
     * A null list is accepted; getItemCount then reports zero rows.
     */
    public OfferAdapter(List<OfferModel> plist, Context mContext) {
        this.plist = plist;
        this.mContext = mContext;
    }

    @Override
    public OfferAdapter.MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_* attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_new1, null);
        MyHolder viewHolder = new MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OfferAdapter.MyHolder holder, final int position) {
        // Because this goes into the shared field, the click handlers below read
        // plist.get(position) again rather than trusting the field at click time.
        offerModel = plist.get(position);
        holder.tv_name.setText(offerModel.getItemName());
        holder.tv_description.setText(offerModel.getItemDescription());
        holder.tv_price.setText(mContext.getString(R.string.ruppe_sign) + " " + offerModel.getPrice());
        // Drops the first character of the image path. An empty path throws
        // StringIndexOutOfBoundsException here, and a null path throws NullPointerException;
        // either one aborts the bind.
        String img = offerModel.getItemImage().toString().substring(1);
        // Keeps only the text after the last slash. With no slash, lastIndexOf gives -1, so the
        // whole string is kept. For example, "/img/a.png " becomes "a.png".
        imgnm = img.substring(img.lastIndexOf("/") + 1).trim();
        String imgurl = "";
        try {
            // The remaining path is appended straight to the fixed server base; no separator is
            // added between them.
            imgurl = "https://recharge-portal.example/Recharge" + img;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Offer Adapter", "offer img url :" + imgurl);
        // Glide loads asynchronously and shows the placeholder until the image arrives. Binding a
        // reused holder replaces the earlier request on the same ImageView.
        Glide.with(mContext)
                .load(imgurl)
                .placeholder(R.drawable.edtphoto)
                .into(holder.iv_offer);
        // A new listener is attached on every bind and captures the position at bind time.
        holder.btn_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Re-reads the clicked row's item, because later binds may have overwritten the
                // shared field since this row was bound.
                offerModel = plist.get(position);
                final Dialog detailsDialog = new Dialog(mContext);
                detailsDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // requestWindowFeature must come before setContentView, or Android throws because
                // content has already been added.
                detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View detailsView = inflater.inflate(R.layout.offer_details, null);
                detailsDialog.setContentView(detailsView);
                detailsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // The dialog is shown before its views are filled. They are set right after, on
                // the same UI thread, so they appear filled on the first drawn frame.
                detailsDialog.show();

                final TextView textname22 = (TextView) detailsView.findViewById(R.id.textname22);
                final TextView textdisc22 = (TextView) detailsView.findViewById(R.id.textdisc22);
                final TextView textprice22 = (TextView) detailsView.findViewById(R.id.textprice22);
                Button btnbook22 = (Button) detailsView.findViewById(R.id.btnbook22);
                final ImageView imageitem22 = (ImageView) detailsView.findViewById(R.id.imageitem22);
                Log.e("TAG", "name...." + offerModel.getItemName());
                textname22.setText(offerModel.getItemName());
                textdisc22.setText(offerModel.getItemDescription());
                textprice22.setText(mContext.getString(R.string.ruppe_sign) + " " + offerModel.getPrice());
                // Uses the same first-character and last-slash trimming as the row, so the file
                // name matches what the row computed.
                String imgurl = offerModel.getItemImage().substring(1);
                final String imgnm = imgurl.substring(imgurl.lastIndexOf("/") + 1).trim();
                // Non-empty only when a file with exactly this name already sits in the download
                // folder, so the network is skipped for cached images.
                List<String> listimgnm = listValidFiles(imgnm);
                if (listimgnm.size() > 0) {
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                    // setImageBitmap(null) then leaves the view empty.
                    Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/RechargeHub/DownloadImages/" + imgnm);
                    imageitem22.setImageBitmap(bmp);
                } else {
                    String downloadUrl = "recharge-portal.example/Recharge" + imgurl;
                    downloadUrl = "https://" + downloadUrl;
                    // The URL is set as the ImageView's tag before the view is passed to
                    // DownloadImageTask; the view is the only argument the task gets here.
                    imageitem22.setTag(downloadUrl);
                    DownloadImageTask mTask = new DownloadImageTask();
                    // From Honeycomb on, plain execute() runs tasks one at a time on a serial
                    // executor, so the thread pool lets several downloads run side by side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                imageitem22);
                    else
                        mTask.execute(imageitem22);
                }
                // Opens the booking form over the details dialog without dismissing it. The form
                // reads the offerModel field as set by the details click, not plist.
                btnbook22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog viewDialog = new Dialog(mContext);
                        viewDialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflaterr = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogViewr = inflaterr.inflate(R.layout.offer_registration, null);
                        viewDialog.setContentView(dialogViewr);
                        // Full width but only as tall as the form's content, unlike the
                        // full-screen details dialog.
                        viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        viewDialog.show();
                        Button btnBookOrder = (Button) viewDialog.findViewById(R.id.btnBookOrder);
                        final TextView txtPrice = (TextView) viewDialog.findViewById(R.id.txtPrice);
                        final TextView textqtymin = (TextView) viewDialog.findViewById(R.id.textqtymin);
                        final TextView txtTotalPrice = (TextView) viewDialog.findViewById(R.id.txtTotalPrice);
                        EditText edtQty = (EditText) viewDialog.findViewById(R.id.edtQty);
                        // Price stays a string and is parsed only when the total is computed. A
                        // non-numeric price leaves the total unset.
                        final String price = offerModel.getPrice();

                        TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeader);
                        txtHeaderitem.setText("" + offerModel.getItemName());
                        // The id, minimum quantity and name are captured as finals now, so the
                        // booking thread sends this item even if the shared field changes.
                        final String prid = offerModel.getId();
                        final String prqt = offerModel.getMinQty();
                        final String prnm = offerModel.getItemName();
                        textqtymin.setText(mContext.getString(R.string.minquantitiy) + " : " + prqt);
                        txtPrice.setText("" + price);
                        // The quantity is prefilled before the watcher is attached, so the watcher
                        // does not fire for it. That is why the total is computed once by hand
                        // just below.
                        edtQty.setText(prqt);
                        // Example: a minimum quantity of "5" and a price of "20" give 5 * 20.0 =
                        // 100.0, shown after the rupee-sign string. If either value fails to
                        // parse, the exception is caught and the total keeps its layout text.
                        try {
                            String totalqty = edtQty.getText().toString().trim();
                            int totalQtyConv = Integer.parseInt(totalqty);
                            double totalPriceConv = Double.parseDouble(price);
                            double finalamt = totalQtyConv * totalPriceConv;
                            txtTotalPrice.setText(mContext.getString(R.string.ruppe_sign) + " " + finalamt);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recomputes the total on every edit. An empty or non-integer quantity
                        // throws inside the try, so the total keeps the last value that did
                        // compute.
                        edtQty.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    String totalqty = edtQty.getText().toString().trim();
                                    int totalQtyConv = Integer.parseInt(totalqty);
                                    double totalPriceConv = Double.parseDouble(price);
                                    double finalamt = totalQtyConv * totalPriceConv;
                                    txtTotalPrice.setText(mContext.getString(R.string.ruppe_sign) + " " + finalamt);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Both remaining callbacks are empty because TextWatcher requires all
                            // three; only onTextChanged does work.
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        btnBookOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Mobile number and PIN come from default preferences and default
                                // to "" if absent. They are written to static AppUtils fields,
                                // which the request thread reads later.
                                SharedPreferences mPrefs = PreferenceManager
                                        .getDefaultSharedPreferences(mContext);
                                AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs
                                        .getString("unmaepref", "");
                                AppUtils.RECHARGE_REQUEST_PIN = mPrefs
                                        .getString("upinpref", "");
                                // Strips the rupee-sign string and any "Rs." so only the number is
                                // sent as Amount. For example, "Rs. 100.0" becomes "100.0". The
                                // amount is the displayed total, not a fresh computation.
                                final String ttlprice = txtTotalPrice.getText().toString().replace(mContext.getString(R.string.ruppe_sign), "")
                                        .replace("Rs.", "").trim();
                                final String prqty = edtQty.getText().toString().trim();
                                // Parsed without a catch, so a minimum quantity that is not an
                                // integer throws out of this click handler before any check runs.
                                final int qt = Integer.parseInt(prqt);
                                if (prqty.length() <= 0) {
                                    Toast.makeText(mContext, mContext.getString(R.string.minquantitiyhint), Toast.LENGTH_LONG).show();
                                } else if (ttlprice.length() <= 0) {
                                    Toast.makeText(mContext, mContext.getString(R.string.invalidamount), Toast.LENGTH_LONG).show();
                                } else {
                                    // A quantity that does not parse becomes 0. It then fails the
                                    // minimum check below with the same hint as an empty field.
                                    int intqty = 0;
                                    try {
                                        intqty = Integer.parseInt(prqty);
                                    } catch (Exception e) {
                                        intqty = 0;
                                    }
                                    // Example: with a minimum of 5, entering 3 shows the hint and
                                    // keeps the form open, while 5 or more goes on to send.
                                    if (intqty < qt) {
                                        Toast.makeText(mContext, mContext.getString(R.string.minquantitiyhint), Toast.LENGTH_LONG).show();
                                    } else {
                                        // The form closes first, and the progress dialog stays up
                                        // until the response handler dismisses it.
                                        viewDialog.dismiss();
                                        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");
                                        // The HTTP post runs on its own thread because network
                                        // calls are not allowed on the UI thread.
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                // Message.obtain reuses a pooled message. what = 2
                                                // is the only code the handler below acts on.
                                                Message grpresp = Message.obtain();
                                                grpresp.what = 2;
                                                String grptext = null;
                                                try {
                                                    grptext = "";
                                                    // The capacity of 1 is only an initial size; the
                                                    // list grows to hold all eight pairs.
                                                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                                            1);
                                                    nameValuePairs.add(new BasicNameValuePair("Mob",
                                                            AppUtils.RECHARGE_REQUEST_MOBILENO));
                                                    nameValuePairs.add(new BasicNameValuePair("pin",
                                                            AppUtils.RECHARGE_REQUEST_PIN));
                                                    nameValuePairs.add(new BasicNameValuePair("Cmd",
                                                            "OFFERBOOK"));
                                                    nameValuePairs.add(new BasicNameValuePair("ItemId",
                                                            ""+prid));
                                                    nameValuePairs.add(new BasicNameValuePair("ItemName",
                                                            prnm));
                                                    nameValuePairs.add(new BasicNameValuePair("Amount",
                                                            ttlprice));
                                                    nameValuePairs.add(new BasicNameValuePair("Qty",
                                                            prqty));

                                                    nameValuePairs.add(new BasicNameValuePair("source",
                                                            "ANDROID"));
                                                    // If the post itself throws, grptext stays "", and
                                                    // the user sees an empty message. Only a failure
                                                    // elsewhere in the outer try produces "Error".
                                                    try {
                                                        grptext = CustomHttpClient.executeHttpPost("https://recharge-portal.example/ReCharge/AndroidApi.asmx",
                                                                nameValuePairs);
                                                        System.out.println("url----" + grptext);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The reply travels in the message's Bundle under
                                                    // the key "text", which is the key handleMessage
                                                    // reads.
                                                    Bundle b = new Bundle();
                                                    b.putString("text", grptext);
                                                    grpresp.setData(b);
                                                } catch (Exception ex) {
                                                    grptext = "Error";
                                                    Bundle b = new Bundle();
                                                    b.putString("text", grptext);
                                                    grpresp.setData(b);
                                                    ex.printStackTrace();
                                                }
                                                responseHandler.sendMessage(grpresp);
                                            }

                                            // This initializer runs when the Thread object is
                                            // built inside onClick, which is on the UI thread. The
                                            // no-argument Handler binds to that thread's looper,
                                            // so handleMessage can safely show dialogs.
                                            private Handler responseHandler = new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    switch (msg.what) {
                                                        case 2:
                                                            // The trimmed reply is shown as-is in the info
                                                            // dialog. The adapter does not interpret it.
                                                            String res = msg.getData().getString("text").trim();
                                                            getInfoDialog(res);
                                                            break;
                                                    }
                                                    // Dismissed after any message, whatever its code, so
                                                    // the spinner cannot outlive the request.
                                                    progressDialog.dismiss();
                                                }
                                            };
                                        };
                                        t.start();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });

        // Opens the same booking form as the details dialog's book button, directly from the row.
        holder.btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item by the bound position so the form shows this row even after
                // other rows have been bound.
                offerModel = plist.get(position);
                final Dialog viewDialog = new Dialog(mContext);
                viewDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflaterr = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogViewr = inflaterr.inflate(R.layout.offer_registration, null);
                viewDialog.setContentView(dialogViewr);
                viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                viewDialog.show();
                Button btnBookOrder = (Button) viewDialog.findViewById(R.id.btnBookOrder);
                final TextView txtPrice = (TextView) viewDialog.findViewById(R.id.txtPrice);
                final TextView textqtymin = (TextView) viewDialog.findViewById(R.id.textqtymin);
                final TextView txtTotalPrice = (TextView) viewDialog.findViewById(R.id.txtTotalPrice);
                EditText edtQty = (EditText) viewDialog.findViewById(R.id.edtQty);
                final String price = offerModel.getPrice();

                TextView txtHeaderitem = (TextView) viewDialog.findViewById(R.id.txtHeader);
                txtHeaderitem.setText("" + offerModel.getItemName());
                final String prid = offerModel.getId();
                final String prqt = offerModel.getMinQty();
                final String prnm = offerModel.getItemName();
                textqtymin.setText(mContext.getString(R.string.minquantitiy) + " : " + prqt);
                txtPrice.setText("" + price);
                // As in the details path, the minimum quantity is prefilled before the watcher
                // exists, and the total is computed once explicitly.
                edtQty.setText(prqt);
                try {
                    String totalqty = edtQty.getText().toString().trim();
                    int totalQtyConv = Integer.parseInt(totalqty);
                    double totalPriceConv = Double.parseDouble(price);
                    double finalamt = totalQtyConv * totalPriceConv;
                    txtTotalPrice.setText(mContext.getString(R.string.ruppe_sign) + " " + finalamt);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keeps the total equal to quantity times price while the user edits. Failed
                // parses leave the previous total in place.
                edtQty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            String totalqty = edtQty.getText().toString().trim();
                            int totalQtyConv = Integer.parseInt(totalqty);
                            double totalPriceConv = Double.parseDouble(price);
                            double finalamt = totalQtyConv * totalPriceConv;
                            txtTotalPrice.setText(mContext.getString(R.string.ruppe_sign) + " " + finalamt);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                btnBookOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences mPrefs = PreferenceManager
                                .getDefaultSharedPreferences(mContext);
                        AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs
                                .getString("unmaepref", "");
                        AppUtils.RECHARGE_REQUEST_PIN = mPrefs
                                .getString("upinpref", "");
                        // Sends the displayed total with its currency prefix removed, so the
                        // Amount always matches what the user saw.
                        final String ttlprice = txtTotalPrice.getText().toString().replace(mContext.getString(R.string.ruppe_sign), "")
                                .replace("Rs.", "").trim();
                        final String prqty = edtQty.getText().toString().trim();
                        // Throws out of the handler if the item's minimum quantity is not an
                        // integer.
                        final int qt = Integer.parseInt(prqt);
                        if (prqty.length() <= 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.minquantitiyhint), Toast.LENGTH_LONG).show();
                        } else if (ttlprice.length() <= 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.invalidamount), Toast.LENGTH_LONG).show();
                        } else {
                            int intqty = 0;
                            try {
                                intqty = Integer.parseInt(prqty);
                            } catch (Exception e) {
                                intqty = 0;
                            }
                            // Quantities below the item minimum, including unparsable input mapped
                            // to 0, are rejected with a toast.
                            if (intqty < qt) {
                                Toast.makeText(mContext, mContext.getString(R.string.minquantitiyhint), Toast.LENGTH_LONG).show();
                            } else {
                                viewDialog.dismiss();
                                final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");
                                // Posts OFFERBOOK with the stored credentials, item id, name,
                                // amount, quantity and source on a background thread.
                                Thread t = new Thread() {
                                    @Override
                                    public void run() {
                                        Message grpresp = Message.obtain();
                                        grpresp.what = 2;
                                        String grptext = null;
                                        try {
                                            grptext = "";
                                            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                                    1);
                                            nameValuePairs.add(new BasicNameValuePair("Mob",
                                                    AppUtils.RECHARGE_REQUEST_MOBILENO));
                                            nameValuePairs.add(new BasicNameValuePair("pin",
                                                    AppUtils.RECHARGE_REQUEST_PIN));
                                            nameValuePairs.add(new BasicNameValuePair("Cmd",
                                                    "OFFERBOOK"));
                                            nameValuePairs.add(new BasicNameValuePair("ItemId",
                                                    ""+prid));
                                            nameValuePairs.add(new BasicNameValuePair("ItemName",
                                                    prnm));
                                            nameValuePairs.add(new BasicNameValuePair("Amount",
                                                    ttlprice));
                                            nameValuePairs.add(new BasicNameValuePair("Qty",
                                                    prqty));
                                            nameValuePairs.add(new BasicNameValuePair("source",
                                                    "ANDROID"));
                                            // A failed post leaves grptext as "", which the user
                                            // then sees as an empty info message.
                                            try {
                                                grptext = CustomHttpClient.executeHttpPost("https://recharge-portal.example/ReCharge/AndroidApi.asmx",
                                                        nameValuePairs);
                                                System.out.println("url----" + grptext);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Bundle b = new Bundle();
                                            b.putString("text", grptext);
                                            grpresp.setData(b);
                                        } catch (Exception ex) {
                                            grptext = "Error";
                                            Bundle b = new Bundle();
                                            b.putString("text", grptext);
                                            grpresp.setData(b);
                                            ex.printStackTrace();
                                        }
                                        responseHandler.sendMessage(grpresp);
                                    }

                                    // Built during onClick on the UI thread, so replies are
                                    // handled there and can open the info dialog.
                                    private Handler responseHandler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            switch (msg.what) {
                                                case 2:
                                                    String res = msg.getData().getString("text").trim();
                                                    getInfoDialog(res);
                                                    break;
                                            }
                                            // The progress dialog closes once the reply has been
                                            // handled, whether or not an info dialog was shown.
                                            progressDialog.dismiss();
                                        }
                                    };
                                };
                                t.start();
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return (null != plist ? plist.size() : 0);
    }


    /**
     * Caches each row's views once per inflated row. The item name goes to tv_mobilenum, the
     * description to tv_servicename and the price to tv_seemore; btnweb is the details button.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_description, tv_price;
        Button btn_details, btn_book;
        ImageView iv_offer;

        public MyHolder(View itemView) {
            super(itemView);

            this.tv_name = (TextView) itemView.findViewById(R.id.tv_mobilenum);

            this.tv_description = (TextView) itemView.findViewById(R.id.tv_servicename);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_seemore);


            btn_details = (Button) itemView.findViewById(R.id.btnweb);
            btn_book = (Button) itemView.findViewById(R.id.btnbook);
            iv_offer = (ImageView) itemView.findViewById(R.id.productImage);

        }
    }

    /**
     * Shows a server reply under a fixed title. It must run on the UI thread, which is why it is
     * called from the response handlers.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog2 = new Dialog(mContext);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView texttitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        texttitle.setText(mContext.getString(R.string.short_info));
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets long replies scroll inside the text view instead of stretching the dialog.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so back or an outside touch does not close it. Only OK or Cancel does,
        // and both simply dismiss.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();

    }

    /**
     * Returns a one-element list holding filename when a file of exactly that name is in the
     * download folder, and an empty list otherwise. As a side effect it creates the folders.
     */
    private List<String> listValidFiles(final String filename) {
        List<String> filelis = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, the list stays empty and the caller falls back to
        // downloading.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            // mkdir creates only one level, so the parent folder is made before the DownloadImages
            // subfolder. A false result for an existing folder is ignored.
            File bonrixNewFolder = new File(extStorageDirectoryMain + "/RechargeHub");
            bonrixNewFolder.mkdir();
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/RechargeHub";
            File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
            myNewFolder.mkdir();
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/RechargeHub/DownloadImages");
            // The filter only collects matching names; the returned array is not used
            dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Exact, case-sensitive name match. The list is filled from inside the filter
                    // callback.
                    if (name.equals(filename)) {
                        filelis.add(name);
                    }
                    return false;
                }
            });
        }
        // Empty when storage is not mounted or no file matched.
        return filelis;
    }
}
