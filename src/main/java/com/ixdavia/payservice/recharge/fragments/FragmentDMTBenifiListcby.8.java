package com.ixdavia.payservice.recharge.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.adapter.BankAdapter;
import com.ixdavia.payservice.recharge.model.BankBean;
import com.ixdavia.payservice.recharge.model.DMTTransBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment {

	private static Context contfrginquiry5537;
	private Spinner dmtspinbankbb;


	
	public class BenAdapter extends BaseAdapter {
		
		public  class ViewHolder {
			public TextView row00;
			public Button btnvarify;
			public Button btnvalidateacc;
			public Button btntransfer;
			public ImageView imagedeletebene;
			public TextView txtverify;
			public TextView txtvalidate;
		}
		
	}
	
	public class TransAdapter extends BaseAdapter {
		private ViewHolder holder;
		private Context context;
		private List<DMTTransBean> translst11;
		private LayoutInflater inflater;
		
		public TransAdapter(Context homeScreenActivity,
                            List<DMTTransBean> translst) {
			context = homeScreenActivity;
			translst11 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.transrowdmt, parent,
						false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.transTargetyty=(LinearLayout) convertView.findViewById(R.id.transTargetyty); 
				holder.imagechkst=(ImageView) convertView.findViewById(R.id.imagechkst);
				holder.imagerefund=(ImageView) convertView.findViewById(R.id.imagerefund);
				holder.imageprintrec=(ImageView) convertView.findViewById(R.id.imageprintrec);
				holder.checkboxprint=(CheckBox) convertView.findViewById(R.id.checkboxprint);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final DMTTransBean bb=translst11.get(position);
			String bbstr1=bb.getRecipient_name().toUpperCase();
			String bbstr2=bb.getRecipient_mobile();
			String bbstr3=bb.getBankName().toUpperCase();
			String bbstr30=bb.getCreatedDate();
			String bbstr4=bb.getIfsc().toUpperCase();
			String bbstr5=bb.getAccountno();
			String bbstr6=bb.getServiceName().toUpperCase();
			String bbstr7=bb.getAmount();
			String bbstr8=bb.getRechargeId();
			String bbstr9=bb.getTransactionId();
			String bnkref=bb.getBankRefrenceNo();

			// Map the transaction status code to its display text
			String finalst="Unknown";
			final String stid=bb.getTransactionStatus();
			if(stid.equalsIgnoreCase("7")){
				finalst="Success";
			}else if(stid.equalsIgnoreCase("6")){
				finalst="Fail";
			}else if(stid.equalsIgnoreCase("5")){
				finalst="Response Awaited/Initiated";
			}else if(stid.equalsIgnoreCase("3")){
				finalst="Refund Pending";
			}else if(stid.equalsIgnoreCase("4")){
				finalst="Refunded";
			}else if(stid.equalsIgnoreCase("")){
				finalst="Request Rejected";
			}


			holder.imagerefund.setVisibility(View.GONE);
	
			if(finalst.equalsIgnoreCase("Success")){
				holder.transTargetyty.setVisibility(View.VISIBLE);
			}else{
				holder.transTargetyty.setVisibility(View.GONE);
			}
	
			// Strip a "/Date(millis)/" wrapper and format the timestamp
			String ndt=bbstr30.replace("\\", "").replace("/", "").replace("Date", "")
					.replace("(", "").replace(")", "").replace(" ", "").trim();
			if(ndt.length()>8) {
				try {
					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					long dtlng = Long.parseLong(ndt);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dtlng);

					ndt = formatter.format(calendar.getTime());
				} catch (Exception e) {

				}
			}
			holder.row00.setText(Html.fromHtml(""+ndt
					+ "<br><font color=#0000ff>Status: </font>"+finalst
					+ "<br><font color=#0000ff>Amount: </font>"+bbstr7
					+ "<br><font color=#0000ff>Name: </font>"+bbstr1
					+ "<br><font color=#0000ff>Mobile: </font>"+bbstr2
					+ "<br><font color=#0000ff>Bank: </font>"+bbstr3+" ("+bbstr4+")" +
					"<br><font color=#0000ff>Acc: </font>"+bbstr5+" ("+bbstr6+")"+
					"<br><font color=#0000ff>RechargeId: </font>"+bbstr8+
					"<br><font color=#0000ff>TransactionId: </font>"+bbstr9+
					"<br><font color=#0000ff>BankRefrenceNo: </font>"+bnkref));


			holder.checkboxprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("tick on print=="+position);
					boolean tickyn=bb.isPrintyesno();
					System.out.println("tick on print==="+tickyn);
					if(tickyn){
						bb.setPrintyesno(false);
						translst11.get(position).setPrintyesno(false);
						notifyDataSetChanged();
					}else{
						bb.setPrintyesno(true);
						translst11.get(position).setPrintyesno(true);
						notifyDataSetChanged();
					}
				}
			});

			holder.imageprintrec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					boolean tickynforthis=bb.isPrintyesno();

					if(tickynforthis){

						List<DMTTransBean> tcklst=new ArrayList<>();
						for(int i=0;i<translst11.size();i++){
							DMTTransBean bbyn=translst11.get(i);
							boolean tickyn=bbyn.isPrintyesno();
							if(tickyn){
								tcklst.add(bbyn);
							}
						}
						System.out.println("ynprnt=="+tcklst.size());

						if(tcklst.size()>0){
							// All ticked transactions must belong to the same beneficiary
							int vari=0;
							int ttlamnt=0;
							String mobbb="";
							for(int i=0;i<tcklst.size();i++){
								DMTTransBean bbyghghn1=tcklst.get(i);
								String bbstr7p0=bbyghghn1.getAmount().trim();
								try{
									int ddam5=Integer.parseInt(bbstr7p0);
									ttlamnt=ttlamnt+ddam5;
								}catch(Exception e){}

								DMTTransBean bbyn1=tcklst.get(0);
								String bbstr1p=bbyn1.getRecipient_name().toUpperCase();
								String bbstr2p=bbyn1.getRecipient_mobile();
								mobbb=""+bbstr2p;
								String bbstr3p=bbyn1.getBankName().toUpperCase();
								String bbstr4p=bbyn1.getIfsc().toUpperCase();
								String bbstr5p=bbyn1.getAccountno();
								if(i>0){
									DMTTransBean bbyn10=tcklst.get(i);
									String bbstr1p0=bbyn10.getRecipient_name().toUpperCase();
									String bbstr2p0=bbyn10.getRecipient_mobile();
									String bbstr3p0=bbyn10.getBankName().toUpperCase();
									String bbstr4p0=bbyn10.getIfsc().toUpperCase();
									String bbstr5p0=bbyn10.getAccountno();

									if(bbstr1p.equalsIgnoreCase(bbstr1p0)&&
											bbstr2p.equalsIgnoreCase(bbstr2p0)&&
												bbstr3p.equalsIgnoreCase(bbstr3p0)&&
													bbstr4p.equalsIgnoreCase(bbstr4p0)&&
														bbstr5p.equalsIgnoreCase(bbstr5p0))
													{

									}else{
										vari++;
									}
								}
							}
							if(vari>0){
								System.out.println("wrong something trans=="+vari);
								Toast.makeText(contfrginquiry5537, getString(R.string.errtxn), Toast.LENGTH_LONG).show();
							}else{
								System.out.println("ttlamnt=="+ttlamnt);
								System.out.println("tcklst.size()=="+tcklst.size());

								SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
								String finaldt = df.format(new Date()).toString();
								String filenm="DMR"+mobbb+"_"+finaldt+".pdf";

								String extStorageDirectoryMain=Environment.getExternalStorageDirectory().toString();
								File folder = new File(extStorageDirectoryMain+"/PayServiceData");
								folder.mkdir();

								String extStorageDirectory=Environment.getExternalStorageDirectory().toString()+"/PayServiceData";
								File folder1 = new File(extStorageDirectory+"/ReceiptFolder");
								folder1.mkdir();
								try {
									generatePDFFile20dmr(extStorageDirectory+"/ReceiptFolder"+"/"+filenm,tcklst,ttlamnt);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

					}else{
						Toast.makeText(contfrginquiry5537, getString(R.string.printhint), 1).show();
					}
				}
			});


			holder.imagechkst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String bbstr823=bb.getRechargeId();

					if(bbstr823.length()<=0){
						Toast.makeText(contfrginquiry5537, getString(R.string.errorrechid), 1).show();
					}else{
						String parameter = new String("payservice.example/ReCharge/CBRMoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>");
						parameter = parameter.replaceAll("<rid>", URLEncoder.encode(bbstr823));
						parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
						parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
						try {
							SharedPreferences prf = PreferenceManager
									.getDefaultSharedPreferences(getActivity());
							boolean htps=prf.getBoolean("httpselect", true);
							if(htps){
								parameter="https://"+parameter;
							}else{
								parameter="http://"+parameter;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						final String fnlurl=parameter;

						hideKeyboard();
						final ProgressDialog progressDialog=ProgressDialog.show(contfrginquiry5537,
								"Check Status!!!","Please Wait...");
						progressDialog.setMessage("Please Wait...");
						progressDialog.show();

						new Thread()
						{
							String res="";
							@Override
							public void run()
							{
								try
								{
									res = CustomHttpClient
											.executeHttpGet(fnlurl);
								} catch (Exception e)
								{
									res = "";
									e.printStackTrace();
								}
								System.out.println("res==" + res);

								Message grpresp = Message.obtain();
								grpresp.what = 2;
								String grptext ="done";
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
										case 2:
											progressDialog.dismiss();
											String messg="";
											if (res != null && res.length() > 0) {
												try {
													JSONObject obj = new JSONObject(res);
													messg = obj.getString("Message").trim();
												} catch (Exception e) {
													e.printStackTrace();
												}



												try {

													 hideKeyboard();

													doRequestTrans();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), 1).show();
												}
												getInfoDialog(res);
											}else{

												getInfoDialog(res);

											}


										default:
											break;
									}
								}
							};

						}.start();

					}

				}
			});
			
			return convertView;
		}

		public  class ViewHolder {
			public CheckBox checkboxprint;
			public TextView row00;
			public LinearLayout transTargetyty;
			public ImageView imagechkst,imagerefund,imageprintrec;
		}
		
	}



	public class DownloadBanksbb extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response;
			try {
				String parameter = new String("payservice.example/ReCharge/CBRMoneytransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>");
				parameter = parameter.replaceAll("<pinno>", AppUtils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				try {
					SharedPreferences prf = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					boolean htps=prf.getBoolean("httpselect", true);
					if(htps){
						parameter="https://"+parameter;
					}else{
						parameter="http://"+parameter;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String res = CustomHttpClient.executeHttpGet(parameter);
				response = res.toString();
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			String s = "[" + result + "]";
			String result1 = "";
			String msg1="";
			String data1="";
			if (s != null && s.length() > 0) {
				try {
					JSONArray ja = new JSONArray(s);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						result1 = jo.getString("status").trim();
						msg1 = jo.getString("message").trim();
						data1 = jo.getString("data").trim();
					}
				} catch (Exception e) {
					result1 = "";
					Toast.makeText(contfrginquiry5537, s, 1).show();
				}
			} else {
				result1 = "";
				Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), 1).show();
			}

			if (result1.equalsIgnoreCase("True")) {
				try {
					AppUtils.allbanklist.clear();
					BankBean bb1=new BankBean();
					bb1.setBankName("Select Bank");
					bb1.setShortCode("");
					AppUtils.allbanklist.add(bb1);
					JSONArray ja = new JSONArray(data1);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BankBean bb = new BankBean();
						String name123=jo.getString("bank_name").trim();
						String short123=jo.getString("branch_ifsc").trim();
						bb.setBankName(name123);
						bb.setShortCode(short123);
						AppUtils.allbanklist.add(bb);
					}
				} catch (Exception e) {
					Toast.makeText(contfrginquiry5537, e.getMessage(), 1).show();
				}
				BankAdapter adapter = new BankAdapter(contfrginquiry5537,
						R.layout.spinner, AppUtils.allbanklist);
				dmtspinbankbb.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (result1.equalsIgnoreCase("False")) {
				Toast.makeText(contfrginquiry5537, "" + msg1, 1).show();
			} else {
				Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), 1).show();
			}
		}
	}


	
}
