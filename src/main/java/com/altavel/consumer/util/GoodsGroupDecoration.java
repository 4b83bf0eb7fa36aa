/*
 * Draws group headers over a RecyclerView of goods based on each item's type name. getItemOffsets
 * reserves a header-height gap above item 0 and above each item whose type name differs from the
 * previous one, onDraw paints a header into that gap, and onDrawOver paints a sticky header for
 * the first visible item at the top of the list. When the next item starts a new group and the
 * current item is almost scrolled off, the sticky header is translated up so the incoming header
 * seems to push it out. Items of one type have to stay adjacent, or the type gets a header each
 * time it reappears.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.altavel.consumer.model.OpenDeskGoods;

import java.util.List;

/**
 * recyclerView的悬停tag
 * <p>
 *  必须按照顺序排列
 */
public class GoodsGroupDecoration extends RecyclerView.ItemDecoration {
    /**
     * Indexed directly by layout position, so it has to be the same list, in the same order, that
     * the adapter binds.
     */
    private List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> goodsList;

    private Paint paint;
    private Rect textBounds;
    /**
     * These colors and textSize are static and shared by all instances; each constructor call
     * overwrites textSize from its own context's display metrics.
     */
    private static int headerColor = Color.parseColor("#FFFFFFFF");
    private static int textColor = Color.parseColor("#e95429");
    private static int markerColor = Color.parseColor("#e95429");
    private static int textSize;
    private int headerHeight;

    public GoodsGroupDecoration(Context context, List<OpenDeskGoods.GoodsInfoListBean.GoodsInfoBean> goodsList) {
        this.goodsList = goodsList;
        paint = new Paint();
        textBounds = new Rect();
        // 30 dp in pixels; the same height sizes the gap in getItemOffsets and both kinds of
        // header, so they line up.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int position = params.getViewLayoutPosition();
            // hook for items being removed
            if (position > -1) {
                // The condition matches the one in getItemOffsets, so inline headers are painted
                // only where a gap was reserved.
                if (position == 0) { // 刚开始时绘制一个头部
                    drawHeader(c, left, right, child, params, position);
                } else if (goodsList.get(position).getGoodsTypeName() != null
                        && !goodsList.get(position).getGoodsTypeName().equals(
                        goodsList.get(position - 1).getGoodsTypeName())) {
                    drawHeader(c, left, right, child, params, position);
                }
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View child,
                            RecyclerView.LayoutParams params, int position) {
        // 绘制背景
        paint.setColor(headerColor);
        // The band runs from the child's top-margin edge up by headerHeight, across the padded
        // width of the list.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);

        paint.setColor(textColor);
        paint.getTextBounds(goodsList.get(position).getGoodsTypeName(), 0,
                goodsList.get(position).getGoodsTypeName().length(), textBounds);
        // Text starts at x = 30 px; with headerHeight 90 and text height 30 the baseline is child
        // top - (45 - 15) - 5, i.e. 35 px above the child.
        c.drawText(goodsList.get(position).getGoodsTypeName(),
                30,
                child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2) - 5, paint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // this is position for the header views
        final int pos = ((LinearLayoutManager) parent.getLayoutManager())
                .findFirstVisibleItemPosition();

        // -1 means no item is visible, e.g. an empty list, so no sticky header is drawn.
        if (pos == -1) {
            return;
        }

        final String name = goodsList.get(pos).getGoodsTypeName();

        // if item below is a new group, make current header view move up and change its content.
        boolean flag = false;
        // The first visible item's view; its bottom edge decides whether the sticky header must be
        // pushed up.
        View child = parent.findViewHolderForLayoutPosition(pos).itemView;

        if ((pos + 1) < goodsList.size() && name != null &&
                !name.equals(goodsList.get(pos + 1).getGoodsTypeName())) {
            // Height plus top is the item's bottom inside the list; once it is below headerHeight
            // the header is shifted up by the difference, e.g. a bottom at 60 with a 90 px header
            // moves it up 30 px.
            if ((child.getHeight() + child.getTop()) < headerHeight) {
                // save and restore bracket the translate so later drawing on the shared canvas is
                // not offset; flag records whether a restore is due.
                c.save();
                flag = true;
                c.translate(0, child.getHeight() + child.getTop() - headerHeight);
            }
        }

        // draw current sticky header view
        paint.setColor(headerColor);
        // The sticky band is painted at the top padding edge across the padded width, covering
        // whatever onDraw painted there.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                (parent.getRight() - parent.getPaddingRight()),
                parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(textColor);

        paint.getTextBounds(name, 0, name.length(), textBounds);
        // Sticky text starts at x = 60, leaving room for the marker bar drawn between x 30 and 38.
        c.drawText(name,
                60, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2) - 5, paint);
        paint.setColor(markerColor);
        // The marker bar is 8 px wide and inset 15 px from the top and bottom of the band.
        c.drawRect(30, parent.getPaddingTop() + 15, 38, parent.getPaddingTop() + headerHeight - 15, paint);

        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                .getLayoutParams();
        final int position = params.getViewLayoutPosition();

        if (position > -1) {
            if (position == 0) {
                // Reserves headerHeight above item 0 and at each type change; onDraw paints the
                // inline header into this gap.
                outRect.set(0, headerHeight, 0, 0);
            } else if (goodsList.get(position).getGoodsTypeName() != null
                    && !goodsList.get(position).getGoodsTypeName().equals(
                    goodsList.get(position - 1).getGoodsTypeName())) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
