/*
 * Shows an archive entry as a titled map image with tappable pins that can be shown or hidden. The
 * factory is filled from JSON and builds the content. createView inflates the layout, binds the
 * views, stores the context and starts loading the image. The loader then calls onImageLoaded,
 * which places one pin per point, scaled to the screen width. createView must run first, because
 * onImageLoaded uses the context and views it sets. Parceling keeps only the title, image path and
 * points, and rebuilds the pin wrappers on restore.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.TintContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.AssetCacheRepository;
import jp.co.zenvanex.skycompass.checkin.image.DefaultImageLoader;
import jp.co.zenvanex.skycompass.checkin.image.ImageLoader;
import jp.co.zenvanex.skycompass.checkin.image.ImageLoader.ImageLoadListener;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

@SuppressWarnings({"WeakerAccess", "unused"})
class MapContent implements Parcelable, ArchiveContent, ImageLoadListener {
  // Sets the side of each pin's touch area as a multiple of the pin icon size. For example, a 20px
  // pin gets a 70px clickable frame with the 20px icon centred in it.
  private float pointerScale = 3.5f;
  @NonNull
  private String title = "";

  @NonNull
  private String imagePath = "";

  @NonNull
  private List<MapPoint> points = new ArrayList<>();

  // Holds one wrapper per point, in the same order as points. Each wrapper's view stays null until
  // onImageLoaded creates the pin.
  @NonNull
  private List<MapPointer> pointerViews = new ArrayList<>();

  // Turns the relative imagePath into the URL that the image loader fetches.
  private AssetCacheRepository assetRepository = new AssetCacheRepository();

  @BindView(R.id.title)
  @Nullable
  TextView mTitleView;

  @BindView(R.id.image_view)
  @Nullable
  AssetImageView mImageView;

  @BindView(R.id.map_frame)
  @Nullable
  FrameLayout mMapLayout;

  @BindView(R.id.masked_mapimage)
  @Nullable
  FrameLayout mMaskedLayout;

  @BindView(R.id.point_button_off)
  @Nullable
  LinearLayout mPointButton;

  @BindView(R.id.point_button_on)
  @Nullable
  LinearLayout mPointButtonOn;

  @NonNull
  Context context;

  // Read when pins are built, so pins created after the user has already tapped "show" start out
  // visible.
  boolean pointsVisible = false;


  private ImageLoader imageLoader;

  // Pairs a parsed point with the pin view created for it. The button handlers reach pins through
  // these wrappers.
  static final class MapPointer {
    MapPoint point;
    View view;

    MapPointer(MapPoint n) {
      point = n;
    }
  }

  static class MapContentFactory implements ContentFactory {
    @SerializedName("title")
    @NonNull
    String title = "";

    @SerializedName("images")
    @NonNull
    MapImages images;

    /**
     * Gson skips transient fields, so this list is filled only by parseJson, not by the automatic
     * mapping of title and images.
     */
    @SerializedName("list")
    @NonNull
    transient List<MapPoint> points = new ArrayList<>();

    @NonNull
    @Override
    public final String getType() {
      return "map";
    }

    @Override
    public final void parseJson(@NonNull JsonElement root) {
      // Expects the root to be an object holding a "list" array. Each element is mapped to a
      // MapPoint, and parseExtras reads further fields from the same object. Calling this twice
      // appends the points a second time.
      final JsonArray list = root.getAsJsonObject().getAsJsonArray("list");

      final Gson gson = new GsonBuilder().create();
      for (final JsonElement e : list) {
        final JsonObject obj = e.getAsJsonObject();
        final MapPoint point = gson.fromJson(obj, MapPoint.class);
        point.parseExtras(obj);
        this.points.add(point);
      }
    }

    @NonNull
    @Override
    public final ArchiveContent create() {
      // Hands the factory's own list to the content, so both refer to the same list instance.
      return new MapContent(this.title, this.images.getAssetPath(), this.points);
    }
  }

  private MapContent(@NonNull String title, @NonNull String imagePath, @NonNull List<MapPoint> points) {
    this.title = title;
    this.imagePath = imagePath;
    this.points = points;

    // Keeps pointerViews in step with points so there is one wrapper per point when the image
    // arrives.
    rebuildPointers();
  }

  private void rebuildPointers() {
    // Replaces the list instead of clearing it, so wrappers from before are discarded along with
    // any pin views they held.
    this.pointerViews = new ArrayList<>();
    for (final MapPoint point : this.points) {
      this.pointerViews.add(new MapPointer(point));
    }
  }

  @Override
  public final View createView(@NonNull final Context context, @NonNull final LayoutInflater inflater) {
    final View layout = inflater.inflate(R.layout.archive_detail_content_map, null);
    // Fills the @BindView fields through MapContent_ViewBinding. Ids missing from the layout leave
    // those fields null.
    ButterKnife.bind(this, layout);

    this.context = context;

    if (this.mTitleView != null) {
      this.mTitleView.setText(this.title);
    }

    if (this.mImageView != null) {
      // Pins are built only from the loader's callback. If the layout has no image view, no load
      // starts and no pins appear.
      this.imageLoader = new DefaultImageLoader(this.context);
      this.imageLoader.setListener(this);
      this.imageLoader.load(this.assetRepository.getAssetUrl(this.imagePath));
    }

    if (this.mPointButton != null) {
      this.mPointButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Shows the "on" button, the mask and every pin built so far. Pins whose view is still
          // null are skipped and take their visibility from pointsVisible when they are created.
          mPointButtonOn.setVisibility(View.VISIBLE);
          mMaskedLayout.setVisibility(View.VISIBLE);
          pointsVisible = true;

          for (final MapPointer pointer : pointerViews) {
            View pointerView = pointer.view;
            if (pointerView != null) {
              pointerView.setVisibility(View.VISIBLE);
            }
          }
        }
      });
    }

    if (this.mPointButtonOn != null) {
      this.mPointButtonOn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Mirrors the show handler: it hides the "on" button, the mask and all existing pins,
          // and records the hidden state for pins built later.
          mPointButtonOn.setVisibility(View.GONE);
          mMaskedLayout.setVisibility(View.GONE);
          pointsVisible = false;

          for (final MapPointer pointer : pointerViews) {
            View pointerView = pointer.view;
            if (pointerView != null) {
              pointerView.setVisibility(View.GONE);
            }
          }
        }
      });
    }

    return layout;
  }

  @Override
  public final boolean hasTitle() {
    return !this.title.isEmpty();
  }

  @Override
  public final void onImageLoaded(@Nullable Bitmap bitmap) {
    // A failed load shows the error image at a 1:1 ratio. The pin layout below matches this by
    // treating the map as a square.
    if (bitmap == null) {
      this.mImageView.showErrorImage();
      this.mImageView.setErrorImageAspectRatio(1.0f);
    } else {
      this.mImageView.setImageBitmap(bitmap);
    }

    // With no points there is nothing to place, so only the image is set.
    if (this.points == null || this.points.isEmpty()) {
      return;
    }


    for (final MapPointer viewPointer : this.pointerViews) {
      final MapPoint point = viewPointer.point;

      final AssetImageView pinImgView = new AssetImageView(this.context);
      pinImgView.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.icon_pointer, null));

      final int pinSize = this.context.getResources().getDimensionPixelSize(R.dimen.archive_map_pointer_size);
      // The frame is the touch target styled by specialButtonStyle. It is sized pinSize times
      // pointerScale so small pins are easier to tap.
      final FrameLayout pinBtnClickable = new FrameLayout(this.context, null, R.attr.specialButtonStyle);
      final FrameLayout.LayoutParams clickableLP =
          new FrameLayout.LayoutParams((int)(pinSize * this.pointerScale), (int)(pinSize * this.pointerScale));
      pinBtnClickable.setLayoutParams(clickableLP);

      // The icon keeps its dimension size and is centred in the larger frame, so the frame's
      // centre marks the point.
      final FrameLayout.LayoutParams pinLP = new FrameLayout.LayoutParams(pinSize, pinSize);
      pinLP.gravity = Gravity.CENTER;
      pinImgView.setLayoutParams(pinLP);

      // Pins start hidden unless points are already shown. The "off" button's handler reveals them.
      pinBtnClickable.setVisibility(this.pointsVisible ? View.VISIBLE : View.GONE);
      pinBtnClickable.addView(pinImgView);
      viewPointer.view = pinBtnClickable;


      // The tag carries the point into the shared click handler.
      pinBtnClickable.setTag(point);
      pinBtnClickable.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          final MapPoint point = (MapPoint) view.getTag();
          final FragmentActivity activity;

          // An AppCompat view may be given a TintContextWrapper instead of the activity. Its base
          // context is unwrapped to reach the FragmentActivity that owns the fragment manager.
          if (MapContent.this.context instanceof TintContextWrapper) {
            Context parent = ((TintContextWrapper) MapContent.this.context).getBaseContext();
            activity = (FragmentActivity) parent;
          }

          else if (MapContent.this.context instanceof FragmentActivity) {
            activity = (FragmentActivity) MapContent.this.context;
          } else {
            activity = null;
          }

          // With no activity to host the dialog, the tap is ignored.
          if (activity == null) {
            return;
          }

          final FragmentManager manager = activity.getSupportFragmentManager();
          // Opens a dialog with the tapped point's title and picture data.
          ArchiveComponentsScrollDialogFragment
              .newInstance(point.title, point.pictureData)
              .show(manager, "PictureDialogFragment");
        }
      });

      // 座標設定
      final int margin = this.context.getResources().getDimensionPixelSize(R.dimen.margin_xl);
      // The map is assumed to fill the screen width minus margin_xl on each side. For example, a
      // 1080px screen with a 48px margin gives 984px.
      final int parentWidth = this.context.getResources().getDisplayMetrics().widthPixels - margin * 2;

      float actualWidth = 0f;
      float actualHeight = 0f;
      if (bitmap != null) {
        // Scales the bitmap to the available width while keeping its aspect ratio. For example, an
        // 800x600 bitmap at 984px gives a ratio of 1.23 and a size of 984x738.
        float ratio = (float) parentWidth / (float) bitmap.getWidth();
        actualWidth = bitmap.getWidth() * ratio;
        actualHeight = bitmap.getHeight() * ratio;
      } else {
        // Without a bitmap, the square error image is assumed, so the height equals the width.
        actualWidth = parentWidth;
        actualHeight = actualWidth / 1.0f;
      }

      // Point positions are stored as fractional strings of the displayed size. An xRatio of "0.5"
      // on a 984px width gives 492.
      final int pointerX = (int) (Float.parseFloat(point.xRatio) * actualWidth);
      final int pointerY = (int) (Float.parseFloat(point.yRatio) * actualHeight);

      // Subtracting half the frame size centres the frame on the point. With a 20px pin, the frame
      // is 70px, so an x of 492 gives a leftMargin of 457. Points near the edge can produce
      // negative margins.
      clickableLP.leftMargin = pointerX - (int)((pinSize * this.pointerScale) / 2f);
      clickableLP.topMargin = pointerY - (int)((pinSize * this.pointerScale) / 2f);

      // Every call adds a new frame per point to the map layout.
      this.mMapLayout.addView(pinBtnClickable, clickableLP);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The write order must match the read order in the Parcel constructor.
    dest.writeString(this.title);
    dest.writeString(this.imagePath);
    // Only the point data is written. Pin views and wrappers are rebuilt after restore.
    dest.writeList(this.points);
  }

  private MapContent(final Parcel in) {
    this.title = in.readString();
    this.imagePath = in.readString();
    // Reads into the field's initial empty list, using the class loader of ArchiveItem to restore
    // the MapPoint entries.
    in.readList(this.points, ArchiveItem.class.getClassLoader());

    // Restores one wrapper per point, matching what the main constructor does.
    rebuildPointers();
  }

  // Lets Android rebuild MapContent objects from a Parcel through the private Parcel constructor.
  public static final Creator CREATOR = new Creator() {
    public MapContent createFromParcel(final Parcel source) {
      return new MapContent(source);
    }

    public MapContent[] newArray(final int size) {
      return new MapContent[size];
    }
  };
}
