/*
 * Shows the posts held in DataCon's current cache one per page in a ViewPager, starting at the
 * position passed by the launching screen. itemData holds the selected page's post: it is set
 * after the adapter is attached and again on each page change. The toolbar, favorite icon, bottom
 * buttons and the share and web actions all read it. The bottom buttons send an SMS, dial, or
 * compose an email to the post's contacts, and open the post's Url in WebViewActivity when no such
 * contact exists. The menu toggles the favorite, shares the post, or opens that page.
 */
package vn.brarolor.android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.fragments.ViewPostFragment;
import vn.brarolor.android.libs.Icon;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.utils.AndroidUtils;

public class ViewPostActivity extends BaseActivity {

    public static final String PARAM_POSITION = "PARAM_POSITION";
    public ViewPager mPager;
    /**
     * Snapshot of the shared cache taken in loadDataFromCache. The intent position and the pager
     * index both point into this list.
     */
    private List<OData> dataItems;
    public OData itemData;
    private ActionBar actionBar;
    /**
     * Index of the selected page. It starts from PARAM_POSITION (default 0) and is updated on each
     * page change.
     */
    private int itemPosition;
    private MenuItem favoriteMenu;
    /**
     * Filled lazily by getListFavorite and null until the first favorite check.
     */
    private List<String> listFavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createDialogs();

        setContentView(R.layout.activity_view_post);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setElevation(0f);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The pager must exist before loadDataFromCache, because setupAfterLoadData attaches the
        // adapter to mPager. itemPosition is read next so that same call can select the right
        // page.
        setUpViewPager();

        Intent intent = getIntent();
        itemPosition = intent.getIntExtra(PARAM_POSITION, 0);

