/*
 * Holds the views of three different layouts in one class, with kind recording which layout is
 * bound. bindBanner binds an existing view tree as kind 5, while inflateCheckinHistory and
 * inflateFavoriteTrack inflate their layouts as kinds 2 and 3. Each factory looks up its required
 * children in a fixed order and throws NullPointerException naming the first id it cannot find.
 * getRoot then casts rootGroup through the getter that matches kind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.home.FrameCropImage;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class ListFragmentBinding implements androidx.viewbinding.ViewBinding {
    public final ViewGroup rootGroup;
    /**
     * Despite its name, this field holds the first child each factory looks up (the banner overlay
     * or the empty container), not the root; the root is rootGroup.
     */
    public final View rootView;
    /**
     * These are typed Object, so callers must cast them by kind: for kind 2 they are the empty
     * TextView, ObservableListView and ProgressBar; for kind 3 the ImageView, message TextView and
     * RecyclerView; for kind 5 the FrameCropImage, image frame and CustomFontTextView.
     */
    public final Object firstView;
    public final Object secondView;
    public final Object thirdView;
    public final int kind;

    public ListFragmentBinding(ViewGroup rootGroup
        ,View rootView
        ,Object firstView
        ,Object secondView
        ,Object thirdView,
            int kind) {
        this.kind = kind;
        this.rootGroup = rootGroup;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /**
     * Does not inflate anything: it binds an already built tree whose root must be a FrameLayout,
     * or the cast on return throws ClassCastException.
     */
    public static ListFragmentBinding bindBanner(View rootView) {
        int id;
        // id always holds the last lookup tried, so breaking out leaves it on the missing view;
        // for example, with no image_frame child the exception names R.id.image_frame.
        missingId: {
            id = R.id.banner_overlay;
            FrameLayout bannerView = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }
            id = com.unity3d.player.R.id.image;
            FrameCropImage bannerImage = (FrameCropImage) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }
            id = R.id.image_frame;
            FrameLayout bannerImageFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bannerImageFrame == null) {
                break missingId;
            }
            id = R.id.name;
            CustomFontTextView bannerTextView = (CustomFontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bannerTextView == null) {
                break missingId;
            }

            return new ListFragmentBinding((FrameLayout) rootView, bannerView, bannerImage,
                    bannerImageFrame, bannerTextView, 5);
        }
        // getResourceName gives the package:type/entry form of the id, which is appended to the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ListFragmentBinding inflateCheckinHistory(LayoutInflater inflater,
            ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout parameters, and the caller adds the
        // returned root itself.
        View root = inflater.inflate(R.layout.fragment_checkin_history_sub, parent, false);
        int id;
        missingId: {
            id = R.id.empty;
            FrameLayout empty = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (empty == null) {
                break missingId;
            }
            id = R.id.emptyTextView;
            TextView emptyTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (emptyTextView == null) {
                break missingId;
            }
            id = R.id.listView;
            ObservableListView listView = (ObservableListView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (listView == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (progressBar == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout; kind 2 sends getRoot through the FrameLayout
            // getter.
            return new ListFragmentBinding((FrameLayout) root, empty, emptyTextView, listView,
                    progressBar, 2);
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ListFragmentBinding inflateFavoriteTrack(LayoutInflater inflater,
            ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_favorite_track, parent, false);
        int id;
        missingId: {
            id = R.id.empty;
            RelativeLayout empty = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (empty == null) {
                break missingId;
            }
            id = com.unity3d.player.R.id.image;
            ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (image == null) {
                break missingId;
            }
            id = com.unity3d.player.R.id.message;
            TextView message = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.player_audio_album_only_list;
            RecyclerView list = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (list == null) {
                break missingId;
            }

            // Here the root is a RelativeLayout, and kind 3 sends getRoot through
            // getRootRelativeLayout.
            return new ListFragmentBinding((RelativeLayout) root, empty, image, message, list, 3);
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Every branch casts rootGroup the same way, so this works only on a RelativeLayout root such
     * as kind 3; a FrameLayout root throws ClassCastException.
     */
    public final RelativeLayout getRootRelativeLayout() {
        switch (kind) {
            case 3: {
                return (RelativeLayout) rootGroup;
            }
            default: {
                return (RelativeLayout) rootGroup;
            }
        }
    }

    /**
     * Likewise this needs a FrameLayout root, as produced for kinds 2 and 5; on kind 3 the cast
     * fails.
     */
    public final FrameLayout getRootFrameLayout() {
        switch (kind) {
            case 5: {
                return (FrameLayout) rootGroup;
            }
            case 2: {
                return (FrameLayout) rootGroup;
            }
            case 1: {
                return (FrameLayout) rootGroup;
            }
            default: {
                return (FrameLayout) rootGroup;
            }
        }
    }

    @Override
    public final View getRoot() {
        // kind 0 casts to LinearLayout, kinds 3 and 4 go through the RelativeLayout getter, and
        // all others, including unknown values, go through the FrameLayout getter.
        switch (kind) {
            case 1: {
                return getRootFrameLayout();
            }
            case 2: {
                return getRootFrameLayout();
            }
            case 0: {
                return (LinearLayout) rootGroup;
            }
            case 4: {
                return getRootRelativeLayout();
            }
            case 3: {
                return getRootRelativeLayout();
            }
            case 5: {
                return getRootFrameLayout();
            }
            default: {
                return getRootFrameLayout();
            }
        }
    }
}
