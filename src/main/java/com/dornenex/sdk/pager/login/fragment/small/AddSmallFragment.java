/*
 * Adds a sub-account under the typed name and then goes back to the screen that opened it.
 */
package com.dornenex.sdk.pager.login.fragment.small;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.base.BaseFragment;

/** Adds a sub-account, then goes back to the list. */
public class AddSmallFragment extends BaseFragment {
    public static AddSmallFragment newInstance() {
        return new AddSmallFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_add_small";
    }

    @Override
    protected void initView() {
        final EditText etName = findView("et_name");
        findView("btn_add").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read and trimmed at click time, so the last typed text is sent as
                // "name"; the Runnable handed to post pops the back stack to return.
                post("sdk_small_add", new Runnable() {
                    @Override
                    public void run() {
                        getFragmentManager().popBackStack();
                    }
                }, "name", etName.getText().toString().trim());
            }
        });
    }
}
