package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.BankBean;
import com.ixdavia.payservice.recharge.model.BencbyBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment{
    private static Context contfrginquiry5537;
    private ListView lvbenilist;
    private BenAdapter adapterbb;
    private List<BencbyBean> benbeanlist = new ArrayList<>();
    private Spinner dmtspinbankbb;
    private EditText dmtedtifscbby;
    private TextView textconsumedlimit, textremaininglimit;

    private void doRequest() throws Exception{

        final ProgressDialog pd = new ProgressDialog(contfrginquiry5537);
        pd.setMessage("Getting Beneficiary List...");
        pd.show();

        Thread grpThread = new Thread() {
            public void run() {

                // short delay before posting the request to the handler
                int waited = 0;
                while (waited < 300) {
                    try {
                        sleep(100L);
                        waited += 100;
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                        break;
                    }
                }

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
                    switch(grpmsg2.what){

                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:


                            SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                            String valdmob = sharedPrefsrr.getString("valimob","");

                            String parameter = new String("paysvc.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>");

                            parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
                            parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
                            parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);

                            try {
                                SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                if (sharedPrefsdd.getBoolean("httpselect", true))  {
                                    parameter = "https://"+parameter;
                                }
                                else {
                                    parameter = "http://"+parameter;
                                }
                            } catch (Exception e1) {
                                ThrowableExtension.printStackTrace(e1);
                            }
                            String res = "";
                            try {
                                res = CustomHttpClient.executeHttpGet(parameter);
                            } catch (Exception e) {
                                res = "";
                                ThrowableExtension.printStackTrace(e);
                            }

                            System.out.println("res=="+res);
                            pd.dismiss();

                            res = "["+res+"]";
                            String result1 = "", message1 = "", data1 = "";
                            benbeanlist.clear();
                            if (res!=null && res.length()>0) {
                                try	{
                                    JSONArray jArray = new JSONArray(res);
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jObject = jArray.getJSONObject(i);
                                        message1 = jObject.getString("message").trim();
                                        jObject = jObject.getJSONObject("Data");
                                        result1 = jObject.getString("status");
                                        data1 = jObject.getString("Data");
                                    }
                                }catch (Exception e) {
                                    Toast.makeText(contfrginquiry5537, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                if(result1.equalsIgnoreCase("True")) {
                                    data1 = "["+data1+"]";
                                    String beneficiary="",remitter="";
                                    try	{
                                        JSONArray jArray = new JSONArray(data1);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            beneficiary = jObject.getString("beneficiary").trim();
                                            remitter = jObject.getString("remitter").trim();

                                        }
                                    }catch (Exception e) {
                                        Toast.makeText(contfrginquiry5537, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }


                                    try	{
                                        JSONArray jArray = new JSONArray(remitter);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            String rmid = jObject.getString("id").trim();
                                            String pincode = jObject.getString("pincode").trim();
                                            String conslmt = jObject.getString("consumedlimit").trim();



                                            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                                            SharedPreferences.Editor editor = sharedPrefs.edit();
                                            editor.putString("remitterId", rmid);
                                            editor.putString("remitpincode", pincode);
                                            editor.putString("consumedlmtpref", conslmt);
                                            editor.commit();

                                            textconsumedlimit.setText(conslmt);
                                            textremaininglimit.setText("25000");
                                        }
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
                                        SharedPreferences.Editor editor = sharedPrefs.edit();
                                        editor.putString("remitterId", "");
                                        editor.putString("remitpincode", "");
                                        editor.commit();
                                    }

                                    try	{
                                        JSONArray jArray = new JSONArray(beneficiary);
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jObject = jArray.getJSONObject(i);
                                            String is_verified = jObject.getString("status").trim();
                                            String recipient_id = jObject.getString("id").trim();
                                            String recipient_mobile = jObject.getString("mobile").trim();
                                            String recipient_name = jObject.getString("name").trim();
                                            String account = jObject.getString("account").trim();
                                            String ifsc = jObject.getString("ifsc").trim();
                                            String bank = jObject.getString("bank").trim();
                                            String last_success_imps = jObject.getString("last_success_imps").trim();


                                            BencbyBean bb = new BencbyBean();
                                            bb.setIs_verified(is_verified);
                                            bb.setRecipient_id(recipient_id);
                                            bb.setRecipient_mobile(recipient_mobile);
                                            bb.setRecipient_name(recipient_name);
                                            bb.setAccount(account);
                                            bb.setBank(bank);
                                            bb.setIfsc(ifsc);
                                            bb.setValidated(last_success_imps);

                                            benbeanlist.add(bb);


                                        }
                                    }catch (Exception e) {
                                        Toast.makeText(contfrginquiry5537, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                }else{
                                    Toast.makeText(contfrginquiry5537, message1, Toast.LENGTH_LONG).show();
                                }
                            }else{
                                Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
                            }

                            adapterbb = new BenAdapter(contfrginquiry5537, benbeanlist);

                            lvbenilist.setAdapter(adapterbb);
                            adapterbb.notifyDataSetChanged();

                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                    }
                }
            };
        };
        grpThread.start();


    }

    public class BenAdapter extends BaseAdapter {

        private ViewHolder holder;
        private List<BencbyBean> translst11;
        private Context context;
        private LayoutInflater inflater;

        public BenAdapter(Context applicationsScreenActivity, List<BencbyBean> translst){
            this.context            =   applicationsScreenActivity;
            this.translst11         =   translst;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public class ViewHolder {
            public TextView row00, txtverify, txtvalidate;
            public Button btnvarify, btntransfer, btnvalidateacc;
            public ImageView imagedeletebene;
        }
    }

    @Override
    public void setToolbarForFragment() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.dmrtransfer));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    public class BankAdapterlstbb extends BaseAdapter {

        private ViewHolder holder;
        private List<BankBean> translst11;
        private List<BankBean> translst1122;
        private Context context;
        private LayoutInflater inflater;
        private Dialog viewDialog11;
        private Filter fRecords;

        public BankAdapterlstbb(Context applicationsScreenActivity, List<BankBean> translst, List<BankBean> translstallbank, Dialog viewDialogbank){
            this.context            =   applicationsScreenActivity;
            this.translst11         =   translst;
            this.translst1122       =   translstallbank;
            this.viewDialog11       =   viewDialogbank;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView ==null) {
                convertView                          =   inflater.inflate(R.layout.spinnertitle, parent,false);
                holder                               =   new ViewHolder();
                holder.row00                         =   (TextView)convertView.findViewById(R.id.spinnerTargetttl);
                convertView.setTag(holder);

            } else {
                holder          =   (ViewHolder) convertView.getTag();
            }
            final BankBean bb = translst11.get(position);
            String varif = bb.getBankName();
            holder.row00.setText(varif);
            holder.row00.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String varif11 = bb.getBankName();
                    for(int i =0; i<AppUtils.allbanklist.size(); i++){
                        BankBean bbb = AppUtils.allbanklist.get(i);
                        String varif22 = bbb.getBankName();
                        String ifsc22 = bbb.getShortCode();
                        ifsc22 = ifsc22.trim();
                        if(varif22.equalsIgnoreCase(varif11)){
                            viewDialog11.dismiss();;
                            dmtspinbankbb.setSelection(i);
                            dmtedtifscbby.setText(""+ifsc22);
                        }
                    }
                }
            });
            return convertView;
        }


        public class ViewHolder {
            public TextView row00;
        }

        public Filter getFilter() {
            if (fRecords == null) {
                fRecords = new RecordFilter();

            }
            return fRecords;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                System.out.println("filter text===="+constraint);
                if (constraint != null && constraint.length() != 0) {

                    List<BankBean> fRecords = new ArrayList<BankBean>();
                    for (BankBean s : translst1122) {
                        if (s.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                            fRecords.add(s);
                        }
                    }

                    results.values = fRecords;
                    results.count = fRecords.size();

                } else {
                    System.out.println("---------No need for filter--------");
                    List<BankBean> fRecords = translst1122;
                    results.values = fRecords;
                    results.count = fRecords.size();

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();

                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();

                }

            }
        }
    }
}
