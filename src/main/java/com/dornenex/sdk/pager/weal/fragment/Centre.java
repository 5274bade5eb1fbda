package com.dornenex.sdk.pager.weal.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.ToastUtils;

/** What the centre screens share: rows of a list, and a form sent to the server. */
public class Centre {
    /** Adds a row with text to list; click may be null. */
    public static TextView item(LinearLayout list, String text, View.OnClickListener click) {
        TextView item = new TextView(list.getContext());
        item.setText(text);
        item.setPadding(20, 20, 20, 20);
        item.setOnClickListener(click);
        list.addView(item);
        return item;
    }

    /** Sends action ac with kv and toasts the server's message; done, back leaves the screen. */
    public static void submit(final Fragment fragment, String ac, final boolean back, String... kv) {
        ApiClient.request(ac, Code.class, new RequestListener<Code>() {
            @Override
            public void onSuccess(Code code) {
                error(code.getMessage());
                if (code.getCode() == 1 && back && fragment.getFragmentManager() != null) {
                    fragment.getFragmentManager().popBackStack();
                }
            }

            @Override
            public void error(String msg) {
                if (fragment.getActivity() != null) {
                    ToastUtils.showL(fragment.getActivity(), msg);
                }
            }
        }, kv);
    }
}
