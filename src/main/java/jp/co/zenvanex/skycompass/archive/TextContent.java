/*
 * Shows an archive entry made of an optional title and a block of body text. The factory's fields
 * are filled by Gson, and create copies them into a new content object. createView inflates the
 * text layout, binds its two views and fills them. Parceling stores the same two strings in a
 * fixed order.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import jp.co.zenvanex.skycompass.R;

@SuppressWarnings({"WeakerAccess", "unused"})
class TextContent implements Parcelable, ArchiveContent {
  @NonNull
  private String title = "";

  @NonNull
  private String text = "";

  @BindView(R.id.title)
  @Nullable
  TextView mTitleView;

  @BindView(R.id.text)
  @Nullable
  TextView mTextView;


  /** FACTORY. */
  static class TextContentFactory implements ContentFactory {
    /**
     * These fields are filled by Gson's mapping of the "title" and "text" keys. parseJson adds
     * nothing, so a key missing from the JSON leaves the empty default.
     */
    @SerializedName("title")
    @NonNull
    private String title = "";

    @SerializedName("text")
    @NonNull
    private String text = "";

    /**
     * タイプID文字列を返す.
     */
    @NonNull
    @Override
    public final String getType() {
      return "text";
    }

    /**
     * JSONからデコードする.
     */
    @Override
    public final void parseJson(@NonNull final JsonElement element) {
      // Do nothing
    }

    /**
     * このFactoryからインスタンスを生成する.
     */
    @NonNull
    @Override
    public final ArchiveContent create() {
      // The content receives the factory's current strings. Any later change to the factory does
      // not affect contents already created.
      return new TextContent(this.title, this.text);
    }
  }

  private TextContent(@NonNull final String title, @NonNull final String text) {
    this.title = title;
    this.text = text;
  }

  @NonNull
  @Override
  public final View createView(@NonNull final Context context, @NonNull final LayoutInflater inflater) {
    final View layout = inflater.inflate(R.layout.archive_detail_content_text, null);
    ButterKnife.bind(this, layout);

    // テキストタイトル
    if (this.mTitleView != null) {
      // An empty title hides the title view instead of showing a blank line. hasTitle uses the
      // same emptiness test.
      if (!this.title.isEmpty()) {
        this.mTitleView.setText(this.title);
      } else {
        this.mTitleView.setVisibility(View.GONE);
      }
    }

    // 本文
    if (this.mTextView != null) {
      // The body is set even when it is empty, so the text view stays in the layout.
      this.mTextView.setText(this.text);
    }

    return layout;
  }

  @Override
  public final boolean hasTitle() {
    return !this.title.isEmpty();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Title is written before text. The Parcel constructor must read them in this same order.
    dest.writeString(this.title);
    dest.writeString(this.text);
  }

  private TextContent(Parcel in) {
    this.title = in.readString();
    this.text = in.readString();
  }

  // Lets Android rebuild TextContent objects from a Parcel through the private Parcel constructor.
  public static final Creator CREATOR = new Creator() {
    public TextContent createFromParcel(Parcel source) {
      return new TextContent(source);
    }

    public TextContent[] newArray(int size) {
      return new TextContent[size];
    }
  };
}
