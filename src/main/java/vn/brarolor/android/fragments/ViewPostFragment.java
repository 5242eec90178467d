/*
 * Displays one post inside a ViewPostActivity, which owns the list of posts and the share, source,
 * phone and photo actions this fragment calls. The post is looked up by the position stored in the
 * arguments. onCreate resolves the post, and onCreateView binds the views and fills them through
 * initData. That call fills the title, price and source, an image pager with a dot indicator, the
 * HTML body with images stripped, and a column of meta rows. onViewCreated then loads a banner ad,
 * which is paused, resumed and destroyed with the fragment. Map and meta rows share
 * createDataMetaView and showPostMap.
 */
package vn.brarolor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonElement;
import com.zzhoujay.richtext.RichText;

import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.MapsActivity;
import vn.brarolor.android.activities.ViewPostActivity;
import vn.brarolor.android.constant.AppCfg;
import vn.brarolor.android.models.ContentType;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.images.ImageCon;
import vn.brarolor.android.models.images.OImage;
import vn.brarolor.android.utils.AndroidUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ViewPostFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ViewPostFragment extends Fragment {
    /**
     * Bundle key for the post position; newInstance writes it and onCreate reads it.
     */
    private static final String POSITION = "POSITION_KEY";
    // post data
    private int position;
    /**
     * The post shown, taken from the activity in onCreate; showPostMap, setupViewContent, the meta
     * loaders and startPhotoDialog all read this field.
     */
    private OData data;
    private ViewPostActivity activity;

    // view item
    private TextView textViewTitle;
    private TextView textViewPrice;
    private TextView textViewSource;
    private TextView textViewContent;

    // set image layout
    private RelativeLayout layoutImages;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;

    // set meta item layout
    private LinearLayout layoutDataMeta;

    /**
     * Null until onViewCreated, which is why the lifecycle methods below check it before use.
     */
    private AdView mAdView;

    public ViewPostFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ViewPostFragment.
     */
    public static ViewPostFragment newInstance(int position) {
        ViewPostFragment fragment = new ViewPostFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ViewPostActivity; any other host throws a
        // ClassCastException here.
        activity = (ViewPostActivity) getActivity();
        // getArguments returns null unless arguments were set, so the fragment must be built
        // through newInstance.
        position = getArguments().getInt(POSITION);
        data = activity.getDataItemByPosition(position);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_view_post, container, false);

        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
        textViewSource = (TextView) view.findViewById(R.id.textViewSource);

        // set image view layout pager
        layoutImages = (RelativeLayout) view.findViewById(R.id.layoutImages);
        viewPager = (ViewPager) view.findViewById(R.id.viewPagerImages);
        circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);

        textViewContent = (TextView) view.findViewById(R.id.textViewContent);
        layoutDataMeta = (LinearLayout) view.findViewById(R.id.layoutDataMeta);

        view.findViewById(R.id.layoutShowMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPostMap();
            }
        });

        view.findViewById(R.id.layoutShowShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.shareOtherClick(true);
            }
        });

        view.findViewById(R.id.layoutShowSource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                activity.startResourceWebView();
            }
        });

        // Runs after every view reference above is assigned, because initData and its helpers
        // write into those views.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ad view
        mAdView = (AdView) view.findViewById(R.id.adView);

        // ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private void initData() {
        // The null check covers only this local copy; the helpers called below read the field set
        // in onCreate.
        OData data = activity.getDataItemByPosition(position);
        if (data != null) {
            // set data title
            textViewTitle.setText(data.Title);

            // set data price
            textViewPrice.setText(data.getPrice());

            // set data source and time
            textViewSource.setText(data.getSourceAndTime());

            // if haven't image, we will remove image layout from view
            if (!data.Images.isEmpty()) {
                layoutImages.setVisibility(View.VISIBLE);
                viewPager.setAdapter(new ImagesViewAdapter(data.Images));
                // bind slider view
                circleIndicator.setViewPager(viewPager);

                // set number photo
                if (data.Images.size() > 1) {
                    RelativeLayout layoutNumberImages = (RelativeLayout) layoutImages.findViewById(R.id.layoutNumberImages);
                    TextView textViewNumberImages = (TextView) layoutImages.findViewById(R.id.textViewNumberImages);
                    layoutNumberImages.setVisibility(View.VISIBLE);
                    textViewNumberImages.setText(String.valueOf(data.Images.size()));
                }

            } else {
                layoutImages.setVisibility(View.GONE);
            }

            setupViewContent();
            loadCategoryLocationView();
            loadDataMetaView();
        }
    }

    /**
     * Both rows are added before the post's own meta entries, so category and location always come
     * first in the meta column.
     */
    private void loadCategoryLocationView() {
        // set category data meta
        createDataMetaView(new OData.DataMeta("Category", data.getCategory().getBreadcrumbName()));
        // set location data meta
        createDataMetaView(new OData.DataMeta("Location", data.getLocationsListName(10)));
    }

    private void createDataMetaView(final OData.DataMeta meta) {
        // create view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_view_data_meta_item, null);

        // set data meta value
        TextView textViewValue = (TextView) view.findViewById(R.id.textViewMetaValue);

        // set view icon
        MaterialIconView materialIconView = (MaterialIconView) view.findViewById(R.id.iconMetaKey);
        MaterialDrawableBuilder.IconValue iconValue = meta.getIcon();
        // When the meta has no icon, the icon view keeps whatever the layout gives it.
        if (iconValue != null) {
            materialIconView.setIcon(iconValue);
        }

        // if key is Address then open the map on click
        if (meta.key.equals("Address")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showPostMap();
                }
            });

            // update meta value for link format and change text color
            meta.value = "<u>" + meta.value + "</u>";
            textViewValue.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }

        textViewValue.setText(Html.fromHtml(meta.value));

        // add view
        layoutDataMeta.addView(view);
    }

    private void showPostMap() {
        // Posts with an address open MapsActivity with that address. Posts without one show a long
        // toast and open the activity's phone dialog, so the map buttons always give some
        // response.
        if (data.hasAddress()) {
            Intent intent = new Intent(activity, MapsActivity.class);
            intent.putExtra(MapsActivity.ADDRESS_KEY, data.getAddress());
            startActivity(intent);
        } else {
            AndroidUtils.toastLong("Tin này không có địa chỉ! Gọi cho người bán?");
            activity.showPhoneDialog(true);
        }
    }

    public void loadDataMetaView() {
        if (data.DataMetas != null) {
            for (Map.Entry<String, JsonElement> dataMeta : data.DataMetas.entrySet()) {
                try {
                    // Keys and values have double quotes stripped. A raw key such as "\"Price\""
                    // becomes Price and is then skipped, because the price already has its own
                    // view.
                    String key = dataMeta.getKey().replace("\"", "");
                    if (!key.equalsIgnoreCase("Price")) {
                        // getAsString throws for JSON objects, nulls and multi-element arrays. The
                        // catch below then skips only that entry, so the remaining meta rows are
                        // still added.
                        String value = dataMeta.getValue().getAsString().replace("\"", "");
                        createDataMetaView(new OData.DataMeta(key, value));
                    }

                } catch (Exception ignored) {
                    // ignored meta
                }
            }
        }
    }

    // set contents for items
    private void setupViewContent() {
        // Removes each <img ...> tag lazily, up to its first closing '>'. For example, <p><img
        // src="a.png">Hi</p> becomes <p>Hi</p>. Because '.' does not match line breaks here, a tag
        // split across lines is left in, and noImage(true) keeps RichText from loading images
        // anyway.
        String content = data.Content.replaceAll("<img(.*?)>", "");
        RichText.fromHtml(content).noImage(true).into(textViewContent);
    }

    private void startPhotoDialog(final int position) {
        // Wraps the post as a post-type ContentType keyed by its id string, so the activity's
        // photo dialog can open at the tapped page.
        activity.startPhotoDialog(new ContentType(AppCfg.CONTENT_TYPE_POST, data._id.toString(), data), position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the ad follow the fragment's own lifecycle, so the ad does not keep
        // running while the fragment is off screen.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    class ImagesViewAdapter extends PagerAdapter {

        List<OImage> imageList;

        ImagesViewAdapter(final List<OImage> imageList) {
            this.imageList = imageList;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView = (ImageView)
                    LayoutInflater.from(getActivity()).inflate(R.layout.fragment_view_data_image, null);

            // set image for view
            if (imageList != null && imageList.size() > 0) {
                // load post image in list post
                ImageCon.loadImage(imageList.get(position).url, getActivity(), imageView);
            } else {
                imageView.setImageResource(R.drawable.image_placeholder);
            }

            // set click listener
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The page index captured here is passed on, so the photo dialog opens on the
                    // same image that was tapped.
                    startPhotoDialog(position);
                }
            });

            // The view is added to the container and also returned as the page key, which
            // isViewFromObject and destroyItem rely on.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            // A null list still yields one page for the placeholder. Otherwise the count is the
            // list size capped at 10: 14 images give 10 pages, 3 give 3, and an empty list gives
            // 0.
            int count = 1;
            if (imageList != null) {
                count = imageList.size() > 10 ?
                        10 : imageList.size();
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Pages are keyed by their own view, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // The page title is just the zero-based index as text, so the first page is titled
            // "0".
            return "" + position;
        }
    }

}
