package vn.brarolor.android.dialogs;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.custom.scrollgalleryview.MediaInfo;
import vn.brarolor.android.custom.scrollgalleryview.ScrollGalleryView;
import vn.brarolor.android.libs.GlideImageFileLoader;
import vn.brarolor.android.libs.GlideImageLoader;
import vn.brarolor.android.models.ContentType;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.images.OImage;
import vn.brarolor.android.utils.AppUtils;

public class PhotoDialog {
    /**
     * Default index for callers that do not know which image was tapped. The post overload opens
     * at the first image when given this value.
     */
    public static int UNKNOWN_CONTENT_INDEX = -100;

    private final DialogPlus dialog;
    private final ScrollGalleryView scrollGalleryView;
    private final BaseActivity context;

    public PhotoDialog(final BaseActivity context) {
        this.context = context;
        dialog = DialogPlus.newDialog(context).
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    }
                }).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                // Every dismiss restores the primary dark status bar colour, undoing the black set
                // while a post's photos are shown.
                context.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }
        }).setContentHolder(new ViewHolder(R.layout.photo_view_gallery))
                .setExpanded(true, AppUtils.getDefaultContentHeight(context))
                .setCancelable(true)
                .create();
        scrollGalleryView = (ScrollGalleryView) dialog.findViewById(R.id.scroll_gallery_view);
        MaterialIconView closeBtn = (MaterialIconView) dialog.findViewById(R.id.buttonClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Đây là hàm chung hiện ảnh bất kỳ
     */
    public void showPhoto(List<String> images, int index) {
        // Shows local file paths through the file loader. The dialog is shown before the media are
        // added, and index is passed on unchanged.
        scrollGalleryView.clearMedias();
        dialog.show();
        List<MediaInfo> infoList = new ArrayList<>(images.size());
        for (String path : images) {
            infoList.add(MediaInfo.mediaLoader(new GlideImageFileLoader(path)));
        }
        scrollGalleryView.setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(context.getSupportFragmentManager())
                .addMedia(infoList)
                .setCurrentItem(index);
    }

    /**
     * Hiện ảnh của bài đăng nằm trong contentType
     */
    public void showPhoto(ContentType contentType, int index) {
        scrollGalleryView.clearMedias();
        // If post or its Images is null, the method returns without showing the dialog, and the
        // status bar keeps its colour.

        // contentExtraParam must hold an OData. Any other type throws ClassCastException here,
        // outside the try block.
        OData post = (OData) contentType.contentExtraParam;
        if (post == null || post.Images == null) return;
        try {
            List<MediaInfo> infoList = new ArrayList<>(post.Images.size());
            for (OImage photo : post.Images) {
                infoList.add(MediaInfo.mediaLoader(new GlideImageLoader(photo.url), photo));
            }
            scrollGalleryView.setThumbnailSize(100)
                    .setZoom(true)
                    .setFragmentManager(context.getSupportFragmentManager())
                    .addMedia(infoList)
                    .setCurrentItem(index == UNKNOWN_CONTENT_INDEX ? 0 : index);
            // The dialog is shown, with a black status bar, only after all media are added. Any
            // exception while building the list leaves both as they were.
            context.setStatusBarColor(Color.BLACK);
            dialog.show();
        } catch (Exception ex) {

        }
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    /**
     * Lets code that only has an activity ask it to open its own photo dialog.
     */
    public interface ActivityPhotoDialog {
        /**
         * hàm này dành cho các activity đã dùng custom photo dialog, khi cần hàm sẽ gọi và context sẽ tự hiển thị ảnh
         */
        void startPhotoDialog(ContentType contentType, int index);
    }
}
