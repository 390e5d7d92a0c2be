/*
 * Lays out picture and video cells in a grid with a set column count, adding delete icons and a
 * trailing add cell in edit mode. refresh rebuilds every child from the view's own copy of the
 * data and is called by setDataList and by several setters; setters that change only sizes request
 * a layout instead. onMeasure computes one cell size shared by all children, and onLayout places
 * them row by row with it. Clicks on cells, delete icons and the add cell go to one listener.
 */
package com.meltador.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片/视频控件
 * 编辑模式下每格有删除图标，数量小于最大值时最后有一个添加格；视频(type 2)显示播放标记
 */
public class NineGridView extends ViewGroup {

    /**
     * Must be set before anything triggers refresh, which uses it for every item.
     */
    private INineGridImageLoader mImageLoader;
    private int mColumnCount = 3;
    private boolean mIsEditMode;
    /**
     * 非编辑模式只有一张时的宽度 dp，0 表示按列宽显示
     */
    private int mSingleImageSize;
    /**
     * 单张宽高比
     */
    private float mSingleImageRatio = 1f;
    /**
     * In edit mode the add cell is shown only while there are fewer items than this.
     */
    private int mMaxNum = 9;
    /**
     * 格子间隙 dp
     */
    private int mSpaceSize;
    /**
     * 0 means no delete icon even in edit mode.
     */
    private int mIcDeleteResId;
    /**
     * Icon sizes as fractions of the cell width.
     */
    private float mRatioOfDeleteIcon = 0.2f;
    private float mRatioOfPlayIcon = 0.3f;
    private int mIcAddMoreResId;
    private onItemClickListener mListener;
    /**
     * Own copy: a delete removes the item here, and the caller removes the same index from its
     * list.
     */
    private List<NineGridBean> mDataList = new ArrayList<>();

    /**
     * Computed in onMeasure and reused by onLayout, so layout relies on a prior measure.
     */
    private int mCellWidth;
    private int mCellHeight;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int space = dp2px(mSpaceSize);
        int count = getChildCount();
        // A single item outside edit mode can take its own size: 200 dp at density 3 is 600 px,
        // capped at the available width, and a ratio of 1.5 gives a 400 px height.
        if (!mIsEditMode && mDataList.size() == 1 && mSingleImageSize > 0) {
            mCellWidth = Math.min(dp2px(mSingleImageSize), available);
            mCellHeight = (int) (mCellWidth / mSingleImageRatio);
        } else {
            // Otherwise the columns share the width minus the gaps: 1000 px, 3 columns and a 30 px
            // gap give (1000 - 60) / 3 = 313 px with the remainder dropped, and cells are square.
            mCellWidth = (available - space * (mColumnCount - 1)) / mColumnCount;
            mCellHeight = mCellWidth;
        }
        // Ceiling division over the child count, which includes the add cell: 7 children in 3
        // columns need 3 rows.
        int rows = (count + mColumnCount - 1) / mColumnCount;
        int height = getPaddingTop() + getPaddingBottom();
        // With no children the height is only the padding.
        if (rows > 0) {
            height += rows * mCellHeight + (rows - 1) * space;
        }
        for (int i = 0; i < count; i++) {
            // EXACTLY forces every child to the cell size, so each cell's own onMeasure sizes its
            // icons from this width.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
        }
        // The width is taken from the spec size whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int space = dp2px(mSpaceSize);
        for (int i = 0; i < getChildCount(); i++) {
            // Children fill rows left to right: with 3 columns, child 4 sits at row 1, column 1.
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + column * (mCellWidth + space);
            int top = getPaddingTop() + row * (mCellHeight + space);
            getChildAt(i).layout(left, top, left + mCellWidth, top + mCellHeight);
        }
    }

    /**
     * 重新生成所有格子
     */
    private void refresh() {
        // Every call drops all cells and builds new ones, so views and listeners from earlier
        // calls are discarded.
        removeAllViews();
        for (int i = 0; i < mDataList.size(); i++) {
            // position and bean are captured per cell; after a delete the rebuild gives the
            // remaining cells new positions.
            final int position = i;
            final NineGridBean bean = mDataList.get(i);
            final NineGirdImageContainer container = new NineGirdImageContainer(getContext());
            container.setDeleteIcon(mIsEditMode ? mIcDeleteResId : 0, mRatioOfDeleteIcon, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed and the cells rebuilt before the listener runs, so the
                    // listener gets the removed position and bean and a container already detached
                    // from the grid.
                    mDataList.remove(position);
                    refresh();
                    if (mListener != null) {
                        mListener.onNineGirdItemDeleted(position, bean, container);
                    }
                }
            });
            // Only type 2 shows the play mark.
            container.setPlayMark(bean.getType() == 2, mRatioOfPlayIcon);
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNineGirdItemClick(position, bean, container);
                    }
                }
            });
            // Only picPath is loaded, for videos as well as pictures.
            mImageLoader.displayNineGridImage(getContext(), bean.getPicPath(), container.getImageView());
            addView(container);
        }
        // The add cell counts as a child in measure and layout like any other cell.
        if (mIsEditMode && mDataList.size() < mMaxNum) {
            ImageView ivAddMore = new ImageView(getContext());
            ivAddMore.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivAddMore.setImageResource(mIcAddMoreResId);
            ivAddMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports how many more items fit: with a maximum of 9 and 4 items, 5.
                        mListener.onNineGirdAddMoreClick(mMaxNum - mDataList.size());
                    }
                }
            });
            addView(ivAddMore);
        }
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置数据，控件保存一份拷贝
     */
    public void setDataList(List<NineGridBean> dataList) {
        // A null list gives an empty grid, showing only the add cell in edit mode.
        mDataList = new ArrayList<>();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        refresh();
    }

    public NineGridView setImageLoader(INineGridImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * Affects sizes and positions only, so existing cells are kept.
     */
    public NineGridView setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        requestLayout();
        return this;
    }

    public NineGridView setIsEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        refresh();
        return this;
    }

    public NineGridView setSingleImageSize(int singleImageSize) {
        mSingleImageSize = singleImageSize;
        requestLayout();
        return this;
    }

    public NineGridView setSingleImageRatio(float singleImageRatio) {
        mSingleImageRatio = singleImageRatio;
        requestLayout();
        return this;
    }

    public NineGridView setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        refresh();
        return this;
    }

    /**
     * Gap between cells in dp.
     */
    public NineGridView setSpcaeSize(int spaceSize) {
        mSpaceSize = spaceSize;
        requestLayout();
        return this;
    }

    public NineGridView setIcDeleteResId(int icDeleteResId) {
        mIcDeleteResId = icDeleteResId;
        refresh();
        return this;
    }

    public NineGridView setRatioOfDeleteIcon(float ratioOfDeleteIcon) {
        mRatioOfDeleteIcon = ratioOfDeleteIcon;
        refresh();
        return this;
    }

    public NineGridView setRatioOfPlayIcon(float ratioOfPlayIcon) {
        mRatioOfPlayIcon = ratioOfPlayIcon;
        refresh();
        return this;
    }

    public NineGridView setIcAddMoreResId(int icAddMoreResId) {
        mIcAddMoreResId = icAddMoreResId;
        refresh();
        return this;
    }

    /**
     * Takes effect without a rebuild, since the click handlers read mListener at click time.
     */
    public NineGridView setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface onItemClickListener {
        /**
         * 点击添加格
         *
         * @param cha 还可以添加的数量
         */
        void onNineGirdAddMoreClick(int cha);

        void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);

        /**
         * 删除后回调，控件已移除该项
         */
        void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer);
    }
}
