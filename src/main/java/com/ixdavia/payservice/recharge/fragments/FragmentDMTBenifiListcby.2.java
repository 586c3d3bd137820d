package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.DMTTransBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiListcby extends BaseFragment
{
	private static Context contfrginquiry5537;
	private ListView lvbenilist, lvtranslist;
	private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();
	private TransAdapter adaptertrans;

	private ScrollView scrollViewaddbene;

	private TextView txtlinetrbb, txtlinestvbb, txtlinerechargebb;
	
	public static void hideKeyboard() {
	    try
	    {
		    InputMethodManager imm = (InputMethodManager)contfrginquiry5537.getSystemService(Activity.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(((Activity)contfrginquiry5537).getWindow().getDecorView().getWindowToken(), 0);
	    }catch(Exception ex)
	    {
	    	System.out.println("error in old hide====");
	    	ex.printStackTrace();
	    }
	}
	
	private void doRequestVarifybene(final String parameter, final Dialog viewDialog) throws Exception
	{	
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry5537);
		progressDialog.setMessage("Varify Beneficiary...");

		progressDialog.show();
		Thread th = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {

					try {
						res = CustomHttpClient.executeHttpGet(parameter);
					} catch (Exception ex) {
						res = "";
						ex.printStackTrace();
					}
					System.out.println("res==" + res);

				} catch (Exception ex) {
					res = "";
					ex.printStackTrace();
				}
				Message ms = Message.obtain();
				ms.what = 2;
				String text = "done";
				Bundle b = new Bundle();
				b.putString("text", text);
				ms.setData(b);
				messageHandler.sendMessage(ms);
			}
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 1:
						break;
					case 2:
						progressDialog.dismiss();
						// the service returns a single object; wrap it so it parses as an array
						res = "[" + res + "]";

						if (res != null && res.length() > 0) {
							try {

								JSONArray ja1 = new JSONArray(res);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo1 = ja1.getJSONObject(i);
									String message=jo1.getString("message").trim();
									String result = jo1.getJSONObject(
											"Data").getString("status");
									Toast.makeText(contfrginquiry5537, ""+message, Toast.LENGTH_LONG).show();
									if (result.equalsIgnoreCase("True")) {
										viewDialog.dismiss();
										
										txtlinerechargebb.setVisibility(View.VISIBLE);
										txtlinestvbb.setVisibility(View.INVISIBLE);
										lvbenilist.setVisibility(View.VISIBLE);
										scrollViewaddbene.setVisibility(View.GONE);
										
										txtlinetrbb.setVisibility(View.INVISIBLE);
										lvtranslist.setVisibility(View.GONE);
										try
										{
											hideKeyboard();
											doRequest();
										}
										catch(Exception ex)
										{
											ex.printStackTrace();
											Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
										}
									}
								}
							} catch (Exception e) {
								Toast.makeText(contfrginquiry5537, e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(contfrginquiry5537, getString(R.string.err_msg_common), Toast.LENGTH_LONG).show();
						}

						break;
					}
				}

			};
		};
		th.start();
	
	}
	
	private void loadBanks()
	{
		DownloadBanksbb task=new DownloadBanksbb();
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	private void doRequestTrans() throws Exception
	{	
		
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry5537);
		progressDialog.setMessage("Getting Transaction List...");

		progressDialog.show();
		Thread th = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {

					String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537).getString("valimob", "");
					String parameter = new String("payments.example/ReCharge/CBRMoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>");
					
					String mobileno = AppUtils.RECHARGE_REQUEST_MOBILENO;
					String pinno = AppUtils.RECHARGE_REQUEST_PIN;
					
				    parameter = parameter.replaceAll("<mobile_number>",mobileno).replaceAll("<validation_mobileno>", valdmob);
					parameter = parameter.replaceAll("<pinno>", pinno);
					

					try {
						boolean htps = PreferenceManager
								.getDefaultSharedPreferences(getActivity())
								.getBoolean("httpselect", true);
						if (htps) {
							parameter = "https://" + parameter;
						} else {
							parameter = "http://" + parameter;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {
						res = CustomHttpClient.executeHttpGet(parameter);
					} catch (Exception ex) {
						res = "";
						ex.printStackTrace();
					}
					System.out.println("res==" + res);

				} catch (Exception ex) {
					res = "";
					ex.printStackTrace();
				}
				Message ms = Message.obtain();
				ms.what = 2;
				String text = "done";
				Bundle b = new Bundle();
				b.putString("text", text);
				ms.setData(b);
				messageHandler.sendMessage(ms);
			}
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 1:
						break;
					case 2:
						progressDialog.dismiss();
						res = "[" + res + "]";

						transbeanlist.clear();
						
						if (res != null && res.length() > 0) {
							try {

								JSONArray ja1 = new JSONArray(res);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo1 = ja1.getJSONObject(i);
									String data = jo1.getString("data").trim();
									JSONArray ja = new JSONArray(data);

									for (int k = 0; k < ja.length(); k++) {
										JSONObject jo = ja.getJSONObject(k);

										DMTTransBean dtb = new DMTTransBean();
										try {
											String Id = jo.getString("Id").trim();
											System.out.println("Id=="+Id);
											dtb.setId(Id);
										} catch (Exception ex) {
											System.out.println("error to get id-------------");
											dtb.setId("0");
										}
										try {
											String MobileNo = jo.getString(
													"MobileNo").trim();
											dtb.setMobileNo(MobileNo);
										} catch (Exception ex) {
											dtb.setMobileNo("NA");
										}
										String FailReason = "NA";
										try {
											FailReason = jo
													.getString("FailReason")
													.trim();
										} catch (Exception ex) {
										}
										try {
											FailReason = jo
													.getString("failReason")
													.trim();
										} catch (Exception ex) {
										}
										dtb.setFailreason(FailReason);
										try {
											String RecipientId = jo
													.getString("RecipientId")
													.trim();
											dtb.setRecipientId(RecipientId);
										} catch (Exception ex) {
											dtb.setRecipientId("NA");
										}
										try {
											String recipient_mobile = jo
													.getString(
															"recipient_mobile")
													.trim();
											dtb.setRecipient_mobile(recipient_mobile);
										} catch (Exception ex) {
											dtb.setRecipient_mobile("NA");
										}
										try {
											String recipient_name = jo
													.getString(
															"recipient_name")
													.trim();
											dtb.setRecipient_name(recipient_name);
										} catch (Exception ex) {
											dtb.setRecipient_name("NA");
										}
										try {
											String accountno = jo.getString(
													"accountno").trim();
											dtb.setAccountno(accountno);
										} catch (Exception ex) {
											dtb.setAccountno("NA");
										}
										try {
											String bankName = jo.getString(
													"bankName").trim();
											dtb.setBankName(bankName);
										} catch (Exception ex) {
											dtb.setBankName("NA");
										}
										try {
											String ifsc = jo.getString("ifsc")
													.trim();
											dtb.setIfsc(ifsc);
										} catch (Exception ex) {
											dtb.setIfsc("NA");
										}
										try {
											String Amount = jo.getString("Amount")
													.trim();
											System.out.println("Amount=="+Amount);
											dtb.setAmount(Amount);
										} catch (Exception ex) {
											System.out.println("error to get amount----------");
											dtb.setAmount("0");
										}
										try {
											String ServiceName = jo.getString("ServiceName").trim();
											dtb.setServiceName(ServiceName);
										} catch (Exception ex) {
											dtb.setServiceName("NA");
										}
										try {
											String MDSName = jo.getString(
													"MDSName").trim();
											dtb.setMDSName(MDSName);
										} catch (Exception ex) {
											dtb.setMDSName("NA");
										}
										try {
											String DistName = jo.getString(
													"DistName").trim();
											dtb.setDistName(DistName);
										} catch (Exception ex) {
											dtb.setDistName("NA");
										}
										try {
											String CreateByUserName = jo
													.getString(
															"CreateByUserName")
													.trim();
											dtb.setCreateByUserName(CreateByUserName);
										} catch (Exception ex) {
											dtb.setCreateByUserName("NA");
										}
										try {
											String CreatedDate = jo.getString(
													"CreatedDate").trim();
											dtb.setCreatedDate(CreatedDate);
										} catch (Exception ex) {
											dtb.setCreatedDate("NA");
										}
										try {
											String RechargeId = jo.getString(
													"RechargeId").trim();
											dtb.setRechargeId(RechargeId);
										} catch (Exception ex) {
											dtb.setRechargeId("NA");
										}
										try {
											String TransactionId = jo
													.getString("TransactionId")
													.trim();
											dtb.setTransactionId(TransactionId);
										} catch (Exception ex) {
											dtb.setTransactionId("NA");
										}
										try {
											String BankRefrenceNo = jo
													.getString("BankRefrenceNo")
													.trim();
											dtb.setBankRefrenceNo(BankRefrenceNo);
										} catch (Exception ex) {
											dtb.setBankRefrenceNo("NA");
										}
										try {
											String TransactionStatus = jo
													.getString(
															"TransactionStatus")
													.trim();
											dtb.setTransactionStatus(TransactionStatus);
										} catch (Exception ex) {
											dtb.setTransactionStatus("NA");
										}
										try {
											boolean isprint=false;
											dtb.setPrintyesno(isprint);
										} catch (Exception ex) {
											dtb.setPrintyesno(false);
										}
										transbeanlist
												.add(dtb);
									}
								}
							} catch (Exception e) {
								transbeanlist.clear();
							}
						}

						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrginquiry5537, getString(R.string.record_note), Toast.LENGTH_LONG).show();
						}

						adaptertrans = new TransAdapter(
								contfrginquiry5537, transbeanlist);
						lvtranslist.setAdapter(adaptertrans);
						adaptertrans.notifyDataSetChanged();

						break;
					}
				}

			};
		};
		th.start();
	
	}
}
