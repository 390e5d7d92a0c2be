/*
 * Binds each saved-collection entry to a list row: the cover image gets a height picked from the
 * row's position, then it is loaded from the shared image prefix plus the entry's file path, and
 * the title, content and first tag are filled in. All of this runs in convert, which the base
 * adapter calls each time a row is bound.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.entity.response.Tag;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.DisplayUtil;
import com.meltador.util.GlideUtil;

import java.util.List;
import java.util.Random;

public class CollectionAdapter extends BaseQuickAdapter<MyCollectionResponse, BaseViewHolder> {


    public CollectionAdapter(int layoutResId, @Nullable List<MyCollectionResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,final MyCollectionResponse item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ViewGroup.LayoutParams layoutParams = iv_cover.getLayoutParams();
        // Heights follow position p in pairs through (p+1)/2: p=0 gets 100–119 dp, p=1 and 2 get
        // 140–159 dp (1%2==1), p=3 and 4 get 100–119 dp, and so on; nextInt(20) adds 0 to 19 dp,
        // so a rebound row can come back a little taller or shorter.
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
                RetrofitFactory.sImagePrefixUrl + item.getFileUrl(), iv_cover);
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        // Only the first tag's name is shown; a null or empty list hides the view with GONE, and
        // VISIBLE is set explicitly because a reused row may still carry GONE from an earlier
        // item.
        if (item.getTagList() != null && item.getTagList().size() > 0) {
            helper.setText(R.id.tv_tag, item.getTagList().get(0).getTagName());
            helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
        }
    }
}
