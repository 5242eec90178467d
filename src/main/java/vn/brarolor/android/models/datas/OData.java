package vn.brarolor.android.models.datas;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.github.slugify.Slugify;

import java.text.DecimalFormat;
import java.util.Date;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import org.apache.commons.lang3.StringUtils;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.layout.MySpannableStringBuilder;
import vn.brarolor.android.models.Data;
import vn.brarolor.android.models.Location;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.resources.OResource;
import vn.brarolor.android.models.resources.ResourceCon;
import vn.brarolor.android.utils.AppUtils;
import vn.brarolor.android.utils.DateTimeUtils;

public class OData extends Data {

    public OData(){
        super();
    }

    @Override
    public boolean equals(Object o) {
        boolean result=false;
        if (o instanceof OData) {
            String id = ((OData)o)._id.toString();
            result= this._id.toString().equals(id);
        }
        return result;
    }
    //  Lấy giá của dữ liệu, nếu dữ liệu không có giá thì trả về "Liên hệ"
    public String getPrice(){
        String result;
        if(!hasPrice() || Price<=0){
            result="Liên hệ";
        }else{
            // Three minimum integer digits with grouping and a literal "đ" suffix, e.g. 1500000
            // gives "1,500,000 đ" in a locale that groups with commas.
            DecimalFormat df = new DecimalFormat(",000 đ");
            result=df.format(Price);
        }
        return result;
    }
    //  Kiểm tra dữ liệu xem có giá hay không
    public boolean hasPrice(){
        return Price!=null;
    }
    //  Lấy số điện thoại của dữ liệu
    public String getPhone(){
        // Returns null when there is no phone, while getAddress returns "" when there is no
        // address.
        return hasPhone() ? Phones[0] : null;
    }
    //  Kiểm tra xem dữ liệu có số điện thoại hay không
    public boolean hasPhone(){
        return Phones!=null && Phones.length>0;
    }
    //  Lấy địa chỉ của dữ liệu
    public String getAddress(){
        return hasAddress() ? DataMetas.get("Address").getAsString() : "";
    }
    //  Kiểm tra xem dữ liệu có địa chỉ hay không
    public boolean hasAddress(){
        return DataMetas!=null && DataMetas.has("Address");
    }
    //  Lấy địa chỉ email của dữ liệu
    public String getEmail(){
        return hasEmail() ? Emails[0] : null;
    }
    //  Kiểm tra xem dữ liệu có địa chỉ email hay không
    public boolean hasEmail(){
        return Emails!=null && Emails.length>0;
    }
    //  Lấy hình ảnh mặc định của dữ liệu theo kích cỡ width và height
    public String getDefaultImageUrl(int width,int height){
        return "https://shop.example/image.php?path="+ ImagePath +"&id="+this._id.toString()+"&width="+width+"&height="+height;
    }

    /**
     * The slug of Title followed by "." and the id string.
     */
    public String getShareUrl(){
        Slugify slg = new Slugify();
        String result = slg.slugify(Title);
        return "https://shop.example/"+result+"."+_id.toString();
    }
    //  Lấy đối tượng OResource của dữ liệu
    public OResource getResource(){
        return ResourceCon.get(Resource.toString());
    }
    //  Lấy thể loại của dữ liệu, mặc định trả về thể loại đầu tiên
    public OCategory getCategory(){
        return CategoryCon.getCategory(Categories.get(0).toString());
    }
    //  Lấy địa điểm của dữ liệu, mặc định trả về địa điểm đầu tiên
    public Location getLocation(){
        return LocationCon.getLocation(Locations.get(0).toString());
    }
    //  Lấy chuỗi tên các địa điểm của dữ liệu, ngăn cách bằng ","
    public String getLocationsListName(int limit){
        String result;
        if(Locations!=null){
            String[] locationNames=new String[(Locations.size()<limit) ? Locations.size() : limit];
            for(int i=0;i<locationNames.length;i++){
                locationNames[i]= LocationCon.getLocation(Locations.get(i).toString()).Name;
            }
            result= StringUtils.join(locationNames,", ");
        }else{
            result="";
        }
        return result;
    }
    //  Lấy chuỗi tên các thể loại của dữ liệu, ngăn cách bằng ","
    public String getCategoriesListName(int limit){
        String result;
        if(Categories!=null){
            String[] cList=new String[(Categories.size()<limit) ? Categories.size() : limit];
            for(int i=0;i<cList.length;i++){
                cList[i]= CategoryCon.getCategory(Categories.get(i).toString()).Name;
            }
            result= StringUtils.join(cList,", ");
        }else{
            result="";
        }
        return result;
    }
    //  Lấy chuỗi nguồn bài đăng và thời gian cập nhật tính đến giờ hiện tại
    public MySpannableStringBuilder getSourceAndTime(){
        MySpannableStringBuilder builder = new MySpannableStringBuilder();
        builder.append(AppUtils.getContext().getString(R.string.source), new AbsoluteSizeSpan(35), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(getResource().Name, new StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(AppUtils.getContext().getString(R.string.update), new AbsoluteSizeSpan(35), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        builder.append(getUpdateDateAgo(), new AbsoluteSizeSpan(35), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    //  Lấy chuỗi thời gian trước khi cập nhật tính đến giờ hiện tại
    public String getUpdateDateAgo(){
        return DateTimeUtils.getTimeAgo(UpdateDate.intValue(),new Date().getTime());
    }

    public static class DataMeta{
        public String key;
        public String value;

        public DataMeta(String k,String v){
            this.key=k;
            this.value=v;
        }

        /**
         * Looks up the string resource "meta_" plus the lower-cased key, e.g. "Phone" becomes
         * "meta_phone", falling back to the raw key on any failure.
         */
        public String getKeyResourceTranslate(){
            String result;
            try{
                result=AppUtils.getResourceStringByName("meta_"+key.toLowerCase());
            }catch (Exception e){
                e.printStackTrace();
                result=key;
            }
            return result;
        }

        public MaterialDrawableBuilder.IconValue getIcon(){
            return DataCon.getMetaDataIconId(key.toLowerCase());
        }
    }

}
