/*
 * Shows one row per trend, each with its title and a short list of that trend's top posts fetched
 * from the server on every bind. Binding sets the title, starts loadData for the trend's id and
 * wires the header to open TrendingActivity for that trend. loadData builds the post views by hand
 * inside the row's LinearLayout once the response arrives, using the row tag to ignore replies
 * meant for a trend the recycled row no longer shows. Tapping a post stores the whole fetched list
 * in DataCon and opens ViewPostActivity at that post's index.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.TrendingActivity;
import vn.brarolor.android.activities.ViewPostActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.images.ImageCon;
import vn.brarolor.android.models.trends.OTrend;

public class TrendingAdapter extends ABRecyclerView.Adapter<OTrend, TrendingAdapter.ViewHolder> {

    private final Context context;

    private boolean isLoading = false;
    /**
     * Both values are passed unchanged to each top-post request; nothing in this class updates
     * them.
     */
    private int page = 0;
    private int limit = 3;

    public TrendingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trend_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OTrend oTrend = getItem(position);

        holder.textViewTitle.setText(oTrend.Title);
        // A request is sent on every bind, including when a recycled holder is rebound to the same
        // trend after scrolling.
        loadData(oTrend._id.toString(), holder.linearTrendingPosts);

        holder.linearTopGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trend's title and its id, as a string, are passed under TrendingActivity's
                // parameter keys.
                Intent intent = new Intent(context, TrendingActivity.class);
                intent.putExtra(TrendingActivity.PARAM_TITLE, oTrend.Title);
                intent.putExtra(TrendingActivity.PARAM_ID, oTrend._id.toString());
                context.startActivity(intent);
            }
        });
    }

    private void loadData(final String trendingId, final LinearLayout linearLayout) {
        // The row remembers the trend it was bound to last, so only that trend's answer fills it.
        linearLayout.setTag(trendingId);
         DataCon.getTrendingTopPosts(trendingId, page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final DataCon.ListDataResponseData response) {
                // An answer for a trend that the row no longer shows is dropped.
                if (!trendingId.equals(linearLayout.getTag())) return;
                // Clearing first drops the post views left from the trend this row showed before,
                // or from an earlier reply for the same trend.
                linearLayout.removeAllViews();

                // With no posts the row gets a single TextView with no text set, so it stays blank
                // rather than showing the previous trend's posts.
                if(response.data.isEmpty()) {
                    TextView textView = new TextView(context);
                    linearLayout.addView(textView);
                } else {
                    for(int i = 0; i < response.data.size(); i ++) {
                        final OData oData = response.data.get(i);

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflating with a null parent means the item root's layout parameters
                        // from XML are not applied; the view gets the LinearLayout's default
                        // parameters when it is added.
                        View newView = inflater.inflate(R.layout.post_item, null);

                        TextView textViewTitle = (TextView)newView.findViewById(R.id.textViewTitle);
                        TextView textViewCategory = (TextView)newView.findViewById(R.id.textViewCategory);
                        TextView textViewLocation = (TextView)newView.findViewById(R.id.textViewLocation);
                        TextView textViewResource = (TextView)newView.findViewById(R.id.textViewResource);
                        TextView textViewPrice = (TextView)newView.findViewById(R.id.textViewPrice);
                        TextView textViewGrabDate = (TextView)newView.findViewById(R.id.textViewGrabDate);
                        final ImageView imageViewData = (ImageView) newView.findViewById(R.id.imageViewData);
                        final RelativeLayout layoutNumberImages = (RelativeLayout)newView.findViewById(R.id.layoutNumberImages);
                        final TextView textViewNumberImages = (TextView)newView.findViewById(R.id.textViewNumberImages);

                        textViewTitle.setText(oData.Title);
                        textViewCategory.setText(oData.getCategoriesListName(3));
                        textViewLocation.setText(oData.getLocationsListName(3));
                        textViewResource.setText(oData.getResource().Name);
                        textViewPrice.setText(oData.getPrice());
                        textViewGrabDate.setText(oData.getUpdateDateAgo());

                        // With one image only the picture is shown; the count badge appears from
                        // two images up, so three images show the number 3.
                        if(oData.Images != null && oData.Images.size() > 0) {
                            ImageCon.loadImage(oData.getDefaultImageUrl(250, 250), context, imageViewData);

                            if(oData.Images.size() > 1) {
                                layoutNumberImages.setVisibility(View.VISIBLE);
                                textViewNumberImages.setText(String.valueOf(oData.Images.size()));
                            } else {
                                layoutNumberImages.setVisibility(View.GONE);
                            }
                        } else {
                            // Posts without images, or with a null image list, show the error
                            // drawable and no badge.
                            imageViewData.setImageResource(R.drawable.image_error);
                            layoutNumberImages.setVisibility(View.GONE);
                        }

                        // The loop index is copied to a final local so each click listener keeps
                        // its own post's index into response.data, for example 2 for the third
                        // post.
                        final int postPosition = i;
                        newView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole reply list is stored, not just the tapped post, so the
                                // position extra is an index into this cached list.
                                DataCon.setCurrentDataCache(response.data);

                                Intent intent = new Intent(context, ViewPostActivity.class);
                                intent.putExtra(ViewPostActivity.PARAM_POSITION, postPosition);

                                context.startActivity(intent);
                            }
                        });

                        linearLayout.addView(newView);

                        // Spacers go only between posts: three posts give spacers after the first
                        // and second, none after the last. Each is full width and twice the news
                        // grid spacing tall.
                        if(i < response.data.size() - 1) {
                            LinearLayout spacer = new LinearLayout(context);
                            int marginSize = context.getResources().getDimensionPixelSize(R.dimen.news_grid_spacing) * 2;
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, marginSize);
                            spacer.setLayoutParams(params);

                            linearLayout.addView(spacer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Holds the row's title, the header group that takes clicks and the LinearLayout that loadData
     * fills with posts.
     */
    public class ViewHolder extends ABRecyclerView.Adapter.ViewHolder{
        private final TextView textViewTitle;
        private final MaterialIconView iconMore;
        private final LinearLayout linearTrendingPosts;
        private final LinearLayout linearTopGroup;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            iconMore = (MaterialIconView) itemView.findViewById(R.id.iconMore);
            linearTrendingPosts = (LinearLayout) itemView.findViewById(R.id.linearTrendingPosts);
            linearTopGroup = (LinearLayout) itemView.findViewById(R.id.linearTopGroup);
        }

    }
}
