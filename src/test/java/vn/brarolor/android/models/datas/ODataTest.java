/*
 * Loads a post from the server through posts, then checks how OData words its price and builds its
 * share URL.
 */
package vn.brarolor.android.models.datas;

import static org.junit.Assert.assertEquals;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vn.brarolor.android.ServerTest;
import vn.brarolor.android.libs.ResponseDataHandler;

/** OData's price text and share URL. */
public class ODataTest extends ServerTest {
    /** The server's posts of the given ids, in that order, as DataCon.getPost hands them over. */
    public static List<OData> posts(String... ids) {
        List<OData> posts = new ArrayList<>();
        for (String id : ids) {
            // Ids are requested one at a time, and each wait lasts until the list grows past its
            // earlier size. This keeps the posts in the order of the ids.
            DataCon.getPost(id, new ResponseDataHandler<DataCon.DataResponseData>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String raw, DataCon.DataResponseData response) {
                    posts.add(response.data);
                }
            });
            int size = posts.size();
            waitFor(() -> posts.size() > size);
        }
        return posts;
    }

    @Test
    public void priceOfZeroIsContactAndShareUrlIsTheTitleSlugAndId() {
        OData post = posts("5a5000000000000000000008").get(0);
        // The seeded post shows "Liên hệ" for its price. Once Price is set to 200000, the text
        // groups thousands with commas and ends in " đ".
        assertEquals("Liên hệ", post.getPrice());
        post.Price = 200000d;
        assertEquals("200,000 đ", post.getPrice());
        // The share URL joins the slug of the title and the post id with a dot.
        assertEquals("https://shop.example/honda-wave-alpha-cu.5a5000000000000000000008", post.getShareUrl());
    }
}
