/*
 * Endless banner pager: getCount reports Integer.MAX_VALUE and each pager position is folded onto
 * the BannerInfo list with a modulo, so scrolling wraps around. Pages are single ImageViews reused
 * through a holder kept in the view's tag. Each page loads its banner's media URL and, on a tap,
 * opens CommonWebView when the banner has a non-empty ad URL. The notifyDataSetChanged and
 * getItemPosition overrides work together to make the pager rebuild its pages after a data change.
 */
package com.jalrodex.medicine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.model.BannerInfo;
import com.jalrodex.medicine.view.activity.CommonWebView;

import java.util.List;

import library.adapter.baseadapter.RecyclingPagerAdapter;
import library.tools.glidetools.GlideUtils;
import library.tools.manager.SpManager;

public class MyImagePagerAdapter extends RecyclingPagerAdapter {//轮播图适配器

    private Context context;

    private List<BannerInfo> ads;
    private boolean loopEnabled;
    /**
     * Number of getItemPosition calls left that should answer POSITION_NONE; notifyDataSetChanged
     * fills it, and each such answer lowers it by one.
     */
    private int pendingRefreshCount = 0;

    public MyImagePagerAdapter(Context context, List<BannerInfo> ads) {
        this.context = context;
        this.ads = ads;
        // Only ever set to true in this class, so getCount never falls back to ads.size().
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
        return loopEnabled ? Integer.MAX_VALUE : ads.size();
    }

    private int getRealPosition(int position) {
        if (ads.size() == 0) {
            return 0;
        } else {
            // For 3 banners, position 8 maps to 8 % 3 = 2. An empty list maps every position to 0,
            // but getView then skips the lookup.
            return loopEnabled ? position % ads.size() : position;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ImageHolder holder;
        if (view == null) {
            holder = new ImageHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(R.string.app_name, holder);
        } else {
            holder = (ImageHolder) view.getTag(R.string.app_name);
        }
        // The placeholder is set before loading, so a recycled page does not keep its old banner.
        holder.imageView.setImageResource(R.mipmap.findheader);
        if (ads.size() > 0) {
            String imgUrl = ads.get(getRealPosition(position)).getMediaUrl();
            GlideUtils.loadImage(context, imgUrl, holder.imageView, R.mipmap.find_default_diagram);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, since the list is read then and not when the
                    // page was bound.
                    if (ads.size() > 0) {
                        if (!TextUtils.isEmpty(ads.get(getRealPosition(position)).getAdUrl())) {//点击轮播图跳转
                            Intent intent = new Intent(context, CommonWebView.class);
                            int id= ads.get(getRealPosition(position)).getSequenceNbr();
                            // The opened URL is built from ServerUrls.advertisingUrl, the banner
                            // sequence number, the stored token and the agency code, not from
                            // adUrl itself.
                            intent.putExtra("webViewUrl", library.app.ServerUrls.advertisingUrl + "?id=" + id + "&token=" + SpManager.getLString("token") + "&agencyCode=" + ads.get(getRealPosition(position)).getFromAgencyCode());
                            context.startActivity(intent);
                        }

                    }
                }
            });
        }
        return view;
    }

    private static class ImageHolder {
        ImageView imageView;
    }

}
