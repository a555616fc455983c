/*
 * Renders one announcement row. Construction inflates item_morenotice and caches the title and
 * time views, and set() writes the notice subject and the publication_date as returned by
 * F.getSqlTime.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonNotice;

public class ItemMoreNotice extends RelativeLayout {
    // 公告
    private TextView item_morenotice_title, item_morenotice_time;

    private Context mcontext;

    public ItemMoreNotice(Context context) {
        super(context);

        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_morenotice, this);
        item_morenotice_title = (TextView) view.findViewById(R.id.item_morenotice_title);
        item_morenotice_time = (TextView) view.findViewById(R.id.item_morenotice_time);
    }

    /**
     * noticeData must be non-null. Both fields are overwritten on each call, so the row can be
     * reused for another notice.
     */
    public void set(final JsonNotice.NoticeData noticeData) {
        item_morenotice_title.setText(noticeData.subject);
        item_morenotice_time.setText(F.getSqlTime(noticeData.publication_date));
    }
}
