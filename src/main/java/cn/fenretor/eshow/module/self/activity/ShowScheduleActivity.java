/*
 * Displays a description passed in the starting intent and marks one of seven images with a check
 * mark, chosen by the intent's tag from "1" to "7". onCreate reads the extras first, then initData
 * writes the text and calls select. select clears all seven images before marking one, so at most
 * one is marked at any time. Taps on the images move the mark, but nothing is saved or returned.
 */
package cn.fenretor.eshow.module.self.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;

public class ShowScheduleActivity extends RootActivity {

    @Bind(R.id.iv_1)
    ImageView mIV1;
    @Bind(R.id.iv_2)
    ImageView mIV2;
    @Bind(R.id.iv_3)
    ImageView mIV3;
    @Bind(R.id.iv_4)
    ImageView mIV4;
    @Bind(R.id.iv_5)
    ImageView mIV5;
    @Bind(R.id.iv_6)
    ImageView mIV6;
    @Bind(R.id.iv_7)
    ImageView mIV7;
    @Bind(R.id.text_view)
    TextView mContentTV;

    private String mContent;
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_schedule);
        ButterKnife.bind(this);

        // The extras must be read before initData, which uses both mContent and mTag.
        initIntent();
        initData();
    }

    private void initData() {

        mContentTV.setText(mContent);

        // For example, tag "3" calls select(mIV3), so only iv_3 shows the check; any other tag
        // leaves all seven empty.
        switch (mTag) {
            case "1":
                select(mIV1);
                break;
            case "2":
                select(mIV2);
                break;
            case "3":
                select(mIV3);
                break;
            case "4":
                select(mIV4);
                break;
            case "5":
                select(mIV5);
                break;
            case "6":
                select(mIV6);
                break;
            case "7":
                select(mIV7);
                break;
        }

    }


    private void initIntent() {
        mContent = getIntent().getStringExtra("desc");
        mTag = getIntent().getStringExtra("tag");
    }

    @OnClick(R.id.back)
    public void click(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7})
    public void select(ImageView v) {

        // Clearing first keeps the mark unique: selecting iv_5 after iv_2 blanks iv_2 before
        // marking iv_5.
        unSelect();

        switch (v.getId()) {
            case R.id.iv_1:
                mIV1.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_2:
                mIV2.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_3:
                mIV3.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_4:
                mIV4.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_5:
                mIV5.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_6:
                mIV6.setImageResource(R.mipmap.dangqi_duihao);
                break;
            case R.id.iv_7:
                mIV7.setImageResource(R.mipmap.dangqi_duihao);
                break;
        }

    }

    private void unSelect() {
        // Setting a null bitmap removes whatever image each view had, including one set from its
        // layout.
        mIV1.setImageBitmap(null);
        mIV2.setImageBitmap(null);
        mIV3.setImageBitmap(null);
        mIV4.setImageBitmap(null);
        mIV5.setImageBitmap(null);
        mIV6.setImageBitmap(null);
        mIV7.setImageBitmap(null);
    }
}
