package cn.fenretor.eshow.core.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public abstract class RootFragment extends Fragment {
}
