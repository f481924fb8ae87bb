/*
 * Holds the view binding for the fragment_audio_list layout, whose root view is itself a
 * RecyclerView, so inflate casts the root and stores the same view in both list and listAlias.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.R;

import androidx.viewbinding.ViewBinding;

public final class AudioListBinding implements ViewBinding {
    public final RecyclerView list;
    public final RecyclerView listAlias;

    public AudioListBinding(RecyclerView list, RecyclerView listAlias) {
        this.list = list;
        this.listAlias = listAlias;
    }

    public static AudioListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so adding the returned root to parent is left to the caller.
        View root = inflater.inflate(R.layout.fragment_audio_list, parent, false);
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView list = (RecyclerView) root;
        return new AudioListBinding(list, list);
    }

    @Override
    public final View getRoot() {
        return list;
    }
}
