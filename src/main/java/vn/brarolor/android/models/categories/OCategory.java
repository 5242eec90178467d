/*
 * Category model that uses CategoryCon's shared map to find its parent for a two-level breadcrumb.
 * It also builds an image URL from its name and gives adapter filtering its accent-stripped name.
 */
package vn.brarolor.android.models.categories;

import vn.brarolor.android.adapter.AdapterFilter;
import vn.brarolor.android.models.Category;
import vn.brarolor.android.utils.StringUtils;

public class OCategory extends Category implements AdapterFilter.FilterModel {

    public OCategory(){}

    public String getBreadcrumbName(){
        String n;
        // With a ParentId that is not in the map, this returns the placeholder, so the breadcrumb
        // shows the placeholder's name.
        OCategory category=getParentCategory();
        if(category!=null){
            // For example, parent "Phones" and child "Cases" give "Phones  »  Cases".
            n=category.Name+"  »  "+ this.Name;
        }else{
            n=Name;
        }
        return n;
    }

    public OCategory getParentCategory(){
        OCategory category=null;
        if(this.ParentId!=null){
            category= CategoryCon.getCategory(this.ParentId.toString());
        }
        return category;
    }

    public String getImageUrl(){
        // After accents are removed, hyphens become underscores and spaces are dropped. For
        // example, "Home-Office Desk" gives "home_officedesk.jpg".
        String fileName= StringUtils.unAccent(Name).replace("-","_").replace(" ","").toLowerCase()+".jpg";
        return "https://shop.example/images/cats/"+fileName;
    }

    @Override
    public String getFilterData() {
        return StringUtils.unAccent(this.Name);
    }
}
