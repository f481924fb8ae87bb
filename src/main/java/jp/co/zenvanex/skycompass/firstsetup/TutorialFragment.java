/*
 * Shows a first-launch tutorial as a three-page swipe pager with a page indicator. A Next button
 * moves forward one page; on the last page it is hidden and a container with two start buttons
 * appears instead. Page changes reach onPageSelected, which keeps the indicator and both controls
 * in step with the pager. The start buttons hand control to a StartListener that ServiceLocator
 * returns for the attaching context. Each page is a nested PageFragment that shows a message and
 * an image and, after its first layout, resizes the image to fit the space left under the message.
 */
package jp.co.zenvanex.skycompass.firstsetup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.widget.PageIndicatorView;

/**
 * 初回起動画面.
 */
public class TutorialFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView; these four fields stay null until then.
     */
    @BindView(R.id.title_tutorial_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    PageIndicatorView mIndicator;
    @BindView(R.id.next)
    Button mNextButton;
    @BindView(R.id.connection_button_container)
    LinearLayout mConnectionButtonContainer;

    @NonNull
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Set in onAttach and called by the two start buttons in onClick.
     */
    @Nullable
    private StartListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looks up the start callback through ServiceLocator with the attaching context and keeps
        // it for onClick.
        this.listener = ServiceLocator.get(context, StartListener.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_setup_tutorial, container, false);
        // Binding must come before the next lines, which use mViewPager and mIndicator and would
        // otherwise see null.
        ButterKnife.bind(this, view);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new TutorialPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // A limit of ITEM_COUNT - 1, that is 2, keeps all three pages alive beside the current
        // one, so no page view is torn down and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(TutorialPagerAdapter.ITEM_COUNT - 1);
        // The indicator takes its dot count from the adapter, which is 3.
        mIndicator.setPageCount(mViewPager.getAdapter().getCount());
        return view;
    }

    @Override
    public void onDestroy() {

        subscriptions.clear();
        super.onDestroy();
    }

    @OnClick({R.id.button_start_with_code, R.id.button_start_without_code, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_start_with_code:
                this.listener.onStartWithCode();
                break;
            case R.id.button_start_without_code:
                this.listener.onStartWithoutCode();
                break;
            case R.id.next:
                // Advances only when a next page exists: on index 1 the check is 3 > 2 and the
                // pager moves to index 2; on index 2 it is 3 > 3 and nothing happens.
                if (mViewPager.getAdapter().getCount() > mViewPager.getCurrentItem() + 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            default:
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.setPageSelected(position);
        // On the last index, 2, Next is hidden and the start buttons are shown; any other index
        // does the reverse, so only one of the two is visible.
        mNextButton.setVisibility(position == TutorialPagerAdapter.ITEM_COUNT - 1 ? View.GONE : View.VISIBLE);
        mConnectionButtonContainer.setVisibility(position == TutorialPagerAdapter.ITEM_COUNT - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Receives the choice made on the last tutorial page; both methods are called from onClick.
     */
    public interface StartListener {
        /**
         * 連携ありではじめる.
         */
        void onStartWithCode();

        /**
         * 連携無くはじめる.
         */
        void onStartWithoutCode();
    }

    /**
     * チュートリアル用のPager.
     */
    static final class TutorialPagerAdapter extends FragmentPagerAdapter {

        /**
         * 表示アイテム数.
         */
        private static final int ITEM_COUNT = 3;

        /**
         * コンストラクタ.
         *
         * @param fragmentManager フラグメントマネージャ
         */
        TutorialPagerAdapter(@NonNull FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps a page index to its message string and banner image; an index outside 0 to 2
            // returns null, and getCount keeps the pager within that range.
            int messageId;
            int drawableId;
            switch (position) {
                case 0:
                    messageId = R.string.message_tutorial_message1;
                    drawableId = R.drawable.bnr_top_001;
                    break;
                case 1:
                    messageId = R.string.message_tutorial_message2;
                    drawableId = R.drawable.bnr_top_002;
                    break;
                case 2:
                    messageId = R.string.message_tutorial_message3;
                    drawableId = R.drawable.bnr_top_003;
                    break;
                default:
                    return null;
            }
            return PageFragment.newInstance(messageId, drawableId);
        }

        @Override
        public int getCount() {
            return ITEM_COUNT;
        }
    }


    /**
     * ページフラグメント.
     */
    public static final class PageFragment extends Fragment {

        /**
         * メッセージ.
         */
        private TextView message;

        /**
         * 画像View.
         */
        private ImageView image;

        /**
         * 画面サイズ.
         */
        private Point screenSize;


        /**
         * インスタンス生成.
         *
         * @param message 説明メッセージ
         * @param image   画像
         * @return フラグメント
         */
        public static PageFragment newInstance(@StringRes int message, @DrawableRes int image) {
            // The resource ids travel in the arguments bundle so they come back if the system
            // recreates the fragment; onCreateView reads them under the same keys.
            Bundle args = new Bundle();
            args.putInt("KEY_LAYOUT_MESSAGE", message);
            args.putInt("KEY_LAYOUT_IMAGE", image);
            PageFragment fragment = new PageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fragment_first_setup_tutorial_page, container, false);
            this.message = (TextView) view.findViewById(R.id.tutorial_message);
            // setText with an int treats the stored value as a string resource id.
            this.message.setText(getArguments().getInt("KEY_LAYOUT_MESSAGE"));

            this.image = (ImageView) view.findViewById(R.id.image);
            this.image.setImageResource(getArguments().getInt("KEY_LAYOUT_IMAGE"));

            this.screenSize = new Point();

            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getSize(screenSize);
            // Measuring with UNSPECIFIED in both directions gives the height the message wants
            // with no size limit, since the view is not laid out yet and getHeight would still be
            // 0.
            this.message.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int messageHeight = this.message.getMeasuredHeight();

            // Sizing has to wait for layout, because the page's own height is only known after it.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Space left for the image is the page height minus the measured message
                    // height.
                    final int eachImageHeight = view.getHeight() - messageHeight;
                    final Drawable imageDrawable = image.getDrawable();
                    final float eachImageRatio = imageDrawable.getIntrinsicHeight();
                    final float imageRatio = imageDrawable.getIntrinsicWidth();
                    // Scales the drawable to fill that height at its own aspect ratio; for example
                    // a 400 by 450 drawable in 900 pixels gives factor 2 and width 800.
                    final float factor = eachImageHeight / eachImageRatio;
                    final int width = (int) (factor * imageRatio);
                    final Point imageSize;
                    // Integer 8/9 of the available height, so 900 gives 800, keeping an 8:9 width
                    // to height.
                    int offset = eachImageHeight * 8 / 9;
                    // If the screen is at least as wide as the scaled image, the image gets the
                    // full height with an 8:9 width; otherwise it takes the screen width and 9/8
                    // of it as height, so 720 wide gives 720 by 810.
                    if (screenSize.x >= width) {

                        imageSize = new Point(offset, eachImageHeight);

                    } else {
                        imageSize = new Point(screenSize.x, (screenSize.x * 9 / 8));
                    }

                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    layoutParams.width = imageSize.x;
                    layoutParams.height = imageSize.y;
                    // Setting the changed params back makes the image lay out again at the
                    // computed size.
                    image.setLayoutParams(layoutParams);

                    getClass();
                    new StringBuilder().append("Image width;").append(imageSize.x).append(",height:").append(imageSize.y);
                    // Removing the listener after the first pass stops later layouts, including
                    // the one just requested, from resizing again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return view;
        }
    }
}
