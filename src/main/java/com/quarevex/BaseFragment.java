/*
 * Base for fragments: keeps the host activity in mContext from onAttach onward and gives
 * subclasses an empty click handler to override.
 */
package com.quarevex;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
    }
}
