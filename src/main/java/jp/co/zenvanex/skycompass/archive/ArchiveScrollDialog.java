/*
 * Builds a dialog body from two fragment arguments: a title string and a parcelable collection of
 * ArchiveScrollType entries, each of which creates its own view. onCreateView inflates the scroll
 * layout and checks that its three required children exist, then binds them. Clicks on the root
 * and on the action area go to one shared ClickDispatcher2. The view returned comes from the
 * superclass.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.AbstractCollection;

import app.click.ClickDispatcher2;
import app.databinding.DialogArchiveImageNoZoomForScrollBinding;
import jp.co.zenvanex.skycompass.R;

public class ArchiveScrollDialog extends ArchiveFullWidthDialogFragment {

    public static final int DEFAULT_VALUE = 0;
    public DialogArchiveImageNoZoomForScrollBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments come from requireArguments, so the dialog must be given an arguments
        // Bundle or this call throws before anything is inflated.
        final String title = this.requireArguments().getString("KEY_DIALOG_TITLE");
        final AbstractCollection<ArchiveScrollType> data = (ArchiveScrollData) this.requireArguments().getParcelable("KEY_DIALOG_SCROLL_TYPE_DIALOG_DATA");

        // Inflated without attaching to container. Once built, it is added to contentsView,
        // and only when that container exists.
        final View rootView = inflater.inflate(R.layout.dialog_archive_image_no_zoom_for_scroll, container, false);
        // id always names the view about to be looked up, so a failed lookup reports that view. If
        // components is found but scroll_view is missing, for instance, the exception message
        // names scroll_view.
        int id = R.id.components;
        LinearLayout components = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.components);
        if (components != null) {
            id = R.id.scroll_view;
            ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.scroll_view);
            if (scrollView != null) {
                id = R.id.title;
                TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title);
                if (titleView != null) {
                    this.binding = new DialogArchiveImageNoZoomForScrollBinding((LinearLayout) rootView, components, scrollView, titleView);
                    // One dispatcher instance serves both the root layout and the action area set
                    // up below.
                    final ClickDispatcher2 clickDispatcher2 = new ClickDispatcher2(this, 2);
                    this.binding.asLinearLayout().setOnClickListener(clickDispatcher2);

                    // A null or empty title sets the label to GONE, so the label takes no space in
                    // the layout.
                    if (title != null && !title.isEmpty()) {
                        this.binding.labelView.setText(title);
                        this.binding.labelView.setVisibility(View.VISIBLE);
                    } else {
                        this.binding.labelView.setVisibility(View.GONE);
                    }

                    // Without scroll data the action area gets neither the click listener nor any
                    // entries. Otherwise each entry's view is appended in the collection's
                    // iteration order, using the same inflater.
                    if (data != null) {
                        this.binding.actionView.setOnClickListener(clickDispatcher2);
                        final Context context = this.requireContext();
                        for (ArchiveScrollType type : data) {
                            this.binding.actionView.addView(type.createView(context, inflater));
                        }
                    }

                    // When contentsView is null, the built layout is attached nowhere by this
                    // method.
                    if (this.getContentsView() != null) {
                        this.getContentsView().addView(this.binding.asLinearLayout());
                    }

                    // The view returned is the superclass's result rather than rootView.
                    return super.onCreateView(inflater, container, savedInstanceState);
                }
            }
        }
        // Reached only when one of the three lookups above returned null; id still holds that
        // lookup's resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
