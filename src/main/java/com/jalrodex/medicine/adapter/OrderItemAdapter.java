/*
 * Binds teacher order items into the same row holder that course rows use.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;

import com.jalrodex.medicine.binding.CourseHolder;
import com.jalrodex.medicine.model.TeacherOrderDetail;

import java.util.List;

import library.adapter.baseadapter.BindingListAdapter;

public class OrderItemAdapter extends BindingListAdapter<TeacherOrderDetail.OrderItem, CourseHolder> {
    public OrderItemAdapter(Context context, int layoutResId, List<TeacherOrderDetail.OrderItem> items) {
        super(context, layoutResId, items);
    }

    /**
     * The body writes no views, so each row keeps what its layout or a recycled holder already
     * shows.
     */
    @Override
    protected void bindItem(CourseHolder binding, int itemPosition, TeacherOrderDetail.OrderItem courseItem) {

    }

}
