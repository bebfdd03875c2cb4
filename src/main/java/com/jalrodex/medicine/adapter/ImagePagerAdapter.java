/*
 * Endless image pager over a list of JSON objects: it reports a huge page count and folds each
 * page position onto the list with a modulo, and each page is an ImageView showing the object's
 * "img" value. After notifyDataSetChanged, getItemPosition answers POSITION_NONE, so the pager
 * drops and re-creates its pages with the new data.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrodex.medicine.R;

import java.util.List;

import library.adapter.baseadapter.RecyclingPagerAdapter;
import library.tools.glidetools.GlideUtils;

import org.json.JSONObject;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;

    private List<JSONObject> images;
    private boolean loopEnabled;
    /**
     * Number of getItemPosition calls still to answer POSITION_NONE; notifyDataSetChanged sets it,
     * and each such answer lowers it by one.
     */
    private int pendingRefreshCount = 0;
    public ImagePagerAdapter(Context context, List<JSONObject> images) {
        this.context = context;
        this.images = images;
        // Looping is switched on here and nowhere turned off, so getCount returns
        // Integer.MAX_VALUE.
        this.loopEnabled = true;
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        int result;
        if (pendingRefreshCount > 0) {
            result = POSITION_NONE;
            pendingRefreshCount--;
        } else {
            result = super.getItemPosition(object);
        }
        return result;
    }

    @Override
    public int getCount() {
        return loopEnabled ? Integer.MAX_VALUE : images.size();
    }

    private int getRealPosition(int position) {
        if (images.size() == 0) {
            return 0;
        } else {
            // With 3 images, position 7 maps to 7 % 3 = 1.
            return loopEnabled ? position % images.size() : position;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ImageHolder holder;
        if (view == null) {
            holder = new ImageHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The holder is stored under the R.string.app_name tag key, so a recycled view gives
            // it back in the else branch.
            view.setTag(R.string.app_name,holder);
        } else {
            holder = (ImageHolder) view.getTag(R.string.app_name);
        }
        // The fixed placeholder is set first, so a recycled view does not keep the previous page's
        // picture while the new load runs.
        holder.imageView.setImageResource(R.mipmap.findheader);
        if (images.size()>0){
            String imgResImag=images.get(getRealPosition(position)).optString("img");
            GlideUtils.loadImage(context, imgResImag, holder.imageView, R.mipmap.assiatant_detail_default);
        }

        return view;
    }

    private static class ImageHolder {
        ImageView imageView;
    }

}