        loadDataFromCache();
        setupBottomMenu();
        initAds();
    }


    private void initAds() {

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
    }

    private void setupBottomMenu() {
        LinearLayout messageBtn = (LinearLayout) findViewById(R.id.messageBtn);
        LinearLayout callBtn = (LinearLayout) findViewById(R.id.callBtn);
        LinearLayout emailBtn = (LinearLayout) findViewById(R.id.emailBtn);

        messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData.hasPhone()) {
                    // More than one number opens a chooser dialog, and exactly one goes straight
                    // to the SMS app. With no phone the post's web page opens instead. The call
                    // button below repeats this pattern with the dialer.
                    if (itemData.Phones.length > 1) {
                        showPhoneDialog(false);
                    } else {
                        startPhoneSms(itemData.getPhone());
                    }
                } else {
                    startResourceWebView();
                }
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData.hasPhone()) {
                    if (itemData.Phones.length > 1) {
                        showPhoneDialog(true);
                    } else {
                        startPhoneCall(itemData.getPhone());
                    }

                } else {
                    startResourceWebView();
                }
            }
        });

        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData.hasEmail()) {
                    // Passing false selects the email branch of shareOtherClick, which addresses
                    // the post's email.
                    shareOtherClick(false);
                } else {
                    startResourceWebView();
                }
            }
        });
    }

    private void startPhoneSms(String phone) {
        // ACTION_VIEW with an sms: URI opens a messaging app addressed to the number; nothing is
        // sent automatically.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void startPhoneCall(String phone) {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * With share true, the title and share URL go as plain text through a chooser to any app that
     * accepts ACTION_SEND. With share false, an ACTION_SENDTO intent with a mailto: URI to the
     * post's email is built, carrying the same subject and body. Nothing happens when itemData is
     * null.
     */
    public void shareOtherClick(boolean share) {

        String type = "text/html";
        String action = Intent.ACTION_SENDTO;

        if (share) {
            type = "text/plain";
            action = Intent.ACTION_SEND;
        }

        String shareBodyHead = share ? getString(R.string.action_share) : getString(R.string.compose_mail);

        if (itemData != null) {
            String shareTitle = itemData.Title;
            // The body is the title, a blank line, then the share URL.
            String shareBody = shareTitle + "\n\n" + itemData.getShareUrl();

            Intent sharingIntent = new Intent(action);
            sharingIntent.setType(type);

            if (!share) {
                sharingIntent.setData(Uri.parse("mailto:" + itemData.getEmail()));
            }

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, shareBodyHead));
        }
    }


    public void startResourceWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEB_PAGE_URL, itemData.Url);
        intent.putExtra(WebViewActivity.WEB_PAGE_TITLE, itemData.Title);
        startActivity(intent);
    }

    public void loadDataFromCache() {
        dataItems = DataCon.getCurrentDataCache();
        setupAfterLoadData();
    }


    private void setupAfterLoadData() {
        // A fresh adapter is attached each time, and setCurrentItem jumps to the passed index; for
        // example, 3 shows the fourth post. itemData, the toolbar and the favorite icon are then
        // set here for that starting post.
        mPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
        mPager.setCurrentItem(itemPosition);
        itemData = getDataItemByPosition(itemPosition);
        setUpToolbarTitle();
        updateFavoriteMenuIcon();
        updateBottomMenuIcon();
    }

    private void updateBottomMenuIcon() {
    }

    public void setUpToolbarTitle() {
        if (actionBar != null) {
            // The title and subtitle come from the current post's category and location names.
            actionBar.setTitle(itemData.getCategory().Name);
            actionBar.setSubtitle(itemData.getLocation().Name);
        }
    }

    public void setUpViewPager() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps itemPosition and itemData in step with the visible page, so the buttons
                // and menu act on the post being shown. The bottom menu icon is not refreshed
                // here.
                itemPosition = position;
                itemData = getDataItemByPosition(position);
                setUpToolbarTitle();
                updateFavoriteMenuIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MaterialMenuInflater.with(getActivity())
                .setDefaultColor(Color.WHITE)
                .inflate(R.menu.menu_post_detail, menu);
        // The menu can be created after setupAfterLoadData has run, so the favorite icon is set
        // again here once the menu item exists. Until then updateFavoriteMenuIcon does nothing
        // because favoriteMenu is null.
        favoriteMenu = menu.findItem(R.id.action_favorite);
        updateFavoriteMenuIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            getActivity().finish();
        } else if (i == R.id.action_favorite) {
            onFavoriteMenuClick();

            // A local broadcast with action "updateFav" tells in-app receivers that the favorite
            // list changed.
            Intent intent = new Intent("updateFav");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } else if (i == R.id.action_resource) {
            startResourceWebView();
        } else if (i == R.id.action_share) {
            shareOtherClick(true);
        }

        // Returning true marks every menu item as handled, including ones no branch matches.
        return true;
    }

    private void updateFavoriteMenuIcon() {
        if (favoriteMenu != null) {

            if (isFavorite())
                favoriteMenu.setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.HEART));
            else favoriteMenu.setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.HEART_OUTLINE));

        }
    }

    public List<String> getListFavorite() {
        if (listFavorite == null)
            listFavorite = DataCon.getFavorite();
        return listFavorite;
    }

    public boolean isFavorite() {
        // Favorites are kept as id strings, so the post id is converted with toString before the
        // lookup.
        return getListFavorite().contains(itemData._id.toString());
    }

    private void onFavoriteMenuClick() {
        // isFavorite runs first and loads listFavorite through getListFavorite, so the add and
        // remove below never see a null list. Each branch updates DataCon and the local list
        // together, shows a toast, and swaps the heart icon directly.
        if (isFavorite()) {
            DataCon.removeFavorite(itemData._id.toString());
            listFavorite.remove(itemData._id.toString());
            AndroidUtils.toast("\u0110\u00e3 xo\u00e1 kh\u1ecfi danh s\u00e1ch theo d\u00f5i.", 1000, 2);
            favoriteMenu.setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.HEART_OUTLINE));
        } else {
            DataCon.addFavorite(itemData._id.toString());
            listFavorite.add(itemData._id.toString());
            AndroidUtils.toast("\u0110\u00e3 th\u00eam v\u00e0o danh s\u00e1ch theo d\u00f5i.", 1000, 1);
            favoriteMenu.setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.HEART));
        }
    }

    public OData getDataItemByPosition(int position) {
        // Falls back to the shared cache if called before loadDataFromCache. The position must lie
        // within the list, or get throws IndexOutOfBoundsException.
        if (dataItems == null)
            dataItems = DataCon.getCurrentDataCache();
        return dataItems.get(position);
    }

    public void showPhoneDialog(final boolean call) {
        // The dialog lists each of the post's numbers. The tapped string goes to the dialer or to
        // the SMS app, depending on call.
        PhonesAdapter adapter = new PhonesAdapter(this, itemData.Phones);

        DialogPlus dialog = DialogPlus.newDialog(this).setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                dialog.dismiss();
                if (call) {
                    startPhoneCall((String) item);
                } else {
                    startPhoneSms((String) item);
                }
            }
        }).setGravity(Gravity.CENTER).create();
        dialog.show();

    }

    public class PhonesAdapter extends ArrayAdapter<String> {

        public PhonesAdapter(Context context, String[] objects) {
            // Layout resource 0 is passed because getView inflates its own row layout instead of
            // the default one.
            super(context, 0, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_phones_item, parent, false);
            }

            TextView textViewPhone = (TextView) convertView.findViewById(R.id.textViewPhone);
            textViewPhone.setText(getItem(position));
            return convertView;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created from its index alone.
            return ViewPostFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // dataItems is set in loadDataFromCache before this adapter is attached.
            return dataItems.size();
        }
    }

}
