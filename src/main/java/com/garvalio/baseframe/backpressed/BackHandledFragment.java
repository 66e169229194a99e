/*
 * Fragment base that registers itself with the host activity as the back-key handler each time it
 * starts.
 */
package com.garvalio.baseframe.backpressed;

import android.support.v4.app.Fragment;

/**
 * 可处理BACK键的Fragment，启动时把自己交给所在的Activity
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * @return true 表示Fragment已处理BACK键，Activity不再处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Hosts that do not implement the interface are skipped; the fragment started last is the
        // one held.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
