/*
 * Shows the list of check-in events, normal or collaboration, and opens a detail screen for a
 * chosen one. onCreate binds the views by hand, sets up the transparent toolbar and header banner,
 * reads the collaboration flag from the intent and starts a load through eventLoader. onResume
 * starts another load whenever the screen returns, and onPause disposes the pending ones. Each
 * load reports to callback, which swaps a CheckInEventFragment into the container with the
 * response, or null on failure, plus the flag. onScrollChanged fades in the toolbar and moves the
 * header views as the content scrolls.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import toolbar.ToolbarAlphaController;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.BaseActivity;
import app.livestream.epoxy.FragmentNavKt;

import checkin.EventCheckInLoader;
import checkin.EventRepository;

import app.click.DispatchClickListener;

import app.location.FullWidthSize;
import app.location.ResultCallback;
import app.location.ScrollListener;

import app.databinding.ScreenRootBinding;

import di.DependencyModule;

import app.dialog.SnackbarFactory;

import app.checkin.CheckInEventFragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.GetEventsResponse;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public class EventCheckInListActivity extends BaseActivity
        implements CheckInEventFragment.OnEventSelectedListener,
        ScrollListener {

    /**
     * Holds every load subscription so onPause can drop them together; clear() keeps the container
     * usable for the next onResume.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public EventCheckInLoader eventLoader;
    /**
     * Boxed flag read from KEY_IS_COLLABORATION in onCreate; it chooses the title and banner and
     * is passed to every load and to the detail screen.
     */
    public Boolean collaboration = false;

    public ScreenRootBinding binding;
    public ToolbarAlphaController toolbarAlpha;
    public FullWidthSize headerHelper;

    @Override
    public final void onEventSelected(Event event, ArrayList<String> collaborationEvents) {
        // Ignores a null selection; otherwise the collaboration flag and the list of collaboration
        // events pass through to the detail activity.
        if (event == null) {
            return;
        }
        startActivity(EventCheckInDetailActivity.createIntent(this, event, false, collaboration, collaborationEvents));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind the layout's views; a missing required view aborts with its resource name.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_event_check_in_list, null, false);
        // id is moved to each view's ID before its lookup, so the message names the first missing
        // view, e.g. a layout without a title reports the resource name of R.id.title.
        int id = R.id.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.container);
        if (container != null) {
            id = R.id.headerImageView;
            ImageView headerImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.headerImageView);
            if (headerImageView != null) {
                id = R.id.listBackground;
                View listBackground = ViewBindings.findChildViewById(view, R.id.listBackground);
                if (listBackground != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                    if (progressBar != null) {
                        id = R.id.title;
                        CustomFontTextView title = (CustomFontTextView) ViewBindings.findChildViewById(view, R.id.title);
                        if (title != null) {
                            id = R.id.tool_bar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.tool_bar);
                            if (toolbar != null) {
                                // The inflated root is taken as a FrameLayout and becomes both the
                                // binding root and the content view.
                                FrameLayout rootView = (FrameLayout) view;
                                binding = new ScreenRootBinding(rootView, container, headerImageView, listBackground,
                                        progressBar, title, toolbar);

                                setContentView(rootView);
                                ActivityUtils.setupToolbar(this);
                                // The toolbar starts fully transparent; onScrollChanged raises its
                                // alpha as the content scrolls.
                                toolbarAlpha = new ToolbarAlphaController((Toolbar) binding.toolbar);
                                toolbarAlpha.setAlpha(0.0F);

                                ((CustomFontTextView) binding.titleView).setTypeface(((MainApplication) getApplication()).getTypeface());

                                DependencyModule inject = (DependencyModule) ((MainApplication) getApplication()).getApplicationComponent();
                                // Throws NullPointerException here if the application component
                                // has no context provider, before any loader is built.
                                Objects.requireNonNull(inject.contextProvider);
                                eventLoader = new EventRepository();

                                // The spinner stays visible until callback reports success or
                                // failure.
                                binding.progressView.setVisibility(View.VISIBLE);

                                collaboration = getIntent().getBooleanExtra("KEY_IS_COLLABORATION", false);
                                Disposable disposable =
                                        eventLoader.loadEvents(callback, collaboration);
                                disposables.add(disposable);

                                if (collaboration) {
                                    ((CustomFontTextView) binding.titleView).setText(R.string.label_check_in_collaboration_eng);
                                }

                                headerHelper = new FullWidthSize(this);

                                if (collaboration) {
                                    binding.imageView.setBackgroundResource(R.drawable.bnr_menu_collab_002);
                                } else {
                                    binding.imageView.setBackgroundResource(R.drawable.bnr_menu_006);
                                }
                                // The banner height is half the screen width, the same offset
                                // onScrollChanged uses for the list background.
                                binding.imageView.getLayoutParams().height = headerHelper.getHalfScreenWidth();
                                binding.headerView.setBackgroundResource(R.color.background_black);
                                binding.toolbar.setBackgroundColor(headerHelper.getTransparentTitleColor());
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item still goes to the superclass and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposes every load started so far; onResume starts a fresh one.
        disposables.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every return to the screen, showing the spinner until callback hides it.
        binding.progressView.setVisibility(View.VISIBLE);
        Disposable disposable = eventLoader.loadEvents(callback, collaboration);
        disposables.add(disposable);
    }

    @Override
    public final void onScrollChanged(int scrollY, boolean isScrollUp, boolean isScrolledToBottom) {
        // Color and alpha both come from headerHelper for the current offset.
        binding.toolbar.setBackgroundColor(headerHelper.colorForScroll(scrollY));
        toolbarAlpha.setAlpha(headerHelper.toRatio(scrollY));
        // The banner moves up at half the scroll speed; integer division rounds toward zero, so
        // scrollY 201 gives -100.
        binding.imageView.setTranslationY(-scrollY / 2);
        // The list background starts half a screen width down and rises with the scroll until it
        // stops at 0. For example, with a 540 px half width, scrollY 200 puts it at 340 and
        // scrollY 600 at 0.
        binding.headerView.setTranslationY(Math.max(0, -scrollY + headerHelper.getHalfScreenWidth()));
    }

    /**
     * A single callback instance is shared by both load calls, so each result lands on this
     * activity.
     */
    public final ListenerHolder callback = new ListenerHolder();

    /**
     * What the event loader reports to.
     */
    public interface EventsCallback extends ResultCallback<GetEventsResponse> {
    }

    /**
     * Turns load results into the list fragment and hides the spinner; both methods replace the
     * container's fragment, so the screen shows a fragment either way.
     */
    public final class ListenerHolder implements EventsCallback {
        public final EventCheckInListActivity activity = EventCheckInListActivity.this;

        @Override
        public final void onSuccess(GetEventsResponse result) {
            EventCheckInListActivity activity = EventCheckInListActivity.this;
            boolean isCollaboration = activity.collaboration;
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_EVENTS_RESPONSE", result);
            bundle.putBoolean("KEY_IS_COLLABORATIONS", isCollaboration);
            CheckInEventFragment fragment = new CheckInEventFragment();
            fragment.setArguments(bundle);
            FragmentNavKt.replaceFragment(R.id.container, activity, fragment);
            activity.binding.progressView.setVisibility(View.GONE);
        }

        @Override
        public final void onFailure(Throwable t) {
            EventCheckInListActivity activity = EventCheckInListActivity.this;
            boolean isCollaboration = activity.collaboration;
            Bundle bundle = new Bundle();
            // On failure the fragment gets a null response, so the container is replaced on both
            // paths.
            bundle.putParcelable("KEY_EVENTS_RESPONSE", null);
            bundle.putBoolean("KEY_IS_COLLABORATIONS", isCollaboration);
            CheckInEventFragment fragment = new CheckInEventFragment();
            fragment.setArguments(bundle);
            FragmentNavKt.replaceFragment(R.id.container, activity, fragment);

            // An ApiException picks one reaction: its error screen, an offline snackbar whose
            // action goes through DispatchClickListener, or a simple dialog. Other throwables get
            // no UI beyond the fragment.
            if (t instanceof ApiException) {
                ApiException e = (ApiException) t;
                if (e.isNeedTransition()) {
                    e.openErrorActivity(activity);
                } else if (e.isOffline()) {
                    final View view = activity.findViewById(android.R.id.content);
                    SnackbarFactory.makeSnackbar(new DispatchClickListener(this, 7), view).show();
                } else {
                    e.showSimpleDialog(activity, activity.getSupportFragmentManager());
                }
            }
            // Every failure is logged with its causes, whatever its kind, before the spinner is
            // hidden.
            CrashLogger.logWithCauses(EventCheckInListActivity.class, t);
            activity.binding.progressView.setVisibility(View.GONE);
        }
    }
}
