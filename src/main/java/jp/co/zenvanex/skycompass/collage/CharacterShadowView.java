package jp.co.zenvanex.skycompass.collage;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import app.alravio.callbacks.AssetCacheProvider;
import app.collage.callbacks.CharacterShadowBitmapListener;
import io.reactivex.rxjava3.subjects.PublishSubject;
import jp.co.zenvanex.skycompass.alravio.entity.CharacterShadowObject;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * The shadow drawn under a placed character. Its rectangle is given in the character view's own
 * pixels, and it follows the character's position and scale.
 */
public class CharacterShadowView extends AssetImageView {
    /** Emits this view each time a shadow image load finishes. */
    public final PublishSubject<View> readySubject = PublishSubject.create();
    private final AssetCacheProvider loader;
    private View characterView;
    private CharacterShadowObject layout;

    public CharacterShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new AssetCacheProvider(context);
        loader.setCallback(new CharacterShadowBitmapListener(this));
    }

    public PublishSubject<View> getLoadCompleteSubject() {
        return readySubject;
    }

    public View getCharacterView() {
        return characterView;
    }

    public void setCharacterView(View characterView) {
        this.characterView = characterView;
    }

    public CharacterShadowObject getLayout() {
        return layout;
    }

    public void setLayout(CharacterShadowObject shadow) {
        layout = shadow;
        Uri uri = loader.assetResolver.getAssetUrl(shadow.getImage());
        loader.loadUri(uri);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View chara = characterView;
        CharacterShadowObject shadow = layout;
        if (chara == null || shadow == null) {
            return;
        }
        // Same pivot as the character, so scaling keeps the shadow at the same spot under it.
        setX(chara.getX() + shadow.getLeft());
        setY(chara.getY() + shadow.getTop());
        setPivotX(chara.getPivotX() - shadow.getLeft());
        setPivotY(chara.getPivotY() - shadow.getTop());
        setScaleX(chara.getScaleX());
        setScaleY(chara.getScaleY());
        if (getLayoutParams().width != shadow.getWidth() || getLayoutParams().height != shadow.getHeight()) {
            getLayoutParams().width = shadow.getWidth();
            getLayoutParams().height = shadow.getHeight();
            post(() -> requestLayout());
        }
    }
}
