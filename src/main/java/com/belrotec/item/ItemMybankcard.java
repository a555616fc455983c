/*
 * Card row for a saved bank card, fed by a list of strings rather than a bean. set masks the card
 * number so that at most its last four characters show, writes the bank name, and turns the bank
 * code into a logo through getImages. getImages pairs each code with a drawable by position in two
 * parallel arrays.
 */
package com.belrotec.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.R;

import java.util.List;

public class ItemMybankcard extends RelativeLayout {
    private Context mcontext;
    private TextView item_mybankcard_name, item_mybankcard_number;
    private ImageView item_mybankcard_logo;

    View view;

    public ItemMybankcard(Context context) {
        super(context);
        init(context);
        mcontext = context;
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.item_mybankcard, this);
        item_mybankcard_name = (TextView) view.findViewById(R.id.item_mybankcard_name);
        item_mybankcard_number = (TextView) view.findViewById(R.id.item_mybankcard_number);
        item_mybankcard_logo = (ImageView) view.findViewById(R.id.item_mybankcard_logo);
    }


    /**
     * Reads indices 1, 3 and 6; without a bank name at index 6 the name is left empty.
     */
    public void set(List<String> arr) {
        item_mybankcard_name.setText(arr.size() > 6 ? arr.get(6) : "");
        // A number of four or more characters keeps only its last four, so "12345678" is shown as
        // the mask followed by "5678". A shorter value is appended whole.
        if (arr.get(1).length() > 3) {
            item_mybankcard_number.setText("* * * *  * * * *  * * * *  " + arr.get(1).substring(arr.get(1).length() - 4));
        } else {
            item_mybankcard_number.setText("* * * *  * * * *  * * * *  " + arr.get(1));
        }

        item_mybankcard_logo.setImageResource(getImages(arr.get(3)));
    }



    /**
     * Linear search over the parallel arrays: a match at bankCodes[i] selects images[i], so both
     * arrays must keep the same length and order. A code that matches nothing, including null,
     * leaves the result at 0.
     */
    private int getImages(String code) {
        int res = 0;
        int[] images = {R.drawable.a102, R.drawable.a103, R.drawable.a104,
                R.drawable.a301, R.drawable.a302, R.drawable.a303,
                R.drawable.a304, R.drawable.a305, R.drawable.a306,
                R.drawable.a307, R.drawable.a308, R.drawable.a309,
                R.drawable.a310, R.drawable.a402, R.drawable.a403};
        String[] bankCodes = {"102", "103", "104",
                "301", "302", "303",
                "304", "305", "306",
                "307", "308", "309",
                "310", "402", "403"};
        for (int i = 0; i < bankCodes.length; i++) {
            if (bankCodes[i].equals(code)) {
                res = images[i];
            }
        }
        return res;
    }

}
