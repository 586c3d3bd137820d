/*
 * Runs a broadband bill form with an operator spinner, account, customer and amount fields, and
 * two actions. The customer-info button builds a bill-fetch URL from the chosen operator and
 * account and runs it on a background thread. A Handler on the UI thread then parses the reply
 * into a dialog and fills the amount field. The proceed button validates the form, builds a
 * space-delimited request string ending in the stored PIN and shows a confirm dialog; confirming
 * sends it through doRequest, whose reply appears in an info dialog. The static context
 * contfrggrech is shared by all these paths and by hideKeyboard, so onCreateView must set it
 * before methodBroadband runs.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityOpFragment extends BaseFragment {

	private View rootView;
	private String TAG = "DthFragment";

	/**
	 * Puts s into the arguments bundle under the key "msg", so it survives fragment re-creation by
	 * the framework.
	 */
	public static UtilityOpFragment newInstance(String s) {
		UtilityOpFragment newFragment = new UtilityOpFragment();
		Bundle bundle = new Bundle();
		bundle.putString("msg", s);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		rootView = inflater.inflate(R.layout.fragmentutilitybroadband, container, false);
		ButterKnife.bind(this, rootView);
		AppUtils.position = 3;
		// Must be set before methodBroadband and hideKeyboard, which build adapters, dialogs and
		// toasts from it.
		contfrggrech = getActivity();
		final SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both default to an empty string when the keys are absent; the mobile number later goes
		// out as the Mob parameter and the PIN ends every proceed request.
		AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefstt.getString("unmaepref", "");
		AppUtils.RECHARGE_REQUEST_PIN = mPrefstt.getString("upinpref", "");
		methodBroadband();
		return rootView;
	}

	/**
	 * Index-aligned with broadProvidersImageshh. Index 0 is a prompt that both buttons reject, and
	 * every other entry is sent verbatim as the operator name in the fetch URL and the request
	 * string.
	 */
	private final String[] broadProvidershh = {
			"Select Operator", "AirtelBroadband", "ConnectBroadbandRetail",
			"HathwayBroadbandRetail", "NextraBroadbandRetailBBPS",
			"SpectranerBroadbandRetailBBPS", "TTNBroadBandRetailBBPS",
			"TikonaDigitalNetworksRetail", "MTNLMumbai", "MTNLDelhi",

	};

	/**
	 * The 0 at index 0 fills the prompt's image slot so both arrays stay ten entries long and the
	 * adapter sees matching positions.
	 */
	private final Integer[] broadProvidersImageshh = {
			0, R.drawable.airtel, R.drawable.connect,
			R.drawable.hathway, R.drawable.nextrabroad,
			R.drawable.brandspeed, R.drawable.ttnbroad, R.drawable.tikona,
			R.drawable.mtnl, R.drawable.mtnl
	};

	/**
	 * City spinner data, index-aligned with cityarrayImages; its row starts hidden.
	 */
	private final String[] cityarray = {
			"Agra", "Ahmedabad", "Bhiwandi", "Surat"
	};

	private final Integer[] cityarrayImages = {
			R.drawable.aaa, R.drawable.aaa, R.drawable.bbb,
			R.drawable.sss
	};

	/**
	 * Static so the static hideKeyboard can reach it; it holds the activity from the latest
	 * onCreateView.
	 */
	static Context contfrggrech;

	/**
	 * Finds the form views, fills both spinners, and wires the two buttons; the listeners capture
	 * the final view references, so they act on this inflated layout only.
	 */
	protected void methodBroadband() {
		
		final Spinner spinoperator = (Spinner) rootView.findViewById(R.id.utspinoperator);
		CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, broadProvidershh, broadProvidersImageshh);
		spinoperator.setAdapter(adapter);
		
		final EditText utedtaccno = (EditText) rootView.findViewById(R.id.utedtaccno);
		final EditText utedtsubdiv = (EditText) rootView.findViewById(R.id.utedtsubdiv);
		final EditText utedtcustname = (EditText) rootView.findViewById(R.id.utedtcustname);
		final EditText utedtcustnameorigin = (EditText) rootView.findViewById(R.id.utedtcustnameorigin);
		final EditText utedtcustmobile = (EditText) rootView.findViewById(R.id.utedtcustmobile);
		final EditText utedtamount = (EditText) rootView.findViewById(R.id.utedtamount);
		final Button utbtncustinfo = (Button) rootView.findViewById(R.id.utbtncustinfo);
		
		final LinearLayout linearcycle = (LinearLayout) rootView.findViewById(R.id.linearcycle);
		final LinearLayout linearbillunit = (LinearLayout) rootView.findViewById(R.id.linearbillunit);
		final LinearLayout linearcity = (LinearLayout) rootView.findViewById(R.id.linearcity);
		
		final Spinner utspincity = (Spinner) rootView.findViewById(R.id.utspincity);
		CustomAdapter adaptercity = new CustomAdapter(contfrggrech, R.layout.spinner, cityarray, cityarrayImages);
		utspincity.setAdapter(adaptercity);
		
		// City, cycle and bill-unit rows start hidden, and nothing in this method shows them
		// again.
		linearcity.setVisibility(LinearLayout.GONE);
		linearcycle.setVisibility(LinearLayout.GONE);
		linearbillunit.setVisibility(LinearLayout.GONE);
		
		final Button utbtnproceed = (Button) rootView.findViewById(R.id.utbtnproceed);
		hideKeyboard();
		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String accno = utedtaccno.getText().toString().trim();
				final int optselection = spinoperator.getSelectedItemPosition();
				final String opp = broadProvidershh[optselection];
				
				// Operator is checked before the account, so an empty form reports the operator
				// first.
				if (optselection == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
				} else if (accno.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
				} else {
					// Placeholders are swapped with replaceAll. Only the account is URL-encoded,
					// and Option1 and Option2 become empty, e.g. account "12 3" gives
					// AccountNumber=12+3&Option1=&Option2=.
					String billfetchurl = "https://recharge-portal.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
					billfetchurl = billfetchurl.replaceAll("<srtyp>", "BP");
					billfetchurl = billfetchurl.replaceAll("<opnm>", opp);
					billfetchurl = billfetchurl.replaceAll("<accno>", URLEncoder.encode(accno));
					billfetchurl = billfetchurl.replaceAll("<op1>", "");
					billfetchurl = billfetchurl.replaceAll("<op2>", "");
					final String billfetchurlfinal = billfetchurl;
					
					System.out.println(billfetchurlfinal);
					
					// Shown on the UI thread here and dismissed by the handler when message 2
					// arrives, whether the fetch worked or not.
					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending Request!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();					
					
					new Thread() {
						// Written by run on the worker thread and read by handleMessage after the
						// message is sent.
						String result = "";
						Message responseMessage = Message.obtain();

						// Created in a field initializer, which runs while the Thread object is
						// built on the UI thread, so the Handler binds to the main looper and may
						// touch views.
						private Handler handler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 2:
									progressDialog.dismiss();
									// Empty means the request threw, since the catch resets
									// result, or the server replied with nothing.
									if (!result.equalsIgnoreCase("")) {

										try {
											// Wrapping lets a single object reply parse as a
											// one-element array; each element opens its own
											// dialog.
											result = "[" + result + "]";
											JSONArray ja = new JSONArray(result);
											for (int i = 0; i < ja.length(); i++) {
												JSONObject jo = ja.getJSONObject(i);
												
												String billMessage = jo.getString("Message").trim();
												// Angle-bracket fields become comma-separated, e.g.
												// "<500.00><B1><D1><D2><0><N><X>" becomes
												// "500.00,B1,D1,D2,0,N,X," before the trailing comma
												// is cut.
												billMessage = billMessage.replace("<", "").replace(">", ",").trim();
												// Drops the trailing comma; an empty Message makes
												// substring(0, -1) throw, which lands in the outer
												// catch and shows the not-available toast.
												String fnlmsg = billMessage.substring(0, billMessage.length() - 1).trim();
												
												String billamount = "";
												String billno = "";
												String billdate = "";
												String billduedate = "";
												String outstandingamount = "";
												String partialbill = "";
												String custname = "";
												try {
													// Fields: amount, bill no, bill date, due date, outstanding, partial pay, customer name
													String arr[] = fnlmsg.split(",");
													
													// With fewer than seven fields the index exception
													// is swallowed by the inner catch. Fields from the
													// missing index on stay empty, and the dialog still
													// shows.
													billamount = "" + arr[0].trim();
													// Cuts everything from the last dot, so "500.00"
													// becomes "500"; the amount is written to the amount
													// field in this form.
													if (billamount.contains(".")) {
														billamount = billamount.substring(0, billamount.lastIndexOf(".")).trim();
													}
													billno = "" + arr[1].trim();
													billdate = "" + arr[2].trim();
													billduedate = "" + arr[3].trim();
													outstandingamount = "" + arr[4].trim();
													partialbill = "" + arr[5].trim();
													custname = "" + arr[6].trim();

												} catch (Exception e) {
												}

												// Reuses the DTH customer-info layout; its labels
												// are repurposed below for bill fields.
												final Dialog dialog = new Dialog(contfrggrech);
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dthcustinfodialog);
												dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												dialog.setCancelable(true);

												final TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
												final TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
												final TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
												final TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
												final TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
												final TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
												final TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
												final TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);

												final Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

												textcustinfottl.setText("Broadband Customer Info");
												textdthoperator.setText(opp);
												textdthcustname.setText("Cust Name : " + custname);
												textdthstatus.setText("Bill No : " + billno + "\n" + "Partial Pay : " + partialbill);
												textdthmonthrech.setText("Bill Amount : " + billamount);
												textdthbalance.setText("Bill Date : " + billdate);
												textdthplan.setText("Due Date : " + billduedate);
												textdthnextrech.setText("Outstanding Amount : " + outstandingamount);

												// Pre-fills the amount that the proceed button will
												// read and validate.
												utedtamount.setText("" + billamount);
												
												textdthcustclose.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
												dialog.show();
											}
										} catch (final Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}

									} else {
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
									break;
								default:
									break;
								}
							}
						};

						// what is set to 2 before the network call, so both the success and
						// failure paths deliver case 2; the handler reads result, not the bundle.
						public void run() {
							String txt = "";
							try {
								responseMessage.what = 2;
								result = CustomHttpClient.executeHttpGet(billfetchurlfinal);
								System.out.println("oper==" + result);
								Bundle b = new Bundle();
								b.putString("text", "");
								responseMessage.setData(b);
							} catch (Exception e) {
								Bundle b = new Bundle();
								b.putString("text", txt);
								responseMessage.setData(b);
								e.printStackTrace();
								result = "";
							}
							// Sent exactly once, after either branch has set result.
							handler.sendMessage(responseMessage);
						};
					}.start();

				}
			}
		});
		utbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All spaces are removed from the amount, so "4 99" is sent as "499".
				String amnt = utedtamount.getText().toString().trim();
				final String accno = utedtaccno.getText().toString().trim();
				amnt = amnt.replace(" ", "").trim();
				final String custnm = utedtcustnameorigin.getText().toString().trim();
				final String custmob = utedtcustmobile.getText().toString().trim();
				final int optselection = spinoperator.getSelectedItemPosition();
				final String opp = broadProvidershh[optselection];
				
				if (accno.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
				} else if (amnt.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
				} else if (custmob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
				} else if (custnm.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Customer Name.", Toast.LENGTH_LONG).show();
				} else if (optselection == 0) {
					Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
				} else {
					// These fields are cleared before the confirm dialog opens, so cancelling
					// leaves them empty; customer name and mobile are kept.
					utedtaccno.setText("");
					utedtamount.setText("");
					utedtsubdiv.setText("");
					utedtcustname.setText("");
					
					// Request: BP <operator> <account>-NA-NA-<name>-<mobile> <amount> <pin>
					final String showconfirmstr = "BP " + opp + " " + accno + "-NA-NA-" + custnm.replace(" ", "_") + "-" + custmob + " " + amnt.trim() + " " + AppUtils.RECHARGE_REQUEST_PIN;
					final String confirmText = accno + "\n" + custnm + "\n" + custmob + "\n" + opp + "\n\nBROADBAND\n" + amnt.trim() + " Rs";
					// e.g. account 123, name "A B", mobile 9876543210, amount 499 gives "BP
					// <operator> 123-NA-NA-A_B-9876543210 499 <pin>"; underscores keep the name
					// from splitting the space-delimited fields.
					createConfirmDialog(showconfirmstr, confirmText);
				}
				
			}
		});
	}

	/**
	 * Shows a server reply in a scrollable, non-cancelable dialog; OK and Cancel both just dismiss
	 * it.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog2 = new Dialog(contfrggrech);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((TextView) dialog2.findViewById(R.id.textViewtitle1)).setText("Utility Info");
		final TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		final Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * message is the request that gets sent, and confirmText is the summary the user sees. Only
	 * Confirm sends; Cancel just dismisses.
	 */
	private void createConfirmDialog(final String message, final String confirmText) {
		final Dialog dialog2 = new Dialog(contfrggrech);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		((TextView) dialog2.findViewById(R.id.textViewtitle1)).setText("Confirm Details");
		final TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(confirmText);
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Confirm");
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Uses the mobile number loaded from preferences in onCreateView; the dialog
					// is dismissed after the send attempt whether or not it threw.
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
				} catch (final Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog2.dismiss();
			}
		});
		final Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * Shows a themed progress dialog, sends message over HTTP GET on a worker thread, and hands
	 * the reply text back to the UI thread as message 2.
	 */
	private void doRequest(String mobileNumber, String message) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			// Same reason as the bill-fetch handler: built during Thread construction on the UI
			// thread, so it runs there.
			private Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 2:
						try {
							// An empty reply, including one left empty by a failed call, shows the
							// error toast instead of the info dialog.
							final String sms = msg.getData().getString("text").trim();
							if (sms.length() > 0) {
								getInfoDialog("" + sms);
							} else {
								Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
						} catch (final Exception e) {
							Toast.makeText(contfrggrech, "" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
						// Runs after either branch, and after the catch, so the progress dialog
						// always closes once message 2 arrives.
						progressDialog.dismiss();
						break;
					default:
						break;
					}
				}
			};

			public void run() {
				// Stays empty if the call throws, which makes the handler show the error toast.
				String txt = "";
				try {
					String baseURL = new String("recharge-portal.example/ReCharge/APIs.aspx?");
					baseURL = "https://" + baseURL;
					String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
					// The request string is URL-encoded so spaces become "+", e.g. "BP X 123"
					// becomes "BP+X+123"; the mobile number is inserted as is.
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
					parameter = parameter.replaceAll("<mobile_number>", mobileNumber);
					txt = CustomHttpClient.executeHttpGet(baseURL + parameter);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle b = new Bundle();
				b.putString("text", txt);
				msg.setData(b);
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Hides the soft keyboard using the activity's decor view token. Any failure is ignored, such
	 * as a null or non-Activity context.
	 */
	public static void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) contfrggrech.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) contfrggrech).getWindow().getDecorView().getWindowToken(), 0);
		} catch (final Exception e) {
		}
	}

	/**
	 * Casts the host to BaseNavigationActivity, sets the title, and hides both tab strips while
	 * this fragment is shown.
	 */
	@Override
	public void setToolbarForFragment() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.utilitybb));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
	}
}
