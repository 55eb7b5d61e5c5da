/*
 * Shows the app name screen with the version from Config.APP_VERSION, and closes when back is
 * tapped.
 */
package cn.fenretor.eshow.module.self.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.config.Config;
import cn.fenretor.eshow.core.activity.RootActivity;

/**
 * 关于我们：应用名与版本
 */
public class AboutActivity extends RootActivity {

    @Bind(R.id.version)
    TextView mVersionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, because the binder finds views in the layout just
        // set. mVersionTV stays null until this call.
        ButterKnife.bind(this);
        mVersionTV.setText("版本 " + Config.APP_VERSION);
    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }
}
