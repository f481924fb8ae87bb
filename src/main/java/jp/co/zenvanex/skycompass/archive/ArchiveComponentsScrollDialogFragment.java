/*
 * A dialog that stacks the views built from an ArchiveComponentData in a scroll container under an
 * optional title. newInstance puts the title and data into the arguments, and onCreateView reads
 * them back. The inflated layout goes into contentLayout, a field inherited from
 * BaseDialogFragment, and the base class's view is returned. A tap on the dialog or on its
 * component container dismisses it.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;

/**
 * アーカイブ用のコンポーネントをスクロール表示するダイアログ.
 */
public class ArchiveComponentsScrollDialogFragment extends BaseDialogFragment {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Optional in the binding; it is null when the layout has no components view, so every use
     * checks for null.
     */
    @Nullable
    @BindView(R.id.components)
    LinearLayout mComponentContainer;

    @Nullable
    @BindView(R.id.title)
    TextView mTextView;

    /**
     * ダイアログのフラグメントを生成します。
     * @param title タイトル
     * @param data 表示するコンポーネントのデータ。
     * @return 生成されたフラグメント
     */
    public static ArchiveComponentsScrollDialogFragment newInstance(final String title, final ArchiveComponentData data) {
        ArchiveComponentsScrollDialogFragment fragment = new ArchiveComponentsScrollDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DIALOG_TITLE", title);
        bundle.putParcelable("KEY_DIALOG_SCROLL_TYPE_DIALOG_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        final String title = this.getArguments().getString("KEY_DIALOG_TITLE");
        final ArchiveComponentData components = this.getArguments().getParcelable("KEY_DIALOG_SCROLL_TYPE_DIALOG_DATA");

        View dialog = inflater.inflate(R.layout.dialog_archive_image_no_zoom_for_scroll, container, false);
        ButterKnife.bind(this, dialog);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveComponentsScrollDialogFragment.this.dismiss();
            }
        };

        dialog.setOnClickListener(clickListener);

        if (this.mTextView != null) {
            /**
             * タイトル指定があるときのみ表示
             */
            if (title != null && !title.isEmpty()) {
                this.mTextView.setText(title);
                this.mTextView.setVisibility(View.VISIBLE);
            } else {
                this.mTextView.setVisibility(View.GONE);
            }
        }

        if (this.mComponentContainer != null && components != null) {
            /**
             * 画像が表示されなかったエリアを押されたときもダイアログが消えるようにする
             */
            this.mComponentContainer.setOnClickListener(clickListener);

            Context context = this.getContext();
            ViewGroup layout = this.mComponentContainer;
            // ArchiveComponentData is iterated directly; each component inflates its own view, and
            // the views are added in iteration order.
            for (ArchiveComponent component : components) {
                layout.addView(component.createView(context, inflater));
            }
        }
        // The dialog content is attached only if the base class has already set contentLayout;
        // otherwise it is not shown.
        if (contentLayout != null) {
            this.contentLayout.addView(dialog);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
