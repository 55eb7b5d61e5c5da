/*
 * Screen where a user enters an announcement's booking time, requirements and address. next checks
 * that all three are filled after trimming, then opens PreviewAnnouncementActivity with them as
 * extras; back closes the screen.
 */
package cn.fenretor.eshow.module.announcement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.toast.T;

/**
 * 编辑通告：预约时间、要求与地址，再预览发布
 */
public class EditAnnouncementActivity extends RootActivity {

    @Bind(R.id.time)
    EditText mTimeET;
    @Bind(R.id.demand)
    EditText mDemandET;
    @Bind(R.id.address)
    EditText mAddressET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_announcement);
        // bind must come after setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, R.id.next})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                String time = mTimeET.getText().toString().trim();
                String demand = mDemandET.getText().toString().trim();
                String address = mAddressET.getText().toString().trim();
                // Whitespace-only entries count as empty because they were trimmed above; a toast
                // asks the user to complete the form, and nothing is opened.
                if (TextUtils.isEmpty(time) || TextUtils.isEmpty(demand) || TextUtils.isEmpty(address)) {
                    T.getInstance().showShort("请完善信息");
                    return;
                }
                Intent intent = new Intent(this, PreviewAnnouncementActivity.class);
                // The trimmed values are passed, so the preview gets them without surrounding
                // spaces.
                intent.putExtra("time", time);
                intent.putExtra("demand", demand);
                intent.putExtra("address", address);
                startActivity(intent);
                break;
        }
    }
}
