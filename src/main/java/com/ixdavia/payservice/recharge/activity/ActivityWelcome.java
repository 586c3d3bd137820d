/*
 * Shows four welcome slides in a pager, with a row of dot indicators and a button that steps
 * forward through them. The inner adapter inflates each slide from the layout array and refreshes
 * the dots whenever the pager creates or removes a page. The button advances one slide at a time;
 * past the last one, it records "welcomepref" as true and opens the main screen. setdot rebuilds
 * both the dot row and the button label from the pager's current item.
 */
package com.ixdavia.payservice.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdavia.payservice.recharge.R;

public class ActivityWelcome extends Activity {

    private ViewPager view_pager;
    private Button btn_next;

    private LinearLayout layoutDots;
    /**
     * Recreated on every setdot call, with one entry per slide.
     */
    private ImageView dotimgarray[];

    private int arraylayout[];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        btn_next = (Button) findViewById(R.id.btn_next);



        // Must be filled before setAdapter, because the adapter's getCount and instantiateItem
        // read it; its length of 4 also sets the number of dots and limits how far the button
        // advances.
        arraylayout = new int[] {R.layout.welcome_slide1,
                R.layout.welcome_slide2,R.layout.welcome_slide3,R.layout.welcome_slide4};



        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(ActivityWelcome.this);
        view_pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index of the slide after the current one; for example, on the last slide (index
                // 3) this is 4, which is not below the length 4, so the else branch stores the
                // flag and leaves for the main screen.
                int view_current_pos = view_pager.getCurrentItem() + 1;
                if (view_current_pos < arraylayout.length) {
                    view_pager.setCurrentItem(view_current_pos);

                    setdot(view_current_pos);

                } else {

                    SharedPreferences sharedPrefs= PreferenceManager
                            .getDefaultSharedPreferences(ActivityWelcome.this);

                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean("welcomepref", true);
                    editor.commit();

                    finish();
                    Intent in = new Intent(ActivityWelcome.this, MainActivity.class);
                    startActivity(in);
                }

            }
        });



    }

    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        private LayoutInflater inflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            System.out.println("ins=pos="+position);

            // The slide is inflated without being attached and then added by hand; the view itself
            // is returned as the page key, which isViewFromObject matches by identity.
            View view_slide = inflater.inflate(arraylayout[position], collection, false);
            collection.addView(view_slide);

            setdot(position);

            return view_slide;
        }


        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            System.out.println("remove=pos="+position);
            collection.removeView((View) view);
            setdot(position);
        }

        @Override
        public int getCount() {
            return arraylayout.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    /**
     * Clears and recreates every dot view and highlights the dot at the pager's current item; the
     * button shows the done label on the last slide and next otherwise. Any exception is only
     * printed, leaving the dot row as far as it was built.
     */
    private void setdot(int current_pos) {

        try {

            dotimgarray = new ImageView[arraylayout.length];

            layoutDots.removeAllViews();

            for (int j = 0; j < arraylayout.length; j++) {
                dotimgarray[j] = new ImageView(this);

                dotimgarray[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));


                LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are raw pixels, so the dot spacing varies with screen density.
                layout_params.setMargins(10, 0, 10, 0);
                layoutDots.addView(dotimgarray[j], layout_params);
            }

            int position=view_pager.getCurrentItem();

            dotimgarray[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

            if (position == arraylayout.length - 1) {
                btn_next.setText(getString(R.string.done));


            } else {

                btn_next.setText(getString(R.string.next_caps));

            }

        }catch (Throwable e)
        {
            e.printStackTrace();

        }

    }

    /**
     * Same Back handling as the language screen: finish, then move the task to the background.
     */
    public void onBackPressed() {
        finish();
        moveTaskToBack(true);
    }



}
