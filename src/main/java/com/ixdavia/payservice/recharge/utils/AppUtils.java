/*
 * Holds the app's shared configuration as static members of one class: URL templates for recharge,
 * bill-lookup, plan, notification-registration and money-transfer requests, key names for stored
 * settings, and a few mutable fields that hold state between screens. The templates are plain
 * strings with angle-bracket tokens that must be replaced with real values before a request is
 * built, and many of them have no scheme, so HTTPS_URL or HTTP_URL has to be put in front.
 * isNetworkAvailable is the only behaviour and asks the platform connectivity service whether a
 * connected network exists. Every member is static, so all callers in the process see the same
 * values.
 */
package com.ixdavia.payservice.recharge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdavia.payservice.recharge.model.BankBean;
import com.ixdavia.payservice.recharge.model.ModelBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members carry data, so creating an instance gives an object with no state of its
 * own.
 */
public class AppUtils {
    public static final String HTTPS_URL = "https://";
     public static final String HTTP_URL = "http://";
    /**
     * Unlike the templates around it, this one is not final, so any code can reassign it and every
     * later reader sees the new value.
     */
    public static String DASHBOARDDETAILSURL="rechargeportal.example/ReCharge/AndroidApi.asmx/TodayRechrageSummary?&MobileNo=<mob>&PinNo=<pin>";
    public static final String SERVER_REGISTER_URL="rechargeportal.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=<mob>&PinNo=<pin>&ImeiNumber=<imei>&FCMKey=<fkey>";
    public static final String UNREGISTER_URL="rechargeportal.example/ReCharge/androidapi.asmx/UnregisterFCM?MobileNo=<mob>&PinNo=<pin>&ImeiNo=<imei>";
    public static final String UNREGISTERALL_URL="rechargeportal.example/ReCharge/androidapi.asmx/UnregisterAllFCMRecord?MobileNo=<mob>&PinNo=<pin>";


    /**
     * Ends with "?" so that the parameter template below, which starts directly with "Mob=", can
     * be appended to form one query string.
     */
    public static final String RECHARGE_REQUEST_URL = "rechargeportal.example/ReCharge/APIs.aspx?";
    public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=ANDROID";

    /**
     * The Url parameter carries a nested list of key=value pairs joined by %7C, the
     * percent-encoding of "|", so the whole list reaches the server as a single Url value instead
     * of being split into separate query parameters.
     */
    public static final String MOBILE_OPERATOR_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/Mobile_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
    public static final String DTH_OPERATOR_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/DTH_Check?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";

    public static final String DTH_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    /**
     * Uses ordinary "&" separators and a different service path from the %7C-style lookups, so its
     * tokens are separate query parameters.
     */
    public static final String ELECTRICITYBILL_INFO_URL = "https://rechargeportal.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?ServiceType=<srtyp>" +
            "&ServiceName=<opnm>" +
            "&AccountNumber=<accno>" +
            "&Option1=<op1>" +
            "&Option2=<op2>";

    public static final String WATER_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/WATER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    public static final String GAS_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/GAS_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    public static final String ELECTRICITY_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    /**
     * This template and the two after it call the same service path and differ in the operator
     * value; here the operator is written into the string, so only <mobi> is substituted.
     */
    public static final String BHARATGAS_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=Bharatgas";

    /**
     * Besides <mobi>, needs <stdcd> filled for the stdcode field, which the neighbouring templates
     * lack.
     */
    public static final String BSNLLANDLINE_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=BsnlLL" +
            "%7Cstdcode=<stdcd>";

    /**
     * Uses <opt> rather than <optr>, so code that replaces <optr> leaves this token in place.
     */
    public static final String BSNLPOSTPAID_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<opt>";

    /**
     * The operator value is fixed in the string, so <mobi> is the only token to fill.
     */
    public static final String JIONAME_INFO_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=jioname";

    public static final String ROFFER_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";


    public static final String DTH_ROFFER_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/DTH_ROffer?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    public static final String DTH_HEAVYREFRESH_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer" +
            "%7Ctel=<mobi>" +
            "%7Coperator=<optr>";

