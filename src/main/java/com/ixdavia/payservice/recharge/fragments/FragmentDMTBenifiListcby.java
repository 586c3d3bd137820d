package com.ixdavia.payservice.recharge.fragments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.BankAdapter;
import com.ixdavia.payservice.recharge.model.BencbyBean;
import com.ixdavia.payservice.recharge.model.DMTTransBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment
{
    private Spinner dmtspinbankbb = null;
    private EditText dmtedtifscbby = null, dmtedtmobilenoaddbb = null, dmtedtaccnobb = null, dmtedtaccnamebbfirstlast = null;
    private ImageView imagesearchspinnerbb = null;
    private TextView textconsumedlimit = null, textremaininglimit = null;

    private ListView lvbenilist = null, lvtranslist = null;
    private BenAdapter adapterbb = null;
    private TransAdapter adaptertrans = null;

    private List<BencbyBean> benbeanlist = new ArrayList<BencbyBean>();
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    private ScrollView scrollViewaddbene = null;
    private Button dmtbtnsubmitaddbb = null;
    private TextView txtlinerechargebb = null, txtlinestvbb = null, txtlinetrbb = null;
    private static Context contfrginquiry5537 = null;
    private List<String> splitlist = new ArrayList<String>();


    public static FragmentDMTBenifiListcby newInstance(String msg) {
        FragmentDMTBenifiListcby fragmentFirst = new FragmentDMTBenifiListcby();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.frgmntdmtbenlistcby, container, false);
        ButterKnife.bind(this, view);
        AppUtils.position = 3;
        contfrginquiry5537 = getActivity();

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        lvbenilist = (ListView) view.findViewById(R.id.lvbenilist);
        lvtranslist = (ListView) view.findViewById(R.id.lvtranslist);
        textconsumedlimit = (TextView) view.findViewById(R.id.textconsumedlimit);
        textremaininglimit = (TextView) view.findViewById(R.id.textremaininglimit);
        LinearLayout linlayhrzrechargebb = (LinearLayout) view.findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) view.findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) view.findViewById(R.id.linlayhrztrbb);
        txtlinerechargebb = (TextView) view.findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) view.findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) view.findViewById(R.id.txtlinetrbb);
        scrollViewaddbene = (ScrollView) view.findViewById(R.id.scrollViewaddbene);
        dmtedtmobilenoaddbb = (EditText) view.findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) view.findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebbfirstlast = (EditText) view.findViewById(R.id.dmtedtaccnamebbfirstlast);
        dmtspinbankbb = (Spinner) view.findViewById(R.id.dmtspinbankbb);
        imagesearchspinnerbb = (ImageView) view.findViewById(R.id.imagesearchspinnerbb);
        dmtedtifscbby = (EditText) view.findViewById(R.id.dmtedtifscbb);
        dmtbtnsubmitaddbb = (Button) view.findViewById(R.id.dmtbtnsubmitaddbb);

        txtlinerechargebb.setVisibility(0);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);
        lvbenilist.setVisibility(View.VISIBLE);
        scrollViewaddbene.setVisibility(View.GONE);

        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
        AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("unmaepref", "");
        AppUtils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("upinpref", "");
        String valdmob = sharedPrefsdd.getString("valimob", "");
        String conslmt = sharedPrefsdd.getString("consumedlmtpref", "0");
        textconsumedlimit.setText(conslmt);
        textremaininglimit.setText("25000");
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry5537, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        try
        {
            hideKeyboard();
            doRequest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
        }

        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebbfirstlast.setText("");
        dmtedtifscbby.setText("");
        if (AppUtils.allbanklist.size() > 0) {
            System.out.println("AppUtils.allbanklist.size()=="+AppUtils.allbanklist.size());
            BankAdapter adapter = new BankAdapter(contfrginquiry5537, R.layout.spinner, AppUtils.allbanklist);
            dmtspinbankbb.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            hideKeyboard();
            loadBanks();
        }

        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.allbanklist.size() > 0) {
                    final Dialog viewDialog1123 = new Dialog(contfrginquiry5537);
                    viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater li1123 = (LayoutInflater) contfrginquiry5537.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView1123 = li1123.inflate(R.layout.contactsearchh, null);
                    viewDialog1123.setContentView(dialogView1123);
                    viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    viewDialog1123.show();

                    final ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);
                    final EditText inputSearch = (EditText) dialogView1123.findViewById(R.id.EditText01);
                    final BankAdapterlstbb adapterbnkbb = new BankAdapterlstbb(contfrginquiry5537, AppUtils.allbanklist, AppUtils.allbanklist, viewDialog1123);
                    listView.setAdapter(adapterbnkbb);
                    listView.setTextFilterEnabled(true);
                    adapterbnkbb.notifyDataSetChanged();
                    inputSearch.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable paramAnonymousEditable) {
                        }

                        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                        }

                        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                            adapterbnkbb.getFilter().filter(paramAnonymousCharSequence);
                        }
                    });
                }
            }
        });

        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AppUtils.allbanklist.size() > 0) {
                    hideKeyboard();
                    String bnkcd = AppUtils.allbanklist.get(position).getShortCode().trim();
                    dmtedtifscbby.setText(""+bnkcd);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_number), Toast.LENGTH_SHORT).show();
                } else {
                    String accno = dmtedtaccnobb.getText().toString().trim();
                    if (accno.length() <= 5) {
                        Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_number_contact), Toast.LENGTH_SHORT).show();
                    } else {
                        String accnmffll = dmtedtaccnamebbfirstlast.getText().toString().trim();
                        if (accnmffll.length() <= 1) {
                            Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_name), Toast.LENGTH_SHORT).show();
                        } else {
                            String accnmff = accnmffll;
                            String accnmll = accnmffll;
                            if (accnmffll.contains(" ")) {
                                accnmff = accnmffll.substring(0, accnmffll.lastIndexOf(" ")).trim();
                                accnmll = accnmffll.substring(accnmffll.lastIndexOf(" "), accnmffll.length()).trim();
                            }
                            if (!(accnmll.length() > 0)) {
                                accnmll = accnmffll;
                            }

                            String ifsc = dmtedtifscbby.getText().toString().trim();
                            if (ifsc.length() <= 4) {
                                Toast.makeText(contfrginquiry5537, getString(R.string.err_ifsc), Toast.LENGTH_SHORT).show();
                            } else {
                                SharedPreferences sharedPrefsdd6 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                                String rmid = sharedPrefsdd6.getString("remitterId", "");
                                String valdvcbmob = sharedPrefsdd6.getString("valimob", "");

                                if (rmid.length() <= 0) {
                                    Toast.makeText(contfrginquiry5537, getString(R.string.err_remitter), Toast.LENGTH_SHORT).show();
                                } else {
                                    String parameter = new String("moneyapi.example/ReCharge/CBRMoneytransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&RemId=<rmid>&FirstName=<fname>&LastName=<lname>&AccountNumber=<accno>&ifsc=<ifsccd>&benmobileno=<benmob>");
                                    parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
                                    parameter = parameter.replaceAll("<rmid>", URLEncoder.encode(rmid));
                                    parameter = parameter.replaceAll("<fname>", URLEncoder.encode(accnmff));
                                    parameter = parameter.replaceAll("<lname>", URLEncoder.encode(accnmll));
                                    parameter = parameter.replaceAll("<accno>", URLEncoder.encode(accno));
                                    parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));
                                    parameter = parameter.replaceAll("<benmob>", valdvcbmob);

                                    try {
                                        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        boolean htps = sharedPrefsdd.getBoolean("httpselect", true);
                                        if (htps) {
                                            parameter = "https://" + parameter;
                                        } else {
                                            parameter = "http://" + parameter;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    final String fnlpara = parameter;
                                    hideKeyboard();

                                    try {
                                        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry5537, "Add Beneficiary!!!", "Please Wait...");
                                        progressDialog.setMessage("Please Wait...");
                                        progressDialog.show();

                                        Thread t = new Thread() {
                                            String res = "";

                                            public void run() {
                                                try {
                                                    res = CustomHttpClient.executeHttpGet(fnlpara);
                                                } catch (Exception e) {
                                                    res = "";
                                                    e.printStackTrace();
                                                }
                                                System.out.println("res==" + res);
                                                Message grpresp = Message.obtain();
                                                grpresp.what = 2;
                                                String grptext = "done";
                                                Bundle b = new Bundle();
                                                b.putString("text", grptext);
                                                grpresp.setData(b);
                                                grpmessageHandler2.sendMessage(grpresp);
                                            }

                                            private Handler grpmessageHandler2 = new Handler() {
                                                @Override
                                                public void handleMessage(Message grpmsg2) {
                                                    super.handleMessage(grpmsg2);
                                                    switch (grpmsg2.what) {
                                                        case 2: {
                                                            progressDialog.dismiss();
                                                            String msg1 = "";
                                                            if (res != null && res.length() > 0) {
                                                                try {
                                                                    JSONObject jo = new JSONObject(res);
                                                                    msg1 = jo.getString("message").trim();
                                                                    JSONObject jObject = jo.getJSONObject("Data");
                                                                    String statu = jObject.getString("status");
                                                                    if (statu.equalsIgnoreCase("True")) {
                                                                        JSONObject jsonObject = jObject.getJSONObject("data");
                                                                        JSONObject jsonObjectremi = jsonObject.getJSONObject("remitter");
                                                                        String remid = jsonObjectremi.getString("id");
                                                                        JSONObject jsonObjectbeni = jsonObject.getJSONObject("beneficiary");
                                                                        String benid = jsonObjectbeni.getString("id");
                                                                        if (!remid.equalsIgnoreCase("null") && !benid.equalsIgnoreCase("null")) {
                                                                            Toast.makeText(contfrginquiry5537, getString(R.string.beneadd), Toast.LENGTH_LONG).show();
                                                                            txtlinerechargebb.setVisibility(0);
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
                                                                        } else {
                                                                            Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                } catch (Exception e) {
                                                                    Toast.makeText(contfrginquiry5537, "" + msg1, Toast.LENGTH_LONG).show();
                                                                }
                                                            } else {
                                                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            };
                                        };

                                        t.start();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(0);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);
                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                dmtspinbankbb.setSelection(0);
                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebbfirstlast.setText("");

                hideKeyboard();
            }
        });
        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(0);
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
            }
        });
        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilist.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);
                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);
                transbeanlist.clear();
                adaptertrans = new TransAdapter(contfrginquiry5537,transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();

                try {
                    hideKeyboard();
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

}
