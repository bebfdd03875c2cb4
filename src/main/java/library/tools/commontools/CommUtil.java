package library.tools.commontools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import library.app.AppContext;

/**
 * Small helpers: resources by name, the device id, answer lists and HTML text.
 */
public class CommUtil {

    /**
     * Id of the mipmap (or else drawable) with this name, 0 when there is none.
     */
    public static int getImageIdByName(String name) {
        Context context = AppContext.appContext;
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The device id, or "" when the device does not give it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The text without its paragraph and line-break tags.
     */
    public static String rmPBr(String text) {
        return text == null ? "" : text.replaceAll("(?i)</?p(\\s[^>]*)?>|<br\\s*/?>", "").trim();
    }

    /**
     * The numbers of an answer such as "3,1," (empty parts skipped).
     */
    public static int[] splid(String answer, String separator) {
        List<Integer> nums = new ArrayList<>();
        if (answer != null) {
            for (String part : answer.split(java.util.regex.Pattern.quote(separator))) {
                if (part.trim().length() > 0) {
                    nums.add(Integer.parseInt(part.trim()));
                }
            }
        }
        int[] result = new int[nums.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = nums.get(i);
        }
        return result;
    }

    /**
     * Plain text of an HTML introduction: tags taken out, entities and spaces tidied.
     */
    public static String takeOut(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }
}
