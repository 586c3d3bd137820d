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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.net.URLEncoder;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment {

    private static Context contfrginquiry5537;

    //DMR CHARGE
    private void doRequestDMRCHARGEstring1(final String URLtoaccess, final int amount, final int countforloop, final String fnlsplitmsg, final String rid, final String rmob, final String bnknm, final String bnknmnew, final String accno, final String ifsc, final int fnltransferamount, final String imnft) throws Exception {

        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(contfrginquiry5537);
        progressDialog.setMessage("Getting DMR Charges...");
        progressDialog.show();
        Thread thread = new Thread() {

            String res = "", res1 = "";
            double chgdmrint = -1;

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 2:
                            progressDialog.dismiss();
                            try {
                                for (int k = 0; k <= countforloop; k++) {
                                    if (k != countforloop) {
                                        JSONObject rslt1 = new JSONObject(res1);
                                        String chg1 = rslt1.getString("DMRCharge");
                                        if (chg1.contains("Total Rs")) {
                                            String chgdmr = chg1.substring(chg1.lastIndexOf("Total Rs") + 9, chg1.length()).trim();
                                            String chgdmrnew = "";
                                            if (chgdmr.contains(".")) {
                                                String temp = chgdmr.substring(0, chgdmr.lastIndexOf("."));
                                                chgdmrnew += temp.trim();
                                            } else
                                                chgdmrnew += chgdmr;

                                            System.out.println(k + "==chgdmr22==" + chgdmrnew);

                                            try {
                                                chgdmrint += Double.parseDouble(chgdmrnew);
                                            } catch (Exception e) {
                                                chgdmrint = -1;
                                                e.printStackTrace();
                                            }
                                            System.out.println(k + "==chgdmrint22==" + chgdmrint);

                                        }
                                    } else {
                                        JSONObject rslt = new JSONObject(res);
                                        String chg = rslt.getString("DMRCharge");
                                        if (chg.contains("Total Rs")) {
                                            String chgdmr = chg.substring(chg.lastIndexOf("Total Rs") + 9, chg.length()).trim();
                                            String chgdmrnew = "";
                                            if (chgdmr.contains(".")) {
                                                String temp = chgdmr.substring(0, chgdmr.lastIndexOf("."));
                                                chgdmrnew += temp.trim();
                                            } else
                                                chgdmrnew += chgdmr;

                                            System.out.println(k + "==chgdmr11==" + chgdmrnew);

                                            try {
                                                chgdmrint += Double.parseDouble(chgdmrnew);
                                            } catch (Exception e) {
                                                chgdmrint = -1;
                                                e.printStackTrace();
                                            }
                                            System.out.println(k + "==chgdmrint11==" + chgdmrint);
                                        }
                                    }
                                }
                                chgdmrint += 1;
                                System.out.println("chgdmrinttotal==" + chgdmrint);
                                if (chgdmrint >= 0) {
                                    {

                                        {
                                            final ProgressDialog progressDialog;
                                            progressDialog = new ProgressDialog(contfrginquiry5537);
                                            progressDialog.setMessage("Checking Balance...");
                                            progressDialog.show();
                                            Thread thread = new Thread() {
                                                String res = "";

                                                private Handler messageHandler = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message message) {
                                                        super.handleMessage(message);
                                                        switch (message.what) {
                                                            case 2:
                                                                progressDialog.dismiss();
                                                                try {

                                                                    if (res.contains("Your Balance")) {
                                                                        res = res.replace("Your Balance is", "");
                                                                        res = res.replace("Rs", "").trim();
                                                                        String resnew = "";
                                                                        if (res.contains(".")) {
                                                                            String temp = res.substring(0, res.lastIndexOf("."));
                                                                            resnew += temp.trim();
                                                                        } else
                                                                            resnew += res;

                                                                        System.out.println("baldmr==" + resnew);

                                                                        double balddmrint = -1;
                                                                        try {
                                                                            balddmrint = Double.parseDouble(resnew);

                                                                        } catch (Exception e) {
                                                                            balddmrint = -1;
                                                                            e.printStackTrace();
                                                                        }
                                                                        System.out.println("bldmrint==" + balddmrint);

                                                                        if (chgdmrint >= 0) {
                                                                            if (balddmrint > 0) {
                                                                                final int extracharge = (int) (chgdmrint - fnltransferamount);
                                                                                if (balddmrint >= chgdmrint) {
                                                                                    final Dialog intro = new Dialog(contfrginquiry5537);
                                                                                    intro.getWindow();
                                                                                    intro.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                                    intro.setContentView(R.layout.customdialog);
                                                                                    intro.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                                                    TextView texttitle = (TextView) intro.findViewById(R.id.textViewtitle1);
                                                                                    texttitle.setText(getString(R.string.tfrsure));
                                                                                    TextView textName = (TextView) intro.findViewById(R.id.textViewmsg1);
                                                                                    textName.setText(getString(R.string.dmrmainbal) + " = " + balddmrint + "\n" + getString(R.string.dmrtfrchrg) + " = " + fnltransferamount + "\n" + getString(R.string.dmrcharg) + " = " + extracharge + "\n" + getString(R.string.dmrttlcharge) + " = " + chgdmrint);
                                                                                    textName.setMovementMethod(new ScrollingMovementMethod());
                                                                                    intro.setCancelable(false);
                                                                                    Button closebtn = (Button) intro.findViewById(R.id.BTN_OK1);
                                                                                    closebtn.setText(getString(R.string.btn_transfer));
                                                                                    closebtn.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            intro.dismiss();

                                                                                            {
                                                                                                methodTransfer(amount, countforloop, fnlsplitmsg, rid, rmob, bnknm, bnknmnew, accno, ifsc, imnft);
                                                                                            }
                                                                                        }
                                                                                    });

                                                                                    Button clsbtn = (Button) intro.findViewById(R.id.BTN_CANCEL1);
                                                                                    clsbtn.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            intro.dismiss();
                                                                                        }
                                                                                    });
                                                                                    intro.show();

                                                                                    System.out.println("value==0.7");
                                                                                } else {
                                                                                    getInfoDialog(getString(R.string.dmrballow) + "\n" + getString(R.string.dmrmainbal) + " = " + balddmrint + "\n" + getString(R.string.dmrtfrchrg) + " = " + fnltransferamount + "\n" + getString(R.string.dmrcharg) + " = " + extracharge + "\n" + getString(R.string.dmrttlcharge) + " = " + chgdmrint);
                                                                                }
                                                                            } else {
                                                                                getInfoDialog(getString(R.string.dmrlowbal));
                                                                            }
                                                                        } else {
                                                                            getInfoDialog(getString(R.string.err_msg_common));
                                                                        }
                                                                    } else {
                                                                        getInfoDialog(getString(R.string.err_msg_common));
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(contfrginquiry5537, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                                    getInfoDialog(getString(R.string.err_msg_common));
                                                                }
                                                                break;
                                                        }

                                                    }

                                                };

                                                public void run() {
                                                    try {
                                                        String message = "Bal " + AppUtils.RECHARGE_REQUEST_PIN;
                                                        String URL = new String("payhost.example/ReCharge/APIs.aspx?");
                                                        try {
                                                            boolean temphttpurl = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("httpselect", true);
                                                            if (temphttpurl) {
                                                                URL = "https://" + URL;
                                                            } else {
                                                                URL = "http://" + URL;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        String urlParameters = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
                                                        urlParameters = urlParameters.replaceAll("<message>", URLEncoder.encode(message));
                                                        urlParameters = urlParameters.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                                        String firsturl = URL + urlParameters;

                                                        res = CustomHttpClient.executeHttpGet(firsturl);
                                                        System.out.println("balancedmrrrr==" + res);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                        res = "";
                                                    }
                                                    System.out.println("res==" + res);
                                                    Message msg = Message.obtain();
                                                    msg.what = 2;
                                                    String fbString = "done";
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("text", fbString);
                                                    msg.setData(bundle);
                                                    messageHandler.sendMessage(msg);
                                                }
                                            };
                                            thread.start();
                                        }
                                    }

                                } else {
                                    getInfoDialog(getString(R.string.err_msg_common));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry5537, e.getMessage(), Toast.LENGTH_LONG).show();
                                getInfoDialog(getString(R.string.err_msg_common));
                            }
                            break;
                    }

                }

            };

            public void run() {
                try {
                    for (int j = 0; j <= countforloop; j++) {
                        if (j != countforloop) {
                            if (j == 0) {
                                String urlParameterssplit1 = URLtoaccess.replaceAll("<amnt>", "5000");
                                try {
                                    res1 = CustomHttpClient.executeHttpGet(urlParameterssplit1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    res1 = "";
                                }
                            }
                        } else {
                            String urlParameterssplit1 = URLtoaccess.replaceAll("<amnt>", "" + amount);
                            try {
                                res = CustomHttpClient.executeHttpGet(urlParameterssplit1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                res = "";
                            }
                        }
                    }
                } catch (Exception e) {
                    res = "";
                    res1 = "";
                    e.printStackTrace();
                }
                System.out.println("res11==" + res);
                System.out.println("res22==" + res1);

                Message msg = Message.obtain();
                msg.what = 2;
                String fbString = "done";
                Bundle bundle = new Bundle();
                bundle.putString("text", fbString);
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        };
        thread.start();

    }

    private void methodTransfer(final int in, final int countforloop, final String fnlMob, final String rid, final String rmob, final String bnknm, final String bnknmnew, final String accno, final String ifsc, final String imnft) {


        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedpreferences.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedpreferences.getString("upinpref", "");
        final String tempmob = sharedpreferences.getString("valimob", "");

        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry5537, "Transfer Money!!!", "Please Wait...");
        new Thread() {
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case 2:
                            try {
                                for (int j = 0; j <= countforloop; j++) {
                                    if (j != countforloop) {
                                        String firsturl = "payhost.example/ReCharge/CBRMoneytransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benmobile=<benmob>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>";
                                        firsturl = firsturl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                        firsturl = firsturl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<validation_mobileno>", tempmob);
                                        firsturl = firsturl.replaceAll("<amnt>", "5000");
                                        firsturl = firsturl.replaceAll("<benid>", URLEncoder.encode(rid));
                                        firsturl = firsturl.replaceAll("<benmob>", URLEncoder.encode(rmob));
                                        firsturl = firsturl.replaceAll("<bennm>", URLEncoder.encode(bnknm));
                                        firsturl = firsturl.replaceAll("<bnknm>", URLEncoder.encode(bnknmnew));
                                        firsturl = firsturl.replaceAll("<accno>", URLEncoder.encode(accno));
                                        firsturl = firsturl.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
                                        firsturl = firsturl.replaceAll("<imnft>", URLEncoder.encode(imnft));
                                        try {
                                            boolean temphttpurl = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("httpselect", true);
                                            if (temphttpurl) {
                                                firsturl = "https://" + firsturl;
                                            } else {
                                                firsturl = "http://" + firsturl;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            doRequestTransferbb(firsturl, fnlMob, j, countforloop, 5000);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String firsturl = "payhost.example/ReCharge/CBRMoneytransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benmobile=<benmob>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>";
                                        firsturl = firsturl.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                        firsturl = firsturl.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<pinno2>", AppUtils.RECHARGE_REQUEST_PIN);
                                        firsturl = firsturl.replaceAll("<validation_mobileno>", tempmob);
                                        firsturl = firsturl.replaceAll("<amnt>", "" + in);
                                        firsturl = firsturl.replaceAll("<benid>", URLEncoder.encode(rid));
                                        firsturl = firsturl.replaceAll("<benmob>", URLEncoder.encode(rmob));
                                        firsturl = firsturl.replaceAll("<bennm>", URLEncoder.encode(bnknm));
                                        firsturl = firsturl.replaceAll("<bnknm>", URLEncoder.encode(bnknmnew));
                                        firsturl = firsturl.replaceAll("<accno>", URLEncoder.encode(accno));
                                        firsturl = firsturl.replaceAll("<ifsc>", URLEncoder.encode(ifsc));
                                        firsturl = firsturl.replaceAll("<imnft>", URLEncoder.encode(imnft));
                                        try {
                                            boolean temphttpurl = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("httpselect", true);
                                            if (temphttpurl) {
                                                firsturl = "https://" + firsturl;
                                            } else {
                                                firsturl = "http://" + firsturl;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            doRequestTransferbb(firsturl, fnlMob, j, countforloop, in);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.dismiss();
                            break;
                    }

                }

            };

            public void run() {
                int i = 0;
                while (i < 300) {
                    try {
                        sleep(100);
                        i += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message msg = Message.obtain();
                msg.what = 2;
                String fbString = "done";
                Bundle bundle = new Bundle();
                bundle.putString("text", fbString);
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        }.start();
    }
}
