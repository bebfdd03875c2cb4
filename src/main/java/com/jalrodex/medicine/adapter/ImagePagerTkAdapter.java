/*
 * Endless banner pager over BannerInfo items: it reports a count of Integer.MAX_VALUE, folds
 * positions onto the list with a modulo, and reuses a single ImageView per page through a holder
 * kept in the view's tag. Each page loads the banner's media URL. A tap opens CommonWebView only
 * when that banner has a non-empty ad URL. After notifyDataSetChanged, getItemPosition answers
 * POSITION_NONE, so the pages are rebuilt.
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

public class ImagePagerTkAdapter extends RecyclingPagerAdapter {

    private Context context;

    private List<BannerInfo> ads;
    private boolean loopEnabled;
    /**
     * Count of getItemPosition calls left that return POSITION_NONE, so the pager rebuilds its
     * pages after notifyDataSetChanged instead of keeping them.
     */
    private int pendingRefreshCount = 0;
    private int category = 0;

    public ImagePagerTkAdapter(Context context, List<BannerInfo> ads, int category) {
        this.context = context;
        this.ads = ads;
        this.category = category;
        this.loopEnabled = true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Because looping is on, this sets the counter to Integer.MAX_VALUE, so later
        // getItemPosition calls answer POSITION_NONE while it counts down.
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
            // For 4 banners, pager position 10 shows banner 10 % 4 = 2.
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
        // Resets the view to the default picture before loading, so a recycled view shows no stale
        // banner.
        holder.imageView.setImageResource(R.mipmap.pic_default_diagram);
        if (ads.size() > 0) {
            String mediaUrl = ads.get(getRealPosition(position)).getMediaUrl();
            GlideUtils.loadImage(context, mediaUrl, holder.imageView, R.mipmap.pic_default_diagram);
            // Each bind sets a new listener on the reused view, capturing this page's position;
            // that position is wrapped again when the click happens.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked again at click time because the list is read then, not at bind time.
                    // With no items, getRealPosition gives 0 and get(0) would throw.
                    if (ads.size() > 0) {
                        if (!TextUtils.isEmpty(ads.get(getRealPosition(position)).getAdUrl())) {
                            //点击轮播图跳转
                            Intent intent = new Intent(context, CommonWebView.class);
                            int id= ads.get(getRealPosition(position)).getSequenceNbr();
                            // The ad URL only gates the click. The page opened is
                            // ServerUrls.advertisingUrl with the banner's sequence number, the
                            // stored token and its agency code.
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
