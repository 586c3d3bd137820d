/*
 * Lets a user look up a gas bill and then send a bill-payment request for it. onCreateView stores
 * the host activity in the static contfrggrech and loads the login mobile and PIN from default
 * preferences into AppUtils before methodGas wires the spinner and the two buttons, so that order
 * must hold. The info button fetches GAS_INFO_URL on a worker thread and, back on the main thread,
 * shows the bill and prefills the name and amount. The proceed button validates the form, builds a
 * BP command string and passes it to createConfirmDialog, whose Confirm button calls doRequest;
 * the server reply is shown by getInfoDialog.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.adapter.CustomAdapter;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** Gas bill payment: the water screen's flow (customer info lookup, confirm, BP request) for gas operators. */
public class UtilityOpFragmentGAS extends BaseFragment {
	/**
	 * Host activity, set in onCreateView. It is static so the static hideKeyboard can reach it,
	 * and every toast, dialog and adapter here uses it as the context.
	 */
	static Context contfrggrech;
	private View rootView;
	/**
	 * Spinner labels. This array, gasProvidershhinfo and gasProvidersImageshh are parallel arrays
	 * of 16 entries indexed by spinner position, so an operator must be added at the same index in
	 * all three. Index 0 is the placeholder that both click handlers reject.
	 */
	private final String[] gasProvidershh = { "Select Operator", "AdaniGas", "AvantikaGas", "CentralUPGas",
			"CharotarGas", "GujaratGascompanyLimited", "HaryanaCitygas", "IndianOilGas", "IndraprasthGas",
			"MahanagarGasLimited", "MaharashtraNaturalGas", "SabarmatiGas", "SitiEnergy", "TripuraNaturalGas",
			"UniqueCentralPipedGases", "VadodaraGasLimited"};

	/**
	 * Operator codes sent as <optr> in the lookup URL; position 1 (AdaniGas) sends ADGL.
	 */
	private final String[] gasProvidershhinfo = { "", "ADGL", "AVGL", "CUGL", "CHGL", "GJGL", "HCGL", "IOGL", "IPGL",
			"MHGL", "MNGL", "SBGL", "SIGL", "TNGL", "UCPG", "VDGL"};
	/**
	 * Icons handed to CustomAdapter together with the labels; the placeholder slot holds 0.
	 */
	private final Integer[] gasProvidersImageshh = {0, R.drawable.adani, R.drawable.avantikagas, R.drawable.centralupgas,
			R.drawable.charotargas, R.drawable.ggas, R.drawable.hcg, R.drawable.indianoilgas, R.drawable.igl,
			R.drawable.mgas, R.drawable.maharstragas, R.drawable.sabarmatigas, R.drawable.sitigas, R.drawable.tngcl,
			R.drawable.ucpgl, R.drawable.vadogas};

