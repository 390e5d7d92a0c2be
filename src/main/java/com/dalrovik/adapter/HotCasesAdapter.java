/*
 * Binds published cases to rows with the same position-based cover sizing as the collection list:
 * cover height is chosen from the row's position, the cover loads from the image prefix plus file
 * path, and title, content and the first tag name are shown. Tags here are plain strings rather
 * than Tag objects.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyPublished;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.DisplayUtil;
import com.meltador.util.GlideUtil;

import java.util.List;
import java.util.Random;

public class HotCasesAdapter extends BaseQuickAdapter<MyPublished, BaseViewHolder> {

    public HotCasesAdapter(int layoutResId, @Nullable List<MyPublished> data) {
        super(layoutResId, data);
    }

    public HotCasesAdapter(@Nullable List<MyPublished> data) {
        super(data);
    }

    public HotCasesAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyPublished myPublished) {

        // Because (p+1)/2 steps once per two positions, rows come in alternating pairs: p=0 short
        // (100–119 dp), p=1 and 2 tall (140–159 dp), p=3 and 4 short; the random 0–19 dp is
        // redrawn on each bind.
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ViewGroup.LayoutParams layoutParams = iv_cover.getLayoutParams();
        if(helper.getLayoutPosition()+1==1){
            layoutParams.height = DisplayUtil.dp2px(100 + (new Random()).nextInt(20));
        }else if(((helper.getLayoutPosition()+1)/2)%2==0){
            layoutParams.height = DisplayUtil.dp2px(100 + (new Random()).nextInt(20));
        }else if(((helper.getLayoutPosition()+1)/2)%2==1){
            layoutParams.height = DisplayUtil.dp2px(140 + (new Random()).nextInt(20));
        }else{
            layoutParams.height = DisplayUtil.dp2px(100 + (new Random()).nextInt(20));
        }
        iv_cover.setLayoutParams(layoutParams);

        GlideUtil.loadImage(mContext,
                RetrofitFactory.sImagePrefixUrl + myPublished.getFileUrl(), iv_cover);

        helper.setText(R.id.tv_name, myPublished.getTitle());
        helper.setText(R.id.tv_content, myPublished.getContent());
        // A null or empty tag list hides tv_tag with GONE; otherwise the first string is shown and
        // VISIBLE is reset for reused rows.
        if (myPublished.getTagName() != null && myPublished.getTagName().size() > 0) {
            helper.setText(R.id.tv_tag, myPublished.getTagName().get(0));
            helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
        }
    }
}
