package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.BencbyBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment {
    private static Context contfrginquiry5537;
    private ListView lvbenilist;
    private ListView lvtranslist;
    private ScrollView scrollViewaddbene;
    private TextView txtlinerechargebb;
    private TextView txtlinestvbb;
    private TextView txtlinetrbb;
    private List<String> splitlist = new ArrayList<>();

    /**
     * Builds each beneficiary row with its delete, validate, verify and transfer actions.
     */
    public class BenAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BencbyBean> translst11;
        private ViewHolder holder;

        public class ViewHolder {
            public TextView row00;
            public TextView txtverify;
            public TextView txtvalidate;
            public Button btntransfer, btnvalidateacc, btnvarify;
            public ImageView imagedeletebene;

        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return translst11.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.benelistrowcby, parent,
                        false);
                holder = new ViewHolder();

                holder.txtverify = (TextView) convertView
                        .findViewById(R.id.txtverify);
                holder.txtvalidate = (TextView) convertView
                        .findViewById(R.id.txtvalidate);

                holder.row00 = (TextView) convertView
                        .findViewById(R.id.spinnerTarget1);

                holder.btntransfer = (Button) convertView
                        .findViewById(R.id.btntransfer);

                holder.btnvarify = (Button) convertView
                        .findViewById(R.id.btnvalidate);
                holder.btnvalidateacc = (Button) convertView
                        .findViewById(R.id.btnvalidateacc);

                holder.imagedeletebene = (ImageView) convertView
                        .findViewById(R.id.imagedeletebene);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BencbyBean bb = this.translst11.get(position);


            String varstr = "";
            if (bb.getIs_verified().equalsIgnoreCase("1")) {
                varstr = "Yes";
                holder.btnvarify.setVisibility(View.GONE);
            } else {
                varstr = "No";
                holder.btnvarify.setVisibility(View.VISIBLE);
            }
            String validtstr = "";
            if (bb.getValidated().equalsIgnoreCase("1")) {
                validtstr = "Yes";
                holder.btnvalidateacc.setVisibility(View.GONE);
                holder.btnvalidateacc.setText(getString(R.string.revalidate));
            } else {
                validtstr = "No";
                holder.btnvalidateacc.setVisibility(View.VISIBLE);
                holder.btnvalidateacc.setText(getString(R.string.validatee));
            }
            holder.txtverify.setText(getString(R.string.txtvarifi) + varstr);
            holder.txtvalidate.setText(getString(R.string.txtvalidated) + validtstr);

            String accname = bb.getRecipient_name();


            bb.getRecipient_mobile();
            String bankname = bb.getBank();
            String accno = bb.getAccount();
            String ifsccd = bb.getIfsc();
            holder.row00.setText(getString(R.string.Info_Name) + accname + "\n" + getString(R.string.bank_name) + ": " + bankname + "\n" + getString(R.string.hint_bene_ac_no) + ": " + accno + "\n" + getString(R.string.hint_bene_ifsc) + ": " + ifsccd);

            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BencbyBean bb = BenAdapter.this.translst11.get(position);
                    final String rid = bb.getRecipient_id();
                    SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                    String rmid = sharedPrefsrr.getString("remitterId", "");
                    if (rmid.length() <= 0) {
                        Toast.makeText(contfrginquiry5537, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                    } else {
                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>");
                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        strtmp = strtmp.replaceAll("<rmid>", URLEncoder.encode(rmid));
                        strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                        String fnlpara1 = strtmp;
                        try {
                            SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                            if (htps) {
                                fnlpara1 = "https://" + strtmp;
                            } else {
                                fnlpara1 = "http://" + strtmp;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String fnlpara = fnlpara1;

                        hideKeyboard();

                        try {
                            final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry5537, "Delete Beneficiary!!!", "Please Wait...");
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            new Thread() {
                                String res = "";

                                public void run() {
                                    try {
                                        res = CustomHttpClient.executeHttpGet(fnlpara);
                                    } catch (Exception e) {
                                        res = "";
                                        e.printStackTrace();
                                    }
                                    System.out.println("res==" + res);
                                    Message response = Message.obtain();
                                    response.what = 2;
                                    String text = "done";
                                    Bundle b = new Bundle();
                                    b.putString("text", text);
                                    response.setData(b);
                                    messageHandler.sendMessage(response);

                                }

                                private Handler messageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);

                                        switch (msg.what) {
                                            case 2:
                                                progressDialog.dismiss();
                                                String msg1 = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        JSONObject jo = new JSONObject(res);
                                                        msg1 = jo.getString("message").trim();
                                                        jo = jo.getJSONObject("Data");
                                                        String sttusres = jo.getString("status");
                                                        if (sttusres.equalsIgnoreCase("True")) {
                                                            {
                                                                final Dialog viewDialog112 = new Dialog(contfrginquiry5537);
                                                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                LayoutInflater li11 = (LayoutInflater) contfrginquiry5537.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                                final View dialogView112 = li11.inflate(R.layout.otp, null);
                                                                viewDialog112.setContentView(dialogView112);
                                                                viewDialog112.setCancelable(false);
                                                                viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                viewDialog112.show();
                                                                final EditText edtotpinsms = (EditText) dialogView112.findViewById(R.id.edtotp);
                                                                Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);
                                                                Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                                                                Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                                                                btnotpsendresend.setVisibility(View.GONE);
                                                                btnotpsend.setOnClickListener(new OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        String strotp = edtotpinsms.getText().toString().trim();
                                                                        if (strotp.length() <= 0) {
                                                                            Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();
                                                                        } else {
                                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DeleteValidateBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&OTP=<otp>");
                                                                            String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                                            strtmp = strtmp.replaceAll("<rmid>", rmid);
                                                                            strtmp = strtmp.replaceAll("<benid>", rid);

                                                                            strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                                            strtmp = strtmp.replaceAll("<otp>", strotp);

                                                                            String fnlpara = strtmp;
                                                                            try {
                                                                                SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                                                boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                                                                                if (htps) {
                                                                                    fnlpara = "https://" + strtmp;
                                                                                } else {
                                                                                    fnlpara = "http://" + strtmp;
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                            try {
                                                                                hideKeyboard();
                                                                                doRequestotpdeletebene(fnlpara, viewDialog112);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();

                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                                btnotpcancel.setOnClickListener(new OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        viewDialog112.dismiss();
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            holder.btnvalidateacc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                    final String valdmob = sharedPrefsrr.getString("valimob", "");
                    final BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr32 = bb22.getAccount();
                    final String bennm = bb22.getRecipient_name();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();
                    final String tempifsc = bb22.getIfsc();
                    final String jkjk = bb22.getBank();
                    if (rmob.length() <= 9) {
                        rmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                    }
                    final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&sndrMobileNo=<validation_mobileno>&BenName=<bennm>&RecipientId=<benid>&BenAccountNo=<accno>&BenIFSC=<ifsc>&benbankname=<bnknm>&benmobileno=<benmo>&pinnno=<pinno>");

                    String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    strtmp = strtmp.replaceAll("<validation_mobileno>", valdmob);
                    strtmp = strtmp.replaceAll("<bennm>", URLEncoder.encode(bennm));
                    strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                    strtmp = strtmp.replaceAll("<bnknm>", URLEncoder.encode(jkjk));
                    strtmp = strtmp.replaceAll("<accno>", bbstr32);
                    strtmp = strtmp.replaceAll("<ifsc>", tempifsc);
                    strtmp = strtmp.replaceAll("<benmo>", rmob);
                    String fnlpara1 = strtmp;
                    try {
                        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                        if (htps) {
                            fnlpara1 = "https://" + strtmp;
                        } else {
                            fnlpara1 = "http://" + strtmp;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    final String fnlpara = fnlpara1;

                    hideKeyboard();

                    try {
                        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry5537, "Validate Account!!!", "Please Wait...");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        new Thread() {
                            String res = "";

                            public void run() {
                                try {
                                    res = CustomHttpClient.executeHttpGet(fnlpara);
                                } catch (Exception e) {
                                    res = "";
                                    e.printStackTrace();
                                }
                                System.out.println("res==" + res);
                                Message response = Message.obtain();
                                response.what = 2;
                                String text = "done";
                                Bundle b = new Bundle();
                                b.putString("text", text);
                                response.setData(b);
                                messageHandler.sendMessage(response);

                            }

                            private Handler messageHandler = new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    switch (msg.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            String msg1 = "";
                                            if (res != null && res.length() > 0) {
                                                try {
                                                    JSONObject jo = new JSONObject(res);
                                                    msg1 = jo.getString("message").trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }
                                            txtlinerechargebb.setVisibility(View.VISIBLE);
                                            txtlinestvbb.setVisibility(View.INVISIBLE);
                                            lvbenilist.setVisibility(View.VISIBLE);
                                            scrollViewaddbene.setVisibility(View.GONE);

                                            txtlinetrbb.setVisibility(View.INVISIBLE);
                                            lvtranslist.setVisibility(View.GONE);
                                            try {
                                                hideKeyboard();

                                                doRequest();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                            }

                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                    }
                }
            });

            holder.btnvarify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr32 = bb22.getAccount();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();
                    final String tempifsc = bb22.getIfsc();
                    SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                    String rmid = sharedPrefsdd.getString("remitterId", "");
                    String pincd = sharedPrefsdd.getString("remitpincode", "");
                    if (rmid.length() <= 0) {
                        Toast.makeText(contfrginquiry5537, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                    } else {
                        if (rmid.length() <= 0) {
                            pincd = "123456";
                        }
                        if (rmob.length() <= 9) {
                            rmob = AppUtils.RECHARGE_REQUEST_MOBILENO;
                        }

                        String pincode = pincd;
                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/ResendOtp?MobileNo=<mobile_number>&PinNo=<pinno>&benmobilenumber=<benmob>&PinCode=<pincd>&RemId=<rmid>&BenId=<benid>&LastName=abc&FirstName=rty&AccountNo=<accno>&IFSC=<ifsc>");
                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                        strtmp = strtmp.replaceAll("<rmid>", URLEncoder.encode(rmid));
                        strtmp = strtmp.replaceAll("<benid>", URLEncoder.encode(rid));
                        strtmp = strtmp.replaceAll("<pincd>", pincode);
                        strtmp = strtmp.replaceAll("<accno>", bbstr32);
                        strtmp = strtmp.replaceAll("<ifsc>", tempifsc);
                        strtmp = strtmp.replaceAll("<benmob>", rmob);
                        String fnlpara1 = strtmp;
                        try {
                            sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                            if (htps) {
                                fnlpara1 = "https://" + strtmp;
                            } else {
                                fnlpara1 = "http://" + strtmp;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String fnlpara = fnlpara1;
                        hideKeyboard();

                        try {

                            final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry5537, "Sending Request!!!", "Please Wait...");
                            progressDialog.setMessage("Please Wait...");
                            progressDialog.show();
                            new Thread() {
                                String res = "";

                                public void run() {
                                    try {
                                        res = CustomHttpClient.executeHttpGet(fnlpara);
                                    } catch (Exception e) {
                                        res = "";
                                        e.printStackTrace();
                                    }
                                    System.out.println("res==" + res);
                                    Message response = Message.obtain();
                                    response.what = 2;
                                    String text = "done";
                                    Bundle b = new Bundle();
                                    b.putString("text", text);
                                    response.setData(b);
                                    messageHandler.sendMessage(response);

                                }

                                private Handler messageHandler = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);

                                        switch (msg.what) {
                                            case 2:
                                                progressDialog.dismiss();
                                                String msg1 = "";
                                                if (res != null && res.length() > 0) {
                                                    try {
                                                        JSONObject jo = new JSONObject(res);
                                                        msg1 = jo.getString("message").trim();
                                                        jo = jo.getJSONObject("Data");
                                                        String messageresp = jo.getString("status");

                                                        if (messageresp.equalsIgnoreCase("True")) {
                                                            final Dialog viewDialog112 = new Dialog(contfrginquiry5537);
                                                            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            LayoutInflater li11 = (LayoutInflater) contfrginquiry5537.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                            final View dialogView112 = li11.inflate(R.layout.otp, null);
                                                            viewDialog112.setContentView(dialogView112);
                                                            viewDialog112.setCancelable(false);
                                                            viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                            viewDialog112.show();
                                                            final EditText edtotpinsms = (EditText) dialogView112.findViewById(R.id.edtotp);
                                                            Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);
                                                            Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
                                                            Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
                                                            btnotpsendresend.setVisibility(View.GONE);
                                                            btnotpsend.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    String strotp = edtotpinsms.getText().toString().trim();
                                                                    if (strotp.length() <= 0) {
                                                                        Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_otp), Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&otp=<otp>");


                                                                        String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                                        strtmp = strtmp.replaceAll("<rmid>", rmid);
                                                                        strtmp = strtmp.replaceAll("<benid>", rid);

                                                                        strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                                                        strtmp = strtmp.replaceAll("<otp>", strotp);
                                                                        String fnlpara = strtmp;
                                                                        try {
                                                                            SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                                            boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                                                                            if (htps) {
                                                                                fnlpara = "https://" + strtmp;
                                                                            } else {
                                                                                fnlpara = "http://" + strtmp;
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                        try {
                                                                            hideKeyboard();
                                                                            doRequestVarifybene(fnlpara, viewDialog112);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();

                                                                        }
                                                                    }
                                                                }
                                                            });
                                                            btnotpcancel.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    viewDialog112.dismiss();
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                }

                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BencbyBean bb2 = BenAdapter.this.translst11.get(position);
                    final String bbstr22555 = bb2.getBank().trim();

                    SharedPreferences sharedPrefs77 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                    AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs77.getString("unmaepref", "");
                    AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs77.getString("upinpref", "");
                    String parameter4 = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/BankIMPS?BankName=<bknm>&MobileNo=<mobile_number>&PinNo=<pinno>");
                    String strtmp = parameter4.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                    strtmp = strtmp.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                    strtmp = strtmp.replaceAll("<bknm>", URLEncoder.encode(bbstr22555));
                    String fnlpara1 = strtmp;
                    try {
                        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                        if (htps) {
                            fnlpara1 = "https://" + strtmp;
                        } else {
                            fnlpara1 = "http://" + strtmp;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String fnlpara = fnlpara1;
                    try {
                        hideKeyboard();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    BencbyBean bb22 = BenAdapter.this.translst11.get(position);
                    final String bbstr12 = bb22.getRecipient_name();
                    final String bbstr22 = bb22.getBank();
                    final String bbstr32 = bb22.getAccount();
                    final String bbstr42 = bb22.getIfsc();
                    String rmob = bb22.getRecipient_mobile();
                    final String rid = bb22.getRecipient_id();

                    final ProgressDialog progressDialog66 = new ProgressDialog(contfrginquiry5537);
                    progressDialog66.setMessage("Checking IMPS Status...");
                    progressDialog66.show();
                    new Thread() {
                        String res = "";

                        public void run() {
                            try {
                                res = CustomHttpClient.executeHttpGet(fnlpara);
                            } catch (Exception e) {
                                res = "";
                                e.printStackTrace();
                            }
                            System.out.println("res==" + res);
                            Message response = Message.obtain();
                            response.what = 2;
                            String text = "done";
                            Bundle b = new Bundle();
                            b.putString("text", text);
                            response.setData(b);
                            messageHandler.sendMessage(response);

                        }

                        private Handler messageHandler = new Handler() {

                            private void getInfoDialogTransfer(String ntimps) {
                                final Dialog dialog = new Dialog(contfrginquiry5537);
                                dialog.getWindow();
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.customdialog);
                                dialog.getWindow().setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);

                                TextView texttitle = (TextView) dialog
                                        .findViewById(R.id.textViewtitle1);
                                texttitle.setText(getString(R.string.R_DMR_txn));

                                TextView textmsg = (TextView) dialog
                                        .findViewById(R.id.textViewmsg1);
                                textmsg.setText(ntimps);
                                textmsg.setMovementMethod(new ScrollingMovementMethod());
                                dialog.setCancelable(false);
                                final Button buttonOK = (Button) dialog
                                        .findViewById(R.id.BTN_OK1);
                                buttonOK.setText(getString(R.string.btn_transfer));
                                buttonOK.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        final Dialog dialog = new Dialog(contfrginquiry5537);
                                        dialog.getWindow();
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.frgmntdmttransfercby);
                                        dialog.getWindow().setLayout(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                        dialog.setCancelable(false);
                                        final TextView textbankdet = (TextView) dialog
                                                .findViewById(R.id.textbankdet);
                                        final EditText dmtedtamnt = (EditText) dialog
                                                .findViewById(R.id.dmtedtamnt);
                                        Button dmtbtntfrdmrcharge = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrdmrcharge);
                                        Button dmtbtntfrproceed = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrproceed);
                                        Button dmtbtntfrcancel = (Button) dialog
                                                .findViewById(R.id.dmtbtntfrcancel);

                                        final RadioButton radioButtonimps = (RadioButton) dialog
                                                .findViewById(R.id.radioButtonimps);
                                        final RadioButton radioButtonneft = (RadioButton) dialog
                                                .findViewById(R.id.radioButtonneft);
                                        final TextView tv_noteneft = (TextView) dialog
                                                .findViewById(R.id.tv_noteneft);

                                        textbankdet
                                                .setText(getString(R.string.Info_Name)+" "
                                                        + bbstr12
                                                        + "\n"
                                                        + getString(R.string.bank_name)
                                                        + ": "
                                                        + bbstr22
                                                        + "\n"
                                                        + getString(R.string.account_no)
                                                        + ": "
                                                        + bbstr32
                                                        + "\n"
                                                        + getString(R.string.hint_bene_ifsc)
                                                        + ": "
                                                        + bbstr42);
                                        radioButtonimps
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        tv_noteneft.setVisibility(View.GONE);
                                                    }
                                                });
                                        radioButtonneft
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        tv_noteneft.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                        dmtbtntfrdmrcharge
                                                .setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        final String amntdmt = dmtedtamnt.getText()
                                                                .toString().trim();
                                                        int amtint = 0;
                                                        try {
                                                            amtint = Integer.parseInt(amntdmt);
                                                        } catch (Exception e) {
                                                        }
                                                        if (amtint <= 0) {
                                                            Toast.makeText(
                                                                    contfrginquiry5537,
                                                                    getString(R.string.invalidamount),
                                                                    Toast.LENGTH_LONG).show();
                                                        } else {
                                                            SharedPreferences sharedPrefs = PreferenceManager
                                                                    .getDefaultSharedPreferences(contfrginquiry5537);
                                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs
                                                                    .getString("unmaepref", "");
                                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs
                                                                    .getString("upinpref", "");
                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>");
                                                            String strtmp = parameter.replaceAll(
                                                                    "<mobile_number>",
                                                                    AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                    .replaceAll("<pinno>",
                                                                            AppUtils.RECHARGE_REQUEST_PIN)
                                                                    .replaceAll("<amnt>", amntdmt);

                                                            String fnlpara1 = strtmp;
                                                            try {
                                                                SharedPreferences sharedPrefsdd = PreferenceManager
                                                                        .getDefaultSharedPreferences(getActivity());
                                                                boolean htps = sharedPrefsdd
                                                                        .getBoolean(
                                                                                "httpselect",
                                                                                true);
                                                                if (htps) {
                                                                    fnlpara1 = "https://"
                                                                            + strtmp;
                                                                } else {
                                                                    fnlpara1 = "http://"
                                                                            + strtmp;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try{
                                                                hideKeyboard();
                                                                doRequestDMRCHARGE(fnlpara1);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(
                                                                        contfrginquiry5537,
                                                                        getString(R.string.err_msg_common),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        }
                                                    }
                                                });


                                        dmtbtntfrproceed
                                                .setOnClickListener(new OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            hideKeyboard();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                        splitlist.clear();
                                                        String impsneft = "1";
                                                        if (radioButtonimps.isChecked()) {
                                                            impsneft = "2";
                                                        } else {
                                                            impsneft = "1";
                                                        }
                                                        final String fnlimpsneft = impsneft;

                                                        String s8 = dmtedtamnt.getText()
                                                                .toString().trim();
                                                        int amtint = 0;
                                                        try {
                                                            amtint = Integer.parseInt(s8);
                                                        } catch (Exception e2) {
                                                        }


                                                        if (amtint <= 0) {
                                                            Toast.makeText(
                                                                    contfrginquiry5537,
                                                                    getString(R.string.invalidamount),
                                                                    Toast.LENGTH_LONG).show();
                                                        } else {
                                                            final int amtint100 = amtint;
                                                            int amtint1 = amtint;
                                                            int countforloop = 0;
                                                            try {
                                                                int remainlmtint = Integer.parseInt("25000");
                                                                if (remainlmtint < amtint1) {
                                                                    Toast.makeText(
                                                                            contfrginquiry5537,
                                                                            getString(R.string.remainlimit),
                                                                            Toast.LENGTH_LONG).show();
                                                                    return;
                                                                }
                                                            } catch (Exception e3) {
                                                            }

                                                            // count the full 5000 chunks and keep the remainder in amtint1
                                                            try {
                                                                System.out.println(amtint1 + "==" + countforloop);
                                                                if (amtint1 > 5000) {
                                                                    amtint1 = amtint1 - 5000;
                                                                    countforloop = countforloop + 1;
                                                                    System.out.println(amtint1 + "==" + countforloop);
                                                                    while (amtint1 > 5000) {
                                                                        amtint1 = amtint1 - 5000;
                                                                        countforloop = countforloop + 1;
                                                                        System.out.println(amtint1 + "==" + countforloop);
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                            }

                                                            try {
                                                                hideKeyboard();
                                                            } catch (Exception e1) {
                                                                e1.printStackTrace();
                                                            }


                                                            SharedPreferences sharedPrefsyy = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                                                            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsyy.getString("unmaepref", "");
                                                            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsyy.getString("upinpref", "");
                                                            final String parameter = new String("recharge-api.example/ReCharge/CBRMoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>");
                                                            String strtmp = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO)
                                                                    .replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                                                            String fnlpara1 = strtmp;
                                                            try {
                                                                SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                                                boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                                                                if (htps) {
                                                                    fnlpara1 = "https://" + strtmp;
                                                                } else {
                                                                    fnlpara1 = "http://" + strtmp;
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            final String parameterere = fnlpara1;

                                                            final int amtint13 = amtint1;
                                                            System.out.println(amtint1 + "*==*" + countforloop);

                                                            final int countforloop1 = countforloop;
                                                            final String fnlsplitmsg = getString(R.string.tfrttlamnt) + " = " + amtint;


                                                            dialog.dismiss();


                                                            final Dialog dialog = new Dialog(contfrginquiry5537);
                                                            dialog.getWindow();
                                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                            dialog.setContentView(R.layout.dmrtransferpin);
                                                            dialog.getWindow().setLayout(-1, -2);
                                                            dialog.setCancelable(false);
                                                            final EditText edttrfpin = (EditText) dialog.findViewById(R.id.edttrfpin);
                                                            Button btntrfoutokpin = (Button) dialog.findViewById(R.id.btntrfoutokpin);
                                                            Button btntrfoutcancelpin = (Button) dialog.findViewById(R.id.btntrfoutcancelpin);
                                                            dialog.show();


                                                            btntrfoutokpin.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {

                                                                    String pinn = edttrfpin.getText().toString().trim();
                                                                    if (!pinn.equalsIgnoreCase(AppUtils.RECHARGE_REQUEST_PIN)) {
                                                                        Toast.makeText(contfrginquiry5537, getString(R.string.hintentrpin), Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        dialog.dismiss();
                                                                        try {
                                                                            doRequestDMRCHARGEstring1(parameterere, amtint13, countforloop1, fnlsplitmsg, rid, rmob, bbstr12, bbstr22, bbstr32, bbstr42, amtint100, fnlimpsneft);
                                                                        } catch (Exception e1) {
                                                                            e1.printStackTrace();
                                                                        }
                                                                    }


                                                                }
                                                            });

                                                            btntrfoutcancelpin.setOnClickListener(new OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    dialog.dismiss();
                                                                }
                                                            });


                                                        }
                                                    }
                                                });
                                        dmtbtntfrcancel.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                                final Button buttonCancel = (Button) dialog
                                        .findViewById(R.id.BTN_CANCEL1);
                                buttonCancel.setText(getString(R.string.cancel));
                                buttonCancel.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();


                            }

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                switch (msg.what) {
                                    case 2:
                                        String bankimps = "";
                                        progressDialog66.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);
                                            bankimps = jsonObject.getString("IMPS");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (bankimps.equalsIgnoreCase("true")) {
                                            String ntimps1 = "" + bbstr22555 + " " + getString(R.string.impswork);
                                            getInfoDialogTransfer(ntimps1);
                                        } else {
                                            String ntimps2 = "" + bbstr22555 + " " + getString(R.string.impsnotwork);
                                            getInfoDialog(ntimps2);
                                        }

                                        break;

                                    default:
                                        break;
                                }
                            }
                        };
                    }.start();
                }
            });

            return convertView;
        }

    }
}