	/**
	 * Builds the fragment with the given message stored in its arguments under the key msg.
	 */
	public static UtilityOpFragmentGAS newInstance(String message) {
		UtilityOpFragmentGAS f = new UtilityOpFragmentGAS();
		Bundle args = new Bundle();
		args.putString("msg", message);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentutilitygas, container, false);
		AppUtils.position=3;
		contfrggrech=getActivity();
		SharedPreferences mPrefstt = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both values are read later: the PIN ends the BP command, and the mobile number is passed
		// to doRequest. Each is an empty string when the preference is unset.
		AppUtils.RECHARGE_REQUEST_MOBILENO=mPrefstt.getString("unmaepref", "");
		AppUtils.RECHARGE_REQUEST_PIN=mPrefstt.getString("upinpref", "");
		methodGas();
		return rootView;
	}

	protected void methodGas() {
		final Spinner spinoperator=(Spinner)rootView.findViewById(R.id.utspinoperator);
		final CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, gasProvidershh, gasProvidersImageshh);
		spinoperator.setAdapter(adapter);
		final EditText utedtaccno=(EditText) rootView.findViewById(R.id.utedtaccno);
		final EditText utedtcustnameorigin=(EditText) rootView.findViewById(R.id.utedtcustnameorigin);
		final EditText utedtcustmobile=(EditText) rootView.findViewById(R.id.utedtcustmobile);
		final EditText utedtamount=(EditText) rootView.findViewById(R.id.utedtamount);
		final Button utbtncustinfo=(Button) rootView.findViewById(R.id.utbtncustinfo);
		Button utbtnproceed=(Button) rootView.findViewById(R.id.utbtnproceed);
		// Runs only after contfrggrech has been set in onCreateView, because hideKeyboard reads
		// it.
		hideKeyboard();

		utbtncustinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String accno=utedtaccno.getText().toString().trim();
				// The operator is read at click time, so the lookup uses whatever the spinner
				// shows when the button is tapped.
				final int optselection=spinoperator.getSelectedItemPosition();
				final String opp=gasProvidershh[optselection];
				final String oppinfo=gasProvidershhinfo[optselection];
				// The checks run in order and stop at the first failure: placeholder operator,
				// then blank operator code, then empty account number.
				if(optselection==0)
				{
					Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}
				else if(oppinfo.equalsIgnoreCase(""))
				{
					Toast.makeText(contfrggrech, "Customer Info not available for " + opp, Toast.LENGTH_LONG).show();
				}
				else if(accno.length()<=0)
				{
					Toast.makeText(contfrggrech, "Invalid Account No.", Toast.LENGTH_LONG).show();
				}
				else
				{
					String urloperator=AppUtils.GAS_INFO_URL;
					// The account number and operator code are URL-encoded before substitution.
					// For example, account 12345 with AdaniGas fills <mobi> with 12345 and <optr>
					// with ADGL.
					urloperator=urloperator.replace("<mobi>", URLEncoder.encode(accno));
					urloperator=urloperator.replace("<optr>", URLEncoder.encode(oppinfo));
					final String billfetchurlfinal=urloperator;
					System.out.println(billfetchurlfinal);
					final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
					progressDialog.setIcon(R.drawable.smallicon);
					progressDialog.setTitle("Sending Request!!!");
					progressDialog.setMessage("Please Wait...");
					progressDialog.show();
					// The anonymous Thread's fields are initialised while it is constructed on the
					// UI thread, so responseHandler binds to the main looper and handleMessage may
					// touch views. resp is written by run and read by the handler.
					new Thread() {
						String resp="";
						final Message grpresp = Message.obtain();

						@Override
						public void run() {
							try {
								grpresp.what = 2;
								resp = CustomHttpClient.executeHttpGet(billfetchurlfinal);
								System.out.println("oper==" + resp);
							}
							catch (Exception e) {
								e.printStackTrace();
								// A failed request leaves resp empty, and the handler then reports
								// Customer Info Not Available.
								resp="";
							}
							// Sent after the try/catch, so the handler runs and dismisses the
							// progress dialog even when the request failed.
							responseHandler.sendMessage(grpresp);
						}

						private Handler responseHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 2:
									progressDialog.dismiss();
									if(!resp.equalsIgnoreCase(""))
									{
										try {
											// The response is a single object; wrap it so it parses as an array
											resp="["+resp+"]";
											JSONArray ja = new JSONArray(resp);
											for (int i = 0; i < ja.length(); i++) {
												JSONObject jo = ja.getJSONObject(i);
												final String tel1 = jo.getString("tel").trim();
												final String operator1 = jo.getString("operator").trim();
												final String records1 = jo.getString("records").trim();
												// A missing key makes getString throw, which falls
												// to the catch below and shows the same
												// not-available toast.
												final String status1 = jo.getString("status").trim();
												if(status1.equalsIgnoreCase("1"))
												{
													// records holds a nested array; getString returns
													// its JSON text, which is parsed again here. Each
													// record opens its own dialog and refills the form,
													// so when there are several records the last one's
													// values stay in the fields.
													JSONArray jarr = new JSONArray(records1);
													for (int j = 0; j < jarr.length(); j++) {
														JSONObject jorr = jarr.getJSONObject(j);
														final String billAmount = jorr.getString("Billamount").trim();
														final String customerName1 = jorr.getString("CustomerName").trim();
														final String dueDate = jorr.getString("Duedate").trim();
														final String billDate = jorr.getString("Billdate").trim();
														final Dialog dialog = new Dialog(contfrggrech);
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.dthcustinfodialog);
														dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
														dialog.setCancelable(true);
														final TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
														final TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
														final TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
														final TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
														final TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
														final TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
														final TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
														final TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
														final Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);
														textcustinfottl.setText("GAS Customer Info");
														textdthoperator.setText(tel1 + " - " + operator1);
														textdthcustname.setText("Name : " + customerName1);
														textdthstatus.setText("");
														textdthmonthrech.setText("Bill Amount : " + billAmount.replace("\u00a0",""));
														textdthbalance.setText("Bill Date : " +  billDate);
														textdthplan.setText("Due Date : "  + dueDate);
														textdthnextrech.setText("");
														utedtcustnameorigin.setText(customerName1);
														String balfnl = billAmount.replace("\u00a0", "");
														// The amount field gets the bill amount with
														// non-breaking spaces removed and everything from
														// the last dot onward cut off. For example, 452.75
														// becomes 452, and 452 stays 452.
														utedtamount.setText(balfnl.contains(".") ? balfnl.substring(0, balfnl.lastIndexOf(".")).trim() : balfnl);
														textdthcustclose.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																dialog.dismiss();
															}
														});
														dialog.show();
													}
												}
												else
												{
													Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
									break;
								default:
									break;
								}
							}
						};
					}.start();
				}
			}
		});

		utbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String amnt = utedtamount.getText().toString().trim();
				String accno = utedtaccno.getText().toString().trim();
				// Spaces inside the amount are dropped, so 1 000 becomes 1000.
				amnt=amnt.replace(" ","").trim();
				final String custnm = utedtcustnameorigin.getText().toString().trim();
				final String custmob = utedtcustmobile.getText().toString().trim();
				final int optselection=spinoperator.getSelectedItemPosition();
				final String opp=gasProvidershh[optselection];
				// Validation order is account, amount, a mobile of exactly 10 characters, name,
				// then operator; only the first failure is shown.
				if (accno.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Account No.",
							Toast.LENGTH_LONG).show();
				} else if (amnt.length() <= 0) {
					Toast.makeText(contfrggrech, "Invalid Amount.",
							Toast.LENGTH_LONG).show();
				} else if (custmob.length()!=10) {
					Toast.makeText(contfrggrech, "Invalid Customer Mobile.",
							Toast.LENGTH_LONG).show();
				}  else if (custnm.length()<=0) {
					Toast.makeText(contfrggrech, "Invalid Customer Name.",
							Toast.LENGTH_LONG).show();
				} else if(optselection==0)
				{
					Toast.makeText(contfrggrech, "Please Select Operator.",
							Toast.LENGTH_LONG).show();
				}
				else {
					// The account and amount fields are cleared before confirmation, but their
					// values are already held in locals. The name and mobile fields are kept.
					utedtaccno.setText("");
					utedtamount.setText("");
					// Builds the command sent to the server: BP, the operator label, the account
					// followed by -NA-NA-, the name with spaces turned into underscores, the
					// mobile, the amount and the PIN. For AdaniGas, account 12345, name A B,
					// mobile 9000000000 and amount 500, it reads BP AdaniGas
					// 12345-NA-NA-A_B-9000000000 500 followed by the PIN.
					final String showconfirmstr="BP " + opp
							+ " " + accno
							+ "-NA-NA-" + custnm.replace(" ", "_")
							+ "-" + custmob + " " + amnt.trim()
							+ " " + AppUtils.RECHARGE_REQUEST_PIN;
					// A readable summary shown in the confirm dialog; the command string itself is
					// never displayed.
					final String confirmText= accno+"\n"+custnm+"\n"+custmob+"\n"+opp+"\n\nGAS"+"\n" + amnt.trim() + " Rs";
					createConfirmDialog(showconfirmstr,confirmText);
				}
			}
		});
	}

	/**
	 * Shows the server reply from doRequest in a dialog that cannot be cancelled. OK and Cancel
	 * both only dismiss it, and a long message scrolls.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog = new Dialog(contfrggrech);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView textViewTitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		textViewTitle.setText("Gas Info");
		final TextView textViewMessage = (TextView) dialog .findViewById(R.id.textViewmsg1);
		textViewMessage.setText(message);
		textViewMessage.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * message is the BP command and confirmText is the summary. Only Confirm sends the request,
	 * and the back key cannot dismiss the dialog.
	 */
	private void createConfirmDialog(final String message, final String confirmText) {
		final Dialog dialog2 = new Dialog(contfrggrech);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final TextView textViewTitle=(TextView)dialog2.findViewById(R.id.textViewtitle1);
		textViewTitle.setText("Confirm Details");
		final TextView textViewMessage = (TextView) dialog2
				.findViewById(R.id.textViewmsg1);
		textViewMessage.setText(confirmText);
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Confirm");
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends from the logged-in mobile number loaded in onCreateView.
				doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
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
	 * Sends the command on a worker thread and reports back through a Handler created on the UI
	 * thread, in the same pattern as the lookup.
	 */
	private void doRequest(final String mobileNumber, final String message) {
		final ProgressDialog progressDialog = new ProgressDialog(contfrggrech, R.style.MyTheme);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			String grptext = "";
			@Override
			public void run() {
				try {
					String URL = "https://" + AppUtils.RECHARGE_REQUEST_URL;
					String parameter = AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
					// The command is URL-encoded into <message>, while the mobile number is
					// substituted as it is.
					parameter = parameter.replace("<message>", URLEncoder.encode(message));
					parameter = parameter.replace("<mobile_number>", mobileNumber);
					// The parameters carry the user's PIN, so only the endpoint is logged
					System.out.println(URL);
					grptext = CustomHttpClient.executeHttpGet(URL + parameter);
				} catch (Exception e) {
					e.printStackTrace();
					grptext = "";
				}
				// The reply travels in the Bundle under the key text; a failed request sends an
				// empty string.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				responseHandler.sendMessage(grpresp);
			}
			private Handler responseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {
						case 2:
							try {
								final String grpsms = msg.getData().getString("text").trim();
								// A non-empty reply is shown in getInfoDialog; an empty one means
								// the request failed.
								if (grpsms.length() > 0) {
									getInfoDialog("" + grpsms);
								} else {
									Toast.makeText(contfrggrech, "Error in sending request.", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Toast.makeText(contfrggrech, "" + e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// Dismissed after both branches and after the catch, so the progress
							// dialog closes on every outcome.
							progressDialog.dismiss();
							break;

						default:
							break;
					}
				}
			};
		}.start();
	}

	/**
	 * Hides the soft keyboard for the activity held in contfrggrech. Any exception, such as the
	 * context being unset or not an Activity, is swallowed, so callers never see one.
	 */
	public static void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) contfrggrech
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) contfrggrech)
					.getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}


	/**
	 * Requires the host to be a BaseNavigationActivity, or the casts throw. It sets the gas title
	 * and hides both tab bars.
	 */
	@Override
	public void setToolbarForFragment() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.utilitygas));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
	}
}
