/*
 * One cell of the grid: a FrameLayout stacking a center-cropped image, a centered play mark and a
 * top-right delete icon. The grid passes the icon ratios through setDeleteIcon and setPlayMark,
 * and onMeasure turns them into pixel sizes from the cell width on every pass. The play mark is a
 * small private view that draws a translucent circle with a white triangle.
 */
package com.meltador.widget.ninegridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 九宫格的一个格子：图片，右上角删除图标，视频居中播放标记
 */
public class NineGirdImageContainer extends FrameLayout {

    private ImageView mImageView;
    private ImageView mIvDelete;
    private PlayMarkView mPlayMark;
    private float mRatioOfDeleteIcon;
    private float mRatioOfPlayIcon;

    public NineGirdImageContainer(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPlayMark = new PlayMarkView(context);
        mPlayMark.setVisibility(GONE);
        // The size starts at 0 and is set from the cell width in onMeasure.
        addView(mPlayMark, new LayoutParams(0, 0, Gravity.CENTER));

        mIvDelete = new ImageView(context);
        mIvDelete.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvDelete.setVisibility(GONE);
        // Added last, so it draws above the image and play mark and gets touches before them.
        addView(mIvDelete, new LayoutParams(0, 0, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The icons are sized from the cell width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a 300 px cell and ratio 0.2 the delete icon is 60 px square; a play ratio of 0.3
        // gives 90 px.
        int deleteSize = (int) (width * mRatioOfDeleteIcon);
        int playSize = (int) (width * mRatioOfPlayIcon);
        mIvDelete.getLayoutParams().width = deleteSize;
        mIvDelete.getLayoutParams().height = deleteSize;
        mPlayMark.getLayoutParams().width = playSize;
        mPlayMark.getLayoutParams().height = playSize;
        // The params are changed before super measures the children, so the new sizes apply in
        // this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    ImageView getImageView() {
        return mImageView;
    }

    /**
     * 删除图标，resId 为 0 时不显示
     */
    void setDeleteIcon(int resId, float ratio, OnClickListener listener) {
        mRatioOfDeleteIcon = ratio;
        // resId 0 hides the icon and leaves its click listener unset.
        if (resId != 0) {
            mIvDelete.setImageResource(resId);
            mIvDelete.setVisibility(VISIBLE);
            mIvDelete.setOnClickListener(listener);
        } else {
            mIvDelete.setVisibility(GONE);
        }
    }

    void setPlayMark(boolean show, float ratio) {
        mRatioOfPlayIcon = ratio;
        mPlayMark.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 播放标记：半透明圆 + 白色三角
     */
    private static class PlayMarkView extends View {

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Path mPath = new Path();

        PlayMarkView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The smaller side bounds the drawing so the circle fits; c is both the center and the
            // radius.
            float size = Math.min(getWidth(), getHeight());
            float c = size / 2;
            // Black at a partial alpha, so the image shows through the circle.
            mPaint.setColor(0x88000000);
            canvas.drawCircle(c, c, c, mPaint);
            mPath.reset();
            // The triangle points right and its centroid lies at about 0.503 of the size, near the
            // circle's center: at size 90 the corners are (34.2, 25.2), (34.2, 64.8) and (67.5,
            // 45).
            mPath.moveTo(size * 0.38f, size * 0.28f);
            mPath.lineTo(size * 0.38f, size * 0.72f);
            mPath.lineTo(size * 0.75f, size * 0.5f);
            mPath.close();
            mPaint.setColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
