// Stand-in for the host app's picture preview: a plain screen started for a result; the URIs the
// user deletes there come back in "extra_img_uri_list_delete".
package com.weltetia.common.mediapreview;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class MediaPreviewActivity extends Activity {
    public static void launchForReuslt(Activity activity, int requestCode, ArrayList<String> uris, int position) {
        Intent intent = new Intent(activity, MediaPreviewActivity.class);
        intent.putStringArrayListExtra("extra_img_uri_list", uris);
        intent.putExtra("extra_position", position);
        activity.startActivityForResult(intent, requestCode);
    }
}
