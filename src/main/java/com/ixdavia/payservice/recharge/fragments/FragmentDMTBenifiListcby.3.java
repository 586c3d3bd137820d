package com.ixdavia.payservice.recharge.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import com.ixdavia.payservice.recharge.R;
import com.ixdavia.payservice.recharge.model.DMTTransBean;
import com.ixdavia.payservice.recharge.utils.AppUtils;
import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Document;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.Page;
import com.cete.dynamicpdf.PageOrientation;
import com.cete.dynamicpdf.PageSize;
import com.cete.dynamicpdf.TextAlign;
import com.cete.dynamicpdf.pageelements.Label;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

// This file shows one part of the class FragmentDMTBenifiListcby: the code that builds a
// PDF transaction receipt for a money transfer and offers it to the user for sharing.
public class FragmentDMTBenifiListcby extends BaseFragment {

    private static Context contfrginquiry5537;

    /**
     * Builds a one-page A4 receipt from obj_list, writes it to filepath, then opens a share
     * chooser for the file. obj_list must hold at least one entry, because header fields are read
     * from index 0. An empty list throws, the outer catch prints the trace, and the method returns
     * without sharing. Amount is printed exactly as passed in.
     */
    private void generatePDFFile20dmr(String filepath, List<DMTTransBean> obj_list, int Amount) {
        File pdfFile;
        try {
            // Create an instance of the document class which represents the PDF document itself.
            Document document = new Document();
            document.setCreator("NorthwindPay");
            document.setAuthor("NorthwindPay");
            document.setTitle("pdf");
            // Create a page to add to the document. The page size is passed in the construction.
            Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f);
            // Create some text to add to the page and set the location of the text.
            Label text1 = new Label("Northwind Pay", 0f, 0f, 580f, 25f, Font.getHelveticaBold(), 30f, TextAlign.CENTER, Color.a("blue"));
            page.getElements().add(text1);

            Label text2 = new Label("Transaction Receipt", 0f, 60f, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text2);

            Label text3 = new Label("--------------------------------", 0f, 70f, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text3);

            // The created date may come as "/Date(millis)/"; strip it down to the millis and format it.
            String date = obj_list.get(0).getCreatedDate().replace("\\","").replace("/","").replace("Date","").replace("(","").replace(")","").replace(" ","").trim();
            if (date.length()>8){
                try{
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long yourMilliSeconds = Long.parseLong(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(yourMilliSeconds);
                    date = sdf.format(calendar.getTime());
                }catch (Exception ex){}
            }
            Label text4 = new Label("Date : " + date, 0f, 90f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text4);

            Label text5 = new Label("Name/Mobile : " + obj_list.get(0).getRecipient_name().toUpperCase() + " / " + obj_list.get(0).getRecipient_mobile(), 0f, 120f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text5);

            Label text6 = new Label("Bank : " + obj_list.get(0).getBankName().toUpperCase() + " (" + obj_list.get(0).getIfsc().toUpperCase() + ")", 0f, 150f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text6);

            Label text7 = new Label("Bank Acc : " + obj_list.get(0).getAccountno(), 0f, 180f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text7);

            Label text8 = new Label("Amount : " + Amount, 0f, 210f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text8);

            // The status is matched against fixed codes: 7, 6, 5, 3 and 4, plus the empty string,
            // which means rejected. Any other value prints "Unknown". The trim means padded codes
            // such as " 7 " still match.
            String status = obj_list.get(0).getTransactionStatus().trim();
            String RespTxt = "";
            if (status.equalsIgnoreCase("7")) {
                RespTxt = "Success";
            } else if (status.equalsIgnoreCase("6")) {
                RespTxt = "Fail";
            } else if (status.equalsIgnoreCase("5")) {
                RespTxt = "Response Awaited/Initiated";
            } else if (status.equalsIgnoreCase("3")) {
                RespTxt = "Refund Pending";
            } else if (status.equalsIgnoreCase("4")) {
                RespTxt = "Refunded";
            } else if (status.equalsIgnoreCase("")) {
                RespTxt = "Request Rejected";
            } else {
                RespTxt = "Unknown";
            }
            Label text9 = new Label("Status : " + RespTxt, 0f, 240f, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text9);

            // Transaction ids, three per line, for at most twelve rows.
            int totalRows = obj_list.size();
            // The continuation strings are blank padding of the same width as "Txn. Id : ", so ids
            // on later lines roughly line up under the first id.
            String someLftStr1 ="Txn. Id : ", someLftStr2 ="          ", someLftStr3 ="          ", someLftStr4 ="          ";
            // linePos is the y coordinate of the current id line. It starts at 270, just under the
            // Status label at 240, and moves down 25 for each new line. The bank reference block
            // and the retailer block below are placed relative to its final value.
            int linePos=270;
            // Transaction ids are packed three per line: indices 0–2, 3–5, 6–8 and 9–11. A line's
            // label is added only when the list ends on it, or when its third id is reached, in
            // which case a trailing " ," shows that more ids follow. For example, with 5 rows,
            // line one at y=270 holds three ids and a trailing comma, and line two at y=295 holds
            // two ids. Entries past index 11 are never printed.
            for (int i=0; i<obj_list.size();i++){
                if(i==0){
                    linePos = 270;
                    someLftStr1 =  someLftStr1 + obj_list.get(0).getTransactionId().trim();
                    if (totalRows==1){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==1){
                    someLftStr1 =  someLftStr1 + " , "+obj_list.get(1).getTransactionId().trim();
                    if (totalRows==2){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==2){
                    someLftStr1 =  someLftStr1 + " , "+obj_list.get(2).getTransactionId().trim();
                    if (totalRows==3){
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // The trailing comma is added only when at least one more id follows on
                        // the next line.
                        someLftStr1 =  someLftStr1 + " ,";
                        Label textLft = new Label(someLftStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==3){
                    linePos = linePos+25;
                    someLftStr2 =  someLftStr2 + obj_list.get(3).getTransactionId().trim();
                    if (totalRows==4){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==4){
                    someLftStr2 =  someLftStr2 + " , "+obj_list.get(4).getTransactionId().trim();
                    if (totalRows==5){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==5){
                    someLftStr2 =  someLftStr2 + " , "+obj_list.get(5).getTransactionId().trim();
                    if (totalRows==6){
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someLftStr2 =  someLftStr2 + " ,";
                        Label textLft = new Label(someLftStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==6){
                    linePos = linePos+25;
                    someLftStr3 =  someLftStr3 + obj_list.get(6).getTransactionId().trim();
                    if (totalRows==7){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==7){
                    someLftStr3 =  someLftStr3 + " , "+obj_list.get(7).getTransactionId().trim();
                    if (totalRows==8){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==8){
                    someLftStr3 =  someLftStr3 + " , "+obj_list.get(8).getTransactionId().trim();
                    if (totalRows==9){
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someLftStr3 =  someLftStr3 + " ,";
                        Label textLft = new Label(someLftStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==9){
                    linePos = linePos+25;
                    someLftStr4 =  someLftStr4 + obj_list.get(9).getTransactionId().trim();
                    if (totalRows==10){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==10){
                    someLftStr4 =  someLftStr4 + " , "+obj_list.get(10).getTransactionId().trim();
                    if (totalRows==11){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==11){
                    someLftStr4 =  someLftStr4 + " , "+obj_list.get(11).getTransactionId().trim();
                    if (totalRows==12){
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // With more than 12 rows, the fourth line is still drawn, without a
                        // trailing comma, and the remaining ids are dropped.
                        Label textLft = new Label(someLftStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }
            }

            // Bank reference ids, two per line, for at most twelve rows.
            String someRightStr1 ="Bank Ref Id : ",someRightStr2 ="              ",someRightStr3 ="              ",someRightStr4 ="              ",someRightStr5 ="              ",someRightStr6 ="              ";
            // Bank reference numbers are packed two per line, so 12 rows need six lines: indices
            // 0–1, 2–3 and so on up to 10–11. The drawing rule matches the transaction id loop: a
            // line is drawn when the list ends on it or when its second entry is reached, and " ,"
            // marks continuation. For example, with 5 rows the id block ends at 295, and the bank
            // lines fall at 325, 350 and 375.
            for (int i=0; i<obj_list.size();i++){
                if(i==0){
                    linePos=linePos+30;
                    someRightStr1 =   someRightStr1 + obj_list.get(0).getBankRefrenceNo().trim();
                    if (totalRows==1){
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==1){
                    someRightStr1 =  someRightStr1 + " , "+obj_list.get(1).getBankRefrenceNo().trim();
                    if (totalRows==2){
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // This comma is added only when more references follow on a later line.
                        someRightStr1 =  someRightStr1+" ,";
                        Label textLft = new Label(someRightStr1, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==2){
                    linePos=linePos+25;
                    someRightStr2 =  someRightStr2 + obj_list.get(2).getBankRefrenceNo().trim();
                    if (totalRows==3){
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==3){
                    someRightStr2 =  someRightStr2 + " , "+obj_list.get(3).getBankRefrenceNo().trim();
                    if (totalRows==4){
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr2 =  someRightStr2 + " ,";
                        Label textLft = new Label(someRightStr2, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==4){
                    linePos=linePos+25;
                    someRightStr3 =  someRightStr3 + obj_list.get(4).getBankRefrenceNo().trim();
                    if (totalRows==5){
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==5){
                    someRightStr3 =  someRightStr3 + " , "+obj_list.get(5).getBankRefrenceNo().trim();
                    if (totalRows==6){
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr3 =  someRightStr3 + " ,";
                        Label textLft = new Label(someRightStr3, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==6){
                    linePos=linePos+25;
                    someRightStr4 =  someRightStr4 + obj_list.get(6).getBankRefrenceNo().trim();
                    if (totalRows==7){
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==7){
                    someRightStr4 =  someRightStr4 + " , "+obj_list.get(7).getBankRefrenceNo().trim();
                    if (totalRows==8){
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr4 =  someRightStr4 + " ,";
                        Label textLft = new Label(someRightStr4, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==8){
                    linePos=linePos+25;
                    someRightStr5 =  someRightStr5 + obj_list.get(8).getBankRefrenceNo().trim();
                    if (totalRows==9){
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==9){
                    someRightStr5 =  someRightStr5 + " , "+obj_list.get(9).getBankRefrenceNo().trim();
                    if (totalRows==10){
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        someRightStr5 =  someRightStr5+ " ,";
                        Label textLft = new Label(someRightStr5, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==10){
                    linePos=linePos+25;
                    someRightStr6 =  someRightStr6 + obj_list.get(10).getBankRefrenceNo().trim();
                    if (totalRows==11){
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }else if(i==11){
                    someRightStr6 =  someRightStr6 + " , "+obj_list.get(11).getBankRefrenceNo().trim();
                    if (totalRows==12){
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }else{
                        // With more than 12 rows, the sixth line is drawn and later references are
                        // ignored.
                        Label textLft = new Label(someRightStr6, 0f, linePos, 580f, 25f, Font.getHelveticaBold(), 14f, TextAlign.LEFT, Color.a("blue"));
                        page.getElements().add(textLft);
                    }
                }
            }

            // The retailer section is offset from the final linePos, so its height follows the
            // number of id lines above it. With one row it begins at 300 + 40 = 340.
            Label text12 = new Label("Retailer Info", 0f, linePos + 40, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text12);

            Label text13 = new Label("--------------------------------", 0f, linePos + 50, 580f, 25f, Font.getHelveticaBold(), 16f, TextAlign.CENTER);
            page.getElements().add(text13);

            //Saved Pref
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry5537);
            // When no name has been saved, the line prints "Name : " with nothing after it.
            String un_name = mPrefs.getString("un_name", "");
            Label text14 = new Label("Name : " + un_name, 0f, linePos + 70, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text14);

            // The mobile number comes from a shared static field in AppUtils, not from obj_list,
            // so it shows whatever value that field holds at the moment the receipt is built.
            Label text15 = new Label("Mobile No : " + AppUtils.RECHARGE_REQUEST_MOBILENO, 0f, linePos + 100, 580f, 25f, Font.getHelvetica(), 14f, TextAlign.LEFT);
            page.getElements().add(text15);
            // Add the page to the document's pages.
            document.getPages().add(page);
            // Draw the document to the given file path.
            document.draw(filepath);
            // If the file was not written, the method returns without any message and the share
            // step is skipped.
            pdfFile = new File(filepath);
            if (!pdfFile.exists()) {
                return;
            }
        } catch (Exception e) {
            // Any failure while building or drawing the PDF ends the method here, so the user
            // never sees a share sheet.
            e.printStackTrace();
            return;
        }

        // Sharing runs in its own try block so that a failure here does not undo the PDF that has
        // already been written. Errors in this block are swallowed.
        try {
            File file = new File(pdfFile.toString());
            // The authority string must match the one the FileProvider is registered under. The
            // file must also lie within a path that the provider exposes, otherwise getUriForFile
            // throws.
            Uri photoURI = FileProvider.getUriForFile(contfrginquiry5537, "com.ixdavia.payservice.recharge.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called on a Context that is
            // not an Activity. setFlags replaces any earlier flags, so it has to come before the
            // addFlags call below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // This flag grants the receiving app temporary read access to the content URI. Without
            // it, the app chosen to share to cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/*");
            // The chooser's title comes from getString, which needs the fragment to be attached to
            // its host at this point.
            contfrginquiry5537.startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));
        } catch (Exception e) {
        }
    }

}
