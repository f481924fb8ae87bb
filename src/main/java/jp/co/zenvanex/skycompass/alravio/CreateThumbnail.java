/*
 * Renders a saved layout as a background plus up to two stamps and four characters, then captures
 * itself as a bitmap. setLayoutData sorts the items by position, places one child view per item
 * and starts each image load. onImageLoaded counts the completions, and once every started load
 * has reported, it posts a snapshot 10 ms later to the listener together with the number from
 * setNo.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.home.HomeCustomImageView;
import jp.co.zenvanex.skycompass.alravio.model.LayoutData;
import jp.co.zenvanex.skycompass.alravio.model.LayoutItem;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class CreateThumbnail extends FrameLayout implements AssetImageView.ImageLoadListener {
    /**
     * Slot i of the position-sorted character list is drawn in charaViewIds[i], so a layout may
     * hold at most four characters and two stamps; more would index past these arrays.
     */
    final int[] charaViewIds = {R.id.chara0, R.id.chara1, R.id.chara2, R.id.chara3};
    final int[] stampViewIds = {R.id.stamp0, R.id.stamp1};
    /**
     * Sorts ascending by position; Integer.compare avoids the overflow that subtracting the two
     * positions could cause.
     */
    private static final Comparator positionComparator = new Comparator() {
        @Override
        public int compare(Object t1, Object t2) {
            LayoutItem item1 = (LayoutItem)t1;
            LayoutItem item2 = (LayoutItem) t2;
            return Integer.compare(item1.position, item2.position);
        }
    };
    @BindView(R.id.bg)
    AssetImageView mBg;
    private Context context;
    private List<AssetImageView> thumbnailViews;
    private int loadedCount;
    private ThumbnailListener listener;
    private int no;

    public interface ThumbnailListener {
        void onThumbnailCreated(Bitmap bitmap, int no);
    }

    public CreateThumbnail(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;

        initViews();
    }

    public CreateThumbnail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    /**
     * This constructor skips initViews, so setCreateThumbnailListener must be called before
     * setLayoutData, or thumbnailViews is still null.
     */
    public CreateThumbnail( Context context )
    {
        super(context);
        this.context = context;
    }

    private void initViews() {
        // The null check lets both the constructors and setCreateThumbnailListener call this while
        // inflating only once.
        if (this.thumbnailViews == null) {
            LayoutInflater.from(context).inflate(R.layout.home_customize_thumbnail, this);
            ButterKnife.bind(this, getRootView());

            thumbnailViews = new ArrayList<>();
        }
    }

    private Bitmap getThumbnailBitmap() {
        this.setDrawingCacheEnabled(true);
        // Destroying the cache forces the next getDrawingCache call to render the current content,
        // and the copy keeps the pixels independent of that cache.
        this.destroyDrawingCache();
        Bitmap bitmap = this.getDrawingCache();
        if (bitmap != null) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

        // With no cache available, falls back to drawing into a new bitmap of the view's size; a
        // zero width or height makes createBitmap throw.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.draw(canvas);
        }

        return bitmap;
    }

    @Override
    public void onImageReset() {

    }

    public final void setLayoutData(LayoutData layoutData) {
        List<String> assets = new ArrayList<>();

        // Hides every slot first so items from a previous layout do not stay visible.
        thumbnailViews.clear();
        for (int id : stampViewIds) {
            findViewById(id).setVisibility(INVISIBLE);
        }
        for (int id : charaViewIds) {
            findViewById(id).setVisibility(INVISIBLE);
        }

        //背景読み込み
        mBg.setListener(this);
        final String imagePath = layoutData.background.imagePath;
        assets.add(imagePath);
        // The background is index 0. Each later add to thumbnailViews is paired with one add to
        // assets, keeping the two lists index-aligned for the load loop below.
        thumbnailViews.add(mBg);

        //スタンプ配置
        List<LayoutItem> stamps = layoutData.stamps;
        Collections.sort(stamps, positionComparator);
        for (int i = 0; i < stamps.size(); i++) {
            LayoutItem stamp = stamps.get(i);

            // A stamp without an asset is skipped but still uses up its index. For example, with
            // two stamps where the first has a null asset, stamp0 stays hidden and stamp1 is
            // shown.
            if (stamp.asset != null) {
                HomeCustomImageView imageView = (HomeCustomImageView) this.findViewById(stampViewIds[i]);
                imageView.setListener(this);
                imageView.setPosition(stamp.x, stamp.y, stamp.scale);
                imageView.setVisibility(VISIBLE);
                assets.add(stamp.getImagePath());
                this.thumbnailViews.add(imageView);
            }
        }

        //キャラ配置
        List<LayoutItem> charas = layoutData.charas;
        Collections.sort(charas, positionComparator);
        for (int i = 0; i < charas.size(); i++) {
            LayoutItem chara = charas.get(i);

            HomeCustomImageView imageView = (HomeCustomImageView) this.findViewById(charaViewIds[i]);
            imageView.setListener(this);
            assets.add(chara.getImagePath());
            imageView.setPosition(chara.x, chara.y, chara.scale);
            imageView.setVisibility(VISIBLE);
            this.thumbnailViews.add(imageView);
        }


        // Reset before starting the loads so the completion count covers only this layout.
        loadedCount = 0;
        for (int i = 0; i < thumbnailViews.size(); i++) {
            thumbnailViews.get(i).setImagePath(assets.get(i));
        }
    }

    @Override
    public void onImageLoaded(final AssetImageView view) {
        loadedCount++;
        // Fires once, when the count equals the number of started loads; for example, a
        // background, one stamp and two characters make four. The listener must already be set by
        // then.
        if (thumbnailViews.size() == loadedCount) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onThumbnailCreated(getThumbnailBitmap(), no);
                }
            }, 10);
        }
    }

    public void setCreateThumbnailListener(@NonNull ThumbnailListener listener) {
        this.listener = listener;
        initViews();
    }

    public void setNo(int no) {
        this.no = no;
    }

}
