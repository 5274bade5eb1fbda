package com.dornenex.sdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.google.gson.Gson;

/**
 * A screen NavUtils puts into frame_content: inflates its layout (by name) and lets the screen
 * find its views, read the Nav it was opened with, jump on and toast.
 */
public abstract class BaseFragment extends Fragment {
    protected View view;

    /** The layout's name, e.g. "kyzh_fragment_user_login". */
    protected abstract String getLayoutName();

    /** Finds the views and sets the listeners once the layout is inflated. */
    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        view = inflater.inflate(CPResourceUtil.getLayoutId(getLayoutName()), container, false);
        // initView runs after view is set, so findView works there; before onCreateView, view is
        // null.
        initView();
        return view;
    }

    /** Hands nav to the fragment as its argument. */
    public static <F extends BaseFragment> F withNav(F fragment, Nav nav) {
        Bundle bundle = new Bundle();
        // The Bundle holds JSON. Nav.o comes back as Gson's generic type, so a string stays a
        // string but a number becomes a Double.
        bundle.putString("nav", new Gson().toJson(nav));
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The Nav given by withNav, or null. */
    protected Nav getNav() {
        // Parses a fresh copy on each call, so changes to the returned Nav are not kept.
        return getArguments() == null ? null : new Gson().fromJson(getArguments().getString("nav"), Nav.class);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(String id) {
        // Null when the id isn't in the layout; a wrong T fails with ClassCastException at the
        // caller's assignment.
        return (T) view.findViewById(CPResourceUtil.getId(id));
    }

    /** A click on view id opens the screen of type. */
    protected void jumpOnClick(String id, final String name, final String type) {
        findView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(new Nav.NavBuilder(name, type).build());
            }
        });
    }

    protected void jumpTo(Nav nav) {
        NavUtils.jumpTo(getActivity(), nav);
    }

    /** Posts action ac; toasts the server's message, then runs done if it answered code 1. */
    protected void post(String ac, final Runnable done, String... kv) {
        // Code type makes every server answer reach onSuccess; error means only a network or parse
        // failure.
        ApiClient.request(ac, Code.class, new RequestListener<Code>() {
            @Override
            public void onSuccess(Code code) {
                // The message is toasted whatever the code, including on success.
                toast(code.getMessage());
                // done is skipped when the fragment was detached while the request ran.
                if (code.getCode() == 1 && done != null && getActivity() != null) {
                    done.run();
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        }, kv);
    }

    protected void toast(String msg) {
        // No toast once the fragment is detached.
        if (getActivity() != null) {
            ToastUtils.showL(getActivity(), msg);
        }
    }
}
