/*
 * Builds the home dashboard. It greets the user, shows a news ticker and a banner slider, shows
 * the balance, and shows a grid of tiles chosen by the stored user type; tapping a tile calls the
 * matching page-opening method on BaseNavigationActivity. onCreateView first copies the stored
 * mobile number and PIN into AppUtils statics, because the balance, news and banner tasks build
 * their request URLs from those fields. The balance task chains the news task when it finishes,
 * while the banner task waits 1.5 seconds and is skipped when AppUtils.bannerlist already holds
 * banners. Two preference flags, "subscribepref" and "updtapppref", make the FCM topic setup and
 * the store version check run only while each flag is still "no".
 */
package com.ixdavia.payservice.recharge.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.activity.BaseNavigationActivity;
import com.ixdavia.payservice.recharge.model.ModelBanner;
import com.ixdavia.payservice.recharge.service.PicassoImageLoadingService;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.ixdavia.payservice.recharge.utils.CustomHttpClient;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Hosted by BaseNavigationActivity: both the click handler and setToolbarForFragment cast
 * getActivity() to that class, so any other host fails there.
 */
public class HomeFragment extends BaseFragment {

	FrameLayout coordinatorLayout;
	/**
	 * Value of the "ut_type" preference, compared case-insensitively; it picks both the tile set
	 * and the FCM topics, and an empty or unmatched value gets the full thirty-tile grid.
	 */
	String usertype;
	private String userName;
	String userName2 = "";
	private String status;
	private String TAG = "HomeFragment";
	/**
	 * Icon resource ids, parallel to title: entry i of each array describes the same tile.
	 */
	private int[] icon;
	/**
	 * Tile labels for the current user type; the click listener matches title[i] against string
	 * resources, so these strings decide where a tap goes.
	 */
	private String[] title;
	String mobNo="";
	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.grid_home)
	GridView gridHome;
	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.tv_rs)
	TextView tv_rs;
	@BindView(R.id.news)
	TextView news;
	/**
	 * Looked up with findViewById rather than ButterKnife; the delayed runnable and
	 * GetBannerDetails both post adapters to it.
	 */
	private Slider slider;
	/**
	 * Rebuilt from AppUtils.bannerlist each time banners are shown, whether they come from the
	 * cache or from a fresh response.
	 */
	private AdapterMainSlider banneradapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// Binding must happen before any @BindView field below (username, news, gridHome,
		// progressBar, tv_rs) is touched.
		ButterKnife.bind(this, view);


		// Writes 2 into the shared static AppUtils.position each time this view is created.
		AppUtils.position = 2;
		Log.e(TAG,"position : "+AppUtils.position);

