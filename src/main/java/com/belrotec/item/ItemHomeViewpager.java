/*
 * Fills one banner page of the home carousel. set() writes the title and memo text, loads the
 * banner image through Glide with rounded corners, and sets or clears a tap that opens HtmlAct.
 * Image loading depends on the host activity type: the text appears in any context, but the
 * picture loads only under HomeActivity or HomeAct.
 */
package com.belrotec.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belrotec.R;
import com.belrotec.act.HomeAct;
import com.belrotec.act.HomeActivity;
import com.belrotec.act.HtmlAct;
import com.belrotec.bean.JsonHomeBanner;
import com.belrotec.utils.StringUtil;

public class ItemHomeViewpager extends RelativeLayout {
    private TextView home_banner_en, home_banner_title;
    private ImageView home_banner;
    private Context mcontext;

    public ItemHomeViewpager(Context context) {
        super(context);
        mcontext = context;
        init(context);
    }

    View view;

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_homeviewpager, this);
        home_banner = (ImageView) view.findViewById(R.id.home_banner);
        home_banner_en = (TextView) view.findViewById(R.id.home_banner_en);
        home_banner_title = (TextView) view.findViewById(R.id.home_banner_title);

    }

    public void set(final JsonHomeBanner.HomeBannerData url) {
        home_banner_title.setText(url.activity_name);
        home_banner_en.setText(url.memo);

        // runOnUiThread runs the load at once when already on the main thread and posts it
        // otherwise. It is reached only through one of the two known activity types.
        if (mcontext instanceof HomeActivity) {
            ((HomeActivity) mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Corner radius 20 and a 300×300 target size; both branches use identical
                    // options.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).override(300, 300);
                    Glide.with(mcontext).load(url.img_url).apply(options).into(home_banner);        //url为需要加载的网络地址
                }
            });

        } else if (mcontext instanceof HomeAct) {
            ((HomeAct) mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).override(300, 300);
                    Glide.with(mcontext).load(url.img_url).apply(options).into(home_banner);        //url为需要加载的网络地址
                }
            });
        }

        // When StringUtil.isNotNull accepts img_url, a tap opens HtmlAct with that same image
        // address under "url".
        if (StringUtil.isNotNull(url.img_url)) {

            home_banner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mcontext.startActivity(new Intent(mcontext, HtmlAct.class).putExtra("url", url.img_url));
                }
            });
        } else {
            // Clearing the listener stops a reused page from still opening the previous banner's
            // address.
            home_banner.setOnClickListener(null);
        }
    }
}
