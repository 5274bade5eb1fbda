package com.dornenex.sdk.pager.login.fragment.small;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.listener.RequestListener;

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
                ApiClient.request("sdk_small_add", Code.class, new RequestListener<Code>() {
                    @Override
                    public void onSuccess(Code code) {
                        toast(code.getMessage());
                        if (code.getCode() == 1 && getFragmentManager() != null) {
                            getFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                }, "name", etName.getText().toString().trim());
            }
        });
    }
}
