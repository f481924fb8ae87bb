/*
 * Holds an image section of an archive detail: an optional title and a list of ArchiveItem
 * entries, each shown as a clickable thumbnail. Builder.accept parses a JSON list whose elements
 * choose their ArchiveItem class by image_type, and build turns the builder into an ImageContent.
 * createView then turns an ImageContent into views. Parcel writes and reads keep the order title
 * then list, and ImageContentCreator rebuilds instances from a Parcel.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/**
 * {@link ArchiveItem}の画像用のコンテンツクラスです。
 */
public final class ImageContent implements ArchiveContentPart, Parcelable {

    public static final Creator CREATOR = new ImageContentCreator();

    @NonNull
    public final String title;
    /**
     * Starts as an empty list so the parcel constructor has a list to read into; the other
     * constructor replaces it with the caller's list.
     */
    @NonNull
    public List<ArchiveItem> contents = new ArrayList<>();

    public ImageContent(@NonNull Parcel in) {
        this.title = in.readString();
        in.readList(this.contents, ArchiveMemo.class.getClassLoader());
    }

    public ImageContent(@NonNull String text, @NonNull List<ArchiveItem> contents) {
        this.title = text;
        this.contents = contents;
    }

    @Override
    public boolean hasTitle() {
        return !this.title.isEmpty();
    }

    @NonNull
    @Override
    public LinearLayout createView(@NonNull final Context ctx, @NonNull final LayoutInflater inflater) {
        // The root is inflated with no parent. Each item view is later inflated against
        // containerViewGroup so its layout params resolve, and then added by hand.
        final View rootView = inflater.inflate(R.layout.archive_detail_content_image, null, false);
        // id follows the lookup in progress, so the thrown message names the first missing child,
        // such as title when both layouts are present.
        int id = R.id.pictures_image_layout;
        LinearLayout containerViewGroup = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.pictures_image_layout);
        if (containerViewGroup != null) {
            id = R.id.pictures_layout;
            View archivePicturesWrapper = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.pictures_layout);
            if (archivePicturesWrapper != null) {
                id = R.id.title;
                CustomFontTextView titleTextView = (CustomFontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title);
                if (titleTextView != null) {
                    final LinearLayout rootLayout = (LinearLayout) rootView;

                    if (!this.title.isEmpty()) {
                        titleTextView.setText(this.title);
                    } else {
                        // タイトルが無い場合はViewを消す
                        titleTextView.setVisibility(View.GONE);
                    }

                    // An empty list hides pictures_layout. Otherwise pictures_layout is made
                    // visible once every item view has been added.
                    if (!this.contents.isEmpty()) {
                        for (ArchiveItem each : this.contents) {
                            // Item views are inflated from ctx, not from the inflater parameter.
                            LayoutInflater itemInflater = LayoutInflater.from(ctx);
                            View target;
                            // ArchiveCharacterItem entries get the description layout, which shows
                            // their title and memo; every other item gets the plain thumbnail
                            // layout. Both layouts must contain thumbnail_image, which is filled
                            // next.
                            if (each instanceof ArchiveCharacterItem) {
                                target = (FrameLayout) itemInflater.inflate(R.layout.archive_image_content_description,
                                        containerViewGroup, false);
                                ((TextView) target.findViewById(R.id.title)).setText(each.getTitle());
                                ((TextView) target.findViewById(R.id.description)).setText(each.getMemo());
                            } else {
                                target = (FrameLayout) itemInflater.inflate(R.layout.archive_image_content_thumbnail,
                                        containerViewGroup, false);
                            }
                            AssetImageView imageView = target.findViewById(R.id.thumbnail_image);
                            imageView.setImagePath(each.getThumbnailUrl());
                            imageView.setErrorImageAspectRatio(each.getAspectRatio());
                            // Each view gets its own listener bound to its own item, so a tap is
                            // handled for that item and not for its neighbours.
                            target.setOnClickListener(new ArchiveDialogClickListener(each, ctx));
                            containerViewGroup.addView(target);
                        }
                        archivePicturesWrapper.setVisibility(View.VISIBLE);
                    } else {
                        archivePicturesWrapper.setVisibility(View.GONE);
                    }

                    return rootLayout;
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(this.contents);
    }

    /**
     * {@link ImageContent}を生成するビルダー・クラスです。
     */
    public static final class Builder implements ContentFactory {

        @SerializedName(value = "title")
        @NonNull
        String title;
        /**
         * transient makes Gson skip this field, so it is filled only by accept.
         */
        @NonNull
        public transient ArrayList<ArchiveItem> contents;

        /**
         * These defaults leave an empty title and an empty list when neither the JSON nor accept
         * supplies them.
         */
        Builder() {
            this.title = "";
            this.contents = new ArrayList<>();
        }

        @NonNull
        @Override
        public ArchiveContentPart build() {
            // The list is passed without copying, so the built ImageContent shares it with this
            // builder.
            return new ImageContent(title, contents);
        }

        /**
         * {@inheritDoc}
         *
         * <p>{@code image_type}を頼りに、{@link ArchiveContent#TYPES}から{@link ArchiveItem}の型を選び、正しいデータを{@link
         * #contents}に入れます。</p>
         */
        @Override
        public void accept(JsonElement json) {
            // A fresh list replaces contents at the end, so a second accept call discards the
            // items from the first call.
            final ArrayList<ArchiveItem> archiveItems = new ArrayList<>();

            // Expects json to be an object holding a list array. Each element of that array must
            // itself be an object with image_type and detail members.
            for (JsonElement itemJson : json.getAsJsonObject().getAsJsonArray("list")) {
                final ArchiveItem archiveItem;
                final JsonObject pictureJSONObject = itemJson.getAsJsonObject();
                final JsonElement pictureTypeJSONElement = pictureJSONObject.get("image_type");
                // An element without image_type is skipped, like one with an unknown type.
                if (pictureTypeJSONElement == null) {
                    continue;
                }
                final String pictureType = pictureTypeJSONElement.getAsString();
                final JsonElement contentJSONElement = pictureJSONObject.get("detail");

                final Gson gson = new GsonBuilder().create();
                // TYPES maps an image_type string to the ArchiveItem type to build. A string
                // missing from the map yields null, and that element is dropped.
                final Type type = ArchiveContent.TYPES.get(pictureType);
                if (type != null) {
                    // Gson fills the declared fields from detail, and then accept lets the item
                    // read anything further from the same element.
                    archiveItem = gson.fromJson(contentJSONElement, type);
                    archiveItem.accept(contentJSONElement);
                } else {
                    archiveItem = null;
                }

                // Take a list of three elements: one without image_type, one whose type is not in
                // TYPES, and one with a known type. contents ends up holding a single item.
                if (archiveItem != null) {
                    archiveItems.add(archiveItem);
                }
            }

            this.contents = archiveItems;
        }

        @NonNull
        @Override
        public String getTypeName() {
            return "image";
        }
    }
}