coordinatorLayout = (FrameLayout) view.findViewById(R.id.frame1);

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The mobile number and PIN go into AppUtils before any task starts, since every request
		// URL in this class reads them; missing preferences give empty strings.
		AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
		AppUtils.RECHARGE_REQUEST_PIN  = mPrefs.getString("upinpref", "");

		// A missing "ut_type" gives "", which matches no named type and so falls through to the
		// final else grid.
		usertype = mPrefs.getString("ut_type", "");
		userName = mPrefs.getString("un_name", "");
		// An empty "un_name" still yields the greeting "Hello, " with nothing after it.
		username.setText("Hello, "+ userName.toUpperCase());

		Log.e(TAG, "------>usertypehome   " + usertype);
		Log.e(TAG, "------>user type :   ut_type");
		userName2 = mPrefs.getString("un_name", "");
		mobNo= AppUtils.RECHARGE_REQUEST_MOBILENO;
		Log.e(TAG, "HOMESCREEN==>MOBILE NO: " + mobNo);
		Log.e(TAG, "HOMESCREEN==>ut NO: "+ mPrefs.getString("ut_type", ""));



		slider = (Slider) view.findViewById(R.id.banner_slider1);
		try {
			// Registers the Picasso-based loader the slider uses to fetch banner URLs; an
			// exception is printed and the rest of the layout still builds.
			Slider.init(new PicassoImageLoadingService(getActivity()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try {
			// The runnable runs on the UI thread 1500 ms after posting. Because
			// AppUtils.bannerlist is static, banners loaded on an earlier visit are reused here
			// without a new request.
			slider.postDelayed(new Runnable() {
				@Override
				public void run() {
					System.out.println("call slider postdelayed====");

					// Reuse cached banners if available, otherwise fetch them
					if (AppUtils.bannerlist.size() > 0) {
						try {
							banneradapter = new AdapterMainSlider(AppUtils.bannerlist);

							slider.setAdapter(banneradapter);
							// Slides advance every 5000 ms, starting at the first banner.
							slider.setInterval(5000);
							slider.setSelectedSlide(0);
						} catch (Exception c) {
							c.printStackTrace();
						}
					} else {
						try {
							GetBannerDetails bannerTask = new GetBannerDetails();
							// From Honeycomb on, plain execute() runs AsyncTasks one at a time on
							// a single thread; the thread pool lets the banner, balance and
							// version tasks overlap.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								bannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								bannerTask.execute();
							}
						} catch (Exception e) {
						}
					}
				}
			}, 1500);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// Last news text saved by GetNewsDetails, shown at once and replaced when a fresh response
		// arrives; empty on first run.
		String newss	= mPrefs.getString("newmsg", "");
		// Marquee scrolling only runs while the view is selected; a repeat limit of -1 scrolls
		// forever.
		news.setSelected(true);
		news.setSingleLine(true);
		news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		news.setMarqueeRepeatLimit(-1);
		news.setHorizontallyScrolling(true);
		news.setFocusableInTouchMode(true);
		// Repeating the text four times with wide gaps keeps the ticker filled as it scrolls.
		news.setText(newss +"                             "+ newss +"                             "+newss +"                             "+newss);

		// Matching ignores case, so "Fos" or "DEALER" pick the same branches as their lowercase
		// forms.
		if(usertype.equalsIgnoreCase("FOS"))
		{
			// FOS tiles: 14 icons paired with 14 titles.
			icon = new int[]{
					R.drawable.dmt, R.drawable.user, R.drawable.ic_user_req, R.drawable.reports, R.drawable.lasttentransaction
					, R.drawable.adduser
					, R.drawable.changepin, R.drawable.statement, R.drawable.calenderdate, R.drawable.commission
					, R.drawable.alert, R.drawable.bank, R.drawable.language_selection, R.drawable.about

			};

			title = new String[]{
					getString(R.string.dmrtransfer), getString(R.string.payment), getString(R.string.paymenttfr), getString(R.string.salereport), getString(R.string.lasttxn) ,
					getString(R.string.creat_user)
					,  getString(R.string.changepin), getString(R.string.statement), getString(R.string.app_intro_two_title),
					getString(R.string.commission), getString(R.string.notification), getString(R.string.bank),getString(R.string.title_nav_language),getString(R.string.support)

			};
			// MyAdapter1 takes its count from the title array and indexes icons by the same
			// position, so both arrays must keep the same length and order.
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));

		}

		else if(usertype.equalsIgnoreCase("admin"))
		{
				// Admin tiles: 12 icons paired with 12 titles; the trailing comma in the title
				// initializer adds no element.
				icon = new int[]{
						R.drawable.adduser, R.drawable.user, R.drawable.reports, R.drawable.ic_user_req,  R.drawable.lasttentransaction ,
						R.drawable.statement,
						R.drawable.changepin,  R.drawable.serch,R.drawable.language_selection, R.drawable.bank,
						R.drawable.alert,  R.drawable.about

				};

				title = new String[]{
						getString(R.string.creat_user), getString(R.string.masterlist), getString(R.string.salereport),getString(R.string.paymenttfr) ,
						getString(R.string.lasttxn),
						getString(R.string.statement), getString(R.string.changepin),   getString(R.string.searchrech),
						getString(R.string.title_nav_language),getString(R.string.bank),getString(R.string.notification),
						getString(R.string.support),

				};
				gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));



		}
		else if(usertype.equalsIgnoreCase("masterdistributor"))
		{

			// Master distributor tiles: 11 icons and 11 titles.
			icon = new int[]{
					R.drawable.adduser, R.drawable.user, R.drawable.reports,  R.drawable.lasttentransaction ,
					R.drawable.serch, R.drawable.statement,
					R.drawable.changepin,R.drawable.bank, R.drawable.alert,R.drawable.language_selection,
					R.drawable.about
			};

			title = new String[]{
					getString(R.string.creat_user), getString(R.string.distlist), getString(R.string.salereport) ,
					getString(R.string.lasttxn),
					getString(R.string.searchrech), getString(R.string.statement), getString(R.string.changepin), getString(R.string.bank),
					getString(R.string.notification), getString(R.string.title_nav_language), getString(R.string.support),

			};
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));

		}
		else if(usertype.equalsIgnoreCase("distributor"))
		{

			// Distributor tiles: 13 icons and 13 titles.
			icon = new int[]{
					R.drawable.adduser, R.drawable.user, R.drawable.reports, R.drawable.statement , R.drawable.lasttentransaction , R.drawable.serch,     R.drawable.commission, R.drawable.calenderdate,
					 R.drawable.changepin,R.drawable.language_selection, R.drawable.bank, R.drawable.alert, R.drawable.about

			};

			title = new String[]{
					getString(R.string.creat_user), getString(R.string.payment), getString(R.string.salereport) , getString(R.string.statement),getString(R.string.lasttxn),
                    getString(R.string.searchrech), getString(R.string.commission),
					getString(R.string.app_intro_two_title),
					 getString(R.string.changepin), getString(R.string.title_nav_language), getString(R.string.bank), getString(R.string.notification),
					getString(R.string.support),

			};
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));

		}

		else if(usertype.equalsIgnoreCase("dealer"))
		{

			// Dealer tiles: 27 icons and 27 titles; some icons repeat because different services
			// share artwork.
			icon = new int[]{
					R.drawable.recharge, R.drawable.dish, R.drawable.postpaid, R.drawable.expmobile, R.drawable.expmobile,R.drawable.landline,R.drawable.ele, R.drawable.utilitygas,R.drawable.utilitywater, R.drawable.dmt,R.drawable.broadband,R.drawable.utilitygasloan,
					R.drawable.lasttentransaction ,  R.drawable.commission, R.drawable.calenderdate, R.drawable.serch,
					R.drawable.statement, R.drawable.checkoperator,  R.drawable.reports, R.drawable.moneytrfr, R.drawable.ele,  R.drawable.information,
					R.drawable.changepin, R.drawable.language_selection, R.drawable.bank,  R.drawable.alert, R.drawable.about

			};

			title = new String[]{
					getString(R.string.recharge), getString(R.string.rechargedth), getString(R.string.postpaid), getString(R.string.exprech), getString(R.string.exprechdth),getString(R.string.postpaidll),
					getString(R.string.utilityele), getString(R.string.utilitygas), getString(R.string.utilitywater), getString(R.string.dmrtransfer), getString(R.string.utilitybb),getString(R.string.utilityins),getString(R.string.lasttxn), getString(R.string.commission),getString(R.string.app_intro_two_title),
					 getString(R.string.searchrech),getString(R.string.statement), getString(R.string.operatorcheck),
					getString(R.string.salereport), getString(R.string.report), getString(R.string.utilityoffer),getString(R.string.information),
					getString(R.string.changepin),getString(R.string.title_nav_language),getString(R.string.bank),getString(R.string.notification),
					getString(R.string.support)

			};
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));

		}

		else if(usertype.equalsIgnoreCase("user"))
		{
			// Plain user tiles: 14 icons and 14 titles.
			icon = new int[]{
					R.drawable.recharge, R.drawable.dish, R.drawable.lasttentransaction , R.drawable.statement,
					R.drawable.checkoperator, R.drawable.serch,  R.drawable.information, R.drawable.changepin, R.drawable.reports ,R.drawable.moneytrfr,
					R.drawable.language_selection, R.drawable.bank,   R.drawable.alert, R.drawable.about

			};

			title = new String[]{
					getString(R.string.recharge), getString(R.string.rechargedth),getString(R.string.lasttxn), getString(R.string.statement),
					getString(R.string.operatorcheck),getString(R.string.searchrech),
					getString(R.string.information),getString(R.string.changepin), getString(R.string.salereport),
					getString(R.string.report),getString(R.string.title_nav_language),getString(R.string.bank),getString(R.string.notification),
					getString(R.string.support)

			};
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));


		}
		else
		{
			// Default set of 30 tiles, used for any user type not named above, including an empty
			// one.
			icon = new int[]{
					R.drawable.recharge, R.drawable.dish, R.drawable.postpaid, R.drawable.landline, R.drawable.ele, R.drawable.utilitygas,R.drawable.utilitywater, R.drawable.broadband,R.drawable.utilitygasloan
					,R.drawable.expmobile, R.drawable.expmobile, R.drawable.dmt,
					R.drawable.lasttentransaction ,  R.drawable.user, R.drawable.ic_user_req, R.drawable.reports, R.drawable.moneytrfr, R.drawable.serch,  R.drawable.adduser,
					R.drawable.changepin, R.drawable.statement , R.drawable.calenderdate, R.drawable.commission, R.drawable.checkoperator, R.drawable.ele, R.drawable.alert,   R.drawable.information, R.drawable.bank,
					R.drawable.language_selection, R.drawable.about

			};

			title = new String[]{
					getString(R.string.recharge), getString(R.string.rechargedth), getString(R.string.postpaid), getString(R.string.postpaidll), getString(R.string.utilityele), getString(R.string.utilitygas),getString(R.string.utilitywater), getString(R.string.utilitybb),getString(R.string.utilityins),
					getString(R.string.exprech), getString(R.string.exprechdth), getString(R.string.dmrtransfer), getString(R.string.lasttxn),
					 getString(R.string.payment),getString(R.string.paymenttfr), getString(R.string.salereport),getString(R.string.report), getString(R.string.searchrech),  getString(R.string.creat_user),
					getString(R.string.changepin),
					getString(R.string.statement),
					getString(R.string.app_intro_two_title),getString(R.string.commission),getString(R.string.operatorcheck),getString(R.string.utilityoffer),getString(R.string.notification),getString(R.string.information),getString(R.string.bank),
					getString(R.string.title_nav_language), getString(R.string.support)

			};
			gridHome.setAdapter(new MyAdapter1(getActivity(), title, icon));


		}

		// The balance is refetched on every view creation; its onPostExecute then starts the news
		// fetch, so news always follows the balance.
		GetBalanceDetails balanceTask = new GetBalanceDetails();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			balanceTask.execute();
		}

		// Both flags default to "no", so a fresh install runs the version check and the topic
		// setup.
		String updtpref = mPrefs.getString("updtapppref", "no");
		String subscribepref = mPrefs.getString("subscribepref", "no");
		// Subscribe to the FCM topics of this user type only once
		if (subscribepref.equalsIgnoreCase("no")) {
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("subscribepref", "yes");
			editor.commit();

			try {
				// Every user type joins "Admin" first; the branches below then join the type's own
				// topic and leave the others. FOS and unmatched types get only "Admin".
				FirebaseMessaging.getInstance().subscribeToTopic("Admin");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (usertype.equalsIgnoreCase("user")) {

				try {
					FirebaseMessaging.getInstance().subscribeToTopic("User");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (usertype.equalsIgnoreCase("masterdistributor")) {

				try {
					FirebaseMessaging.getInstance().subscribeToTopic("MasterDistributor");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (usertype.equalsIgnoreCase("distributor")) {

				try {
					FirebaseMessaging.getInstance().subscribeToTopic("Distributor");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (usertype.equalsIgnoreCase("dealer")) {

				try {
					FirebaseMessaging.getInstance().subscribeToTopic("Dealer");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (usertype.equalsIgnoreCase("admin")) {

				try {
					FirebaseMessaging.getInstance().subscribeToTopic("Admin");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("MasterDistributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Distributor");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("Dealer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					FirebaseMessaging.getInstance().unsubscribeFromTopic("User");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Runs until Downloaderapp.onPostExecute writes "yes", which it does whether or not the
		// store lookup succeeded.
		if (updtpref.equalsIgnoreCase("no")) {
			try {
				Downloaderapp appTask = new Downloaderapp();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					appTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					appTask.execute();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Routing uses the tapped tile's text rather than its position, so one listener serves
		// every grid layout; titles with no matching branch do nothing.
		gridHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				if(title[i].equalsIgnoreCase(getString(R.string.recharge)))
				{
					((BaseNavigationActivity) getActivity()).openRechargePagemobile();
				}

				else if(title[i].equalsIgnoreCase(getString(R.string.dmrtransfer)))
					{
					((BaseNavigationActivity) getActivity()).openValidateDMR();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilityins)))
					{
					((BaseNavigationActivity) getActivity()).openInsurance();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.commission)))
					{
					((BaseNavigationActivity) getActivity()).openMyCommision();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.app_intro_two_title)))
					{
					((BaseNavigationActivity) getActivity()).openMyCommisionDatewise();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.operatorcheck)))
					{
					((BaseNavigationActivity) getActivity()).openCheckoperator();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilityoffer)))
					{
					((BaseNavigationActivity) getActivity()).openUtilityinfo();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.information)))
					{
					((BaseNavigationActivity) getActivity()).openInformationPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.rechargedth)))
					{
					((BaseNavigationActivity) getActivity()).openRechargePagedth();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.postpaid)))
					{
					((BaseNavigationActivity) getActivity()).openPostpaidpp();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.exprech)))
					{
					((BaseNavigationActivity) getActivity()).openExpRechargePagemobile();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.exprechdth)))
					{
					((BaseNavigationActivity) getActivity()).openExpRechargePagedth();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.postpaidll)))
					{
					((BaseNavigationActivity) getActivity()).openLandline();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilityele)))
					{
					((BaseNavigationActivity) getActivity()).openUtilityele();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilitywater)))
					{
					((BaseNavigationActivity) getActivity()).openUtilitywater();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilitygas)))
					{
					((BaseNavigationActivity) getActivity()).openUtilitygas();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.utilitybb)))
					{
					((BaseNavigationActivity) getActivity()).openUtility();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.creat_user)))
					{
					((BaseNavigationActivity) getActivity()).openCreatuserPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.masterlist)))
					{
					((BaseNavigationActivity) getActivity()).openPaymentPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.payment)))
					{
					((BaseNavigationActivity) getActivity()).openPaymentPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.distlist)))
					{
					((BaseNavigationActivity) getActivity()).openPaymentPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.salereport)))
					{
					((BaseNavigationActivity) getActivity()).openReportsPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.report)))
					{
					((BaseNavigationActivity) getActivity()).opentodayReportsPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.paymenttfr)))
					{
					((BaseNavigationActivity) getActivity()).openPaytransferPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.lasttxn)))
					{
					((BaseNavigationActivity) getActivity()).openLast25Page();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.statement)))
					{
					((BaseNavigationActivity) getActivity()).openStatementPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.changepin)))
					{
					((BaseNavigationActivity) getActivity()).openChangepinPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.searchrech)))
					{
					((BaseNavigationActivity) getActivity()).openSearchNumber();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.title_nav_language)))
				{
					((BaseNavigationActivity) getActivity()).openchglangm();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.bank)))
				{
					((BaseNavigationActivity) getActivity()).openBankPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.notification)))
				{
					((BaseNavigationActivity) getActivity()).openFCMPage();
				}
				else if(title[i].equalsIgnoreCase(getString(R.string.support)))
				{
					// Support tiles open the chat link instead of calling a BaseNavigationActivity
					// page method.
					whatsappSupportMethod();
				}

			}
		});

		return view;
	}

	/**
	 * Reloads the stored mobile number and PIN into AppUtils, then opens the https chat link with
	 * ACTION_VIEW; if no activity can handle it, the exception is printed and nothing opens.
	 */
	private void whatsappSupportMethod() {
		try {

			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			AppUtils.RECHARGE_REQUEST_MOBILENO = mPrefs.getString("unmaepref", "");
			AppUtils.RECHARGE_REQUEST_PIN = mPrefs.getString("upinpref", "");
			mPrefs.getString("un_name", "");

			String URL = new String("https://wa.me/910000000000");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(URL));
			startActivity(intent);


		}
		catch(Exception e)
		{e.printStackTrace();}

	}

	/**
	 * Shows the update prompt. OK tries the market: scheme first and, if that start throws, opens
	 * the https store page instead; Cancel only closes the dialog. Any error while building the
	 * dialog is ignored, so no prompt appears.
	 */
	private void getInfoDialogapp(String message) {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.getWindow();
			// Android requires window features to be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customdialog);
			// Set after the content view so the dialog spans the full screen width while its
			// height follows its content.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
			texttitle.setText(getString(R.string.updatenewver));
			TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
			textmsg.setText(message);
			// Long update messages scroll inside the text view instead of growing the dialog.
			textmsg.setMovementMethod(new ScrollingMovementMethod());
			// Back presses and outside taps do not close the dialog; only the two buttons do.
			dialog.setCancelable(false);


			Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
			buttonOK.setText(getString(R.string.common_google_play_services_update_button));
			buttonOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Fall back to the web store page when no market app is available
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.ixdavia.payservice.recharge")));
					} catch (Exception e) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.ixdavia.payservice.recharge")));
					}
					dialog.dismiss();
				}
			});

			Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
			buttonCancel.setText(getString(R.string.cancel));
			buttonCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

		} catch (Exception e) {

		}

	}

	/**
	 * Called only from GetBalanceDetails.onPostExecute, on both its success and failure paths.
	 */
	private void updatenews() {
		GetNewsDetails newsTask = new GetNewsDetails();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			newsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			newsTask.execute();
		}

	}

	/**
	 * Shows the home title and hides both tab bars that BaseNavigationActivity exposes.
	 */
	@Override
	public void setToolbarForFragment() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

	}



	/**
	 * Grid adapter over two parallel arrays, with one label and one icon per cell.
	 */
	public class MyAdapter1 extends BaseAdapter {
		private String[] names;
		private int[] images;
		private Context context;

		public MyAdapter1(Context context, String[] names, int[] images) {
			this.context = context;
			this.names = names;
			this.images = images;
		}

		@Override
		public int getCount() {
			// The count comes from names alone, so images must hold at least as many entries or
			// getView fails at the last positions.
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself as the item; callers here read titles directly from the
			// array instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView is reused and only its text and icon are reset; otherwise
		 * design_grid is inflated without a parent.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid = convertView;

			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				grid = new View(this.context);
				grid = inflater.inflate(R.layout.design_grid, null);
			} else {
				grid = (View) convertView;
			}
			TextView textView = (TextView) grid.findViewById(R.id.text_grid);
			ImageView imageView = (ImageView) grid.findViewById(R.id.image_grid);
			textView.setText(names[position]);
			imageView.setImageResource(images[position]);
			return grid;
		}
	}

	/**
	 * Fetches the ticker text by sending the command "news <PIN>" along with the mobile number as
	 * query parameters.
	 */
	private class GetNewsDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			// Will contain the raw response as a string.
			String response = null;

			try {
				// Example: PIN 1234 gives "news 1234", which URLEncoder turns into "news+1234"
				// before it replaces <message>.
				String message = "news" +" "+
						AppUtils.RECHARGE_REQUEST_PIN;
				String URL1 = new String("api.example/ReCharge/APIs.aspx?");
				URL1 = "https://" + URL1;

				String parameter = new String("Mob=<mobile_number>&message=<message>&source=ANDROID");
				// send message value
				parameter = parameter.replaceAll("<message>", URLEncoder.encode(message));
				// send mobile number by replacing mobile_number
				parameter = parameter.replaceAll("<mobile_number>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				Log.e(TAG, "news url : " + URL1);

				// Any exception leaves response null, which onPostExecute treats as no update.
				response = CustomHttpClient.executeHttpGet(URL1+parameter);

			} catch (Exception e) {
				Log.e(TAG, "home news_url  Error :  " + e);
			}

			return response;
		}

		/**
		 * A successful response is saved under "newmsg" so the next onCreateView shows it
		 * immediately, then fills the ticker four times; errors here are ignored and the old text
		 * remains.
		 */
		@Override
		protected void onPostExecute(String res1) {
			super.onPostExecute(res1);
			Log.e(TAG, "response : " + res1);

			// a failed request keeps the stored news on the ticker
			if (res1 == null) return;
			try {

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("newmsg", res1);
				editor.commit();

				System.out.println("home news res=" + res1);

				news.setText(res1 +"                    "+ res1 +"                    "+res1 +"                    "+res1);
			}

			catch (Exception e) {

			}

		}
	}


	/**
	 * Requests the account balance with the mobile number and PIN, keeping the progress bar
	 * visible until the response is handled.
	 */
	private class GetBalanceDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Will contain the raw JSON response as a string.
			String jsonStr = null;

			try {
				String balance_url = "api.example/ReCharge/AndroidApi.asmx/Balance?" + "MobileNo=" +
						AppUtils.RECHARGE_REQUEST_MOBILENO + "&" + "PinNo=" +
						AppUtils.RECHARGE_REQUEST_PIN;

				balance_url = "https://" + balance_url;

				// Only the logged copy has the PIN masked as "****"; the request itself carries
				// the real value.
				Log.d("home balance_url : ", balance_url.replace("PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "PinNo=****"));

				jsonStr = CustomHttpClient.executeHttpGet(balance_url);

			} catch (Exception e) {
				Log.e(TAG, "home balance_url  Error :  " + e);
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			progressBar.setVisibility(View.GONE);
			Log.e(TAG, "response : " + res);
			// No response shows "-" and still starts the news fetch.
			if (res == null) {
				tv_rs.setText("-");
				updatenews();
			} else {
				try {

					// Expected shape: {"Status":..,"Message":..,"Data":{"Balance":..}}. A missing
					// Status, Message or Data throws and shows "-"; a missing Balance gives ""
					// through optString.
					JSONObject jsonObj = new JSONObject(res);
					status = jsonObj.getString("Status");
					String message = jsonObj.getString("Message");

					Log.e(TAG, "status : " + status);
					Log.e(TAG, "message : " + message);

					JSONObject jsonDataObj = jsonObj.getJSONObject("Data");
					String Balance = jsonDataObj.optString("Balance");

					Log.e(TAG, "home Balance : " + Balance);

					// Example: {"Status":"1","Message":"ok","Data":{"Balance":"250.00"}} displays
					// "250.00".
					tv_rs.setText("" + Balance);

				} catch (JSONException e) {
					tv_rs.setText("-");
					e.printStackTrace();

				}
				// Sits outside the try, so news is fetched whether or not parsing succeeded.
				updatenews();
			}

		}
	}

	/**
	 * Reads the published version from the store page with Jsoup. The text is the own text of the
	 * last span under the parent of the last div containing "Current Version"; if any step finds
	 * nothing or the request fails, the result is "".
	 */
	public class Downloaderapp extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String newVersion = "";
			try {

				// Read the published version from the store page
				newVersion = Jsoup.connect("http://play.google.com/store/apps/details?id=com.ixdavia.payservice.recharge&hl=en")
						.timeout(100000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get()
						.select("div:contains(Current Version)").last().parent()
						.select("span").last().ownText();

			} catch (Exception e) {
				newVersion = "";
				e.printStackTrace();
			}

			return newVersion;
		}

		/**
		 * Marks the check done before looking at the result, so a failed lookup is not retried on
		 * later launches. Only versions of 3 to 5 characters are compared, and only equality with
		 * "1.7" suppresses the prompt.
		 */
		@Override
		protected void onPostExecute(String newver) {
			String older = "1.7";

			try {
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("updtapppref", "yes");
				editor.commit();

				if (newver == null || newver.equals(""))
					return;
				try {

					System.out.println("older==" + older);
					System.out.println("newver==" + newver);
					// Example: "1.8" has length 3 and differs from "1.7", so the prompt appears;
					// "1.7" returns quietly, and "Varies with device" is too long and is skipped.
					if (newver.length() == 3 || newver.length() == 4 || newver.length() == 5) {
						if (older.trim().equalsIgnoreCase(newver.trim())) {
							return;
						}
					} else
						return;

				} catch (Exception e) {
					e.printStackTrace();

					return;
				}

			} catch (Exception p) {
				p.printStackTrace();
				return;
			}

			try {
				// The message is built from three string resources with the two versions between
				// them, for example updatefirst + "1.7" + updatesec + "1.8" + updatethree.
				String updatetext = getString(R.string.updatefirst) + older + getString(R.string.updatesec) + newver + getString(R.string.updatethree);

				getInfoDialogapp(updatetext);
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Slider adapter that keeps the list it is given; here that list is AppUtils.bannerlist
	 * itself, so later clears of that list affect it.
	 */
	public class AdapterMainSlider extends SliderAdapter {

		private List<ModelBanner> bannerList;

		public AdapterMainSlider(List<ModelBanner> bannerList) {
			this.bannerList = bannerList;
		}

		@Override
		public int getItemCount() {
			return bannerList.size();
		}



		/**
		 * Binds the banner's full image URL, then stretches the image to fill the slide with
		 * FIT_XY, ignoring aspect ratio; each step has its own catch so one failure does not stop
		 * the other.
		 */
		@Override
		public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {

			try {

				ModelBanner banner = bannerList.get(position);

				try {


					viewHolder.bindImageSlide(banner.getImageName());
				} catch (Exception e) {
					System.out.println("error bindImageSlide img==" + e);
				}

				try {
					viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				} catch (Exception e) {
					System.out.println("error scale img==" + e);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads the banner list into AppUtils.bannerlist and, if it is not empty, shows it on the
	 * slider.
	 */
	private class GetBannerDetails extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// Will contain the raw JSON response as a string.
			String jsonStr = null;

			try {
				// The <pinnumber> and <mobileno> placeholders are replaced with replaceAll, then
				// the https scheme is prepended.
				String banner_url = new String("api.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>");
				banner_url = banner_url.replaceAll("<pinnumber>", AppUtils.RECHARGE_REQUEST_PIN);
				banner_url = banner_url.replaceAll("<mobileno>", AppUtils.RECHARGE_REQUEST_MOBILENO);
				banner_url = "https://" + banner_url;

				// The PIN is masked only in the logged copy of the URL.
				Log.e(TAG, "banner url : " + banner_url.replace("PinNo=" + AppUtils.RECHARGE_REQUEST_PIN, "PinNo=****"));

				jsonStr = CustomHttpClient.executeHttpGet(banner_url);

			} catch (Exception e) {
				Log.e(TAG, "balance_url  Error :  " + e);
				jsonStr = null;
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);

			Log.e(TAG, "response : " + res);

			// Clearing first means a failed or empty response leaves the cache empty, so the next
			// onCreateView requests banners again.
			AppUtils.bannerlist.clear();
			try {
				System.out.println("res=" + res);
				// A null response throws inside this try and is printed, leaving the list empty.
				JSONObject jsonObj = new JSONObject(res);
				// Data is read as text and then parsed as a JSON array; each entry must have Id
				// and ImageName, and an error partway through keeps the banners already added.
				String datastr = jsonObj.getString("Data");
				JSONArray ja = new JSONArray(datastr);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jsonObj1 = ja.getJSONObject(i);
					String idstr = jsonObj1.getString("Id");
					String banner_image = jsonObj1.getString("ImageName");

					ModelBanner banner = new ModelBanner();
					banner.setId(idstr);
					String image_url = "api.example/Recharge/uploadimages/" + banner_image;
					image_url = "https://" + image_url;

					banner.setImageName(image_url);
					AppUtils.bannerlist.add(banner);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}


			try {


				// The slider gets an adapter only when at least one banner was parsed.
				if (AppUtils.bannerlist.size() > 0) {
					banneradapter = new AdapterMainSlider(AppUtils.bannerlist);

					slider.setAdapter(banneradapter);
					slider.setInterval(5000);
					slider.setSelectedSlide(0);
				}

			} catch (Exception c) {
				c.printStackTrace();
			}
		}

	}

}
