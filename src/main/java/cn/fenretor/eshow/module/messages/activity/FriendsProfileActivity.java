/*
 * Shows a friend's profile from values handed in by the launching Intent. onCreate first copies
 * five string extras into fields, then inflates the layout and binds the views, and initView then
 * writes the stored values into those views. The back view closes the screen.
 */
package cn.fenretor.eshow.module.messages.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.imageLoader.ImageLoader;

public class FriendsProfileActivity extends RootActivity {

    private String mImgUrl;
    private String mNickname;
    private String mSign;
    private String mYiXiu;
    private String mAddress;

    @Bind(R.id.sign) TextView mSignTV;
    @Bind(R.id.user_head) ImageView mUserHead;
    @Bind(R.id.user_nickname) TextView mUserNickName;
    @Bind(R.id.user_yixiu) TextView mUserYiXiu;
    @Bind(R.id.address) TextView mAddressTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        setContentView(R.layout.activity_friends_profile);
        // Binding must come after setContentView and before initView, because the view fields stay
        // null until bind finds them in the inflated layout.
        ButterKnife.bind(this);

        initView();
    }

    private void initIntent() {
        // An extra the sender did not put in the Intent is read as null.
        mImgUrl = getIntent().getStringExtra("url");
        mNickname = getIntent().getStringExtra("nickname");
        mSign = getIntent().getStringExtra("sign");
        mYiXiu = getIntent().getStringExtra("yixiu");
        mAddress = getIntent().getStringExtra("address");
    }

    @OnClick(R.id.back)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Lets the signature text scroll inside its own view when it is longer than the view's
        // height.
        mSignTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageLoader.getInstance().loadImage(mUserHead, mImgUrl, R.mipmap.jiazai, R.mipmap.jzsb);
        mUserNickName.setText(mNickname);
        mUserYiXiu.setText(mYiXiu);
        mAddressTV.setText(mAddress);
        mSignTV.setText(mSign);
    }
}
