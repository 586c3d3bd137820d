/*
 * Headless fragment whose onCreateView returns no view. It checks six runtime permissions:
 * contacts, call log, SMS, phone state, and storage read and write. If any of them is missing, it
 * requests all six at once with code 200. The result handler calls BaseActivity.openHomePage after
 * a non-empty result. When a denial leaves the contacts rationale available on API 23 and later,
 * it re-requests from the fragment itself. checkpermission sets the grant flag, but does so only
 * when all six are held.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavia.payservice.recharge.activity.BaseActivity;

public class PermissionFragment  extends BaseFragment {
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final String SEND_SMS=Manifest.permission.SEND_SMS;
    private static final String READ_CONTACTS=Manifest.permission.READ_CONTACTS;
    private static final String READ_CALL_LOG=Manifest.permission.READ_CALL_LOG;
   private static final String READ_PHONE_STATE =Manifest.permission.READ_PHONE_STATE;
   private static final String READ_EXTERNAL_STORAGE =Manifest.permission.READ_EXTERNAL_STORAGE;
   private static final String WRITE_EXTERNAL_STORAGE =Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set to 1 by checkpermission when all six permissions are granted. Nothing here resets it to
     * 0.
     */
    int grant=0;

    @Override
    public void setToolbarForFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A request is made only when the check reports a missing permission. When everything is
        // already granted, nothing happens.
        if(!checkpermission())
        {
            if(!checkpermission())
            {
                requestpermission();
            }


        }
        return null;
    }
    /**
     * Returns true only if every one of the six checks equals PERMISSION_GRANTED. A single denial
     * gives false and leaves grant unchanged.
     */
    private boolean checkpermission()
    {
        int result1= ContextCompat.checkSelfPermission(getActivity(),READ_CONTACTS);
        int result2= ContextCompat.checkSelfPermission(getActivity(),READ_CALL_LOG);
        int result3= ContextCompat.checkSelfPermission(getActivity(),SEND_SMS);
        int result4= ContextCompat.checkSelfPermission(getActivity(),READ_PHONE_STATE);
        int result5= ContextCompat.checkSelfPermission(getActivity(),READ_EXTERNAL_STORAGE);
        int result6= ContextCompat.checkSelfPermission(getActivity(),WRITE_EXTERNAL_STORAGE);
        if(result1== PackageManager.PERMISSION_GRANTED && result2==PackageManager.PERMISSION_GRANTED && result3==PackageManager.PERMISSION_GRANTED
                && result4==PackageManager.PERMISSION_GRANTED && result5==PackageManager.PERMISSION_GRANTED&&
                        result6==PackageManager.PERMISSION_GRANTED)
        {
            grant=1;
            return  true;
        }
        else
        {
            return false;
        }
    }
    private void requestpermission()
    {
        // The request goes through the activity, so Android delivers its result to the activity's
        // onRequestPermissionsResult. The array order fixes the index of each answer in
        // grantResults.
        ActivityCompat.requestPermissions(getActivity(),new String[] {READ_CONTACTS,READ_CALL_LOG,SEND_SMS,
                READ_PHONE_STATE,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An interrupted request delivers an empty array, and then nothing is done.
                if (grantResults.length > 0) {
                    // Indexes 0 to 5 follow the request order: contacts, call log, SMS, phone
                    // state, read storage, write storage.
                    boolean contactaccept = grantResults[0]==PackageManager.PERMISSION_GRANTED;
                    boolean calllogaccept = grantResults[1]==PackageManager.PERMISSION_GRANTED;
                    boolean smsaccept =grantResults[2]==PackageManager.PERMISSION_GRANTED;
                    boolean phonestateaccept =grantResults[3]==PackageManager.PERMISSION_GRANTED;
                    boolean readstorageaccept =grantResults[4]==PackageManager.PERMISSION_GRANTED;
                    boolean writestorageaccept =grantResults[5]==PackageManager.PERMISSION_GRANTED;

                    // The home page opens whether or not everything was granted. A denial can
                    // additionally lead to the re-request below.
                    if (contactaccept && calllogaccept && smsaccept && phonestateaccept && readstorageaccept && writestorageaccept){
                        ((BaseActivity) getActivity()).openHomePage();
                    }
                    else {
                        ((BaseActivity) getActivity()).openHomePage();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only the contacts permission decides whether to re-ask. It is true
                            // when the user denied it without choosing not to be asked again.
                            if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // Uses the fragment's own requestPermissions with
                                                    // the same code, so the answer comes back to this
                                                    // method.
                                                    requestPermissions(new String[]{READ_CONTACTS, READ_CALL_LOG, SEND_SMS,READ_PHONE_STATE,READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String s, DialogInterface.OnClickListener onClickListener) {
    }


}
