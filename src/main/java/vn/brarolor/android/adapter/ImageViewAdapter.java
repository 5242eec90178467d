/*
 * Pages through a data item's images, one ImageView per page, building each URL by putting a fixed
 * base address in front of the image's relative url. The ViewPager creates and destroys pages
 * through instantiateItem and destroyItem, and each page's own view serves as its key object.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import vn.brarolor.android.R;
import vn.brarolor.android.models.images.ImageCon;
import vn.brarolor.android.models.images.OImage;

public class ImageViewAdapter extends PagerAdapter {

    public List<OImage> imageList;
    private final Context context;

    public ImageViewAdapter(List<OImage> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ImageView imageView = (ImageView) layoutInflater.inflate(R.layout.fragment_view_data_image, null);

        // With a null list this branch is skipped, so the single page that getCount allows shows
        // the placeholder.
        if (imageList != null && imageList.size() > 0) {
            String baseUrl = "http://api.listing.example/";
            String url = baseUrl + imageList.get(position).url;
            ImageCon.loadImage(url, context, imageView);
        } else {
            imageView.setImageResource(R.drawable.image_placeholder);
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        // The pager shows at most five pages. A null list gives 1 page (the placeholder), 3 images
        // give 3, 8 images give 5, and an empty list gives 0.
        int count = 5;
        if (imageList == null)
            count = 1;
        else {
            if (imageList.size() <= 5)
                count = imageList.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position + "";
    }

}
