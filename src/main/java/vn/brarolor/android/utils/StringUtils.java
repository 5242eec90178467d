package vn.brarolor.android.utils;

import java.text.Normalizer;

public class StringUtils {
    /**
     * Vietnamese text without its accents: "Điện Thoại-Cũ" gives "Dien Thoai-Cu".
     */
    public static String unAccent(String s) {
        String normalized = Normalizer.normalize(s, Normalizer.Form.NFD);
        return normalized.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd')
                .replace('Đ', 'D');
    }
}
