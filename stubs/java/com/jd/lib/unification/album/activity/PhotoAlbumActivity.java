// Stand-in for the host app's album: a plain screen started for a result; the pictures the user
// picks there come back in "selcteMedias".
package com.jd.lib.unification.album.activity;

import android.app.Activity;

public class PhotoAlbumActivity extends Activity {
}
