/*
 * Shows a map image with tappable pins as one block of archive content. createView inflates and
 * binds the layout, sets the title and starts an ImageLoader with this object as its callback.
 * onBitmapReady then shows the bitmap or an error placeholder and adds one hidden pin container
 * per MapPointView, placed from the point's fractional coordinates. The section can be rebuilt
 * from a Parcel or from JSON through MapSectionJson, and both constructors call buildPointViews.
 * createView must run before onBitmapReady, because that callback uses the binding and context it
 * stores.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import checkin.ImageLoader;
import checkin.ThumbnailLoader;
import app.click.ClickDispatcher;
import app.click.ClickDispatcher2;
import app.click.DispatchClickListener;
import databinding.MapContentBinding;
import drawable.DrawableLoader;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.AssetCacheRepository;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class ArchiveMapSection implements ArchiveContentPart, Parcelable, ThumbnailLoader.BitmapCallback {
    /**
     * points holds the data; pointViews pairs each point with its pin view and is rebuilt from
     * points by buildPointViews.
     */
    public List<MapPoint> points = new ArrayList<>();
    public String title = "";
    public String imagePath = "";
    public Context context;
    public ArrayList<MapPointView> pointViews = new ArrayList<>();
    public final AssetCacheRepository assetRepository = new AssetCacheRepository();
    public MapContentBinding binding;
    public static final Parcelable.Creator CREATOR = new ArchiveMapSectionCreator();

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        AssetImageView imageView = this.binding.imageView;
        // A failed load shows the error placeholder at aspect ratio 1, and the pins are then laid
        // out on a square as wide as the container.
        if (bitmap == null) {
            imageView.updateErrorPlaceHolder();
            this.binding.imageView.setErrorImageAspectRatio(1.0F);
        } else {
            imageView.setImageBitmap(bitmap);
        }

        if (!this.points.isEmpty()) {
            for (MapPointView pointView : this.pointViews) {
                MapPoint point = pointView.point;
                AssetImageView pin = new AssetImageView(this.context);
                Resources resources = this.context.getResources();
                ThreadLocal<TypedValue> typedValue = DrawableLoader.typedValueCache;
                pin.setImageDrawable(DrawableLoader.Impl.get(resources, R.drawable.icon_pointer, null));
                int pinSize = this.context.getResources().getDimensionPixelSize(R.dimen.archive_map_pointer_size);
                // Each pin sits centred in a FrameLayout 3.5 times the pin size, so the tap target
                // is larger than the icon; a 20 px pin gets a 70 px container.
                FrameLayout frameLayout = new FrameLayout(this.context, null, R.attr.specialButtonStyle);
                float containerSize = pinSize * 3.5F;
                int containerPixels = (int) containerSize;
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(containerPixels, containerPixels);
                frameLayout.setLayoutParams(containerParams);
                FrameLayout.LayoutParams pinParams = new FrameLayout.LayoutParams(pinSize, pinSize);
                pinParams.gravity = Gravity.CENTER;
                pin.setLayoutParams(pinParams);
                // Containers are added hidden; nothing in this method makes them visible.
                frameLayout.setVisibility(View.GONE);
                frameLayout.addView(pin);
                // Storing the container on its MapPointView and tagging it with the MapPoint lets
                // later code find the pin for a point and the point for a tapped view.
                pointView.view = frameLayout;
                frameLayout.setTag(point);
                frameLayout.setOnClickListener(new ClickDispatcher2(this, 7));
                int margin = this.context.getResources().getDimensionPixelSize(R.dimen.margin_xl);
                // The map is taken to span the display width minus margin_xl on each side, and the
                // bitmap is scaled to that width keeping its aspect ratio.
                int containerWidth = this.context.getResources().getDisplayMetrics().widthPixels - margin * 2;
                float mapWidth;
                float mapHeight;
                if (bitmap != null) {
                    float scale = (float) containerWidth / bitmap.getWidth();
                    mapWidth = bitmap.getWidth() * scale;
                    mapHeight = bitmap.getHeight() * scale;
                } else {
                    mapWidth = containerWidth;
                    mapHeight = mapWidth / 1.0F;
                }

                // Example: a 1080 px display with a 40 px margin gives width 1000; a 500x400
                // bitmap scales by 2.0 to 1000x800, so xpos "0.25" and ypos "0.5" give a target of
                // 250, 400. A null or non-numeric coordinate makes Float.parseFloat throw.
                int targetX = (int) (Float.parseFloat(point.getX()) * mapWidth);
                int targetY = (int) (Float.parseFloat(point.getY()) * mapHeight);
                int halfSize = (int) (containerSize / 2.0F);
                // Subtracting half the container (35 for a 70 px container) centres it on the
                // target, giving margins of 215 and 365 in the example above.
                containerParams.leftMargin = targetX - halfSize;
                containerParams.topMargin = targetY - halfSize;
                this.binding.mapFrame.addView(frameLayout, containerParams);
            }
        }
    }

    @Override
    public final boolean hasTitle() {
        return this.title.length() > 0;
    }

    @Override
    public final LinearLayout createView(Context context, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.archive_detail_content_map, null, false);
        // id always names the view looked up last, so the exception reports the first view missing
        // from the layout.
        int id = R.id.image_view;
        AssetImageView imageView = (AssetImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.image_view);
        if (imageView != null) {
            id = R.id.map_frame;
            FrameLayout mapFrame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.map_frame);
            if (mapFrame != null) {
                id = R.id.masked_mapimage;
                FrameLayout maskedMapImage = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.masked_mapimage);
                if (maskedMapImage != null) {
                    id = R.id.point_button_off;
                    LinearLayout pointButtonOff = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.point_button_off);
                    if (pointButtonOff != null) {
                        id = R.id.point_button_on;
                        LinearLayout pointButtonOn = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.point_button_on);
                        if (pointButtonOn != null) {
                            id = R.id.title;
                            CustomFontTextView titleView = (CustomFontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title);
                            if (titleView != null) {
                                this.binding = new MapContentBinding((LinearLayout) rootView, imageView, mapFrame, maskedMapImage, pointButtonOff, pointButtonOn, titleView);
                                // The binding and context must be set before the load starts,
                                // because onBitmapReady reads both.
                                this.context = context;
                                titleView.setText(this.title);
                                ImageLoader loader = new ImageLoader(this.context);
                                loader.callback = this;
                                // The bitmap is delivered to onBitmapReady, which does the rest of
                                // the layout.
                                loader.loadUri(this.assetRepository.getAssetUrl(this.imagePath));
                                this.binding.pointButtonOff.setOnClickListener(new DispatchClickListener(this, 6));
                                this.binding.pointButtonOn.setOnClickListener(new ClickDispatcher(this, 8));
                                return this.binding.root;
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public final void buildPointViews() {
        // A new list replaces the old one, so views held by earlier MapPointViews can no longer be
        // reached from here.
        this.pointViews = new ArrayList<>();
        for (MapPoint item : this.points) {
            this.pointViews.add(new MapPointView(item));
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Title, image path, then points is the order the Parcel constructor reads back.
        // pointViews are not written; they are rebuilt on read.
        parcel.writeString(this.title);
        parcel.writeString(this.imagePath);
        parcel.writeList(this.points);
    }

    public ArchiveMapSection(Parcel parcel) {
        this.title = parcel.readString();
        this.imagePath = parcel.readString();
        parcel.readList(this.points, ArchiveMemo.class.getClassLoader());
        this.buildPointViews();
    }

    /**
     * The given list is stored as it is, not copied, so points added to it later appear in points
     * but get no MapPointView.
     */
    public ArchiveMapSection(String title, String image, List points) {
        this.title = title;
        this.imagePath = image;
        this.points = points;
        this.buildPointViews();
    }

    public static final class ArchiveMapSectionCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ArchiveMapSection(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArchiveMapSection[size];
        }
    }

    /**
     * Gson fills images and title; points is transient, so Gson skips it and accept parses the
     * list array by hand. accept must run before build, because the section builds its pin views
     * from the points present at that moment.
     */
    public static final class MapSectionJson implements ContentFactory {
        @SerializedName("images")
        ArchiveImages images;
        @SerializedName("title")
        String title = "";
        @SerializedName("list")
        transient List<MapPoint> points = new ArrayList<>();

        @Override
        public final ArchiveContentPart build() {
            // A JSON object with no images leaves images null, and this call then throws.
            return new ArchiveMapSection(this.title, this.images.getSmallUrl(), this.points);
        }

        @Override
        public final void accept(JsonElement entry) {
            // getAsJsonArray returns null when list is absent, and the loop then throws.
            JsonArray pointArray = entry.getAsJsonObject().getAsJsonArray("list");
            Gson gson = (new GsonBuilder()).create();

            for (JsonElement item : pointArray) {
                JsonObject jObject = item.getAsJsonObject();
                // Gson fills each point's title and coordinates, and then the point parses its own
                // transient nested list from the same object.
                MapPoint point = gson.fromJson(jObject, MapPoint.class);
                point.accept(jObject);
                this.points.add(point);
            }
        }

        @Override
        public final String getTypeName() {
            return "map";
        }
    }

    public static final class MapPointView {
        /**
         * Null until onBitmapReady creates the pin container for this point.
         */
        public View view;
        public final MapPoint point;

        public MapPointView(MapPoint point) {
            this.point = point;
        }
    }
}