    /**
     * The circle key is spelled "cricle" in the string, and that exact text is what gets sent.
     */
    public static final String SIMPLE_PLAN_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>" +
            "%7Coperator=<optr>";

    public static final String DTH_PLANSIMPLE_URL = "https://submplan.rechargeportal.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";

    /**
     * Has no "?", while each parameter template below starts with one, so joining them gives a
     * single "?" before the first parameter.
     */
    public static final String DTH_PAYMENT_REQUEST_URL = "rechargeportal.example/ReCharge/APIAndroid.aspx";
    public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=ANDROID";

    /**
     * Same as the payment parameters plus a ServiceId field, for use after the same base URL.
     */
    public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS="?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=ANDROID";

    /**
     * Ends with "/", so the name of a service method is expected to follow directly.
     */
    public static final String RECHARGE_REQUEST_URL1 = "rechargeportal.example/ReCharge/AndroidApi.asmx/";

    public static final String BANNER_URL_PARAMETERS="rechargeportal.example/ReCharge/AndroidApi.asmx/MobileBannerList?MobileNo=<mobileno>&PinNo=<pinnumber>";
    /**
     * Ends with "?", so the query parameters are appended after it.
     */
    public static final String COMPLAINTLIST_URL="rechargeportal.example/ReCharge/AndroidApi.asmx/UserwiseComplain?";

    /**
     * Ends with "/", so an image file name can be appended to form its full path.
     */
    public static final String BANNERDOWNLOAD_URL_PARAMETERS="rechargeportal.example/Recharge/uploadimages/";

    public static final String OFFER_IMAGE_URL1="rechargeportal.example/Recharge";
    public static final String OFFER_SUBMIT_URL1="rechargeportal.example/ReCharge/AndroidApi.asmx";

    /**
     * Key names for stored settings; changing a value changes the key under which anything is
     * looked up, so values stored under the old key are no longer found.
     */
    public static final String USERNAME_PREFERENCE="unmaepref";
    public static final String USERPIN_PREFERENCE="upinpref";

    public static final String VALIDATE_MOB_PREF="valimob";

    public static final String SUBSCRIBE_PREFERENCE="subscribepref";
    public static final String SHOWPOPUP_PREFERENCE="showpopuppref";
    public static final String UPDATEAPP_PREFERENCE="updtapppref";
    public static final String LANGUAGE_PREFERENCE="languagepref";
    public static final String LANGUAGECHOOSE_PREFERENCE="languageprefchoos";
    public static final String POSOPT_PREF="posoperator";
    public static final String DMRVerificationCharges_PREF="DMRVerificationChargespref";
    public static final String pincode_PREF="remitpincode";
    public static final String remitterId_PREF="remitterId";
    public static final String ConsumedLimit_PREF="consumedlmtpref";
    public static final String WELCOME_PREFERENCE="welcomepref";
    public static final String NewMsg_PREFERENCE="newmsg";
    public static final String HTTP_PREFERENCE="httpselect";

