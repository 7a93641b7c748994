// Stand-in for the host app's album: what the album is opened with.
package com.jd.lib.unification.album.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumParam implements Serializable {
    public int cameraOrVideoAction;
    public int loadCameraOrVideo;
    public int canSelectMediaCount;
    public int videoEditorAction;
    public ArrayList<LocalMedia> selectedMedia;
}
