/*
 * Downloads an image in the background from the URL stored as a String tag on an ImageView, then
 * shows it on that view and saves a JPEG copy to external storage. The view is picked up in
 * doInBackground and kept in a field so onPostExecute can reach it on the UI thread. The file name
 * is taken from the URL in loadImageFromURL and also kept in a field for the save step. A failed
 * download shows a fixed placeholder drawable instead.
 */
package com.ixdavia.payservice.recharge.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.ixdavia.payservice.recharge.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap>
{
        ImageView imageView=null;
       String imgnm="";

        @Override
        @SuppressLint("WrongThread")
        protected Bitmap doInBackground(ImageView... imageViews) {
            // Only the first view passed to execute is used, and its tag must hold the image URL
            // as a String.
            this.imageView = imageViews[0];
            return loadImageFromURL((String)imageView.getTag());
        }

        private Bitmap loadImageFromURL(String fileUrl) {

            imgnm=fileUrl.substring(fileUrl.lastIndexOf("/"));
            System.out.println("imgurl=="+fileUrl);
            System.out.println("imgurl=="+fileUrl);
            String decodedUrl= URLDecoder.decode(fileUrl);
            System.out.println("imgurl decode=="+decodedUrl);
            Bitmap bm = null;
            try {
                // The request uses the URL exactly as tagged; the decoded form is only printed.
                URL myFileUrl = new URL(fileUrl);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();

                bm = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null if the connection or decoding throws, or if the stream is not a decodable
            // image.
            return bm;
        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap result)
        {
            FileOutputStream out;

            // A null bitmap means the download failed, so the placeholder is shown and nothing is
            // saved.
            if (result == null)
            {
                imageView.setImageResource(R.drawable.edtphoto);
            }
            else
            {
                System.out.println("img size=" + result.getWidth() + "x" + result.getHeight());
                imageView.setImageBitmap(result);
                // The copy is only written when external storage is mounted read-write.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // We can read and write the media
                    String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
                    File bonrixNewFolder = new File(extStorageDirectoryMain+ "/RechargeApp");
                    // mkdir creates one level only, so the parent folder has to be made before
                    // DownloadImages.
                    bonrixNewFolder.mkdir();
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/RechargeApp";
                    File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
                    myNewFolder.mkdir();
                    // Geting SDcard Path
                    File file = new File(Environment.getExternalStorageDirectory().toString()+"/RechargeApp/DownloadImages", imgnm);
                    // An older file with the same name is removed so the new image replaces it.
                    if (file.exists ()) file.delete ();
                    try
                    {
                        out = new FileOutputStream(file);
                        // Always saved as JPEG at quality 90, whatever the source format.
                        result.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

}
