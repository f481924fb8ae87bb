/*
 * Shows a small untitled dialog that starts with a blue spinner and, once told the favorite state,
 * swaps in an icon and a label, then closes itself after about one second. The show helpers reuse
 * any fragment already registered under the tag FAVORITE in the chosen manager, so repeated calls
 * give back the same dialog. Callers keep the returned instance and later call setFavorited. That
 * call changes the views only while the binding made in onCreateView is live, so a result arriving
 * before the view exists or after onDestroyView is dropped.
 */
package jp.co.zenvanex.skycompass.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.R;

/**
 * お気に入り状態のダイアログ表示用フラグメント
 */
public class FavoriteDialog extends DialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; non-null means the bound view fields are
     * usable, and updateFavoriteView checks exactly this.
     */
    Unbinder unbinder;
    @BindView(R.id.icon_favorite)
    ImageView mIconFavorite;
    @BindView(R.id.text_favorite)
    TextView mTextFavorite;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Private, so instances come only through the show helpers; the empty arguments bundle carries
     * no data.
     */
    private static FavoriteDialog newInstance() {
        final Bundle args = new Bundle();
        final FavoriteDialog fragment = new FavoriteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static FavoriteDialog showFromFragment(Fragment parent) {
        final FavoriteDialog dialog;
        // An existing FAVORITE fragment is cast and returned without being shown again, so a
        // second call never stacks a second dialog.
        if (parent.getChildFragmentManager().findFragmentByTag("FAVORITE") == null) {
            dialog = newInstance();
            dialog.show(parent.getChildFragmentManager(), "FAVORITE");
        } else {
            dialog = (FavoriteDialog) parent.getChildFragmentManager().findFragmentByTag("FAVORITE");
        }
        return dialog;
    }

    /**
     * Same lookup-or-show logic as showFromFragment, against the activity's support fragment
     * manager instead of the child manager.
     */
    public static FavoriteDialog showFromActivity(FragmentActivity parent) {
        final FavoriteDialog dialog;
        if (parent.getSupportFragmentManager().findFragmentByTag("FAVORITE") == null) {
            dialog = newInstance();
            dialog.show(parent.getSupportFragmentManager(), "FAVORITE");
        } else {
            dialog = (FavoriteDialog) parent.getSupportFragmentManager().findFragmentByTag("FAVORITE");
        }
        return dialog;
    }

    /**
     * Same lookup-or-show logic for a manager passed in directly, which must not be null.
     */
    public static FavoriteDialog showFromManager(@NonNull FragmentManager manager) {
        final FavoriteDialog dialog;
        if (manager.findFragmentByTag("FAVORITE") == null) {
            dialog = newInstance();
            dialog.show(manager, "FAVORITE");
        } else {
            dialog = (FavoriteDialog)manager.findFragmentByTag("FAVORITE");
        }
        return dialog;
    }

    /**
     * Public entry for the result; it has the same effect as updateFavoriteView.
     */
    public final void setFavorited(boolean isFavorite) {
        updateFavoriteView(isFavorite);
    }

    public final void updateFavoriteView(boolean isFavorite) {

        // show commits its transaction asynchronously, so a state reported right after showing can
        // arrive before onCreateView; the update is then skipped and the dialog keeps its spinner.
        if (unbinder == null) {
            return;
        }

        // Replaces the loading spinner with the result container.
        mProgressBar.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);

        // true picks the on icon with the link color, false picks the off icon with plain white;
        // the label below makes the same choice of string and color.
        final int favoriteIcon = isFavorite ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off;
        mIconFavorite.setImageResource(favoriteIcon);
        mIconFavorite.setColorFilter(
                isFavorite ? ContextCompat.getColor(getContext(), R.color.text_white_link) : ContextCompat.getColor(getContext(), R.color.text_white)
        );

        final int favoriteText = isFavorite ? R.string.label_favorited : R.string.label_unfavorite;
        mTextFavorite.setText(favoriteText);
        mTextFavorite.setTextColor(
                isFavorite ? ContextCompat.getColor(getContext(), R.color.text_white_link) : ContextCompat.getColor(getContext(), R.color.text_white)
        );

        // 1秒でダイアログを閉じるように
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the fragment has been removed, for example by an earlier dismissal,
                // getFragmentManager returns null and the delayed close is skipped;
                // dismissAllowingStateLoss lets the close still run after state has been saved.
                if (getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }
        }, 1000);
    }

    /**
     * activity時と同等のdialog生成
     *
     * @param savedInstanceState 必須引数
     * @return ダイアログクラス
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // is done here, when the dialog is created.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the context's system inflater rather than the one passed in; the view
        // is not attached to container, and the fragment attaches the returned view.
        final LayoutInflater layout_inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layout_inflater.inflate(R.layout.dialog_favorite, container, false);

        // バインド
        unbinder = ButterKnife.bind(this, view);

        // Tints the spinner's indeterminate drawable blue; SRC_IN keeps the drawable's shape and
        // replaces its color.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.blue_1), PorterDuff.Mode.SRC_IN);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // バインド解除
        unbinder.unbind();
        // Nulling the field makes any later updateFavoriteView call, such as a late result, return
        // early.
        unbinder = null;
    }
}
