/*
 * Shows a paged tutorial over the screen, picking one of a fixed set of image sequences by the int
 * argument "type". onCreateView sizes the pager's container so the first tutorial image, plus
 * buttons and margins, fits on the screen. It then fills a pager adapter from the chosen sequence
 * and sets up the page indicator. Page changes update the indicator and swap the next button for
 * the OK button on the last page. The OK button removes the fragment and reports completion to a
 * TutorialListener found through the context.
 */
package jp.co.zenvanex.skycompass.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.alravio.customview.ImagePagerAdapter;

public class TutorialFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment)
    FrameLayout mFrameLayout;

    @BindView(R.id.linearlayout)
    LinearLayout mLinearLayout;

    @BindView(R.id.tutorial_pager)
    ViewPager mViewPager;

    @BindView(R.id.button_container)
    FrameLayout mButtonContainer;

    @BindView(R.id.button)
    Button mOkButton;

    @BindView(R.id.button_next)
    Button mNextButton;

    @BindView(R.id.indicator)
    PageIndicatorView mIndicator;

    /**
     * The row index is the tutorial type, and each row lists the images for its pages in order.
     * Rows 7 to 9 hold no images, so createAdapter gives them no pages. Layout sizing always
     * measures the first image of row 0, whatever the type.
     */
    private static final int[][] PAGE_IMAGE_IDS = {
            {R.drawable.bnr_tutorial_001, R.drawable.bnr_tutorial_002, R.drawable.bnr_tutorial_003},
            {R.drawable.bnr_tutorial_004},
            {R.drawable.bnr_tutorial_005},
            {R.drawable.bnr_tutorial_006},
            {R.drawable.bnr_tutorial_007},
            {R.drawable.bnr_tutorial_008},
            {R.drawable.bnr_tutorial_009, R.drawable.bnr_tutorial_010, R.drawable.bnr_tutorial_011},
            {},
            {},
            {},
            {R.drawable.bnr_tutorial_fes_01,
                    R.drawable.bnr_tutorial_fes_02,
                    R.drawable.bnr_tutorial_fes_03,
                    R.drawable.bnr_tutorial_fes_04,
                    R.drawable.bnr_tutorial_fes_05},
            {R.drawable.bnr_tutorial_fes_06, R.drawable.bnr_tutorial_fes_07},
            {R.drawable.bnr_tutorial_fes_08},
            {R.drawable.bnr_tutorial_fes_09}
    };

    /**
     * Index into PAGE_IMAGE_IDS. It is read from the arguments in onCreateView and used again by
     * onPageSelected to find the last page.
     */
    private int tutorialType;

    private TutorialListener listener;

    public interface TutorialListener {
        void onTutorialFinished();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // コンテキストからリスナーを取得する。
        listener = ServiceLocator.get(context, TutorialListener.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_customize_tutorial, container, false);
        ButterKnife.bind(this, view);

        // 引数の取得
        tutorialType = getArguments().getInt("type");

        // 表示領域のサイズを取得する
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // getSize fills the display size in pixels, which the fit calculation below shrinks by
        // margins and button space.
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);

        // ボタンの領域のサイズを計算する
        Context context = this.getContext();
        // Height reserved for the controls under the images: four medium and four small margins,
        // one small icon and one button height.
        float buttonLayoutSize =
                4 * context.getResources().getDimension(R.dimen.margin_m) +
                        4 * context.getResources().getDimension(R.dimen.margin_s) +
                        context.getResources().getDimension(R.dimen.icon_size_s) +
                        context.getResources().getDimension(R.dimen.button_height);

        // チュートリアル画像のサイズを取得する
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and allocates no
        // bitmap.
        options.inJustDecodeBounds = true;

        // 画像サイズのみを取得
        BitmapFactory.decodeResource(getResources(), PAGE_IMAGE_IDS[0][0], options);

        // 画像サイズ（横、縦）
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // 余白も含めてスクリーンに収めるサイズを算出
        Point screenSizeWithoutMargin = new Point(
                screenSize.x - (int)(getResources().getDimension(R.dimen.margin_xl) * 2),
                screenSize.y - (int)(getResources().getDimension(R.dimen.margin_xl) * 2)
        );

        // 画像のサイズを取得
        Point imageSize = new Point(imageWidth, imageHeight);

        // 画像の縦幅に合わせた横幅
        int screenWidthFit = (int)((float)(screenSizeWithoutMargin.y - (int)buttonLayoutSize) / imageSize.y * imageSize.x);

        // スクリーン領域に収まるのは画像の縦幅にあわせた横幅か、画面横幅長さか
        Point screenFitSize;
        // Example: a 1080x1920 screen with margin_xl of 32 leaves 1016x1856. Buttons of 400 leave
        // a height of 1456. A 750x1000 image at that height needs a width of 1092, which is wider
        // than 1016, so the width is fitted instead, giving 1016x1354.
        if (screenSizeWithoutMargin.x >= screenWidthFit) {
            // 画像の縦幅に合わせた横幅でスクリーンに収まる場合
            screenFitSize = new Point(
                    (screenSizeWithoutMargin.y - (int)buttonLayoutSize) * imageSize.x / imageSize.y,
                    screenSizeWithoutMargin.y - (int)buttonLayoutSize
            );
        } else {
            // 画面の横幅にあわせた縦幅
            screenFitSize = new Point(
                    screenSizeWithoutMargin.x,
                    screenSizeWithoutMargin.x * imageSize.y / imageSize.x
            );
        }

        // リニアレイアウトをスクリーンサイズ分で設定
        ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
        // Only the width is changed, and the height stays as the layout defines it.
        layoutParams.width = screenFitSize.x;
        mLinearLayout.setLayoutParams(layoutParams);

        // ViewPagerにアダプタを設定する
        mViewPager.setAdapter(createAdapter(tutorialType));
        // Registering this fragment lets onPageSelected keep the indicator and buttons in step
        // with the pager.
        mViewPager.addOnPageChangeListener(this);
        mIndicator.setPageCount(mViewPager.getAdapter().getCount());

        // フレームレイアウトへのタッチを消費する
        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the frame, so touches do not reach views
                // behind the tutorial.
                return true;
            }
        });

        // For a one-page type the first page is also the last, so OK shows at once. No page change
        // has happened yet to trigger onPageSelected.
        mOkButton.setVisibility(
                PAGE_IMAGE_IDS[tutorialType].length - 1 == 0 ?
                        View.VISIBLE :
                        View.INVISIBLE
        );

        // A single page needs no indicator, so GONE also frees its layout space.
        if (PAGE_IMAGE_IDS[tutorialType].length == 1) {
            mIndicator.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** ボタンを押した。 */
    @OnClick({R.id.button_next, R.id.button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // The pager advances only while a later page exists, so a tap on the last page
                // does nothing.
                if (mViewPager.getAdapter().getCount() > (mViewPager.getCurrentItem() + 1)) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;
            // The fragment schedules its own removal before notifying, so the listener runs with
            // the removal already requested.
            case R.id.button:
                // 自分自身を削除する。
                this.getFragmentManager().beginTransaction().remove(this).commit();

                // リスナーに完了したことを通知する。
                listener.onTutorialFinished();
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For example, with three pages, position 2 shows OK and hides next, while positions 0 and
        // 1 do the opposite.
        mIndicator.setPageSelected(position);

        mOkButton.setVisibility(
                position == PAGE_IMAGE_IDS[tutorialType].length - 1 ?
                        View.VISIBLE :
                        View.INVISIBLE
        );

        mNextButton.setVisibility(
                position == PAGE_IMAGE_IDS[tutorialType].length - 1 ?
                        View.INVISIBLE :
                        View.VISIBLE
        );
    }

    /**
     * Scroll progress and scroll state are not used; only page selection drives the UI.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** ViewPager用のアダプタを作成する。 */
    private ImagePagerAdapter createAdapter(int type) {
        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity());
        // Images are added in row order, so pager page i shows PAGE_IMAGE_IDS[type][i].
        for (int i = 0; i < PAGE_IMAGE_IDS[type].length; ++i) {
            adapter.imageIds.add(Integer.valueOf(PAGE_IMAGE_IDS[type][i]));
        }
        return adapter;
    }

}
