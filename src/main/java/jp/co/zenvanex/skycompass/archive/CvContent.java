/*
 * Holds one character-voice block of an archive detail, made of a title, a text and a list of
 * voice names, and renders it as a view. The nested Builder carries the Gson keys title, text and
 * character_voice, and build turns it into a CvContent. writeToParcel writes title, text and then
 * the name list, the same order the parcel constructor reads, and CvContentCreator rebuilds
 * instances from a Parcel. createView inflates archive_detail_content_cv, requires four child
 * views, and hides one part of the binding when the voice list is empty.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.databinding.CardBinding;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/**
 * CV用の{@link ArchiveContentPart}です。
 */
public final class CvContent implements ArchiveContentPart, Parcelable {

    public static final Creator CREATOR = new CvContentCreator();

    @NonNull
    public final String title;
    @NonNull
    public final String text;
    @NonNull
    @SerializedName(value = "character_voice")
    private final List<String> characterVoices;
    /**
     * Each createView call replaces this with the newest binding, so it refers to the view built
     * most recently.
     */
    public CardBinding cvBinding;

    public CvContent(@NonNull Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.characterVoices = in.createStringArrayList();
    }

    public CvContent(@NonNull String title,
              @NonNull String text,
              @NonNull List<String> characterVoices) {
        this.title = title;
        this.text = text;
        this.characterVoices = characterVoices;
    }

    @Override
    public boolean hasTitle() {
        // An empty title counts as no title, and the empty string is the Builder's default.
        return !this.title.isEmpty();
    }

    @NonNull
    @Override
    public LinearLayout createView(@NonNull final Context context, @NonNull final LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root params are not resolved against any
        // container here.
        View rootView = inflater.inflate(R.layout.archive_detail_content_cv, null, false);
        // id follows the lookup in progress, so the exception at the end names the first missing
        // child. For example, it names text when cv_data and cv_data_layout exist but text does
        // not.
        int id = R.id.cv_data;
        TextView cvDataView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cv_data);
        if (cvDataView != null) {
            id = R.id.cv_data_layout;
            LinearLayout cvDataLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.cv_data_layout);
            if (cvDataLayout != null) {
                id = R.id.text;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text);
                if (textView != null) {
                    id = R.id.title;
                    CustomFontTextView titleView = (CustomFontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.title);
                    if (titleView != null) {
                        this.cvBinding = new CardBinding((LinearLayout) rootView, cvDataView, cvDataLayout, textView, titleView);
                        titleView.setText(this.title);
                        ((TextView) this.cvBinding.subtitle).setText(this.text);

                        // With voices present, the label_cv string is followed directly by the
                        // names joined with newlines. A label L with names A and B gives LA, a
                        // newline, then B. With no voices, that part of the binding is set to GONE
                        // instead.
                        if (!this.characterVoices.isEmpty()) {
                            // The label is read through the application instance rather than the
                            // context passed in.
                            StringBuilder stringBuilder = new StringBuilder(MainApplication.getInstance().getString(R.string.label_cv));
                            for (int i = 0; i < this.characterVoices.size(); i++) {
                                if (i > 0) {
                                    stringBuilder.append("\n");
                                }
                                stringBuilder.append(this.characterVoices.get(i));
                            }
                            ((TextView) this.cvBinding.title).setText(stringBuilder.toString());
                        } else {
                            this.cvBinding.first.setVisibility(View.GONE);
                        }

                        return (LinearLayout) this.cvBinding.container;
                    }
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
        dest.writeString(this.text);
        dest.writeStringList(this.characterVoices);
    }

    /**
     * {@link CvContent}を生成するビルダー・クラスです。
     */
    public static final class Builder implements ContentFactory {

        @SerializedName(value = "title")
        @NonNull
        String title;
        @SerializedName(value = "text")
        @NonNull
        String text;
        @SerializedName(value = "character_voice")
        @NonNull
        List<String> characterVoices;

        /**
         * These defaults keep every field non-null, so any field the JSON leaves out yields an
         * empty title, an empty text or an empty voice list.
         */
        Builder() {
            this.title = "";
            this.text = "";
            this.characterVoices = new ArrayList<>();
        }

        @NonNull
        @Override
        public ArchiveContentPart build() {
            // The builder's list is handed over without copying, so later changes to it also show
            // in the built CvContent.
            return new CvContent(title, text, characterVoices);
        }

        /**
         * {@inheritDoc}
         *
         * <p>特に何も実装されていません。</p>
         */
        @Override
        public void accept(JsonElement json) {}

        @NonNull
        @Override
        public String getTypeName() {
            return "cv";
        }
    }
}
