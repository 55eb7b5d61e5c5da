/*
 * Shows a talent's pictures with their texts as a list. The img_text extra is an ArrayList whose
 * first element is the list of TalentImgTextData. Each row sizes its image to three quarters of
 * the screen width before loading the URL. Back closes the screen with a bottom-out animation.
 */
package cn.fenretor.eshow.module.self.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;
import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;
import cn.fenretor.eshow.core.utils.CommonUtils;
import cn.fenretor.eshow.module.self.bean.TalentImgTextData;

import java.util.ArrayList;
import java.util.List;

/**
 * 才艺详情：每张图片与它的文字
 */
public class TalentDetailsActivity extends RootActivity {

    @Bind(R.id.list_view)
    ListView mListView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_details);
        ButterKnife.bind(this);
        // 列表被包在一个 ArrayList 中传入
        ArrayList<?> extra = (ArrayList<?>) getIntent().getSerializableExtra("img_text");
        // Only element 0 is read. A null inner list is replaced by an empty one when the adapter
        // is built.
        List<TalentImgTextData> dataSet = (List<TalentImgTextData>) extra.get(0);
        // The screen width is read once and captured for every row's height.
        final int width = CommonUtils.getScreenWidth();
        mListView.setAdapter(new CommonAdapter<TalentImgTextData>(this,
                dataSet == null ? new ArrayList<TalentImgTextData>() : dataSet,
                R.layout.item_list_view_talent_details, null) {
            @Override
            public void convert(ViewHolder holder, TalentImgTextData data) {
                ImageView imageView = holder.getView(R.id.img);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // The height is 3/4 of the screen width in integer math, so 1080 gives 810. It is
                // set on every bind, so recycled rows keep a 4:3 box before the image loads.
                layoutParams.height = width * 3 / 4;
                imageView.setLayoutParams(layoutParams);
                holder.setImageUrl(R.id.img, data.getUrl());
                holder.setText(R.id.text, data.getText());
            }
        });
    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
        // This must come right after finish so the exit uses these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.bottom_in_a, R.anim.bottom_out);
    }
}