    //////////////////         Disbursement           /////////////////////
    public static final String Registration_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/CreateAccount?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&FirstName=<fname>&LastName=<lname>&pincode=<pincd>";
    /**
     * The money-transfer templates share the MobileNo and PinNo tokens; the remaining tokens are
     * specific to each call.
     */
    public static final String ValidateOTP_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomerOTP?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>&OTP=<otp>&RemitterId=<rmid>";
    public static final String Validate_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&mobilenumber=<validation_mobileno>";
    /**
     * <pinno> appears twice here, so a replace-all of that token fills both places with the same
     * value.
     */
    public static final String ValidateBeneficiary_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/validatebeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&sndrMobileNo=<validation_mobileno>&BenName=<bennm>&RecipientId=<benid>&BenAccountNo=<accno>&BenIFSC=<ifsc>&benbankname=<bnknm>&benmobileno=<benmo>&pinnno=<pinno>";
    public static final String VarifyBeneficiary_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/VerifyBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&otp=<otp>";
    /**
     * <pinno2> is a separate token: "<pinno2>" does not contain the text "<pinno>", so replacing
     * <pinno> leaves it in place and it must be filled on its own.
     */
    public static final String Sendmoney_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/SendMoney?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>&pinnumber=<pinno2>&sndrmobile=<validation_mobileno>&servicename=<imnft>&benid=<benid>&benmobile=<benmob>&benname=<bennm>&benbankname=<bnknm>&benaccountno=<accno>&ifsc=<ifsc>";
    public static final String Statuscheck_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&RechargeId=<rid>";
    public static final String Transactionlist_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&SenderMobileno=<validation_mobileno>";
    public static final String Banklist_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/Banklist?MobileNo=<mobile_number>&PinNo=<pinno>";
    public static final String AddBeneficiary_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/AddRecipient?MobileNo=<mobile_number>&PinNo=<pinno>&RemId=<rmid>&FirstName=<fname>&LastName=<lname>&AccountNumber=<accno>&ifsc=<ifsccd>&benmobileno=<benmob>";
    public static final String BankIMPS_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/BankIMPS?BankName=<bknm>&MobileNo=<mobile_number>&PinNo=<pinno>";
    /**
     * LastName and FirstName have fixed values in the string; only the angle-bracket tokens vary.
     */
    public static final String ResendOTP_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/ResendOtp?MobileNo=<mobile_number>&PinNo=<pinno>&benmobilenumber=<benmob>&PinCode=<pincd>&RemId=<rmid>&BenId=<benid>&LastName=abc&FirstName=rty&AccountNo=<accno>&IFSC=<ifsc>";
    public static final String DeleteBene_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>";
    public static final String DeleteBeneOTP_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/DeleteValidateBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&remid=<rmid>&benid=<benid>&OTP=<otp>";
    /**
     * The DMRGateway value is fixed to All, so only the two date tokens and the credentials vary.
     */
    public static final String DMRTRANSLIST_PARAMETERS11="rechargeportal.example/ReCharge/AndroidApi.asmx/DMRTransactionListByDateIdandGateWay?MobileNo=<mobile_number>&PinNo=<pinno>&StartDate=<dt1>&EndDate=<dt2>&DMRGateway=All";
    public static final String DMRcharges_cyber_DMT11="rechargeportal.example/ReCharge/CBRMoneytransfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amnt>";
    /**
     * Uses the "Pinno" parameter spelling and a different service path from the CBRMoneytransfer
     * calls above.
     */
    public static final String Check_DMR_Status11="rechargeportal.example/Recharge/MoneyTransfer.asmx/DMRGateWay?MobileNo=<mobile_number>&Pinno=<pinno>";


    public static final String app_ver="1.7";
    public static final String Whatsapp_Api="https://wa.me/910000000000";
    public static final String UN_PREFERENCE="un_name";
    public static final String UN_AMOUNT="un_amt";
    public static final String UT_PREFERENCE="ut_type";
    /**
     * Process-wide list that starts empty; anything added stays visible to all callers until the
     * process ends.
     */
    public static List<ModelBanner> bannerlist=new ArrayList<>();
    /**
     * Shared, mutable index that starts at 0; every class that reads it sees the last value
     * written anywhere.
     */
    public static int position=0;
    /**
     * Shared, mutable text that starts empty and holds whatever value was last written.
     */
    public static String date="";
    /**
     * Process-wide bank list that starts empty; it is not cleared anywhere in this class.
     */
    public static List<BankBean> allbanklist=new ArrayList<>();
    /**
     * Returns true only when the platform reports an active network that is connected, and false
     * when there is no active network at all.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        // A null mContext throws a NullPointerException here, before the lookup.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, which the null check
        // in the return covers.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The && short-circuits, so isConnected is called only on a non-null result.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public AppUtils( ) {

    }


    /**
     * Not final and starting empty, so it and the PIN field below hold nothing useful until some
     * code assigns them, and the values are lost when the process restarts.
     */
    public static String RECHARGE_REQUEST_MOBILENO = "";
    public static String RECHARGE_REQUEST_PIN = "";


}
